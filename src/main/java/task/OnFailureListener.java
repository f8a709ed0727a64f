/*
 * Callback contract that receives the exception when an operation fails.
 */
package task;

public interface OnFailureListener {
    void onFailure(Exception exception);
}
