/*
 * Maps eight view slots from a layout whose root is a ThemeLinearLayout. Seven of them go to the
 * superclass fields, and the root is kept in its own field. No expressions or variables are bound,
 * so setVariable accepts any id without storing it and onFieldChange never reports a change.
 * executeBindings only clears the dirty flags that invalidateAll set during construction.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class VoteBinding extends NoteVoteViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The ids take slots 1 to 7 in the order listed, with slot 0 for the root, giving the
        // eight slots passed to mapBindings.
        sViewsWithIds.put(ViewIds.tv_vote_title, 1);
        sViewsWithIds.put(ViewIds.tv_vote_type, 2);
        sViewsWithIds.put(ViewIds.ll_vote_items, 3);
        sViewsWithIds.put(ViewIds.btn_submit_vote, 4);
        sViewsWithIds.put(ViewIds.tv_vote_submitted, 5);
        sViewsWithIds.put(ViewIds.tv_vote_participant, 6);
        sViewsWithIds.put(ViewIds.tv_write_reason, 7);
    }
    // views
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeLinearLayout rootLayout;

    public VoteBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private VoteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameters, not slot order. btn_submit_vote in slot 4
        // comes first as a LoadingButton, and tv_write_reason in slot 7 comes last as an
        // ImageTextView.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.LoadingButton) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[6]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            , (com.netease.newsreader.common.base.view.ImageTextView) bindings[7]
            );
        this.rootLayout = (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this class sets, and it marks a full rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit counts as pending, including the 0x1 left by invalidateAll.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole rebind, and it makes hasPendingBindings return false
        // afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
