/*
 * Makes a WebView act as a vertical nested scrolling child. On each move, onTouchEvent first
 * offers the finger's travel to the scrolling parent. It then lets the WebView scroll the page
 * with what is left and offers the rest that the page did not use back to the parent. An event
 * copy is shifted by the window movement built up so far, so the WebView sees steady coordinates
 * while the view itself moves. Every NestedScrollingChild method forwards to one
 * NestedScrollingChildHelper, which holds the enabled flag and the current parent.
 */
package com.netease.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

/**
 * A WebView that takes part in nested scrolling: a vertical drag is offered to the scrolling parent
 * (a coordinator or nested scroll view) before and after the page scrolls.
 */
public class NestedWebView extends WebView implements NestedScrollingChild {
    private final NestedScrollingChildHelper childHelper = new NestedScrollingChildHelper(this);
    /**
     * Reused output arrays. scrollConsumed[1] is what the parent took before the page scrolled,
     * and scrollOffset[1] is how far this view moved in the window during a dispatch.
     */
    private final int[] scrollConsumed = new int[2];
    private final int[] scrollOffset = new int[2];
    /**
     * The y of the previous event with the view's own movement taken out; the next move measures
     * its travel from here.
     */
    private int lastY;
    /**
     * Total window movement during the current gesture. It is reset on ACTION_DOWN and added to
     * each event copy.
     */
    private int nestedOffsetY;

    public NestedWebView(Context context) {
        super(context);
        // Set in every constructor; while it is off, the helper starts no nested scroll and its
        // dispatch calls return false.
        setNestedScrollingEnabled(true);
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }

    public NestedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Works on a copy so the shifted coordinates never change the caller's event; the copy is
        // recycled before the method returns.
        MotionEvent event = MotionEvent.obtain(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        // Read from the unshifted event, so the travel is measured in this view's own coordinates.
        int y = (int) ev.getY();
        event.offsetLocation(0, nestedOffsetY);
        boolean handled;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                handled = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up. For example, lastY 500 and y 480 give 20.
                int deltaY = lastY - y;
                // The parent gets the first claim. If it takes 12 of 20, then 8 are left, and the
                // copy is shifted back by however far the view moved.
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1];
                    event.offsetLocation(0, -scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                // Removes the view's own movement, so the next move does not count that movement
                // as finger travel.
                lastY = y - scrollOffset[1];
                int oldY = getScrollY();
                handled = super.onTouchEvent(event);
                // What the page really scrolled, found by comparing scrollY before and after the
                // WebView handles the move.
                int scrolledY = getScrollY() - oldY;
                // Offers the remainder to the parent. With 8 left and only 5 scrolled because the
                // page hit its end, 3 pixels are passed on as unconsumed.
                if (dispatchNestedScroll(0, scrolledY, 0, deltaY - scrolledY, scrollOffset)) {
                    lastY -= scrollOffset[1];
                    nestedOffsetY += scrollOffset[1];
                }
                break;
            default:
                // Up, cancel and every other action, including a second pointer going down, end
                // the nested scroll after the WebView has handled the event.
                handled = super.onTouchEvent(event);
                stopNestedScroll();
                break;
        }
        event.recycle();
        return handled;
    }

    /**
     * onTouchEvent dispatches no flings; the fling methods below only forward to the helper.
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
