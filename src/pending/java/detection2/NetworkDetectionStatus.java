/*
 * Pairs a network status with an optional JSON array of detection paths. Neither field has a
 * setter.
 */
package detection2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.triton.modules.networkstatus.NetworkStatus;

import org.json.JSONArray;

public class NetworkDetectionStatus {

    /**
     * Shared placeholder with UNKNOWN status and no paths.
     */
    public static final NetworkDetectionStatus EMPTY = new NetworkDetectionStatus(NetworkStatus.UNKNOWN, null);

    @NonNull
    private NetworkStatus networkStatus;

    @Nullable
    private JSONArray detectionPaths;

    public NetworkDetectionStatus(@NonNull NetworkStatus networkStatus, @Nullable JSONArray detectionPaths) {
        this.networkStatus = networkStatus;
        this.detectionPaths = detectionPaths;
    }

    @Nullable
    public JSONArray getDetectionPaths() {
        return detectionPaths;
    }

    @NonNull
    public NetworkStatus getNetworkStatus() {
        return networkStatus;
    }

    @Override
    public String toString() {
        return "NetworkDetectionStatus{" +
                "networkStatus=" + networkStatus +
                ", detectionPaths=" + detectionPaths +
                '}';
    }
}
