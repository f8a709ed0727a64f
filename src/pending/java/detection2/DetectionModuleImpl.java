/*
 * SDK module that owns a DetectionWorker. Launch builds the worker from the detection strategy
 * proxy and the config's timing schedule, then passes control down the chain. forceDetect and
 * network-change notifications are forwarded to the worker, and both do nothing until launch has
 * created it.
 */
package detection2;

import com.netease.android.extension.modular.AbstractSDKModule;
import com.netease.android.extension.modular.SDKLaunchMode;
import com.netease.android.extension.servicekeeper.service.observable.subscriber.NotifyServiceSubscriber;
import com.netease.android.extension.servicekeeper.service.proxy.ProxyServiceUniqueId;

import config.NetworkConfig;

import net.calnovan.ServiceConstants;

import detection.proxy.StrategyProxy;

public class DetectionModuleImpl extends AbstractSDKModule<NetworkConfig> implements DetectionModule {

    private DetectionWorker worker;

    /**
     * Forwards each network-change notification to the worker so it can cancel a pending run and
     * detect again.
     */
    private NotifyServiceSubscriber networkChangeSubscriber = new NotifyServiceSubscriber() {
        @Override
        public void onReceive() {
            if (ServiceConstants.logger.showLog()) {
                ServiceConstants.logger.i("[DetectionWorkerModule]networkChangeSubscriber received");
            }
            if (worker != null) {
                worker.onNetworkChange();
            }
        }
    };


    @Override
    public void forceDetect() {
        if (worker != null) {
            worker.forceDetectIfNeeded();
        }
    }

    @Override
    protected void onModuleLaunch(SDKLaunchMode launchMode, Chain<NetworkConfig> next) throws Exception {
        if (ServiceConstants.logger.showLog()) {
            ServiceConstants.logger.i("[DetectionWorkerModule]onModuleLaunch...");
        }

        NetworkConfig config = next.config();
        StrategyProxy proxy = getServiceKeeperController().obtainProxy(ServiceConstants.ServiceKeys.moduleDetectionStrategy);
        worker = new DetectionWorker(proxy.getStrategy(), config.getTimingSchedule());
        next.proceed(launchMode, config);
    }

    @Override
    protected ProxyServiceUniqueId serviceUniqueId() {
        return ServiceConstants.ServiceKeys.moduleDetectionWorker;
    }

}
