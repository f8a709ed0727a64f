/*
 * Callback that receives the new network type string when it changes.
 */
package network.monitor;

public interface NetworkTypeListener {
    void onNetworkTypeChanged(String networkType);
}
