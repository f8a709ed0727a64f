/*
 * A LinearLayout subclass with no logic of its own; its only difference from LinearLayout is that
 * it is typed as RecGameContainer, and both constructors pass their arguments straight through.
 */
package com.netease.newsreader.common.base.view.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import container.RecGameContainer;

/***
 * 不允许侧滑手势穿透该Layout
 * **/
public class IGnoreSlideBackLinearLayout extends LinearLayout implements RecGameContainer {
    public IGnoreSlideBackLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IGnoreSlideBackLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
