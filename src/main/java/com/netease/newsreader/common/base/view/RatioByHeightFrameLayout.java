/*
 * A FrameLayout whose width comes from its measured height multiplied by a width-to-height ratio.
 * The ratio is read from the whRatio attribute of the RatioByWidthFrameLayout styleable and can be
 * changed later with setRatio. A ratio equal to 0 falls back to normal FrameLayout measuring.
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
 * 用以控制高度恒定时，按比例计算宽度。
 */
public class RatioByHeightFrameLayout extends FrameLayout implements RatioAware {

    /**
     * Width divided by height; 0 turns the ratio off.
     */
    private float ratio;

    public RatioByHeightFrameLayout(Context context, AttributeSet attrs) {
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
        boolean wrapByHeight = DataUtils.isFloatEqual(ratio, 0);
        if (wrapByHeight) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The height spec's size is used whatever its mode; for example, height 200 with ratio 1.5
        // gives an exact width of 300, and fractions are dropped.
        int width = (int) (height * ratio);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public void setRatio(float ratio) {
        this.ratio = ratio;
        //如果比例小于等于0，则不按比例适配，宽度填满父布局。
        if (getLayoutParams() != null) {
            // The width switches between MATCH_PARENT and WRAP_CONTENT, and requestLayout forces a
            // new measure; without layout params, before the view has a parent, only the field
            // changes.
            getLayoutParams().width = ratio <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            requestLayout();
        }
    }
}
