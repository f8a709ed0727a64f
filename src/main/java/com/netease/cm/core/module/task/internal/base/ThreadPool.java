package com.netease.cm.core.module.task.internal.base;

/**
 * A pool that runs tasks by their priority and can drop those not yet started.
 */
public interface ThreadPool {

    void execute(Task<?> task);

    void remove(Task<?> task);

    void remove(long taskId);
}
