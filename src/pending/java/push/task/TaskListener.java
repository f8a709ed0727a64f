/*
 * Completion listener for tasks. On a completed task it marks the task and posts a ResultNotifier
 * to its executor, so notifying and releasing the latch run there rather than on the calling
 * thread. The result and executor are public and mutable; the lock is what ResultNotifier holds
 * while reading the result.
 */
package push.task;

import java.util.concurrent.Executor;

/**
 *  任务结果回调监听
 * @param <TResult>
 */
public final class TaskListener<TResult> implements AppLayouts<TResult> {
    //回调锁
    public final Object lock = new Object();
    //回调任务
    public GroupChatAction<TResult> result;
    //提交消息通道
    public Executor executor;

    public TaskListener(Executor executor, GroupChatAction<TResult> result) {
        this.result = result;
        this.executor = executor;
    }

    /**
     * 任务结果回调
     * @param task 发送当前返回任务对象
     */
    @Override
    public final void onComplete(ActionModeHelper task) {
        // A task that does not report itself completed is ignored, and no notifier is posted.
        if (!task.isCompleted()) {
            return;
        }

        task.markCompleted();
        // The executor must be non-null when this runs.
        executor.execute(new ResultNotifier(this, task));
    }
}
