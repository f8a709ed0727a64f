/*
 * Binds a time-selection layout with a close image, a text view and a time picker to a
 * date-selection view model. Setting the model, or a change in the model's validity LiveData, sets
 * a dirty bit and requests a rebind. executeBindings then re-reads the LiveData, registers it
 * again as observed field 0, and enables the text view only when its value is true.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.community.verify.timeselect.DateSelectViewModel;

import app.res.ViewIds;

public class TimeSelectBinding2 extends TimeSelectBinding {
    /**
     * Bits: 0x1 means the validity LiveData changed, 0x2 the model was replaced, and 0x4 a full
     * invalidation. Every bit is set until the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1L;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Slot 0 is the root and slot 1 has no mapped id; the ids here fill slots 2 and 3.
        viewIdMap.put(ViewIds.close_btn, 2);
        viewIdMap.put(ViewIds.time_picker, 3);
    }
    @NonNull
    private final FrameLayout rootLayout;

    public TimeSelectBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent,
                                                                root,
                                                                4,
                                                                includedLayouts,
                                                                viewIdMap));
    }
    private TimeSelectBinding2(DataBindingComponent bindingComponent,
                               View root,
                               Object[] bindings) {
        super(bindingComponent,
              root,
              1,
              (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[2],
              (com.netease.newsreader.common.base.view.MyTextView) bindings[1],
              (com.netease.community.timeselect.view.DateSelectorTimePicker) bindings[3]
        );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // This view's tag is cleared because the binding updates it; setRootTag then attaches this
        // binding to the root.
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the LiveData registered by updateLiveDataRegistration(0, ...)
                // in executeBindings.
                return onLiveDataChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onLiveDataChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> LiveDataHitSelect, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 89 is accepted; other ids return false with nothing stored.
        if (89 == variableId) {
            setSelectedTime((DateSelectViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSelectedTime(@Nullable DateSelectViewModel SelectedTime) {
        this.mSelectedTime = SelectedTime;
        synchronized(this) {
            // Bit 0x2 is within mask 0x7, so the next pass fetches the LiveData again from the new
            // model.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(89);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock keeps any change that arrives during the pass for
        // the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Boolean iterator0Item = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> LiveDataHitSelect = null;
        boolean SelectedTimeHitSelectInt0 = false;
        DateSelectViewModel SelectedTime = this.mSelectedTime;

        // 0x7 covers all three bits, so any change or invalidation takes this path.
        if ((dirtyFlags & 0x7L) != 0) {


                if (SelectedTime != null) {
                    LiveDataHitSelect = SelectedTime.getValidState();
                }
            // A null LiveData, which happens when no model is set, removes the earlier observer.
            updateLiveDataRegistration(0, LiveDataHitSelect);


                if (LiveDataHitSelect != null) {
                    iterator0Item = LiveDataHitSelect.getValue();
                }
                // safeUnbox maps null to false; for example, a LiveData holding null or no value
                // leaves the text view disabled, and only Boolean.TRUE enables it.
                SelectedTimeHitSelectInt0 = androidx.databinding.ViewDataBinding.safeUnbox(iterator0Item);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.textView.setEnabled(SelectedTimeHitSelectInt0);
        }
    }
}
