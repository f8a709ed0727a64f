/*
 * Abstract binding for a list screen. It exposes two ViewStubProxy slots, a pull-refresh
 * RecyclerView and a FrameLayout container, and carries a RankScoreObjectListVM as its one
 * bindable variable. Subclasses pass the views through the protected constructor and must
 * implement setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.netease.community.biz.square.rankdetail.topic.RankScoreObjectListVM;
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;

public abstract class RankScoreListBinding extends ViewDataBinding {
    @Bindable
    protected RankScoreObjectListVM mViewModel;

    /**
     * topStub and bottomStub wrap ViewStubs whose layouts are inflated only on demand, and the
     * proxy reports whether that has happened yet.
     */
    @NonNull
    public final ViewStubProxy topStub;

    @NonNull
    public final ViewStubProxy bottomStub;

    @NonNull
    public final PullRefreshRecyclerView recyclerView;

    @NonNull
    public final FrameLayout container;

    protected RankScoreListBinding(final Object _bindingComponent, final View _root,
            final int _localFieldCount, final ViewStubProxy topStub,
            final ViewStubProxy bottomStub, final PullRefreshRecyclerView recyclerView,
            final FrameLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topStub = topStub;
        this.bottomStub = bottomStub;
        this.recyclerView = recyclerView;
        this.container = container;
    }

    public abstract void setViewModel(@Nullable final RankScoreObjectListVM viewModel);
}
