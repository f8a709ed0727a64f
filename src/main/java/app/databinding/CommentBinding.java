/*
 * Binds a layout made of a LinearLayout root and five text views, and hands the text views to the
 * superclass. The layout has no variables and executeBindings writes nothing to any view, so a
 * rebind only clears the one dirty bit that invalidateAll sets. The root is kept in a private
 * field of this class.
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

public class CommentBinding extends CommentItemSuffixBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIds;

    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Every bit is set until the constructor's invalidateAll narrows it to 0x1.
     */
    private long dirtyFlags = -1L;

    public CommentBinding(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Six slots: the root at 0, plus the five text views at 1 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6,
                includedLayouts, viewIds));
    }

    private CommentBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The arguments follow the superclass parameter order, not the slot order: slots 4, 3, 5,
        // 2, 1.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[1]
            );
        // Only the root stays in this class; the text views live in superclass fields.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root is not in viewIds, so it is found by its binding tag, which is cleared here.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x1 rather than OR-ing it is enough, because no other bit exists.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings runs.
            if (dirtyFlags != 0) {
                return true;
            }
        }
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

    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate, so the pass only marks the state clean, which
        // makes hasPendingBindings return false.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    static {
        includedLayouts = null;
        viewIds = new SparseIntArray();
        // Five ids map to slots 1 to 5; slot 0, the root, is absent from the map.
        viewIds.put(ViewIds.top_comment_tip, 1);
        viewIds.put(ViewIds.comment_time, 2);
        viewIds.put(ViewIds.comment_location, 3);
        viewIds.put(ViewIds.commentAiTip, 4);
        viewIds.put(ViewIds.comment_reply, 5);
    }
}
