/*
 * Adds column-based feed behaviour to the request-list base: column id, name and account are read
 * from the arguments, and two helpers, refreshHelper and feedHelper, follow the lifecycle. Column
 * arguments are parsed before the base onCreate runs, so log tags and cache keys carry the column
 * id. Refreshes and data requests are classified as manual, automatic or load-more and reported to
 * refreshHelper. Tab-change events 101 and 102 are always let through interceptEvent, and
 * read-status changes arrive via the "key_read_action" listener.
 */
package com.netease.newsreader.common.base.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import feed.callback.FeedListener;
import feed.callback.RefreshablePage;

import com.android.volley.VolleyError;
import com.netease.cm.core.log.NTLog;
import com.netease.community.base.feed.constant.FeedNetRequestType;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.event.IntEventData;
import com.netease.newsreader.common.base.event.StringEventData;
import com.netease.newsreader.common.bean.ReadStatusBean;
import com.netease.newsreader.common.bean.CommonHeaderData;
import com.netease.newsreader.support.Support;

import app.feed.list.ExposureHelper;

import app.config2.DiscoverConfig;

import topbar.SectionBuilder;

import app.card.holder.BaseViewHolder;

import app.res.NoOpFeedListener;

import analytics.GalaxyTracker;

import app.net.NetworkUtils;

public abstract class BaseNewsListFragment<AD, D, HD> extends BaseRequestListFragment<AD, D, CommonHeaderData<HD>> {

    /**
     * Starts true, so a page that has never had a visibility change counts as visible in
     * isReadyToLoad.
     */
    private boolean visibleToUser = true;
    private String columnId;
    private String columnName;
    /**
     * Captured in initColumnArgs and again in onViewCreated; isSameAccount compares it with the
     * current value.
     */
    private String accountId;
    private String columnDetail;
    /**
     * Compared with the integer carried by event 102 to tell whether this page is the current
     * pager item.
     */
    private int pagerPosition;

    /**
     * Calls shouldRefreshHeader but does not use its result.
     */
    private void onHeaderLoaded(BaseViewHolder headerViewHolder) {
        shouldRefreshHeader();
    }

    /**
     * 当前是否可以响应触发的刷新或者切换等事件
     */
    private boolean canRefreshOnEvent() {
        return true;
    }

    /**
     * Bundle.getString returns null for a missing key, so this can return null; the empty string
     * is returned only when there are no arguments.
     */
    protected String parseColumnId() {
        if (getArguments() != null) {
            return getArguments().getString("columnId");
        }
        return "";
    }

    /**
     * Builds the string with no separator between pairs: columnId "5" and columnName "Tech" give
     * "columnId=5columnName=Tech".
     */
    @Override
    protected String getLogParams() {
        if (getArguments() != null) {
            return "columnId="+getArguments().getString("columnId")+"columnName="+getArguments().getString("columnName");
        }
        return super.getLogParams();
    }

    protected String parseColumnName() {
        if (getArguments() != null) {
            return getArguments().getString("columnName");
        }
        return "";
    }

    /**
     * Both the user-visibility flag and the account check must hold; onMainTabChanged uses this to
     * decide whether to load.
     */
    protected boolean isReadyToLoad() {
        return visibleToUser && isSameAccount();
    }


    /**
     * 检查当前账号是否与初始创建页面的账号一致
     *
     * @return 当前账号是否与初始创建页面的账号一致
     */
    protected boolean isSameAccount() {
        return DiscoverConfig.getExtraOverride().equals(accountId);
    }

    protected boolean shouldRefreshHeader() {
        return true;
    }

    /**
     * Reads the "columnD" argument key.
     */
    protected String parseColumnDetail() {
        if (getArguments() != null) {
            return getArguments().getString("columnD");
        }
        return "";
    }

    @Override
    public void onBindHeader(BaseViewHolder<CommonHeaderData<HD>> holder, CommonHeaderData<HD> data) {
        super.onBindHeader(holder, data);
        onHeaderLoaded(holder);
    }

