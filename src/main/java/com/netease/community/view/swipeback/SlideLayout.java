/*
 * A FrameLayout that draws its children shifted right by contentLeft pixels, with a shadow strip
 * just left of the shifted content, and takes every touch while shifted. Callers move the content
 * with setContentLeft, which repaints only when the value changes. dispatchDraw then picks one of
 * four paths: plain drawing, shadow without a shift when forceDrawBg is set, nothing when the
 * offset passes the width, or a translated shadow plus children. contentLayoutLeft is only stored
 * and triggers a relayout.
 */
package com.netease.community.view.swipeback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SlideLayout extends FrameLayout
{
    private Drawable shadowDrawable;
    private boolean forceDrawBg = false;
    private int contentLeft;
    private int contentLayoutLeft;

    public SlideLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The gradient runs left to right from fully transparent to half-opaque black, so its
        // darkest edge meets the content's left side.
        int[] shadowColors =
                new int[]{
                        Color.argb(0, 0, 0, 0), Color.argb(127, 0, 0, 0)};
        shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                shadowColors);
    }

    private void drawShadow(Canvas canvas)
    {
        // The bounds end at x = 0 and reach left by the intrinsic width; with the canvas
        // translated by contentLeft = 200, the strip ends at x = 200 in view coordinates.
        shadowDrawable.setBounds(0 - shadowDrawable.getIntrinsicWidth(), 0, 0, getHeight());
        shadowDrawable.draw(canvas);
    }

    public void setForceDrawBg(boolean b)
    {
        forceDrawBg = b;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        if (contentLeft == 0 && !forceDrawBg)
        {
            super.dispatchDraw(canvas);
            return;
        }

        if (contentLeft == 0)
        {
            drawShadow(canvas);
            super.dispatchDraw(canvas);
            return;
        }

        // An offset wider than the view puts the content fully off screen, so neither the shadow
        // nor the children are drawn.
        if (contentLeft > getWidth())
            return;

        // save and restore keep the translation from leaking into anything drawn after this view's
        // children.
        canvas.save();
        canvas.translate(contentLeft, 0);
        drawShadow(canvas);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    public void setDrawListener(SlideLayout.DrawListener l)
    {
    }


    public interface DrawListener
    {
    }


    public int getContentLeft()
    {
        return contentLeft;
    }

    public void setContentLeft(int contentLeft)
    {
        if (this.contentLeft != contentLeft)
        {
            this.contentLeft = contentLeft;
            invalidate();
        }
    }

    public void setContentLayoutLeft(int left)
    {
        if (this.contentLayoutLeft == left)
            return;
        this.contentLayoutLeft = left;
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Any non-zero offset, negative included, intercepts every event, so the children receive
        // no touches while the content is moved.
        if (contentLeft != 0)
        {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
