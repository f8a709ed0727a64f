/*
 * Frame container that, outside landscape, hands horizontal drags to a seek bar when they fall
 * within a vertical band around it. The band is the bar's on-screen rectangle stretched 50 dp
 * above and below. onInterceptTouchEvent saves a copy of each down inside the band and takes over
 * the gesture once a move is mainly horizontal and at least the touch slop long. onTouchEvent then
 * replays the saved down to the seek bar once and forwards every following event. canScroll gives
 * NtesDrawerLayout the same vertical band test.
 */
package com.netease.community.modules.video.immersive.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.community.view.NtesDrawerLayout;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

/**
 * 沉浸页进度条触摸监听，不需要关心进度条的位置
 */
public class SeekBarTouchDelegateContainer extends FrameLayout implements NtesDrawerLayout.HorizontalScrollChecker {

    private View seekBar;

    public void setSeekBar(View seekbar) {
        this.seekBar = seekbar;
    }

    private boolean downDispatched;
    private MotionEvent downEvent;
    /**
     * Held in screen coordinates from getGlobalVisibleRect, so it is always compared with raw or
     * screen-space positions.
     */
    private final Rect hitRect = new Rect();
    private boolean dragging;
    /**
     * The platform's scaled touch slop, the minimum horizontal travel before a drag is taken over.
     */
    private final float touchSlop;

    public SeekBarTouchDelegateContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void updateHitRect() {
        if (seekBar != null) {
            seekBar.getGlobalVisibleRect(hitRect);
            // The negative inset grows the rectangle 50 dp up and 50 dp down; its horizontal
            // extent stays the bar's own.
            hitRect.inset(0, -((int) ScreenUtils.dp2px(50f)));
        }
    }

    @Override
    public boolean canScroll(int scrollDirectionGuess, float eventX, float eventY) {
        if (seekBar == null) {
            return false;
        }
        updateHitRect();
        // Only the vertical position is checked, so any x at the bar's height counts as
        // scrollable.
        return eventY >= hitRect.top && eventY <= hitRect.bottom;
    }

    public boolean isTouchInSeekBarArea(MotionEvent event) {
        if (seekBar == null || event == null) {
            return false;
        }
        updateHitRect();
        // Like canScroll, this ignores x and compares only raw y with the widened band.
        return event.getRawY() >= hitRect.top && event.getRawY() <= hitRect.bottom;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return super.onInterceptTouchEvent(event);
        }
        // Cleared on every intercept pass; it is set here only when this call takes the gesture.
        dragging = false;
        if (seekBar != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Clearing on every down keeps a down from an earlier gesture from being replayed
                // if the new down lands outside the band.
                downEvent = null;
            }
            updateHitRect();
            if (hitRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downDispatched = false;
                    // A copy is kept because the framework may reuse the original event object
                    // after dispatch.
                    downEvent = MotionEvent.obtain(event);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE && downEvent != null) {
                    float dx = event.getX() - downEvent.getX();
                    float dy = event.getY() - downEvent.getY();
                    // Needs a mainly horizontal move of at least the slop. For example, dx 30 and
                    // dy 10 with a slop of 24 intercepts, while dx 20 does not.
                    if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) >= touchSlop) {
                        dragging = true;
                        return true;
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return super.onTouchEvent(event);
        }
        if (seekBar != null) {
            // Once dragging, the band is not recomputed, so later events still reach the bar even
            // if they leave the band.
            if (event.getAction() == MotionEvent.ACTION_DOWN || !dragging) {
                updateHitRect();
            }
            if (dragging || hitRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                dragging = true;
                // The bar first receives the down it missed while this container was deciding. It
                // is skipped if the current event is itself a DOWN, because then that event is the
                // down.
                if (!downDispatched) {
                    downDispatched = true;
                    if (downEvent != null && event.getAction() != MotionEvent.ACTION_DOWN) {
                        seekBar.dispatchTouchEvent(downEvent);
                    }
                }
                // The container reports the seek bar's own handling result for the forwarded
                // event.
                return seekBar.dispatchTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }

    public SeekBarTouchDelegateContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
}
