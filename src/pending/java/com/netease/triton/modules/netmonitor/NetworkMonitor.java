/*
 * Watches Android connectivity-change broadcasts and tells every registered NetworkSyncable about
 * each change. Call start with a Context to register the broadcast receiver. Each matching
 * broadcast queues notifyTask on a single background thread. That task calls syncNetwork on each
 * listener. Calling stop unregisters the receiver, drops all listeners and releases the context.
 */
package com.netease.triton.modules.netmonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import net.calnovan.ServiceConstants;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import network.monitor.NetworkSyncable;

public class NetworkMonitor {

    private Context context;
    private ConnectionChangeReceiver receiver;
    /**
     * Set to true when registerReceiver throws; in that case receiver is null, so stop skips
     * unregistering.
     */
    private boolean startFailed = false;

    /**
     * A copy-on-write set lets listeners be added or cleared while notifyTask is iterating. The
     * same listener added twice is kept only once.
     */
    private Set<NetworkSyncable> listeners = new CopyOnWriteArraySet<>();

    public void addListener(NetworkSyncable l) {
        this.listeners.add(l);
    }

    /**
     * With a single thread, each broadcast's notifications run in order, one after another, off
     * the thread that delivered the broadcast.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final Runnable notifyTask = new Runnable() {
        @Override
        public void run() {
            for (NetworkSyncable l : listeners) {
                l.syncNetwork();
            }
        }
    };

    public void start(Context context) {
        this.context = context;
        this.receiver = new ConnectionChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            context.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            this.startFailed = true;
            this.receiver = null;
            ServiceConstants.logger.e("[NetworkMonitor]start, error: " + e.getMessage());
        }
    }

    public void stop() {
        // The guard avoids unregistering when start was never called or failed to register.
        // Setting receiver to null stops a second stop call from unregistering again.
        if (this.context != null && this.receiver != null) {
            this.context.unregisterReceiver(this.receiver);
            this.receiver = null;
        }
        this.listeners.clear();
        this.context = null;
    }


    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
                executor.submit(notifyTask);
            }
        }
    }
}
