/*
 * Abstract RelativeLayout base for a list prompt banner; subclasses supply theming through a
 * ThemeSetter, the show animation, and setters for the prompt's text and text size.
 */
package com.netease.newsreader.common.base.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.theme.ThemeSetter;

public abstract class AbsListPromptView extends RelativeLayout {
    public AbsListPromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void applyTheme(ThemeSetter ts);

    public abstract void show();

    public abstract void setText(String text);

    public abstract void setTextSize(float size);

}
