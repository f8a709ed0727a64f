/*
 * Callback that supplies a list of request snapshots from onCapture.
 */
package callbacks;

import java.util.List;

import apm.RequestSnapshot;

public interface CaptureProvider {
    List<RequestSnapshot> onCapture();
}
