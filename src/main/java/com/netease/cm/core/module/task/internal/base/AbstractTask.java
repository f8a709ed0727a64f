/*
 * Declares the task lifecycle as abstract hooks, marked for the worker thread (doInBackground,
 * publishProgress) or the main thread (the rest), over Task's contract.
 */
package com.netease.cm.core.module.task.internal.base;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

public abstract class AbstractTask<Params, Progress, Result> implements Task<Params> {


    @WorkerThread
    protected abstract Result doInBackground(Params... params);

    @MainThread
    protected abstract void onCancelled();

    @MainThread
    protected abstract void onCancelled(Result result);

    @MainThread
    protected abstract void onPostExecute(Result result);

    @MainThread
    protected abstract void onPreExecute();

    @MainThread
    protected abstract void onProgressUpdate(Progress... progressArr);

    /**
     * Does nothing here; a subclass that needs run to do work overrides it.
     */
    @Override
    public void run() {

    }

    @WorkerThread
    protected abstract void publishProgress(Progress... progressArr);
}
