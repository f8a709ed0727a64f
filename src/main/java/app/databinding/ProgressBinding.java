/*
 * Drives a progress image view from a LiveData of Float set through setLiveData or setVariable.
 * The binding registers one observable slot for that LiveData; a change in it sets bit 0, while
 * invalidateAll sets bit 1, and executeBindings runs when either is set. The pass reads the
 * current value, turns null into 0f and hands it to the image view's setProgress. A tab title view
 * is located by id but never bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.res.ViewIds;

public class ProgressBinding extends ProgressImageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Only the tab title is found by id; slot 1, the image view, carries an expression and is
        // found by its layout tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.tab_title, 2);
    }

    // views
    @NonNull
    private final FrameLayout mRootLayout;

    public ProgressBinding(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        // Three slots: root 0, image view 1, tab title 2.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 3, sIncludedLayouts, sViewsWithIds));
    }
    private ProgressBinding(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // The 1 reserves one observable slot, index 0, for the progress LiveData.
        super(_bindingComponent, _root, 1
            , (com.netease.community.modules.publishnew.view.ProgressImageView) _bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) _bindings[2]
            );
        this.mRootLayout = (android.widget.FrameLayout) _bindings[0];
        this.mRootLayout.setTag(null);
        // The image view carries a binding tag, so it is cleared here even though the superclass
        // owns the field.
        this.imageView.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 is the all-fields flag; it alone is enough because executeBindings tests
                // the mask 0x3, which covers bits 0 and 1.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 63 is the binding variable id of the progress LiveData
        if (63 == variableId) {
            // The cast is unchecked, so a variable of another type fails only when a later pass
            // calls getValue on it.
            setLiveData((LiveData<Float>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Example: setLiveData(data) moves the slot 0 observer onto data, stores it in progress, sets
     * bit 0 and queues a pass; passing null only removes the observer, and the next pass shows 0f.
     */
    public void setLiveData(@Nullable LiveData<Float> liveData) {
        // This must run before the field is replaced, because it unregisters the listener on the
        // old LiveData in slot 0.
        updateLiveDataRegistration(0, liveData);
        this.progress = liveData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Lets anything observing this binding's properties know that variable 63 changed.
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    /**
     * Slot 0 is the only registered slot, so any other id returns false and causes no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onLiveDataChanged((LiveData<Float>) object, fieldId);
        }
        return false;
    }
    /**
     * A fieldId of 0 means the whole object changed, which is the only kind of change a LiveData
     * reports here; returning true tells ViewDataBinding to schedule a rebind.
     */
    private boolean onLiveDataChanged(LiveData<Float> liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are taken and cleared in one locked step, so a LiveData change that arrives
        // mid-pass sets bit 0 again and is bound in the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults used when the LiveData or its value is null.
        float liveDataGetValue = 0f;
        java.lang.Float liveDataValue = null;
        LiveData<Float> liveData = progress;

        // Example: with progress holding 0.5f and dirtyFlags 0x1, 0x1 & 0x3 is nonzero, getValue
        // returns 0.5f and setProgress(0.5f) runs; with an empty LiveData the value is null and
        // safeUnbox yields 0f.
        if ((dirtyFlags & 0x3L) != 0) {

                if (liveData != null) {
                    // read liveData.getValue()
                    liveDataValue = liveData.getValue();
                }

                // read androidx.databinding.ViewDataBinding.safeUnbox(liveData.getValue())
                liveDataGetValue = androidx.databinding.ViewDataBinding.safeUnbox(liveDataValue);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs whenever either flag is set, so even a null LiveData resets the view to 0f.
            this.imageView.setProgress(liveDataGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): liveData
        flag 1 (0x2L): null
    flag mapping end*/
}
