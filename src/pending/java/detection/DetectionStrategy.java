/*
 * Contract for a network detection strategy: run detection on a task bundle, register listeners,
 * push status updates to them, and cancel.
 */
package detection;

import base.Strategy;

import detection2.NetworkDetectionListener;
import detection2.NetworkDetectionStatus;

import task.NGETaskBundle;

public interface DetectionStrategy extends Strategy {
    Void execute(NGETaskBundle nGETaskBundle);

    boolean addListener(NetworkDetectionListener networkDetectionListener);

    void dispatch(NetworkDetectionStatus networkDetectionStatus);

    void cancel();
}
