/*
 * Maps nine tagged views of an inflated list item into the fields declared by
 * LoadingActionBinding, then leaves the views to code that sets them directly. The constructor
 * casts each slot to its view type and hands the views to the parent in slot order. It then clears
 * the lookup tags, registers the binding on the root and marks it dirty. A rebind pass only clears
 * that dirty bit.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds layout_list_hive_item_holder: slot 0 is the root and slots 1 to 8 are the
 * views of LoadingActionBinding in its constructor order, all found by tag. Nothing is bound from
 * expressions.
 */
public class LayoutListHiveItemHolderBinding extends LoadingActionBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * -1L until the constructor's invalidateAll sets 0x1; executeBindings returns it to 0.
     */
    private long mDirtyFlags = -1L;

    public LayoutListHiveItemHolderBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: index 0 is the root and 1 to 8 are the tagged child views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LayoutListHiveItemHolderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order must match the parent constructor's parameter order; a view whose type
        // differs from its cast throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[2]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[5]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[6]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
            , (com.netease.newsreader.common.base.view.LoadingButton) bindings[8]
            );
        // The binding_N tags only serve mapBindings, so each is cleared and getTag() on these
        // views returns null for other code.
        this.spacer.setTag(null);
        this.avatarImage.setTag(null);
        this.actionsLayout.setTag(null);
        this.nameText.setTag(null);
        this.vipImage.setTag(null);
        this.descText.setTag(null);
        this.statusText.setTag(null);
        this.actionButton.setTag(null);
        // Lets DataBindingUtil.getBinding(root) find this instance from the root view.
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
        // No observables are tracked, so field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound from expressions, so a pass only resets the dirty bit.
            mDirtyFlags = 0;
        }
    }
}
