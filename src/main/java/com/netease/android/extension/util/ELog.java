/*
 * Static logging helper over android.util.Log with the fixed tag NExtension; setDebug changes one
 * shared flag that i and w check on every call.
 */
package com.netease.android.extension.util;

import android.util.Log;

/**
 * The log of the extension library; errors always print, the rest only in debug mode.
 */
public class ELog {

    private static final String TAG = "NExtension";
    /**
     * Volatile, so a setDebug from any thread is seen by the next i or w call; it starts false,
     * which keeps them silent until enabled.
     */
    private static volatile boolean debug;

    private ELog() {
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean showLog() {
        return debug;
    }

    public static void i(String msg) {
        if (debug) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (debug) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
    }
}
