package com.netease.newsreader.common.base.view;

import android.annotation.SuppressLint;
import android.view.Menu;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Options-menu setup shared by the activities, run each time a menu is about to be shown.
 */
public class MenuHelper {

    /**
     * Lets the items of the overflow list show their icons next to their titles.
     */
    @SuppressLint("RestrictedApi")
    public static void prepare(Menu menu) {
        if (menu instanceof MenuBuilder) {
            ((MenuBuilder) menu).setOptionalIconsVisible(true);
        }
    }
}
