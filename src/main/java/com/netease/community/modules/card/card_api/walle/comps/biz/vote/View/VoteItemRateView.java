/*
 * Draws a rate bar for a vote item: a rounded background across the whole view, overlaid by a fill
 * colour covering the left fraction given by shadeRatio. Callers set the colours through setColor
 * and the fraction through setShadeRatio, which triggers a redraw; onDraw reads these fields on
 * every pass. The fill is composited with SRC_IN in an offscreen layer so it takes the
 * background's rounded outline.
 */
package com.netease.community.modules.card.card_api.walle.comps.biz.vote.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.netease.cm.core.Core;
import app.R;
import theme.ThemeManager;

public class VoteItemRateView extends View {
    /**
     * Fraction of the width to fill, at most 1 after setShadeRatio; while it is 0 nothing is
     * drawn, not even the background.
     */
    private float shadeRatio;
    private RectF bounds;
    private int backgroundColor;
    private int fillColor;

    public VoteItemRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoteItemRateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initState();
    }

    private void initState() {
        shadeRatio = 0;
        bounds = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The two-argument constructor does not call initState, so bounds can still be null on the
        // first draw.
        if (null == bounds) {
            bounds = new RectF();
        }
        if (0 != getWidth() && 0 != getHeight() && 0 != shadeRatio) {
            bounds.right = getWidth();
            bounds.top = 0;
            bounds.bottom = getHeight();
            bounds.left = 0;

            // The separate layer makes the SRC_IN step below compare only against the background
            // just drawn in it, not against what the parent drew beneath this view.
            final int layer = canvas.saveLayer(0, 0, canvas.getWidth(), bounds.bottom, null, Canvas.ALL_SAVE_FLAG);
            Paint pBackground = new Paint();
            pBackground.setAntiAlias(true);
            pBackground.setStyle(Paint.Style.FILL);
            pBackground.setColor(backgroundColor);
            final RectF shade = new RectF();
            // For example, a 300px wide view at ratio 0.4 fills from 0 to 120px.
            shade.right = getWidth() * shadeRatio;
            shade.left = 0;
            shade.bottom = bounds.bottom;
            shade.top = 0;

            canvas.drawRoundRect(bounds, 70, 70, pBackground);

            // Only the part of the shade that lies inside the rounded background is kept
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setColor(fillColor);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawRect(shade, paint);

            canvas.restoreToCount(layer);

            super.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The argument is a colour resource id resolved through the theme; the background always comes
     * from milk_background, whatever is passed.
     */
    public void setColor(int color) {
        this.backgroundColor = ThemeManager.getInstance().resolveColorStateList(Core.context(), R.color.milk_background).getDefaultColor();
        this.fillColor = ThemeManager.getInstance().resolveColorStateList(Core.context(), color).getDefaultColor();
    }

    public void setShadeRatio(float shadeRatio) {
        if (shadeRatio > 1.0f) {
            this.shadeRatio = 1.0f;
        } else {
            this.shadeRatio = shadeRatio;
        }
        invalidate();
    }
}
