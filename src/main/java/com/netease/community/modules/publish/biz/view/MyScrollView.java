/*
 * A ScrollView that measures each touch gesture from its down point and notifies a listener once
 * the finger has moved beyond the system touch slop on either axis. Events are never consumed or
 * altered, so normal scrolling still happens. The listener fires on every move event past the
 * slop, not once per gesture.
 */
package com.netease.community.modules.publish.biz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    /**
     * 按下时的坐标
     */
    private float downX;
    private float downY;
    /**
     * 控件移动的最小距离
     */
    private float touchSlop;
    /**
     * Optional; when null, drags are still detected but nothing is notified.
     */
    private ScrollListener scrollListener;

    public interface ScrollListener {
        void onScrollStart();
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The slop is scaled for screen density, so the drag threshold is the same physical
        // distance on every device.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {// 按下
            downX = ev.getRawX();// 起始点
            downY = ev.getRawY();// 起始点
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {//移动
            float moveDeltaX = ev.getRawX() - downX;//移动距离
            float moveDeltaY = ev.getRawY() - downY;//移动距离
            if (Math.abs(moveDeltaX) > touchSlop || Math.abs(moveDeltaY) > touchSlop) {
                //发现拖动

                if (scrollListener != null) {
                    scrollListener.onScrollStart();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
