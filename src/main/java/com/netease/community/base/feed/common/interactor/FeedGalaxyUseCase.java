/*
 * Galaxy analytics use case for a feed list. It builds a FeedListPresenter from values in the
 * arguments, binds it to the list's RecyclerView and passes pause, resume, visibility and destroy
 * through to it. Dispatcher actions trigger feed requests before a network load and report item
 * clicks, and a main tab change resets the presenter's page state. onInit must run before the
 * other callbacks, since they all use the presenter it creates.
 */
package com.netease.community.base.feed.common.interactor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import feed.callback.ExposureTagKeys;
import feed.callback.FeedListener;
import feed.callback.FeedPageCallback;
import feed.callback.RefreshablePage;

import com.netease.community.base.feed.constant.FeedNetRequestType;
import com.netease.community.base.feed.interactor.usecase.AbstractFeedUseCase;
import com.netease.community.base.feed.interactor.usecase.VoidRequestValues;
import com.netease.community.base.feed.interactor.usecase.VoidResponseValues;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;

import analytics.GalaxyReporter;
import analytics.GalaxyTracker;

import action.ActionLabel;
import app.card.holder.BaseViewHolder;
import app.config2.DiscoverConfig;
import app.data.ListItemEventCell;
import app.feed.list.FeedListPresenter;
import app.feed.list.GalaxyEvents;
import params.ParamsBinders;
import params.UseCaseParams;
import app.res.ViewIds;
import app.touch.ViewUtils;
import app.viper.ActionDispatcher;
import app.viper.EventTarget;
import app.viper.ViperRoute;

@ViperRoute("ListGalaxy")
public class FeedGalaxyUseCase extends AbstractFeedUseCase<FeedGalaxyUseCase.GalaxyParams, VoidRequestValues, VoidResponseValues> implements EventTarget {

    public static class EmptyMarker {

    }


    /**
     * Stores the fragment and bundle that the binders pass in, keyed by their holder interface in
     * the params' value map.
     */
    public static class GalaxyParams extends UseCaseParams implements ParamsBinders.BundleHolder, ParamsBinders.FragmentHolder {
        @Override
        public void setFragment(Fragment fragment) {
            putValue(ParamsBinders.FragmentHolder.class, fragment);
        }

        @Override
        public void setBundle(Bundle bundle) {
            putValue(ParamsBinders.BundleHolder.class, bundle);
        }

    }

    private FeedListener mListGalaxy;
    protected String mTabName;
    protected String mColumnName;
    protected String mColumnD;
    protected String mColumnT;

    public FeedGalaxyUseCase(Context context, ActionDispatcher actionProxy) {
        super(context, actionProxy);

    }

    @Override
    @NonNull
    public FeedGalaxyUseCase.GalaxyParams defaultParam() {
        return new FeedGalaxyUseCase.GalaxyParams();
    }

    @Override
    public void onInit() {
        super.onInit();

        // Expects the arguments bundle to be present. A missing tabName or columnName leaves that
        // field null, which isDefaultColumn treats as the default column.
        mTabName = getArguments().getString("tabName");
        mColumnName = getArguments().getString("columnName");
        mColumnD = getArguments().getString("columnD");
        mColumnT = getArguments().getString("columnT");

        // The only place mListGalaxy is assigned, and always with a FeedListPresenter, which is
        // what lets doGalaxyOnItemClick cast it.
        mListGalaxy = new FeedListPresenter(createEvGalaxyConfig(getFragment()));
    }

    @Override
    public void onInitView(View rootView) {
        super.onInitView(rootView);

        // The list view is cast to PullRefreshRecyclerView and its inner RecyclerView is bound;
        // bindList skips a null inner view.
        Object list = ViewUtils.findView(rootView, ViewIds.list);
        PullRefreshRecyclerView recyclerView = (PullRefreshRecyclerView) list;
        bindList(recyclerView.getRecyclerView());
    }

    private void bindList(RecyclerView recyclerView) {
        if (recyclerView != null) {
            mListGalaxy.bindRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDestroy() {
        // Presenter teardown runs before the base class's onDestroy.
        mListGalaxy.onDestroyView();
        super.onDestroy();
    }

    protected FeedPageCallback.FeedItemInfo createEvGalaxyConfig(Fragment fragment) {
        return new GalaxyEvents.GalaxyEvConfig() {

            @Override
            public String getPageName() {
                // These getters read the fields on each call instead of copying them when the
                // config is built.
                return GalaxyTracker.joinName(mTabName, mColumnName);
            }

            @Override
            public String getColumnT() {
                return mColumnT;
            }

            @Override
            public String getColumnD() {
                return mColumnD;
            }

            @Override
            public boolean isDefaultColumn() {
                // Example: with tab "a" and column "b", and overrides "a" and "b", the result is
                // true; with column "c" it is false. An empty tab or column gives true without
                // consulting the overrides.
                return TextUtils.isEmpty(mTabName) || TextUtils.isEmpty(mColumnName)
                        || (mTabName.equals(DiscoverConfig.getExtraOverride())
                        && (mColumnName.equals(DiscoverConfig.getColumnIdOverride())));
            }
        };
    }

    protected RefreshablePage.ColumnProvider createHevGalaxyConfig(Fragment fragment) {
        // Builds the page key anew each time the provider is asked.
        return () -> GalaxyTracker.buildPageKey();
    }

    @Override
    public boolean isAlwaysEventTarget(int event, IEventData data) {
        return false;
    }

    @Override
    public boolean onEvent(int event, IEventData data) {
        // 101: main tab changed
        if (event == 101) {
            onMainTabChanged();
        }
        return false;
    }

    private void onMainTabChanged() {
        mListGalaxy.onPageReset();
    }

    @ActionLabel("ListGalaxyGalaxy_Before_Load_Net")
    public void doGalaxyBeforeLoadNet(FeedNetRequestType requestType) {
        // Every request type goes to requestFeed; only a manual refresh also loads the first page.
        mListGalaxy.requestFeed(requestType);
        if (requestType == FeedNetRequestType.MANUAL_REFRESH) {
            mListGalaxy.loadFirstPage();
        }
    }

    @ActionLabel("ListGalaxyFeedItemClick")
    public void doGalaxyOnItemClick(BaseViewHolder holder) {
        // Returns without reporting when the holder, its item view or a ListItemEventCell tag is
        // missing. Otherwise the report carries the presenter's channel, source, session and list
        // ids.
        if (holder == null) {
            return;
        }
        View view = holder.getItemView();
        if (view == null) {
            return;
        }
        Object o = view.getTag(ExposureTagKeys.ITEM_EVENT_CELL);
        if (o != null && o instanceof ListItemEventCell) {
            GalaxyReporter.reportListItemClick(((ListItemEventCell) o), ((FeedListPresenter) mListGalaxy).getChannelId(), ((FeedListPresenter) mListGalaxy).getSourceId(), ((FeedListPresenter) mListGalaxy).getSessionId(), ((FeedListPresenter) mListGalaxy).getListId());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mListGalaxy.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mListGalaxy.onResume();
    }

    @Override
    public void onUserVisibleHintChanged(boolean visible) {
        super.onUserVisibleHintChanged(visible);
        mListGalaxy.onUserVisibleHintChanged(visible);
    }

    public FeedListener getListGalaxy() {
        return mListGalaxy;
    }
}
