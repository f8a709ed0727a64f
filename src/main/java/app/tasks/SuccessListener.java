/*
 * Passes a successful task's result to an OnSuccessListener on the given executor; failed or
 * canceled tasks produce no call. Cancel clears the listener under the lock that the posted
 * runnable checks before calling it.
 */
package app.tasks;

import java.util.concurrent.Executor;

import task.BaseTask;
import task.OnSuccessListener;
import task.Task;

public final class SuccessListener<TResult> implements Task<TResult> {
    private final Object lock = new Object();
    private OnSuccessListener<TResult> listener;
    private Executor executor;

    SuccessListener(Executor executor, OnSuccessListener<TResult> onSuccessListener) {
        this.listener = onSuccessListener;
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
        if (task.isSuccessful() && !task.isCanceled()) {
            this.executor.execute(new Runnable() {
                @Override
                public final void run() {
                    synchronized (SuccessListener.this.lock) {
                        if (SuccessListener.this.listener != null) {
                            // The result is read on the executor thread after the success check,
                            // so for a TaskImpl, whose getResult throws only when an exception is
                            // stored, it does not throw here.
                            SuccessListener.this.listener.onSuccess(task.getResult());
                        }
                    }
                }
            });
        }
    }
}
