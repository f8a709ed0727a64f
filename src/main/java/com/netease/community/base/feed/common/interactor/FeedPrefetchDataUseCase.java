/*
 * Starts network prefetching of feed item data at three moments, and triggers load-more early on
 * staggered lists. The bind and response paths run when callers build RequestValues with
 * requestValuesOnBind or requestValuesOnResponse and execute them. The idle path comes from a
 * scroll listener that onInitView attaches and onDestroyView removes. That listener also
 * dispatches a load-more command once the list nears its end. executeUseCase picks the prefetch
 * request that matches the PrefetchType carried in RequestValues.
 */
package com.netease.community.base.feed.common.interactor;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.base.feed.interactor.usecase.AbstractFeedUseCase;
import com.netease.community.base.feed.interactor.usecase.VoidResponseValues;
import com.netease.community.base.feed.struct.FeedContract.IRequestValues;
import com.netease.community.biz.feed.layoutmanager.ExpandStaggeredManager;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;

import app.viper.ActionDispatcher;
import app.viper.ViperRoute;

import bridge.scroller.ScrollerBridge;

import adapter.ListAdapter2;

import java.util.List;

import app.res.ViewIds;

import app.feed.command.LoadNetCommands;

import app.touch.ViewUtils;

import app.prefetch.Prefetcher;

import xray.adapter.XRayAdapter;

/**
 * 预加载网络数据的逻辑
 *
 * <p>
 * 包含了3个方面：
 * {@link PrefetchType#ON_IDLE} 在滑动停止的预加载
 * {@link PrefetchType#ON_BIND} 在ItemView Bind数据预加载
 * {@link PrefetchType#ON_RESPONSE} 在请求返回时预加载
 */
