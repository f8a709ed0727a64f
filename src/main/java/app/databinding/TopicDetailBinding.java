/*
 * Holds the views of a topic detail screen and a bindable TopicDetailViewModel. The views are a
 * FrameLayout root, a header view and a pager view each paired with a ViewStubProxy, a stick view
 * and an NRStickyLayout. The view model is set through an abstract setter that a concrete subclass
 * implements. No getter or inflate method is declared.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.netease.community.biz.topic.fragment.TopicDetailViewModel;
import com.netease.community.biz.topic.view.TopicDetailStickView;
import com.netease.community.biz.topic.view.TopicDetailVpView;
import com.netease.community.biz.topic.view.TopicHeaderView;
import com.netease.community.view.scroll.NRStickyLayout;

public abstract class TopicDetailBinding extends ViewDataBinding {
    @Bindable
    protected TopicDetailViewModel viewModel;
    @NonNull
    public final FrameLayout rootLayout;
    /**
     * A ViewStubProxy wraps a ViewStub; its view and binding become available only after the stub
     * is inflated, and isInflated reports whether that has happened.
     */
    @NonNull
    public final ViewStubProxy headerStub;
    @NonNull
    public final TopicHeaderView headerView;
    @NonNull
    public final TopicDetailStickView stickView;
    @NonNull
    public final NRStickyLayout stickyLayout;
    @NonNull
    public final ViewStubProxy vpStub;
    @NonNull
    public final TopicDetailVpView vpView;
    protected TopicDetailBinding(Object bindingComponent, View root, int localFieldCount,
            FrameLayout rootLayout, ViewStubProxy headerStub, TopicHeaderView headerView,
            TopicDetailStickView stickView, NRStickyLayout stickyLayout, ViewStubProxy vpStub,
            TopicDetailVpView vpView) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.headerStub = headerStub;
        this.headerView = headerView;
        this.stickView = stickView;
        this.stickyLayout = stickyLayout;
        this.vpStub = vpStub;
        this.vpView = vpView;
    }

    public abstract void setViewModel(@Nullable TopicDetailViewModel viewModel);

}
