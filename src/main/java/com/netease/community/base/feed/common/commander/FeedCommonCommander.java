/*
 * Default commander for feed list pages: it wires use cases found on the interactor to one
 * another, turns local and network load results into list, footer, state-view and play updates,
 * and decides when loading starts. Setup runs in onCreateInteractor, onInitInteractor and
 * onInitView. The first load starts in onViewCreated if the page is visible or loadDataOnCreate is
 * true; otherwise it starts through checkToLoadOnUserVisible each time the page becomes visible
 * after its view exists. Local and network successes both funnel into onResponse, which drops
 * results while the fragment is not added.
 */
package com.netease.community.base.feed.common.commander;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.base.feed.NewsAppFeedFragment;
import com.netease.community.base.feed.common.interactor.FeedConfigUseCase;
import com.netease.community.base.feed.common.interactor.FeedGalaxyUseCase;
import com.netease.community.base.feed.common.interactor.FeedItemClickerUseCase;
import com.netease.community.base.feed.common.interactor.FeedListFooterViewUseCase;
import com.netease.community.base.feed.common.interactor.FeedListPlayUseCase;
import com.netease.community.base.feed.common.interactor.FeedListViewUseCase;
import com.netease.community.base.feed.common.interactor.FeedLoadLocalUseCase;
import com.netease.community.base.feed.common.interactor.FeedLoadDelegate;
import com.netease.community.base.feed.common.interactor.FeedLoadNetUseCase;
import com.netease.community.base.feed.common.interactor.FeedStateViewUseCase;
import com.netease.community.base.feed.constant.FeedNetRequestType;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.bean.ColumnRefreshTypeBean;
import com.netease.newsreader.search.SearchResponseBean;
import com.netease.newsreader.search.SearchStateEmptyViewUseCase;

import app.perf.PerfTracker;
import app.perf.TraceKeys;
import app.res.ResourceIds;
import app.header.model.FeedListConfig;
import app.viper.Interactor;
import app.viper.InteractorUseCase;

import feed.helper.FeedFooterBinder;
import feed.helper.FeedHelper;

import java.util.List;

import topbar.SectionBuilder;

import org.jetbrains.annotations.NotNull;

/**
 * 列表Fragment的通用Commander
 * <p>
 * 承接封装的内部交互，包括跟UseCase之间的交互
 * <p>
 * 默认负责首次加载数据的时机，
 * 故，代码上层可以不用重载onViewCreated或者onUserVisibleHintChanged两个方法。
 */
public class FeedCommonCommander extends BaseFeedCommander {

    /**
     * 用于延迟展示刷新后的提示
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * NewsAppFeedFragment looks up a public constructor with exactly this parameter by reflection,
     * so subclasses named in the arguments need the same signature.
     */
    public FeedCommonCommander(NewsAppFeedFragment fragment) {
        super(fragment);
    }

    /**
     * Builds the perf transaction name from the runtime class, so each subclass gets its own name.
     * Known class names map to fixed keys; any other name, e.g. a subclass called
     * VideoFeedCommander, falls through to page.feed.videofeedcommander.firstscreen. Renaming a
     * subclass therefore changes its key.
     */
    private String feedPerfName() {
        String name = getClass().getSimpleName();
        switch (name) {
            case "FeedCommonCommander":
                return "page.feed.common.firstscreen";
            case "SearchFeedCommander":
                return "page.feed.search.firstscreen";
            case "TopicChildFeedCommander":
                return "page.feed.topic.firstscreen";
            case "MainHomeChildTabCommander":
                return homeFeedName();
            case "MainPCChildTabCommander":
                return "page.feed.pc.firstscreen";
            case "HiveChildFeedListCommander":
                return "page.feed.hive.firstscreen";
        }
        return "page.feed." + name.toLowerCase() + ".firstscreen";
    }

