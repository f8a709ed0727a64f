/*
 * Receives a task's result; added to a BaseTask through addOnSuccessListener.
 */
package task;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
