package com.netease.galaxy;

import crypto.sdk.EventLogger;

public class Logger2 {

    private static final EventLogger defaultLogger = new BaseMigration();

    private static EventLogger logger = defaultLogger;

    /**
     * Defaults to false, so every log call is dropped until setEnabled(true).
     */
    private static boolean enabled;

    public static void logError(String content) {
        if (enabled) {
            // Error messages are written through the logger's debug level.
            logger.logDebug("ACME GALAXY", content);
        }
    }

    public static void logErrorWithTag(String tag, String content) {
        if (enabled) {
            logger.logDebug(tag, content);
        }
    }

    public static void logInfo(String content) {
        if (enabled) {
            logger.logInfo("ACME GALAXY", content);
        }
    }

    public static void logInfoWithTag(String tag, String content) {
        if (enabled) {
            logger.logInfo(tag, content);
        }
    }

    static void setEnabled(boolean enabled) {
        Logger2.enabled = enabled;
    }

    /**
     * A null logger is ignored and the current one is kept.
     */
    static void setLogger(EventLogger outsideLogger) {
        if (outsideLogger != null) {
            logger = outsideLogger;
        }

    }

}
