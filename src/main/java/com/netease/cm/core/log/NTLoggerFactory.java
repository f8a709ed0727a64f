package com.netease.cm.core.log;

/**
 * Each call makes a new logger, so every caller keeps its own prefix and folder.
 */
public class NTLoggerFactory {

    private NTLoggerFactory() {
    }

    public static FileLogger getLogger() {
        return new FileLogger();
    }
}
