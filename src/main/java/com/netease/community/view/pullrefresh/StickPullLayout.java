/*
 * Places a refresh header just above the top edge and a content view below it, and moves both by
 * one translationY so the header is pulled into view with the content. dispatchTouchEvent records
 * per-event and total finger deltas. onInterceptTouchEvent uses them to take over a downward pull
 * when the content is at its top, and onTouchEvent drags the children with damping while moving
 * refreshState through 1 and 2. On release the children snap to the threshold and start a refresh,
 * or slide back to 0; setRefreshing and setRefreshCompleted drive the same state from code.
 */
package com.netease.community.view.pullrefresh;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DensityUtils;
import com.netease.cm.ui.pullrefresh.AbsPullRefreshLayout;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import anim.AnimatorEndListener;

/**
 * 刷新头与内容一起平移的下拉刷新布局
 */

public abstract class StickPullLayout extends ViewGroup {

    /**
     * onLayout places the header from -headerHeight to 0, so it stays above the top until
     * translated.
     */
    protected int headerHeight;
    private View refreshHeaderView;
    private View contentView;
    protected int contentHeight;

    /**
     * Starts at 40dp but is replaced by the header's own threshold on every layout pass.
     */
    private int refreshThreshold;

    /**
     * Static, so each new instance overwrites the value that all instances share.
     */
    private static int touchSlop;

    // 0 常态，1 下拉未过阈值，2 下拉超过阈值，3 刷新中，4 刷新结束
    private int refreshState;
    private AbsPullRefreshLayout.RefreshHeader refreshHeader;

    /**
     * Floor for contentHeight, the reference length that damps drags.
     */
    private static final int minHeaderHeight = (int) (ScreenUtils.dp2px(200.0F));
    private ValueAnimator translationAnimator;

    private AbsPullRefreshLayout.RefreshListener refreshListener;
    /**
     * previousPoint yields the per-event move; downPoint yields totals since the finger went down.
     */
    private PointF previousPoint = new PointF();
    private PointF downPoint = new PointF();

    private float moveDeltaY;
    private float totalDeltaY;
    private float totalDeltaX;

    private boolean pullRefreshEnabled = true;

    /**
     * The factory methods run inside this constructor, before any subclass field initializers. The
     * header is added first, so the content, as the later child, draws over it.
     */
    public StickPullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshThreshold = (int) DensityUtils.dp2px(40.0F);
        refreshHeader = createRefreshHeader();
        refreshHeaderView = refreshHeader.getView();
        addView(refreshHeaderView);
        contentView = createRefreshView();
        addView(contentView);

