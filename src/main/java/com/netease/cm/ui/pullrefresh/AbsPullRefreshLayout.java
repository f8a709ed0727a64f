package com.netease.cm.ui.pullrefresh;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.utils.DensityUtils;

import anim.AnimatorEndListener;

/**
 * Stacks a header above a content view and moves both by the same translationY. States run IDLE,
 * then PULLING or PULLED, then REFRESHING, then COMPLETED or RESETTING, then back to IDLE.
 */
public abstract class AbsPullRefreshLayout extends ViewGroup {
    /**
     * Offset of the refreshing view, normally it is a Progress Header, to trigger the refresh
     */
    private int refreshThreshold;
    /**
     * Whether holds the offset once the refreshing view exceeding the threshold after a animation
     */
    protected boolean holdOffset = false;
    /**
     * State that the pull header is idle
     */
    private final static int STATE_IDLE = 0;
    /**
     * State that the pull header is pulling, while the offset doesn't reach the offset
     */
    private final static int STATE_PULLING = 1;
    /**
     * State that the pull header is pulled enough(offset >= refreshThreshold), to trigger the refresh
     */
    private final static int STATE_PULLED = 2;
    /**
     * State that the pull header is refreshing
     */
    private final static int STATE_REFRESHING = 3;
    /**
     * State that the pull header refresh is completed
     */
    private final static int STATE_COMPLETED = 4;
    /**
     * State that the pull header is resetting to the initial state
     */
    private final static int STATE_RESETTING = 5;
    /**
     * Touch slop for a move
     */
    private static int touchSlop;
    /**
     * Listener for the refresh state
     */
    private RefreshListener refreshListener;
    /**
     * Indicates the current state
     */
    private int refreshState;
    /**
     * Holds the touch info of the last touch event
     */
    private PointF lastTouchPoint = new PointF();
    /**
     * The touch point of ACTION_DOWN
     */
    private PointF downPoint = new PointF();
    /**
     * Height of the content view
     */
    private int contentHeight;
    /**
     * Height of the refresh header view
     */
    private int headerHeight;
    /**
     * Wrapped refresh header view
     */
    private View headerView;
    /**
     * Header for updating UI to refresh state
     */
    private RefreshHeader refreshHeader;
    /**
     * Content view of refresh
     */
    private View contentView;
    /**
     * The offset delta of y against the last touch event
     */
    private float deltaY;
    /**
     * The offset delta of x against the down point
     */
    private float deltaX;
    /**
     * Animator for the offset
     */
    private ValueAnimator offsetAnimator;
    /**
     * Whether the pull refresh is enabled
     */
    private boolean pullEnabled = true;

    /**
     * The y offset against the down point
     */
    private float deltaYFromDown;

    /**
     * Whether the child scrolling is active
     */
    private boolean childScrollingActive;

    /**
     * Whether the ACTION_DOWN event has already been dispatched to the content view
     */
    private boolean childDownDispatched;

    public AbsPullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // touchSlop is static, so every new instance overwrites it.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // This is only a default until the first layout, which replaces it with the header's own
        // threshold.
        refreshThreshold = (int) DensityUtils.dp2px(46);