    /**
     * All home child tabs share one class, so the columnId argument tells them apart. "follow"
     * gives the follow key; any other value, a null value or a missing bundle gives the discover
     * key.
     */
    private String homeFeedName() {
        Bundle bundle = getArguments();
        String id = bundle == null ? null : bundle.getString("columnId");
        return "follow".equals(id) ? "page.feed.follow.firstscreen" : "page.feed.discover.firstscreen";
    }

    @Override
    public SectionBuilder createTopBar() {
        // Returning null leaves the hosting fragment without a top bar. Subclasses override this
        // to supply one.
        return null;
    }

    /**
     * 生成为Adapter绑定监听及列表底参数的帮助类
     */
    protected FeedFooterBinder generateFeedAdapterThroughUCHelper(@NotNull Interactor provider) {
        // Subclasses may return a different binder. onInitInteractor calls bindListener and then
        // bindFooterParams on whatever is returned.
        return new FeedFooterBinder(provider);
    }

    /**
     * 当前列表是否对用户可见
     */
    protected final boolean isCurrentFeedVisible() {
        // Both conditions must hold: the page is user-visible, and FeedHelper finds the
        // configuration unchanged for this commander.
        return isUserVisible() && FeedHelper.isSameConfiguration(this);
    }

    /**
     * 是否在onViewCreated时直接加载数据
     */
    protected boolean loadDataOnCreate() {
        // With the default false, loading waits for visibility. Returning true starts the first
        // load in onViewCreated even while hidden, and stops onUserVisibleHintChanged from loading
        // again.
        return false;
    }

    @Override
    protected void onCreateInteractor(@NotNull Interactor provider) {
        // The configuration use case is optional. When it is present, its default config is
        // applied before the list view gets its config below.
        FeedConfigUseCase configUseCase = (FeedConfigUseCase) provider.findUseCase("Configuration");
        if (configUseCase != null) configUseCase.initDefaultConfig().run();
        // An empty anonymous FeedListConfig subclass, so the list runs on FeedListConfig's own
        // defaults.
        provider.requestUseCase(FeedListViewUseCase.class, uc -> uc.getParams().setConfig(new FeedListConfig() {
        }));
    }

    @Override
    public boolean onEvent(int id, IEventData data) {
        // Id 100 passes the refresh type to onSameMainTabSelected, using the literal "底部TAB" when
        // the data is not a ColumnRefreshTypeBean. Id 107 goes to onBackPressBeforeExit. A true
        // result consumes the event in the hosting fragment; any other id falls through to the
        // base commander.
        switch (id) {
            case 100:
                return FeedHelper.onSameMainTabSelected(this, data instanceof ColumnRefreshTypeBean ? ((ColumnRefreshTypeBean) data).getRefreshType() : "底部TAB");
            case 107:
                return FeedHelper.onBackPressBeforeExit(this, getArguments());
        }
        return super.onEvent(id, data);
    }

