/*
 * Runs TLS probe tasks on a small dedicated thread pool and checks each one again just before it
 * runs. schedule wraps a task in a runnable that reads a delay limit and the current network class
 * from a ProbeConfig. The runnable skips the task if it waited longer than the limit or if the
 * network class has changed since the task was created; otherwise it calls the task's execute. The
 * default pool keeps two to four threads and a two-slot queue, and when both are full the
 * rejection handler evicts the oldest queued probe and resubmits the new one.
 */
package com.netease.nimlib.push.tls;

import android.os.SystemClock;

import com.netease.nimlib.util.NetworkClassUtil;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.SdkContext;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 使用独立线程池调度 TLS 探测任务。
 */
public class TlsTaskController {

    private final ExecutorService executor;
    private final ProbeConfig config;

    public TlsTaskController() {
        this(createExecutor(), new DefaultProbeConfig());
    }

    /**
     * Package-private so a caller can inject its own executor and config, which lets the staleness
     * and network checks run without the real pool or device state.
     */
    TlsTaskController(ExecutorService executor, ProbeConfig config) {
        this.executor = executor;
        this.config = config;
    }

    public void schedule(TlsScheduledTask task) {
        if (task == null) {
            Logger2.e("TlsTaskController", "skip schedule tls probe as task is null");
            return;
        }
        executor.execute(new TlsProbeRunnable(task, config));
    }

    private static ExecutorService createExecutor() {
        // Core two, maximum four, 30-second keep-alive. The third and fourth submissions go into
        // the queue before extra threads start, so at most six probes (four running, two waiting)
        // are held before the rejection handler runs.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                2,
                4,
                30L,
                TimeUnit.SECONDS,
                new ArrayBlockingQueue<>(2),
                new TlsThreadFactory(),
                (runnable, executor1) -> {
                    if (executor1.isShutdown()) {
                        Logger2.e("TlsTaskController", "drop tls probe as scheduler is shutdown: " + runnable);
                        return;
                    }
                    // 队列已满时丢弃最早排队的任务，再重新提交新任务
                    Logger2.e("TlsTaskController", "drop oldest queued tls probe: " + executor1.getQueue().poll() + ", incoming=" + runnable);
                    // The poll inside the log message above is the step that evicts the oldest
                    // waiting probe and frees a slot for this retry; if the retry throws, it is
                    // logged and the incoming probe is lost.
                    try {
                        executor1.execute(runnable);
                    } catch (Throwable e) {
                        Logger2.e("TlsTaskController", "resubmit tls probe failed after dropping oldest", e);
                    }
                }
        );
        // Lets even the two core threads exit after 30 idle seconds, so no threads stay alive
        // while no probes arrive.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public void shutdown() {
        try {
            executor.shutdown();
        } catch (Throwable e) {
            Logger2.e("TlsTaskController", "Exception in shutdown", e);
        }
    }

    private static class DefaultProbeConfig implements ProbeConfig {

        @Override
        public long getDelayLimit() {
            return 60_000L;
        }

        @Override
        public int getNetworkType() {
            return NetworkClassUtil.getNetworkClass(SdkContext.getContext());
        }
    }

    private static class TlsProbeRunnable implements Runnable {
        private final TlsScheduledTask task;

        private final ProbeConfig config;

        private TlsProbeRunnable(TlsScheduledTask task, ProbeConfig config) {
            this.task = task;
            this.config = config;
        }

        @Override
        public void run() {
            try {
                long now = SystemClock.elapsedRealtime();

                long delayLimit = config.getDelayLimit();
                // For example, a task stamped at 10,000 and run at 75,000 is 65,000 ms old and is
                // skipped under the default 60,000 ms limit.
                if (now - task.getScheduledTime() > delayLimit) {
                    Logger2.e("TlsTaskController", "Skipping " + task + " due to excessive delay: " +
                            now + " - " + task.getScheduledTime() + " > " + delayLimit);
                    return;
                }

                int networkType = config.getNetworkType();
                int taskNetworkType = task.getNetworkType();
                // Any difference between the class stored on the task and the class read now
                // cancels the probe rather than measuring a different network.
                if (networkType != taskNetworkType) {
                    Logger2.e("TlsTaskController", "Skipping " + task + " due to network type changed: " +
                            taskNetworkType + " -> " + networkType);
                    return;
                }

                task.execute();

            } catch (Throwable e) {
                Logger2.e("TlsTaskController", "Exception in scheduleTask", e);
            }
        }

        @Override
        public String toString() {
            return "ProbeRunnable{task=" + task + "}";
        }
    }

    interface ProbeConfig {

        long getDelayLimit();

        int getNetworkType();
    }

    private static class TlsThreadFactory implements ThreadFactory {
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // The counter starts at 1, so threads are named TlsProbe#1, TlsProbe#2 and so on for
            // the factory's lifetime.
            Thread thread = new Thread(r, "TlsProbe#" + threadCounter.getAndIncrement());
            try {
                thread.setPriority(Thread.NORM_PRIORITY);
            } catch (Throwable e) {
                Logger2.e("TlsTaskController", "set tls probe thread priority failed", e);
            }
            return thread;
        }
    }
}
