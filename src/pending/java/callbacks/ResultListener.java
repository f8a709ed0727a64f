/*
 * Callback that receives a non-null NetworkDetectionStatus through onResult.
 */
package callbacks;

import androidx.annotation.NonNull;

import detection2.NetworkDetectionStatus;

public interface ResultListener {
    void onResult(@NonNull NetworkDetectionStatus result);
}
