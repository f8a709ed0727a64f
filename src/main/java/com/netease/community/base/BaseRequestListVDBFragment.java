/*
 * Base fragment for a paged, pull-to-refresh list. It owns a RecyclerView taken from a
 * PullRefreshRecyclerView, a ListAdapter2 for items, header and footer, and an optional header
 * adapter joined to it through a ConcatAdapter. onCreate builds and wires the adapter, and
 * onViewReady attaches it. initLoadData or a visibility change then calls firstLoad, which feeds
 * onDataLoaded and may start a refresh. Requests go through refreshData, whose loading flags
 * refuse a second request of the same kind. Results from onSuccess2 and onCacheResult both go to
 * updateViewState, which binds data, sets the footer and moves pageIndex.
 */
package com.netease.community.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.ui.pullrefresh.AbsPullRefreshLayout;
import com.netease.newsreader.chat.base.list.FooterData;
import com.netease.newsreader.chat.base.list.FooterState;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController;
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;
import com.netease.newsreader.common.xray.XRay;

import app.card.holder.BaseViewHolder;
import app.card.holder.OnItemEventListener;
import adapter.EmojiBaseAdapter;
import adapter.ListAdapter2;
import app.net.volley.BaseRequest;
import app.net.volley.CancelCallback;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.theme.ThemeRefreshable;
import app.theme.ThemeSetter;
import glide.mediastore.ImageSession;
import news.list.AsyncLoader;

/**
 * T is the item type bound by BaseViewHolder<T>, D the response data, HD the header data and DB
 * the view binding passed to the parent fragment.
 */
