/*
 * A LinearLayout that adds no drawing, layout or touch behaviour of its own; its only difference
 * from LinearLayout is that it implements RecGameContainer, and both constructors pass straight
 * through.
 */
package com.netease.community.view.swipeback;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import container.RecGameContainer;

/**
 * 屏蔽侧滑返回
 */
public class IGnoreSlideBackLinearLayout extends LinearLayout implements RecGameContainer {
    public IGnoreSlideBackLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IGnoreSlideBackLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
