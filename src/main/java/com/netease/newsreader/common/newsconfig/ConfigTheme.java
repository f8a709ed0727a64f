/*
 * Reads and writes the theme option and font scale level in the "config_theme" preferences,
 * fetching the SharedPreferences from Core.context() on every call.
 */
package com.netease.newsreader.common.newsconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.cm.core.Core;

/**
 * The display settings, kept in the "config_theme" preferences: "theme_option" (0 light, 1 dark,
 * 2 follow the system) and "font_scale_level" (FontScaleConstants' level).
 */
public class ConfigTheme {
    /**
     * The preferences are not cached, so Core.context() must be ready whenever any accessor runs.
     */
    private static SharedPreferences prefs() {
        return Core.context().getSharedPreferences("config_theme", Context.MODE_PRIVATE);
    }

    public static int getThemeOption(int defValue) {
        return prefs().getInt("theme_option", defValue);
    }

    public static void setThemeOption(int option) {
        // apply() writes to disk in the background, but a following get already sees the new
        // value.
        prefs().edit().putInt("theme_option", option).apply();
    }

    public static int getFontScaleLevel(int defValue) {
        return prefs().getInt("font_scale_level", defValue);
    }

    public static void setFontScaleLevel(int level) {
        prefs().edit().putInt("font_scale_level", level).apply();
    }
}
