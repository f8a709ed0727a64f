/*
 * Draws a round loading indicator for a GIF: a bordered filled circle with a progress wedge, a tag
 * bitmap or a reload bitmap on top, chosen by the loadingStatus string, and nothing at all for
 * "gif_finished". setProgress is the public way in: it switches the status to loading, clamps the
 * value to maxProgress and redraws. Colors, sizes and bitmaps come from styled attributes with
 * resource defaults, each with a day and night variant chosen at draw time from ThemeManager2.
 * Bitmaps are recycled on detach and decoded again on attach, and on detach the pending task is
 * cancelled and the pool shut down.
 */
package com.netease.newsreader.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import app.res.ColorRes2;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.StyleableIds;

import app.theme.ThemeManager2;
import app.theme.ThemeSetter;

public class LoadGifProgressBar extends View {
    private Paint paint = new Paint();
    private int borderColor, backgroundColor, progressColor;
    private int nightBorderColor, nightBackgroundColor, nightProgressColor;
    private float circleWidth;
    private float backgroundRadius, progressRadius;
    /**
     * progress is kept within [0, maxProgress]; maxProgress defaults to 100 and divides the sweep
     * angle in onDraw.
     */
    private float maxProgress, progress;
    /**
     * Compared against the literals "gif_loading", "gif_tag", "gif_reload" and "gif_finished";
     * null or any other value draws only the two circles.
     */
    private String loadingStatus;
    private float gifTagWidth, gifTagHeight;
    private float gifReloadWidth, gifReloadHeight;
    private Bitmap gifTagBitmap, nightGifTagBitmap;
    private Bitmap gifReloadBitmap, nightGifReloadBitmap;
    /**
     * Reused on every onDraw so drawing allocates no rectangles.
     */
    private RectF loadingRect, tagRect;
    /**
     * Created lazily by getScheduledPool with one core thread; scheduledFuture holds the task that
     * cancelLoading interrupts.
     */
    private ScheduledExecutorService scheduledPool;
    private ScheduledFuture<?> scheduledFuture;

