/*
 * Gate for library logging: every call is dropped until setEnabled(true). Output goes to
 * android.util.Log unless setLogger installs another EventLogger. The methods without a tag use
 * one fixed tag.
 */
package com.netease.galaxy;

import android.util.Log;

import crypto.sdk.EventLogger;

public class Logger2 {

    private static final EventLogger defaultLogger = new EventLogger() {
        @Override
        public void e(String event, String msg) {
            Log.e(event, msg);
        }

        @Override
        public void i(String event, String msg) {
            Log.i(event, msg);
        }
    };

    private static EventLogger logger = defaultLogger;

    /**
     * Defaults to false, so nothing is logged until setEnabled(true) is called.
     */
    private static boolean enabled;

    public static void logError(String content) {
        if (enabled) {
            logger.e("ACME GALAXY", content);
        }
    }

    public static void logErrorWithTag(String tag, String content) {
        if (enabled) {
            logger.e(tag, content);
        }
    }

    public static void logInfo(String content) {
        if (enabled) {
            logger.i("ACME GALAXY", content);
        }
    }

    public static void logInfoWithTag(String tag, String content) {
        if (enabled) {
            logger.i(tag, content);
        }
    }

    static void setEnabled(boolean enabled) {
        Logger2.enabled = enabled;
    }

    static void setLogger(EventLogger outsideLogger) {
        // A null logger is ignored, and the current one is kept.
        if (outsideLogger != null) {
            logger = outsideLogger;
        }

    }

}
