/*
 * Drives a pull-to-refresh RecyclerView list that is filled first from cache and then from paged
 * network requests. Subclasses supply the adapter and decide, from the response type D, whether a
 * page is usable and whether more pages follow. onCreate builds the adapter and wires its
 * listeners, and onViewReady attaches it to the list. loadInitialData or a visibility change then
 * triggers the first load, which reads the cache and lets handleData decide whether a network
 * request is needed. Cache and network results both pass through handleResult, which binds data,
 * sets the footer and tracks the page index, while separate refresh and load-more flags stop a
 * second request of the same kind until success, error or cancellation clears them.
 */
package com.netease.newsreader.common.base.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.VolleyError;
import com.netease.ASMPrivacyUtil;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.ui.pullrefresh.AbsPullRefreshLayout;
import com.netease.newsreader.chat.base.list.FooterData;
import com.netease.newsreader.chat.base.list.FooterState;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController;
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;
import com.netease.newsreader.common.xray.XRay;

import adapter.EmojiBaseAdapter;
import adapter.ListAdapter2;

import res.AppLayouts;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ViewIds;

import app.net.volley.BaseRequest;
import app.net.volley.CancelCallback;

import app.card.holder.BaseViewHolder;
import app.card.holder.OnItemEventListener;

import glide.mediastore.ImageSession;

import news.list.AsyncLoader;

import app.theme.ThemeRefreshable;
import app.theme.ThemeSetter;

public abstract class BaseRequestListFragment<T, D, HD> extends BaseRequestFragment<D> implements AbsPullRefreshLayout.RefreshListener, BaseViewHolder.OnItemLongClickListener<T>, OnItemEventListener<T>, EmojiBaseAdapter.ListAdapterCallback<HD, T, FooterData>, BaseRequest.ResponseTransformer<D> {
    /**
     * True until loadFirstTime runs; onDestroy sets it back so the next initial load is again
     * treated as the first one.
     */
    private boolean firstLoad = true;
    /**
     * When true, loadInitialData loads at once instead of waiting for the user-visible hint.
     */
    private boolean loadOnVisible = false;
    private ListAdapter2<T, HD> adapter;
    /**
     * Optional adapter from createHeaderAdapter; when present the list shows it ahead of the data
     * adapter through concatAdapter.
     */
    private RecyclerView.Adapter extraAdapter;
    private ConcatAdapter concatAdapter;

    private PullRefreshRecyclerView pullRefreshView;
    private RecyclerView recyclerView;

    /**
     * Page counter kept across saved state: set to 0 by a refresh and moved by network responses
     * in handleResult; prevPageIndex holds the value from before the latest network request so a
     * response without more data can restore it.
     */
    private int pageIndex;
    private int prevPageIndex;
    /**
     * Set when requestData accepts a request and cleared by setLoadingFlag, so refresh and
     * load-more each run once at a time without blocking each other.
     */
    private boolean refreshLoading;
    private boolean moreLoading;
    /**
     * Set by startLoad and retryLoad, cleared after each network response, and read through
     * isReloadRequested.
     */
    private boolean reloadRequested;

    public BaseViewHolder<HD> getHeaderHolder() {
        return adapter == null ? null : adapter.getHeaderHolder();
    }

    protected PullRefreshRecyclerView getPullRefreshView() {
        return pullRefreshView;
    }

    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    protected RecyclerView.Adapter createHeaderAdapter() {
        return null;
    }

    protected boolean isAutoLoadEnabled() {
        return true;
    }

    protected abstract ListAdapter2<T, HD> createDataAdapter();

