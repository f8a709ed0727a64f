/*
 * Turns system connectivity-change broadcasts into listener callbacks. register binds a receiver
 * to the application context, and each matching broadcast queues one notification task on a single
 * worker thread. That task calls every listener in turn. Listeners can be added before or after
 * register, and unregister detaches the receiver and drops all listeners.
 */
package com.netease.urs.modules.networkstatus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 监听网络变化，通过Receiver监听CONNECTIVITY_CHANGE广播并通知监听者。
 */
class NetworkMonitor {

    /**
     * Copy-on-write set: a listener added twice is kept once, and the notify loop iterates a
     * snapshot, so clear() during a notification does not break the loop.
     */
    private final Set<NetworkChangeListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * One thread, so notifications run in order and never on the thread that delivered the
     * broadcast.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final Runnable notifyTask = new Runnable() {
        @Override
        public void run() {
            for (NetworkChangeListener listener : listeners) {
                listener.onNetworkChanged();
            }
        }
    };

    public void addListener(NetworkChangeListener listener) {
        listeners.add(listener);
    }

    private ConnectionChangeReceiver receiver;

    private Context context;

    public void register(Context context) {
        this.context = context.getApplicationContext();
        receiver = new ConnectionChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            this.context.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            // Null marks a failed registration, so unregister will not try to unregister it.
            receiver = null;
        }
    }

    public void unregister() {
        if (null != context && null != receiver) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        listeners.clear();
        context = null;
    }

    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
                executor.submit(notifyTask);
            }
        }
    }


}
