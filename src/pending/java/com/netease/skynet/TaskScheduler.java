/*
 * Tasks are identified by string name: stop, pause, resume, isScheduled and scheduleRetry all act
 * on the task that schedule or post registered under that name.
 */
package com.netease.skynet;

import com.netease.skynet.RetryWorker.RetryConfig;

public interface TaskScheduler {

    void stop(String taskName);

    void post(String taskName, TaskCallback call);

    void pause(String taskName);

    void schedule(String taskName, RetryConfig config, TaskCallback call);

    boolean isScheduled(String taskName);

    void resume(String taskName);

    void scheduleRetry(String taskName, int errorLevel);

    interface TaskCallback {
        void call();
    }
}
