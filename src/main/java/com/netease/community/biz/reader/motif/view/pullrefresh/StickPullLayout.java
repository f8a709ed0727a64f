/*
 * A ViewGroup that stacks a refresh header above a content view, both supplied by subclasses, and
 * moves the two together by translationY when the user pulls down. dispatchTouchEvent records the
 * last and total finger deltas before any child sees an event. onInterceptTouchEvent uses those
 * deltas to take over the gesture, and onTouchEvent applies damped offsets and moves the state
 * between ON and ON_LOOSEN. On release, settleRefreshView animates either to the refresh
 * threshold, which then enters REFRESHING and calls the listener, or back to 0. setRefreshing and
 * setRefreshCompleted drive the same states from code, and the measured height grows with the
 * content's translation.
 */
package com.netease.community.biz.reader.motif.view.pullrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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

/**
 *
 * 支持多类型内容布局的下拉刷新容器
 *
 * 1. 下拉时header和内容整体移动
 * 2. 只有下拉手势且内部列表已在顶部时，才允许拉动
 * 3. 拉动距离按剩余可拉距离衰减
 */

public abstract class StickPullLayout extends ViewGroup {

    private static final String TAG = "StickPullLayout";

    /**
     * State values are forwarded to the header: NONE is idle at offset 0, ON is pulling below the
     * threshold, ON_LOOSEN is at or past it so a release starts a refresh, REFRESHING rests at the
     * threshold, and COMPLETE is on the way back to 0.
     */
    protected static final int STATE_NONE = 0;

    protected static final int STATE_ON = 1;

    protected static final int STATE_ON_LOOSEN = 2;

    protected static final int STATE_REFRESHING = 3;

    protected static final int STATE_COMPLETE = 4;

    /**
     * This is the lower bound for maxPullDistance, converted from dp once when the class is
     * loaded; being positive, it keeps the damping division in applyPullOffset away from zero.
     */
    private final static int maxRefreshOffset = (int) ScreenUtils.dp2px(200);

    protected int headerHeight;

    //可拖拽的最大高度
    protected int maxPullDistance;

    /**
     * The field is static but is written by every constructor; it is used only while refreshing,
     * to decide when a move is large enough to intercept.
     */
    private static int touchSlop;

    /**
     * Y change between this touch event and the previous one; it is reset to 0 on down and used as
     * the raw pull offset for each move.
     */
    private float lastDeltaY;

    /**
     * Y change from the down point to the current event, used with totalDeltaX for the slop check
     * and the pull-down test.
     */
    private float totalDeltaY;

    private float totalDeltaX;

    private ValueAnimator animator;

    /**
     * Holds the previous event's position, because lastDeltaY is measured against it.
     */
    private PointF lastPoint = new PointF();

    private PointF downPoint = new PointF();

    private AbsPullRefreshLayout.RefreshListener refreshListener;

    private boolean enablePullRefresh = true;

    /**
     * Offset at which a release starts a refresh and where the content rests while refreshing; the
     * 40dp default is replaced by the header's value in every onLayout.
     */
    private int refreshThreshold;

    /**
     * Changed only through setRefreshState, which also notifies the header.
     */
    private int refreshState;

    private View headerView;

    private View contentView;

    private AbsPullRefreshLayout.RefreshHeader refreshHeader;

    public StickPullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        //默认高度40dp
        refreshThreshold = (int) DensityUtils.dp2px(40);
        // These abstract create calls run inside the super constructor, before the subclass's own
        // field initializers, so implementations must not depend on them.
        refreshHeader = createRefreshHeader();
        headerView = refreshHeader.getView();
        addView(headerView);
        contentView = createContentView();
        addView(contentView);

