/*
 * SDK module contract, configured by NetworkConfig, whose one extra method returns the stored
 * NetworkDetectionStatus.
 */
package network5;

import com.netease.android.extension.modular.SDKModule;

import config.NetworkConfig;

import detection2.NetworkDetectionStatus;

/**
 * 网络检测状态存储，提供{@link #getNetworkStatus}接口获取最新存储的检测信息.
 */
public interface NetworkStatusApi extends SDKModule<NetworkConfig> {
    NetworkDetectionStatus getNetworkStatus();
}
