/*
 * Binds a page whose RelativeLayout root holds a status bar placeholder, a drop-down layout, close
 * and change controls and a ViewStub, none of them driven by variables. The stub is wrapped in a
 * ViewStubProxy that is tied to this binding. Each executeBindings pass clears the dirty flags and
 * then runs the pending bindings of whatever layout the stub has inflated, if any.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import app.res.ViewIds;

public class DropDownCloseBinding extends DropDownPageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // All five child slots are found by view id; slot 0, the root, is not in this map.
        sViewsWithIds.put(ViewIds.status_bar_place_holder, 1);
        sViewsWithIds.put(ViewIds.drop_down_close, 2);
        sViewsWithIds.put(ViewIds.img_viewStub, 3);
        sViewsWithIds.put(ViewIds.close, 4);
        sViewsWithIds.put(ViewIds.change, 5);
    }

    public DropDownCloseBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are six slots, the root plus the five ids above, and slot 3 holds the raw ViewStub
        // before it is wrapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DropDownCloseBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[4]
            , (com.netease.community.view.DropDownCloseLayout) bindings[2]
            , new ViewStubProxy((ViewStub) bindings[3])
            , (android.widget.RelativeLayout) bindings[0]
            , (com.netease.community.view.StatusBarPlaceHolder) bindings[1]
            );
        // Ties the stub proxy to this binding, which executeBindings relies on to reach the
        // inflated layout's binding.
        this.stubContainer.setContainingBinding(this);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x1 alone marks that one pass is owed.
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
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // getBinding is null until the stub is inflated into a data-bound layout, so before then
        // only the flags are cleared.
        if (stubContainer.getBinding() != null) {
            executeBindingsOn(stubContainer.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
