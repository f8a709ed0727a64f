/*
 * A RelativeLayout that, when click blocking is on, takes every touch away from its children and
 * turns a short press-and-release into one callback, so the whole container acts as a single tap
 * target.
 */
package com.netease.community.modules.publish.draft;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class DraftContainer extends RelativeLayout {

    private static int CLICK_SLOP = 10; //view点击移动阈值大小
    private boolean disEnableClick;
    public OnSingleTapListener listener;
    int downX, downY, moveX, moveY;

    public DraftContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraftContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true while blocking sends the rest of the gesture to this view's onTouchEvent
        // instead of to the children; otherwise the children get touches as usual.
        return disEnableClick ? true : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (disEnableClick) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = (int) event.getRawY();
                    downX = (int) event.getRawX();
                    // Offsets are reset on each press, so a tap with no MOVE event sees zero and
                    // still counts.
                    moveY = 0;
                    moveX = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveY = (int) event.getRawY() - downY;
                    moveX = (int) event.getRawX() - downX;
                    break;
                // Only the last MOVE offset is checked. For example, a press at (100,200) with a
                // last move to (105,208) gives offsets of 5 and 8, both under CLICK_SLOP, so the
                // listener fires. Ending at (100,215) gives 15 on Y, so nothing fires.
                case MotionEvent.ACTION_UP:
                    //过滤滑动
                    if (Math.abs(moveY) < CLICK_SLOP && Math.abs(moveX) < CLICK_SLOP) {
                        if (listener != null) {
                            listener.onSingleTap();
                        }
                    }
                    break;
            }
        }
        // Consuming the DOWN event while blocking is what makes the later MOVE and UP events
        // arrive here.
        return disEnableClick ? true : false;
    }

    /**
     * 是否拦截子 View 的触摸事件，拦截时整个容器只响应单击
     */
    public void setDisEnableClick(boolean disEnableClick) {
        this.disEnableClick = disEnableClick;
    }

    //view点击事件
    public interface OnSingleTapListener {
        void onSingleTap();
    }
}
