/*
 * Shows a progress value as a whole percent in the view's own text. A ValueAnimator drives
 * setProgress from 0 to 99 over RUN_DURATION_MS on a decelerating curve, so the number slows near
 * the end and never reaches 100 by itself. Only complete() or setProgress(100) shows 100. start,
 * complete and detach each cancel any running animator first.
 */
package com.netease.newsreader.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Loading progress shown as a percentage. start() runs the value towards 99 while the work is
 * unknown; complete()/finish() show 100; stop()/cancel() end the run where it stands.
 */
public class TextProgressBar extends AppCompatTextView {

    private static final long RUN_DURATION_MS = 8000;

    private float progress;
    private ValueAnimator animator;

    public TextProgressBar(Context context) {
        this(context, null);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        showProgress();
    }

    public float getProgress() {
        return progress;
    }

    /** Percent, from 0 to 100. */
    public void setProgress(float progress) {
        // Clamped to 0..100; e.g. 120 shows 100% and -5 shows 0%.
        this.progress = Math.max(0f, Math.min(100f, progress));
        showProgress();
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    public void start() {
        stop();
        // Each run restarts from 0, whatever value was shown before.
        animator = ValueAnimator.ofFloat(0f, 99f);
        animator.setDuration(RUN_DURATION_MS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> setProgress((Float) a.getAnimatedValue()));
        animator.start();
    }

    public void complete() {
        // Cancelling first keeps a later animation frame from overwriting the 100.
        stop();
        setProgress(100f);
    }

    public void finish() {
        complete();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public void cancel() {
        stop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    private void showProgress() {
        // The cast truncates: 99.7 shows as 99%.
        setText(String.format(Locale.US, "%d%%", (int) progress));
    }
}
