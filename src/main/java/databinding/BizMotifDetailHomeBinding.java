/*
 * Data binding for a layout with no expressions. The constructor finds six views by id in one
 * pass, casts them into typed fields, and wraps the two stubs so they can inflate later. Because
 * there are no variables or observed fields, executeBindings does nothing, setVariable and
 * onFieldChange always refuse, and invalidateAll only schedules an empty rebind. bindViewModel
 * just stores the model, and no code here reads it back.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.ViewModel;

import com.netease.community.biz.reader.motif.view.MotifDetailHeaderView;
import com.netease.community.biz.reader.motif.view.MotifDetailStickView;
import com.netease.community.biz.reader.motif.view.MotifDetailVpView;
import com.netease.community.view.scroll.NRStickyLayout;

import app.R;

/**
 * Binding of layout biz_motif_detail_home (MotifDetailFragment). It has no bound expressions; the
 * page's view model is only kept.
 */
public class BizMotifDetailHomeBinding extends ViewDataBinding {

    /**
     * Maps each view id to its slot in the bindings array. Slots 1 through 6 receive these views.
     * mapBindings is asked for 7 slots, and slot 0 is not read here.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sticky_layout, 1);
        sViewsWithIds.put(R.id.header_view, 2);
        sViewsWithIds.put(R.id.id_nr_stickylayout_sticky_view, 3);
        sViewsWithIds.put(R.id.id_nr_stickylayout_content, 4);
        sViewsWithIds.put(R.id.empty_stub, 5);
        sViewsWithIds.put(R.id.offline_stub, 6);
    }

    @NonNull
    public final NRStickyLayout stickyLayout;
    @NonNull
    public final MotifDetailHeaderView headerView;
    @NonNull
    public final MotifDetailStickView tabRecycler;
    @NonNull
    public final MotifDetailVpView viewPagerView;
    @NonNull
    public final ViewStubProxy emptyStub;
    @NonNull
    public final ViewStubProxy offlineStub;

    @Nullable
    private ViewModel mViewModel;

    public BizMotifDetailHomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills the array by the slots in sViewsWithIds,
        // so the private constructor only has to cast.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private BizMotifDetailHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero observed local fields, which is why onFieldChange never has anything to
        // handle.
        super(bindingComponent, root, 0);
        this.stickyLayout = (NRStickyLayout) bindings[1];
        this.headerView = (MotifDetailHeaderView) bindings[2];
        this.tabRecycler = (MotifDetailStickView) bindings[3];
        this.viewPagerView = (MotifDetailVpView) bindings[4];
        // Each stub is wrapped in a ViewStubProxy so the field stays usable after the stub
        // inflates and removes itself from the tree.
        this.emptyStub = new ViewStubProxy((ViewStub) bindings[5]);
        this.offlineStub = new ViewStubProxy((ViewStub) bindings[6]);
        this.emptyStub.setContainingBinding(this);
        this.offlineStub.setContainingBinding(this);
        // Tags the root with this binding so the binding can later be found from the view.
        setRootTag(root);
        invalidateAll();
    }

    public void bindViewModel(@Nullable ViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, because with no expressions there is never anything pending to rebind.
        return false;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variableValue) {
        // Returns false for every id, because the layout declares no variables; the view model is
        // stored through bindViewModel instead.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
