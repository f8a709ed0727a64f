/*
 * A Button whose text goes through ChineseTextConverter before it is shown, and which tracks a
 * bold flag so bold can be switched on or off.
 */
package com.netease.newsreader.common.base.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import app.text2.ChineseTextConverter;

public class MyButton extends Button {
    private boolean bold;

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBold();
    }

    public MyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBold();
    }

    /**
     * bold starts from the typeface that the XML style resolved.
     */
    private void initBold() {
        Typeface oldTypeface = getTypeface();
        if (oldTypeface != null) {
            bold = oldTypeface.isBold();
        }
    }

    /**
     * Does nothing when the flag already matches.
     */
    public void setFontBold(boolean bold) {
        if (this.bold != bold) {
            this.bold = bold;
            if (bold) {
                setFontTypefaceStyle(Typeface.BOLD);
            } else {
                setFontTypefaceStyle(Typeface.NORMAL);
            }
        }
    }

    /**
     * Builds the style from the current typeface's family. Passing style as well lets TextView
     * fake bold or italic when the family lacks that variant. bold is not updated here.
     */
    public void setFontTypefaceStyle(int style) {
        super.setTypeface(Typeface.create(getTypeface(), style), style);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(ChineseTextConverter.toTraditionalIfNeeded(text), type);
    }
}