public abstract class BaseRequestListVDBFragment<T, D, HD, DB extends ViewDataBinding>
        extends BaseRequestVDBFragment<D, DB> implements AbsPullRefreshLayout.RefreshListener, BaseViewHolder.OnItemLongClickListener<T>,
        OnItemEventListener<T>, EmojiBaseAdapter.ListAdapterCallback<HD, T, FooterData>, BaseRequest.ResponseTransformer<D> {
    private RecyclerView recyclerView;
    private RecyclerView.Adapter headerAdapter;
    private ConcatAdapter concatAdapter;
    private ListAdapter2<T, HD> dataAdapter;
    private PullRefreshRecyclerView pullRefreshRecyclerView;
    /**
     * Current page number, where 0 is the first page. It is saved under LOAD_PAGE_INDEX and
     * restored in onCreate. onLoadStart resets it on a refresh, and updateViewState moves it after
     * a cache result.
     */
    private int pageIndex;
    /**
     * The pageIndex value captured by the last refresh in onLoadStart. updateViewState puts
     * pageIndex back to it when a cache result reports no more data.
     */
    private int lastPageIndex;
    /**
     * Set by reloadOnEmptyClick and startRefresh. It is cleared by updateViewState after a cache
     * result, and by onLoadStart when a refresh moves pageIndex from below 1 to 1.
     */
    private boolean needReload;
    /**
     * True while a request started with refreshData(true) is pending. resetLoadingFlag(true)
     * clears it on a result, an error or a cancel.
     */
    private boolean isLoadingRefresh;
    /**
     * True while a request started with refreshData(false) is pending. resetLoadingFlag(false)
     * clears it.
     */
    private boolean isLoadingMore;
    /**
     * Stays true until firstLoad runs. onUserVisibleHintChanged uses it to choose between
     * firstLoad and loadWhenUserVisible.
     */
    private boolean isFirstLoad = true;
    /**
     * When true, initLoadData runs firstLoad without checking getUserVisibleHint.
     */
    private boolean loadWhenVisible = false;

    @Override
    protected void onApplyTheme(@NonNull ThemeSetter setter, View container) {
        super.onApplyTheme(setter, container);
        // getItemAdapter returns the header view holder, so this refreshes the header's theme only
        // when that holder is ThemeRefreshable. The instanceof check also skips null.
        if (getItemAdapter() instanceof ThemeRefreshable) {
            ((ThemeRefreshable) getItemAdapter()).refreshTheme();
        }
        if (pullRefreshRecyclerView != null) {
            pullRefreshRecyclerView.applyTheme(setter);
        }
    }

    /**
     * The tracker's image worker is paused only in SCROLL_STATE_SETTLING and resumed for every
     * other state. A null tracker is skipped. dy is the last vertical delta recorded by the scroll
     * listener set in onViewReady.
     */
    protected void onScrollStateChange(int newState, int dy) {
        NTLog.d(getLogTag(), "Glide onScrollStateChanged newState:" + newState);
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            pauseAdapterImages(getTracker());
        } else {
            resumeAdapterImages(getTracker());
        }
    }

    /**
     * 当RecyclerView的内容发生滚动的时候的处理.
     *
     * @param dy 如果dy>0, 表示手向上滑动(view内部的内容向下移动); dy<0, 表示手向做下滑动(view内部的内容向上下移动).
     */
    protected void onListScrolled(RecyclerView recyclerView, int dy) {

    }

    /**
     * 获取Adapter
     */
    protected abstract ListAdapter2<T, HD> createCustomAdapter();

    /**
     * Chooses the footer that bindData shows for this response: true gives a loading footer, false
     * gives a "no more" footer.
     */
    protected abstract boolean shouldShowLoadingFooter(D data);

    /**
     * 处理是否还有更多数据
     */
    protected abstract boolean hasMoreData(D data);

    /**
     * 绑定数据
     */
    protected abstract void bindAdapter(ListAdapter2<T, HD> adapter, D data, boolean isAppend, boolean isClearData);

    /**
     * Identity transform: every response passes through unchanged whatever the requestId.
     */
    @Override
    public D transform(int requestId, D data) {
        return data;
    }

    /**
     * 是否需要执行bindData
     *
     * @param isRefresh 刷新或者加载更多
     * @param isAppend  数据需要追加(即非第一页数据)
     * @param data      返回的数据
     */
    protected boolean shouldRefreshData(boolean isRefresh, boolean isAppend, D data) {
        // Binding is skipped only for a first-page refresh that reports no more data. Results from
        // onSuccess2 and appended pages always bind.
        return !isRefresh || !isAppend || hasMoreData(data);
    }

    /**
     * Final success path. With isRefresh false, resetRefreshState ends loading only for non-null
     * data. updateViewState then binds with isAppend true and leaves pageIndex, needReload and the
     * loading flags untouched.
     */
    @Override
    public final void onSuccess2(D data) {
        resetRefreshState(false, data);
        updateViewState(false, true, data);
    }

    /**
     * 数据重置之后回调
     *
     * @param data 数据重置的数据
     */
    protected void updateAdapter(boolean isAppend, D data) {
        if (isAppend && getAdapter2() != null) {
            // The isAppend value here is updateViewState's isLoadMore, so the empty view is updated
            // only for those results.
            setEmptyLoading(getAdapter2().isDataEmpty());
        }
    }

    /**
     * 是否为第一页, 第一页页号为0
     */
    public boolean isFirstPage() {
        return pageIndex == 0;
    }

    /**
     * 是否需要刷新
     */
    public boolean isNeedReload() {
        return needReload;
    }

    @Override
    protected void initLoadData() {
        // When a presenter exists, XRay is bound to the RecyclerView and tracker before any load
        // starts.
        if (getXrayPresenter() != null) {
            getXrayPresenter().setup(XRay.newListAdapterBuilder(getRecyclerView(), getTracker()));
        }
        // shouldLoadOnCreate gates both cases. A fragment that is not yet visible and has
        // loadWhenVisible false waits for onUserVisibleHintChanged to call firstLoad.
        if (shouldLoadOnCreate()) {
            if (loadWhenVisible) {
                firstLoad();
            } else if (getUserVisibleHint()) {
                firstLoad();
            }
        }
    }

    @Override
    public void onFooterClick(BaseViewHolder<FooterData> holder, FooterData data) {
        // Posting defers loadMore to a later pass of the main message queue instead of running it
        // inside the click dispatch. With no RecyclerView the click does nothing.
        View view = this.recyclerView;
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    loadMore();
                }
            });
        }
    }

    /**
     * 第一次加载数据(调用之前，用户可能已经可见)
     */
    protected void firstLoad() {
        NTLog.i(getLogTag(), "loadForFirstTime " + this);
        // Cleared before loading, so later visibility changes go to loadWhenUserVisible whatever
        // the outcome of this load.
        isFirstLoad = false;
        // When the cache strategy allows refresh, requestWithCallback hands its result to
        // onDataLoaded. Otherwise onDataLoaded is called with null.
        if (getCacheStrategy().isRefreshAllowed()) {
            requestWithCallback(new AsyncLoader.ResultCallback<D>() {
                @Override
                public void onResult(D result) {
                    onDataLoaded(result);
                }
            });
        } else {
            onDataLoaded(null);
        }
    }

    @Override
    public void onHeaderClick(BaseViewHolder<HD> holder, HD data) {
    }

    /**
     * Called by the error view button. It marks a reload and requests the first page through the
     * refresh path.
     */
    protected void reloadOnEmptyClick() {
        needReload = true;
        refreshData(true);
    }

    /**
     * Requests the next page only when the adapter reports it can load more. refreshData(false)
     * still refuses it if a load-more is already pending.
     */
    protected void loadMore() {
        if (dataAdapter != null && dataAdapter.canLoadMore()) {
            refreshData(false);
        }
    }

    /**
     * 非第一次加载时, 由{@link #onUserVisibleHintChanged}触发调用
     */
    protected void loadWhenUserVisible() {
        NTLog.i(getLogTag(), "loadOnUserVisible " + this);
        // On later visibility only an expired cache causes a refresh. Otherwise the shown data is
        // kept.
        if (getCacheStrategy().isExpired()) {
            startRefresh();
        }
    }

    @Override
    public void onRefresh(boolean isHead) {
        refreshData(true);
    }

    @Override
    public boolean refreshData(boolean isAppend) {
        NTLog.i(getLogTag(), "loadNetData isRefresh:" + isAppend + ";mIsLoadingRefresh:" + isLoadingRefresh + ";mIsLoadingMore:" + isLoadingMore);
        if ((isAppend && isLoadingRefresh) || (!isAppend && isLoadingMore)) {
            return false;
        }
        boolean addSuccess = super.refreshData(isAppend);
        if (addSuccess) {
            if (isAppend) {
                isLoadingRefresh = true;
            } else {
                isLoadingMore = true;
            }
        } else {
            NTLog.e(getLogTag(), "loadNetData addRequestFail,check request and net!");
        }
        return addSuccess;
    }

    @Override
    protected void onUserVisibleHintChanged(boolean isVisibleToUser) {
        super.onUserVisibleHintChanged(isVisibleToUser);
        // Acts only when the fragment becomes visible and viewCreated is set. Becoming hidden
        // triggers nothing here.
        if (isVisibleToUser && viewCreated) {
            //针对只需要在第一次可见时候加载数据的页面，在第一次加载中处理加载事项
            if (isFirstLoad) {
                if (shouldLoadOnCreate()) {
                    firstLoad();
                }
            } else {//对于第一次已经加载的页面，第二次开始加载事项单独处理
                loadWhenUserVisible();
            }
        }
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Consumes the action bar click by scrolling the list back to position 0.
     */
    @Override
    public boolean onActionBarClick() {
        scrollToTop();
        return true;
    }

    @Override
    public void onRefreshPrepare() {
    }

    @Override
    public void onItemBound(BaseViewHolder<T> holder, int position) {
    }

    @Override
    public void onItemClick(BaseViewHolder<T> holder, int position) {
    }

    /**
     * Item-based click hook. The listener set in onCreate routes adapter item clicks here with the
     * holder's data, not to the position-based onItemClick above.
     */
    public void onItemClick(BaseViewHolder<T> holder, T item) {
    }

    @Override
    public void onItemChildEvent(BaseViewHolder<T> holder, Object event, int position) {
    }

    @Override
    public boolean onItemLongClick(BaseViewHolder<T> holder, T item) {
        return false;
    }

    /**
     * Clears the footer, header and items, then shows the empty view. With no adapter, only the
     * empty view is shown.
     */
    public void clearData() {
        if (getAdapter2() != null) {
            getAdapter2().hideFooter();
            getAdapter2().setHeaderData(null);
            getAdapter2().setItems(null, true);
        }
        setEmptyLoading(true);
    }

    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 保存当前页号
     *
     * @param outState 保存界面状态的Bundle
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreate.
        outState.putInt("LOAD_PAGE_INDEX", pageIndex);
    }

    /**
     * 用于处理空状态或者错误状态下的按钮事件，当前默认的是重新加载内容.
     * 如果不想到用，请重写此方法即可.
     */
    @Override
    protected StateViewController createErrorView(ViewStub stubView) {
        // Error view whose button calls reloadOnEmptyClick, which sets needReload and refreshes
        // the first page.
        return new StateViewController(stubView, DrawableIds.news_base_empty_error_net_img,
                ResourceIds.news_base_empty_error_net_title,
                ResourceIds.news_base_empty_error_net_btn_text, new StateViewController.StateClickAdapter() {
            @Override
            public void onButtonClick(View view) {
                reloadOnEmptyClick();
            }
        });
    }

    @Override
    protected void onViewReady(View contentView) {
        super.onViewReady(contentView);
        // The layout must contain a PullRefreshRecyclerView with id list, or the next line fails.
        // dataAdapter already exists from onCreate. setupConcatAdapter replaces it with a
        // ConcatAdapter only when a header adapter exists.
        this.pullRefreshRecyclerView = (PullRefreshRecyclerView) contentView.findViewById(ViewIds.list);
        this.recyclerView = pullRefreshRecyclerView.getRecyclerView();
        this.recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(dataAdapter);
        this.recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Last vertical delta seen by onScrolled, handed to onScrollStateChange on each state
            // change.
            int dy;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                onScrollStateChange(newState, dy);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Passes the fragment's recyclerView field, the list this listener is attached to.
                onListScrolled(BaseRequestListVDBFragment.this.recyclerView, dy);
                this.dy = dy;
            }
        });

        this.pullRefreshRecyclerView.setOnRefreshListener(this);
        setupConcatAdapter(true);
    }

    /**
     * Default vertical linear layout. An override that returns a manager which is not a
     * LinearLayoutManager makes scrollToPosition do nothing.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(RecyclerView.VERTICAL);
        return lm;
    }

    public ListAdapter2<T, HD> getAdapter2() {
        return dataAdapter;
    }

    @Override
    public void onTranslationChanged(float step) {

    }

    @Override
    protected int getLayoutId3() {
        return AppLayouts.na_fragment_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no saved state, pageIndex keeps its default 0, the first page.
        if (savedInstanceState != null) {
            pageIndex = savedInstanceState.getInt("LOAD_PAGE_INDEX");
        }
        // The adapter and its listeners are built here, before onViewReady attaches the adapter to
        // the RecyclerView. Its callback, long-click and event listeners are this fragment.
        dataAdapter = createAdapter();
        headerAdapter = createHeaderAdapter();
        dataAdapter.setCallback(this);
        //设置底部点击监听
        dataAdapter.setOnFooterEventListener(new OnItemEventListener<FooterData>() {
            @Override
            public void onItemClick(BaseViewHolder<FooterData> holder, int position) {
                onFooterRetry(holder == null ? null : holder.getData2());
            }

            @Override
            public void onItemChildEvent(BaseViewHolder<FooterData> holder, Object event, int position) {

            }
        });
        //设置item点击监听
        dataAdapter.setOnItemClickListener(new OnItemEventListener<T>() {
            @Override
            public void onItemClick(BaseViewHolder<T> holder, int position) {
                BaseRequestListVDBFragment.this.onItemClick(holder, holder == null ? null : holder.getData2());
            }

            @Override
            public void onItemChildEvent(BaseViewHolder<T> holder, Object event, int position) {

            }
        });
        dataAdapter.setOnItemLongClickListener(this);
        dataAdapter.setOnItemEventListener(this);
        onAdapterReady(dataAdapter);
    }

    /**
     * Hook called at the end of onCreate, once the adapter is fully wired.
     */
    protected void onAdapterReady(@NonNull ListAdapter2 adapter) {

    }

    /**
     * Only a footer whose value is RETRY retries. It switches to the loading footer first, then
     * calls loadMore, which still checks canLoadMore and the pending flag.
     */
    protected void onFooterRetry(FooterData footerData) {
        if (footerData != null && footerData.getValue() == FooterState.RETRY) {
            dataAdapter.showFooterLoading();
            loadMore();
        }
    }

    /**
     * 创建Adapter
     */
    private ListAdapter2 createAdapter() {
        // A null from createCustomAdapter falls back to a plain adapter whose holders inflate the
        // platform activity_list_item layout.
        ListAdapter2<T, HD> adapter = createCustomAdapter();
        return adapter != null ? adapter : new ListAdapter2<T, HD>(getTracker()) {
            @Override
            public BaseViewHolder<T> onCreateViewHolder(ImageSession tracker, ViewGroup container, int viewType) {
                return new BaseViewHolder<T>(tracker, container, android.R.layout.activity_list_item) {
                };
            }
        };
    }

    private void pauseAdapterImages(ImageSession tracker) {
        if (tracker != null) {
            tracker.getImageWorker().pause();
        }
    }

    private void resumeAdapterImages(ImageSession tracker) {
        if (tracker != null) {
            tracker.getImageWorker().resume();
        }
    }

    /**
     * Returns dataAdapter's header view holder, or null before onCreate builds the adapter.
     */
    public BaseViewHolder<HD> getItemAdapter() {
        if (dataAdapter == null) return null;
        return dataAdapter.getHeaderHolder();
    }

    /**
     * The default of no header adapter keeps dataAdapter as the RecyclerView's direct adapter.
     */
    protected RecyclerView.Adapter createHeaderAdapter() {
        return null;
    }

    /**
     * Does nothing without a header adapter. With setIsolateViewTypes(false) both child adapters
     * share view type ids, so a type id must mean the same view in either adapter. needHeader true
     * puts the header adapter before the items, and onViewReady passes true.
     */
    private void setupConcatAdapter(boolean needHeader) {
        if (headerAdapter == null) {
            return;
        }
        ConcatAdapter.Config config = new ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build();
        concatAdapter = new ConcatAdapter(config);
        if (needHeader) {
            concatAdapter.addAdapter(headerAdapter);
            concatAdapter.addAdapter(dataAdapter);
        } else {
            concatAdapter.addAdapter(dataAdapter);
            concatAdapter.addAdapter(headerAdapter);
        }
        getRecyclerView().setAdapter(concatAdapter);
    }

    /**
     * When the list has items and pull is enabled, this sets the pull view's refreshing state
     * instead of calling refreshData directly. An empty list or disabled pull requests the first
     * page at once.
     */
    private void startRefresh() {
        needReload = true;
        if (!getAdapter2().isDataEmpty() && pullRefreshRecyclerView != null && pullRefreshRecyclerView.isPullEnabled()) {
            setRefreshing2(true);
        } else {
            refreshData(true);
        }
    }

    private void resetRefreshState(boolean isRefresh, D response) {
        // A refresh result always ends the loading state. A result from onSuccess2 ends it only
        // when the data is not null.
        if (isRefresh) {
            updateLoadingState(false);
        } else if (response != null) {
            updateLoadingState(false);
        }
    }

    @Override
    protected void onLoadStart(boolean isRefresh, boolean isAppend) {
        if (getAdapter2() == null) {
            return;
        }
        // The local copy snapshots pageIndex before this call changes it, so the checks below see
        // the old value. Only a refresh saves the field, and updateViewState falls back to it.
        int lastPageIndex = this.pageIndex;
        if (isRefresh) {
            this.lastPageIndex = this.pageIndex;
            if (isAppend) {
                this.pageIndex = 0;
            } else if (lastPageIndex < 1) {
                this.pageIndex = 1;
                this.needReload = false;
            }
        }
        updateLoadingState(getAdapter2().isDataEmpty());
        setEmptyLoading(false);
        setErrorLoading(false);
    }

    @Override
    public void onError(boolean isRefresh, VolleyError error) {
        super.onError(isRefresh, error);
        resetLoadingFlag(isRefresh);
        if (pullRefreshRecyclerView != null) {
            setRefreshCompleted2(true);
        }
        if (!isRefresh && getAdapter2() != null) {
            getAdapter2().showFooterError();
        }
        setErrorLoading(getAdapter2() != null && getAdapter2().isDataEmpty());
    }

    /**
     * isRefresh true matches isLoadingRefresh, set by refreshData(true). false matches
     * isLoadingMore.
     */
    protected void resetLoadingFlag(boolean isRefresh) {
        if (isRefresh) {
            isLoadingRefresh = false;
        } else {
            isLoadingMore = false;
        }
    }

    public void setHeaderData(HD headerData) {
        if (dataAdapter == null) return;
        dataAdapter.setHeaderData(headerData);
    }

    /**
     * Ends loading, shows the empty view only for an empty list, and hides the error view. It does
     * nothing without an adapter.
     */
    protected void updateStatusViews() {
        if (getAdapter2() != null) {
            updateLoadingState(false);
            setEmptyLoading(getAdapter2().isDataEmpty());
            setErrorLoading(false);
        }
    }

    /**
     * Refreshes when isNullData reports no data, or when the privacy check passes and the cache is
     * expired. Otherwise the present data is kept and only the status views update.
     */
    protected void onDataLoaded(D response) {
        if (isNullData(response)) {
            startRefresh();
        } else if (isPrivacyGranted() && getCacheStrategy().isExpired()) {
            startRefresh();
        } else {
            updateStatusViews();
        }
    }

    private static boolean isPrivacyGranted() {
        return checkPrivacyGranted();
    }

    /**
     * Delegates to the SDK-enabled check. isPrivacyGranted is its only caller here.
     */
    private static boolean checkPrivacyGranted() {
        return com.netease.ASMPrivacyUtil.isSdkEnabled();
    }

    @Override
    protected void updateViewState(boolean isLoadMore, boolean isAppend, D response) {
        if (!isAdded()) {
            return;
        }
        if (isLoadMore) {
            getCacheStrategy().recordRefresh();
        }
        setRefreshCompleted2(isLoadMore);
        if (getAdapter2() != null) {
            bindAdapter(getAdapter2(), response, isAppend, isLoadMore);
            if (shouldRefreshData(isLoadMore, isAppend, response)) {
                // RecyclerView rejects adapter changes made during a layout pass, so bindData is
                // posted to run after the pass.
                if (recyclerView.isComputingLayout()) {
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            bindData(response);
                        }
                    });
                } else {
                    bindData(response);
                }
            }
            updateAdapter(isLoadMore, response);
        }
        if (isLoadMore) {
            resetLoadingFlag(isAppend);
            if (hasMoreData(response)) {
                pageIndex++;
            } else {
                pageIndex = lastPageIndex;
            }
            needReload = false;
        }
    }

    final public void setRefreshCompleted2(boolean isRefresh) {
        if (pullRefreshRecyclerView != null) pullRefreshRecyclerView.setRefreshCompleted(isRefresh);
    }

    /**
     * Only the footer changes here. Items are bound earlier by bindAdapter in updateViewState.
     */
    protected void bindData(D response) {
        if (getAdapter2() == null) {
            return;
        }
        if (isAutoLoadEnabled() && !getAdapter2().isDataEmpty()) {
            // shouldShowLoadingFooter true gives a loading footer and false gives a "no more"
            // footer. Both apply only while auto load is on and the list has items. Otherwise the
            // footer is hidden.
            if (shouldShowLoadingFooter(response)) {
                getAdapter2().showFooterLoading();
            } else {
                getAdapter2().showFooterNoMore();
            }
        } else {
            getAdapter2().hideFooter();
        }
    }

    /**
     * Returning false keeps the footer hidden in bindData.
     */
    protected boolean isAutoLoadEnabled() {
        return true;
    }

    @Override
    public void onCacheResult(boolean isFinish, D response) {
        resetRefreshState(true, response);
        updateViewState(true, isFinish, response);
    }

    @Override
    public final CancelCallback createRequestParams(boolean isAppend) {
        return new CancelCallback() {
            @Override
            public void onCancel(int code) {
                resetLoadingFlag(isAppend);
            }
        };
    }

    /**
     * Offset 0 aligns the item with the top edge. With no RecyclerView or a non-linear layout
     * manager, the list does not move.
     */
    public void scrollToPosition(int position) {
        if (recyclerView != null) {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, 0);
            }
        }
    }

    protected void setPullRefreshEnabled(boolean enable) {
        if (pullRefreshRecyclerView != null) {
            pullRefreshRecyclerView.setEnablePullRefresh(enable);
        }
    }

    public void setRefreshing2(boolean isRefresh) {
        if (pullRefreshRecyclerView != null) pullRefreshRecyclerView.setRefreshing(isRefresh);
    }

    /**
     * Read only in initLoadData, so it must be set before that call to have an effect.
     */
    public void setLoadWhenVisible(boolean loadWhenVisible) {
        this.loadWhenVisible = loadWhenVisible;
    }

    @Override
    public void onDestroy() {
        // The layout manager, adapter and view pool are detached from the list before
        // super.onDestroy runs.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(null);
            recyclerView.setAdapter(null);
            recyclerView.setRecycledViewPool(null);
        }
        super.onDestroy();
    }
}