@ViperRoute("PrefetchDetailData")
public class FeedPrefetchDataUseCase
        extends AbstractFeedUseCase<ScrollerBridge, FeedPrefetchDataUseCase.RequestValues, VoidResponseValues> {

    private static final String TAG = "FeedPrefetchDataUseCase";
    /**
     * The listener and its RecyclerView are kept so that onDestroyView can detach the same
     * listener.
     */
    private RecyclerView.OnScrollListener mOnScrollListener;
    private RecyclerView mRecyclerView;
    /**
     * This is the load-more margin. With 20 items and a margin of 2, load-more fires once the
     * first span's last visible position is 18 or more. Lists of 2 items or fewer never trigger
     * it.
     */
    private int PrefetchLoadMoreItemCountDes = 2;

    public FeedPrefetchDataUseCase(Context context, ActionDispatcher dispatcher) {
        super(context, dispatcher);
    }

    @Override
    @NonNull
    public ScrollerBridge defaultParam() {
        return new ScrollerBridge();
    }

    /**
     * Returns -1 when the view is null or its layout manager is not a LinearLayoutManager.
     */
    protected final int getFirstVisiblePosInRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
            }
        }
        return -1;
    }

    protected final int getLastVisiblePosInRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
            }
        }
        return -1;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // Returns without calling super when the type is missing, or when there is neither an item
        // nor a non-empty list. An ON_RESPONSE request with an item but an empty list passes this
        // check.
        if (requestValues == null
                || RequestValues.getPrefetchType(requestValues) == null
                || (RequestValues.getItem(requestValues) == null && DataUtils.isEmpty(RequestValues.getList(requestValues)))) {
            return;
        }
        super.executeUseCase(requestValues);
        // NONE matches no case and does nothing. Feed items are task type 1; the code (101 bind,
        // 102 idle, 103 response) tells the moments apart.
        switch (RequestValues.getPrefetchType(requestValues)) {
            case ON_BIND:
                // ON_BIND and ON_IDLE submit the single item. ON_RESPONSE submits the whole list.
                // Each request is tagged with this use case and given its context.
                Prefetcher.forType1().create101().setTag(this).setContext(getContext()).submit(RequestValues.getItem(requestValues));
                break;
            case ON_IDLE:
                Prefetcher.forType1().create102().setTag(this).setContext(getContext()).submit(RequestValues.getItem(requestValues));
                break;
            case ON_RESPONSE:
                Prefetcher.forType1().create103().setTag(this).setContext(getContext()).submitAll(RequestValues.getList(requestValues));
                break;

        }
    }

    /**
     * 在ViewHolder#Bind数据的时候，会调用
     *
     * @param item Bind 数据的新闻Item
     */
    public RequestValues requestValuesOnBind(IListBean item) {
        // The type is set first and the item second. Nothing runs here; the caller executes the
        // returned values.
        return RequestValues.withItem(RequestValues.withPrefetchType(new RequestValues(), PrefetchType.ON_BIND), item);
    }

    /**
     * 在滑动停止的时候，会调用
     *
     * @param item 可见的滑动停止
     */
    public RequestValues requestValuesOnIDLE(IListBean item) {
        return RequestValues.withItem(RequestValues.withPrefetchType(new RequestValues(), PrefetchType.ON_IDLE), item);
    }

    /**
     * 在请求返回的时候，会调用
     *
     * @param list 数据
     */
    public RequestValues requestValuesOnResponse(List<? extends IListBean> list) {
        // Only the list is set, so getItem returns null for these values.
        return RequestValues.withList(RequestValues.withPrefetchType(new RequestValues(), PrefetchType.ON_RESPONSE), list);
    }

    @Override
    public void onInitView(View parent) {
        super.onInitView(parent);

        // If the list view is not found, no listener is installed and mRecyclerView stays null.
        PullRefreshRecyclerView pullRefreshRecyclerView = (PullRefreshRecyclerView) ViewUtils.findView(parent, ViewIds.list);
        if (pullRefreshRecyclerView != null) {
            // The adapter is captured once here, so the listener keeps using it even if the
            // RecyclerView's adapter changes later.
            final ListAdapter2 adapter = getAdapter();
            mRecyclerView = pullRefreshRecyclerView.getRecyclerView();
            mOnScrollListener = new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);


                    // Idle-time prefetch covers only the rows on screen after a fling or drag
                    // ends.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (adapter == null) {
                            return;
                        }
                        List items = adapter.getItems();
                        // Layout positions are mapped to indexes in the adapter's item list. A -1
                        // from a non-linear manager is passed to getAdapterPosition as is.
                        int start = adapter.getAdapterPosition(getFirstVisiblePosInRecyclerView(recyclerView));
                        int end = adapter.getAdapterPosition(getLastVisiblePosInRecyclerView(recyclerView));
                        for (int i = start; i <= end; i++) {
                            // An index outside the item list, or a null list, skips that index
                            // instead of ending the loop.
                            if (items == null || i < 0 || i >= items.size()) {
                                continue;
                            }
                            IListBean bean = (IListBean) items.get(i);
                            // Each visible bean gets its own ON_IDLE execution, so a screen
                            // showing 5 items submits 5 requests.
                            executeUseCase(requestValuesOnIDLE(bean));
                        }
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Load-more applies only to ExpandStaggeredManager lists whose adapter is not
                    // an XRayAdapter and holds more items than the margin.
                    if (recyclerView.getLayoutManager() instanceof ExpandStaggeredManager
                            && recyclerView.getAdapter() != null && !(recyclerView.getAdapter() instanceof XRayAdapter) && recyclerView.getAdapter().getItemCount() > PrefetchLoadMoreItemCountDes) {
                        ExpandStaggeredManager manager = (ExpandStaggeredManager) recyclerView.getLayoutManager();
                        // The array gets one slot per span, but only positions[0], the first
                        // span's last visible item, is compared with the margin.
                        int[] positions = new int[manager.getSpanCount()];
                        manager.findLastVisibleItemPositions(positions);
                        if (positions != null && positions.length > 0 && positions[0] >= recyclerView.getAdapter().getItemCount() - PrefetchLoadMoreItemCountDes) {
                            // The command is sent only by a ListAdapter2 that reports canLoadMore.
                            // onScrolled fires for each scroll step, so this check runs many times
                            // while the list is near its end.
                            if (recyclerView.getAdapter() instanceof ListAdapter2 && ((ListAdapter2) recyclerView.getAdapter()).canLoadMore()) {
                                NTLog.i(TAG, "onScrolled: 预加载更多。。。。。");
                                dispatchCommand(LoadNetCommands.LoadNet, FeedLoadNetUseCase.RequestValues.loadMore());
                            }
                        }
                    }
                }
            };
            mRecyclerView.addOnScrollListener(mOnScrollListener);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRecyclerView != null) {
            // Skipped when onInitView found no list view, because mRecyclerView is then null.
            mRecyclerView.removeOnScrollListener(mOnScrollListener);
        }
    }


    /**
     * NONE has no case in executeUseCase.
     */
    public enum PrefetchType {
        NONE,
        ON_BIND,
        ON_IDLE,
        ON_RESPONSE;
    }


    /**
     * The setters are private and are reached through the static with/get helpers. A value is
     * built in steps: new RequestValues, then withPrefetchType, then withItem or withList.
     */
    public static class RequestValues implements IRequestValues {

        private IListBean item;
        private List<? extends IListBean> list;
        private PrefetchType prefetchType;

        private RequestValues item(IListBean item) {
            this.item = item;
            return this;
        }

        private RequestValues prefetchType(PrefetchType prefetchType) {
            this.prefetchType = prefetchType;
            return this;
        }

        private RequestValues list(List<? extends IListBean> list) {
            this.list = list;
            return this;
        }

        static RequestValues withItem(RequestValues requestValues, IListBean item) {
            return requestValues.item(item);
        }

        static RequestValues withPrefetchType(RequestValues requestValues, PrefetchType prefetchType) {
            return requestValues.prefetchType(prefetchType);
        }

        /**
         * Takes a raw List, so any list can be stored in the typed field without a compile-time
         * check.
         */
        static RequestValues withList(RequestValues requestValues, List list) {
            return requestValues.list(list);
        }

        static IListBean getItem(RequestValues requestValues) {
            return requestValues.item;
        }

        static List getList(RequestValues requestValues) {
            return requestValues.list;
        }

        static PrefetchType getPrefetchType(RequestValues requestValues) {
            return requestValues.prefetchType;
        }

    }
}
