/*
 * Sorts the events a GestureDetector reports into horizontal drags and left or right flings, and
 * forwards them to a SlideCallback. onDown resets a per-gesture flag, onScroll sets it once any
 * step is mostly vertical, and onFling reads it to ignore flings from gestures that were ever
 * vertical. Thresholds are computed once in the constructor from the application context's display
 * density and ViewConfiguration.
 */
package com.netease.community.modules.video.immersive.comments;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.netease.cm.core.Core;

public class SlideGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Sticky for the whole gesture: set in onScroll and cleared only in onDown.
     */
    private boolean yDirectionDetected;
    private SlideCallback callback;
    private final float edgeThreshold;
    private final float flingVelocityThreshold;

    public SlideGestureListener(SlideCallback callback) {
        this.callback = callback;
        ViewConfiguration vc = ViewConfiguration.get(Core.context());
        float density = Core.context().getResources().getDisplayMetrics().density;
        // Minimum horizontal travel for a fling, 50 dp, which is 150 px at density 3.
        edgeThreshold = 50 * density;
        // Three times the platform minimum fling speed, e.g. a minimum of 150 px/s gives 450 px/s.
        flingVelocityThreshold = vc.getScaledMinimumFlingVelocity() * 3;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        yDirectionDetected = false;
        return super.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        //如果有上下移动，则不进行后续的消息分发
        if (yDirectionDetected){
            return false;
        }
        if (e1 == null || e2 == null) {
            return false;
        }
        // Travel is measured from the down event, so at density 1 a 40 px swipe is ignored however
        // fast it is.
        float distance = e2.getX() - e1.getX();
        if (Math.abs(distance) <= edgeThreshold) {
            return false;
        }
        if (Math.abs(velocityX) <= Math.abs(velocityY)) {//判断竖直滑动，直接pass
            return false;
        }
        if (Math.abs(velocityX) > flingVelocityThreshold) {
            if (velocityX > 0) {//fling向右
                return callback.onFlingRight();
            }
            return callback.onFlingLeft();
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        //x,y轴的移动不是绝对的，更偏向X轴的移动有利于分割事件流
        if (Math.abs(distanceY) * 1.25f > Math.abs(distanceX)) {
            // The 1.25 factor leans toward vertical: a step of dx 10 and dy 9 counts as vertical
            // because 11.25 is more than 10.
            yDirectionDetected = true;
        }
        // Returning false leaves the scroll unconsumed by the detector, so the event keeps flowing
        // through the host's normal dispatch.
        callback.onHorizontalScroll(yDirectionDetected, distanceX);
        return false;
    }

    public interface SlideCallback {
        /**
         * Called for every scroll step, vertical ones included, with the sticky flag and
         * GestureDetector's raw distanceX, which is positive when the finger moves left.
         */
        boolean onHorizontalScroll(boolean everHasYDirection, float distanceX);

        boolean onFlingLeft();

        boolean onFlingRight();
    }

}
