/*
 * Forwards a feed list's lifecycle, visibility and paging events to a GalaxyEvents instance built
 * from the same host. It sends refresh and column-selection reports itself through GalaxyReporter.
 * The host supplies the item type used in those reports and the isRefreshable flag that turns both
 * reports off.
 */
package app.feed.list;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import analytics.GalaxyReporter;

import com.netease.community.base.feed.constant.FeedNetRequestType;

import feed.callback.FeedListener;
import feed.callback.FeedPageCallback;

public class FeedListPresenter implements FeedListener {
    private GalaxyEvents delegate;

    private FeedPageCallback.FeedItemInfo host;

    public FeedListPresenter(FeedPageCallback.FeedItemInfo host) {
        this.host = host;
        delegate = new GalaxyEvents(host);
    }

    @Override
    public void bindRecyclerView(RecyclerView recyclerView) {
        delegate.bindRecyclerView(recyclerView);
    }

    @Override
    public void loadFirstPage() {
        delegate.loadFirstPage();
    }

    @Override
    public void requestFeed(FeedNetRequestType type) {
        // Both reports below are skipped while host.isRefreshable() is true, and onColumnSelected
        // has the same guard.
        if(host.isRefreshable()){
            return;
        }
        // This is one of three action labels; the default covers every request type other than
        // MANUAL_REFRESH and LOAD_MORE.
        String action = "自动";
        if (type == FeedNetRequestType.MANUAL_REFRESH) {
            action = "下拉";
        } else if (type == FeedNetRequestType.LOAD_MORE) {
            action = "上拉";
        }
        String itemType = host.getItemType();
        GalaxyReporter.reportListRefreshClick(itemType, action);

        // The click report with the action label is always sent first, then one of the refresh or
        // load-more reports, as chosen by FeedNetRequestType.isRefresh.
        if (FeedNetRequestType.isRefresh(type)) {
            GalaxyReporter.reportListRefresh(itemType);
        } else {
            GalaxyReporter.reportListLoadMore(itemType);
        }
    }

    @Override
    public void onColumnSelected(String columnId) {
        if(host.isRefreshable()){
            return;
        }
        String itemType = host.getItemType();
        // Here the column id takes the place of the action label, and nothing is sent if either
        // value is empty.
        if (!TextUtils.isEmpty(itemType) && !TextUtils.isEmpty(columnId)) {
            GalaxyReporter.reportListRefreshClick(itemType, columnId);
        }
    }

    @Override
    public void onPageReset() {
        delegate.onPageReset();
    }

    public String getListId() {
        return delegate.getListId();
    }

    public String getSessionId() {
        return delegate.getSessionId();
    }

    public String getChannelId() {
        return delegate.getChannelId();
    }

    public String getSourceId() {
        return delegate.getSourceId();
    }

    @Override
    public void onDestroyView() {
        delegate.onDestroyView();
    }

    @Override
    public void onPause() {
        delegate.onPause();
    }

    @Override
    public void onResume() {
        delegate.onResume();
    }

    @Override
    public void onUserVisibleHintChanged(boolean isVisibleToUser) {
        delegate.setUserVisible(isVisibleToUser);
    }
}
