package com.netease.cm.core.call;

import com.netease.cm.core.failure.Failure;

/**
 * One piece of work that runs once: now on the caller's thread (execute) or in the background
 * (enqueue), telling the callback how it went.
 */
public interface Call<T> {

    T execute() throws Failure;

    void enqueue();

    void enqueue(ICallback<T> callback);

    void cancel();

    boolean isCancelled();

    /**
     * A new call for the same work, that can run again.
     */
    Call<T> copy();
}
