/*
 * Runs doInBackground on a supplied ThreadPool and delivers progress and the result back on the
 * main thread, in the manner of AsyncTask. execute moves the status from PENDING to RUNNING, calls
 * onPreExecute, stores the params in the worker and submits an inner wrapper whose run calls the
 * worker. The worker's result, or a null from cancellation or failure, goes to one handler on the
 * main looper, which calls finish and then onPostExecute or onCancelled. The mInvoked flag lets
 * only the first of the worker or the cancel path post a result.
 */
package com.netease.cm.core.module.task.internal.base;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

@SuppressWarnings("unused")
public abstract class BaseTask<Params, Progress, Result> extends AbstractTask<Params, Progress, Result> {

    private static final String TAG = BaseTask.class.getSimpleName();

    /**
     * Shared by every instance, so ids are unique within the process and start at 1.
     */
    private static final AtomicLong sTaskIdCreater = new AtomicLong(1);

    private static final int MESSAGE_POST_RESULT = 1;
    private static final int MESSAGE_POST_PROGRESS = 2;

    private static InternalHandler sHandler;

    private final AtomicBoolean mCancelled = new AtomicBoolean();
    /**
     * Flipped from false to true by whichever of the worker or the cancel path gets there first;
     * only that one posts a result.
     */
    private final AtomicBoolean mInvoked = new AtomicBoolean();
    private final ActualTask<Result> mActualTask;
    private final long mTaskId;
    private final WorkerRunnable<Params, Result> mWorker;
    /**
     * Volatile because the wrapper reads it on pool threads while execute and finish write it on
     * the main thread.
     */
    private volatile Status mStatus = Status.PENDING;
    private int mPriority = Priority.NORMAL;

    private ThreadPool mThreadPool;

    /**
     * The status becomes FINISHED only after the callback, so getStatus still reports RUNNING
     * inside onPostExecute or onCancelled.
     */
    private void finish(Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        mStatus = Status.FINISHED;
    }


    public BaseTask(ThreadPool threadPool) {
        mThreadPool = threadPool;
        mWorker = new WorkerRunnable<Params, Result>() {
            public Result call() throws Exception {
                // Returns null without running the work if the cancel path already claimed the
                // flag.
                if (!mInvoked.compareAndSet(false, true)) {
                    return null;
                }
                Result result = doInBackground(mParams);
                return postResult(result);
            }
        };

        mActualTask = new ActualTask<Result>(mWorker) {
            @Override
            protected void done(Result result) {
                try {
                    // When cancel gets here before the worker started, this claims the flag and
                    // posts a null result, so onCancelled still fires once.
                    postResultIfNotInvoked(result);
                } catch (Exception e) {
                    Log.e(TAG, e.getLocalizedMessage(), e);
                }
            }
        };

        mTaskId = sTaskIdCreater.getAndIncrement();
    }

    /**
     * Removes by id under the same class-wide lock getHandler uses; unlike cancel() it neither
     * sets the cancelled flag nor notifies the wrapper.
     */
    public void cancel(long taskId) {
        synchronized (AsyncTask.class) {
            if (mThreadPool != null) {
                mThreadPool.remove(taskId);
            }
        }
    }

    /**
     * Lazily builds one handler on the main looper, shared by all tasks; the lock stops two
     * threads from each creating one.
     */
    private static Handler getHandler() {
        synchronized (AsyncTask.class) {
            if (sHandler == null) {
                sHandler = new InternalHandler();
            }
            return sHandler;
        }
    }

    private Result postResult(Result result) {
        // Wraps the result as a one-element array together with this task, so the handler knows
        // which task to finish.
        Message message = getHandler().obtainMessage(MESSAGE_POST_RESULT,
                new NetEaseTaskResult<Result>(this, result));
        message.sendToTarget();
        return result;
    }

    private void postResultIfNotInvoked(Result result) {
        final boolean wasTaskInvoked = !mInvoked.compareAndSet(false, true);
        if (!wasTaskInvoked) {
            postResult(result);
        }
    }

    /**
     * Example: if cancel runs before the pool starts the wrapper, done(null) posts null and finish
     * calls onCancelled(null); if the work is already running, nothing is posted here and its own
     * result later reaches onCancelled(result).
     */
    @Override
    public final void cancel() {
        mCancelled.set(true);

        if (mActualTask != null) {
            mActualTask.cancel();
        }

        if (mThreadPool != null) {
            mThreadPool.remove(mActualTask);
        }
    }