    /**
     * Resets refreshHelper and sets feedHelper's visibility from isReadyToLoad before loading, so
     * a page that is hidden or created under another account is marked not visible and skips the
     * load.
     */
    public void onMainTabChanged(String tabName) {
        NTLog.d(getLogTag(),"onMainTabPageChanged:" + tabName);
        refreshHelper.onPageReset();
        feedHelper.setUserVisible(isReadyToLoad());
        if (isReadyToLoad()) {
            loadOnUserVisible();
        }
    }

    protected void onNewsPagerTabChanged(boolean isCurrentItem) {
        NTLog.d(getLogTag(),"onNewsPagerTabChanged isCurrentItem:" + isCurrentItem);
    }

    /**
     * The call is passed on unless a refresh is already running and another start is asked for.
     * The trigger is reported only when no refresh was running and the network is available, and
     * an empty trigger defaults to "下拉".
     */
    protected void onRefreshStateChanged(boolean isRefreshing, String refreshTrigger) {
        boolean wasRefreshing = isRefreshing();
        if (!wasRefreshing || !isRefreshing) {
            super.setRefreshing3(isRefreshing);
            if (!wasRefreshing && NetworkUtils.isNetworkAvailable()) {
                refreshTrigger = TextUtils.isEmpty(refreshTrigger) ? "下拉" : refreshTrigger;
                refreshHelper.onColumnSelected(refreshTrigger);
            }
        }
    }

    /**
     * 阅读状态变化时回调
     *
     * @param statusBean 封装阅读状态中的数据
     */
    protected void onReadStatusChanged(ReadStatusBean statusBean) {

    }

    /**
     * Called from the refreshHelper field initializer during construction, so a subclass override
     * runs before that subclass's own fields are initialized.
     */
    protected FeedListener createRefreshHelper() {
        return new NoOpFeedListener();
    }

    @Override
    public boolean interceptEvent(int eventId, IEventData data) {
        // Tab-change events bypass the parent and visibility checks, so hidden pages still receive
        // them.
        if (eventId == 102 || eventId == 101) {
            return true;
        } else {
            return super.interceptEvent(eventId, data);
        }
    }

    @Override
    public void onRequestStarted() {
        super.onRequestStarted();
    }

    @Override
    protected void loadInitialData() {
        super.loadInitialData();
        if (getRecyclerView() != null) {
            refreshHelper.bindRecyclerView(getRecyclerView());
            feedHelper.getConsumer().bindRecyclerView(getRecyclerView());
        }
    }

    /**
     * With the network up, the trigger is "下拉" for a manual refresh, "自动" when a reload was
     * requested, otherwise empty. The first page is loaded here only when no reload was requested.
     */
    @Override
    public void onRefresh(boolean byManual) {
        if (NetworkUtils.isNetworkAvailable()) {
            String triggerType = byManual ? "下拉" : isReloadRequested() ? "自动" : "";
            refreshHelper.onColumnSelected(triggerType);
        }
        if (!isReloadRequested()) {
            refreshHelper.loadFirstPage();
        }
        feedHelper.onRefresh();
        super.onRefresh(byManual);
    }

    @Override
    public void onRequestFinished() {
        super.onRequestFinished();
    }

    @Override
    protected SectionBuilder createTopBar() {
        return null;
    }

    protected final String getColumnId() {
        return columnId;
    }

    @Override
    public void onRequestError(boolean fromFirstPage, VolleyError err) {
        super.onRequestError(fromFirstPage, err);
    }

    /**
     * 给各个列表（或新闻流列表）提供 getDefaultCacheKey 这种默认值
     */
    @Override
    protected String getDefaultCacheKey() {
        return simpleClassName + "_" + columnId;
    }

