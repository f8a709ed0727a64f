/*
 * Image view that draws a circular progress ring over its own image: setProgress stores a fraction
 * and invalidates, and onDraw paints the image first and then an arc whose sweep grows with that
 * fraction.
 */
package com.netease.community.modules.publishnew.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.netease.cm.core.Core;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import app.res.ColorRes2;

import app.theme.ThemeManager2;

public class ProgressImageView extends ImageView {
    private float progress;

    public ProgressImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The ring is centred in the view and inset 4.34dp from the smaller half-dimension; for a
     * 200×100 px view the centre is (100, 50) and the radius is 50 px minus that inset.
     */
    private void drawProgressRing(Canvas canvas) {
        canvas.save();
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;

        int radius = Math.min(centerX, centerY) - (int) ScreenUtils.dp2px(4.34f);

        // The paint is rebuilt and its theme color resolved on every draw, so a color change shows
        // on the next redraw.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ThemeManager2.getInstance().resolveColorStateList(Core.context(), ColorRes2.milk_white).getDefaultColor());
        paint.setStrokeWidth((int) ScreenUtils.dp2px(1.92f));
        paint.setStyle(Paint.Style.STROKE);

        // Arc starts at the top and sweeps clockwise in proportion to the progress
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        canvas.drawArc(oval, -90, progress * 360, false, paint);
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgressRing(canvas);
    }

    /**
     * Expects a fraction such as 0.25, which sweeps 90 degrees; the value is not clamped.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

}
