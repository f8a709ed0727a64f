/*
 * A ViewPager whose paging can be switched off through setNeedScroll. While it is off, the pager
 * reports that it cannot scroll sideways and declines every touch, leaving the events to other
 * views. Exceptions thrown by ViewPager's own intercept logic are caught and treated as no
 * intercept.
 */
package com.netease.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

public class HackyViewPager extends ViewPager {


    private boolean needScroll = true;
    /**
     * 手机系统参数
     */
    private int touchSlop;

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    private void initTouchSlop(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Returning false lets children and parents that ask about horizontal scrolling handle the
        // swipe themselves.
        return needScroll && super.canScrollHorizontally(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!needScroll) {
            return false;
        }

        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            // 父类可能抛出异常，此时不拦截
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!needScroll) {
            // Returning false on a down event means the rest of that gesture is not delivered
            // here.
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
    }

    public void setOnSwipeOutListener(OnSwipeOutListener onSwipeOutListener) {
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public interface OnSwipeOutListener {
    }

    public interface OnScrollChangedListener {
    }
}
