/*
 * Draws a filled pie wedge that grows clockwise from twelve o'clock, sized by progress out of
 * totalTime milliseconds. A self-reposting runnable moves progress forward by step every step
 * milliseconds while state is stateActive, and backward while it is not. Reaching totalTime stops
 * the ticks and starts a 300 ms fade-out; when the fade ends, progress returns to 0 and alpha to
 * 1. onDraw recomputes the bounds from the current size and padding on every pass.
 */
package com.netease.community.modules.video.immersive.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import app.res.ColorRes2;
import app.res.StyleableIds;

import app.theme.ThemeManager2;

public class SectorProgressView extends View implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
    private int centerX;
    private int centerY;
    private int sectorColorRes = ColorRes2.milk_white_a20;
    /**
     * Full-circle time in milliseconds; a styled attribute can override it.
     */
    private float totalTime = 2 * 1000F;
    private float progress;
    /**
     * Both the progress increment and the delay between ticks, in milliseconds.
     */
    private float step = 10f;
    private int radius = 0;
    private int state = stateIdle;
    private static int stateIdle = 0;
    private static int stateActive = 1;
    private RectF arcBounds;
    /**
     * The 0 to 300 range is never read; only the animated fraction drives the alpha fade.
     */
    private ValueAnimator animator = ValueAnimator.ofFloat(0f,300f);
    private boolean pending = false;
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // With the defaults, 10 ms ticks of 10 take 200 posts to go from 0 to 2000, about two
            // seconds plus scheduling delay.
            if (state == stateActive) {
                if (progress < totalTime) {
                    progress = progress + step;
                    invalidate();
                    postDelayed(progressTask, (long) step);
                } else {
                    // A totalTime that is not a multiple of step can overshoot, for example 1995
                    // to 2005; the value is clamped here, and angleFor clamps at 360.
                    progress = totalTime;
                    // Passing false keeps the state unchanged while removing pending ticks, and
                    // then the fade runs.
                    stopProgress(false);
                    startAnimator();
                }
            } else {
                if (progress > 0) {
                    progress = progress - step;
                    invalidate();
                    postDelayed(progressTask, (long) step);
                } else {
                    // Clamped because 5 minus 10 would leave progress at -5.
                    progress = 0;
                    stopProgress(true);
                }
            }
        }
    };

    public SectorProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs, 0);
    }

    private void getDrawScope() {
        float paddingLeft = getPaddingLeft();
        float paddingTop = getPaddingTop();
        float paddingRight = getPaddingRight();
        float paddingBottom = getPaddingBottom();
        float contentWidth = getWidth() - paddingLeft - paddingRight;
        float contentHeight = getHeight() - paddingTop - paddingBottom;
        centerX = (int) (paddingLeft + contentWidth / 2);
        centerY = (int) (paddingTop + contentHeight / 2);
        // The radius is half the smaller content side. For example, a 100x60 view with 10 px
        // padding on each side gives 80x40 content, center (50,30), radius 20 and bounds
        // (30,10,70,50).
        radius = (int) (Math.min(contentHeight, contentWidth) / 2);
        arcBounds = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    /**
     * Maps time linearly to degrees and clamps to 0 to 360. For example, 500 of 2000 ms gives 90
     * degrees.
     */
    private float angleFor(float time) {
        if (time <= 0) {
            return 0f;
        }
        if (time >= totalTime) {
            return 360f;
        }
        return time / totalTime * 360f;
    }

    private void initAttrs(AttributeSet attrs, int defStyleAttr) {
        final TypedArray a =
                getContext().obtainStyledAttributes(attrs, StyleableIds.SectorView, defStyleAttr, 0);
        // Values already in the fields serve as defaults when the attributes are absent.
        sectorColorRes = a.getResourceId(StyleableIds.SectorView_sectorColor, sectorColorRes);
        totalTime = a.getFloat(StyleableIds.SectorView_totalTime, totalTime);
        a.recycle();

        arcPaint = new TextPaint();
        // The theme color state list is resolved once, and its default color is used, so later
        // theme changes do not repaint the wedge.
        arcPaint.setColor(ThemeManager2.getInstance().resolveColorStateList(getContext(), sectorColorRes).getDefaultColor());
        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        animator.addUpdateListener(this);
        animator.addListener(this);
        animator.setDuration(300);
    }

    private void startAnimator() {
        // Avoids restarting the fade, and snapping alpha back, if it is already in progress.
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    public void stopProgress(boolean needChangeState) {
        if (needChangeState) {
            state = stateIdle;
        }
        // Removing callbacks ends the self-reposting loop; the state flag decides which direction
        // a later run would take.
        removeCallbacks(progressTask);
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        // Fades linearly from opaque to transparent over the 300 ms duration.
        setAlpha(1 - valueAnimator.getAnimatedFraction());
    }

    @Override
    public void onAnimationStart(@NonNull Animator animator) {

    }

    @Override
    public void onAnimationEnd(@NonNull Animator animator) {
        // Resets the drawing so the view is back to an empty, opaque circle for the next cycle.
        progress = 0;
        setAlpha(1f);
        invalidate();
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animator) {

    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animator) {

    }

    /***
     * 进度条监听
     */
    public interface SectorProgressListener {

    }

    public void setSectorProgressViewListener(SectorProgressListener listener) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        getDrawScope();
        float angle = angleFor(progress);
        // A start angle of 270 is twelve o'clock. useCenter=true closes the arc through the
        // center, giving a filled wedge instead of a ring segment.
        canvas.drawArc(arcBounds, 270f, angle, true, arcPaint);
    }

    /**
     * Assigned in initAttrs, which every constructor calls before the first draw.
     */
    private TextPaint arcPaint;

    public SectorProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs, defStyleAttr);
    }
}
