/*
 * Binds a vote-editor layout whose root linear layout holds cancel and confirm buttons, a name
 * counter and edit text, an option list, an add-option row with its icon and text, and single and
 * multiple choice tabs. It holds no variables or expressions. The constructor maps ten ids plus
 * the root into eleven slots and passes the ten views to the superclass. The dirty-flag word only
 * records whether a rebind is pending, and executeBindings just clears it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import app.res.ViewIds;

public class VoteEditorBinding extends ActionListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 10 hold these views and slot 0 holds the root, so the count passed to
        // mapBindings is 11. Adding a view means adding an entry here and raising that count.
        sViewsWithIds.put(ViewIds.voteCancelBtn, 1);
        sViewsWithIds.put(ViewIds.voteConfirmBtn, 2);
        sViewsWithIds.put(ViewIds.voteNameCounter, 3);
        sViewsWithIds.put(ViewIds.voteNameEditText, 4);
        sViewsWithIds.put(ViewIds.voteOptionList, 5);
        sViewsWithIds.put(ViewIds.voteAddOptionBtn, 6);
        sViewsWithIds.put(ViewIds.voteAddOptionIcon, 7);
        sViewsWithIds.put(ViewIds.voteAddOptionText, 8);
        sViewsWithIds.put(ViewIds.voteSingleTab, 9);
        sViewsWithIds.put(ViewIds.voteMultipleTab, 10);
    }
    // views
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeLinearLayout rootLayout9;

    public VoteEditorBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private VoteEditorBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order 6, 7, 8, 1, 2, 10, 3, 4, 5, 9 matches the superclass parameters, not the slot
        // numbers. For example, the add-option row in slot 6 comes first. Each cast must match the
        // view type in the layout or it throws ClassCastException.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[6]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[7]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[8]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            , (com.netease.newsreader.common.base.view.ImageTextView) bindings[10]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (com.netease.newsreader.common.base.view.MyEditText) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.netease.newsreader.common.base.view.ImageTextView) bindings[9]
            );
        // The root is kept locally rather than passed to the superclass. Its mapping tag is then
        // cleared before setRootTag stores this binding on the root.
        this.rootLayout9 = (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[0];
        this.rootLayout9.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting bit 0x1 is enough for hasPendingBindings to return true until the
                // scheduled pass clears it.
                mDirtyFlags = 0x1L;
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
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        // This only clears the flags; no view is updated during a pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