    protected FeedListener refreshHelper = createRefreshHelper();
    /**
     * The column is taken from GalaxyTracker.buildPageKey each time the helper asks for it.
     */
    protected RefreshablePage feedHelper = new ExposureHelper(new RefreshablePage.ColumnProvider() {
        @Override
        public String getColumn() {
            return GalaxyTracker.buildPageKey();
        }
    });


    /**
     * For columnId "5" and columnName "Tech", the log suffix becomes "_5_Tech"; pagerPosition
     * stays 0 without arguments.
     */
    protected void initColumnArgs() {
        columnId = parseColumnId();
        columnName = parseColumnName();
        accountId = DiscoverConfig.getExtraOverride();
        if (getArguments() != null) {
            pagerPosition = getArguments().getInt("positionInPager");
        }
        setLogSuffix("_" + columnId + "_" + columnName);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run before super.onCreate so the base "onCreate" log and later messages use the
        // suffixed tags.
        initColumnArgs();
        super.onCreate(savedInstanceState);
        // Paired with the removal in onDestroy; notices under this key reach onListenerChange.
        Support.getInstance().getCacheProvider().addListener("key_read_action", this);
    }

    @Override
    public void onDestroy() {
        Support.getInstance().getCacheProvider().removeListener("key_read_action", this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The helpers are torn down before the base view teardown.
        refreshHelper.onDestroyView();
        feedHelper.onDestroy();
        super.onDestroyView();
    }

    @Override
    public boolean onEvent(int eventName, IEventData data) {
        // Events 101 and 102 are handled but return false, so sendEventWithData still passes them
        // on to the activity; 107 is consumed whenever canRefreshOnEvent is true.
        switch (eventName) {
            case 101:
                onMainTabChanged(((StringEventData) data).getData());
                return false;
            case 102:
                onNewsPagerTabChanged(pagerPosition == ((IntEventData) data).getData());
                return false;
            case 107:
                return canRefreshOnEvent();
            default:
                return super.onEvent(eventName, data);
        }
    }

    @Override
    public void onListenerChange(String tag, int oldMode, int newMode, Object extra) {
        super.onListenerChange(tag, oldMode, newMode, extra);
        // The base handling runs first, and a non-null extra under "key_read_action" is then
        // passed on as a ReadStatusBean.
        if ("key_read_action".equals(tag) && extra != null) {
            onReadStatusChanged((ReadStatusBean) extra);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        refreshHelper.onPause();
        feedHelper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshHelper.onResume();
        feedHelper.onResume();
    }

    @Override
    protected void onUserVisibleHintChanged(boolean isVisibleToUser) {
        super.onUserVisibleHintChanged(isVisibleToUser);
        refreshHelper.onUserVisibleHintChanged(isVisibleToUser);
        feedHelper.setUserVisible(isVisibleToUser);
        // Stored last, after both helpers have been told, and used later by isReadyToLoad.
        this.visibleToUser = isVisibleToUser;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Re-reads the account so isSameAccount compares against the account current when the view
        // was built.
        accountId = DiscoverConfig.getExtraOverride();
        columnDetail = parseColumnDetail();
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public boolean requestData(boolean isRefresh) {
        // A refresh maps to AUTO_REFRESH when a reload was requested and to MANUAL_REFRESH
        // otherwise; a non-refresh maps to LOAD_MORE.
        FeedNetRequestType requestType = isRefresh ? isReloadRequested() ? FeedNetRequestType.AUTO_REFRESH : FeedNetRequestType.MANUAL_REFRESH : FeedNetRequestType.LOAD_MORE;
        refreshHelper.requestFeed(requestType);
        return super.requestData(isRefresh);
    }

    @Override
    protected void setRefreshing3(boolean isRefreshing) {
        // The base refresh-state calls are routed through onRefreshStateChanged with an empty
        // trigger, which becomes "下拉" when reported.
        onRefreshStateChanged(isRefreshing,"");
    }

    @Override
    public String getPageName() {
        // For column id "5" this gives "list_5", which getTracker uses as the image session tag.
        return "list_" + getColumnId();
    }


}
