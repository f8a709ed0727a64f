/*
 * Guarantees at most one result delivery: either complete is called, or a timer fires after the
 * timeout and completes with null. The completed flag starts true and the first complete flips it
 * to false, so every later call does nothing, whether it comes from the timer or from a real
 * result. Each instance owns its own single-thread scheduler, which is shut down on completion or
 * cancellation.
 */
package com.netease.urs.modules.calculationverification;

import androidx.annotation.Nullable;

import com.netease.urs.utils.LogcatUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

abstract class TimeoutCallback {

    private final ScheduledFuture<?> timeoutTask;
    private final AtomicBoolean completed = new AtomicBoolean(true);
    private final ScheduledExecutorService executor;

    public TimeoutCallback(Long timeout) {
        // Null means 20000 ms, that is, 20 seconds.
        if (timeout == null) timeout = 20000L;
        executor = Executors.newSingleThreadScheduledExecutor();
        timeoutTask = executor.schedule(new Runnable() {
            @Override
            public void run() {
                LogcatUtils.e("CallBackWithTimeOut 超时回调");
                complete(null);
            }
        }, timeout, TimeUnit.MILLISECONDS);
    }

    /**
     * Stops the pending timer and shuts down its executor without delivering a result, so calling
     * cancel alone leaves onResult uncalled.
     */
    public void cancel() {
        Future f = this.timeoutTask;
        if (f != null) f.cancel(true);
        ExecutorService exec = executor;
        if (exec != null) exec.shutdown();
    }

    public void complete(@Nullable PuzzleResult result) {
        // Only the first caller gets through; it stops the timer before delivering, and onResult
        // runs on that caller's thread.
        if (completed.compareAndSet(true, false)) {
            cancel();
            onResult(result);
        }
    }

    protected abstract void onResult(@Nullable PuzzleResult result);
}
