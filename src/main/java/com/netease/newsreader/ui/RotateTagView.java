/*
 * Draws its text rotated and framed by two stroked rectangles, one inside the other, all in one
 * theme color resolved from colorRes. The padding set in initStyle reserves room for the frames,
 * and onDraw paints them over the text the superclass draws. While attached, the view listens to
 * ThemeManager, so applyTheme re-resolves the color on a theme switch; setColor changes the
 * resource used for that and for later switches.
 */
package com.netease.newsreader.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

import app.R;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import theme.ThemeManager;

public class RotateTagView extends MyTextView implements ThemeManager.ThemeListener {

    private Paint strokePaint;
    private float strokeWidth = ScreenUtils.dp2px(1);
    private float innerStrokeWidth = ScreenUtils.dp2px(0.5f);
    private float innerPadding = (int) ScreenUtils.dp2px(2);
    private float outerPadding = (int) ScreenUtils.dp2px(2);

    @ColorRes
    private int colorRes = R.color.milk_Orange;

    /**
     * Field initializers run after the super constructor returns, so getContext is already usable
     * here and textColor is set before initStyle reads it.
     */
    @ColorInt
    private int textColor = ThemeManager.getInstance().resolveColorStateList(getContext(), colorRes).getDefaultColor();

    public RotateTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    public RotateTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle();
    }

    private void initStyle() {
        // Horizontal padding adds outerPadding on top of the vertical padding. With stroke, inner
        // stroke, inner padding and outer padding of 2, 1, 4 and 4 px, left and right get 11 px
        // and top and bottom get 7 px, each cast to int.
        setPadding((int) (strokeWidth + innerStrokeWidth + innerPadding + outerPadding), (int) (strokeWidth + innerStrokeWidth + innerPadding), (int) (strokeWidth + innerStrokeWidth + innerPadding + outerPadding), (int) (strokeWidth + innerStrokeWidth + innerPadding));
        setTextColor(textColor);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(textColor);

        // Rotation is in degrees, so the view tilts 6 degrees counterclockwise about its pivot.
        setRotation(-6);
    }

    @Override
    public void applyTheme(boolean isNightTheme) {
        textColor = ThemeManager.getInstance().resolveColorStateList(getContext(), colorRes).getDefaultColor();
        setTextColor(textColor);
        strokePaint.setColor(textColor);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeManager.getInstance().removeListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        strokePaint.setStrokeWidth(strokeWidth);
        // A stroke is centered on its path, so insetting by half the width keeps the outer frame
        // wholly inside the measured bounds.
        canvas.drawRect(strokeWidth / 2, strokeWidth / 2, getMeasuredWidth() - strokeWidth / 2, getMeasuredHeight() - strokeWidth / 2, strokePaint);

        strokePaint.setStrokeWidth(innerStrokeWidth);
        // The inner frame starts strokeWidth plus innerPadding from each edge, so its inner stroke
        // edge sits exactly where the vertical text padding ends.
        canvas.drawRect(strokeWidth + innerPadding + innerStrokeWidth / 2,
                strokeWidth + innerPadding + innerStrokeWidth / 2,
                getMeasuredWidth() - strokeWidth - innerPadding - innerStrokeWidth / 2,
                getMeasuredHeight() - strokeWidth - innerPadding - innerStrokeWidth / 2,
                strokePaint);
    }

    /**
     * Storing colorRes makes a later theme switch resolve this new resource rather than the
     * default one.
     */
    public void setColor(@ColorRes int colorRes) {
        this.colorRes = colorRes;
        setTextColor(textColor = ThemeManager.getInstance().resolveColorStateList(getContext(), this.colorRes).getDefaultColor());
        strokePaint.setColor(textColor);
        invalidate();
    }
}
