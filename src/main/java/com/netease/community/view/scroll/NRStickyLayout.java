/*
 * A vertical LinearLayout that stacks a top view, a sticky view and a content view, and moves its
 * own scrollY between 0 and maxScrollY so the top view slides out and the sticky view pins at
 * stickyMarginTop. Drags and flings arrive two ways: as a nested-scrolling parent, through
 * onNestedPreScroll and onNestedPreFling, when an inner child starts a vertical nested scroll; or
 * through its own GestureDetector after handleInterceptTouchEvent claims a vertical drag. Flings
 * run on one shared Scroller stepped in computeScroll. computeScroll passes the rest of a fling to
 * the inner view through the ScrollDelegate recorded in onNestedScrollAccepted. Every scrollTo
 * clamps the position and calls notifyScrollChanged, which reports progress and stick changes to
 * the callbacks.
 */
package com.netease.community.view.scroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ViewCompat;

import com.netease.cm.core.log.NTLog;
import com.netease.community.view.pullrefresh.PullRefreshPlaceholder;
import com.netease.newsreader.common.base.view.ThemeMarker;

import ui.scroll.ScrollDelegate;
import ui.scroll.ViewScrollDelegate;

import app.res.StyleableIds;
import app.res.ViewIds;

/**
 * Children with the three ids are resolved in onFinishInflate; onMeasure gives the layout zero
 * size while any of them is missing.
 */
public class NRStickyLayout extends LinearLayout implements NestedScrollingParent {
    private static final String TAG = "NRStickyLayout";

    /**
     * The defaults come from ViewIds and are replaced by the styleable attributes in the
     * constructor when those are set.
     */
    @IdRes
    int topViewId = ViewIds.id_nr_stickylayout_top_view;//topView的layoutId
    @IdRes
    int stickyViewId = ViewIds.id_nr_stickylayout_sticky_view;//stickyView的layoutId
    @IdRes
    int contentViewId = ViewIds.id_nr_stickylayout_content;//contentView的layoutId

    private boolean canStickyDefault = true;//默认可以吸顶
    /**
     * computeScroll branches on this value. onFling and onNestedPreFling set it to 1 or 2, and
     * smoothScrollTo and smoothScrollToStick reset it to 0.
     */
    private int flingDirection;//0:普通滚动 1:向上fling(scrollY增大) 2:向下fling(scrollY减小)
    private boolean nestedScrollEnabled = false;//是否允许嵌套滚动
    private boolean nestedScrolling = false;//是否正在嵌套滚动

    /**
     * Recomputed in onLayout. With sticking on it is the top height minus stickyMarginTop, e.g.
     * top 600 and margin 100 give 500.
     */
    private int maxScrollY;//用来记录自身滚动的最大距离
    private Scroller scroller;
    private ScrollDelegate scrollHelper;

    private View topView;
    private View stickyView;
    private View contentView;
    private int stickyMarginTop = 0;

    private TopViewScrollCallback topViewScrollCallback;
    private StickViewStateCallback stickViewStateCallback;

    /**
     * notifyScrollChanged compares against this to skip repeated reports. A value of 0 means fully
     * expanded, which onScroll, onFling and the nested callbacks use to decline downward moves.
     */
    private int lastScrollY;//上一次记录的scrollY

    private float lastX;
    private float lastY;
    private boolean dragStarted;//是否已开始竖直拖动

