/*
 * Binds a join-audit layout with a title label and a pull-to-refresh list inside a root
 * LinearLayout. A view model supplies a LiveData string shown as the title. setViewModel and the
 * LiveData observer each set a dirty bit and request a rebind. executeBindings takes a snapshot of
 * the bits, reads the current value and writes it to the title. The LiveData is registered in
 * local field slot 0, which ties it to onTitleChanged.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.netease.newsreader.chat.session.group.manager.join.JoinAuditViewModel;

public class GroupJoinBinding3 extends GroupJoinBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the list is found by id, in slot 2. The title is slot 1 and is found by its binding
        // tag, which the constructor clears.
        sViewsWithIds.put(ViewIds.list, 2);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public GroupJoinBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 slots are the root, the title label and the list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private GroupJoinBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observed field, the title LiveData in slot 0.
        super(bindingComponent, root, 1
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[1]
            , (com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView) bindings[2]
            );
        this.titleText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 means invalidate all. Mask 0x7 includes it, so the first pass always
                // sets the title.
                mDirtyFlags = 0x4L;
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
        // 88 is the only variable id this binding accepts. For any other id, false is returned and
        // nothing is stored.
        if (88 == variableId) {
            setViewModel((JoinAuditViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable JoinAuditViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 falls inside mask 0x7, so a new view model re-fetches its LiveData and moves
            // the observer to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the only local field. Any other slot returns false and causes no rebind.
            case 0 :
                return onTitleChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onTitleChanged(androidx.lifecycle.MutableLiveData<java.lang.String> TitleLiveData, int fieldId) {
        switch (fieldId) {
            // Field id 0 reports that the whole value changed. Bit 0x1 marks the title for
            // re-reading.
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
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so an update that arrives mid-pass
            // sets new bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.String> viewModelTitle = null;
        JoinAuditViewModel viewModel = mViewModel;
        java.lang.String viewModelTitleGetValue = null;

        // 0x7 covers all three bits, so any single change re-reads the title. For example,
        // dirtyFlags 0x1 from a LiveData update gives 0x1 & 0x7 = 1.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    viewModelTitle = viewModel.getKeywordLiveData();
                }
                // Registers even a null LiveData, so a null view model removes the observer on
                // slot 0.
                updateLiveDataRegistration(0, viewModelTitle);


                if (viewModelTitle != null) {
                    viewModelTitleGetValue = viewModelTitle.getValue();
                }
        }
        // Uses the same mask as the read above, so the value written is always the one just read,
        // which can be null.
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitleGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel keyword live data
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
