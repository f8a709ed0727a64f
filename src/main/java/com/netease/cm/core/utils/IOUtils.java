/*
 * Closes any Closeable, skipping null and swallowing every Exception thrown by close; Errors still
 * propagate.
 */
package com.netease.cm.core.utils;

import java.io.Closeable;

/**
 * Stream helpers.
 */
public class IOUtils {

    private IOUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
