/*
 * Starts feed loads from the pull-to-refresh list and drives that list's refreshing indicator.
 * setRefreshing and setRefreshCompleted, both reachable by action label, flow into executeUseCase,
 * which starts or ends the indicator. The PullListener set in onInitView turns each refresh into a
 * LoadNet command. It chooses an automatic or manual refresh from the flag on the values returned
 * by getRequestValues() and attaches any extra params once. Pull distance changes are passed on as
 * RefreshDistanceChanged commands, and refreshTheme reapplies the current theme to the list.
 */
package com.netease.community.base.feed.common.interactor;

import android.content.Context;
import android.view.View;

import action.ActionLabel;
import bridge.scroller.ScrollerBridge;
import app.feed.command.LoadNetCommands;
import app.feed.command.RefreshDistanceCommands;
import app.res.ViewIds;
import app.theme.ThemeManager2;
import app.theme.ThemeRefreshable;
import app.touch.ViewUtils;
import app.viper.ActionDispatcher;
import app.viper.ViperRoute;

import com.netease.cm.ui.pullrefresh.AbsPullRefreshLayout;
import com.netease.community.base.feed.interactor.usecase.AbstractFeedUseCase;
import com.netease.community.base.feed.interactor.usecase.VoidResponseValues;
import com.netease.community.base.feed.struct.FeedContract;
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 下拉刷新任务主动发起的地方
 *
 */
@ViperRoute("ListPullRefreshView")
public class FeedListPullRefreshViewUseCase extends AbstractFeedUseCase<ScrollerBridge, FeedListPullRefreshViewUseCase.RequestValues, VoidResponseValues> implements ThemeRefreshable {

    /**
     * Chained refresh flags. executeUseCase checks mIsRefreshing before mIsRefreshCompleted, so
     * when both are set only refreshing takes effect.
     */
    public static class RequestValues implements FeedContract.IRequestValues {
        boolean mIsAutoRefresh;
        boolean mIsRefreshing;
        boolean mWithAnim;
        boolean mIsRefreshCompleted;
        String refreshType;
        Map<String, Object> mLoadNetExtraParams;

        public RequestValues autoRefresh(boolean autoRefresh) {
            mIsAutoRefresh = autoRefresh;
            return this;
        }

        public RequestValues refreshing(boolean refreshing) {
            mIsRefreshing = refreshing;
            return this;
        }

        public RequestValues withAnim(boolean withAnim) {
            mWithAnim = withAnim;
            return this;
        }

        public RequestValues refreshCompleted(boolean refreshCompleted) {
            mIsRefreshCompleted = refreshCompleted;
            return this;
        }

        public RequestValues refreshType(String refreshType) {
            this.refreshType = refreshType;
            return this;
        }

        /**
         * The map is created on first use with an initial capacity of 8; a repeated key replaces
         * the earlier value.
         */
        public RequestValues addExtraParam(String key, Object param) {
            if (mLoadNetExtraParams == null) {
                mLoadNetExtraParams = new HashMap<>(8);
            }
            mLoadNetExtraParams.put(key, param);
            return this;
        }
    }

    private PullRefreshRecyclerView mPullRefreshRecyclerView;

    public FeedListPullRefreshViewUseCase(Context context, ActionDispatcher actionDispatcher) {
        super(context, actionDispatcher);
    }

    @Override
    public void onInitView(View parent) {
        super.onInitView(parent);
        // Requires a list view under ViewIds.list; its listener is what turns user pulls into
        // loads.
        mPullRefreshRecyclerView = (PullRefreshRecyclerView) ViewUtils.findView(parent, ViewIds.list);
        mPullRefreshRecyclerView.setOnRefreshListener(new PullListener());
    }

    @Override
    public void refreshTheme() {
        if (mPullRefreshRecyclerView != null) {
            mPullRefreshRecyclerView.applyTheme(ThemeManager2.getInstance());
        }
    }

    @ActionLabel("ListPullRefreshViewSET_CAN_PULL_REFRESH")
    public void setCanPullRefresh(Boolean canPullRefresh) {
        // Must be called after onInitView, since the list field is used here without a null check.
        mPullRefreshRecyclerView.setEnablePullRefresh(canPullRefresh);
    }

    @ActionLabel("ListPullRefreshViewSetRefreshing")
    public void setRefreshing(Boolean withAnim) {
        // Marks the request as automatic so that onRefresh picks autoRefresh(). A null withAnim
        // counts as false.
        executeUseCase(new RequestValues().autoRefresh(true).refreshing(true).withAnim(withAnim != null && withAnim));
    }

    @ActionLabel("ListPullRefreshViewSetRefreshCompleted")
    public void setRefreshCompleted(Boolean withAnim) {
        // Setting only refreshCompleted routes this request to the second branch of
        // executeUseCase. A null withAnim counts as false.
        executeUseCase(new RequestValues().refreshCompleted(true).withAnim(withAnim != null && withAnim));
    }

    /**
     * 只针对有下拉刷新的列表
     *
     * @return boolean
     */
    public boolean isPullRefreshEnable() {
        return mPullRefreshRecyclerView != null && mPullRefreshRecyclerView.isPullEnabled();
    }

    public class PullListener implements AbsPullRefreshLayout.RefreshListener {

        @Override
        public void onRefreshPrepare() {
        }

        @Override
        public void onRefresh(boolean isPull) {
            FeedLoadNetUseCase.RequestValues requestValues;
            // Example: after setRefreshing(true), if getRequestValues() yields those values,
            // mIsAutoRefresh is true and an automatic refresh is sent. With no stored values, a
            // manual refresh is sent.
            if (getRequestValues() != null && getRequestValues().mIsAutoRefresh) {
                requestValues = FeedLoadNetUseCase.RequestValues.autoRefresh();
            } else {
                requestValues = FeedLoadNetUseCase.RequestValues.manualRefresh();
            }
            // Extra params from the stored request are attached before LoadNet is dispatched;
            // without a stored request, null is passed.
            requestValues.addExtraParams(getRequestValues() == null ? null : getRequestValues().mLoadNetExtraParams);
            dispatchCommand(LoadNetCommands.LoadNet, requestValues);

            // Clearing the map after dispatch keeps these extras from being sent again with a
            // later refresh that reads the same values.
            if (getRequestValues() != null) {
                getRequestValues().mLoadNetExtraParams = null;
            }
        }

        @Override
        public void onTranslationChanged(float translation) {
            // Sent on every translation change, so receivers follow the live pull distance.
            dispatchCommand(RefreshDistanceCommands.RefreshDistanceChanged, translation);
        }

    }

    @NotNull
    @Override
    public ScrollerBridge defaultParam() {
        return new ScrollerBridge();
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        super.executeUseCase(requestValues);

        // Null requests, and requests made before onInitView, are dropped after the base class has
        // seen them.
        if (requestValues == null || mPullRefreshRecyclerView == null) {
            return;
        }

        if (requestValues.mIsRefreshing) {
            mPullRefreshRecyclerView.setRefreshing(requestValues.mWithAnim);
        } else if (requestValues.mIsRefreshCompleted) {
            mPullRefreshRecyclerView.setRefreshCompleted(requestValues.mWithAnim);
        }
    }
}
