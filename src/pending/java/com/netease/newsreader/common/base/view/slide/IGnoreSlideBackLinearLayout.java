package com.netease.newsreader.common.base.view.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import gesture.ElreVanContainer;

/***
 * 不允许侧滑手势穿透该Layout
 * **/
public class IGnoreSlideBackLinearLayout extends LinearLayout implements ElreVanContainer {
    /**
     * Adds no members; only the ElreVanContainer type sets this layout apart from a plain
     * LinearLayout.
     */
    public IGnoreSlideBackLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IGnoreSlideBackLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
