/*
 * Binds a topic detail page whose FrameLayout root holds a sticky layout, a header view, a stick
 * view, a pager view and two view stubs wrapped in ViewStubProxy. A stub's binding exists only
 * after it inflates. executeBindings therefore clears this binding's own flag, then checks each
 * proxy and runs its binding when one is present. The view model arrives through setViewModel or
 * setVariable id 88 and is only stored; no expression in this class reads it.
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

import com.netease.community.biz.topic.fragment.TopicDetailViewModel;
import com.netease.community.biz.topic.view.TopicDetailStickView;
import com.netease.community.biz.topic.view.TopicDetailVpView;
import com.netease.community.biz.topic.view.TopicHeaderView;
import com.netease.community.view.scroll.NRStickyLayout;

public class TopicDetailBinding2 extends TopicDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, and slots 5 and 6 are the stubs, which the constructor wraps in
        // proxies.
        sViewsWithIds.put(ViewIds.topic_detail_sticky_layout, 1);
        //noinspection ResourceType
        sViewsWithIds.put(ViewIds.topic_detail_header_view, 2);
        //noinspection ResourceType
        sViewsWithIds.put(ViewIds.topic_detail_stick_view, 3);
        //noinspection ResourceType
        sViewsWithIds.put(ViewIds.topic_detail_vp_view, 4);
        //noinspection ResourceType
        sViewsWithIds.put(ViewIds.topic_detail_empty_view_stub, 5);
        //noinspection ResourceType
        sViewsWithIds.put(ViewIds.topic_detail_tab_empty_view_stub, 6);

    }

    private long mDirtyFlags = -1;

    public TopicDetailBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    @Override
    public void setViewModel(@Nullable TopicDetailViewModel viewModel) {
        // Stores the model without raising a dirty bit or requesting a rebind.
        this.viewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // 递归调用当前绑定的子View和依赖View(无论是否有改变均调用, 否则内部到不了数据改变的地步)
        if (this.headerStub.getBinding() != null) {
            executeBindingsOn(this.headerStub.getBinding());
        }
        if (this.vpStub.getBinding() != null) {
            executeBindingsOn(this.vpStub.getBinding());
        }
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
    public void invalidateAll() {
        synchronized (this) {
            // The value 2 is written, but only zero versus nonzero matters here, because
            // executeBindings tests no individual bits.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variableValue) {
        boolean variableSet = true;
        // 88 is the view model's variable id; any other id is refused with false.
        if (88 == variableId) {
            setViewModel((TopicDetailViewModel) variableValue);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    private TopicDetailBinding2(DataBindingComponent bindingComponent, View root,
                                Object[] bindings) {
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[0]
                , new ViewStubProxy((ViewStub) bindings[5])
                , (TopicHeaderView) bindings[2]
                , (TopicDetailStickView) bindings[3]
                , (NRStickyLayout) bindings[1]
                , new ViewStubProxy((ViewStub) bindings[6])
                , (TopicDetailVpView) bindings[4]);
        this.rootLayout.setTag(null);
        // Links each proxy to this binding, so a binding created when its stub inflates is
        // attached here. executeBindings later reaches that binding through getBinding.
        this.headerStub.setContainingBinding(this);
        this.vpStub.setContainingBinding(this);
        this.setRootTag(root);
        invalidateAll();
    }

}
