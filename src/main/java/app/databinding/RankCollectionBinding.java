/*
 * Declares the views of a rank collection screen, a pull-to-refresh list in a frame layout plus
 * proxies for empty and error view stubs, together with a bindable RankListVM. The view fields are
 * fixed by the constructor, and supplying the view model is left to subclasses through
 * setRankList.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.netease.community.biz.square.rankcollection.RankListVM;
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;

public abstract class RankCollectionBinding extends ViewDataBinding {
    @Bindable
    protected RankListVM rankListVM;
    /**
     * A ViewStubProxy gives access to a stub whose view exists only once the stub has been
     * inflated.
     */
    @NonNull
    public final ViewStubProxy emptyStub;
    @NonNull
    public final ViewStubProxy errorStub;
    @NonNull
    public final PullRefreshRecyclerView listView;
    @NonNull
    public final FrameLayout containerLayout;
    protected RankCollectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ViewStubProxy emptyStub, ViewStubProxy errorStub, PullRefreshRecyclerView listView,
            FrameLayout containerLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyStub = emptyStub;
        this.errorStub = errorStub;
        this.listView = listView;
        this.containerLayout = containerLayout;
    }
    public abstract void setRankList(@Nullable RankListVM rankListVM);

}
