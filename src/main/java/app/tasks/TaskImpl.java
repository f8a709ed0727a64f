/*
 * Holds the outcome of one asynchronous operation and hands it to listeners. The first setResult
 * or setException completes the task under the lock, wakes threads waiting on that lock and
 * notifies every queued listener; listeners added afterwards are called at once by addListener.
 * Success, failure and continuation callbacks are wrapped in listener objects that each post work
 * to an executor, the main-thread one when none is given, so callbacks run outside this lock.
 */
package app.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import task.BaseTask;
import task.Continuation;
import task.OnFailureListener;
import task.OnSuccessListener;
import task.Task;

public final class TaskImpl<TResult> extends BaseTask<TResult> {
    /**
     * Set by the first setResult or setException; later calls of either are ignored.
     */
    private boolean completed;
    private volatile boolean canceled;
    private TResult result;
    private Exception exception;
    private final Object lock = new Object();
    /**
     * Pending listeners, nulled after notification; addListener adds only while the task is
     * incomplete, so nothing is added to the nulled list.
     */
    private List<Task<TResult>> listeners = new ArrayList();

    private BaseTask<TResult> addListener(Task<TResult> task) {
        boolean isComplete;
        synchronized (this.lock) {
            // isComplete takes the same lock again, which Java monitors allow for the holding
            // thread.
            isComplete = isComplete();
            if (!isComplete) {
                this.listeners.add(task);
            }
        }
        // A listener added after completion is called directly, outside the lock, instead of being
        // queued.
        if (isComplete) {
            task.onComplete(this);
        }
        return this;
    }

    private void notifyListeners() {
        synchronized (this.lock) {
            // An exception from a listener propagates out of setResult or setException, a checked
            // one wrapped in RuntimeException.
            for (Task onComplete : this.listeners) {
                try {
                    onComplete.onComplete(this);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            this.listeners = null;
        }
    }

    @Override
    public final BaseTask<TResult> continueWith(Continuation<TResult> continuation) {
        // Overloads without an executor use TaskExecutors.getMainExecutor().
        return continueWith(TaskExecutors.getMainExecutor(), continuation);
    }

    @Override
    public final BaseTask<TResult> addOnFailureListener(OnFailureListener onFailureListener) {
        return addOnFailureListener(TaskExecutors.getMainExecutor(), onFailureListener);
    }

    @Override
    public final BaseTask<TResult> addOnSuccessListener(OnSuccessListener<TResult> onSuccessListener) {
        return addOnSuccessListener(TaskExecutors.getMainExecutor(), onSuccessListener);
    }

    @Override
    public final Exception getException() {
        Exception exception;
        synchronized (this.lock) {
            exception = this.exception;
        }
        return exception;
    }

    @Override
    public final TResult getResult() {
        TResult result;
        synchronized (this.lock) {
            // A failed task's getResult throws a RuntimeException wrapping the stored exception;
            // an incomplete task returns null.
            if (this.exception != null) {
                throw new RuntimeException(this.exception);
            }
            result = this.result;
        }
        return result;
    }

    @Override
    public final boolean isCanceled() {
        return this.canceled;
    }

    @Override
    public final boolean isComplete() {
        boolean complete;
        synchronized (this.lock) {
            complete = this.completed;
        }
        return complete;
    }

    @Override
    public final boolean isSuccessful() {
        boolean successful;
        synchronized (this.lock) {
            // Success needs completion, no cancel and no exception; setResult(null) still counts
            // as success.
            successful = this.completed && !isCanceled() && this.exception == null;
        }
        return successful;
    }

    public final void setException(Exception exception) {
        synchronized (this.lock) {
            if (!this.completed) {
                this.completed = true;
                this.exception = exception;
                // Wakes any thread blocked in wait on this lock for the outcome.
                this.lock.notifyAll();
                notifyListeners();
            }
        }
    }

    public final void setResult(TResult result) {
        synchronized (this.lock) {
            // Whichever setter runs first wins: setResult(x) then setException(e) leaves result x
            // and no exception.
            if (!this.completed) {
                this.completed = true;
                this.result = result;
                this.lock.notifyAll();
                notifyListeners();
            }
        }
    }

    public final BaseTask<TResult> continueWith(Executor executor, Continuation<TResult> continuation) {
        return addListener(new ContinuationListener(executor, continuation));
    }

    public final BaseTask<TResult> addOnFailureListener(Executor executor, OnFailureListener onFailureListener) {
        return addListener(new FailureListener(executor, onFailureListener));
    }

    public final BaseTask<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<TResult> onSuccessListener) {
        return addListener(new SuccessListener(executor, onSuccessListener));
    }
}
