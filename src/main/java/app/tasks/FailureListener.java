/*
 * Forwards a task's exception to an OnFailureListener, but only when the task finished
 * unsuccessfully and was not canceled, running the callback on the given executor. Cancel nulls
 * the listener under the same lock the posted runnable checks, so a cancel before the runnable
 * runs drops the call.
 */
package app.tasks;

import java.util.concurrent.Executor;

import task.BaseTask;
import task.OnFailureListener;
import task.Task;

public final class FailureListener<TResult> implements Task<TResult> {
    private final Object lock = new Object();
    private OnFailureListener listener;
    private Executor executor;

    FailureListener(Executor executor, OnFailureListener onFailureListener) {
        this.listener = onFailureListener;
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
        // A canceled task reports nothing here even though it is not successful.
        if (!task.isSuccessful() && !task.isCanceled()) {
            this.executor.execute(new Runnable() {
                @Override
                public final void run() {
                    synchronized (FailureListener.this.lock) {
                        if (FailureListener.this.listener != null) {
                            FailureListener.this.listener.onFailure(task.getException());
                        }
                    }
                }
            });
        }
    }
}
