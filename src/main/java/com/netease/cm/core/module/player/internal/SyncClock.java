package com.netease.cm.core.module.player.internal;

import android.os.Handler;
import android.os.Looper;

/**
 * Ticks on the main thread while started, so a player can report its progress.
 */
public class SyncClock {

    private static final long INTERVAL_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Callback callback;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            callback.onSync();
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public SyncClock(Callback callback) {
        this.callback = callback;
    }

    /**
     * Starting a running clock restarts its interval.
     */
    public void start() {
        handler.removeCallbacks(tick);
        running = true;
        handler.post(tick);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public interface Callback {
        void onSync();
    }
}
