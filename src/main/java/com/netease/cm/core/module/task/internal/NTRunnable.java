/*
 * Deprecated two-step task: run computes a Result, and postOnUiThread receives it.
 */
package com.netease.cm.core.module.task.internal;

@Deprecated
public interface NTRunnable<Result> {

    Result run();

    void postOnUiThread(Result result);
}
