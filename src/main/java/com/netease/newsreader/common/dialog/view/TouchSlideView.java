/*
 * Wraps content in a FrameLayout that tracks where each gesture starts, forwards touch events to a
 * SlideListener, and turns a mostly horizontal swipe into a back action when the finger lifts.
 * dispatchTouchEvent stores the raw down point before anything else runs, because the screen-rect
 * hit tests in isDialogEnableArea and canScrollInGroup read it. A rightward swipe calls
 * onSlideBack only when canScrollInGroup finds no view that can still scroll that way. With no
 * listener set, the view acts as a plain FrameLayout.
 */
package com.netease.newsreader.common.dialog.view;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class TouchSlideView extends FrameLayout {

    /**
     * Raw screen coordinates of the latest ACTION_DOWN. They stay 0 until the first down, and a 0
     * on either axis makes handleTouchUp skip swipe detection.
     */
    private float downX;
    private float downY;
    private float upX;
    private float upY;
    private SlideListener slideListener;

    public TouchSlideView(@NonNull Context context) {
        super(context);
        setClickable(true);
    }


    /**
     * Bounds in screen coordinates, the same space as getRawX and getRawY, so the rect can be
     * tested against downX and downY directly.
     */
    public static RectF getScreenRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * Walks only the views whose screen rect contains the down point. Every view is asked with
     * the opposite sign of direction.
     */
    private boolean canScrollInGroup(int direction, ViewGroup viewGroup) {
        if (viewGroup == null) {
            return false;
        }
        // 父容器已经不包含touch
        if (!getScreenRect(viewGroup).contains(downX, downY)) {
            return false;
        }
        if (viewGroup instanceof ViewPager) {
            if (viewGroup.canScrollHorizontally(-direction)) {
                return true;    //viewpager还能滑动
            }
        } else {
            if (viewGroup.canScrollHorizontally(-direction)) {
                return true; //还能横向移动
            }
        }
        // Each child is asked canScrollHorizontally before its own rect is checked. The down-point
        // test applies only once a ViewGroup child is entered through the recursion.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewPager) {
                if (child.canScrollHorizontally(-direction)) {
                    return true;    //viewpager还能滑动
                }
            } else {
                if (child.canScrollHorizontally(-direction)) {
                    return true; //还能横向移动
                }
            }
            if (child instanceof ViewGroup) {
                if (canScrollInGroup(direction, (ViewGroup) child)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Depth-first search for a view under the down point whose tag, as a string, equals
     * dialogEnableF. A null tag becomes the string null and never matches.
     */
    private boolean isDialogEnableArea(View view) {
        if (view == null) {
            return false;
        }
        // 父容器已经不包含touch
        if (!getScreenRect(view).contains(downX, downY)) {
            return false;
        }
        if (TextUtils.equals("dialogEnableF", String.valueOf(view.getTag()))) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                if (isDialogEnableArea(viewGroup.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean handleTouchUp(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = x;
            upY = y;
            if (downX != 0 && downY != 0) {
                if (downX - upX > 8 && downX - upX > 3 * Math.abs(upY - downY)) {
                    if (!canScrollInGroup(-1, this)) {
                        return true;
                    }
                }
                // Rightward swipes need a stricter 5x ratio. Example: down (100, 500), up (200,
                // 510) gives 100 > 8 and 100 > 50, so onSlideBack fires unless some view can still
                // scroll left. With up at (200, 530), the limit becomes 150 and the swipe is
                // ignored.
                if (upX - downX > 8 && upX - downX > 5 * Math.abs(upY - downY)) {
                    //判断内部view是否有左右滑
                    if (!canScrollInGroup(1, this)) {
                        slideListener.onSlideBack();
                        return true;
                    }

                }
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (slideListener == null) {
            return super.dispatchTouchEvent(ev);
        }
        float x = ev.getRawX();
        float y = ev.getRawY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = y;
        }
        // An event passes only if the listener allows touch or the down point lies in a
        // dialogEnableF area, and sliding is not blocked. Otherwise the event is consumed here and
        // children never see it.
        if ((slideListener.isTouchEnabled() || isDialogEnableArea(this)) && !slideListener.isSlideBlocked()) {
            slideListener.dispatchTouchEvent(ev);
            boolean result = super.dispatchTouchEvent(ev);
            // The children's result is returned on every path. Swipe detection only adds a side
            // effect after the children have handled the event.
            if (!slideListener.isSlideEnabled()) {
                return result;
            }
            boolean isSlide = handleTouchUp(ev);
            if (isSlide) {
                return result;
            }
            return result;
        }
        return true;
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    public interface SlideListener {

        boolean isTouchEnabled();

        boolean isSlideEnabled();

        void onSlideBack();

        void dispatchTouchEvent(MotionEvent ev);

        boolean isSlideBlocked();
    }
}
