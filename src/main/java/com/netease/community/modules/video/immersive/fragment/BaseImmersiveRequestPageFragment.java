/*
 * A base fragment for a vertically paged, snap-scrolling feed that loads from cache and network.
 * onViewReady attaches a DefaultSnapHelper to the list, which is built with a
 * PagerLinearLayoutManager. It sends item touches through dispatchTouch and raw touches through
 * onTouch, and binds the page callback created during field initialization. onTouch records where
 * a drag starts. When a mostly vertical drag is released on the first or last page, it calls
 * onSwipeToPrevious or onSwipeToNext. Subclasses tune loading through the load-more switch, the
 * refresh and cache hooks, a cache key suffix and handleNetResponse. Lifecycle calls are forwarded
 * to the page callback.
 */
package com.netease.community.modules.video.immersive.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import feed.callback.FeedPageCallback;

import app.feed.list.GalaxyEvents;

import com.netease.newsreader.common.base.fragment.BaseNewsListFragment;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.snap.PagerLinearLayoutManager;
import com.netease.newsreader.common.snap.SnapHelper;
import com.netease.newsreader.common.snap.DefaultSnapHelper;

import app.res.ResourceIds;
import app.res.ViewIds;

import pagestate.PageStateFactory;
import pagestate.PageStateHolder;

