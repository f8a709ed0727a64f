/*
 * Draws a white circular progress arc on top of the ImageView's normal content. setProgress stores
 * the fraction and requests a redraw, and onDraw paints the image first and then the arc.
 */
package com.netease.community.biz.publish;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.netease.cm.core.Core;
import app.R;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import ym.SkinManager;

public class ProgressImageView extends ImageView {
    /**
     * A fraction of a full turn: 0.25 sweeps 90 degrees and 1 draws the whole ring.
     */
    private float progress;

    public ProgressImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void drawProgress(Canvas canvas) {
        canvas.save();
        int center_X = getWidth() / 2;
        int center_Y = getHeight() / 2;
        // Example: a 100x80 px view at density 1 gives a centre of (50, 40) and a radius of 40 - 4
        // = 36, because the 4.34 dp inset is truncated to an int.
        int radius = Math.min(center_X, center_Y) - (int)ScreenUtils.dp2px(4.34f);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(SkinManager.getInstance().getColorStateList(Core.context(), R.color.milk_white).getDefaultColor());
        paint.setStrokeWidth((int)ScreenUtils.dp2px(1.92f));
        paint.setStyle(Paint.Style.STROKE);


        RectF rectF = new RectF(center_X - radius, center_Y - radius, center_X + radius, center_Y + radius);
        // A start angle of -90 puts the arc's start at the top, and a positive sweep runs
        // clockwise.
        canvas.drawArc(rectF, -90, 360 * progress, false, paint);//-90=>0， 0=>90, 90=>180


        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing after super keeps the ring on top of the image.
        drawProgress(canvas);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // invalidate schedules onDraw, so the new value appears on the next frame.
        invalidate();
    }
}
