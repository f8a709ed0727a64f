/*
 * A LinearLayout whose height follows its measured width through a width/height ratio, set from
 * the whRatio attribute or from setRatio. A ratio of 0 keeps normal measuring.
 */
package com.netease.newsreader.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;

import app.res.StyleableIds;

/**
 * 按照宽度等比例缩放的LinearLayout
 * 在onMeasure()函数中修改实际宽高
 */

public class RatioByWidthLinearLayout extends ThemeLinearLayout {
    private float ratio;

    public RatioByWidthLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置宽高比,如redraw为true则调用invalidate()
     *
     * @param ratio  width / height
     * @param redraw whether to invalidate the view
     */
    public void setRatio(float ratio, boolean redraw) {
        this.ratio = ratio;
        // The new ratio takes effect on the next measure pass; invalidate() only schedules a
        // redraw.
        if (redraw) {
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A zero ratio, the attribute default, keeps the first measurement unchanged.
        if (DataUtils.isFloatEqual(ratio, 0f)) {
            return;
        }

        int width = getMeasuredWidth();
        // The second measure uses exact specs so children lay out at the final size; for example,
        // width 600 at ratio 1.5 gives height 400.
        int height = (int) (width / ratio);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setWHRatio(float ratio) {
        setRatio(ratio, true);
    }

    public RatioByWidthLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.RatioByWidthRelativeLayout);
        ratio = typedArray.getFloat(StyleableIds.RatioByWidthRelativeLayout_whRatio, 0f);
        typedArray.recycle();
    }
}
