/*
 * Helpers around tasks: awaitResult turns a task into its value or an ExecutionException,
 * assertNotMainThread rejects calls made on the main looper, and callAsync runs a Callable on an
 * executor and completes a TaskCompletionSource with its value or exception. CountDownListener
 * releases a one-count latch on either outcome, so a thread can block until a task ends.
 */
package app.tasks;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import task.BaseTask;
import task.OnFailureListener;
import task.OnSuccessListener;
import task.TaskCompletionSource;

public final class Tasks {

    public static <TResult> TResult awaitResult(BaseTask<TResult> task) throws ExecutionException {
        // No waiting happens here; an unfinished task is not successful and reaches the throw.
        if (task.isSuccessful()) {
            return task.getResult();
        }
        throw new ExecutionException(task.getException());
    }

    public static void assertNotMainThread(String str) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(str);
        }
    }

    public final <TResult> BaseTask<TResult> callAsync(Executor executor, final Callable<TResult> callable) {
        final TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        try {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        taskCompletionSource.setResult(callable.call());
                    } catch (Exception e) {
                        taskCompletionSource.setException(e);
                    }
                }
            });
        } catch (Exception e) {
            // If execute itself throws, for example on a shut-down pool, that exception becomes
            // the task's failure.
            taskCompletionSource.setException(e);
        }
        return taskCompletionSource.getTask();
    }

    public static final class CountDownListener<TResult> implements OnFailureListener, OnSuccessListener<TResult> {
        /**
         * Count of one: the first callback, success or failure, releases waiters.
         */
        public final CountDownLatch latch = new CountDownLatch(1);

        @Override
        public final void onFailure(Exception exception) {
            this.latch.countDown();
        }

        @Override
        public final void onSuccess(TResult tResult) {
            this.latch.countDown();
        }
    }
}
