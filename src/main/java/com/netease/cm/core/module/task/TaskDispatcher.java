/*
 * An executor that runs a command inline when already on the main thread and otherwise posts it to
 * the main looper.
 */
package com.netease.cm.core.module.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Delivers the outcome of tasks on the main thread.
 */
class TaskDispatcher implements Executor {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            command.run();
        } else {
            handler.post(command);
        }
    }
}
