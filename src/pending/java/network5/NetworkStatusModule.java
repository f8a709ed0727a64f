/*
 * Keeps the latest network detection status in a timed memory cache and serves it to callers. At
 * launch it builds the cache from the configured cache time and seeds it with EMPTY. It then
 * subscribes to detection results, which overwrite the cache, and to network-monitor
 * notifications, which clear it. Only after that does it let the launch chain continue.
 */
package network5;

import net.calnovan.ServiceConstants;

import com.netease.android.extension.cache.memory.MemoryCacheItem;
import com.netease.android.extension.cache.memory.SampleMemoryCacheItem;
import com.netease.android.extension.func.NFunc0R;
import com.netease.android.extension.log.NLogger;
import com.netease.android.extension.modular.AbstractSDKModule;
import com.netease.android.extension.modular.SDKLaunchMode;
import com.netease.android.extension.modular.SDKModule;
import com.netease.android.extension.servicekeeper.service.observable.subscriber.NotifyServiceSubscriber;
import com.netease.android.extension.servicekeeper.service.observable.subscriber.ServiceSubscriber;
import com.netease.android.extension.servicekeeper.service.proxy.ProxyServiceUniqueId;

import config.NetworkConfig;

import detection2.NetworkDetectionStatus;

public class NetworkStatusModule extends AbstractSDKModule<NetworkConfig> implements NetworkStatusApi {
    /**
     * Null until onModuleLaunch runs; getNetworkStatus and both subscribers rely on launch having
     * assigned it first.
     */
    protected MemoryCacheItem<NetworkDetectionStatus> statusCache;

    NotifyServiceSubscriber cacheClearSubscriber = new NotifyServiceSubscriber() {
        @Override
        public void onReceive() {
            statusCache.clear();
        }
    };

    ServiceSubscriber<NetworkDetectionStatus> statusSubscriber = new ServiceSubscriber<NetworkDetectionStatus>() {
        @Override
        public void onReceive(NetworkDetectionStatus networkDetectionStatus) {
            updateNetworkStatus(networkDetectionStatus);
        }
    };

    protected void updateNetworkStatus(NetworkDetectionStatus networkDetectionStatus) {
        NLogger logger = ServiceConstants.logger;
        // The message is built only when logging is enabled, which avoids the string concatenation
        // otherwise.
        if (logger.showLog()) {
            logger.i("[NetworkStatusModule]updateNetworkStatus, networkDetectionResult: " + networkDetectionStatus);
        }
        statusCache.update(networkDetectionStatus);
    }

    @Override
    public NetworkDetectionStatus getNetworkStatus() {
        return statusCache.get();
    }

    @Override
    protected void onModuleLaunch(SDKLaunchMode sdkLaunchMode, SDKModule.Chain<NetworkConfig> chain) throws Exception {
        NLogger logger = ServiceConstants.logger;
        if (logger.showLog()) {
            logger.i("[NetworkStatusModule]onModuleLaunch...");
        }
        NetworkConfig config = chain.config();
        // The second argument supplies NetworkDetectionStatus.EMPTY as the reset value, which is
        // logged as UNKNOWN.
        statusCache = new SampleMemoryCacheItem<>(config.getNetworkStatusCacheTime(), new NFunc0R<NetworkDetectionStatus>() {
            @Override
            public NetworkDetectionStatus call() {
                NLogger logger = ServiceConstants.logger;
                if (logger.showLog()) {
                    logger.i("[NetworkStatusModule]Reset NetworkStatus to UNKNOWN.");
                }
                return NetworkDetectionStatus.EMPTY;
            }
        });
        // Seeding before subscribing gives the cache a defined value before any detection result
        // arrives.
        updateNetworkStatus(NetworkDetectionStatus.EMPTY);
        getServiceKeeperController().subscribe(ServiceConstants.ServiceKeys.observableDetectionResult, statusSubscriber);
        getServiceKeeperController().subscribe(ServiceConstants.ServiceKeys.observableNetworkMonitor, cacheClearSubscriber);
        // Proceeding last keeps the rest of the chain from launching until this module's cache and
        // subscriptions are in place.
        chain.proceed(sdkLaunchMode, config);
    }

    @Override
    protected ProxyServiceUniqueId serviceUniqueId() {
        // Key under which this module is identified as a service.
        return ServiceConstants.ServiceKeys.moduleNetworkStatus;
    }
}
