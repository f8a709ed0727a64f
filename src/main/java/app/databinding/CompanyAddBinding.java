/*
 * Binds a form layout for adding a company: a cancel label, a submit button, two text inputs, a
 * tip label, a content area and an outside area, all inside a root LinearLayout. Each view is
 * found by its id and handed to the superclass. Only the root stays private. With no variables or
 * observed fields, rebinding only resets the dirty flag. The constructor ends with invalidateAll,
 * so one pass is queued as soon as the binding exists.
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

public class CompanyAddBinding extends SearchFormBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id maps to a slot from 1 to 7. Slot 0 is the root, which is why mapBindings is
        // asked for 8 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.outside_area, 1);
        sViewsWithIds.put(ViewIds.content_area, 2);
        sViewsWithIds.put(ViewIds.company_add_cancel, 3);
        sViewsWithIds.put(ViewIds.company_add_submit, 4);
        sViewsWithIds.put(ViewIds.company_add_name, 5);
        sViewsWithIds.put(ViewIds.company_add_simple_name, 6);
        sViewsWithIds.put(ViewIds.company_add_tip, 7);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public CompanyAddBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private CompanyAddBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the views in its own order, not in slot order. For example, the
        // cancel label is slot 3 and the outside area is slot 1, but they come first and last.
        // Changing a slot number in the static block means changing the matching index here.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (com.netease.newsreader.common.base.view.MyEditText) bindings[5]
            , (com.netease.newsreader.common.base.view.MyEditText) bindings[6]
            , (com.netease.newsreader.common.base.view.LoadingButton) bindings[4]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared before setRootTag stores this binding as that tag.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1, invalidate all, is the only flag in use.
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
            // No views depend on data, so the pass consists only of resetting the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/
}
