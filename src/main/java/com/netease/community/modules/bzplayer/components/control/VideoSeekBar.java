/*
 * Draws a seek bar with small white bars marking given progress points and, when enabled, a
 * translucent dot at a preview position. setPointsProgress sets the marker progresses, and each
 * draw converts them to pixel x positions along the track and stores those in the list returned by
 * getPointsOffset, so the offsets are current only after a draw. The first point of the list is
 * never drawn. setMaxHeightUsingReflect writes the ProgressBar maximum height field by reflection.
 */
package com.netease.community.modules.bzplayer.components.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.res.ColorRes2;
import app.theme.ThemeManager2;

public class VideoSeekBar extends AppCompatSeekBar {
    /**
     * Toggled by setCanShowPreViewProgress; when true, every draw adds the preview dot.
     */
    protected boolean previewEnabled = false;
    /**
     * Preview position in seek bar progress units, on the same scale as getMax.
     */
    protected float previewProgress = 0;
    /**
     * Shared by the markers and the preview dot; onDraw resets it to white after drawing the dot.
     */
    private Paint paint = new Paint();
    private RectF rect;
    /**
     * Marker geometry in px, converted in the constructor from 0.48 dp corners and bars 2 dp wide
     * and 3 dp tall.
     */
    private float cornerRadius;
    private float barWidth;
    private float barHeight;
    /**
     * 进度 单位为seekBar的progress
     */
    private List<Integer> pointsProgress;
    /**
     * 进度的位置 单位为px
     */
    private List<Float> pointsOffset;

    public VideoSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        rect = new RectF();
        cornerRadius = ScreenUtils.dp2px(getResources(), 0.48f);
        barWidth = ScreenUtils.dp2px(getResources(), 2f);
        barHeight = ScreenUtils.dp2px(getResources(), 3f);
        pointsProgress = new ArrayList<>();
        pointsOffset = new ArrayList<>();
    }

    /**
     * Returns the live internal list, filled during onDraw; it stays empty after setPointsProgress
     * until the next draw.
     */
    public List<Float> getPointsOffset() {
        return pointsOffset;
    }

    public List<Integer> getPointsProgress() {
        return pointsProgress;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Track start in px is the left padding plus the thumb offset; width is the track length
        // between both insets.
        final float left = getPaddingLeft() + getLeftPaddingOffset() + getThumbOffset();
        final float width = getWidth() - getPaddingRight() - getRightPaddingOffset() - getThumbOffset() - left;
        if (DataUtils.valid(pointsProgress)) {
            // The first entry of pointsProgress is skipped, so n points draw n - 1 markers and
            // leave n - 1 offsets.
            boolean isTime = true;
            pointsOffset.clear();
            for (final int progress : pointsProgress) {
                if (isTime) {
                    isTime = false;
                    continue;
                }
                // Maps progress to x: with max 1000, track width 500 and left 20, progress 250
                // gives 250 / 1000 * 500 + 20 = 145.
                final float point = (float) progress / getMax() * width + left;
                rect.left = point - barWidth / 2;
                // The bar is centered vertically, barHeight tall and barWidth wide around x.
                rect.top = getHeight() / 2 - barHeight / 2;
                rect.right = point + barWidth / 2;
                rect.bottom = getHeight() / 2 + barHeight / 2;
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
                pointsOffset.add(point);
            }
        }

        if (previewEnabled) {
            float centerRadius = ScreenUtils.dp2px(2f);
            canvas.save();
            float point = 0;
            // For progress 0 or less the dot stays at x 0, the view's left edge; otherwise x
            // starts at the left padding plus the radius, not at the track start used for markers.
            if (previewProgress > 0) {
                point = getPaddingLeft() + centerRadius + width * (previewProgress * 1.0f / getMax());
            }
            // The dot uses the themed whiteFF_60 color; the paint goes back to white afterwards so
            // the next markers keep their color.
            paint.setColor(ThemeManager2.getInstance().resolveColorStateList(Core.context(),ColorRes2.whiteFF_60).getDefaultColor());
            canvas.drawCircle(point, getHeight() / 2, centerRadius, paint);
            paint.setColor(Color.WHITE);
            canvas.restore();
        }
    }

    public void setCanShowPreViewProgress(boolean canShow) {
        previewEnabled = canShow;
    }

    /**
     * Walks up from the runtime class to a class whose simple name is ProgressBar, then sets its
     * private mMaxHeight field; if none is found it returns silently, and any reflection failure
     * is only printed.
     */
    public void setMaxHeightUsingReflect(int maxHeight) {
        try {
            Class<?> myClass = this.getClass();
            while (!ProgressBar.class.getSimpleName().equals(myClass.getSimpleName())) {
                myClass = myClass.getSuperclass();
                if (myClass == null) {
                    return;
                }
            }
            Field maxHeightField = myClass.getDeclaredField("mMaxHeight");
            maxHeightField.setAccessible(true);
            maxHeightField.set(this, maxHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置进度节点
     */
    public void setPointsProgress(List<Integer> pointsProgress) {
        // Both lists are cleared even for null or empty input, which removes all markers; the
        // values are copied, so later changes to the caller's list do not show.
        this.pointsProgress.clear();
        pointsOffset.clear();
        if (DataUtils.valid(pointsProgress)) {
            this.pointsProgress.addAll(pointsProgress);
        }
        // The redraw recomputes pointsOffset for the new points.
        invalidate();
    }

    /**
     * Stored as a float with no redraw requested, so it takes effect at the next draw.
     */
    public void setPreViewProgress(long progress) {
        this.previewProgress = progress;
    }
}
