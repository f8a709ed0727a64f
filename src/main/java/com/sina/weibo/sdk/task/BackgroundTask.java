/*
 * Runs doInBackground through a FutureTask and posts its result to a handler on the main looper,
 * which calls onPostExecute and marks the task FINISHED. Before calling doInBackground, the worker
 * callable sets its thread's priority from the task's priority field. When the future completes,
 * ResultFuture.done turns a cancellation into a cancel message, which the handler ignores. Any
 * other failure is rethrown as a RuntimeException. Status is tracked as plain int constants rather
 * than an enum.
 */
package com.sina.weibo.sdk.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public abstract class BackgroundTask<Params, Progress, Result> {

    public static final class Status {
        public static final int PENDING = 1;
        public static final int RUNNING = 2;
        public static final int FINISHED = 3;

        /**
         * Returns a copy, so callers cannot alter the shared VALUES array.
         */
        public static int[] values() {
			return VALUES.clone();
        }

		private static final int[] VALUES = new int[] { PENDING, RUNNING,
				FINISHED,};
    }

	/**
	 * Pairs a result with the task that produced it; the handler reads only data[0].
	 */
	static final class TaskResult<Data> {
		final BackgroundTask task;
		final Data[] data;

		TaskResult(BackgroundTask task, Data... data) {
			this.task = task;
			this.data = data;
		}
	}

    static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
    	private WorkerCallable() {
        	this.priority = 10;
        }

        Params[] params;
        int priority;
    }

    abstract class PriorityFutureTask extends FutureTask<Result> implements Comparable<Object> {
        public PriorityFutureTask(WorkerCallable callable) {
            super(callable);
            // Takes the callable's priority, 10 from WorkerCallable's constructor, not the task's
            // priority field.
            priority = callable.priority;
        }

        int priority;
    }

    private class ResultFuture extends PriorityFutureTask {

        public ResultFuture(WorkerCallable callable) {
            super(callable);
        }

        @Override
        public int compareTo(Object another) {
            // Every instance compares equal to anything, so the priority field plays no part in
            // ordering.
            return 0;
        }

        @Override
        protected void done() {
			Object result = null;
        	try
        	{
        		// done runs once the future has completed normally, exceptionally or by
        		// cancellation, so get returns at once here.
        		result = get();
        	}
        	catch (InterruptedException e)
        	{
        		throw new RuntimeException("An error occur while execute doInBackground().");
        	}
        	catch (ExecutionException e)
        	{
        		throw new RuntimeException("An error occur while execute doInBackground().");
        	}
        	catch (CancellationException e)
        	{
        		// Cancellation posts a null result, which the handler's switch skips, so
        		// onPostExecute is not called and status never becomes FINISHED.
        		handler.obtainMessage(MESSAGE_POST_CANCEL, new TaskResult(BackgroundTask.this, new Object[] {null})).sendToTarget();
        		return;
        	}
        	catch (Throwable t)
        	{
        		throw new RuntimeException("An error occur while execute doInBackground().");
        	}

            handler.obtainMessage(MESSAGE_POST_RESULT, new TaskResult(BackgroundTask.this, new Object[] { result })).sendToTarget();
        }
    }
   

    protected abstract Result doInBackground();

    @SuppressWarnings("unchecked")
    protected void onPostExecute(Result result) {
    }

    private static final int MESSAGE_POST_RESULT = 0x1;
    private static final int MESSAGE_POST_CANCEL = 0x3;

    // Delivers results on the main thread.
    Handler handler = new Handler(
            android.os.Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            TaskResult taskResult = (TaskResult) msg.obj;
            switch (msg.what)
            {
                case MESSAGE_POST_RESULT:
                    // Runs on the main thread; status becomes FINISHED only after onPostExecute
                    // returns, and an exception there leaves it unchanged.
                    taskResult.task.onPostExecute(taskResult.data[0]);
                    taskResult.task.status = Status.FINISHED;
                    // Clearing obj drops the message's reference to the task.
                    msg.obj = null;
                    break;
                case MESSAGE_POST_CANCEL:
                default:
                    break;
            }
        }
    };

    Params[] params;
    final WorkerCallable<Params, Result> worker = new WorkerCallable<Params, Result>() {
        public Result call() {
            // Uses the task's priority, 5 by default, as the Android thread priority of the
            // running thread.
            android.os.Process.setThreadPriority(BackgroundTask.this.priority);
            return doInBackground();
        }
    };

    final FutureTask<Result> future = new ResultFuture(worker);
    /**
     * volatile so that the main thread's write of FINISHED is visible to other threads.
     */
    volatile int status = Status.PENDING;
    int priority = 5;
}
