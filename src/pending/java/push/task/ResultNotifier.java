/*
 * Runs on a listener's executor after a task completes. Under the listener's lock, and only if its
 * result is still set, it notifies the finished task and counts down the result's latch.
 */
package push.task;

/**
 * 在监听的执行器上通知任务完成。
 */
public class ResultNotifier implements Runnable {
    //结果监听
    public final TaskListener task;
    //已完成的任务
    public final ActionModeHelper result;

    public ResultNotifier(TaskListener task, ActionModeHelper result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        // The null check and the latch release happen together under the same lock, so a result
        // cleared under that lock is never counted down.
        synchronized (task.lock) {
            if (task.result != null) {
                // Here task.result must be a BlockingResult, because the next line casts it to
                // reach the latch.
                result.notifyDone();
                ((BlockingResult) task.result).latch.countDown();
            }
        }
    }
}
