package com.netease.newsreader.support.utils.sys;

import android.os.Build;

/**
 * Checks of the running system's API level: each isX() is true on version X and later.
 */
public class SdkVersion {

    private static boolean atLeast(int api) {
        return Build.VERSION.SDK_INT >= api;
    }

    public static boolean isHoneycomb() {
        return atLeast(Build.VERSION_CODES.HONEYCOMB);
    }

    /**
     * Honeycomb (3.x) shipped on tablets only, so these levels mean a Honeycomb tablet.
     */
    public static boolean isHoneycombTablet() {
        return isHoneycomb() && !atLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH);
    }

    public static boolean isJellyBean() {
        return atLeast(Build.VERSION_CODES.JELLY_BEAN);
    }

    public static boolean isJellyBeanMr1() {
        return atLeast(Build.VERSION_CODES.JELLY_BEAN_MR1);
    }

    public static boolean isKitkat() {
        return atLeast(Build.VERSION_CODES.KITKAT);
    }

    public static boolean isLollipop() {
        return atLeast(Build.VERSION_CODES.LOLLIPOP);
    }

    public static boolean isM() {
        return atLeast(Build.VERSION_CODES.M);
    }

    public static boolean isN() {
        return atLeast(Build.VERSION_CODES.N);
    }

    public static boolean isO() {
        return atLeast(Build.VERSION_CODES.O);
    }

    public static boolean isP() {
        return atLeast(Build.VERSION_CODES.P);
    }

    public static boolean isQ() {
        return atLeast(Build.VERSION_CODES.Q);
    }

    public static boolean isR() {
        return atLeast(Build.VERSION_CODES.R);
    }
}
