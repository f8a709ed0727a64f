/*
 * Lets a component be asked to refresh its view of the current network.
 */
package network.monitor;

public interface NetworkSyncable {
    void syncNetwork();
}
