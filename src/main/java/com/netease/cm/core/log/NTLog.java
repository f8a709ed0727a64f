/*
 * Static front for one FileLogger. Each overload turns its tag into text, with NTLog for a null
 * tag, and passes the line to the logger and then to the listener. init gives the logger the debug
 * switch. When Core has a context, init also points the folder at netease_log under the app's
 * files directory and turns export on. Before init, lines still reach the listener, but the logger
 * has neither the console switch nor a folder.
 */
package com.netease.cm.core.log;

import android.util.Log;

import com.netease.cm.core.Core;

import java.io.File;

/**
 * The app's log. Lines go to the console in debug mode, to the log folder under the app's files
 * once init has run, and to the logging listener if one is set.
 */
public class NTLog {

    /**
     * The factory returns a new logger on each call, so this class has its own instance with its
     * own prefix and folder.
     */
    private static final FileLogger logger = NTLoggerFactory.getLogger();
    /**
     * Volatile and read once per line into a local, so a listener cleared by another thread is not
     * then called as null.
     */
    private static volatile LoggingListener loggingListener;

    static {
        logger.setLogFilePrefix("netease_log_");
    }

    private NTLog() {
    }

    public static void init(boolean debug, String packageName) {
        logger.init(debug, packageName);
        // Without a context, the folder stays unset and no file is written, though the console
        // switch is still set.
        if (Core.context() != null) {
            logger.setLogFilePath(new File(Core.context().getFilesDir(), "netease_log").getAbsolutePath());
            logger.shouldSystemLogExport(true);
        }
    }

    public static void setLoggingListener(LoggingListener listener) {
        loggingListener = listener;
    }

    public static void modifyLogFileCount(int count) {
        logger.modifyLogFileCount(count);
    }

    public static void setSystemLogLineCount(int lineCount) {
        logger.setSystemLogLineCount(lineCount);
    }

    /**
     * The folder that holds the log files, ending with a separator; null before init.
     */
    public static String exportLogFile() {
        return logger.exportLogFile();
    }

    /**
     * Wraps a plain string as a tag; toString gives the same text, so the tag reads the same in
     * string concatenation.
     */
    public static INTTag defaultTag(final String tag) {
        return new INTTag() {
            @Override
            public String convert2StrTag() {
                return tag;
            }

            @Override
            public String toString() {
                return tag;
            }
        };
    }

    public static void v(String tag, String msg) {
        log(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void e(String tag, Throwable throwable) {
        // The stack trace text becomes the message, so it is chunked and written like any other
        // line.
        log(Log.ERROR, tag, Log.getStackTraceString(throwable));
    }

    public static void v(INTTag tag, String msg) {
        log(Log.VERBOSE, str(tag), msg);
    }

    public static void d(INTTag tag, String msg) {
        log(Log.DEBUG, str(tag), msg);
    }

    public static void i(INTTag tag, String msg) {
        log(Log.INFO, str(tag), msg);
    }

    public static void w(INTTag tag, String msg) {
        log(Log.WARN, str(tag), msg);
    }

    public static void e(INTTag tag, String msg) {
        log(Log.ERROR, str(tag), msg);
    }

    public static void e(INTTag tag, Throwable throwable) {
        log(Log.ERROR, str(tag), Log.getStackTraceString(throwable));
    }

    private static String str(INTTag tag) {
        return tag == null ? "NTLog" : tag.convert2StrTag();
    }

    private static void log(int level, String tag, String msg) {
        // The listener gets the defaulted tag but the original msg, which may be null; the logger
        // prints a null msg as the text null.
        String t = tag == null ? "NTLog" : tag;
        logger.log(level, t, msg);
        LoggingListener listener = loggingListener;
        if (listener != null) {
            listener.onLogging(level, t, msg);
        }
    }
}