    public NRStickyLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NRStickyLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.NRStickyLayout);
        topViewId = typedArray.getResourceId(StyleableIds.NRStickyLayout_nslTopViewId, topViewId);
        stickyViewId = typedArray.getResourceId(StyleableIds.NRStickyLayout_nslStickViewId, stickyViewId);
        contentViewId = typedArray.getResourceId(StyleableIds.NRStickyLayout_nslContentViewId, contentViewId);
        typedArray.recycle();
        scroller = new Scroller(context);
        scrollHelper = new ViewScrollDelegate();
        // Long press is turned off so that a finger held still before dragging still produces
        // onScroll calls instead of ending the gesture as a long press.
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
    }

    /**
     * 是否允许页面自身响应滑动和fling事件
     */
    private boolean stickSelfCanScroll = true;
    GestureDetector gestureDetector;

    GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            NTLog.d(TAG, "onDown()");
            // Returning true on DOWN claims the gesture, so this view keeps receiving the MOVE and
            // UP events the detector needs for onScroll and onFling.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            NTLog.d(TAG, "onFling()");
            if (!nestedScrollEnabled || velocityY == 0) {
                return false;
            }
            // GestureDetector velocity is positive when the finger moves down, which lowers
            // scrollY. Negating it puts it in scroll units: a finger fling at -3000 becomes 3000
            // and sets direction 1.
            velocityY = -velocityY;
            flingDirection = velocityY < 0 ? 2 : 1;//velocityY < 0 时scrollY减小
            // A fling starts only when the layout is partly collapsed. At scrollY 0 it is declined
            // and left to the child.
            if (lastScrollY > 0) {
                flingPending = true;
                // The bounds are left open. scrollTo clamps each step, and computeScroll hands the
                // rest to the inner view at either end.
                scroller.fling(0, getScrollY(), (int) velocityX, (int) velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
                invalidate();
                return true;
            }

            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            NTLog.d(TAG, "onScroll()");
            if (!nestedScrollEnabled) {
                return false;
            }
            // A negative distanceY is a downward finger move, which would lower scrollY. At 0
            // there is nothing to move, so the event is not consumed.
            if (distanceY < 0 && lastScrollY == 0) {
                return false;
            }
            scrollBy(0, (int) distanceY);
            return true;
        }
    };

    private boolean flingPending;

    /**
     * Replays the DOWN recorded in dispatchTouchEvent, then an UP cloned from the current event,
     * so children receive a complete tap that the interception had taken from them.
     */
    private void dispatchClick(final MotionEvent curEvent) {
        if (curEvent == null) {
            return;
        }
        this.downTime = System.currentTimeMillis();
        this.tapPending = false;
        this.dispatchTouchEvent(downEvent);
        MotionEvent eventClone = MotionEvent.obtain(curEvent);
        eventClone.setAction(MotionEvent.ACTION_UP);
        this.dispatchTouchEvent(eventClone);
        eventClone.recycle();
    }

    private void notifyScrollChanged() {
        int y = getScrollY();
        if (lastScrollY == y) {
            return;
        }
        lastScrollY = y;
        if (topViewScrollCallback != null) {
            // Progress runs from 0 to 1, e.g. y 250 of max 500 gives 0.5. A max of 0 yields 0
            // rather than dividing by zero.
            float percent = maxScrollY == 0 ? 0f : y / (float) maxScrollY;
            topViewScrollCallback.onTopViewScroll(y, percent);
            NTLog.d(TAG, "y == getScrollY percent = " + percent);
            // The stuck state is reported once, when percent is exactly 1. The return stops the
            // block below from clearing it in the same call.
            if (percent == 1.0f) {
                if (stickViewStateCallback != null && !stickCallbackSent) {
                    stickCallbackSent = true;
                    stickViewStateCallback.onStickStateChanged(true);
                    return;
                }
            }
            // Any later position below the max reports unstuck once. Both stick notifications sit
            // inside the top-view callback check, so they fire only while a TopViewScrollCallback
            // is set.
            if (stickCallbackSent) {
                if (stickViewStateCallback != null) {
                    stickCallbackSent = false;
                    stickViewStateCallback.onStickStateChanged(false);
                }
            }
        }
    }

    long downTime;

    @Override
    public void computeScroll() {
        NTLog.d(TAG, "computeScroll");
        // computeScroll runs during drawing. Each branch that keeps moving calls invalidate so the
        // next frame steps the Scroller again.
        if (scroller.computeScrollOffset()) {
            int scrollY = scroller.getCurrY();
            int direction = flingDirection;
            if (direction == 1) {
                //上滑
                //已经滚动到最大距离时，把剩余的fling交给内部滚动视图
                if (isAtMaxScroll()) {
                    int dy = scroller.getFinalY() - lastScrollY;
                    if (dy > 0) {//还需要滚动
                        int time = scroller.getDuration() - scroller.timePassed();
                        int velocityY = (int) scroller.getCurrVelocity();
                        NTLog.d(TAG, " velocity = " + velocityY);

                        int velocity = velocityY > 10000 ? 10000 : velocityY;

                        scroller.abortAnimation();
                        scrollHelper.fling2(velocity, dy, time);
                    }
                } else {
                    // lastScrollY follows scrollY after each scrollTo, so this moves to the
                    // Scroller's current Y, clamped by scrollTo.
                    int dy = scroller.getCurrY() - lastScrollY;
                    scrollTo(0, getScrollY() + dy);
                    invalidate();
                }
            } else if (direction == 2) {
                //下滑
                //内部视图已在顶部时自身滚动，否则把fling交给内部视图
                if (scrollHelper.isAtTop()) {
                    int dy = scrollY - lastScrollY;
                    scrollTo(0, getScrollY() + dy);
                } else {
                    int dy = scroller.getCurrY() - lastScrollY;
                    int time = scroller.getDuration() - scroller.timePassed();
                    int velocityY = (int) scroller.getCurrVelocity();

                    NTLog.d(TAG, "scroll_down velocity = " + velocityY);
                    velocityY = (velocityY > 10000 ? 10000 : velocityY);
                    if (flingPending) {
                        scrollHelper.fling2(-velocityY, dy, time);
                        flingPending = false;
                    }
                }
                invalidate();
            } else {
                // Direction 0 comes from the smooth-scroll methods and follows the Scroller's X as
                // well as Y.
                int dy = scroller.getCurrY() - lastScrollY;
                int to = getScrollY() + dy;
                scrollTo(scroller.getCurrX(), to);
                invalidate();
            }
        }
    }

    private float touchDownX2;
    private float touchDownY2;
    private MotionEvent downEvent;//dispatch记录的DOWN事件

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        NTLog.d("NRStickyLayout", "dispatchTouchEvent");
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The real DOWN is copied only when no drag is under way. The synthetic DOWN sent
                // by handleInterceptTouchEvent arrives with dragStarted true, so it does not
                // replace the stored one.
                if (!disallowIntercept && !dragStarted) {
                    this.downTime = System.currentTimeMillis();
                    // When dispatchClick replays the stored DOWN, it passes through here. This
                    // check keeps that event from being recycled while it is being copied.
                    if (this.downEvent != event) {
                        if (this.downEvent != null) {
                            this.downEvent.recycle();
                        }
                        this.downEvent = MotionEvent.obtain(event);
                    }
                    this.initialTouchY = event.getY();
                }
                // Recorded for every DOWN. onInterceptTouchEvent compares later Y values with it
                // to detect a downward pull.
                touchDownX2 = event.getX();
                touchDownY2 = event.getY();
                NTLog.d("StickPullLayout", "NRStickyLayout dispatchTouchEvent 接收一个 ACTION_DOWN ");
                break;
            case MotionEvent.ACTION_MOVE:
                NTLog.d("StickPullLayout", "NRStickyLayout dispatchTouchEvent 接收一个 ACTION_MOVE ");
                break;
            case MotionEvent.ACTION_UP:
                // A click is replayed only when all of these hold: interception is allowed, the
                // touch lasted under the tap timeout, the vertical travel stayed under the touch
                // slop, and a drag start set tapPending.
                final float yDistance = Math.abs(event.getY() - initialTouchY);
                NTLog.d("StickPullLayout", "NRStickyLayout dispatchTouchEvent 接收一个 ACTION_UP ");
                ViewConfiguration configuration = ViewConfiguration.get(this.getContext());
                int touchSlop = configuration != null ? configuration.getScaledTouchSlop() : 0;
                if (!disallowIntercept
                        && System.currentTimeMillis() - downTime < ViewConfiguration.getTapTimeout()
                        && yDistance < touchSlop
                        && this.tapPending) {
                    this.dispatchClick(event);
                }
                this.tapPending = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                NTLog.d("StickPullLayout", "NRStickyLayout dispatchTouchEvent 接收一个 ACTION_CANCEL ");
                break;
        }

        // Any new DOWN stops a running fling so the finger catches the content where it is.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            scroller.abortAnimation();
        }
        boolean dis = super.dispatchTouchEvent(event);
        return dis;
    }

    private float initialTouchY;

    public int getMaxScrollY() {
        return maxScrollY;
    }

    private boolean stickCallbackSent = false;//是否已通知吸顶状态

    /**
     * 是否已滚动到最大距离
     */
    public boolean isAtMaxScroll() {
        // Based on lastScrollY rather than getScrollY, so it reflects the last position reported
        // through scrollTo.
        return lastScrollY >= maxScrollY;
    }

    /**
     * maxScrollY is the fully collapsed position, with the top view scrolled out. scrollTo jumps
     * there without animation.
     */
    public void scrollToTop() {
        int y = maxScrollY;
        NTLog.d(TAG, "scrollToTop");
        scrollTo(getScrollX(), y);
    }

    public void smoothScrollTo(int x, int y, int duration) {
        flingDirection = 0;
        scroller.abortAnimation();
        // The target is not clamped here. Each step passes through scrollTo, which keeps it within
        // 0 and maxScrollY.
        scroller.startScroll(getScrollX(), getScrollY(), x - getScrollX(), y - getScrollY(), duration);
        invalidate();
    }

    public void smoothScrollToStick() {
        NTLog.d(TAG, "smoothScrollToStick");
        flingDirection = 0;
        scroller.abortAnimation();
        // Animates to the stuck position over 250 ms.
        scroller.startScroll(getScrollX(), getScrollY(), 0, maxScrollY - getScrollY(), 250);
        invalidate();
    }

    @Override
    protected void onFinishInflate() {
        NTLog.d(TAG, "onFinishInflate");
        super.onFinishInflate();
        topView = findViewById(topViewId);
        stickyView = findViewById(stickyViewId);
        contentView = findViewById(contentViewId);
    }

    boolean disallowIntercept = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        NTLog.d(TAG, "onInterceptTouchEvent " + getScrollY());
        // The custom logic is skipped only when interception is disallowed, the layout is fully
        // expanded and the finger is below its down point. That downward pull at the top then
        // falls through to LinearLayout's default, so a child can take it.
        if (!disallowIntercept || getScrollY() != 0 || event.getY() <= touchDownY2) {
            return handleInterceptTouchEvent(event);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Captured before maxScrollY is recomputed, so the check below sees the old state.
        boolean scrollToMax = isAtMaxScroll();//标记是否处于最大值
        int originalMax = maxScrollY;
        if (topView != null && stickyView != null) {
            // With sticking on, only the top view scrolls away and the sticky view stays. With it
            // off, the sticky view scrolls out as well.
            if (canStickyDefault) {
                //如果可以吸顶，展开的最大距离：
                maxScrollY = topView.getMeasuredHeight() - stickyMarginTop;
            } else {
                //如果不可以吸顶，展开的最大距离:
                maxScrollY = topView.getMeasuredHeight() + stickyView.getMeasuredHeight();
            }
        }
        // The first layout, with a max of 0, is skipped. Later, a change in max while collapsed
        // scrolls by the difference to stay collapsed, e.g. 500 to 560 scrolls by 60.
        if (originalMax > 0) {
            //最大距离变化时，如果之前处于最大值，保持在最大值
            if (originalMax != maxScrollY && scrollToMax) {
                scrollBy(0, maxScrollY - originalMax);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (topView == null || stickyView == null || contentView == null) {
            setMeasuredDimension(0, 0);
            return;
        }
        NTLog.d(TAG, "onMeasure");
        int sumHeight = MeasureSpec.getSize(heightMeasureSpec);
        // An UNSPECIFIED height lets the top view take its natural height.
        topView.measure(getMeasureSpecWithMargins(widthMeasureSpec, topView), MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED));
        // A GONE sticky view is forced to height 0. Otherwise its height comes from its layout
        // height against this layout's height spec.
        int stickViewSpec = (stickyView.getVisibility() == GONE) ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY) :
                ViewGroup.getChildMeasureSpec(heightMeasureSpec, 0, stickyView.getLayoutParams().height);
        stickyView.measure(getMeasureSpecWithMargins(widthMeasureSpec, stickyView), stickViewSpec);
        // The content fills what is left below the pinned sticky view, e.g. 2000 - 120 - 100 =
        // 1780. The total height then exceeds the parent by the scroll range.
        sumHeight = sumHeight - (canStickyDefault ? stickyView.getMeasuredHeight() : 0) - stickyMarginTop;
        contentView.measure(getMeasureSpecWithMargins(widthMeasureSpec, contentView),
                MeasureSpec.makeMeasureSpec(sumHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                topView.getMeasuredHeight() + stickyView.getMeasuredHeight() + sumHeight);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        NTLog.d(TAG, "onNestedFling");
        // Post-scroll flings are never consumed here; onNestedPreFling handles flings before the
        // child.
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        NTLog.d(TAG, "onNestedPreFling");
        if (velocityY == 0) {
            return false;
        }
        if (!nestedScrollEnabled) {
            return false;
        }
        // Nested-fling velocity is already positive when scrollY should increase, so, unlike
        // onFling, it is not negated.
        flingDirection = velocityY < 0 ? 2 : 1;//velocityY < 0 时scrollY减小
        if (lastScrollY > 0) {
            flingPending = true;
            scroller.fling(0, getScrollY(), (int) velocityX, (int) velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
            invalidate();
            return true;//选择消费
        }
        return false;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        NTLog.d(TAG, "onNestedPreScroll");
        // When fully expanded, downward pre-scroll is left entirely to the child.
        if (dy < 0 && lastScrollY == 0) {
            return;
        }
        if (!nestedScrollEnabled) {
            return;
        }
        // Upward movement is taken while not yet collapsed. Downward movement is taken only once
        // the inner view is at its top.
        boolean canScrollUp = dy > 0 && getScrollY() < maxScrollY;//dy > 0 代表手指向上滑动，scrollY增大
        boolean showTop = dy < 0 && getScrollY() >= 0 && scrollHelper != null && scrollHelper.isAtTop();//内部视图已在顶部
        NTLog.d(TAG, "onNestedPreScroll showTop ： " + showTop);
        if (canScrollUp || showTop) {
            int scrollYBefore = getScrollY();
            scrollBy(0, dy);
            // Reports the distance actually moved after clamping, so the child gets the rest. E.g.
            // at 480 of 500, a dy of 50 consumes 20.
            consumed[1] = getScrollY() - scrollYBefore;
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        NTLog.d(TAG, "onNestedScroll");
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        NTLog.d(TAG, "onNestedScrollAccepted--");
        nestedScrolling = true;
        // isAtTop and fling2 act on this target for the rest of the nested scroll.
        scrollHelper.setView(target);//记录当前嵌套滚动的视图
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        NTLog.d(TAG, "onSizeChanged");
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        NTLog.d(TAG, "onStartNestedScroll--ViewCompat.SCROLL_AXIS_VERTICAL = " +
                ViewCompat.SCROLL_AXIS_VERTICAL + "; nestedScrollAxes= " + axes);
        // Accepts only while nested scrolling is enabled and the offered axes include vertical.
        return nestedScrollEnabled && (getNestedScrollAxes() & axes) != 0;//滚动方向
    }

    @Override
    public int getNestedScrollAxes() {
        NTLog.d(TAG, "getNestedScrollAxes");
        return ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onStopNestedScroll(View target) {
        NTLog.d(TAG, "onStopNestedScroll");
        nestedScrolling = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        NTLog.d(TAG, "onTouchEvent");
        return stickSelfCanScroll ? gestureDetector.onTouchEvent(event) : super.onTouchEvent(event);
    }

    @Override
    public void scrollTo(int x, int y) {
        NTLog.d(TAG, "scrollTo");
        if (y < 0) {
            y = 0;
        }
        if (y > maxScrollY) {
            y = maxScrollY;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
            notifyScrollChanged();
            lastScrollY = getScrollY();
        } else {
            notifyScrollChanged();
        }
    }

    /**
     * The flag is read in onMeasure and onLayout, so it takes effect at the next layout pass.
     */
    public void setCanSticky(boolean notifyCallback) {
        canStickyDefault = notifyCallback;
    }

    public void setStickyLayoutScrollCallback(StickyScrollCallback callback) {
    }

    public PullRefreshPlaceholder getPullDelegate() {
        return null;
    }

    public void setPullDelegate(PullRefreshPlaceholder headerPullDelegate) {
    }

    public View getTopView() {
        return topView;
    }

    public void setTopViewScrollCallback(TopViewScrollCallback topViewScrollCallback) {
        this.topViewScrollCallback = topViewScrollCallback;
    }

    public void setStickViewStateCallBack(StickViewStateCallback stickViewStateCallback) {
        this.stickViewStateCallback = stickViewStateCallback;
    }

    /**
     * 设置为true时，在顶部向下滑动不拦截事件，也不模拟点击
     *
     * @param disallowIntercept true may not intercept
     */

    public void setDisallowIntercept(boolean disallowIntercept) {
        // Consulted in onInterceptTouchEvent, when dispatchTouchEvent records a DOWN, and before a
        // click is replayed on UP.
        this.disallowIntercept = disallowIntercept;
    }

    private boolean tapPending;

    public void setFrostedChanged(ThemeMarker marker) {
    }

    public void setEnableNestedScroll(boolean enable) {
        NTLog.d(TAG, "setEnableNestedScroll(" + enable + ")");
        // This gates the nested callbacks and this layout's own onScroll and onFling alike.
        nestedScrollEnabled = enable;
    }

    public boolean isEnableNestedScroll() {
        return nestedScrollEnabled;
    }

    public boolean getEnableNestedScroll() {
        return nestedScrollEnabled;
    }

    /**
     * 拦截touchEvent.
     *
     * @param event 事件源.
     * @return 是否拦截事件.
     */
    private boolean handleInterceptTouchEvent(MotionEvent event) {
        // During a nested scroll the child drives movement through the nested callbacks, so this
        // layout does no interception of its own.
        if (nestedScrolling) {
            return super.onInterceptTouchEvent(event);
        }
        boolean result = false;
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                this.lastX = event.getX();
                this.lastY = event.getY();
                // DOWN returns the previous drag flag before clearing it, which lets the synthetic
                // DOWN sent below be intercepted.
                result = dragStarted;
                dragStarted = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float x = event.getX();
                final float y = event.getY();
                // A vertical drag means the vertical movement since the last event beats the
                // horizontal and exceeds 2 pixels.
                if (Math.abs(x - lastX) < Math.abs(y - lastY) && Math.abs(y - lastY) > 2) {
                    if (!dragStarted) {
                        this.tapPending = true;
                        this.dragStarted = true;
                        // dragStarted is set before this dispatch, so the synthetic DOWN is
                        // neither stored as downEvent nor passed through: the DOWN case above
                        // intercepts it. This layout's onTouchEvent and GestureDetector then start
                        // a gesture at this point, and tapPending allows a click replay on a short
                        // UP.
                        MotionEvent eventClone = MotionEvent.obtain(event);
                        eventClone.setAction(MotionEvent.ACTION_DOWN);
                        this.dispatchTouchEvent(eventClone);
                        eventClone.recycle();
                    }
                    result = true;
                }
                this.lastX = x;
                this.lastY = y;
                break;
            }
            default:
                // UP, CANCEL and other actions end any drag.
                dragStarted = false;
                break;
        }
        return result || super.onInterceptTouchEvent(event);
    }

    public interface TopViewScrollCallback {

        /**
         * percent is scrollY divided by maxScrollY, or 0 when the max is 0.
         */
        void onTopViewScroll(int scrollY, float percent);
    }

    public interface StickViewStateCallback {

        void onStickStateChanged(boolean sticked);
    }

    public interface StickyScrollCallback {
    }

    public void setStickyViewMarginTop(int stickyViewMarginTop) {
        // Negative margins are ignored. maxScrollY takes the sticky formula at once, and the
        // requested layout recomputes it according to the current sticky setting.
        if (stickyViewMarginTop < 0) {
            return;
        }
        this.stickyMarginTop = stickyViewMarginTop;
        maxScrollY = topView.getMeasuredHeight() - stickyMarginTop;
        requestLayout();
    }

    /**
     * Returns the width spec less this layout's horizontal padding and the child's left and right
     * margins. Children without margin params get the parent spec unchanged.
     */
    private int getMeasureSpecWithMargins(int widthMeasureSpec, View child) {

        int measureSpec = widthMeasureSpec;

        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
            return measureSpec;
        }
        int paddingAndMargin = getPaddingLeft() + getPaddingRight()
                + ((ViewGroup.MarginLayoutParams) lp).leftMargin
                + ((ViewGroup.MarginLayoutParams) lp).rightMargin;
        measureSpec = getChildMeasureSpec(measureSpec, paddingAndMargin, (lp).width);

        return measureSpec;
    }

    /**
     * Read in onTouchEvent for each event, so a change applies from the next touch event.
     */
    public void setStickSelfCanScroll(boolean canScroll) {
        this.stickSelfCanScroll = canScroll;
    }
}
