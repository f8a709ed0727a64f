/*
 * Draws a red circle in a fixed 40dp square that grows and fades in as the list is pulled; past
 * full progress, a transparent hole opens inside it. setProgress sets this static look.
 * startAnimation runs PulseRunnable, which works with onDraw as a frame loop: onDraw scales the
 * canvas and reposts the runnable about every 16 ms, and each run moves the scale by the elapsed
 * time and invalidates. Both paths share the radius, hole, scale and alpha fields, and starting
 * the pulse resets them to full size. The fill colour is resolved through the theme, by default
 * milk_Red_BG.
 */
package com.netease.newsreader.common.base.view.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import app.res.ColorRes2;

import app.theme.ThemeManager2;
import app.theme.ThemeRefreshable;

/**
 * 下拉刷新头部的view
 */
public class RefreshRedIndicatorView extends View implements PullRefreshListAware, ThemeRefreshable {
    private final float initialScale = 0;
    // 每毫秒缩放的变化量
    private final float timeStep = 0.001f;
    // 循环动画缩小时的比例
    private final float pulseMin = 0.8f;
    // 循环动画放大时的比例
    private final float pulseMax = 1.0f;
    private final int maxAlpha = 255;
    /**
     * Radius in pixels per unit of progress (5dp), so progress 1.0 gives a 5dp circle.
     */
    private final float radiusFactor;
    private final float minRadius;
    private final float maxRadius;
    /**
     * Largest hole radius; setProgress reaches it at progress 2.0.
     */
    private final float maxInnerRadius;
    /**
     * Computed once at class load; onMeasure uses it for both width and height.
     */
    public static final int indicatorSize = (int) DensityUtils.dp2px(40);
    public static final int indicatorWidth = indicatorSize;
    private Paint fillPaint;
    private Paint clearPaint;
    private float radius;
    private float innerRadius;
    private float scale;
    private int alpha;
    private PulseRunnable pulseRunnable;

    @ColorRes
    private int colorRes;

