/*
 * Static helpers that read or change an activity's orientation, brightness, keep-screen-on and
 * fullscreen state through its window. The setters return at once unless given an Activity, while
 * the readers accept any Context.
 */
package com.netease.community.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 屏幕方向、亮度、常亮、全屏等设置
 */
public class RecordListItemKt {

    public static boolean isLandscape(Context context) {
        // A null context or resources counts as not landscape.
        if (context == null || context.getResources() == null) {
            return false;
        }
        return isLandscape(context.getResources().getConfiguration());
    }

    public static boolean isLandscape(Configuration newConfig) {
        // Only ORIENTATION_LANDSCAPE is true; portrait, square or undefined return false.
        return newConfig != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 设置是否保持屏幕常亮
     */
    public static void setKeepScreenOn(Context context, boolean isOn) {
        // isInstance is also false for null, so a null context is ignored.
        if (!Activity.class.isInstance(context)) {
            return;
        }

        if (isOn) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            ((Activity)context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 获取当前的屏幕亮度
     */
    public static int getScreenBrightness(Context context) {
        int nowBrightnessValue = 0;
        // Reads the system-wide brightness setting on its 0–255 scale, not the window value set by
        // setScreenBrightness.
        ContentResolver resolver = context.getContentResolver();
        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            // If the setting is missing, the result stays 0.
            e.printStackTrace();
        }

        return nowBrightnessValue;
    }

    public static void setScreenBrightness(Context context, int brightness) {
        if (!Activity.class.isInstance(context)) {
            return;
        }

        /**
         * 设置当前activity的屏幕亮度
         * 0.0-1.0
         * 如果小于0，默认亮度，即由系统控制屏幕亮度
         */
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Scales the 0–255 setting range to the window's 0.0–1.0: 255 gives 1.0, 128 about 0.502.
        lp.screenBrightness =brightness/255.0f;
        // The attributes have to be set back for the change to apply.
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 设置是横屏还是竖屏
     */
    public static void setOrientation(Context context, int orientation) {
        if (!Activity.class.isInstance(context)) {
            return;
        }

        Activity activity = (Activity) context;
        if (activity.getWindow() == null) {
            return;
        }

        // orientation is an ActivityInfo SCREEN_ORIENTATION constant.
        activity.setRequestedOrientation(orientation);
    }

    /**
     * 设置是否是全屏
     * 不切换屏幕在横竖屏都能有全屏效果。
     */
    public static void setFullscreen(Context context, boolean isFullscreen) {
        //只支持应用内的activity
        if (!Activity.class.isInstance(context)) {
            return;
        }

        Activity activity = (Activity) context;
        if (activity.getWindow() == null) {
            return;
        }

        // Each branch sets one flag and clears its opposite, so the two are never left set
        // together.
        if (isFullscreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
