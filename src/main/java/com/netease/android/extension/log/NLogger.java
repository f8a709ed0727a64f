/*
 * Thin wrapper over android.util.Log that logs under a per-instance default tag, or under a tag
 * passed explicitly, and returns Log's result. The debug flag does not gate any of the log
 * methods; it is exposed through showLog and can also switch on ELog's debug mode.
 */
package com.netease.android.extension.log;

import android.util.Log;

import com.netease.android.extension.util.ELog;

public class NLogger {

    private boolean isDebug = false;

    private String defaultTag;


    public NLogger() {
        this.defaultTag = "NLogger";
    }

    public NLogger(String tag) {
        this.defaultTag = tag;
    }

    public int e(String message) {
        return Log.e(defaultTag, message);
    }

    public int i(String message) {
        return Log.i(defaultTag, message);
    }

    public int e(String message, Throwable throwable) {
        return Log.e(defaultTag, message, throwable);
    }

    public int w(String message) {
        return Log.w(defaultTag, message);
    }

    public int w(String message, Throwable throwable) {
        return Log.w(defaultTag, message, throwable);
    }

    public int e(String tag, String message, Throwable throwable) {
        return Log.e(tag, message, throwable);
    }

    public int w(String tag, String message) {
        return Log.w(tag, message);
    }

    public int i(String tag, String message) {
        return Log.i(tag, message);
    }


    public boolean showLog() {
        return isDebug;
    }

    /**
     * Enabling debug also enables ELog's debug mode; disabling it only clears this instance's flag
     * and leaves ELog unchanged.
     */
    public void setDebug(boolean debug) {
        this.isDebug = debug;
        if (this.isDebug) {
            ELog.setDebug(true);
        }
    }

    public void setDefaultTag(String defaultTag) {
        this.defaultTag = defaultTag;
    }
}
