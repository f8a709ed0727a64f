/*
 * FrameLayout that moves its own vertical scroll offset between scrollMin and scrollMax before a
 * child scroll view takes over. onInterceptTouchEvent uses the drag direction, the current offset
 * and the child's scroll position to decide whether to claim a vertical drag. onTouchEvent then
 * scrolls by the finger delta and, on release, snaps to the nearer bound with the Scroller, which
 * computeScroll steps frame by frame. Both touch methods share lastTouchX and lastTouchY, and none
 * of this runs unless setNestedScrollEnable(true) has been called.
 */
package com.netease.sdk.h5default;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 嵌套滚动layout
 */

public class NENestedScrollLayout extends FrameLayout {
    private Scroller scroller;

    /**
     * Last touch point seen by either touch method; each delta is measured from it.
     */
    private float lastTouchX;
    private float lastTouchY;

    /**
     * Bounds of this layout's own scrollY: drags are clamped to them and a release snaps to one of
     * them.
     */
    private int scrollMax;
    private int scrollMin;

    private boolean nestedScrollEnabled;
    /**
     * Optional child whose scrollY gates interception at scrollMax; with no child set it counts as
     * being at its top.
     */
    private View childScrollView;

    public NENestedScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NENestedScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
    }

    public void setChildScrollView(View view) {
        this.childScrollView = view;
    }

    private int getChildScrollY() {
        if (childScrollView != null) {
            return childScrollView.getScrollY();
        } else {
            return 0;
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the snap animation runs, each frame moves to the scroller's position and posts
        // another redraw, which calls computeScroll again until the animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * 是否启用嵌套滚动
     *
     * @param enable true启用
     */
    public void setNestedScrollEnable(boolean enable) {
        nestedScrollEnabled = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!nestedScrollEnabled) {
            //未启用嵌套滚动
            return false;
        }
        boolean result = false;
        float curX = ev.getX();
        float curY = ev.getY();
        final int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                result = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = curX - lastTouchX;
                float deltaY = curY - lastTouchY;
                // Only drags at least as vertical as horizontal are considered. onTouchEvent uses
                // a strict comparison, so an exact diagonal is intercepted but does not move the
                // layout.
                if (Math.abs(deltaY) >= Math.abs(deltaX)) {
                    //上下滑动
                    int scrollY = getScrollY();
                    // A positive deltaY means the finger moves down. At scrollMax, with the child
                    // at its top, this layout takes that drag instead of the child.
                    if (scrollY == scrollMax && deltaY > 0 && getChildScrollY() == 0) {
                        //上滑顶部场景,需要拦截事件让自己滑动
                        result = true;
                    } else if ((scrollY == scrollMin && deltaY < 0) || (scrollY > scrollMin && scrollY < scrollMax)) {
                        //下滑吸附到顶部与中间之间区域场景 需要拦截事件让自己滑动
                        result = true;
                    }
                }
                break;
        }
        // Recorded on every event, including ACTION_DOWN, so the first MOVE is measured from the
        // press point.
        lastTouchX = curX;
        lastTouchY = curY;
        return result;
    }

    private boolean isSnapping;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!nestedScrollEnabled) {
            //未启用嵌套滚动
            return false;
        }
        float curX = event.getX();
        float curY = event.getY();
        final int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new press stops any snap in progress, so the finger takes over from the
                // current offset.
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = curX - lastTouchX;
                float deltaY = curY - lastTouchY;
                if (Math.abs(deltaY) > Math.abs(deltaX)) {
                    //上下滑动，跟手滑动
                    int desY = (int) (getScrollY() - deltaY);
                    if (deltaY < 0) {
                        if (desY > scrollMax) {
                            desY = scrollMax;
                        }
                    } else {
                        if (desY < scrollMin) {
                            desY = scrollMin;
                        }
                    }
                    scrollTo(getScrollX(), desY);
                    // Marks that this gesture moved the layout, so ACTION_UP snaps only after a
                    // real drag and not after a tap.
                    isSnapping = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Snaps to the nearer bound. With bounds 0 and 300, a release at 120 is below 150
                // and animates to 0 over 200 ms; a release at 150 or more goes to 300.
                if (isSnapping) {
                    isSnapping = false;
                    //重置嵌套滚动视图位置
                    if (getScrollY() < (scrollMax + scrollMin) / 2) {
                        // 小于阈值回到scrollMin
                        scroller.startScroll(getScrollX(), getScrollY(), 0, scrollMin - getScrollY(), 200);
                    } else {
                        // 否则回到scrollMax
                        scroller.startScroll(getScrollX(), getScrollY(), 0, scrollMax - getScrollY(), 200);
                    }
                    // Starts the redraw that drives computeScroll through the animation.
                    invalidate();
                }
                break;
        }
        lastTouchX = curX;
        lastTouchY = curY;
        // Reports every event as unhandled, whatever it did with it.
        return false;
    }
}
