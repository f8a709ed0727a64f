/*
 * Binds a FrameLayout page holding a PullRefreshRecyclerView and two ViewStubs to the fields of
 * ViewStubRecyclerBinding. mapBindings fills a four-slot array, and the private constructor wraps
 * each stub in a ViewStubProxy and passes the proxies and the list up. It then links the proxies
 * back to this binding. Since no variables are declared, a rebinding pass only clears the dirty
 * flag and forwards executeBindings to whichever stubs have already been inflated.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import app.res.ViewIds;

public class ListPageBinding2 extends ViewStubRecyclerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root FrameLayout. Slots 1 to 3 are cast in the private constructor, with
        // the stubs (2 and 3) passed before the list (1).
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.list, 1);
        sViewsWithIds.put(ViewIds.empty_view_stub, 2);
        sViewsWithIds.put(ViewIds.error_view_stub, 3);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootFrame;
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // run the bindings of stubs that have already been inflated
        if (firstStub.getBinding() != null) {
            // getBinding stays null until the stub is inflated into a layout that has a binding,
            // so an uninflated stub is skipped rather than dereferenced.
            executeBindingsOn(firstStub.getBinding());
        }
        if (secondStub.getBinding() != null) {
            executeBindingsOn(secondStub.getBinding());
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) { if (mDirtyFlags != 0) { return true; } }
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

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x1L; }
        requestRebind();
    }

    public ListPageBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 covers the root plus the three mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    // bindings[0] is the root view, the others follow the id map above
    private ListPageBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , new ViewStubProxy((android.view.ViewStub) bindings[2])
            , new ViewStubProxy((android.view.ViewStub) bindings[3])
            , (com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView) bindings[1]
            );
        // setContainingBinding lets each proxy bind the layout it later inflates with this
        // binding's component. That child binding is what getBinding returns in executeBindings.
        this.firstStub.setContainingBinding(this);
        this.secondStub.setContainingBinding(this);
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        // Clearing the root tag removes the layout marker used during mapping, before setRootTag
        // records this binding on the root.
        this.rootFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
