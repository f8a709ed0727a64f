/*
 * Binds a list layout whose FrameLayout root holds a pull-to-refresh RecyclerView and two ViewStub
 * slots, and accepts a RankScoreObjectListVM through setVariable. The model is stored but never
 * read while binding. executeBindings therefore only clears the dirty flag and forwards the pass
 * to whichever stub has been inflated with a binding of its own.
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

import com.netease.community.biz.square.rankdetail.topic.RankScoreObjectListVM;
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;

public class RankScoreListBinding2 extends app.databinding.RankScoreListBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must match the casts in the private constructor: 1 is the list, 2 and 3 are
        // the stubs, and 0 is the root, which gives the array length of 4.
        sViewsWithIds.put(ViewIds.list, 1);
        sViewsWithIds.put(ViewIds.empty_view_stub, 2);
        sViewsWithIds.put(ViewIds.error_view_stub, 3);
    }

    public RankScoreListBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private RankScoreListBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, new ViewStubProxy((ViewStub) bindings[2]), new ViewStubProxy((ViewStub) bindings[3]),
                (PullRefreshRecyclerView) bindings[1]
                , (FrameLayout) bindings[0]
        );
        // Linking each proxy back to this binding lets it bind the stub's layout with this
        // binding's component once the stub is inflated, so executeBindings can reach that
        // binding.
        this.topStub.setContainingBinding(this);
        this.bottomStub.setContainingBinding(this);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 only marks the first pass; setViewModel sets no bit, so in this class only
            // invalidateAll makes hasPendingBindings true.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 88 is accepted; any other id returns false and the value is dropped.
        if (88 == variableId) {
            setViewModel((RankScoreObjectListVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable RankScoreObjectListVM ViewModel) {
        // No dirty bit and no rebind request follow, because executeBindings reads nothing from
        // the model.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // getBinding stays null until a stub has been inflated, so each check skips a stub that
        // has not been shown yet.
        if (topStub.getBinding() != null) {
            executeBindingsOn(topStub.getBinding());
        }
        if (bottomStub.getBinding() != null) {
            executeBindingsOn(bottomStub.getBinding());
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
