/*
 * Binds a list page that has a pull-refresh list, loading views, and two lazily inflated stubs for
 * the empty and error states. There are no variables, so executeBindings just clears the flags and
 * runs any pending bindings of stubs that are already inflated. The static table maps five view
 * ids to slots 1 to 5 of the mapBindings array, and slot 0 is the root.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;
import com.netease.newsreader.common.xray.view.ViewXRayImageTemplate;

import app.res.ViewIds;

public class ListPageBinding extends ListPageBindingBase {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(ViewIds.list, 1);
        viewIds.put(ViewIds.loading_progress, 2);
        viewIds.put(ViewIds.loading_skeleton, 3);
        viewIds.put(ViewIds.empty_view_stub, 4);
        viewIds.put(ViewIds.error_view_stub, 5);
    }

    private long dirtyFlags = -1L;

    public ListPageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Six slots: the root plus the five mapped ids.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, includedLayouts, viewIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
        // getBinding is null until a stub is inflated, so an uninflated empty or error view is
        // skipped rather than bound.
        if (emptyViewStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(emptyViewStub.getBinding());
        }
        if (errorViewStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(errorViewStub.getBinding());
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is stored, and every id is reported as handled.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private ListPageBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Both stubs are wrapped in ViewStubProxy before they reach the base class.
        // setContainingBinding then ties each proxy to this binding, so the binding it later
        // inflates has a parent to run under.
        super(bindingComponent, view, 0, (FrameLayout) bindings[0], new ViewStubProxy((ViewStub) bindings[4]) , new ViewStubProxy((ViewStub) bindings[5]) , (PullRefreshRecyclerView) bindings[1] , (FrameLayout) bindings[2] , (ViewXRayImageTemplate) bindings[3] );
        this.rootLayout.setTag(null);
        this.emptyViewStub.setContainingBinding(this);
        this.errorViewStub.setContainingBinding(this);
        setRootTag(view);
        invalidateAll();
    }
}
