/*
 * Binds a layout that has more than one root view: a RecyclerView and a title label. Both views
 * are located by their binding tags, not by ids. Only the first root is passed as the superclass
 * root, but every root is tagged with this binding. No variables are bound, so a pass only clears
 * the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RecyclerTextBinding extends RecyclerTitleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views need ids. mapBindings fills both slots from tags in the root views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public RecyclerTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // The 2 slots hold the list in slot 0 and the title in slot 1.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds));
    }
    private RecyclerTextBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // roots[0] becomes the base root view, while the full roots array is still used for
        // mapping and tagging.
        super(bindingComponent, roots[0], 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[0]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[1]
            );
        this.recyclerView.setTag(null);
        this.titleView.setTag(null);
        // Uses the array form, so each root view gets this binding as its tag.
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1, invalidate all, is the only flag here.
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
        boolean variableSet = true;
            return variableSet;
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/
}
