/*
 * Binds a LinearLayout-rooted form to the view fields declared by CommentInputBinding: an icon, a
 * title, a send button, a question area, an answer input and a tip text. The public constructor
 * has ViewDataBinding.mapBindings walk the root and drop each view with a listed id into the slot
 * given by sViewsWithIds. The private constructor then casts those slots and passes them up. The
 * binding declares no variables or observables, so executeBindings only clears the dirty flags
 * that invalidateAll set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class GroupCreateBinding2 extends CommentInputBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers 1 to 7 are indexes into the array that mapBindings returns, and slot 0 is
        // taken by the root. Changing a number here means changing the matching cast in the
        // private constructor too.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.ic_close, 1);
        sViewsWithIds.put(ViewIds.create_group_title, 2);
        sViewsWithIds.put(ViewIds.send_bt, 3);
        sViewsWithIds.put(ViewIds.question_bg, 4);
        sViewsWithIds.put(ViewIds.join_group_question, 5);
        sViewsWithIds.put(ViewIds.answer_input, 6);
        sViewsWithIds.put(ViewIds.num_tip, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) { if (mDirtyFlags != 0) { return true; } }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x1L; }
        requestRebind();
    }

    public GroupCreateBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the array size: the root in slot 0 plus the seven ids mapped above. A smaller size
        // would leave a mapped index out of range.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    // bindings[0] is the root view, the others follow the id map above
    private GroupCreateBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the parent constructor, not slot order. For example, slot 6
        // (answer_input) goes first as the InputEditView, and slot 3 (send_bt) is passed seventh
        // as the LoadingButton.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.InputEditView) bindings[6]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
            , (android.view.View) bindings[4]
            , (com.netease.newsreader.common.base.view.LoadingButton) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's tag removes the layout marker used during mapping. setRootTag then
        // records this binding on the root so DataBindingUtil can return it later, and
        // invalidateAll requests the first pass.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
