/*
 * Wraps one callable as a single-use call that runs either on the caller's thread or on the
 * priority pool, carrying the priority and tag the pool uses for ordering and tag cancellation.
 * Only one execute or enqueue is allowed per instance, and copy gives a fresh instance. cancelled
 * is checked before running and again on the callback executor, so a cancel that lands after the
 * work finished still keeps the callback from being told.
 */
package com.netease.cm.core.module.task;

import com.netease.cm.core.call.Call;
import com.netease.cm.core.call.ICallback;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.failure.FailureFactory;
import com.netease.cm.core.module.task.internal.NTThreadPool;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * One callable on the task pool. execute runs it on the caller's thread; enqueue runs it on the
 * pool and tells the callback on the main thread. Once cancelled, no callback is told.
 */
class TaskCall<T> implements Call<T> {

    private final NTThreadPool pool;
    private final Callable<T> callable;
    private final Priority priority;
    private final Object tag;

    private boolean executed;
    private volatile boolean cancelled;
    private Future<?> future;

    TaskCall(NTThreadPool pool, Callable<T> callable, Priority priority, Object tag) {
        this.pool = pool;
        this.callable = callable;
        this.priority = priority;
        this.tag = tag;
    }

    /**
     * Synchronized so that when two threads race to run the same call, the second gets
     * IllegalStateException.
     */
    private synchronized void markExecuted() {
        if (executed) {
            throw new IllegalStateException("Already executed.");
        }
        executed = true;
    }

    @Override
    public T execute() throws Failure {
        markExecuted();
        if (cancelled) {
            throw FailureFactory.createCancelledFailure();
        }
        try {
            return callable.call();
        } catch (Failure f) {
            throw f;
        } catch (Throwable t) {
            throw FailureFactory.createDecorFailure(t);
        }
    }

    @Override
    public void enqueue() {
        enqueue(null);
    }

    @Override
    public void enqueue(final ICallback<T> callback) {
        markExecuted();
        Runnable work = () -> {
            if (cancelled) {
                return;
            }
            T result = null;
            Failure failure = null;
            try {
                result = callable.call();
            } catch (Failure f) {
                failure = f;
            } catch (Throwable t) {
                failure = FailureFactory.createDecorFailure(t);
            }
            // With no callback the failure has nowhere to go, so it is only printed.
            if (failure != null && callback == null) {
                failure.printStackTrace();
            }
            if (callback == null) {
                return;
            }
            final T value = result;
            final Failure error = failure;
            pool.getCallbackExecutor().execute(() -> {
                if (cancelled) {
                    return;
                }
                if (error != null) {
                    callback.onFailure(error);
                } else {
                    callback.onSuccess(value);
                }
            });
        };
        // Guarded so that cancel reads either null or the stored future; a cancel that comes
        // before this point still stops the work through the flag.
        synchronized (this) {
            future = pool.submit(work, priority, tag);
        }
    }

    @Override
    public void cancel() {
        // The flag is set before the future is read, so work not yet submitted or started sees it;
        // cancel(true) also interrupts a worker thread that is already running.
        cancelled = true;
        Future<?> f;
        synchronized (this) {
            f = future;
        }
        if (f != null) {
            f.cancel(true);
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public Call<T> copy() {
        // Shares the callable, pool, priority and tag, but starts neither executed nor cancelled.
        return new TaskCall<>(pool, callable, priority, tag);
    }
}