        contentView.setFadingEdgeLength(0);
        contentView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        refreshState = 0;
    }

    protected abstract AbsPullRefreshLayout.RefreshHeader createRefreshHeader();

    protected abstract View createRefreshView();

    /**
     * ValueAnimator.cancel also fires onAnimationEnd, so a pending end listener still runs.
     */
    private void cancelTranslationAnimator() {
        if (translationAnimator != null) {
            translationAnimator.cancel();
        }
    }

    /**
     * Values are whole pixels. Each call replaces translationAnimator, so callers that must stop a
     * running animation call cancelTranslationAnimator first.
     */
    private void animateTranslationY(final int fromY, final int toY, AnimatorEndListener listener, long duration) {
        translationAnimator = ValueAnimator.ofInt(fromY, toY);
        translationAnimator.setDuration(duration);
        translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                setChildrenTranslationY(value);
            }
        });
        if (listener != null) {
            translationAnimator.addListener(listener);
        }
        translationAnimator.setDuration(duration);
        translationAnimator.start();
    }

    /**
     * Past the threshold (state 2) or while refreshing (state 3), it settles at refreshThreshold;
     * from state 2 it then starts refreshing.
     * Otherwise it enters state 4, returns to 0 over 300 ms, then goes to state 0. The end
     * listener also runs if the animator is cancelled.
     */
    private void snapToRefreshPosition() {
        int fromY = (int) getRefreshViewTranslationY();
        int toY = 0;
        if (2 == refreshState || isRefreshing()) {
            toY = refreshThreshold;
        } else {
            setRefreshState(4);
        }
        animateTranslationY(fromY, toY, new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The state is read when the animation ends, not when it starts. From 2 a refresh
                // starts and moves to 3, from 4 it returns to 0, and a refresh begun meanwhile is
                // left alone.
                if (2 == refreshState) {
                    dispatchRefreshingStatus(true);
                } else if (!isRefreshing()) {
                    setRefreshState(0);
                }
            }
        }, 300);
    }

    /**
     * Requires the finger to be below its down point, to have moved more vertically than
     * horizontally, and to have last moved down. For example, totals of dx 10 and dy 30 with a
     * last move of -2 do not count as a pull.
     */
    private boolean isPullGesture(float deltaX, float deltaY) {
        return deltaY > 0 && deltaY > Math.abs(deltaX) && moveDeltaY > 0;
    }

    private void dragChildren(float offset) {
        // Damping grows as the offset nears contentHeight. With contentHeight 1000 and translation
        // 250 the factor is 0.75, so a 20px move adds 15px; at 1000 or more, moves add nothing.
        float factor = (contentHeight - contentView.getTranslationY()) / (float) contentHeight;
        float realFactor = Math.min(Math.max(factor, 0), 1);
        float translation = contentView.getTranslationY() + offset * realFactor;
        // Upward drags stop at 0, so the content never rises above its resting place.
        translation = Math.max(0, translation);
        setChildrenTranslationY(translation);
    }

    /**
     * The prepare hook runs before the listener, and state 3 is set last, so isRefreshing() is
     * still false inside onRefresh.
     */
    private void dispatchRefreshingStatus(boolean refreshing) {
        onRefreshPrepare();
        if (refreshListener != null) {
            refreshListener.onRefresh(refreshing);
        }
        setRefreshState(3);
    }

    /**
     * 进入刷新状态前调用
     */
    protected void onRefreshPrepare() {
        if (refreshListener != null) {
            refreshListener.onRefreshPrepare();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                NTLog.d("StickPullLayout", "StickPullLayout dispatchTouchEvent 接收一个 ACTION_DOWN ");
                break;
            case MotionEvent.ACTION_MOVE:
                NTLog.d("StickPullLayout", "StickPullLayout dispatchTouchEvent 接收一个 ACTION_MOVE ");
                break;
            case MotionEvent.ACTION_CANCEL:
                NTLog.d("StickPullLayout", "StickPullLayout dispatchTouchEvent 接收一个 ACTION_CANCEL ");
                break;
            case MotionEvent.ACTION_UP:
                NTLog.d("StickPullLayout", "StickPullLayout dispatchTouchEvent 接收一个 ACTION_UP ");
                break;
        }

        // The unmasked action is compared here, so secondary-pointer down and up events match no
        // case. previousPoint still moves to the first pointer's coordinates for them.
        int action = ev.getAction();
        float x = ev.getX();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //记录按下的位置
                downPoint.set(x, y);
                // Zeroing the deltas keeps the intercept checks from seeing the previous gesture's
                // movement.
                totalDeltaY = 0;
                moveDeltaY = 0;
                totalDeltaX = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive value means the finger moved down since the previous event;
                // previousPoint is updated only after this.
                moveDeltaY = y - previousPoint.y;
                totalDeltaY = y - downPoint.y;
                totalDeltaX = x - downPoint.x;
                break;
        }
        //记录上一次位置
        previousPoint.set(x, y);
        return super.dispatchTouchEvent(ev);
    }

    protected float getRefreshViewTranslationY() {
        return contentView.getTranslationY();
    }

    public boolean isRefreshing() {
        return refreshState == 3;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Disabling only skips interception; events that still reach onTouchEvent are dragged as
        // usual.
        if (!pullRefreshEnabled) {
            return super.onInterceptTouchEvent(ev);
        }

        if (isRefreshing()) {
            // While refreshing, a move beyond touch slop in any direction is taken over: dx 6 and
            // dy 8 give 10, which is above a slop of 8. Smaller moves fall through to the pull
            // check, so taps reach the content.
            double distance = Math.sqrt(totalDeltaX * totalDeltaX + totalDeltaY * totalDeltaY);
            if (distance > touchSlop) {
                NTLog.d("StickPullLayout", "StickPullLayout onInterceptTouchEvent isRefreshing（）拦截");
                return true;
            }
        } else if (getRefreshViewTranslationY() > 0) {
            // 下拉偏移尚未复位时拦截
            NTLog.d("StickPullLayout", "StickPullLayout onInterceptTouchEvent getRefreshViewTranslationY（） 拦截");
            return true;
        }
        // 下拉手势且内容已在顶部时拦截
        if (isPullGesture(totalDeltaX, totalDeltaY) && !contentView.canScrollVertically(-1)) {
            NTLog.d("StickPullLayout", "StickPullLayout onInterceptTouchEvent  下拉手势 拦截");
            return true;
        }
        NTLog.d("StickPullLayout", "StickPullLayout onInterceptTouchEvent  不 拦截");
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        refreshHeaderView.layout(0, -headerHeight, getMeasuredWidth(), 0);
        contentView.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        refreshThreshold = refreshHeader.getRefreshThreshold();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A very large AT_MOST bound lets the header size to its content whatever the parent's
        // height spec is.
        refreshHeaderView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((1 << 29) - 1,
                MeasureSpec.AT_MOST));
        contentView.measure(widthMeasureSpec, heightMeasureSpec);
        headerHeight = refreshHeaderView.getMeasuredHeight();
        contentHeight = contentView.getMeasuredHeight();
        // The floor keeps short content from stopping a pull early, because damping reaches zero
        // only at contentHeight.
        contentHeight = Math.max(minHeaderHeight, contentHeight);
        // 高度包含当前的下拉偏移
        int height = (int) getRefreshViewTranslationY() + contentView.getMeasuredHeight();
        setMeasuredDimension(contentView.getMeasuredWidth(),
                height);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                NTLog.d("StickPullLayout", "StickPullLayout onTouchEvent 接收一个 ACTION_DOWN ");
                break;
            case MotionEvent.ACTION_MOVE:
                NTLog.d("StickPullLayout", "StickPullLayout onTouchEvent 接收一个 ACTION_MOVE ");
                break;
            case MotionEvent.ACTION_CANCEL:
                NTLog.d("StickPullLayout", "StickPullLayout onTouchEvent 接收一个 ACTION_CANCEL ");
                break;
            case MotionEvent.ACTION_UP:
                NTLog.d("StickPullLayout", "StickPullLayout onTouchEvent 接收一个 ACTION_UP ");
                break;
        }
        int action = event.getAction();
        // While a snap or completion animation runs, events are consumed and ignored, so the
        // finger cannot fight the animator.
        if (translationAnimator != null && translationAnimator.isStarted()) {
            NTLog.d("StickPullLayout", "StickPullLayout onTouchEvent  动画在执行 return");
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                NTLog.d("StickPullLayout", "StickPullLayout onTouchEvent  ACTION_MOVE  offset ：" + moveDeltaY);
                // moveDeltaY was set for this same event in dispatchTouchEvent.
                dragChildren(moveDeltaY);
                float after = getRefreshViewTranslationY();
                NTLog.d("StickPullLayout", "StickPullLayout onTouchEvent  ACTION_MOVE   after transY ：" + after);
                if (isRefreshing()) {
                    // 刷新中保持刷新状态
                } else if (after >= refreshThreshold) {
                    setRefreshState(2);
                } else {
                    setRefreshState(1);
                }
                if (refreshHeaderView instanceof AbsPullRefreshLayout.RefreshHeader) {
                    ((AbsPullRefreshLayout.RefreshHeader) refreshHeaderView).onPullProgress(getRefreshViewTranslationY() / refreshThreshold);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing at rest leaves the state unchanged.
                if (getRefreshViewTranslationY() > 0) {
                    snapToRefreshPosition();
                }
                NTLog.d("StickPullLayout", "StickPullLayout onTouchEvent  UP/CANCEL 释放");
                break;
        }
        return true;
    }

    /**
     * Both children get the same offset, which keeps the header attached to the content's top. The
     * header and the listener are told only after the move.
     */
    protected void setChildrenTranslationY(float translationY) {
        contentView.setTranslationY(translationY);
        refreshHeaderView.setTranslationY(translationY);
        if (refreshHeader != null) {
            refreshHeader.onTranslationChanged(translationY);
        }
        if (refreshListener != null) {
            refreshListener.onTranslationChanged(translationY);
        }
    }

    public void setEnablePullRefresh(boolean pullRefreshEnabled) {
        this.pullRefreshEnabled = pullRefreshEnabled;
    }

    public void setOnRefreshListener(AbsPullRefreshLayout.RefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * false jumps to 0 and state 0 without animating. true reports state 4 and cancels any running
     * animation, which runs its end listener, then slides to 0 over 100 ms before setting state 0.
     */
    public void setRefreshCompleted(boolean success) {
        if (!success) {
            setChildrenTranslationY(0);
            setRefreshState(0);
        } else {
            setRefreshState(4);
            cancelTranslationAnimator();
            animateTranslationY((int) getRefreshViewTranslationY(),
                    0, new AnimatorEndListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            setRefreshState(0);
                        }
                    }, 100);
        }
    }

    /**
     * Repeated states are dropped, so the header sees each change once. It is notified only when
     * the header view itself implements RefreshHeader.
     */
    protected void setRefreshState(int newState) {
        if (refreshState == newState) {
            return;
        }
        refreshState = newState;
        if (refreshHeaderView instanceof AbsPullRefreshLayout.RefreshHeader) {
            AbsPullRefreshLayout.RefreshHeader refreshHeader = (AbsPullRefreshLayout.RefreshHeader) refreshHeaderView;
            refreshHeader.onStateChanged(refreshState);
        }
    }

    /**
     * false jumps straight to the threshold and starts the refresh. true sets state 1 and animates
     * from 0 to the threshold over 100 ms before starting. Both branches pass false to onRefresh,
     * whereas a user pull passes true.
     */
    public void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            setChildrenTranslationY(refreshThreshold);
            dispatchRefreshingStatus(false);
        } else {
            setRefreshState(1);
            cancelTranslationAnimator();
            animateTranslationY(0, refreshThreshold, new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    dispatchRefreshingStatus(false);
                }
            }, 100);
        }
    }
}
