/*
 * Custom view that paints the gap between two cards. It draws a band dividerHeight tall, inset by
 * a 10 dp radius on each side, plus filled quarter-circle pieces in the corners outside the
 * rounded edges of the cards above and below. The band height comes from a layout attribute, or
 * else from a dimension resource. The view listens to ThemeManager while attached, and each theme
 * change triggers a redraw that resolves the fill color again.
 */
package com.netease.newsreader.common.biz.wrapper.comp;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.R;
import com.netease.community.StyleableAttrs;

import display.DensityUtils2;

import theme.ThemeManager;

/**
 * 用View来模拟ItemDecoration
 */

public class FakeItemDecorationView extends View implements ThemeManager.ThemeListener {

    private Paint paint;
    private Path path;
    private RectF bottomLeftRect, bottomRightRect, topLeftRect, topRightRect;
    private int dividerHeight;

    public FakeItemDecorationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public FakeItemDecorationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * Reads index 0 of the styleable as a pixel size, with -1 as the default. A missing attribute,
     * null attrs, or a value of 0 or below all fall back to the dimension resource.
     */
    private void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.FakeItemDecorationView);
            dividerHeight = a.getDimensionPixelOffset(0, -1);
            a.recycle();
        }
        if (dividerHeight <= 0) {
            dividerHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.news_card_wrapper_divider_height);
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        path.reset();
        bottomLeftRect = new RectF();
        bottomRightRect = new RectF();
        topLeftRect = new RectF();
        topRightRect = new RectF();
    }

    @Override
    public void applyTheme(boolean isNightMode) {
        invalidate();
    }

    /**
     * Registering here and removing in onDetachedFromWindow keeps ThemeManager from holding on to
     * a detached view.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        ThemeManager.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        paint.setColor(ThemeManager.getInstance().resolveColorStateList(getContext(), R.color.milk_card_recycler_background).getDefaultColor());
        // Corner radius in pixels; at density 3.0 this is 30.
        int radius = (int) DensityUtils2.dp2px(10.0F);
        topLeftRect.top = -radius;
        topLeftRect.bottom = radius;
        topLeftRect.left = 0;
        topLeftRect.right = 2 * radius;
        bottomLeftRect.top = dividerHeight + radius;
        bottomLeftRect.bottom = dividerHeight + 3 * radius;
        bottomLeftRect.left = 0;
        bottomLeftRect.right = 2 * radius;
        topRightRect.top = -radius;
        topRightRect.bottom = radius;
        topRightRect.left = getWidth() - 2 * radius;
        topRightRect.right = getWidth();
        bottomRightRect.top = dividerHeight + radius;
        bottomRightRect.bottom = dividerHeight + 3 * radius;
        bottomRightRect.left = getWidth() - 2 * radius;
        bottomRightRect.right = getWidth();

        path.reset();
        // 左侧圆角
        path.moveTo(0, 0);
        // The line down the left edge ends at the lower arc's start (0, dividerHeight + 2r), then
        // the arc turns up to (r, dividerHeight + r). This only meets the upper arc when
        // getHeight() equals dividerHeight + 2r; with r = 30 and a 24 px divider, that is 84 px.
        path.lineTo(0, getHeight());
        path.arcTo(bottomLeftRect, 180, 90);
        path.lineTo(radius, getHeight() - radius - dividerHeight);
        path.arcTo(topLeftRect, 90, 90);
        // 中间分隔线
        path.moveTo(radius, radius);
        path.lineTo(getWidth() - radius, radius);
        path.lineTo(getWidth() - radius, dividerHeight + radius);
        path.lineTo(radius, dividerHeight + radius);
        // 右侧圆角
        path.moveTo(getWidth() - radius, radius);
        // Negative sweeps run counter-clockwise, mirroring the left side. The first goes from (W -
        // r, r) up to (W, 0), and the later one from (W, dividerHeight + 2r) to (W - r,
        // dividerHeight + r).
        path.arcTo(topRightRect, 90, -90);
        path.lineTo(getWidth(), getHeight());
        path.arcTo(bottomRightRect, 0, -90);
        path.lineTo(getWidth() - radius, radius);
        canvas.drawPath(path, paint);
        path.close();
        canvas.restore();
        super.onDraw(canvas);
    }


}
