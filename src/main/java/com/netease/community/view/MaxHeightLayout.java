/*
 * Caps the height this frame layout measures to, using either a fixed dimension or a fraction of
 * the container height. The container is the parent once it has a height, and the screen before
 * that. Each onMeasure refreshes the container height and the cap, shrinks the incoming height
 * spec to the cap and measures. If the result is still taller, it measures again with the cap
 * rounded up. A maxHeight below zero means no cap.
 */
package com.netease.community.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.netease.newsreader.common.base.view.ThemeFrameLayout;

import app.res.StyleableIds;

public class MaxHeightLayout extends ThemeFrameLayout {
    /**
     * -1 means no ratio; only values above zero are applied.
     */
    private float maxHeightRatio = -1;

    /**
     * 是否优先按比例计算最大高度
     */
    private boolean firstRatioHeight = true;
    private boolean heightLimited = true;

    /**
     * 容器高度，即父布局高度或屏幕高度
     */
    private int containerHeight;

    /**
     * Fixed cap in pixels from the attributes. updateMaxHeight overwrites it with the ratio
     * result, after which the field holds the ratio value.
     */
    private float maxHeight = -1;

    public MaxHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MaxHeightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.MaxLayout);
        if (ta != null) {
            // All three attributes default to unset, which leaves the layout uncapped when none is
            // given.
            firstRatioHeight = ta.getBoolean(StyleableIds.MaxLayout_ml_first_ratio_height, true);
            maxHeightRatio = ta.getFloat(StyleableIds.MaxLayout_ml_max_height_ratio, -1.0f);
            maxHeight = ta.getDimension(StyleableIds.MaxLayout_ml_max_height, -1.0f);
            ta.recycle();
        }
    }

    /**
     * 更新容器高度，即父布局高度或屏幕高度
     */
    private void updateContainerHeight() {
        ViewGroup parent = (ViewGroup) getParent();
        // The parent's height is 0 before its first layout, so the screen height is used instead;
        // if no window manager is found, the previous value stays.
        if (parent != null && parent.getHeight() > 0) {
            containerHeight = parent.getHeight();
        } else {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(outMetrics);
                containerHeight = outMetrics.heightPixels;
            }
        }
    }

    /**
     * 更新最大高度
     */
    private void updateMaxHeight() {
        // With firstRatioHeight true the ratio wins on every pass, e.g. 0.6 of a 2000 px container
        // gives 1200. With it false the ratio only fills an unset cap; once written, maxHeight is
        // no longer below zero, so later container changes do not move it.
        if (maxHeightRatio > 0 && containerHeight > 0 && (firstRatioHeight || maxHeight < 0)) {
            maxHeight = maxHeightRatio * containerHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        updateContainerHeight();
        updateMaxHeight();
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Example: a spec of 1500 with a cap of 1200.4 becomes 1200, while a spec of 900 stays as
        // it is because it is already under the cap.
        height = (maxHeight < 0 || height <= maxHeight) ? height : (int) maxHeight;
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, mode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (maxHeight >= 0 && getMeasuredHeight() > maxHeight) {
            // The rebuilt spec keeps the original mode, and rounding up means a cap of 1200.4
            // allows 1201.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) Math.ceil(maxHeight), mode);
        }
        // This second measure runs on every pass; when no rebuild was needed it simply reuses the
        // first spec.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
