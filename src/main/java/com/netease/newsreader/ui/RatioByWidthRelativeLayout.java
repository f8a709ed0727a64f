/*
 * A relative layout that can force its height to follow its measured width divided by a
 * width-to-height ratio, taken from the XML attribute or set later in code. With a ratio of zero
 * it measures like a plain relative layout. With a non-zero ratio it measures twice: once to learn
 * the width, then again with both sizes fixed exactly.
 */
package com.netease.newsreader.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.base.view.ThemeRelativeLayout;

import app.res.StyleableIds;

public class RatioByWidthRelativeLayout extends ThemeRelativeLayout {
    private float ratio;

    public RatioByWidthRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioByWidthRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.RatioByWidthRelativeLayout);
        // The default of 0 turns the ratio off; onMeasure then keeps the normal result.
        ratio = typedArray.getFloat(StyleableIds.RatioByWidthRelativeLayout_whRatio, 0);
        typedArray.recycle();
    }

    /**
     * Only stores the ratio and optionally schedules a redraw; the ratio is applied at the next
     * measure pass.
     */
    public void setRatio(float ratio, boolean callInvalidate) {
        this.ratio = ratio;
        if (callInvalidate) {
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (DataUtils.isFloatEqual(this.ratio, 0)) {
            return;
        }

        int width = getMeasuredWidth();
        // Height is the width divided by the ratio, truncated by the cast, e.g. width 300 and
        // ratio 1.5 give height 200.
        int height = (int) (width / ratio);

        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // The second pass measures the children again inside the forced size, so they lay out
        // against the derived height.
        super.onMeasure(widthSpec, heightSpec);
    }

    public void setWHRatio(float ratio) {
        setRatio(ratio, true);
    }
}
