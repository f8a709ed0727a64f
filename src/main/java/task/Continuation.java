package task;

/**
 * Runs when a task completes, whether it succeeded or failed.
 */
public interface Continuation<TResult> {
    void onComplete(BaseTask<TResult> task);
}
