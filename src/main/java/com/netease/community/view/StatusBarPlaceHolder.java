/*
 * Stands in for the status bar: it keeps the width its parent offers but always measures to
 * exactly the height from SystemUtils2.getStatusBarHeight().
 */
package com.netease.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.sysinfo.SystemUtils2;

public class StatusBarPlaceHolder extends View {

    public StatusBarPlaceHolder(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is replaced, so any layout_height has no effect.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(SystemUtils2.getStatusBarHeight(), MeasureSpec.EXACTLY));
    }

    public StatusBarPlaceHolder(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
