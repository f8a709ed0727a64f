/*
 * Runs web link probe tasks one at a time on a single worker thread. Before running a task, it
 * skips it if it waited longer than the configured maximum delay or if the network class changed
 * since scheduling.
 */
package com.netease.nimlib.push.websocket;

import android.os.SystemClock;

import com.netease.nimlib.SdkContext;
import com.netease.nimlib.util.NetworkClassUtil;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.abtest.ABTestConfigHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WebSocketTaskController {

    private final ExecutorService executor;

    public WebSocketTaskController() {
        // 单线程的独立线程池
        executor = Executors.newSingleThreadExecutor();
    }

    private static void runTask(WebSocketScheduledTask task) {
        try {
            long now = SystemClock.elapsedRealtime();

            // For example, with a 30,000 ms limit, a task scheduled at elapsed time 100,000 and
            // started at 140,000 has waited 40,000 ms and is skipped.
            long delayLimit = ABTestConfigHelper.getWebSocketProbeMaxDelay();
            if (now - task.getScheduledTime() > delayLimit) {
                Logger2.e("WebSocketTaskController", "Skipping " + task + " due to excessive delay: " +
                        now + " - " + task.getScheduledTime() + " > " + delayLimit);
                return;
            }

            int networkType = NetworkClassUtil.getNetworkClass(SdkContext.getContext());
            if (networkType != task.getNetworkType()) {
                Logger2.e("WebSocketTaskController", "Skipping " + task + " due to network type changed: " +
                        task.getNetworkType() + " -> " + networkType);
                return;
            }

            // Exceptions are caught and logged here, because schedule uses submit and an uncaught
            // one would otherwise be held silently in the discarded Future.
            task.execute();

        } catch (Throwable e) {
            Logger2.e("WebSocketTaskController", "Exception in scheduleTask", e);
        }
    }

    public void schedule(WebSocketScheduledTask task) {
        // Tasks queue without limit behind the running one, because the single-thread executor
        // uses an unbounded queue.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                WebSocketTaskController.runTask(task);
            }
        });
    }

    public void shutdown() {
        try {
            // After shutdown, already queued tasks still run, but a later schedule call throws
            // RejectedExecutionException from submit.
            executor.shutdown();
        } catch (Throwable e) {
            Logger2.e("WebSocketTaskController", "Exception in shutdown", e);
        }
    }
}
