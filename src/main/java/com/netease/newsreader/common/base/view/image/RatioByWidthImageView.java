package com.netease.newsreader.common.base.view.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * RatioImageView whose height follows its measured width: height = width / width-to-height ratio.
 * With no ratio set it measures like a plain image view.
 */
public class RatioByWidthImageView extends RatioImageView {

    public RatioByWidthImageView(Context context) {
        super(context);
    }

    public RatioByWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioByWidthImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mWHRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (width / mWHRatio);
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}
