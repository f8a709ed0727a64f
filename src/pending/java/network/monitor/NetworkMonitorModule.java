/*
 * Plugs network monitoring into the SDK module chain. onModuleLaunch replaces any running
 * NetworkMonitor, builds a NetInformationManager with this module as its listener, registers a
 * NotifyObservableService and then passes control down the chain. After that, each accepted type
 * change from the manager emits on that service, and syncNetwork asks the manager to re-read the
 * network.
 */
package network.monitor;

import android.content.Context;

import net.calnovan.ListVideoController;
import net.calnovan.ServiceConstants;

import config.NetworkConfig;

import com.netease.android.extension.ext.ObjectExt;
import com.netease.android.extension.modular.AbstractSDKModule;
import com.netease.android.extension.modular.SDKLaunchMode;
import com.netease.android.extension.modular.SDKModule;
import com.netease.android.extension.servicekeeper.service.observable.NotifyObservableService;
import com.netease.triton.modules.netmonitor.NetworkMonitor;

public class NetworkMonitorModule extends AbstractSDKModule<NetworkConfig> implements SDKModule, NetworkSyncable, NetworkTypeListener {
    private NetworkMonitor networkMonitor;
    private NotifyObservableService notifyService;
    private NetInformationManager netInformationManager;

    public NetworkMonitorModule() {
    }

    @Override
    public void syncNetwork() {
        // Before launch both fields are null and the call does nothing.
        if (ObjectExt.allNonNull(netInformationManager, networkMonitor)) {
            netInformationManager.syncNetworkType();
        }
    }

    @Override
    public void onNetworkTypeChanged(String type) {
        // The new type itself is not forwarded; the service only emits that something changed.
        if (ObjectExt.allNonNull(netInformationManager, notifyService)) {
            notifyService.emit();
        }
    }

    @Override
    public void onModuleLaunch(SDKLaunchMode mode, SDKModule.Chain<NetworkConfig> chain) throws Exception {
        if (ServiceConstants.logger.showLog()) {
            ServiceConstants.logger.i("[NetworkMonitorModule]onModuleLaunch...");
        }

        // A relaunch stops the earlier monitor before a new one replaces it.
        if (this.networkMonitor != null) {
            this.networkMonitor.stop();
        }

        final Context context = ListVideoController.getContext();

        this.networkMonitor = new NetworkMonitor();
        this.networkMonitor.start(context);
        this.networkMonitor.addListener(this);

        this.netInformationManager = new NetInformationManager(context);
        this.netInformationManager.addListener(this);

        this.notifyService = new NotifyObservableService(ServiceConstants.ServiceKeys.observableNetworkMonitor);
        this.getServiceKeeperController().register(notifyService);

        // Proceeding last means later modules in the chain run after the service is registered.
        chain.proceed(mode, chain.config());
    }
}
