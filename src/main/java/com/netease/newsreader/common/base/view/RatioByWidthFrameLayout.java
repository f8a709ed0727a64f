/*
 * A FrameLayout whose height comes from its measured width multiplied by a width-to-height ratio.
 * The ratio is read from the whRatio attribute and can be changed later with setRatio, which also
 * updates the height layout parameter. A ratio equal to 0 falls back to normal FrameLayout
 * measuring.
 */
package com.netease.newsreader.common.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.cm.core.utils.DataUtils;

import app.res.StyleableIds;

/**
 * 用以控制宽度恒定时，计算高度。
 */
public class RatioByWidthFrameLayout extends FrameLayout implements RatioAware {

    /**
     * Multiplied by the width to get the height; 0 turns the ratio off.
     */
    private float ratio;

    public RatioByWidthFrameLayout(Context context) {
        this(context, null);
    }

    public RatioByWidthFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.RatioByWidthFrameLayout);
        ratio = ta.getFloat(StyleableIds.RatioByWidthFrameLayout_whRatio, 0);
        ta.recycle();
    }

    public float getWHRatio() {
        return ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // DataUtils compares floats with its own equality check, so a ratio at or near 0 uses
        // normal measuring.
        boolean wrapByWidth = DataUtils.isFloatEqual(ratio, 0);
        if (wrapByWidth) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width spec's size is used whatever its mode; for example, width 300 with ratio 0.5
        // gives an exact height of 150, and fractions are dropped.
        int height = (int) (width * ratio);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public void setRatio(float ratio) {
        this.ratio = ratio;
        //如果比例小于等于0，则不按比例适配，高度填满父布局。
        if (getLayoutParams() != null) {
            // The height switches between MATCH_PARENT and WRAP_CONTENT, and requestLayout forces
            // a new measure; without layout params only the field changes.
            getLayoutParams().height = ratio <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            requestLayout();
        }
    }
}
