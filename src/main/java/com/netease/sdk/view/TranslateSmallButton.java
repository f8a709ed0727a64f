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

    private boolean dark;
    private int translateType = 2;

    public void applyTheme(boolean dark) {
        this.dark = dark;
        showIcon();
    }

    /**
     * The same states as TranslateButton: 0 translating, 1 translated, 2 not translated. Only the
     * translated state shows the "after" icon.
     */
    public void setTranslateType(int translateType) {
        this.translateType = translateType;
        showIcon();
    }

    private void showIcon() {
        if (translateType == 1) {
            setImageResource(dark ? DrawableRes2.neweb_sdk_dark_translate_after : DrawableRes2.neweb_sdk_translate_after);
        } else {
            setImageResource(dark ? DrawableRes2.neweb_sdk_dark_translate_before : DrawableRes2.neweb_sdk_translate_before);
        }
    }
}
