/*
 * Static helpers that change a window's system bars: making the status or navigation bar
 * transparent with content laid out beneath it, painting either bar a solid color, and switching
 * status-bar icons between dark and light. Each Activity overload passes activity.getWindow() to
 * the matching Window overload. Dark-mode switching first tries two vendor hooks reached by
 * reflection. Each hook returns false when its class or field is absent. In every case the
 * standard light-status-bar flag on the decor view is also toggled.
 */
package com.netease.newsreader.common.album.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    public static void transparentNavigationBar(Activity activity) {
        transparentNavigationBar(activity.getWindow());
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public static void transparentNavigationBar(Window window) {
        View decorView = window.getDecorView();
        // LAYOUT_HIDE_NAVIGATION lets content extend under the navigation bar without hiding it,
        // and LAYOUT_STABLE keeps the reported insets fixed. ORing with the current value keeps
        // flags that other code already set.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    public static void transparentStatusBar(Activity activity) {
        transparentStatusBar(activity.getWindow());
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public static void transparentStatusBar(Window window) {
        View decorView = window.getDecorView();
        // LAYOUT_FULLSCREEN places content under the status bar, so top content is overlapped
        // unless it is padded.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 设置状态栏文字及图标的深浅色
     *
     * @param activity activity
     * @param textDark 状态栏文字是否为深色
     */
    public static boolean setStatusBarDarkMode(Activity activity, boolean textDark) {
        return setStatusBarDarkMode(activity.getWindow(), textDark);
    }

    /**
     * 设置状态栏文字及图标的深浅色
     *
     * @param window   window
     * @param textDark 状态栏文字是否为深色
     */
    public static boolean setStatusBarDarkMode(Window window, boolean textDark) {
        // Always returns true, because every branch ends in setLightStatusBarFlag. Even when a
        // vendor hook succeeds, the standard flag is still applied so both mechanisms agree.
        if (setMiuiDarkStatusBar(window, textDark)) {
            setLightStatusBarFlag(window, textDark);
            return true;
        } else if (setMeizuDarkStatusBar(window, textDark)) {
            setLightStatusBarFlag(window, textDark);
            return true;
        } else {
            return setLightStatusBarFlag(window, textDark);
        }
    }

    private static boolean setLightStatusBarFlag(Window window, boolean textDark) {
        View decor = window.getDecorView();
        // Setting SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark icons; clearing uses & ~ so only
        // that bit changes.
        if (textDark) {
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        return true;
    }


    /**
     * 设置小米状态栏黑色字体
     *
     * @param dark 是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    private static boolean setMiuiDarkStatusBar(Window window, boolean dark) {
        Class<? extends Window> clazz = window.getClass();
        try {
            // The class and flag are looked up by name, so on devices without them the lookup
            // throws, the method returns false, and the caller tries the next hook.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The flag goes in the second argument both times; the first argument is the flag to
            // turn dark icons on and 0 to turn them off.
            if (dark) {
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏黑色字体
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 设置魅族状态栏黑色字体
     *
     * @param dark 是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    private static boolean setMeizuDarkStatusBar(Window window, boolean dark) {
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Both fields exist only on some devices' LayoutParams; getDeclaredField throws
            // elsewhere and the catch returns false. setAccessible lets them be read even if they
            // are not public.
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // getInt(null) reads the static bit, and the instance value is updated
            // read-modify-write so other bits survive. For example, value 0b0100 with bit 0b0001
            // becomes 0b0101 for dark and stays 0b0100 when cleared.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // Editing the LayoutParams object alone does nothing until it is passed back through
            // setAttributes.
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void setNavigationBarColor(Activity activity, int color) {
        setNavigationBarColor(activity.getWindow(), color);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void setNavigationBarColor(Window window, int color) {
        // The window paints a bar color only when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so the
        // flag is added before the color.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(color);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        setStatusBarColor(activity.getWindow(), color);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarColor(Window window, int color) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