    /**
     * findFirstVisiblePosition and findLastVisiblePosition only understand linear and
     * staggered-grid managers, so an override should return one of those.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        return layoutManager;
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);

        // The layout must contain a PullRefreshRecyclerView with this id; the adapter already
        // exists from onCreate, so it can be attached directly.
        pullRefreshView = view.findViewById(ViewIds.list);
        recyclerView = pullRefreshView.getRecyclerView();

        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // dy of the most recent onScrolled call, handed to onScrollStateChange so a subclass
            // can tell which way the list was moving when the state changed, e.g. 12 for a
            // downward scroll before it stopped.
            int lastDy;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                onScrollStateChange(newState, lastDy);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onListScrolled(BaseRequestListFragment.this.recyclerView, dy);
                lastDy = dy;
            }
        });
        pullRefreshView.setOnRefreshListener(this);

        // Replaces the adapter set above only when createHeaderAdapter returned one.
        setupConcatAdapter(true);
    }

    private void setupConcatAdapter(boolean beforeData) {
        if (extraAdapter == null) {
            return;
        }
        ConcatAdapter.Config config = new ConcatAdapter.Config.Builder()
                .setIsolateViewTypes(false)
                .build();
        concatAdapter = new ConcatAdapter(config);

        // beforeData is true for the only call here, which places the extra adapter's rows above
        // the data rows.
        if (beforeData) {
            concatAdapter.addAdapter(extraAdapter);
            concatAdapter.addAdapter(adapter);
        } else {
            concatAdapter.addAdapter(adapter);
            concatAdapter.addAdapter(extraAdapter);
        }

        getRecyclerView().setAdapter(concatAdapter);
    }

    protected void onListScrolled(RecyclerView recyclerView, int dy) {

    }

    protected void onScrollStateChange(int newState, int lastDy) {
        NTLog.d(getLogTag(), "Glide onScrollStateChanged newState:" + newState);
    }

    @Override
    protected void loadInitialData() {
        // The X-ray helper is set up on every call, before the first-load check.
        if (getXrayHelper() != null) {
            getXrayHelper().setup(XRay.newListAdapterBuilder(getRecyclerView(), getTracker()));
        }

        // Without loadOnVisible the first load waits for the visible hint;
        // onUserVisibleHintChanged performs the deferred load later.
        if (firstLoad && shouldLoadInitially()) {
            if (loadOnVisible) {
                loadFirstTime();
            } else {
                if (getUserVisibleHint()) {
                    loadFirstTime();
                }
            }
        }
    }

    protected void loadFirstTime() {
        NTLog.i(getLogTag(), "loadForFirstTime " + this);
        // Cleared before loading so a visibility change during the asynchronous cache read does
        // not start a second first load.
        firstLoad = false;

        if (getCacheStrategy().isRefreshAllowed()) {
            // The cache result, possibly null, goes through handleData to choose between a network
            // request and the cached view.
            loadDataWithCallback(new AsyncLoader.ResultCallback<D>() {
                @Override
                public void onResult(D data) {
                    handleData(data);
                }
            });
        } else {
            // Without a cache, hasUsablePage receives null.
            handleData(null);
        }
    }

    protected void handleData(D data) {
        // Subclasses answer hasUsablePage with whether the data holds a usable page, so data
        // without one (no cache gives null) is asked for.
        boolean needsRequest = !hasUsablePage(data);
        if (needsRequest) {
            startLoad();
        } else if (isPrivacyAllowed() && getCacheStrategy().isExpired()) {
            startLoad();
        } else {
            finishWithoutData();
        }
    }

    protected void loadOnUserVisible() {
        NTLog.i(getLogTag(), "loadOnUserVisible " + this);
        // Later visits reload only when the cache strategy reports the data as expired.
        if (getCacheStrategy().isExpired()) {
            startLoad();
        }
    }

    @Override
    protected void onUserVisibleHintChanged(boolean isVisibleToUser) {
        super.onUserVisibleHintChanged(isVisibleToUser);
        // The viewCreated check keeps visibility changes that arrive before onViewReady from
        // touching the list.
        if (isVisibleToUser && viewCreated) {
            if (firstLoad) {
                if (shouldLoadInitially()) {
                    loadFirstTime();
                }
            } else {
                loadOnUserVisible();

            }
        }
    }

    @Override
    protected int getLayoutId3() {
        return AppLayouts.na_fragment_list;
    }

    protected abstract boolean hasUsablePage(D data);

    protected abstract boolean hasMoreData(D data);

    private static boolean isPrivacyAllowed() {
        return hasPrivacyPermission();
    }

    private static boolean hasPrivacyPermission() {
        return ASMPrivacyUtil.isSdkEnabled();
    }

    /**
     * Prepares page index and view states before a request starts.
     */
    @Override
    protected void prepareLoad(boolean isNetRequest, boolean isRefresh) {
        // Cache loads leave both indexes alone. Example: a refresh with pageIndex 3 gives
        // prevPageIndex 3 and pageIndex 0; load-more with pageIndex 0 gives 1; load-more with
        // pageIndex 2 leaves 2 until the response arrives.
        if (getAdapter() == null) {
            return;
        }
        if (isNetRequest) {
            prevPageIndex = pageIndex;
            if (isRefresh) {
                pageIndex = 0;
            } else if (prevPageIndex < 1) {
                pageIndex = 1;
                reloadRequested = false;
            }
        }
        // updateViewState receives whether the list is empty, and the empty and error views stay
        // hidden until a result or error arrives.
        updateViewState(getAdapter().isDataEmpty());
        updateEmptyView(false);
        updateErrorView(false);
    }