    /**
     * 初始化交互，交互的初始化，发起UseCase生命周期也可以在这个方法进行
     */
    @Override
    protected void onInitInteractor(@NotNull Interactor provider) {
        //在 Interactor 初始化，进行 Footer 绑定
        provider.requestUseCase(FeedListFooterViewUseCase.class,
                uc -> uc.getParams().setBindCallback((holder, data) -> FeedHelper.checkLoadMore(FeedCommonCommander.this)));

        // Local results go through onLocalResponse. Local load failures are ignored.
        provider.createUseCase(FeedLoadLocalUseCase.class, new UseCase.UseCaseCallback<FeedLoadLocalUseCase.ResponseValues>() {
            @Override
            public void onSuccess(FeedLoadLocalUseCase.ResponseValues value) {
                onLocalResponse(value);
            }

            @Override
            public void onError() {

            }
        });

        // Network loading is wired only when a LoadNet use case exists; without one, no network
        // callback is set here.
        FeedLoadDelegate delegate = (FeedLoadDelegate) provider.findUseCase("LoadNet");
        if (delegate != null) {
            // Runs on each network response before the callback. The items pass through
            // FeedHelper.processListData with the request type and arguments, and the processed
            // list is wrapped back into a response. A null response stays null.
            delegate.setDataProcessor((requestType, responseBean) -> {
                if (responseBean == null) return null;
                List<NewsItemBean> processedList = FeedHelper.processListData(this, requestType, getArguments(), responseBean.getItems());
                return FeedLoadNetUseCase.generateResponseBean(responseBean, processedList);
            });
            delegate.setUseCaseCallBack(new UseCase.UseCaseCallback<FeedLoadNetUseCase.ResponseValues>() {
                @Override
                public void onSuccess(FeedLoadNetUseCase.ResponseValues value) {
                    // A value flagged as an error goes to onError with its refresh flag and Volley
                    // error. Anything else, including null, goes to onNetResponse, which ignores
                    // null.
                    if (value != null && value.isError()) FeedCommonCommander.this.onError(value.isRefresh(), value.getVolleyError());
                    else onNetResponse(value);
                }

                @Override
                public void onError() {

                }
            });
        }

        // 为点击设置列表来源
        FeedGalaxyUseCase galaxyUseCase = (FeedGalaxyUseCase) provider.findUseCase("ListGalaxy");
        // The click use case gets its page source only when both use cases exist.
        FeedItemClickerUseCase clickerUseCase = (FeedItemClickerUseCase) provider.findUseCase("ItemClicker");
        if (clickerUseCase != null && galaxyUseCase != null) {
            clickerUseCase.getParams().setPageSource(galaxyUseCase.getListGalaxy());
        }
        //为 Adapter IHolderListener 进行绑定
        generateFeedAdapterThroughUCHelper(provider).bindListener().bindFooterParams();
    }

    @Override
    public void onInitView(View view) {
        super.onInitView(view);
        // The clicker's page config comes from the ListPlay use case's video controller. Pages
        // without ListPlay skip this step.
        FeedListPlayUseCase useCase = (FeedListPlayUseCase) getInteractor().findUseCase("ListPlay");
        if (useCase != null) {
            getInteractor().requestUseCase(FeedItemClickerUseCase.class, uc -> uc.getParams().setPageConfig(useCase.getVideoController()));
        }
    }

    /**
     * Every network failure shows a toast and ends the pull-refresh. A failed load-more (asRefresh
     * false) sets the footer to RETRY. The ERROR state view appears only when the list is empty,
     * so an existing list stays visible after a failed refresh.
     */
    protected void onError(boolean asRefresh, VolleyError volleyError) {
        ToastUtils.showToastFromRes(getContext(), ResourceIds.net_err);
        FeedHelper.refreshPullRefresh(this, false, true, false, true);
        if (!asRefresh) {
            FeedHelper.setFooterState(this, FeedListFooterViewUseCase.FooterState.RETRY);
        }
        if (FeedHelper.isListEmpty(this)) {
            FeedHelper.setStateView(this, FeedStateViewUseCase.StateViewType.ERROR);
        }
    }

    /**
     * Cached data is shown with isNet false and no request type. When loadOrUpdateLocal returns
     * false, the pull-refresh indicator is ended here.
     */
    protected void onLocalResponse(FeedLoadLocalUseCase.ResponseValues value) {
        if (value != null) {
            onResponse(false, null, value.getDataList());
            if (!FeedHelper.loadOrUpdateLocal(this, value.getDataList())) {
                FeedHelper.refreshPullRefresh(this, false, true, false, true);
            }
        }
    }

