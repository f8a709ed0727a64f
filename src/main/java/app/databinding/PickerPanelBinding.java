/*
 * Concrete binding for the chat background picker layout. It finds the recycler and three text
 * views by their binding tags and hands them to the parent constructor. It then clears those tags
 * and tags the root with itself. There are no variables or observed fields, so binding only clears
 * a dirty flag that construction sets and invalidateAll sets again.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds layout_chat_background_select: slot 0 is the root and slots 1 to 4 are the
 * views of RecyclerPanelBinding in its constructor order, all found by tag. Nothing is bound from
 * expressions.
 */
public class PickerPanelBinding extends RecyclerPanelBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;

    public PickerPanelBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: index 0 for the root and 1 to 4 for the views, which the casts below read in
        // that order. A smaller count would make bindings[4] throw.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PickerPanelBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            );
        // The binding tags are only needed for the lookup in mapBindings. Once the views are
        // stored, each tag is reset to null.
        this.recyclerView.setTag(null);
        this.titleText.setTag(null);
        this.countText.setTag(null);
        this.actionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is looked up by id here; the typed setters keep the values.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
