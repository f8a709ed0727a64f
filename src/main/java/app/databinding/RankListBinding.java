/*
 * Binds a rank list screen: a pull-to-refresh RecyclerView plus empty and error view stubs inside
 * a FrameLayout root. The stubs are wrapped in ViewStubProxy and linked back to this binding, so
 * once a stub inflates, its own binding runs along with this one. setVariable routes id 88 to
 * setRankList, which only stores the model. A pass clears the flags and then runs the bindings of
 * whichever stubs have one.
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

import app.res.ViewIds;

import com.netease.community.biz.square.rankcollection.RankListVM;
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;

public class RankListBinding extends RankCollectionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.list, 1);
        sViewsWithIds.put(ViewIds.empty_view_stub, 2);
        sViewsWithIds.put(ViewIds.error_view_stub, 3);
    }

    public RankListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RankListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , new ViewStubProxy((ViewStub) bindings[2])
            , new ViewStubProxy((ViewStub) bindings[3])
            , (PullRefreshRecyclerView) bindings[1]
            , (FrameLayout) bindings[0]
            );
        // Registering this binding as the container lets the proxy create the stub's child binding
        // when the stub is inflated.
        this.emptyStub.setContainingBinding(this);

        this.errorStub.setContainingBinding(this);

        this.containerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the one raised here. No pass in this class tests single bits, so any
                // nonzero value counts as pending.
                mDirtyFlags = 0x2L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (88 == variableId) {
            setRankList((RankListVM) variable);
        }
        else {
            // Unknown ids return false so the caller can tell that the variable does not belong to
            // this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRankList(@Nullable RankListVM RankList) {
        // Storing the model raises no dirty flag and requests no rebind.
        this.rankListVM = RankList;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // getBinding stays null until the stub is inflated, so stubs that are not yet inflated are
        // skipped.
        if (emptyStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(emptyStub.getBinding());
        }
        if (errorStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(errorStub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