    @Override
    public int getPriority() {
        return mPriority;
    }

    /**
     * Returns this for chaining; the wrapper reads mPriority live, so the pool sees the new value
     * whenever it asks.
     */
    public Task withPriority(int priority) {
        mPriority = priority;
        return this;
    }

    @Override
    public final Status getStatus() {
        return mStatus;
    }

    @Override
    public long getTaskId() {
        return mTaskId;
    }

    public final boolean isCancelled() {
        return mCancelled.get();
    }

    public final boolean isInvoked() {
        return mInvoked.get();
    }

    protected void onCancelled() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onPreExecute() {
    }

    protected void onProgressUpdate(Progress... progressArr) {
    }

    /**
     * Progress published after cancel is dropped; the array itself becomes mData and is handed
     * unchanged to onProgressUpdate.
     */
    protected void publishProgress(Progress... progressArr) {
        if (!isCancelled()) {
            getHandler().obtainMessage(MESSAGE_POST_PROGRESS,
                    new NetEaseTaskResult<Progress>(this, progressArr)).sendToTarget();
        }
    }

    @MainThread
    public AbstractTask<Params, Progress, Result> execute(Params... paramsArr) {
        // A task runs once: RUNNING or FINISHED throws, and only PENDING goes on.
        if (mStatus != Status.PENDING) {
            switch (mStatus) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:" + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:" + " the task has already been executed "
                            + "(a task can be executed only once)");
                default:
                    break;
            }
        }

        mStatus = Status.RUNNING;
        // onPreExecute runs on the caller's thread before submission, and the params must be
        // stored before the pool can call the worker, which reads them.
        onPreExecute();
        if (mWorker != null) {
            mWorker.mParams = paramsArr;
        }
        if (mActualTask != null) {
            mThreadPool.execute(mActualTask);
        }
        return this;
    }

    /**
     * By default the result of a cancelled task is ignored and the no-argument hook runs.
     */
    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected abstract Result doInBackground(Params... params);

    private static class NetEaseTaskResult<Data> {
        final BaseTask mTask;
        final Data[] mData;

        NetEaseTaskResult(BaseTask task, Data... data) {
            this.mTask = task;
            this.mData = data;
        }
    }

    private static class InternalHandler extends Handler {
        public InternalHandler() {
            super(Looper.getMainLooper());
        }

        public void handleMessage(Message msg) {
            NetEaseTaskResult result = (NetEaseTaskResult) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    // A null result still arrives as a one-element array holding null, so index 0
                    // is read; the empty-array branch also yields null.
                    if (result.mData != null && result.mData.length != 0) {
                        result.mTask.finish(result.mData[0]);
                    } else {
                        result.mTask.finish(null);
                    }
                    break;
                case MESSAGE_POST_PROGRESS:
                    result.mTask.onProgressUpdate(result.mData);
            }


        }
    }

    private class ActualTask<Result> implements Task<Params> {

        private final WorkerRunnable<Params, Result> worker;
        private Result result;

        public ActualTask(final WorkerRunnable<Params, Result> worker) {
            this.worker = worker;
        }

        /**
         * Routes cancellation to done(null), which posts a null result only if the worker has not
         * yet claimed the flag.
         */
        @Override
        public void cancel() {
            done(null);
        }

        protected void done(Result result) {

        }

        @Override
        public Task<Params> execute(Params... param) {
            return null;
        }

        @Override
        public int getPriority() {
            return mPriority;
        }

        @Override
        public Status getStatus() {
            return mStatus;
        }

        @Override
        public long getTaskId() {
            return mTaskId;
        }

        @Override
        public void run() {
            try {
                if (worker != null) {
                    result = worker.call();
                }
                // Invoked is already true here, so this posts nothing more. An exception from the
                // work skips this; it is printed and a null result is posted instead.
                done(result);
            } catch (Exception e) {
                e.printStackTrace();
                postResult(null);
            }

        }
    }

    /**
     * Carries the params array from execute to doInBackground.
     */
    private static abstract class WorkerRunnable<Params, Result> implements Callable<Result> {
        Params[] mParams;
    }
}