    public LoadGifProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadGifProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.LoadGifProgressBar);
        borderColor = typedArray.getColor(StyleableIds.LoadGifProgressBar_border_color,
                context.getResources().getColor(ColorRes2.biz_gif_loading_border));
        backgroundColor = typedArray.getColor(StyleableIds.LoadGifProgressBar_background_color,
                context.getResources().getColor(ColorRes2.biz_gif_loading_bg));
        progressColor = typedArray.getColor(StyleableIds.LoadGifProgressBar_progress_color,
                context.getResources().getColor(ColorRes2.biz_gif_loading_border));

        // Night colors read the same attributes as the day ones, so the two differ only when an
        // attribute is absent and their separate default resources apply.
        nightBorderColor = typedArray.getColor(StyleableIds.LoadGifProgressBar_border_color,
                context.getResources().getColor(ColorRes2.night_biz_gif_loading_border));
        nightBackgroundColor = typedArray.getColor(StyleableIds.LoadGifProgressBar_background_color,
                context.getResources().getColor(ColorRes2.night_biz_gif_loading_bg));
        nightProgressColor = typedArray.getColor(StyleableIds.LoadGifProgressBar_progress_color,
                context.getResources().getColor(ColorRes2.night_biz_gif_loading_border));

        circleWidth = typedArray.getDimension(StyleableIds.LoadGifProgressBar_circle_width,
                context.getResources().getDimension(DimenIds.biz_load_gif_border_width));
        backgroundRadius = typedArray.getDimension(StyleableIds.LoadGifProgressBar_background_radius,
                context.getResources().getDimension(DimenIds.biz_load_gif_background_radius));
        progressRadius = typedArray.getDimension(StyleableIds.LoadGifProgressBar_progress_radius,
                context.getResources().getDimension(DimenIds.biz_load_gif_progress_radius));
        maxProgress = typedArray.getFloat(StyleableIds.LoadGifProgressBar_max_progress, 100.0F);
        gifTagWidth = typedArray.getDimension(StyleableIds.LoadGifProgressBar_gif_tag_width,
                context.getResources().getDimension(DimenIds.biz_load_gif_tag_width));
        gifTagHeight = typedArray.getDimension(StyleableIds.LoadGifProgressBar_gif_tag_height,
                context.getResources().getDimension(DimenIds.biz_load_gif_tag_height));
        gifReloadWidth = typedArray.getDimension(StyleableIds.LoadGifProgressBar_gif_reload_width,
                context.getResources().getDimension(DimenIds.biz_load_gif_reload_width));
        gifReloadHeight = typedArray.getDimension(StyleableIds.LoadGifProgressBar_gif_reload_height,
                context.getResources().getDimension(DimenIds.biz_load_gif_reload_height));
        // Day and night bitmaps are decoded from the same drawables into separate instances, so
        // each one is recycled on its own.
        gifTagBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.biz_picset_gif_tag);
        nightGifTagBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.biz_picset_gif_tag);
        gifReloadBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.biz_picset_gif_click_to_load);
        nightGifReloadBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.biz_picset_gif_click_to_load);
        // Recycled only after every attribute has been read.
        typedArray.recycle();
        loadingRect = new RectF();
        tagRect = new RectF();
    }

    /**
     * EXACTLY keeps the given size; AT_MOST and UNSPECIFIED ask for the diameter of circle plus
     * border. The int cast applies before the doubling: circleWidth 1.5 and backgroundRadius 10
     * give (int) 12.5 = 12, then 24.
     */
    private int measureSize(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = size;
                break;
            default:
                result = (int) (circleWidth + backgroundRadius + 1) * 2;
                break;
        }
        return result;
    }

    private void cancelLoading() {
        if (scheduledFuture != null) {
            // cancel(true) interrupts the task if it is running; nulling the field makes a repeat
            // call a no-op.
            scheduledFuture.cancel(true);
            scheduledFuture = null;
        }
    }

    private ScheduledExecutorService getScheduledPool() {
        if (scheduledPool == null) {
            scheduledPool = new ScheduledThreadPoolExecutor(1, new ProgressThreadFactory());
        }
        return scheduledPool;
    }

    private void setLoadingStatus(String loadingStatus) {
        this.loadingStatus = loadingStatus;
        // postInvalidate lets this run off the UI thread as well as on it.
        postInvalidate();
    }

    public String getLoadingStatus() {
        return loadingStatus;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow recycles all four bitmaps, so a view attached again needs fresh
        // ones; drawing a recycled bitmap throws.
        gifTagBitmap = decodeIfRecycled(gifTagBitmap, DrawableIds.biz_picset_gif_tag);
        nightGifTagBitmap = decodeIfRecycled(nightGifTagBitmap, DrawableIds.biz_picset_gif_tag);
        gifReloadBitmap = decodeIfRecycled(gifReloadBitmap, DrawableIds.biz_picset_gif_click_to_load);
        nightGifReloadBitmap = decodeIfRecycled(nightGifReloadBitmap, DrawableIds.biz_picset_gif_click_to_load);
    }

    private Bitmap decodeIfRecycled(Bitmap bitmap, int resId) {
        if (bitmap == null || bitmap.isRecycled()) {
            return BitmapFactory.decodeResource(getResources(), resId);
        }
        return bitmap;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Recycling frees the pixel memory while the view is off screen, and onAttachedToWindow
        // restores it.
        if (gifTagBitmap != null) {
            gifTagBitmap.recycle();
        }
        if (nightGifTagBitmap != null) {
            nightGifTagBitmap.recycle();
        }
        if (gifReloadBitmap != null) {
            gifReloadBitmap.recycle();
        }
        if (nightGifReloadBitmap != null) {
            nightGifReloadBitmap.recycle();
        }

        // The pending task is cancelled before the pool stops accepting work.
        cancelLoading();
        if (null != scheduledPool) {
            scheduledPool.shutdown();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A finished GIF shows nothing, not even the background circles.
        if ("gif_finished".equals(loadingStatus)) {
            return;
        }
        // Both x and y use half the width, so drawing assumes a square view; measureSize gives
        // equal sides unless the specs differ.
        int center = getWidth() / 2;
        boolean themeIsNight = false;
        ThemeSetter themeSetter = ThemeManager2.getInstance();
        if (themeSetter != null) {
            themeIsNight = themeSetter.isDarkMode();
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(circleWidth);
        paint.setColor(themeIsNight ? nightBorderColor : borderColor);
        // A stroke is centered on its path, so radius backgroundRadius + circleWidth / 2 puts the
        // ring just outside the filled circle, spanning backgroundRadius to backgroundRadius +
        // circleWidth.
        canvas.drawCircle(center, center, backgroundRadius + circleWidth - paint.getStrokeWidth() / 2.0F, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(themeIsNight ? nightBackgroundColor : backgroundColor);
        canvas.drawCircle(center, center, backgroundRadius, paint);

        if ("gif_loading".equals(loadingStatus)) {
            paint.setColor(themeIsNight ? nightProgressColor : progressColor);
            loadingRect.set(center - progressRadius, center - progressRadius, center + progressRadius, center + progressRadius);
            // A pie wedge from 12 o'clock going clockwise: progress 25 of 100 sweeps 90 degrees
            // and ends at 3 o'clock; useCenter true joins the arc to the center.
            canvas.drawArc(loadingRect, -90, 360 * progress / maxProgress, true, paint);
        } else if ("gif_tag".equals(loadingStatus)) {
            tagRect.set(center - gifTagWidth / 2.0F, center - gifTagHeight / 2.0F, center + gifTagWidth / 2.0F, center + gifTagHeight / 2.0F);
            // A null source rect draws the whole bitmap scaled into tagRect.
            canvas.drawBitmap(themeIsNight ? nightGifTagBitmap : gifTagBitmap, null, tagRect, null);
        } else if ("gif_reload".equals(loadingStatus)) {
            tagRect.set(center - gifReloadWidth / 2.0F, center - gifReloadHeight / 2.0F, center + gifReloadWidth / 2.0F, center + gifReloadHeight / 2.0F);
            canvas.drawBitmap(themeIsNight ? nightGifReloadBitmap : gifReloadBitmap, null, tagRect, null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureSize(widthMeasureSpec);
        int height = measureSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setProgress(int progress) {
        setProgress((float) progress);
    }

    public void setProgress(float progress) {
        // Negative values throw, and so does -0.0F, which Float.compare orders below 0.0F. NaN
        // passes, because Float.compare ranks it above every value, and is then clamped to
        // maxProgress.
        if (Float.compare(progress, 0.0F) < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (!"gif_loading".equals(loadingStatus)) {
            loadingStatus = "gif_loading";
        }
        // With maxProgress 100, 150 is stored as 100 and 40 as 40; every accepted call stores the
        // value and redraws.
        if (Float.compare(progress, maxProgress) > 0) {
            progress = maxProgress;
        }
        if (Float.compare(progress, maxProgress) <= 0) {
            this.progress = progress;
            postInvalidate();
        }
    }

    /**
     * Numbers threads from 1 with a counter per factory; each new pool gets its own factory, so
     * numbering restarts with it.
     */
    private static final class ProgressThreadFactory implements ThreadFactory {

        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "LoadGifProgressThread #" + threadNumber.getAndIncrement());
        }
    }
}
