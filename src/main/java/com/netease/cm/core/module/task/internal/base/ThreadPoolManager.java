package com.netease.cm.core.module.task.internal.base;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the executor of the task pool. Its queue orders by priority, so only Comparable entries
 * may be put in it; being unbounded, it keeps the pool at its core size.
 */
public class ThreadPoolManager {

    private final ThreadPoolExecutor executor;

    public ThreadPoolManager() {
        this(Math.max(Runtime.getRuntime().availableProcessors(), 2), 128, 5);
    }

    public ThreadPoolManager(int corePoolSize, int maximumPoolSize, int keepAliveSeconds) {
        final AtomicInteger count = new AtomicInteger(1);
        ThreadFactory factory = r -> {
            Thread thread = new Thread(r, "NTTask #" + count.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        };
        executor = new ThreadPoolExecutor(corePoolSize, Math.max(corePoolSize, maximumPoolSize),
                keepAliveSeconds, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(), factory);
        if (keepAliveSeconds > 0) {
            executor.allowCoreThreadTimeOut(true);
        }
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }
}
