/*
 * Binds a pull-to-refresh list layout whose root FrameLayout holds a PullRefreshRecyclerView and
 * four ViewStubs, each wrapped in a ViewStubProxy. The constructor maps five ids plus the root
 * into six slots, wraps the stubs, and links each proxy to this binding. Each rebind clears the
 * dirty flags and then runs pending bindings on every stub that has already been inflated into a
 * binding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import app.res.ViewIds;

public class PullRefreshListBinding3 extends PullRefreshListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 5 hold these views and slot 0 holds the root FrameLayout, which gives the
        // count of 6 passed to mapBindings.
        sViewsWithIds.put(ViewIds.listTopContainer, 1);
        sViewsWithIds.put(ViewIds.list, 2);
        sViewsWithIds.put(ViewIds.listBottomContainer, 3);
        sViewsWithIds.put(ViewIds.empty_view_stub, 4);
        sViewsWithIds.put(ViewIds.error_view_stub, 5);
    }

    public PullRefreshListBinding3(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PullRefreshListBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root in slot 0 is passed directly as the container. The stubs in slots 4, 5, 3 and 1
        // are each wrapped in a new ViewStubProxy, so those fields hold proxies, not the raw
        // ViewStub objects.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[4])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[5])
            , (com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView) bindings[2]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[3])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[1])
            );
        // Clears the tag left on the root during mapping before setRootTag attaches this binding
        // to it.
        this.rootContainer.setTag(null);
        // Linking each proxy to this binding lets a layout inflated from the stub be bound with
        // this binding's component.
        this.emptyStub.setContainingBinding(this);
        this.errorStub.setContainingBinding(this);
        this.loadingStub.setContainingBinding(this);
        this.headerStub.setContainingBinding(this);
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            return true;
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
        // getBinding stays null until a stub is inflated into a binding layout, so each check
        // skips stubs that are not yet shown. Each inflated stub's bindings run after this
        // binding's flags are cleared.
        if (emptyStub.getBinding() != null) {
            androidx.databinding.ViewDataBinding.executeBindingsOn(emptyStub.getBinding());
        }
        if (errorStub.getBinding() != null) {
            androidx.databinding.ViewDataBinding.executeBindingsOn(errorStub.getBinding());
        }
        if (loadingStub.getBinding() != null) {
            androidx.databinding.ViewDataBinding.executeBindingsOn(loadingStub.getBinding());
        }
        if (headerStub.getBinding() != null) {
            androidx.databinding.ViewDataBinding.executeBindingsOn(headerStub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
