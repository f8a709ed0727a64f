/*
 * Binds a layout whose root is itself a RecyclerView, with no id map and a single binding slot. It
 * accepts one variable, a MajorViewModel pager, which setPager stores without marking anything
 * dirty. executeBindings only resets the flags, so the model is held for callers and never pushed
 * into the view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.verify.majorselect.pager.MajorViewModel;

public class MajorSelectPagerBinding2 extends MajorSelectPagerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public MajorSelectPagerBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot: the RecyclerView root at index 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean handled = true;
        switch(variableId) {
            // This is the only variable id recognized; any other id makes the method return false.
            case 89 :
                setPager((com.netease.community.verify.majorselect.pager.MajorViewModel) variable);
                break;
            default :
                handled = false;
                break;
        }
        return handled;
    }

    private MajorSelectPagerBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[0]
        );
        // The root view is also the recyclerView field; its lookup tag is cleared before
        // setRootTag attaches this binding to it.
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Uses bit 2 rather than 1. executeBindings tests no bit, so the value matters only in
            // making hasPendingBindings return true.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setPager(@Nullable MajorViewModel Pager) {
        // Stores the model without setting a dirty bit or requesting a rebind, so assigning it
        // does not trigger executeBindings.
        this.mPager = Pager;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
