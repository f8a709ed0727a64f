/*
 * Runs work on a shared ThreadPoolExecutor whose queue orders PriorityFuture entries: higher rank
 * first, then submission order. Tagged submissions are tracked in a map from tag to futures, so
 * cancel(tag) can interrupt running work and pull queued work. Each future's done hook removes it
 * from that map again. Task objects go through execute and remove instead, keyed by task id.
 */
package com.netease.cm.core.module.task.internal;

import com.netease.cm.core.call.Priority;
import com.netease.cm.core.module.task.internal.base.Task;
import com.netease.cm.core.module.task.internal.base.ThreadPool;
import com.netease.cm.core.module.task.internal.base.ThreadPoolManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The task pool: higher priority first, first come first within one priority. Work submitted
 * with a tag can be cancelled by that tag; outcomes go to the callback executor.
 */
public class NTThreadPool implements ThreadPool {

    /**
     * Static, so every future in the process gets a distinct, increasing tie-breaker.
     */
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final ThreadPoolExecutor executor;
    private final Executor callbackExecutor;
    private final Map<Object, Set<Future<?>>> taggedFutures = new HashMap<>();

    public NTThreadPool(ThreadPoolManager manager, Executor callbackExecutor) {
        this.executor = manager.getExecutor();
        this.callbackExecutor = callbackExecutor;
    }

    public Executor getCallbackExecutor() {
        return callbackExecutor;
    }

    /**
     * Queues the runnable; a tagged one is forgotten by its tag once it has run.
     */
    public Future<?> submit(Runnable runnable, Priority priority, final Object tag) {
        // Submissions made here carry task id -1, which remove(long) matches only when asked for
        // -1.
        final PriorityFuture future = new PriorityFuture(runnable, rank(priority), -1) {
            @Override
            protected void done() {
                // done runs on completion, failure or cancellation, so finished futures do not
                // stay in the tag map.
                if (tag != null) {
                    untag(tag, this);
                }
            }
        };
        // Registered before execute, so a future that finishes at once already has an entry for
        // done to remove.
        if (tag != null) {
            synchronized (taggedFutures) {
                Set<Future<?>> set = taggedFutures.get(tag);
                if (set == null) {
                    set = new LinkedHashSet<>();
                    taggedFutures.put(tag, set);
                }
                set.add(future);
            }
        }
        executor.execute(future);
        return future;
    }

    public void cancel(Object tag) {
        if (tag == null) {
            return;
        }
        Set<Future<?>> set;
        synchronized (taggedFutures) {
            // The whole set is detached under the lock and cancelled outside it, because each
            // cancel triggers done, which takes the same lock in untag.
            set = taggedFutures.remove(tag);
        }
        if (set == null) {
            return;
        }
        for (Future<?> future : set) {
            future.cancel(true);
            if (future instanceof Runnable) {
                // Cancelling alone leaves a queued entry in the priority queue; removing it frees
                // the entry at once.
                executor.remove((Runnable) future);
            }
        }
    }

    private void untag(Object tag, Future<?> future) {
        synchronized (taggedFutures) {
            Set<Future<?>> set = taggedFutures.get(tag);
            if (set != null) {
                set.remove(future);
                // Empty sets are dropped, so finished tags do not pile up in the map.
                if (set.isEmpty()) {
                    taggedFutures.remove(tag);
                }
            }
        }
    }

    @Override
    public void execute(Task<?> task) {
        // The task's priority is used directly as the rank, and its id is kept for remove(long).
        executor.execute(new PriorityFuture(task, task.getPriority(), task.getTaskId()));
    }

    @Override
    public void remove(Task<?> task) {
        if (task != null) {
            remove(task.getTaskId());
        }
    }

    @Override
    public void remove(long taskId) {
        // Only queued entries are scanned, so a task that is already running is left alone.
        Iterator<Runnable> it = executor.getQueue().iterator();
        while (it.hasNext()) {
            Runnable r = it.next();
            if (r instanceof PriorityFuture && ((PriorityFuture) r).taskId == taskId) {
                ((PriorityFuture) r).cancel(false);
                executor.remove(r);
            }
        }
    }

    /**
     * Maps call priority to task ranks: LOW to SHORT, HIGH to GRANDE, IMMEDIATE to VENTI, and null
     * or anything else to NORMAL.
     */
    private static int rank(Priority priority) {
        if (priority == null) {
            return Task.Priority.NORMAL;
        }
        switch (priority) {
            case LOW:
                return Task.Priority.SHORT;
            case HIGH:
                return Task.Priority.GRANDE;
            case IMMEDIATE:
                return Task.Priority.VENTI;
            default:
                return Task.Priority.NORMAL;
        }
    }

    private static class PriorityFuture extends FutureTask<Void> implements Comparable<PriorityFuture> {
        final int priority;
        final long sequence = SEQUENCE.getAndIncrement();
        final long taskId;

        PriorityFuture(Runnable runnable, int priority, long taskId) {
            super(runnable, null);
            this.priority = priority;
            this.taskId = taskId;
        }

        @Override
        public int compareTo(PriorityFuture o) {
            if (priority != o.priority) {
                // The larger rank sorts first, so rank 3 runs before rank 1; equal ranks fall back
                // to the sequence, so two rank-1 futures run in submission order.
                return priority > o.priority ? -1 : 1;
            }
            return Long.compare(sequence, o.sequence);
        }
    }
}
