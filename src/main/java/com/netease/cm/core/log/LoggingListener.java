package com.netease.cm.core.log;

/**
 * Told of every line NTLog logs, with its android.util.Log level.
 */
public interface LoggingListener {

    void onLogging(int level, String tag, String msg);
}
