/*
 * Binds a layout that has no variables and no observed fields. It maps four views, passes three of
 * them to the superclass and keeps the root container itself, and each binding pass only clears
 * the dirty flag. invalidateAll sets a single bit, so hasPendingBindings reports true until
 * executeBindings runs.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ViewIds;

public  class ClawFigureBinding2 extends app.databinding.ClawFigureBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Three id-only views fill slots 1 to 3 of the 4-slot array, and slot 0 is read as
        // rootContainer.
        sViewsWithIds.put(ViewIds.tvDemoTitle, 1);
        sViewsWithIds.put(ViewIds.clawFigureGallery, 2);
        sViewsWithIds.put(ViewIds.tvSelectedInfo, 3);
    }
    // views
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeLinearLayout rootContainer;

    public ClawFigureBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ClawFigureBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable local fields are declared, so there is nothing for onFieldChange to
        // handle.
        super(bindingComponent, root, 0
            , (com.netease.community.biz.claw.ClawFigureGalleryView) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            );
        this.rootContainer = (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[0];
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value is enough for hasPendingBindings and for the next pass to run.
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
        // Returns true for any variable id and stores nothing, since the layout takes no
        // variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so the pass only clears the flags, which makes hasPendingBindings
        // return false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
