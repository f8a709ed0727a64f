/*
 * A CheckBox that records its android:button drawable from XML and re-applies it whenever the
 * theme callbacks bound on attach fire; its text goes through ChineseTextConverter.
 */
package com.netease.newsreader.common.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

import app.R;
import app.res.ViewThemeExtKt;
import app.text2.ChineseTextConverter;

public class MyCheckBox extends CheckBox {
    private boolean bold;
    /**
     * -1 marks that no button drawable was given.
     */
    private int buttonRes = -1;

    public MyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public MyCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        Typeface oldTypeface = getTypeface();
        if (oldTypeface != null) {
            bold = oldTypeface.isBold();
        }
        // android:button is read through the ThemeSettingHelper styleable to get its resource id,
        // not the resolved drawable.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThemeSettingHelper);
        buttonRes = a.getResourceId(R.styleable.ThemeSettingHelper_android_button, -1);
        a.recycle();
    }

    /**
     * Re-sets the recorded resource id; isDayMode is not read, and nothing happens when no id was
     * recorded.
     */
    public void refreshButtonDrawable(boolean isDayMode) {
        if (buttonRes != -1) {
            setButtonDrawable(buttonRes);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The callback is bound on each attach. Returning null satisfies the Kotlin function type,
        // and the false argument has no effect because refreshButtonDrawable ignores it.
        ViewThemeExtKt.bindThemeCallbacks(this, () -> {
            refreshButtonDrawable(false);
            return null;
        });
        if (isInEditMode()) {
            return;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(ChineseTextConverter.toTraditionalIfNeeded(text), type);
    }
}