    @Override
    protected void handleResult(boolean isNetResponse, boolean isRefresh, D data) {
        // Results that arrive after the fragment is detached change no view or page state.
        if (!isAdded()) {
            return;
        }

        if (isNetResponse) {
            // Only network data counts as a refresh for the cache strategy's expiry check; cached
            // data does not reset it.
            getCacheStrategy().recordRefresh();
        }

        setRefreshCompleted3(isNetResponse);

        if (getAdapter() != null) {
            bindAdapterData(getAdapter(), data, isRefresh, isNetResponse);
            // The call passes isNetResponse and isRefresh as checkLoadCondition's first two
            // arguments, so for a network refresh the footer is updated only when hasMoreData is
            // true; any other result updates it.
            if (checkLoadCondition(isNetResponse, isRefresh, data)) {
                // RecyclerView throws if its adapter is changed while it computes layout, so the
                // footer update is posted to run after the current pass.
                if (recyclerView != null && recyclerView.isComputingLayout()) {
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            updateAdapterData(data);
                        }
                    });
                } else {
                    updateAdapterData(data);
                }
            }
            // Passes isNetResponse, so the empty view is reconsidered only after network results.
            updateLoadingState(isNetResponse, data);
        }

        // Only net responses move pageIndex. Example: prevPageIndex 2, the
        // refresh sets 0, then a response with more data gives 1 and one without gives 2.
        if (isNetResponse) {
            setLoadingFlag(isRefresh);
            if (hasMoreData(data)) {
                pageIndex++;
            } else {
                pageIndex = prevPageIndex;
            }
            reloadRequested = false;
        }
    }

    protected abstract void bindAdapterData(ListAdapter2<T, HD> adapter, D data, boolean isRefresh, boolean isNetResponse);

    /**
     * Returns hasMoreData(data) when both leading flags are true and true otherwise; subclasses
     * may override it to skip the footer update.
     */
    protected boolean checkLoadCondition(boolean isRefresh, boolean hasMore, D data) {
        if (isRefresh && hasMore) {
            return hasMoreData(data);
        }

        return true;
    }

    protected void updateAdapterData(D data) {
        if (getAdapter() == null) {
            return;
        }

        // A footer appears only with auto-load on and at least one item. A usable page shows the
        // loading footer and anything else shows "no more".
        if (isAutoLoadEnabled() && !getAdapter().isDataEmpty()) {
            if (hasUsablePage(data)) {
                getAdapter().showFooterLoading();
            } else {
                getAdapter().showFooterNoMore();
            }
        } else {
            getAdapter().hideFooter();
        }
    }

    /**
     * The empty view is set from whether the adapter holds no items only when the flag is true.
     */
    protected void updateLoadingState(boolean isRefresh, D data) {
        if (isRefresh) {
            if (getAdapter() != null) {
                updateEmptyView(getAdapter().isDataEmpty());
            }
        }
    }

    /**
     * Network success always ends the loading state; a cache result ends it only with non-null
     * data, so an empty cache keeps the loading state until the network answers.
     */
    private void finishLoading(boolean isRefresh, D data) {
        if (isRefresh) {
            updateViewState(false);
        } else {
            if (data != null) {
                updateViewState(false);
            }
        }
    }

    @Override
    public void onRequestError(boolean isRefresh, VolleyError error) {
        super.onRequestError(isRefresh, error);
        // Clears only the flag of the failed request kind so that kind can be tried again.
        setLoadingFlag(isRefresh);
        if (pullRefreshView != null) {
            pullRefreshView.setRefreshCompleted(true);
        }
        // A failed load-more puts the footer in its error state, whose click leads to
        // onFooterRetry; a failed refresh leaves the footer as is.
        if (!isRefresh && getAdapter() != null) {
            getAdapter().showFooterError();
        }
        // The full error view replaces only an empty list; with items on screen the content stays.
        updateErrorView(getAdapter() != null && getAdapter().isDataEmpty());
    }

    /**
     * Clears the in-flight flag of the given kind; called after success, error and cancellation.
     */
    protected void setLoadingFlag(boolean isRefresh) {
        if (isRefresh) {
            refreshLoading = false;
        } else {
            moreLoading = false;
        }
    }

    /**
     * Used when cached data is kept without a request: ends loading, shows the empty view only for
     * an empty list and hides the error view.
     */
    protected void finishWithoutData() {
        if (getAdapter() != null) {
            updateViewState(false);
            updateEmptyView(getAdapter().isDataEmpty());
            updateErrorView(false);
        }
    }

    protected void setPullRefreshEnabled(boolean enabled) {
        if (pullRefreshView != null) {
            pullRefreshView.setEnablePullRefresh(enabled);
        }
    }

    protected void setRefreshing3(boolean refreshing) {
        if (pullRefreshView != null) {
            pullRefreshView.setRefreshing(refreshing);
        }
    }

    public final void setRefreshCompleted3(boolean completed) {
        if (pullRefreshView != null) {
            pullRefreshView.setRefreshCompleted(completed);
        }
    }

    @Override
    protected boolean onActionBarClick() {
        scrollToTop();
        return true;
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public boolean isFirstPage() {
        // True after a refresh until a network response with more data advances the index.
        return pageIndex == 0;
    }

    protected int findFirstVisiblePosition() {
        // -1 means no list or an unsupported layout manager; the linear branch also yields -1 for
        // an empty list.
        int pos = -1;
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                int[] positions = new int[staggeredGridLayoutManager.getSpanCount()];
                // For staggered grids only the first span's position is used, which need not be
                // the smallest position on screen.
                pos = staggeredGridLayoutManager.findFirstVisibleItemPositions(positions)[0];
            } else if (layoutManager instanceof LinearLayoutManager) {
                pos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
        }
        return pos;
    }

    protected int findLastVisiblePosition() {
        int pos = -1;
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                int[] positions = new int[staggeredGridLayoutManager.getSpanCount()];
                // Likewise only the first span's last visible position is used, which need not be
                // the largest position on screen.
                pos = staggeredGridLayoutManager.findLastVisibleItemPositions(positions)[0];
            } else if (layoutManager instanceof LinearLayoutManager) {
                pos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
        }
        return pos;
    }

    protected void loadMoreIfNeeded() {
        // The adapter decides through canLoadMore; requestData still refuses while another
        // load-more is running.
        if (adapter != null && adapter.canLoadMore()) {
            requestData(false);
        }
    }

    protected void retryLoad() {
        // Forces a refresh request whatever the pull state; the error view's button calls this.
        reloadRequested = true;
        requestData(true);
    }

    public ListAdapter2<T, HD> getAdapter() {
        return adapter;
    }

    protected void startLoad() {
        // The adapter from onCreate must exist, as it is read without a null check. With items
        // showing and pull enabled, the pull indicator is turned on instead of calling requestData
        // directly; otherwise a refresh request starts at once.
        reloadRequested = true;
        if (!getAdapter().isDataEmpty() && pullRefreshView != null && pullRefreshView.isPullEnabled()) {
            setRefreshing3(true);
        } else {
            requestData(true);
        }
    }

    public boolean isReloadRequested() {
        return reloadRequested;
    }

    @Override
    protected StateViewController createErrorView(ViewStub viewStub) {
        return new StateViewController(viewStub, DrawableIds.news_base_empty_error_net_img, ResourceIds.news_base_empty_error_net_title, ResourceIds.news_base_empty_error_net_btn_text, new StateViewController.StateClickAdapter() {
            @Override
            public void onButtonClick(View buttonView) {
                retryLoad();
            }
        });
    }

    @Override
    public void onRefresh(boolean byNaturalPull) {
        // Pull gestures always ask for a refresh; requestData drops it while one is already
        // running.
        requestData(true);
    }

    @Override
    public void onRefreshPrepare() {
    }

    @Override
    public void onTranslationChanged(float translation) {
    }

    @Override
    public void onItemAttached(BaseViewHolder<T> holder, int position) {
    }

    @Override
    public void onItemClick(BaseViewHolder<T> holder, int position) {
    }

    /**
     * Not an override; sets header data on the adapter and does nothing before onCreate has
     * created it.
     */
    public void onItemBound(HD data) {
        if (adapter == null) {
            return;
        }
        adapter.setHeaderData(data);
    }

    @Override
    public void onItemBound(BaseViewHolder<HD> holder, HD data) {
    }

    @Override
    public boolean onItemLongClick(BaseViewHolder<T> holder, T t) {
        return false;
    }

    @Override
    public void onItemChildEvent(BaseViewHolder<T> holder, Object eventData, int position) {

    }

    public void onItemUpdated(BaseViewHolder<T> holder, T updatedData) {

    }

    @Override
    public final CancelCallback createRequestParams(boolean isRefresh) {
        // Cancelling a request clears the matching in-flight flag so later requests of that kind
        // are not blocked.
        return new CancelCallback() {
            @Override
            public void onCancel(int reqId) {
                setLoadingFlag(isRefresh);
            }
        };
    }

    @Override
    public D transform(int reqId, D data) {
        // Passes data through unchanged; subclasses can reshape the parsed response per request
        // id.
        return data;
    }

    /**
     * Net responses mark the cache refreshed and move pageIndex; a load-more page is appended.
     */
    @Override
    public final void onRequestSuccess(boolean isRefresh, D data) {
        // finishLoading gets true for every network success, whether refresh or load-more.
        finishLoading(true, data);
        handleResult(true, isRefresh, data);
    }

    @Override
    public final void onCacheLoaded(D data) {
        finishLoading(false, data);
        // Cache data is handled as a non-network refresh: it binds as a refresh, skips recording a
        // cache refresh and never moves pageIndex.
        handleResult(false, true, data);
    }

    @Override
    public void onFooterBound(BaseViewHolder<FooterData> holder, FooterData data) {
        if (recyclerView != null) {
            // A bound footer means the end of the list is on screen; posting keeps the load-more
            // request out of the bind pass.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    loadMoreIfNeeded();
                }
            });
        }
    }

    protected void onFooterRetry(FooterData data) {
        // Only a footer in the RETRY state restarts loading, and the footer is switched to loading
        // before the request.
        if (data != null && data.getValue() == FooterState.RETRY) {
            adapter.showFooterLoading();
            loadMoreIfNeeded();
        }
    }

    @Override
    public void onDestroy() {
        if (recyclerView != null) {
            // Detaching the manager, adapter and view pool releases the views the list holds.
            recyclerView.setLayoutManager(null);
            recyclerView.setAdapter(null);
            recyclerView.setRecycledViewPool(null);
        }
        firstLoad = true;
        super.onDestroy();
    }

    protected void onAdapterCreated(@NonNull ListAdapter2 adapter) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Restores the page index written by onSaveInstanceState under the same key.
            pageIndex = savedInstanceState.getInt("LOAD_PAGE_INDEX");
        }

        // Created here, before any view exists, so onViewReady and the loaders find the adapter;
        // the extra adapter is created alongside it.
        adapter = createAdapter();
        extraAdapter = createHeaderAdapter();
        adapter.setCallback(this);
        adapter.setOnFooterEventListener(new OnItemEventListener<FooterData>() {
            @Override
            public void onItemChildEvent(BaseViewHolder<FooterData> holder, Object eventData, int position) {
            }

            @Override
            public void onItemClick(BaseViewHolder<FooterData> holder, int position) {
                // Footer clicks go to onFooterRetry with the holder's data, or null when there is
                // no holder.
                onFooterRetry(holder == null ? null : holder.getData2());
            }
        });
        adapter.setOnItemEventListener(new OnItemEventListener<T>() {
            @Override
            public void onItemChildEvent(BaseViewHolder<T> holder, Object eventData, int position) {
                BaseRequestListFragment.this.onItemChildEvent(holder, eventData, position);
            }

            @Override
            public void onItemClick(BaseViewHolder<T> holder, int position) {
                // Item clicks are forwarded to onItemUpdated with the holder's data, not to
                // onItemClick.
                onItemUpdated(holder, holder == null ? null : holder.getData2());
            }
        });
        adapter.setOnItemLongClickListener(this);
        // Header callbacks such as onItemBound come back to this fragment.
        adapter.setOnHeaderListener(this);
        onAdapterCreated(adapter);
    }

    private ListAdapter2 createAdapter() {
        ListAdapter2<T, HD> listAdapter = createDataAdapter();
        // If the subclass returns null, a placeholder adapter whose holders inflate
        // android.R.layout.activity_list_item is used so later calls still have an adapter.
        if (listAdapter == null) {
            listAdapter = new ListAdapter2(getTracker()) {
                @Override
                public BaseViewHolder onCreateViewHolder(ImageSession session, ViewGroup parent, int type) {
                    return new BaseViewHolder(session, parent, android.R.layout.activity_list_item) {
                    };
                }
            };
        }

        return listAdapter;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("LOAD_PAGE_INDEX", pageIndex);
    }

    public boolean isRefreshing() {
        return pullRefreshView != null && pullRefreshView.isRefreshing();
    }

    @Override
    public boolean requestData(boolean refresh) {
        NTLog.i(getLogTag(), "loadNetData isRefresh:" + refresh + ";mIsLoadingRefresh:" + refreshLoading + ";mIsLoadingMore:" + moreLoading);
        // A request of the same kind already in flight is refused with false; a refresh and a
        // load-more can still overlap.
        if (refresh && refreshLoading || !refresh && moreLoading) {
            return false;
        }

        // The flag is set only when the base class accepted the request, so a rejected request
        // leaves the next one free to start.
        boolean addSuc = super.requestData(refresh);
        if (addSuc) {
            if (refresh) {
                refreshLoading = true;
            } else {
                moreLoading = true;
            }
        } else {
            NTLog.e(getLogTag(), "loadNetData addRequestFail,check request and net!");
        }

        return addSuc;
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeSetter setter, View container) {
        super.onApplyTheme(setter, container);
        // The header holder is refreshed only if it implements ThemeRefreshable.
        if (getHeaderHolder() instanceof ThemeRefreshable) {
            ((ThemeRefreshable) getHeaderHolder()).refreshTheme();
        }

        if (pullRefreshView != null) {
            pullRefreshView.applyTheme(setter);
        }
    }

    public void setLoadOnVisible(boolean loadOnVisible) {
        this.loadOnVisible = loadOnVisible;
    }

    /**
     * Clears the footer, header data and all items; the page index and loading flags are left as
     * they are.
     */
    public void resetData() {
        if (getAdapter() != null) {
            getAdapter().hideFooter();
            getAdapter().setHeaderData(null);
            getAdapter().setItems(null, true);
        }
    }
}
