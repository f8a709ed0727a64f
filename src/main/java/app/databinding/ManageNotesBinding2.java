/*
 * Binds a notes-management screen to a CollectionInfoViewModel and enables the title text only
 * while the model's loading-state LiveData holds true. setNoteItem stores the model, marks bit 0x2
 * and requests a rebind. executeBindings registers the model's LiveData as observed field 0, so
 * each later value change arrives through onFieldChange, marks bit 0x1 and rebinds again. Any of
 * the three bits, including 0x4 from invalidateAll, re-reads the current value.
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
import androidx.lifecycle.MutableLiveData;


import com.netease.community.biz.collection.managenotes.CollectionInfoViewModel;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.ThemeTextView;
import app.res.ViewIds;

public class ManageNotesBinding2 extends ManageNotesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids fill slots 2 to 5. Slot 1 is a tagged view and slot 0 the root, so the size is 6.
        sViewsWithIds.put(ViewIds.topBarTitle, 2);
        sViewsWithIds.put(ViewIds.saveBtn, 3);
        sViewsWithIds.put(ViewIds.notesListContainer, 4);
        sViewsWithIds.put(ViewIds.selectCountText, 5);
    }

    private long mDirtyFlags = -1L;

    public ManageNotesBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ManageNotesBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 1 reserves one observed slot, used for the loading-state LiveData
        // at index 0.
        super(bindingComponent, root, 1
            , (MyTextView) bindings[1]
            , (FrameLayout) bindings[4]
            , (ThemeLinearLayout) bindings[0]
            , (MyTextView) bindings[3]
            , (ThemeTextView) bindings[5]
            , (MyTextView) bindings[2]
            );
        // Clears tags only on the parent's titleText and actionRow, the tagged views that
        // mapBindings matched.
        this.titleText.setTag(null);
        this.actionRow.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // 88 is the only accepted variable id; any other returns false.
        if (88 == variableId) {
            setNoteItem((CollectionInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            // Local field 0 only ever holds the loading-state LiveData registered in
            // executeBindings, which is what makes this cast hold.
            return onLiveDataChanged((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onLiveDataChanged(MutableLiveData<Boolean> loadingState, int fieldId) {
        // fieldId 0 means the whole value changed. Returning true makes the base class schedule a
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public void setNoteItem(@Nullable CollectionInfoViewModel ViewModel) {
        // Replacing the model sets 0x2 so the next rebind swaps the observed LiveData to the new
        // model's.
        this.noteItem = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CollectionInfoViewModel viewModel = this.noteItem;
        LiveData<Boolean> viewModelLoadingState = null;
        Boolean viewModelLoadingStateGet = null;
        boolean viewModelLoadingStateGetBoolean = false;

        // 0x7 covers a loading-value change (0x1), a new model (0x2) and a full invalidate (0x4).
        if ((dirtyFlags & 0x7L) != 0) {
                    if (viewModel != null) {
                        viewModelLoadingState = viewModel.getLoadingState();
                    }
            // Runs even when the model or its LiveData is null, so slot 0 stops observing the
            // previous model's LiveData.
            updateLiveDataRegistration(0, viewModelLoadingState);
                    if (viewModelLoadingState != null) {
                        viewModelLoadingStateGet = viewModelLoadingState.getValue();
                    }
                    // A null model, a null LiveData or a null value all unbox to false, which
                    // disables the title.
                    viewModelLoadingStateGetBoolean = ViewDataBinding.safeUnbox(viewModelLoadingStateGet);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.titleText.setEnabled(viewModelLoadingStateGetBoolean);
        }
    }
}
