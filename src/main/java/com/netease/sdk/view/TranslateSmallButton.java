package com.netease.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import sdk.webview.DrawableRes2;

/**
 * The small translate icon of the web view's bar, drawn for the light or the dark theme.
 */
public class TranslateSmallButton extends AppCompatImageView {

    public TranslateSmallButton(Context context) {
        super(context);
    }

    public TranslateSmallButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TranslateSmallButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void applyTheme(boolean dark) {
        setImageResource(dark ? DrawableRes2.neweb_sdk_dark_translate_before : DrawableRes2.neweb_sdk_translate_before);
    }
}
