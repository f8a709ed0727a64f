package com.netease.community.utils;

import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Colours the navigation bar of a window.
 */
public class NavigationBarUtils {

    /**
     * Sets the bar colour from a colour resource; lightBar asks for dark buttons on a light bar
     * (API 26 and later).
     */
    public static void setNavigationBarColor(Window window, @ColorRes int colorRes, boolean lightBar) {
        if (window == null) {
            return;
        }
        window.setNavigationBarColor(ContextCompat.getColor(window.getContext(), colorRes));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (lightBar) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }
}
