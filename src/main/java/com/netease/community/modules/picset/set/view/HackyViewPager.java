/*
 * Wraps ViewPager so paging can be switched off and a listener learns when the user drags left on
 * the last page. setNeedScroll gates canScrollHorizontally, onInterceptTouchEvent and onTouchEvent
 * together, so while it is false the pager neither scrolls nor claims touches. Scroll offset
 * changes are passed on to an optional listener after the base class has applied them.
 */
package com.netease.community.modules.picset.set.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that ignores exceptions thrown while intercepting touch events
 * and whose scrolling can be switched off.
 */
public class HackyViewPager extends ViewPager {

    public interface OnScrollChangedListener {
        void onScrollChanged2(ViewPager view, int l, int t, int oldl, int oldt);
    }

    public interface OnSwipeOutListener {
        void onSwipeOut();
    }

    private int touchSlop;
    /**
     * 是否需要支持滑动的标识量
     */
    private boolean needScroll = true;
    private OnScrollChangedListener mScrollChangedListener;
    private OnSwipeOutListener mSwipeOutListener;

    /**
     * Down point of the current gesture, recorded only while a swipe-out listener is set.
     */
    private float downX;
    private float downY;
    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    /**
     * 初始化滑动相关的常量值
     *
     * @param context
     */
    private void initTouchSlop(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Reporting no scroll while disabled also makes callers that probe scrollability, such as
        // drag-to-close checks, treat the pager as unable to move.
        return needScroll && super.canScrollHorizontally(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!needScroll) {
            return false;
        }
        // An exception from the checks below or from the base interception is swallowed and
        // treated as not intercepting.
        try {
            if (mSwipeOutListener != null) {
                final float x = ev.getX();
                final float y = ev.getY();
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = x;
                        downY = y;
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        // Swipe-out needs horizontal travel above the slop and more than twice the
                        // vertical travel: with a slop of 8, dx 20 and dy 9 qualifies (10 > 9),
                        // while dy 11 does not.
                        final float dx = Math.abs(x - downX);
                        final float dy = Math.abs(y - downY);
                        // 大于 touchslop 且 x 位移超过 y 位移，在最后一页向左滑时触发 swipe out
                        if (dx > touchSlop && dx * 0.5f > dy) {
                            // downX > x means the finger moved left, toward a next page; on the
                            // last item (count - 1) there is none, so the listener fires. Nothing
                            // is reset after firing, so every qualifying move event in one drag
                            // calls it again.
                            if (downX > x) {
                                // 最后一页
                                if (getCurrentItem() == getAdapter().getCount() - 1) {
                                    mSwipeOutListener.onSwipeOut();
                                }
                            }
                        }
                    }
                    break;
                }
            }

            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mScrollChangedListener = listener;
    }

    public void setOnSwipeOutListener(OnSwipeOutListener listener) {
        mSwipeOutListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollChangedListener != null){
            mScrollChangedListener.onScrollChanged2(this,l,t,oldl,oldt);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!needScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }
}
