package com.netease.community.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * The one Handler of the main thread. Callers reach it as INSTANCE, INST, MainHandler or handler,
 * or post through the static helpers.
 */
public final class MainHandler {

    public static final Handler INSTANCE = new Handler(Looper.getMainLooper());
    public static final Handler INST = INSTANCE;
    public static final Handler MainHandler = INSTANCE;
    public static final Handler handler = INSTANCE;

    private MainHandler() {
    }

    public static boolean post(Runnable task) {
        return INSTANCE.post(task);
    }

    public static boolean postDelayed(Runnable task, long delayMillis) {
        return INSTANCE.postDelayed(task, delayMillis);
    }
}
