/*
 * Worker-thread image load for a given strategy, returning a NetworkDetectionStatus.
 */
package callbacks;

import androidx.annotation.WorkerThread;

import detection2.NetworkDetectionStatus;

public interface ImageLoader {
    @WorkerThread
    NetworkDetectionStatus loadImage(int strategy);
}
