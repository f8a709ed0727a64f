/*
 * A themed text view for profile names that carries a ProfileStyle, starting at the shared DEFAULT
 * instance; its refreshTheme hook does nothing.
 */
package com.netease.community.view;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.newsreader.common.base.view.MyTextView;

import app.theme.ThemeRefreshable;

public class ProfileNameView extends MyTextView implements ThemeRefreshable {
    private ProfileStyle style = ProfileStyle.DEFAULT;

    public ProfileNameView(Context context, AttributeSet attrSet) {
        this(context, attrSet, 0);
    }

    public ProfileNameView(Context context, AttributeSet attrSet, int defStyleAttr) {
        super(context, attrSet, defStyleAttr);
    }

    @Override
    public void refreshTheme() {
    }

    public static class ProfileStyle {
        /**
         * One shared instance of a class with no state, so every view's default style is this same
         * object.
         */
        public static final ProfileStyle DEFAULT = new ProfileStyle();

    }

}
