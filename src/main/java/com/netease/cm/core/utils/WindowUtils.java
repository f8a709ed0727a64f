/*
 * Reads orientation from the context's current Configuration. A null context, portrait or an
 * undefined orientation all yield false.
 */
package com.netease.cm.core.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Facts about the screen the context shows on.
 */
public class WindowUtils {

    private WindowUtils() {
    }

    public static boolean isScreenLandscape(Context context) {
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