    public RefreshRedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radiusFactor = ScreenUtils.dp2px(getResources(), 5);
        minRadius = ScreenUtils.dp2px(getResources(), 2);
        maxRadius = ScreenUtils.dp2px(getResources(), 10);
        maxInnerRadius = ScreenUtils.dp2px(getResources(), 5);
        pulseRunnable = new PulseRunnable();
        // The software layer gives this view its own bitmap, so the CLEAR paint in drawIndicator
        // erases a see-through hole in the circle instead of painting a colour.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getResources().getColor(ThemeManager2.getInstance().resolveColorRes(context, ColorRes2.milk_Red_BG)));
        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops any posted frame so the pulse loop stops posting once the view leaves the window.
        removeCallbacks(pulseRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Fills the circle and, when innerRadius is positive, clears a concentric circle inside it,
     * leaving a ring.
     */
    private void drawIndicator(Canvas canvas, float cx, float cy) {
        canvas.drawCircle(cx, cy, radius, fillPaint);
        if (innerRadius > 0) {
            canvas.drawCircle(cx, cy, innerRadius, clearPaint);
        }

    }

    /**
     * Limits n to the range min to max; for example, clamp(12, 2, 10) gives 10.
     */
    private float clamp(float n, float min, float max) {
        return Math.min(Math.max(n, min), max);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        fillPaint.setAlpha(alpha);
        float cx = getWidth() / 2.0f;
        float cy = getHeight() / 2.0f;
        // While pulsing, the circle is scaled around the view centre; radius, hole and alpha keep
        // the values reset() gave them unless setProgress changes them.
        if (pulseRunnable.isRunning()) {
            canvas.save();
            canvas.scale(scale, scale, cx, cy);
            drawIndicator(canvas, cx, cy);
            canvas.restore();
            // Each pulse frame schedules the next run 16 ms later (1000 / 60 in integer math);
            // that run invalidates, which brings drawing back here.
            postDelayed(pulseRunnable, 1000 / 60);
        } else {
            // After stop(), the frame already posted is removed and the circle is drawn at scale
            // 1.
            removeCallbacks(pulseRunnable);
            drawIndicator(canvas, cx, cy);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs; the view is always indicatorWidth by indicatorSize.
        int widthSpec = MeasureSpec.makeMeasureSpec(indicatorWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(indicatorSize, MeasureSpec.EXACTLY);
        setMeasuredDimension(MeasureSpec.getSize(widthSpec), MeasureSpec.getSize(heightSpec));
    }

    private class PulseRunnable implements Runnable {
        private boolean running;
        /**
         * Pulse direction: true grows toward pulseMax, false shrinks toward pulseMin.
         */
        private boolean increasing;
        /**
         * Time of the last frame in ms; 0 means there is no previous frame, so the next run only
         * records the time.
         */
        private long lastTime;

        // 重置为初始大小
        private void reset() {
            // The pulse begins shrinking from full size, with the largest ring and full opacity.
            increasing = false;
            innerRadius = maxInnerRadius;
            radius = maxRadius;
            scale = 1;
            alpha = 255;
        }

        /**
         * Moves the scale by elapsed ms times timeStep and turns around when the clamp stops it
         * moving. Example: shrinking from 1.0 with 16 ms frames takes 0.016 per frame and reaches
         * 0.8 after about 13 frames; the next frame leaves it at 0.8, so increasing becomes true.
         */
        private void advance(long time) {
            float step = (time * timeStep);
            float scaleP = scale;
            if (increasing) {
                scale = clamp(scale + step, pulseMin, pulseMax);
                if (scale > scaleP) {
                    // do nothing
                } else {
                    increasing = false;
                }
            } else {
                scale = clamp(scale - step, pulseMin, pulseMax);
                if (scale < scaleP) {
                    // do nothing
                } else {
                    increasing = true;
                }
            }
        }

        private void start() {
            // Repeated starts are ignored; only the first resets the size and invalidates, and the
            // resulting onDraw posts the first run.
            if (!running) {
                running = true;
                lastTime = System.currentTimeMillis();
                reset();
                invalidate();
            }
        }

        private void stop() {
            // With running false, the next onDraw removes the posted frame and stops the loop.
            if (running) {
                running = false;
                lastTime = 0;
            }
        }

        public boolean isRunning() {
            return running;
        }

        @Override
        public void run() {
            final long now = System.currentTimeMillis();
            if (lastTime > 0) {
                long elapsedMillis = now - lastTime;
                advance(elapsedMillis);
            }
            lastTime = now;
            invalidate();
        }
    }

    /**
     * 设置下拉进度
     *
     * @param progress 下拉进度
     */
    public void setProgress(float progress) {
        // Examples: progress 0.5 gives radius 2.5dp, alpha (int) 127.5 = 127 and no hole; 1.5
        // gives radius 7.5dp, hole 2.5dp and alpha 255; 2.0 or more gives radius 10dp and hole
        // 5dp. Below 0.4 the radius stays at the 2dp minimum.
        this.radius = clamp(radiusFactor * progress, minRadius, maxRadius);
        if (progress > 1.0) {
            // The hole is first set to its largest size so the next line scales maxInnerRadius by
            // the progress past 1.
            innerRadius = maxInnerRadius;
            innerRadius = clamp((progress - 1) * innerRadius, 0, maxInnerRadius);
            alpha = 255;
        } else {
            innerRadius = 0;
            alpha = (int) (progress * maxAlpha);
            alpha = Math.min(alpha, maxAlpha);
        }
        invalidate();
    }

    // 启动循环动画
    public void startAnimation() {
        startPulse();
    }

    // 结束循环动画
    public void stopAnimation() {
        stopPulse();
    }

    private void startPulse() {
        pulseRunnable.start();
    }

    private void stopPulse() {
        pulseRunnable.stop();
    }

    @Override
    public void setPullRefreshListView(PullRefreshListView pullRefreshListView) {

    }

    @Override
    public void refreshTheme() {
        // A colorRes of 0 means none was set, so the default red is used. setColorRes only stores
        // the id, and the paint changes on the next refreshTheme.
        if (this.colorRes != 0) {
            fillPaint.setColor(getResources().getColor(ThemeManager2.getInstance().resolveColorRes(getContext(), this.colorRes)));
        } else {
            fillPaint.setColor(getResources().getColor(ThemeManager2.getInstance().resolveColorRes(getContext(), ColorRes2.milk_Red_BG)));
        }
    }

    public void setColorRes(@ColorRes int colorRes) {
        this.colorRes = colorRes;
    }
}
