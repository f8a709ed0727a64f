/*
 * Binds a layout whose root is a ThemeRelativeLayout holding a top background image and a
 * pull-to-refresh list. Neither view has a bound value. The constructor maps the tree into a
 * three-slot array, passes slots 2 and 1 to the superclass in that order and keeps slot 0 as the
 * root. invalidateAll and executeBindings only set and clear the dirty bits, so a bind pass
 * changes no view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class PageListBindingImpl extends PullRefreshBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static  {
        sIncludes = null;
        // Slot numbers start at 1 because slot 0 holds the root layout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.page_top_bg, 1);
        sViewsWithIds.put(ViewIds.list, 2);
    }
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeRelativeLayout rootLayout;

    public PageListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the slot count: the root plus the two ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PageListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the list (slot 2) before the image (slot 1). The argument order
        // follows that constructor, not the slot numbers, so swapping the casts would throw
        // ClassCastException.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView) bindings[2]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            );
        this.rootLayout = (com.netease.newsreader.common.base.view.ThemeRelativeLayout) bindings[0];
        // Drops the root view's tag after mapping. setRootTag then attaches this binding to the
        // root view for later lookup.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single set bit is enough to make hasPendingBindings true until executeBindings
                // runs.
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
        // Accepts any variable id without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The lock keeps the reset atomic with respect to invalidateAll on another thread.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // pending rebind bits; all set until the first bind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