    protected void onNetResponse(FeedLoadNetUseCase.ResponseValues value) {
        if (value != null) {
            final List<NewsItemBean> data = value.getNewsList();
            InteractorUseCase stateViewUseCase = getInteractor().findUseCase("StateView");
            // Search pages only: hot words from a search response go to the empty-state view
            // before onResponse updates that view.
            if (stateViewUseCase instanceof SearchStateEmptyViewUseCase && value.getResponseBean() instanceof SearchResponseBean) {
                ((SearchStateEmptyViewUseCase) stateViewUseCase).getParams().setHotWords(((SearchResponseBean) value.getResponseBean()).getHotwords());
            }
            onResponse(true, value.getRequestType(), data);
            // Only refreshes lead to a prompt. Load-more results stop after onResponse.
            if (FeedNetRequestType.isRefresh(value.getRequestType())) {
                // Captured as a final value for the delayed runnable. A null response bean gives
                // an empty prompt.
                final String prompt = value.getResponseBean() == null ? "" : value.getResponseBean().getPrompt();
                final NewsItemBean headArticle = DataUtils.getItemData(data, 0);
                FeedHelper.refreshPullRefresh(this, false, true, false, true);
                // The prompt is shown 260 ms later, and only if the state view is GONE at that
                // moment. It is skipped whenever a state view such as loading or error is showing.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InteractorUseCase suc = getInteractor().findUseCase("StateView");
                        if (suc instanceof FeedStateViewUseCase && ((FeedStateViewUseCase) suc).getRequestValues() == FeedStateViewUseCase.StateViewType.GONE) {
                            // Fallback order: the response's prompt if non-empty, else the first
                            // item's prompt, else "". For example, an empty response prompt with a
                            // first item whose prompt is set shows that item's prompt.
                            FeedHelper.showPrompt(FeedCommonCommander.this, true, TextUtils.isEmpty(prompt) ? (headArticle == null ? "" : headArticle.getPrompt()) : prompt,
                                    Core.context().getString(ResourceIds.biz_motif_my_tab_valid_response));
                        }
                    }
                }, 260);

            }
        }
    }

    protected void onResponse(boolean isNet, FeedNetRequestType requestType, List<NewsItemBean> dataList) {
        // Results that arrive while the fragment is not added are dropped here, so FeedHelper is
        // not called for that page.
        if (getFragment() != null && getFragment().isAdded()) {
            // Order of steps: list data first, then the footer and the empty-state view, then the
            // network-only steps, and the play state last.
            FeedHelper.updateListData(this, isNet, requestType, dataList);
            FeedHelper.updateFooterState(this, isNet, requestType, dataList, getArguments());
            FeedHelper.updateStateViewWithEmpty(this, isNet, DataUtils.valid(dataList));
            // Default dispatch and detail prefetch run only for network data, never for the cached
            // list.
            if (isNet) {
                FeedHelper.dispatchDefault(this);
                FeedHelper.requestPrefetchDetail(this, dataList);
            }
            FeedHelper.updatePlayOnResponse(this, isNet, FeedNetRequestType.isRefresh(requestType));
        }
    }

    /**
     * 可见时进行首次加载数据管理
     */
    @Override
    public void onUserVisibleHintChanged(boolean isVisibleToUser) {
        super.onUserVisibleHintChanged(isVisibleToUser);
        // A visible hint that arrives before the view exists is left to onViewCreated, which
        // checks isUserVisible itself.
        if (isVisibleToUser && getFragment() != null && getFragment().isViewCreated() && !loadDataOnCreate()) {// onViewCreated方法已经加载了数据
            checkToLoadOnUserVisible();
        }
    }

    /**
     * 在 onViewCreated 阶段开始首屏性能采集
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // LOADING is set before any request, so the page shows a loading view even while it waits
        // to become visible.
        FeedHelper.setStateView(this, FeedStateViewUseCase.StateViewType.LOADING);
        if (isUserVisible() || loadDataOnCreate()) {
            // The perf transaction is keyed by feedPerfName and the interactor, and starts right
            // before the first load so that it covers that load.
            PerfTracker.startTransaction(feedPerfName(), TraceKeys.feedKey(getInteractor()));
            FeedHelper.loadDataForFirstTime(this);
        }
    }

    /**
     * Override point for the load triggered by visibility. The default defers to
     * FeedHelper.loadDataOnUserVisible.
     */
    protected void checkToLoadOnUserVisible() {
        FeedHelper.loadDataOnUserVisible(this);
    }
}
