/*
 * A frame layout that draws its children shifted right by a content offset and lets horizontal
 * drags change that offset, reporting each change to a SlideListener when one is set. Touches go
 * first to a GestureDetector built on HorizontalGestureListener, which calls back into
 * onHorizontalScroll and onSwipeDismiss. When a drag ends with a nonzero offset, settleSlide asks
 * the listener to dismiss past 20% of the width, or to reset otherwise. While the offset is
 * nonzero, every touch is intercepted, so children receive none.
 */
package com.netease.community.modules.video.immersive.comments.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;

public class GestureFrameLayout extends FrameLayout implements HorizontalGestureListener.Callback {
    private GestureDetector gestureDetector;
    private SlideListener slideListener;
    private int contentLeft;

    public GestureFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGesture(context);
    }

    public GestureFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGesture(context);
    }

    @Override
    public boolean isSlideEnabled() {
        return false;
    }

    /**
     * The listener performs the move. For example, with a width of 1000, an offset of 250 exceeds
     * 200 and dismisses, while an offset of 150 resets.
     */
    private void settleSlide() {
        if (contentLeft > getWidth() * 0.2F) {
            // 超过了限制，消失。
            if (slideListener != null) {
                slideListener.onSlideDismiss();
            }
        } else {
            // 剩余的归位。
            if (slideListener != null) {
                slideListener.onSlideReset();
            }
        }
    }

    private void initGesture(Context context) {
        gestureDetector = new GestureDetector(context, new HorizontalGestureListener(this));
    }

    @Override
    public boolean onHorizontalScroll(boolean everHasYDirection, float distanceX) {
        NTLog.i("GestureFrameLayout", "everHasYDirection = " + everHasYDirection + "distanceX = " + distanceX);
        // A gesture that has moved vertically cannot start a slide from rest, but it can continue
        // one already under way. distanceX is negated before being added to the offset.
        if (contentLeft == 0 && everHasYDirection) {
            return false;
        }
        return scrollContentBy(-distanceX);
    }
    @Override
    public boolean onSwipeDismiss() {
        if (slideListener != null) {
            slideListener.onSlideDismiss();
            return true;
        }
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // At offset 0 children draw normally. Past the width nothing is drawn. Otherwise only the
        // drawing is translated, so touch coordinates are not moved.
        if (contentLeft == 0) {
            super.dispatchDraw(canvas);
        } else {
            if (Math.abs(contentLeft) > getWidth()) {
                return;
            }
            canvas.save();
            canvas.translate(contentLeft, 0);
            super.dispatchDraw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // The detector sees each event first. An up or cancel with a nonzero offset settles the
        // slide and consumes the event. Exceptions from children are printed and the event is
        // reported as consumed.
        final boolean consumed = gestureDetector.onTouchEvent(ev);
        if (consumed) {
            return true;
        }
        if ((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)
                && contentLeft != 0) {
            settleSlide();
            return true;
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public boolean scrollContentBy(float dx) {
        // Rejects a near-zero dx, and any move that would put the offset below 0, without
        // clamping. From 40, a dx of -50 leaves the offset at 40. There is no upper limit.
        if (DataUtils.isFloatEqual(dx, 0)) {
            return false;
        }
        final float newLeft = contentLeft + dx;
        if (newLeft < 0) {
            return false;
        }
        setContentLeft((int) newLeft);
        return true;
    }

    public int getContentLeft(){
        return contentLeft;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (contentLeft != 0) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setContentLeft(int contentLeft) {
        // Acts only on a real change, so repeated equal values neither redraw nor notify the
        // listener.
        if (this.contentLeft != contentLeft) {
            this.contentLeft = contentLeft;
            invalidate();
            if (slideListener != null) {
                slideListener.onSlideChanged(this.contentLeft, getWidth());
            }
        }
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    public interface SlideListener {
        void onSlideReset();

        void onSlideDismiss();

        void onSlideChanged(int left, int width);
    }
}
