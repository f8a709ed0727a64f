/*
 * SDK module, configured by NetworkConfig, that can force a network detection run.
 */
package detection2;

import com.netease.android.extension.modular.SDKModule;

import config.NetworkConfig;

public interface DetectionModule extends SDKModule<NetworkConfig> {

    void forceDetect();
}
