/*
 * Hands a bound service's binder to one waiting thread. onServiceConnected posts the binder to a
 * shared pool, which puts it into a one-slot queue, and getBinder blocks until it arrives.
 */
package com.netease.mobsec.device;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OneShotServiceConnection implements ServiceConnection {
    /**
     * Shared by every instance: at most three threads, idle threads end after 60 seconds, and once
     * 2048 tasks are queued further tasks are dropped silently.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 3, 60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(2048), new ThreadPoolExecutor.DiscardPolicy());

    public boolean bound = false;
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);

    /**
     * Only the first call per instance waits for the binder; any later call throws
     * IllegalStateException. There is no timeout, so this blocks until the service connects.
     */
    public IBinder getBinder() throws InterruptedException {
        if (bound) {
            throw new IllegalStateException();
        } else {
            bound = true;
        }
        return binderQueue.take();
    }

    @Override
    public void onServiceConnected(final ComponentName componentName, final IBinder iBinder) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    binderQueue.offer(iBinder);
                } catch (Throwable t) {
                    // ignore error
                }
            }
        });
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }
}
