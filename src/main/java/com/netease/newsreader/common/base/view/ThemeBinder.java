/*
 * Holds one static method, bindTheme, which takes a context, a ThemeSetter and a view and does no
 * work with them.
 */
package com.netease.newsreader.common.base.view;

import android.content.Context;
import android.view.View;

import app.theme.ThemeSetter;

public class ThemeBinder {
    public static void bindTheme(Context context, ThemeSetter themeSetter, View view) {
    }
}
