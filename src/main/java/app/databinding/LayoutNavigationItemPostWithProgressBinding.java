/*
 * Links a progress-style publish button layout's root to the data-binding runtime without binding
 * any values. Construction maps one slot and registers the binding on the root. It then sets a
 * dirty bit so one pass is scheduled. The pass just clears the bit, with the instance lock held
 * around every access.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binds layout_navigation_item_post_with_progress: the layout has no views or variables of its own, so only the root (slot 0)
 * is mapped.
 */
public class LayoutNavigationItemPostWithProgressBinding extends ViewDataBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Every bit is set until invalidateAll in the constructor stores 0x1.
     */
    private long mDirtyFlags = -1L;

    public LayoutNavigationItemPostWithProgressBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // With one slot, only the root is found.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private LayoutNavigationItemPostWithProgressBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observables are tracked.
        super(bindingComponent, root, 0);
        setRootTag(root);
        // Sets the dirty bit and requests the first pass.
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
                // Any nonzero value, including the initial -1L, counts as pending.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable ids exist for this layout, so every id gets false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Returning to 0 ends the pending state until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
