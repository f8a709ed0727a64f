/*
 * Defines one NLogger shared by the network utilities and a set of service identifiers. Each
 * identifier pairs a string ID with the type that the service carries.
 */
package net.calnovan;

import com.netease.android.extension.func.NFunc0R;
import com.netease.android.extension.log.NLogger;
import com.netease.android.extension.servicekeeper.service.observable.ObservableServiceUniqueId;
import com.netease.android.extension.servicekeeper.service.proxy.ProxyServiceUniqueId;

import config.NetworkConfig;
import detection2.DetectionModule;
import detection2.NetworkDetectionStatus;
import network5.NetworkStatusApi;
import strategy.DetectionStrategy;

/**
 * @filename ServiceConstants
 * @description 服务常量
 */
public final class ServiceConstants {

    /**
     * PingUtil checks showLog() before building each message, so it skips the string building when
     * showLog returns false.
     */
    public static final NLogger logger = new NLogger();

    /**
     * Fields in an interface are implicitly public static final, so each key is created once when
     * ServiceKeys is initialised and is shared by reference.
     */
    public interface ServiceKeys {
        ProxyServiceUniqueId<Object> moduleConfiguration = new ProxyServiceUniqueId<>("SUID__MODULE_CONFIGURATION");
        ProxyServiceUniqueId<DetectionStrategy> moduleDetectionStrategy = new ProxyServiceUniqueId<>("SUID__MODULE_DETECTION_STRATEGY");
        ProxyServiceUniqueId<DetectionModule> moduleDetectionWorker = new ProxyServiceUniqueId<>("SUID__MODULE_DETECTION_WORKER");
        ProxyServiceUniqueId<NetworkStatusApi> moduleNetworkStatus = new ProxyServiceUniqueId<>("SUID__MODULE_NETWORK_STATUS");

        /**
         * The type argument fixes what each observable carries: Void means no payload type, while
         * the detection result observable carries a NetworkDetectionStatus.
         */
        ObservableServiceUniqueId<Void> observableNetworkMonitor = new ObservableServiceUniqueId<>("SUID__OBSERVABLE_NETWORK_MONITOR");
        ObservableServiceUniqueId<NetworkDetectionStatus> observableDetectionResult = new ObservableServiceUniqueId<>("SUID__OBSERVABLE_DETECTION_RESULT");

        ProxyServiceUniqueId<NFunc0R<NetworkConfig>> getConfiguration = new ProxyServiceUniqueId<>("SUID__GET_CONFIGURATION");
    }

}
