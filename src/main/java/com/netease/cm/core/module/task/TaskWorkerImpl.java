/*
 * Hands out TaskCalls bound to a shared pool, each carrying this worker's priority and tag.
 * priority and tag return new workers, so a chain such as priority(HIGH).tag(x) leaves the
 * original unchanged.
 */
package com.netease.cm.core.module.task;

import com.netease.cm.core.call.Call;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.module.task.internal.NTThreadPool;

import java.util.concurrent.Callable;

/**
 * The worker of a task module. priority and tag give a new worker on the same pool, so the shared
 * worker never changes.
 */
class TaskWorkerImpl implements TaskWorker {

    private final NTThreadPool pool;
    private final Priority priority;
    private final Object tag;

    TaskWorkerImpl(NTThreadPool pool) {
        // The default worker: normal priority and no tag, so its calls cannot be cancelled by tag.
        this(pool, Priority.NORMAL, null);
    }

    private TaskWorkerImpl(NTThreadPool pool, Priority priority, Object tag) {
        this.pool = pool;
        this.priority = priority;
        this.tag = tag;
    }

    @Override
    public <T> Call<T> call(Callable<T> callable) {
        return new TaskCall<>(pool, callable, priority, tag);
    }

    @Override
    public Call<Void> call(final Runnable runnable) {
        // Adapts the runnable to a callable that returns null, so it fits the Call<Void> path.
        return new TaskCall<>(pool, () -> {
            runnable.run();
            return null;
        }, priority, tag);
    }

    @Override
    public void cancel(Object tag) {
        // Cancels by the tag passed in, not by this worker's own tag.
        pool.cancel(tag);
    }

    @Override
    public TaskWorker priority(Priority priority) {
        return new TaskWorkerImpl(pool, priority, tag);
    }

    @Override
    public TaskWorker tag(Object tag) {
        return new TaskWorkerImpl(pool, priority, tag);
    }
}
