/*
 * Static logging entry points at five levels that forward each call to a replaceable delegate. The
 * default delegate, built when the class loads, sends every call to LogPrinter.print with the
 * matching android.util.Log priority constant. setLogDelegate swaps the delegate for all later
 * calls. After setLogDelegate(null), each method falls back to android.util.Log, but only while
 * DebugMode.isEnabled() is true; otherwise it returns 0 without logging. The int returned is
 * whatever the delegate or the Log call returns.
 */
package com.netease.nim.highavailable;

import android.util.Log;

import com.netease.nimlib.log.debug.DebugMode;
import com.netease.nimlib.log.LogPrinter;

public class LogUtils {

    /**
     * Non-null from class load until setLogDelegate replaces it. Every static method reads this
     * field on each call, so a swap takes effect on the next call.
     */
    private static HighAvailableLogDelegate sLogDelegate = new HighAvailableLogDelegate(){

        @Override
        public int d(String tag, String msg) {
            // Message-only overloads pass null as the throwable, so LogPrinter receives the same
            // four-argument shape for every level.
            return LogPrinter.print(Log.DEBUG, tag, msg, null);
        }

        @Override
        public int d(String tag, String msg, Throwable tr) {
            return LogPrinter.print(Log.DEBUG, tag, msg, tr);
        }

        @Override
        public int e(String tag, String msg) {
            return LogPrinter.print(Log.ERROR, tag, msg, null);
        }

        @Override
        public int e(String tag, String msg, Throwable tr) {
            return LogPrinter.print(Log.ERROR, tag, msg, tr);
        }

        @Override
        public int i(String tag, String msg) {
            return LogPrinter.print(Log.INFO, tag, msg, null);
        }

        @Override
        public int i(String tag, String msg, Throwable tr) {
            return LogPrinter.print(Log.INFO, tag, msg, tr);
        }

        @Override
        public int v(String tag, String msg) {
            return LogPrinter.print(Log.VERBOSE, tag, msg, null);
        }

        @Override
        public int v(String tag, String msg, Throwable tr) {
            return LogPrinter.print(Log.VERBOSE, tag, msg, tr);
        }

        @Override
        public int w(String tag, String msg) {
            return LogPrinter.print(Log.WARN, tag, msg, null);
        }

        @Override
        public int w(String tag, String msg, Throwable tr) {
            return LogPrinter.print(Log.WARN, tag, msg, tr);
        }

        @Override
        public int w(String tag, Throwable tr) {
            // The throwable-only warning passes null as the message.
            return LogPrinter.print(Log.WARN, tag, null, tr);
        }
    };

    /**
     * Example: with the default delegate, d("Net", "up") becomes LogPrinter.print(Log.DEBUG,
     * "Net", "up", null).
     */
    public static int d(String tag, String msg) {
        if (sLogDelegate != null) {
            return sLogDelegate.d(tag, msg);
        }
        // Reached only after setLogDelegate(null); with debug mode off, nothing is written and 0
        // is returned.
        return DebugMode.isEnabled() ? Log.d(tag, msg) : 0;
    }

    public static int e(String tag, String msg) {
        if (sLogDelegate != null) {
            return sLogDelegate.e(tag, msg);
        }
        return DebugMode.isEnabled() ? Log.e(tag, msg) : 0;
    }

    public static int i(String tag, String msg) {
        if (sLogDelegate != null) {
            return sLogDelegate.i(tag, msg);
        }
        return DebugMode.isEnabled() ? Log.i(tag, msg) : 0;
    }

    /**
     * Replaces the delegate for every later call on this class; null selects the debug-gated
     * android.util.Log fallback.
     */
    public static void setLogDelegate(HighAvailableLogDelegate logUtil) {
        sLogDelegate = logUtil;
    }

    public static int v(String tag, String msg) {
        if (sLogDelegate != null) {
            return sLogDelegate.v(tag, msg);
        }
        return DebugMode.isEnabled() ? Log.v(tag, msg) : 0;
    }

    public static int w(String tag, String msg) {
        if (sLogDelegate != null) {
            return sLogDelegate.w(tag, msg);
        }
        return DebugMode.isEnabled() ? Log.w(tag, msg) : 0;
    }

    /**
     * Overloads that take a throwable follow the same delegate-first, then fallback, order as the
     * two-argument ones.
     */
    public static int d(String tag, String msg, Throwable throwable) {
        if (sLogDelegate != null) {
            return sLogDelegate.d(tag, msg, throwable);
        }
        return DebugMode.isEnabled() ? Log.d(tag, msg,throwable) : 0;
    }

    public static int e(String tag, String msg, Throwable throwable) {
        if (sLogDelegate != null) {
            return sLogDelegate.e(tag, msg, throwable);
        }
        return DebugMode.isEnabled() ? Log.e(tag, msg,throwable) : 0;

    }

    public static int i(String tag, String msg, Throwable throwable) {
        if (sLogDelegate != null) {
            return sLogDelegate.i(tag, msg, throwable);
        }
        return DebugMode.isEnabled() ? Log.i(tag, msg, throwable) : 0;
    }

    public static int v(String tag, String msg, Throwable throwable) {
        if (sLogDelegate != null) {
            return sLogDelegate.v(tag, msg, throwable);
        }
        return DebugMode.isEnabled() ? Log.v(tag, msg,throwable) : 0;
    }

    public static int w(String tag, String msg, Throwable throwable) {
        if (sLogDelegate != null) {
            return sLogDelegate.w(tag, msg, throwable);
        }
        return DebugMode.isEnabled() ? Log.w(tag, msg,throwable) : 0;
    }

    /**
     * Takes no message, so the fallback uses Log.w(tag, throwable) and the delegate path uses its
     * matching two-argument w.
     */
    public static int w(String tag, Throwable throwable) {
        if (sLogDelegate != null) {
            return sLogDelegate.w(tag, throwable);
        }
        return DebugMode.isEnabled() ? Log.w(tag, throwable) : 0;
    }
}
