/*
 * Callback that receives a NetworkDetectionStatus result.
 */
package detection2;

public interface NetworkDetectionListener {
    void onDetectionResult(NetworkDetectionStatus status);
}
