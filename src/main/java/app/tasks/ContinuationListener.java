/*
 * Wraps a continuation as a completion listener: onComplete posts the finished task to the
 * executor, and the continuation runs there only if cancel has not cleared it. Cancel and the call
 * share one lock.
 */
package app.tasks;

import java.util.concurrent.Executor;

import task.BaseTask;
import task.Continuation;
import task.Task;

public final class ContinuationListener<TResult> implements Task<TResult> {
    private final Object lock = new Object();
    private Continuation<TResult> listener;

    Executor executor;

    ContinuationListener(Executor executor, Continuation<TResult> continuation) {
        this.listener = continuation;
        this.executor = executor;
    }

    @Override
    public final void cancel() {
        synchronized (this.lock) {
            this.listener = null;
        }
    }

    @Override
    public final void onComplete(final BaseTask<TResult> task) {
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                // The null check runs on the executor thread, so a cancel made after onComplete
                // but before the runnable starts still suppresses the call.
                synchronized (ContinuationListener.this.lock) {
                    if (ContinuationListener.this.listener != null) {
                        ContinuationListener.this.listener.onComplete(task);
                    }
                }
            }
        });
    }
}
