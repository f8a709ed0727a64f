/*
 * Runs CachedJsonTask jobs on one background HandlerThread, created lazily on first use. post and
 * postDelayed go through the singleton's getHandler, which starts the thread if no handler exists
 * yet; a delay of zero or less posts the task immediately.
 */
package com.netease.galaxy;

import android.os.Handler;
import android.os.HandlerThread;

class BackgroundExecutor
{
    private static BackgroundExecutor instance = new BackgroundExecutor();
    private static HandlerThread handlerThread;
    private Handler handler;

    static BackgroundExecutor getInstance()
    {
        return instance;
    }

    /**
     * Quits any earlier thread before starting a new one and rebinds the handler to the new
     * thread's looper.
     */
    private synchronized void restartThread()
    {
        if (null != handlerThread) {
            try {
                handlerThread.quit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        handlerThread = new HandlerThread("Netease Galaxy");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    static void post(CachedJsonTask task)
    {
        postDelayed(task, 0);
    }

    static void postDelayed(CachedJsonTask task, int delay)
    {
        if (task == null) return;
        Handler localHandler = getInstance().getHandler();
        if (delay > 0) {
            localHandler.postDelayed(task, delay);
            return;
        }
        localHandler.post(task);
    }

    /**
     * Both this method and restartThread lock the single instance, so two first callers cannot
     * start two threads.
     */
    synchronized Handler getHandler()
    {
        if (instance.handler == null) {
            instance.restartThread();
        }
        return instance.handler;
    }
}
