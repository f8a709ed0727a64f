/*
 * Static screen helpers that use the app-wide context from Core.context() unless a Context or
 * Resources is passed in. They cover dp/px conversion, window size through SystemUtils,
 * orientation, and separate tablet and notch checks. The Resources overloads hold the conversion
 * math, and the no-argument forms delegate to them.
 */
package com.netease.newsreader.support.utils.sys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.netease.cm.core.Core;

import java.lang.reflect.Method;

import app.util3.SystemUtils;

public class ScreenUtils {
    private static final String RO_MIUI_NOTCH = "ro.miui.notch";

    /**
     * dp to px
     *
     * @param dp dp
     * @return px
     */
    public static float dp2px(float dp) {
        return dp2px(Core.context().getResources(), dp);
    }

    public static int dp2pxInt(float dp) {
        // The cast truncates toward zero, so 1.5dp at density 2.75 (4.125px) gives 4.
        return (int) dp2px(dp);
    }

    /**
     * get phone height
     *
     * @param context context
     * @return phone height
     */
    public static int getWindowHeight(Context context) {
        return SystemUtils.getWindowHeight(context, true);
    }

    /**
     * get phone height with cache
     *
     * @param context context
     * @return int window height
     */
    public static int getWindowHeightWithCache(Context context) {
        // This differs from getWindowHeight only in passing false instead of true as the second
        // SystemUtils argument; the same holds for the two width methods.
        return SystemUtils.getWindowHeight(context, false);
    }

    /**
     * get phone width
     *
     * @param context context
     * @return phone width
     */
    public static int getWindowWidth(Context context) {
        return SystemUtils.getWindowWidth(context, true);
    }

    public static int getWindowWidthWithCache(Context context) {
        return SystemUtils.getWindowWidth(context, false);
    }

    /**
     * 检查是否是小米刘海头全面屏
     * @return true if ro.miui.notch is "1"
     */
    public static boolean isMIUINotch(){
        boolean notch = false;
        // The hidden system property is read through reflection with an empty default; any
        // failure, such as the class or method being absent, is printed and leaves the result
        // false.
        try {
            @SuppressLint("PrivateApi")
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = systemProperties.getMethod("get", String.class, String.class);
            notch = "1".equals(getMethod.invoke(null, RO_MIUI_NOTCH, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notch;
    }

    public static boolean isLandscape(){
        return Core.context().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isTablet(){
        boolean isTablet = false;
        try{
            // Tablet here means a smallest width of at least 600dp, so 800 gives true and 411
            // gives false; any Throwable while reading the configuration also gives false.
            isTablet = Core.context().getResources().getConfiguration().smallestScreenWidthDp >= 600;
        }catch (Throwable throwable){
            isTablet = false;
        }
        return isTablet;
    }

    public static boolean isPad(Context context) {
        // A screen size class of LARGE or above counts as a tablet
        boolean isTabletSize = (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Pixels divided by dots per inch give physical inches, and the diagonal follows from
        // them: 1080x2340 px at 420 dpi is about 2.57 by 5.57 inches, about 6.14 diagonal, so it
        // counts as a pad even with a smaller size class.
        double screenWidth = dm.widthPixels / dm.xdpi;
        double screenHeight = dm.heightPixels / dm.ydpi;
        double size = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));

        return isTabletSize || size >= 6;
    }

    /**
     * px to dp
     *
     * @param px px
     * @return dp
     */
    public static int px2dp(int px) {
        return px2dp(Core.context().getResources(), px);
    }

    public static float dp2px(Resources resources, float dp) {
        // This multiplies dp by the display density, so 10dp at density 3 is 30px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static int px2dp(Resources resources, int px) {
        float scaleRatio = resources.getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest for non-negative px: 100px at density 3 is
        // 33.33, giving 33, while 101px is 33.67, giving 34.
        return (int) (px / scaleRatio + 0.5f);
    }
}
