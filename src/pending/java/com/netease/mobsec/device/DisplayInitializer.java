/*
 * Performs one-time setup in three guarded steps. It registers a display listener on its own
 * handler thread, starts the OaidCache load and sync tasks once if syncing is enabled, and then
 * calls the native bridge, whose result becomes the initialized flag. Each step has its own flag,
 * so a retry after a false native result skips the steps already done.
 */
package com.netease.mobsec.device;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.netease.mobsec.xs.poly.NativeBridge;

public class DisplayInitializer {
    public static volatile boolean initialized;

    public static synchronized boolean ensureInitialized(Context context) {
        // Fast path once native setup has succeeded; the volatile flag makes the write visible to
        // other threads.
        if (initialized) {
            return true;
        }
        synchronized (DisplayListenerHolder.class) {
            // watching is set only after registration succeeds, so a missing DisplayManager or an
            // exception leaves it false and a later call tries again.
            if (!DisplayListenerHolder.watching) {
                try {
                    DisplayManager displayManager = (DisplayManager) context.getApplicationContext()
                            .getSystemService(DisplayListenerHolder.decode(new char[]{}, ""));
                    if (displayManager != null) {
                        // Listener callbacks run on this thread's looper rather than on the
                        // caller's thread.
                        HandlerThread thread = new HandlerThread(DisplayListenerHolder.decode(new char[]{}, ""));
                        thread.start();
                        Handler handler = new Handler(thread.getLooper());
                        displayManager.registerDisplayListener(new DisplayListenerHolder.Listener(displayManager), handler);
                        DisplayListenerHolder.watching = true;
                    }
                } catch (Exception ignored) {
                }
            }
        }
        synchronized (OaidCache.class) {
            if (OaidCache.syncEnabled && !OaidCache.syncStarted) {
                // Set before the threads start, so a second caller inside this lock cannot start
                // them again.
                OaidCache.syncStarted = true;
                new Thread(new OaidLoadTask(context)).start();
                new Thread(new OaidSyncTask(context)).start();
            }
        }
        // A false result leaves initialized false, so the next call repeats only this native step
        // plus any step whose flag is still unset.
        initialized = NativeBridge.e6615a3e4d79(context);
        return initialized;
    }
}
