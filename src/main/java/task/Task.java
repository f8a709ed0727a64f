/*
 * Task contract: it can be cancelled, and its completion hook receives a BaseTask with the same
 * result type.
 */
package task;

public interface Task<TResult> {
    void cancel();

    void onComplete(BaseTask<TResult> task);
}
