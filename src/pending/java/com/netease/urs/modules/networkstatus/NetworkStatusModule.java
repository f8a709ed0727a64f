/*
 * SDK module that holds a network status value and re-runs network detection whenever the system
 * reports a connectivity change. onPreModuleLaunch sets the initial status and builds the detector
 * and the broadcast monitor, with this module as listener of both. onSDKStart optionally
 * initializes HttpDns and registers the monitor's receiver, and onSDKStop unregisters and
 * detaches. A broadcast reaches onNetworkChanged on the monitor's worker thread, which calls
 * detector.detect(). setStatus is the callback through which a new status is stored.
 */
package com.netease.urs.modules.networkstatus;

import androidx.annotation.NonNull;

import com.netease.android.extension.ext.ObjectExt;
import com.netease.android.extension.modular.AbstractSDKModule;
import com.netease.android.extension.modular.SDKLaunchMode;
import com.netease.android.extension.modular.SDKModule;
import com.netease.android.extension.modular.base.AbstractSDKInstance;
import com.netease.android.extension.servicekeeper.service.proxy.ProxyServiceUniqueId;
import com.netease.httpdns.HttpDnsService;
import com.netease.httpdns.configuration.DnsOptions;
import com.netease.httpdns.log.DNSLog;
import com.netease.urs.NetworkStatusService;
import com.netease.urs.ServiceIds;
import com.netease.urs.model.URSConfig;
import com.netease.urs.utils.LogcatUtils;

public class NetworkStatusModule extends AbstractSDKModule<URSConfig>
        implements NetworkStatusService, NetworkChangeListener, NetworkStatusCallback {
    private NetWorkStatus status;
    private NetworkDetector detector;
    private NetworkMonitor networkMonitor;

    private final String TAG = "NetworkStatusModule";

    @Override
    public void onSDKStart(SDKLaunchMode launchMode, @NonNull URSConfig sdkConfig) throws Exception {
        super.onSDKStart(launchMode, sdkConfig);
        // HttpDns is set up only when the config enables it, with IPv6 requests following the same
        // config; the DNS cache is cleared after init.
        if (sdkConfig.isHttpDnsToggle()) {
            LogcatUtils.i("HttpDns初始化开始");
            // 初始化
            HttpDnsService dns = HttpDnsService.getInstance();
            dns.init(AbstractSDKInstance.APPLICATION_CONTEXT, new DnsOptions.Builder()
                    .setOpenIpv6Request(sdkConfig.isIPV6())
                    .build());
            DNSLog.setDEBUG(true);
            dns.clearDNSCache();
        }

        // networkMonitor is created in onPreModuleLaunch, so this call needs that step to have run
        // first.
        networkMonitor.register(AbstractSDKInstance.APPLICATION_CONTEXT);
    }

    @Override
    public void onSDKStop(SDKLaunchMode launchMode, @NonNull URSConfig sdkConfig) throws Exception {
        super.onSDKStop(launchMode, sdkConfig);
        if (null != networkMonitor) {
            // Unregistering also clears the monitor's listeners, so this module stops receiving
            // change callbacks.
            networkMonitor.unregister();
        }
        if (null != detector) {
            detector.removeListener(this);
        }
    }

    @Override
    protected void onPreModuleLaunch(SDKLaunchMode launchMode, @NonNull SDKModule.Chain<URSConfig> chain) throws Exception {
        super.onPreModuleLaunch(launchMode, chain);
        // Until detection reports back, getNetworkStatus returns this initial value.
        setStatus(NetworkDetector.INITIAL_STATUS);

        // 创建网络监测，监测不同的网络环境下的网络状态
        detector = new NetworkDetector(AbstractSDKInstance.APPLICATION_CONTEXT, chain.config());
        detector.addListener(this);

        // 创建网络广播监听，以监测网络状态切换
        networkMonitor = new NetworkMonitor();
        networkMonitor.addListener(this);

    }

    /*
        将NetworkStatusModule的实现类对外导出
     */
    @Override
    protected ProxyServiceUniqueId<NetworkStatusService> serviceUniqueId() {
        return ServiceIds.networkStatusId;
    }

    /*
        获得当前网络状态
     */
    @Override
    public NetWorkStatus getNetworkStatus() {
        return status;
    }

    /*
        当收到网络发生变换的广播后，重新执行探测流程
     */
    @Override
    public void onNetworkChanged() {
        LogcatUtils.i(TAG, "onNetworkChange 当前网络切换 ------");
        // A callback that arrives before onPreModuleLaunch has built both objects does nothing.
        if (ObjectExt.allNonNull(networkMonitor, detector)) {
            detector.detect();
        }
    }

    /*
        当网络状态发生变化时，相应改变当前网络状态
     */
    @Override
    public void setStatus(NetWorkStatus status) {
        this.status = status;
    }

}
