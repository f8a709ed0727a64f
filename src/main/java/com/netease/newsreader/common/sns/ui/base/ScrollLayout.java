/*
 * Lets one designated child be dragged and flung vertically inside a visible window displayHeight
 * pixels tall. Touches go to a GestureDetector whose callbacks are this class. onScroll moves by
 * the drag distance, onFling starts the Scroller, and computeScroll applies each Scroller step,
 * pinned between 0 and content height minus displayHeight. setChild supplies the view used for hit
 * tests and content height; without it the layout's own measured height is used.
 */
package com.netease.newsreader.common.sns.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.StyleableIds;

import app.sysinfo.SystemUtils2;

import app.touch.ViewUtils;

public class ScrollLayout extends FrameLayout implements GestureDetector.OnGestureListener {

    private GestureDetector gestureDetector;
    private View child;
    private int displayHeight;
    private Scroller scroller;

    public ScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.ScrollLayout);
        if (typedArray != null) {
            if (context instanceof Activity) {
                // Only for an Activity context, the window is the screen height minus the
                // bottom_occlusion_height attribute (172 px if unset). Otherwise it stays 0 until
                // setDisplayHeight.
                displayHeight = SystemUtils2.getScreenHeight() - typedArray.getDimensionPixelSize(StyleableIds.ScrollLayout_bottom_occlusion_height, 172);
            }
            typedArray.recycle();
        }
        gestureDetector = new GestureDetector(context, this);
        scroller = new Scroller(context);
    }

    private int getContentHeight() {
        LayoutParams layoutParams = null;
        if (child != null) {
            layoutParams = (LayoutParams) child.getLayoutParams();
        }
        // Child height plus its vertical margins plus this layout's vertical padding. Example: a
        // child 1200 px tall with margins 10 and 20 and no padding gives 1230.
        return child != null ? child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin + this.getPaddingTop() + this.getPaddingBottom() : this.getMeasuredHeight();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.isFinished()) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            // Out-of-range steps are pinned: below 0 goes to 0, and past the bottom limit goes to
            // that limit. Math.max keeps the limit at 0 when the content is shorter than the
            // window.
            if (scroller.getCurrY() >= 0 && scroller.getCurrY() <= getContentHeight() - displayHeight) {
                scrollTo(getScrollX(), scroller.getCurrY());
            } else if (scroller.getCurrY() < 0) {
                scrollTo(getScrollX(), 0);
            } else if (scroller.getCurrY() > getContentHeight() - displayHeight) {
                scrollTo(getScrollX(), Math.max(0, getContentHeight() - displayHeight));
            }
            // Requests another frame so computeScroll runs again until the Scroller finishes.
            postInvalidate();
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A new touch stops any running fling. Returning false for a touch outside the child
        // leaves the rest of that gesture unclaimed by this view.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        return child != null ? ViewUtils.isTouchInView(e, child) : false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Y is unbounded here and computeScroll does the clamping. Velocity is negated because a
        // downward finger fling must lower scrollY.
        scroller.fling(getScrollX(), getScrollY(), (int) velocityX, -(int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        invalidate();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceY is positive when the finger moves up. A step landing at or past either end is
        // dropped whole. Example: scrollY 5 and distanceY -8 give toY -3, so nothing moves.
        float toY = getScrollY() + distanceY;
        if (toY > 0 && toY < getContentHeight() - displayHeight) {
            scrollBy(getScrollX(), (int) distanceY);
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return child != null ? ViewUtils.isTouchInView(e, child) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Gestures are handled only when this view is taller than the window. Otherwise a touch is
        // consumed only if it lands on the child.
        if (getMeasuredHeight() > displayHeight) {
            return gestureDetector.onTouchEvent(e);
        }
        return child != null ? ViewUtils.isTouchInView(e, child) : super.onTouchEvent(e);
    }

    public void setChild(View child) {
        this.child = child;
    }

    public void setDisplayHeight(int displayHeight) {
        this.displayHeight = displayHeight;
    }
}
