package com.netease.cm.core.module.task;

import com.netease.cm.core.call.Call;
import com.netease.cm.core.call.Priority;

import java.util.concurrent.Callable;

/**
 * Runs work on the task pool. priority and tag give a worker whose calls carry them; cancel stops
 * the calls of one tag.
 */
public interface TaskWorker {

    <T> Call<T> call(Callable<T> callable);

    Call<Void> call(Runnable runnable);

    void cancel(Object tag);

    TaskWorker priority(Priority priority);

    TaskWorker tag(Object tag);
}
