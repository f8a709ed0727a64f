/*
 * A FrameLayout that draws its children shifted right by contentLeft or down by contentTop, with a
 * shadow along the exposed edge. Before the children, a DrawListener paints the background and
 * decides whether sliding is allowed at all. Each offset setter zeroes the other, so at most one
 * is non-zero. While either is non-zero, every touch event is intercepted.
 */
package com.netease.newsreader.common.base.view.slide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.res.DrawableIds;

public class SlideLayout extends FrameLayout {
    private int contentLeft;
    private int contentLayoutLeft;
    private int contentTop;

    private DrawListener drawListener;
    private Drawable shadowDrawable;
    /**
     * When true, drawBackground runs even at rest, with the clip widened to the full width.
     */
    private boolean forceDrawBg = false;

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowDrawable = getResources().getDrawable(DrawableIds.shadow_left);
    }

    /**
     * Called after the canvas is translated, so the negative left bound places the shadow just
     * left of the shifted content's edge; the top shadow uses a negative top the same way.
     */
    private void drawLeftShadow(Canvas canvas) {
        shadowDrawable.setBounds(
                -shadowDrawable.getIntrinsicWidth(),
                0,
                0,
                getHeight());
        shadowDrawable.draw(canvas);
    }

    private void drawTopShadow(Canvas canvas) {
        if (shadowDrawable == null) {
            return;
        }
        int h = shadowDrawable.getIntrinsicHeight();
        shadowDrawable.setBounds(
                0,
                -h,
                getWidth(),
                0);
        shadowDrawable.draw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Checked on every draw: a listener that refuses slide-back has both offsets reset to 0
        // directly, without invalidate, so the content draws in place this frame.
        if (drawListener != null && !drawListener.canSlideBack()) {
            contentLeft = 0;
            contentTop = 0;
        }
        if (contentLeft == 0 && contentTop == 0 && !forceDrawBg) {
            super.dispatchDraw(canvas);
            return;
        } // no slide back.

        if (drawListener != null) {
            // Passes the full width when forced or when sliding vertically, otherwise the left
            // offset, which SlideBackHandler uses as the clip's right edge.
            drawListener.drawBackground(canvas, (forceDrawBg || contentLeft == 0) ? getWidth() : contentLeft);
        } // draw background effect.

        // Reached only when forceDrawBg is set at rest: the background has been drawn and the
        // children are drawn untranslated on top of it.
        if (contentLeft == 0 && contentTop == 0) {
            super.dispatchDraw(canvas);
            return;
        } // no slide back.

        // Once the content is fully slid out, the children and shadow are skipped and only the
        // background remains.
        if (contentLeft >= getWidth() || contentTop >= getHeight()) {
            return;
        } // slide out of screen.

        canvas.save(); // save
        // contentLeft is checked first; the else branch handles a non-zero contentTop, since the
        // setters keep at most one offset non-zero.
        if (contentLeft != 0) {
            canvas.translate(contentLeft, 0);
            drawLeftShadow(canvas);
        } else {
            canvas.translate(0, contentTop);
            drawTopShadow(canvas);
        }
        super.dispatchDraw(canvas);
        canvas.restore(); // restore
    } // dispatch draw.

    public int getContentLeft() {
        return contentLeft;
    }

    public int getContentTop() {
        return contentTop;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (contentLeft == 0 && contentTop == 0) {
            return super.onInterceptTouchEvent(ev);
        }
        return true;
    }//当前view处于侧滑出去侧滑回来的临界状态时，子view无法获得touch的点击

    public void setContentLayoutLeft(int contentLeft) {
        if (this.contentLayoutLeft == contentLeft) {
            return;
        }
        this.contentLayoutLeft = contentLeft;
        requestLayout();
    }

    /**
     * Setting any non-zero left clears contentTop, and setContentTop does the reverse, so the
     * drawing and touch code can treat the axes as exclusive.
     */
    public void setContentLeft(int left) {
        if (this.contentLeft == left) {
            return;
        }// no change.
        this.contentLeft = left;
        if (contentLeft != 0) {
            contentTop = 0;
        }// get left reset top.
        invalidate();
    } // set content left.

    public void setContentTop(int top) {
        if (this.contentTop == top) {
            return;
        }// no change.
        this.contentTop = top;
        if (contentTop != 0) {
            contentLeft = 0;
        }// set top reset left.
        invalidate();
    } // set content top.

    public void setDrawListener(DrawListener listener) {
        this.drawListener = listener;
    } // set draw listener.

    /**
     * Invalidates every time, even when the value is unchanged.
     */
    public void setForceDrawBg(boolean forceDrawBg) {
        this.forceDrawBg = forceDrawBg;
        invalidate();
    }

    public interface DrawListener {
        boolean canSlideBack();
        void drawBackground(Canvas canvas, int left);
    }
}
