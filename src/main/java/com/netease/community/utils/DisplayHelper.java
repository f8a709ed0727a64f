/*
 * Measures the screen and navigation bar and styles the navigation bar, reading metrics through
 * the application context from Core. getAvailableHeight subtracts the navigation bar height from
 * the physical screen height only when hasNavigationBar finds at least that much room left below
 * the activity's content. setNavigationBarColor applies a color and then toggles one system UI bit
 * through setSystemUiFlag, and both do nothing when ConfigUtils reports bar styling unsupported.
 */
package com.netease.community.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;

public class DisplayHelper {

    public static int getScreenHeight() {
        int result = 0;
        WindowManager wm = (WindowManager) Core.context().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics covers the whole display, including areas under system bars, so this is
        // the physical height rather than the app's usable area.
        display.getRealMetrics(metrics);
        result = metrics.heightPixels;

        return result;
    }

    private static int getDimenPixelSizeByName(Resources resources, String name) {
        int result = 0;
        // Looks up a framework dimension by name; getIdentifier returns 0 when no such resource
        // exists, leaving the result at 0.
        int identifier = resources.getIdentifier(name, "dimen", "android");
        if (identifier > 0) {
            result = resources.getDimensionPixelSize(identifier);
        }
        return result;
    }

    public static int getNavigationBarHeight() {
        int result = 0;
        Resources resources = Core.context().getResources();
        // This is the platform's configured bar size, so a nonzero value does not by itself mean a
        // bar is shown.
        result = getDimenPixelSizeByName(resources, "navigation_bar_height");
        return result;
    }

    public static int getAvailableHeight(Activity activity) {
        return getAvailableHeight(activity, false);
    }

    public static int getAvailableHeight(Activity activity, boolean ignoreNavigationBar) {
        int result = 0;

        int screenHeight = getScreenHeight();
        if (hasNavigationBar(activity) && !ignoreNavigationBar) {
            result = screenHeight - getNavigationBarHeight();
        } else {
            result = screenHeight;
        }

        return result;
    }

    public static boolean hasNavigationBar(Activity activity) {
        boolean result = false;

        if (activity == null) {
            return false;
        }

        View contentView = activity.findViewById(android.R.id.content);
        View titleView = activity.findViewById(android.R.id.title);
        if (contentView == null) {
            return false;
        }

        Rect outRect = new Rect();
        // Without a title view, the content view's top on screen stands for the offset of
        // everything above it.
        if (titleView == null) {
            contentView.getGlobalVisibleRect(outRect);
        } else {
            titleView.getGlobalVisibleRect(outRect);
        }

        int navBarHeight = getNavigationBarHeight();
        int contentViewMeasuredHeight = contentView.getMeasuredHeight();
        int titleViewMeasuredHeight = (titleView != null ? titleView.getMeasuredHeight() : 0);
        int screenHeight = getScreenHeight();
        int outRectTop = outRect.top;
        // Height left after the top offset, title and content: screen 2340, content 2070, no
        // title, top 90 gives 180, which is at least a 126-pixel bar and so reports a bar; before
        // measuring, heights are 0 and the result is nearly the whole screen.
        int systemContentHeight = screenHeight - contentViewMeasuredHeight - titleViewMeasuredHeight - outRectTop;

        // navBarHeight > 0 keeps a missing resource, read as 0, from counting as a bar.
        if (systemContentHeight >= navBarHeight && navBarHeight > 0) {
            result = true;
        }

        return  result;
    }

    /**
     * @param translucent 是否设置浅色导航栏标志(0x10)
     */
    public static void setSystemUiFlag(Window window, boolean translucent) {
        if (!ConfigUtils.isSystemBarStyleSupported() || window == null) {
            return;
        }
        int systemUiFlag = window.getDecorView().getSystemUiVisibility();

        if (translucent) {
            // OR sets just this bit and AND with its complement clears it, so the other flags read
            // from the decor view are kept.
            systemUiFlag = systemUiFlag | 0x00000010;   //加上
        } else {
            systemUiFlag = systemUiFlag & ~0x00000010;  //移除
        }
        window.getDecorView().setSystemUiVisibility(systemUiFlag);
    }

    /**
     * @param translucent 是否设置浅色导航栏标志(0x10)
     */
    public static void setNavigationBarColor(Window window, @ColorRes int colorRes, boolean translucent) {
        if (window == null || !ConfigUtils.isSystemBarStyleSupported()) {
            return;
        }
        try {
            // The window has to draw system bar backgrounds for the navigation bar color to show.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Core.context().getResources().getColor(colorRes));
            setSystemUiFlag(window, translucent);
        } catch (Throwable throwable) {
            // Any failure, such as an unknown color resource, is only logged and may leave the
            // window partly styled.
            NTLog.e("DisplayHelper", throwable.toString());
        }
    }
}
