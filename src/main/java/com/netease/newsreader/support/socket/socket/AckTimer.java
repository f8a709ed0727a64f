package com.netease.newsreader.support.socket.socket;

import android.os.Handler;

import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.support.socket.NTESocketConstants;
import com.netease.newsreader.support.socket.NTESocketManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Waits for an answer to a sent package. When none arrives in time the link is taken as dead and
 * the manager reconnects. Any received data clears the pending timers.
 */
public class AckTimer {

    private final Handler handler;
    private final Map<String, Runnable> pending = new HashMap<>();

    public AckTimer(Handler handler) {
        this.handler = handler;
    }

    public synchronized void start(String key, long timeoutMs) {
        stop(key);
        Runnable timeout = () -> onTimeout(key);
        pending.put(key, timeout);
        handler.postDelayed(timeout, timeoutMs);
    }

    public synchronized void stop(String key) {
        Runnable r = pending.remove(key);
        if (r != null) {
            handler.removeCallbacks(r);
        }
    }

    public synchronized void clear() {
        for (Runnable r : pending.values()) {
            handler.removeCallbacks(r);
        }
        pending.clear();
    }

    private void onTimeout(String key) {
        synchronized (this) {
            pending.remove(key);
        }
        NTLog.i(NTESocketConstants.imSocketTag, "ack timeout, key=" + key);
        NTESocketManager.getInstance().reconnect(true);
    }
}
