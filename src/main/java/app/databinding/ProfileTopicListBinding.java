/*
 * Abstract binding for a topic list screen. It exposes a pull-to-refresh RecyclerView, a theme
 * container, and two ViewStubProxy wrappers for the empty and error layouts. It also holds a
 * bindable topic list model field for subclasses to bind.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;

public abstract class ProfileTopicListBinding extends androidx.databinding.ViewDataBinding {

    @Bindable
    protected com.netease.newsreader.common.biz.favorite.profiletab.topiclist.FavoriteTopicViewModel mTopicListModel;
    // views
    @NonNull
    public final androidx.databinding.ViewStubProxy emptyStub;
    @NonNull
    public final androidx.databinding.ViewStubProxy errorStub;
    @NonNull
    public final com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView recyclerView;
    @NonNull
    public final com.netease.newsreader.common.base.view.ThemeFrameLayout container;

    protected ProfileTopicListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.databinding.ViewStubProxy emptyStub, androidx.databinding.ViewStubProxy errorStub
        , com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView recyclerView
        , com.netease.newsreader.common.base.view.ThemeFrameLayout container
    ) {
        // Sets up the base binding with the given field count, then stores the two stub proxies
        // and the two views in parameter order.
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyStub = emptyStub;
        this.errorStub = errorStub;
        this.recyclerView = recyclerView;
        this.container = container;
    }
}