        // Both factories run inside this constructor, before any subclass field initializers. The
        // header is added first, so the content draws on top of it.
        refreshHeader = createRefreshHeader();
        headerView = refreshHeader.getView();
        addView(headerView);
        contentView = createContentView();
        addView(contentView);
        contentView.setFadingEdgeLength(0);
        // Leaves the content no edge effect of its own at the top while the layout is being
        // pulled.
        contentView.setOverScrollMode(OVER_SCROLL_NEVER);
        refreshState = STATE_IDLE;
    }

    /**
     * Cancel the animator
     */
    private void cancelAnimation() {
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
        }
    }

    /**
     * Animate the translation of the view
     *
     * @param from   The starting position
     * @param to     The end position
     * @param duration The duration for the animation
     */
    private void animateTranslation(int from, int to, final AnimatorEndListener listener, long duration) {
        // When an animation is still running, set from to the current value to avoid jumping
        if (offsetAnimator != null && offsetAnimator.isRunning()) {
            // Starts from the larger of the requested start and the last animated value, so a
            // running animation does not jump back.
            from = Math.max(from, (Integer) offsetAnimator.getAnimatedValue());
            offsetAnimator.cancel();
        }

        offsetAnimator = ValueAnimator.ofInt(from, to);
        offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // While holding the offset, only allow the translation to decrease
                if (!holdOffset || value < getRefreshViewTranslationY()) {
                    setChildrenTranslationY(value);
                }
            }
        });

        if (listener != null) {
            offsetAnimator.addListener(listener);
        }

        offsetAnimator.setDuration(duration);
        offsetAnimator.start();
    }

    /**
     * PULLED animates to the threshold and then starts the refresh; a running refresh stays at the
     * threshold; any other state animates back to 0 and ends IDLE.
     */
    private void settle() {
        int translationY = (int) getRefreshViewTranslationY();
        int to;

        if (STATE_PULLED == refreshState || isRefreshing()) {
            to = refreshThreshold;
        } else {
            setRefreshState(STATE_RESETTING);
            to = 0;
        }

        animateTranslation(translationY,
                to,
                new AnimatorEndListener() {
                    public void onAnimationEnd(Animator animation) {
                        // The state is read again when the animation ends, since it can change
                        // while the animation runs.
                        if (STATE_PULLED == getState(AbsPullRefreshLayout.this)) {
                            notifyRefreshingStatus(AbsPullRefreshLayout.this, true);
                        } else if (!isRefreshing()) {
                            setRefreshState(STATE_IDLE);
                        }
                    }
                }, 250);
    }

    /**
     * True only when the finger is below the down point, has moved more vertically than
     * horizontally, and the latest move also went down. Example: deltaX 5, fromDown 20 and a last
     * step of 3 gives true; a last step of -1 gives false.
     */
    private boolean isVerticalDrag(final float deltaX, final float deltaY) {
        return deltaY > 0
                && deltaY > Math.abs(deltaX)
                && AbsPullRefreshLayout.this.deltaY > 0;
    }

    /**
     * Holds the drag style
     *
     * @param move The offset of the move
     */
    private void dragChildren(final float move) {
        // Drag harder as pulling the view further
        float rate = Math.min(Math.max((contentHeight - getRefreshViewTranslationY()) / contentHeight, 0), 1);
        setChildrenTranslationY(Math.max(0, getRefreshViewTranslationY()
                + move * rate));
    }

    private void setRefreshingStatusInner(boolean status) {
        // Order: onRefreshPrepare, then onRefresh, then the state changes. Inside the callbacks
        // isRefreshing() is still false.
        notifyRefresh();

        if (refreshListener != null) {
            refreshListener.onRefresh(status);
        }

        setRefreshState(STATE_REFRESHING);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw screen coordinates keep the deltas independent of where the receiving view sits.
        final float currentPointX = ev.getRawX();
        final float currentPointY = ev.getRawY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.set(currentPointX, currentPointY);
                deltaYFromDown = 0;
                deltaY = 0;
                deltaX = 0;
                childScrollingActive = false;
                childDownDispatched = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // deltaY is measured from the previous event; the other two are measured from the
                // down point.
                deltaY = currentPointY - lastTouchPoint.y;
                deltaYFromDown = currentPointY - downPoint.y;
                deltaX = currentPointX - downPoint.x;
                break;
            default:
                break;
        }

        // Updated for every action after the deltas are computed, so the next MOVE measures
        // against this event.
        lastTouchPoint.set(currentPointX, currentPointY);

        // Tracking runs before the default dispatch, so the intercept and touch handlers see this
        // event's deltas.
        return super.dispatchTouchEvent(ev);
    }

    @Nullable
    protected RefreshHeader getRefreshHeaderListener() {
        return refreshHeader;
    }

    @NonNull
    protected View getRefreshHeaderView() {
        return headerView;
    }

    @Nullable
    protected RefreshListener getRefreshListener() {
        return refreshListener;
    }

    @NonNull
    protected View getRefreshView() {
        return contentView;
    }

    /**
     * Get the translation of refresh view
     *
     * @return Translation of refresh view
     */
    protected float getRefreshViewTranslationY() {
        return contentView.getTranslationY();
    }

    public boolean isPullEnabled() {
        return pullEnabled;
    }

    public boolean isIdle() {
        return refreshState == STATE_IDLE;
    }

    public boolean isRefreshing() {
        return refreshState == STATE_REFRESHING;
    }

    /**
     * Subclasses return true to make setRefreshCompleted(true) stop at COMPLETED instead of
     * animating back.
     */
    protected boolean hasCompleteState() {
        return false;
    }

    /**
     * Update the progress of header
     */
    protected void updateHeaderProgress() {
        // 1 means the threshold is reached. Example: translation 69 with a threshold of 46 gives
        // 1.5.
        if (headerView instanceof RefreshHeader) {
            ((RefreshHeader) headerView).onPullProgress(getRefreshViewTranslationY() / refreshThreshold);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pullEnabled) {
            // When pulling is disabled, touches pass to the content as by default.
            return super.onInterceptTouchEvent(ev);
        }

        if (isRefreshing()) {
            // While refreshing, the gesture is taken once the finger is beyond the slop from the
            // down point in any direction. Example: deltaX 3 and fromDown 4 give a distance of 5.
            if (Math.sqrt(deltaX * deltaX + deltaYFromDown * deltaYFromDown) > touchSlop) {
                return true;
            }
        } else if (getRefreshViewTranslationY() > 0) {
            // Any visible offset outside refreshing means this layout owns the gesture, even from
            // DOWN.
            return true;
        }

        if (isVerticalDrag(deltaX, deltaYFromDown)) {
            // If the content can still scroll up, the gesture is still intercepted but forwarded
            // to the content instead of dragging.
            if (contentView.canScrollVertically(-1)) {
                childScrollingActive = true;
            } else {
                childScrollingActive = false;
            }

            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }

    protected abstract RefreshHeader createRefreshHeader();

    protected abstract View createContentView();

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The header sits just above the content, bottom at 0, so it shows only as the translation
        // grows.
        headerView.layout(0, -headerHeight, getMeasuredWidth(), 0);
        contentView.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        updateRefreshThreshold();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A near-unbounded AT_MOST height lets the header take its natural height. The shift keeps
        // the size within MeasureSpec's size bits.
        headerView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        contentView.measure(widthMeasureSpec, heightMeasureSpec);
        headerHeight = headerView.getMeasuredHeight();
        contentHeight = contentView.getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        // While the offset animation runs, events are consumed and ignored.
        if (offsetAnimator != null && offsetAnimator.isStarted()) {
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                if (childScrollingActive && contentView.canScrollVertically(-1)) {
                    // The content either had its gesture cancelled by the interception or never
                    // saw the DOWN, so it gets a synthetic DOWN first.
                    if (!childDownDispatched) {
                        // 处理第一次 move 事件，将 Down 事件下发给子类
                        childDownDispatched = true;
                        final MotionEvent dispatchEvent = MotionEvent.obtain(event);
                        dispatchEvent.setAction(MotionEvent.ACTION_DOWN);
                        // Subtracts the translation to map into the content's coordinates.
                        // Example: y 300 with translation 50 becomes 250.
                        dispatchEvent.setLocation(event.getX(), event.getY() - getRefreshViewTranslationY());
                        contentView.dispatchTouchEvent(dispatchEvent);
                        dispatchEvent.recycle();
                    }

                    // 子类可以处理时处理子类的滚动
                    final MotionEvent dispatchEvent = MotionEvent.obtain(event);
                    dispatchEvent.setLocation(event.getX(), event.getY() - getRefreshViewTranslationY());
                    contentView.dispatchTouchEvent(dispatchEvent);
                    dispatchEvent.recycle();

                    // Once the content reaches its top, its gesture is closed with UP. Tracking
                    // restarts here, so further pulling starts from zero.
                    if (!contentView.canScrollVertically(-1)) {
                        childScrollingActive = false;
                        // 子类无法继续滚动时，将 Up 事件下发给子类
                        final MotionEvent upEvent = MotionEvent.obtain(event);
                        upEvent.setAction(MotionEvent.ACTION_UP);
                        upEvent.setLocation(event.getX(), event.getY() - getRefreshViewTranslationY());
                        contentView.dispatchTouchEvent(upEvent);
                        upEvent.recycle();
                        downPoint.set(event.getRawX(), event.getRawY());
                        deltaYFromDown = 0;
                        deltaY = 0;
                    }
                } else {
                    // Uses the per-event delta; upward moves shrink the offset, which is clamped
                    // at 0.
                    dragChildren(deltaY);

                    if (!isRefreshing()) {
                        if (getRefreshViewTranslationY() >= refreshThreshold) {
                            setRefreshState(STATE_PULLED);
                        } else {
                            setRefreshState(STATE_PULLING);
                        }
                    }

                    updateHeaderProgress();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // For a forwarded gesture the content gets UP, even on CANCEL; otherwise the
                // offset settles.
                if (childScrollingActive) {
                    childScrollingActive = false;
                    // 处理子类滚动
                    final MotionEvent dispatchEvent = MotionEvent.obtain(event);
                    dispatchEvent.setAction(MotionEvent.ACTION_UP);
                    dispatchEvent.setLocation(event.getX(), event.getY() - getRefreshViewTranslationY());
                    contentView.dispatchTouchEvent(dispatchEvent);
                    dispatchEvent.recycle();
                } else {
                    settle();
                }
                break;
            default:
                break;
        }

        // Always consumes, so this layout keeps getting the rest of the gesture.
        return true;
    }

    /**
     * Reset the refresh view
     */
    public void animateReset() {
        // RESETTING is set before the 100 ms animation, and IDLE only when it ends.
        setRefreshState(STATE_RESETTING);
        cancelAnimation();
        animateTranslation((int) getRefreshViewTranslationY(), 0, new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setRefreshState(STATE_IDLE);
            }
        }, 100);
    }

    protected void updateRefreshThreshold() {
        // use default behaviour
        refreshThreshold = refreshHeader.getRefreshThreshold();
    }

    /**
     * Set the y-offset's translation of refresh view
     *
     * @param translationY Y-offset of the translation
     */
    protected void setChildrenTranslationY(float translationY) {
        // Header and content move by the same amount, so the header stays attached above the
        // content.
        contentView.setTranslationY(translationY);
        headerView.setTranslationY(translationY);

        if (refreshHeader != null) {
            refreshHeader.onTranslationChanged(translationY);
        }

        if (refreshListener != null) {
            refreshListener.onTranslationChanged(translationY);
        }
    }

    public void setEnablePullRefresh(boolean enable) {
        pullEnabled = enable;
    }

    public void setOnRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * @param refreshCompleted false 时立即复位，true 时进入完成状态或以动画复位
     */
    public void setRefreshCompleted(boolean refreshCompleted) {
        if (!refreshCompleted) {
            // Jumps to 0 and IDLE with no animation.
            if (offsetAnimator != null) {
                offsetAnimator.removeAllListeners();
                offsetAnimator.cancel();
            }
            setChildrenTranslationY(0);
            setRefreshState(STATE_IDLE);
            return;
        }

        if (hasCompleteState()) {
            setRefreshState(STATE_COMPLETED);
        } else {
            animateReset();
        }
    }

    protected void setRefreshState(int state) {
        // A repeated state is ignored, so onStateChanged fires only on a real change, even though
        // MOVE sets the state on every event.
        if (refreshState == state) {
            return;
        }

        this.refreshState = state;

        if (state == STATE_IDLE) {
            // holdOffset is cleared on every return to IDLE.
            holdOffset = false;
        }

        // The header is notified only when the header view itself implements RefreshHeader. It
        // receives the raw state values 0 to 5.
        if (headerView instanceof RefreshHeader) {
            ((RefreshHeader) headerView).onStateChanged(state);
        }
    }

    /**
     * @param status True to animate the header to the refresh position, false to jump there directly
     */
    public void setRefreshing(final boolean status) {
        if (!status) {
            // Both branches pass false to onRefresh; only a released pull in settle() passes true.
            setChildrenTranslationY(refreshThreshold);
            setRefreshingStatusInner(false);
            return;
        }

        // PULLING covers the animation from 0 to the threshold, after which the refresh starts.
        setRefreshState(STATE_PULLING);
        cancelAnimation();
        animateTranslation(0,
                refreshThreshold,
                new AnimatorEndListener() {
                    public void onAnimationEnd(Animator animation) {
                        notifyRefreshingStatus(AbsPullRefreshLayout.this, false);
                    }
                }, 100);
    }

    /**
     * Notify the refresh is preparing
     */
    protected void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefreshPrepare();
        }
    }

    static void notifyRefreshingStatus(AbsPullRefreshLayout layout, boolean status) {
        layout.setRefreshingStatusInner(status);
    }

    static int getState(AbsPullRefreshLayout layout) {
        return layout.refreshState;
    }

    public interface RefreshListener {
        /**
         * Called when refresh is prepared
         */
        void onRefreshPrepare();

        /**
         * Called when refresh starts
         *
         * @param refreshing Whether the refresh was triggered by pulling
         */
        void onRefresh(boolean refreshing);

        /**
         * Called when the refresh view translation has changed
         *
         * @param translationY The new translation value
         */
        void onTranslationChanged(float translationY);
    }

    /**
     * getRefreshThreshold is read on every layout, after measuring.
     */
    public interface RefreshHeader extends RefreshStateListener {
        void onPullProgress(float progress);

        int getRefreshThreshold();

        View getView();

        void onTranslationChanged(float translationY);
    }

    public interface RefreshStateListener {
        void onStateChanged(int state);
    }
}
