/*
 * Wraps android.util.Log so that nothing is written until setDebug(true) is called; the static
 * flag starts false. Every entry is logged under the fixed tag URS_DAT, and the tag arguments are
 * only prefixed into the message text as "tag -- msg". Null messages are dropped, and the supplier
 * and long-message variants also drop empty ones.
 */
package com.netease.urs.utils;

import android.text.TextUtils;
import android.util.Log;

import com.netease.android.extension.func.NFunc0R;
import com.netease.urs.annotation.SDKExport;

/**
 *
 *         Logcat工具类
 *
 */
@SDKExport
public class LogcatUtils {

    private static final String TAG = "URS_DAT";
    /**
     * ih wraps messages in these markers so they stand out in the log stream.
     */
    public static String HIGH_LIGHT_PREFIX = "URS_HIGH_LIGHT>>>>>  ";
    public static String HIGH_LIGHT_SUFFIX = "  <<<<<URS_HIGH_LIGHT";

    private static boolean mDebuggable;

    public static void v(String msg) {
        if (mDebuggable && msg != null) {
            Log.v(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (mDebuggable && msg != null) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (mDebuggable && msg != null) {
            Log.i(TAG, msg);
        }
    }

    /**
     * Goes through i(tag, msg), which checks the flag again and adds the "tag -- " prefix inside
     * the markers.
     */
    public static void ih(String tag, String msg) {
        if (mDebuggable && msg != null) {
            i(tag, HIGH_LIGHT_PREFIX + msg + HIGH_LIGHT_SUFFIX);
        }
    }

    public static void w(String msg) {
        if (mDebuggable && msg != null) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (mDebuggable && msg != null) {
            Log.e(TAG, msg);
        }
    }

    public static void e(String msg, Throwable tr) {
        if (mDebuggable && msg != null) {
            Log.e(TAG, msg, tr);
        }
    }

    /**
     * Messages longer than 3072 characters are split. A 7000-character message prints as pieces of
     * 3072, 3072 and 856 characters, each preceded by a dashed marker. Every piece is logged at
     * error level, whatever the caller's intent.
     */
    public static void logLong(String msg) {
        if (!mDebuggable || TextUtils.isEmpty(msg)) {
            return;
        }
        int length = msg.length();
        int max = 3072;
        boolean useLog = length <= max;

        if (useLog) {
            Log.e(TAG, msg);
        } else {
            // print the message in chunks of at most max characters
            while (msg.length() > max) {
                String cutMsg = msg.substring(0, max);
                msg = msg.substring(max);
                Log.e(TAG, "-------------------" + cutMsg);
            }
            Log.e(TAG, "-------------------" + msg);
        }
    }

    /**
     * This flag is the global switch for every method here, so set it before any log output is
     * expected.
     */
    public static void setDebug(boolean debug) {
        mDebuggable = debug;
    }

    public static void d(String tag, String msg) {
        if (mDebuggable && msg != null) {
            Log.d(TAG, tag + " -- " + msg);
        }
    }

    public static void e(String tag, String msg) {
        if (mDebuggable && msg != null) {
            Log.e(TAG, tag + " -- " + msg);
        }
    }

    public static void i(String tag, String msg) {
        if (mDebuggable && msg != null) {
            Log.i(TAG, tag + " -- " + msg);
        }
    }

    public static void w(String tag, String msg) {
        if (mDebuggable && msg != null) {
            Log.w(TAG, tag + " -- " + msg);
        }
    }


    /**
     * The supplier runs only when debugging is on, so callers can put off building costly strings.
     * An exception from it is ignored, and an empty result logs nothing.
     */
    public static void d(NFunc0R<String> messageSupplier) {
        if (!mDebuggable) {
            return;
        }
        String msg = null;
        try {
            msg = messageSupplier.call();
        } catch (Exception ignore) {
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        d(msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (mDebuggable && msg != null) {
            Log.w(TAG, tag + " -- " + msg, tr);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (mDebuggable && msg != null) {
            Log.e(TAG, tag + " -- " + msg, tr);
        }
    }

}