public abstract class BaseImmersiveRequestPageFragment<T, D>
        extends BaseNewsListFragment<T, D, Void> implements View.OnTouchListener {
    private PagerLinearLayoutManager layoutManager;
    private SnapHelper snapHelper;// 滚动管理类
    private float downY = 0f;
    private float downX = 0f;
    /**
     * True until the first move after an up or cancel; that move fixes downX and downY as the
     * drag's start.
     */
    private boolean touchStart = true;
    /**
     * Built during field initialization through the overridable createPlayerHelper. A subclass
     * returning null turns off all forwarding, which is why every use checks for null.
     */
    FeedPageCallback pageCallback = createPlayerHelper();
    /**
     * Built in onCreate from createPageStateFactory; null when a subclass supplies no factory.
     */
    protected PageStateHolder mPageStateHolder;
    private final AutoPlayHelper autoPlayHelper = new AutoPlayHelper();
    private boolean loadMoreEnabled = true;
    private String cacheKeySuffix = "";
    /**
     * The hasMore flag of the latest network result, kept so handleNetResponse can pass it on
     * later.
     */
    private boolean netHasMore;
    private View contentContainer;

    /**
     * Brings the item at the snap position fully on screen, for example after new data or a
     * rotation; the list's idle-state listeners then see the settled item.
     */
    protected class AutoPlayHelper {
        public void check() {
            RecyclerView.ViewHolder holder = findSnapViewHolder();
            if (holder == null || snapHelper == null) {
                return;
            }
            // Gives the x and y scroll needed to settle the snap view. For example, {0, 120}
            // smooth-scrolls 120 px vertically, while {0, 0} leaves the list alone.
            int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, holder.itemView);
            if (distance != null && (distance[0] != 0 || distance[1] != 0)) {
                getRecyclerView().smoothScrollBy(distance[0], distance[1]);
            }
        }
    }

    protected AutoPlayHelper getAutoPlayHelper() {
        return autoPlayHelper;
    }

    protected PageStateFactory createPageStateFactory() {
        return null;
    }

    /**
     * Turns load-more at the list end on or off; it starts on.
     */
    protected void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    protected boolean hasMoreData() {
        // Reports only the load-more switch, not whether the server has more rows.
        return loadMoreEnabled;
    }

    protected boolean canLoadMoreAtEnd() {
        return true;
    }

    protected boolean canPullRefresh() {
        return true;
    }

    /**
     * False skips reading the local cache before the first request.
     */
    protected boolean shouldLoadCache() {
        return true;
    }

    /**
     * Appended to the default cache key, so pages of different items keep separate caches.
     */
    protected void setCacheKeySuffix(String suffix) {
        // Null becomes empty, so the key never gains the text "null". For example, a base key
        // "feed" with suffix "_42" gives "feed_42".
        cacheKeySuffix = suffix == null ? "" : suffix;
    }

    @Override
    protected String getDefaultCacheKey() {
        return super.getDefaultCacheKey() + cacheKeySuffix;
    }

    /**
     * The frame the page content is inflated into.
     */
    protected View getContentContainer() {
        return contentContainer;
    }

    /**
     * Rows per request.
     */
    protected int getPageSize() {
        return 10;
    }

    /**
     * The last loaded item, which a load-more request continues from; null while the list is empty.
     */
    protected T getRequestExtra() {
        if (getAdapter() == null || getAdapter().isDataEmpty()) {
            return null;
        }
        // With 10 loaded items this returns the item at index 9.
        return getAdapter().getItem(getAdapter().getDataCount() - 1);
    }

    /**
     * Every network response passes through here before the list is updated.
     */
    protected void handleNetResponse(D data) {
        // Passes the data on as a network result with the saved hasMore flag. An override that
        // never reaches this call leaves the list without the network data.
        super.handleResult(true, netHasMore, data);
    }

    @Override
    protected void handleResult(boolean isNet, boolean hasMore, D data) {
        // Network results go through the handleNetResponse hook, while cache results go straight
        // to the parent.
        if (isNet) {
            netHasMore = hasMore;
            handleNetResponse(data);
        } else {
            super.handleResult(false, hasMore, data);
        }
    }

    @Override
    public D loadData() {
        // Null here means no cached data is shown.
        return shouldLoadCache() ? super.loadData() : null;
    }

    @Override
    protected void loadMoreIfNeeded() {
        // Loading more needs both the switch and the subclass hook to allow it.
        if (loadMoreEnabled && canLoadMoreAtEnd()) {
            super.loadMoreIfNeeded();
        }
    }

    @Override
    public void onRefresh(boolean byManual) {
        if (!canPullRefresh()) {
            // Marks the refresh as complete and returns before super.onRefresh, so no refresh
            // request runs while pull-refresh is off.
            setRefreshCompleted3(true);
            return;
        }
        super.onRefresh(byManual);
    }

    /**
     * Sees every touch on the list before its children; true takes the gesture from them.
     */
    protected boolean dispatchTouch(MotionEvent ev) {
        return false;
    }

    private boolean isLastItemVisible() {
        if (getAdapter() == null || getAdapter().isEmpty()) {
            return false;
        }
        int lastItemPos = findLastVisiblePosition();
        int itemCount = getAdapter().getItemCount();
        // True only when the adapter's last position is visible, for example position 9 of 10
        // items.
        return lastItemPos == itemCount - 1;
    }

    private void showNoMoreData() {
        if (isLastItemVisible()) {
            ToastUtils.showToastFromRes(getContext(),
                    ResourceIds.biz_news_no_more_data);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onViewReady(View view) {
        super.onViewReady(view);
        contentContainer = view.findViewById(ViewIds.base_fragment_content);
        // Intercepting lets dispatchTouch take a whole gesture away from the list's children.
        getRecyclerView().addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                return dispatchTouch(e);
            }
        });
        snapHelper = new DefaultSnapHelper();
        // onTouch always returns false, so the list's own scrolling and snapping still run.
        getRecyclerView().setOnTouchListener(this);
        ((DefaultSnapHelper) snapHelper).setEnabled(true);
        snapHelper.attachToRecyclerView(getRecyclerView());
        if (pageCallback != null) {
            pageCallback.bindRecyclerView(getRecyclerView());
        }
    }

    protected @Nullable
    FeedPageCallback createPlayerHelper() {
        // The source id is read when an event is built, so a subclass's getSourceId override
        // applies, not a value fixed at construction.
        return new GalaxyEvents(new GalaxyEvents.GalaxyEvConfig() {
            @Override
            public String getSourceId() {
                return BaseImmersiveRequestPageFragment.this.getSourceId();
            }
        });
    }

    @Override
    protected PagerLinearLayoutManager createLayoutManager() {
        // Kept so snapping, findSnapViewHolder and setPagerScrollable all use the same manager.
        layoutManager = new PagerLinearLayoutManager(getActivity());
        return layoutManager;
    }

    void setPagerScrollable(boolean scrollable) {
        if (layoutManager != null) {
            layoutManager.setScrollable(scrollable);
        }
    }

    RecyclerView.ViewHolder findSnapViewHolder() {
        if (snapHelper == null || getRecyclerView() == null || layoutManager == null
                || snapHelper.findSnapView(layoutManager) == null) {
            return null;
        }
        return getRecyclerView().getChildViewHolder(snapHelper.findSnapView(layoutManager));
    }

    protected String getSourceId() {
        return "";
    }

    SnapHelper getSnapHelper() {
        return snapHelper;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PageStateFactory factory = createPageStateFactory();
        // Stays null when no factory is supplied.
        mPageStateHolder = factory != null ? factory.create() : null;
    }

    @Override
    public void onDestroy() {
        if (pageCallback != null) {
            pageCallback.onDestroyView();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (pageCallback != null) {
            pageCallback.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // The parent resumes before the callback, while onPause notifies the callback before the
        // parent pauses, so the two orders mirror each other.
        super.onResume();
        if (pageCallback != null) {
            pageCallback.onResume();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (!(view instanceof RecyclerView)) {
            return false;
        }

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (touchStart) {
                    downX = motionEvent.getX();
                    downY = motionEvent.getY();
                    touchStart = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchStart = true;
                // Only a release that ends an active drag counts as a swipe.
                if (((RecyclerView) view).getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (isAutoLoadEnabled()) {
                        showNoMoreData();
                    }
                    float dx = motionEvent.getX() - downX;
                    float dy = motionEvent.getY() - downY;
                    // The drag must be mostly vertical. For example, dx 30 and dy -200 qualify,
                    // and that upward drag on the last page calls onSwipeToNext.
                    if (Math.abs(dx) < Math.abs(dy)) {
                        LinearLayoutManager layoutManager =
                                (LinearLayoutManager) getRecyclerView().getLayoutManager();
                        int firstItemPos = layoutManager.findFirstCompletelyVisibleItemPosition();
                        int lastItemPos = layoutManager.findLastCompletelyVisibleItemPosition();
                        boolean onFirstPage = firstItemPos == 0;
                        // These use completely visible positions; on a one-item list both flags
                        // can be true, so the direction of dy alone picks the hook.
                        boolean onLastPage = lastItemPos == layoutManager.getItemCount() - 1;
                        if (onFirstPage && dy > 0) {
                            onSwipeToPrevious();
                        }
                        if (onLastPage && dy < 0) {
                            onSwipeToNext();
                        }
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    protected void onSwipeToNext() {
    }

    protected void onSwipeToPrevious() {
    }

    @Override
    protected void onUserVisibleHintChanged(boolean isVisibleToUser) {
        // The callback reloads only when the page becomes hidden, never when it becomes visible.
        if (pageCallback != null && !isVisibleToUser) {
            pageCallback.reload();
        }
        super.onUserVisibleHintChanged(isVisibleToUser);
    }
}