        // 去掉列表边缘渐变
        contentView.setFadingEdgeLength(0);
        // 关闭列表过度滑动效果
        contentView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        refreshState = STATE_NONE;
    }

    //取消动画
    private void cancelAnimator() {
        if (null != animator) animator.cancel();
    }

    //内容移动动画
    private void animateTranslation(            //设置目标动画
                                  int from,
                                  int to,
                                  AnimatorListenerAdapter listener,
                                  long duration) {
        //定义一个值的动画，每次变化将header的移动值设置
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Every animation frame goes through setChildrenTranslationY, so the header,
                // content and listeners stay in step with the animation.
                final int animatedValue = (int) animation.getAnimatedValue();
                setChildrenTranslationY(animatedValue);
            }
        });
        if (null != listener) {
            animator.addListener(listener);
        }
        animator.setDuration(duration);
        animator.start();
    }

    // offset松开，设置刷新状态，或者归0移动
    private void settleRefreshView() {
        // The start value is truncated to whole pixels for the int animator.
        final int from = (int) getRefreshViewTranslationY();    //移动值
        int to;

        // Released past the threshold, the content stops at threshold height and the refresh
        // starts when the animation ends. A running refresh also stops at threshold height.
        // Otherwise it returns to 0, going COMPLETE and then NONE.
        if (STATE_ON_LOOSEN == refreshState || isRefreshing()) {  //达到触发状态时，停在刷新阈值高度
            to = refreshThreshold;
        } else {  //取消触发的话，移动到处于默认的边界(头部底部和内容顶部贴)
            to = 0;
            // COMPLETE is set before the return animation so the header shows completion while it
            // slides back.
            setRefreshState(STATE_COMPLETE);
        }

        animateTranslation(from, to, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a release in ON_LOOSEN starts a refresh here; if a refresh was already
                // running, the state stays REFRESHING.
                if (STATE_ON_LOOSEN == refreshState) {  //移动到触发状态位置
                    setRefreshingStatusInner(true);
                } else if (!isRefreshing()) {  //移动回正常位置
                    setRefreshState(STATE_NONE);
                }
            }
        }, 300);
    }

    //判定是否下拉手势
    private boolean isPullDownGesture(float dx, float dy) {
        // Example: dx=5, dy=20, lastDeltaY=3 gives true; if the finger's last move went back up
        // (lastDeltaY=-2), the result is false even though the total is still downward.
        return dy > 0 && dy > Math.abs(dx) && lastDeltaY > 0;
    }

    //按剩余可拉距离衰减后应用拉动偏移
    private void applyPullOffset(float offset) {
        // Damping: with maxPullDistance 600, translation 150 and offset 20, the ratio is
        // 450/600=0.75 and the new translation is 165; at 600 the ratio is 0 and the pull stops,
        // and the result is floored at 0 so the content never moves above the top.
        float canPullDistRatio = (maxPullDistance - contentView.getTranslationY()) / maxPullDistance;
        canPullDistRatio = Math.min(Math.max(canPullDistRatio, 0.0f), 1.0f);
        float distance = contentView.getTranslationY() + offset * canPullDistRatio;
        setChildrenTranslationY(Math.max(0, distance));
    }

    //进入刷新状态并回调监听
    private void setRefreshingStatusInner(boolean refresh) {
        // The order is prepare callback (through the overridable hook), then onRefresh, then
        // REFRESHING; settleRefreshView passes true and the setRefreshing paths pass false.
        onRefreshStart();
        if (null != refreshListener) refreshListener.onRefresh(refresh);
        setRefreshState(STATE_REFRESHING);
    }

    /**
     * Subclasses override this hook and must call super to keep the onRefreshPrepare callback.
     */
    protected void onRefreshStart() {
        if (null != refreshListener) refreshListener.onRefreshPrepare();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                NTLog.d(TAG, TAG + " dispatchTouchEvent 接收一个 ACTION_DOWN ");
                break;
            case MotionEvent.ACTION_UP:
                NTLog.d(TAG, TAG + " dispatchTouchEvent 接收一个 ACTION_UP ");
                break;
            case MotionEvent.ACTION_MOVE:
                NTLog.d(TAG, TAG + " dispatchTouchEvent 接收一个 ACTION_MOVE ");
                break;
            case MotionEvent.ACTION_CANCEL:
                NTLog.d(TAG, TAG + " dispatchTouchEvent 接收一个 ACTION_CANCEL ");
            default:
                break;
        }

        // The coordinates are recorded here because dispatch runs before interception and before
        // children, so the deltas are current whoever handles the event.
        final float x = ev.getX();
        final float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downPoint.set(x, y);
                lastDeltaY = 0;
                totalDeltaY = 0;
                totalDeltaX = 0;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                lastDeltaY = y - lastPoint.y;
                totalDeltaY = y - downPoint.y;
                totalDeltaX = x - downPoint.x;
                break;
            }
        }

        // This runs for every action, including up and cancel, so the next down starts from fresh
        // values.
        lastPoint.set(x, y);
        return super.dispatchTouchEvent(ev);
    }

    //内容view的偏移量
    protected float getRefreshViewTranslationY() {
        return contentView.getTranslationY();
    }

    public boolean isRefreshing() {
        return refreshState == STATE_REFRESHING;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When pull refresh is disabled, interception is left to ViewGroup's default.
        if (!enablePullRefresh) {
            return super.onInterceptTouchEvent(ev);
        }

        // While refreshing, a move of any direction beyond the slop is taken: totals (3, 4) give a
        // distance of 5; moves within the slop fall through to the pull-down test.
        if (isRefreshing()) {                   //"刷新中"
            if (Math.sqrt(totalDeltaX * totalDeltaX + totalDeltaY * totalDeltaY) > touchSlop) {
                NTLog.d(TAG, TAG + " onInterceptTouchEvent isRefreshing（）拦截");
                return true;
            }
        } else if (getRefreshViewTranslationY() > 0) {     //内容view已经下移了
            NTLog.d(TAG, TAG + " onInterceptTouchEvent getRefreshViewTranslationY（） 拦截");
            return true;
        }

        //判断内容view是否已经到达了最上方
        if (isPullDownGesture(totalDeltaX, totalDeltaY) && !contentView.canScrollVertically(-1)) {
            NTLog.d(TAG, TAG + " onInterceptTouchEvent  下拉手势 拦截");
            return true;
        }

        NTLog.d(TAG, TAG + " onInterceptTouchEvent  不 拦截");
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The header sits in a band just above the top edge, from -headerHeight to 0, and shows
        // only when translated down.
        headerView.layout(0, -headerHeight, getMeasuredWidth(), 0);
        contentView.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        //刷新阈值由刷新头提供
        refreshThreshold = refreshHeader.getRefreshThreshold();
    }

    /**
     * 1.测量header原始尺寸 由内容定
     * 2.测量content原始尺寸 由限定定，
     * 3.最大下拉距离=内容view高度和maxRefreshOffset的max
     * 4.暴露出的容器大小 有下拉后的view大小决定 = 内容view高度+内容view偏移值  宽度以内容view为准
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //测量header 自己的原始大小
        headerView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST));

        //确定contentview的大小
        contentView.measure(widthMeasureSpec, heightMeasureSpec);
        headerHeight = headerView.getMeasuredHeight();
        // Example: content 1500px tall with a 600px offset bound gives 1500, so a tall list allows
        // a long pull.
        maxPullDistance = Math.max(maxRefreshOffset, contentView.getMeasuredHeight());

        //内容view原始高度 + 内容view偏移，就是需要开辟的空间高度。
        int selfMeasureHeight = contentView.getMeasuredHeight() + (int) getRefreshViewTranslationY();
        // Example: content 1000px with translation 120 gives a measured height of 1120, so the
        // container opens room for the pulled area.
        setMeasuredDimension(contentView.getMeasuredWidth(), selfMeasureHeight);
    }

    //拉动过程中处理移动和松手，事件始终消费
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                NTLog.d(TAG, TAG + " onTouchEvent 接收一个 ACTION_DOWN ");
                break;
            case MotionEvent.ACTION_UP:
                NTLog.d(TAG, TAG + " onTouchEvent 接收一个 ACTION_UP ");
                break;
            case MotionEvent.ACTION_MOVE:
                NTLog.d(TAG, TAG + " onTouchEvent 接收一个 ACTION_MOVE ");
                break;
            case MotionEvent.ACTION_CANCEL:
                NTLog.d(TAG, TAG + " onTouchEvent 接收一个 ACTION_CANCEL ");
            default:
                break;
        }

        //动画执行中不处理
        if (null != animator && animator.isStarted()) {
            // While any animation runs, events are consumed but ignored, so the finger cannot
            // fight the animation.
            NTLog.d(TAG, TAG + " onTouchEvent  动画在执行 return");
            return true;
        }

        //移动or停止动画
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                NTLog.d(TAG, TAG + " onTouchEvent  ACTION_MOVE  offset ：" + lastDeltaY);
                //让位移大小产生一个偏移值
                applyPullOffset(lastDeltaY);
                float transY = getRefreshViewTranslationY();
                NTLog.d(TAG, TAG + " onTouchEvent  ACTION_MOVE   after transY ：" + transY);
                // During a refresh the pull still moves the content, but the state stays
                // REFRESHING.
                if (!isRefreshing()) {
                    // Example with threshold 120: a translation of 130 gives ON_LOOSEN and 110
                    // gives ON, so dragging back below the threshold cancels the pending refresh.
                    if (transY >= refreshThreshold) setRefreshState(STATE_ON_LOOSEN);
                    else setRefreshState(STATE_ON);
                }
                // Progress is translation over threshold, so 60/120 gives 0.5, and it can exceed 1
                // past the threshold.
                if (headerView instanceof AbsPullRefreshLayout.RefreshHeader) {
                    ((AbsPullRefreshLayout.RefreshHeader) headerView).onPullProgress(getRefreshViewTranslationY() / refreshThreshold);
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // A release at offset 0 does not animate.
                if (getRefreshViewTranslationY() > 0) {
                    settleRefreshView();
                }
                NTLog.d(TAG, TAG + " onTouchEvent  UP/CANCEL 释放");
            }
        }

        return true;
    }

    //同步移动header和内容，并通知刷新头与监听
    protected void setChildrenTranslationY(float y) {
        // The header gets the same translation as the content, so it stays attached to the
        // content's top edge.
        contentView.setTranslationY(y);
        headerView.setTranslationY(y);
        if (null != refreshHeader) refreshHeader.onTranslationChanged(y);
        if (null != refreshListener) refreshListener.onTranslationChanged(y);
    }

    public void setRefreshCompleted(boolean r) {
        // With false, the offset jumps to 0 and the state goes straight to NONE with no animation;
        // with true, the state goes to COMPLETE and a 100ms animation ends in NONE.
        if (!r) {
            setChildrenTranslationY(0);
            setRefreshState(STATE_NONE);
            return;
        }
        setRefreshState(STATE_COMPLETE);
        // Cancelling first stops a running animation from writing translations over the new one.
        cancelAnimator();
        animateTranslation((int) getRefreshViewTranslationY(), 0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setRefreshState(STATE_NONE);
            }
        }, 100);
    }

    public void setRefreshing(boolean r) {
        // With false, the content jumps to the threshold and refreshes at once; with true, it
        // animates from 0 over 100ms and then refreshes; both paths call onRefresh(false).
        if (!r) {
            setChildrenTranslationY(refreshThreshold);
            setRefreshingStatusInner(false);
            return;
        }
        setRefreshState(STATE_ON);
        cancelAnimator();
        animateTranslation(0, refreshThreshold, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setRefreshingStatusInner(false);
            }
        }, 100);
    }

    protected void setRefreshState(int state) {
        // Repeated states are ignored, so the header is notified once per change.
        if (refreshState == state) {
            return;
        }
        refreshState = state;

        // This checks the header view itself rather than refreshHeader, so the notice is sent only
        // when the view returned by getView implements RefreshHeader.
        if (headerView instanceof AbsPullRefreshLayout.RefreshHeader) {
            ((AbsPullRefreshLayout.RefreshHeader) headerView).onStateChanged(state);
        }
    }

    //暴露给子类的创建方法
    protected abstract AbsPullRefreshLayout.RefreshHeader createRefreshHeader();

    /**
     * Called once from the constructor; its translation is the pull offset, and
     * canScrollVertically on it decides whether a pull may start.
     */
    protected abstract View createContentView();

    public void setEnablePullRefresh(boolean b) {
        enablePullRefresh = b;
    }

    public void setOnRefreshListener(AbsPullRefreshLayout.RefreshListener listener) {
        refreshListener = listener;
    }
}
