package com.netease.community.modules.video.immersive.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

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

/**
 * Paged vertical feed that snaps one item at a time. It reports swipes past the first or last page
 * through onSwipeToPrevious and onSwipeToNext.
 */
public abstract class BaseImmersiveRequestPageFragment<T, D>
        extends BaseNewsListFragment<T, D, Void> implements View.OnTouchListener {
    private PagerLinearLayoutManager layoutManager;
    private SnapHelper snapHelper;// 滚动管理类
    private float downY = 0f;
    private float downX = 0f;
    /**
     * The gesture start point is taken from the first MOVE, not from DOWN. It is reset on UP or
     * CANCEL.
     */
    private boolean touchStart = true;
    /**
     * Field initializer: this calls the overridable createPlayerHelper during construction. It may
     * return null, so every use is null-checked.
     */
    FeedPageCallback pageCallback = createPlayerHelper();

    private boolean isLastItemVisible() {
        if (getAdapter() == null || getAdapter().isEmpty()) {
            return false;
        }
        int lastItemPos = findLastVisiblePosition();
        int itemCount = getAdapter().getItemCount();
        // Example: with 5 items this is true only when position 4 is the last visible one.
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
        snapHelper = new DefaultSnapHelper();
        // onTouch always returns false, so the list still scrolls normally.
        getRecyclerView().setOnTouchListener(this);
        ((DefaultSnapHelper) snapHelper).setEnabled(true);
        snapHelper.attachToRecyclerView(getRecyclerView());
        if (pageCallback != null) {
            pageCallback.bindRecyclerView(getRecyclerView());
        }
    }

    protected @Nullable
    FeedPageCallback createPlayerHelper() {
        return new GalaxyEvents(new GalaxyEvents.GalaxyEvConfig() {
            @Override
            public String getSourceId() {
                return BaseImmersiveRequestPageFragment.this.getSourceId();
            }
        });
    }

    @Override
    protected PagerLinearLayoutManager createLayoutManager() {
        layoutManager = new PagerLinearLayoutManager(getActivity());
        return layoutManager;
    }

    /**
     * Does nothing before createLayoutManager has run.
     */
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
        // The callback pauses before the fragment does and resumes after it, keeping the order
        // symmetric.
        if (pageCallback != null) {
            pageCallback.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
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

        // getAction is not masked, so multi-pointer actions fall into default.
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
                // A swipe counts only if the list is still being dragged at release.
                if (((RecyclerView) view).getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (isAutoLoadEnabled()) {
                        showNoMoreData();
                    }
                    float dx = motionEvent.getX() - downX;
                    float dy = motionEvent.getY() - downY;
                    // Only vertical-dominant moves count. For example, dx=10 and dy=-80 is an
                    // upward swipe.
                    if (Math.abs(dx) < Math.abs(dy)) {
                        LinearLayoutManager layoutManager =
                                (LinearLayoutManager) getRecyclerView().getLayoutManager();
                        int firstItemPos = layoutManager.findFirstCompletelyVisibleItemPosition();
                        int lastItemPos = layoutManager.findLastCompletelyVisibleItemPosition();
                        boolean onFirstPage = firstItemPos == 0;
                        boolean onLastPage = lastItemPos == layoutManager.getItemCount() - 1;
                        // dy > 0 means the finger moved down while the first item is fully shown.
                        // With a single item, both checks can be true, and the sign of dy decides
                        // which fires.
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
        // Never consumes the event.
        return false;
    }

    protected void onSwipeToNext() {
    }

    protected void onSwipeToPrevious() {
    }

    @Override
    protected void onUserVisibleHintChanged(boolean isVisibleToUser) {
        // Reloads when the page becomes hidden, before the base class handles the change.
        if (pageCallback != null && !isVisibleToUser) {
            pageCallback.reload();
        }
        super.onUserVisibleHintChanged(isVisibleToUser);
    }
}
