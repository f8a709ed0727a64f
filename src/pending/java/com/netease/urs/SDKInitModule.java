/*
 * Module wrapper that builds an SDKInitManager with its own HTTP stack during pre-launch and
 * exposes it as the init service. Every public method delegates to the manager, and until
 * onPreModuleLaunch has created it, each one returns null or false or does nothing.
 */
package com.netease.urs;

import androidx.annotation.NonNull;

import com.netease.android.extension.modular.AbstractSDKModule;
import com.netease.android.extension.modular.SDKLaunchMode;
import com.netease.android.extension.modular.SDKModule;
import com.netease.android.extension.modular.base.AbstractSDKInstance;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.android.extension.servicekeeper.service.proxy.ProxyServiceUniqueId;
import com.netease.urs.export.URSCallback;
import com.netease.urs.ext.http.RequestExecutor;
import com.netease.urs.model.URSConfig;
import com.netease.urs.utils.LogcatUtils;

public class SDKInitModule extends AbstractSDKModule<URSConfig> implements UrsModule2 {

    /**
     * Null until onPreModuleLaunch runs, which is why every delegate checks it.
     */
    private SDKInitManager initManager;

    @Override
    public void onSDKStart(SDKLaunchMode launchMode, @NonNull URSConfig moduleConfig) throws Exception {
        super.onSDKStart(launchMode, moduleConfig);
        // Only takes effect when pre-launch has already created the manager.
        if (initManager != null) {
            initManager.pause();
        }
    }

    @Override
    public void clearAppId() {
        if (initManager != null) {
            initManager.clearAppId();
        }
    }

    @Override
    public void ensureInit(URSCallback<String> callback) {
        if (initManager != null) {
            initManager.ensureInit(callback);
        }
    }

    @Override
    public String getAppIdFromCache() {
        if (initManager != null) {
            return initManager.getAppIdFromCache();
        }
        return null;
    }

    @Deprecated
    @Override
    public String getOnlyForCompatOldApiKey() {
        if (initManager != null) {
            return initManager.getOnlyForCompatOldApiKey();
        }
        return null;
    }

    @Override
    public boolean isInited() {
        if (initManager != null) {
            return initManager.isInited();
        }
        return false;
    }

    @Override
    protected void onPreModuleLaunch(SDKLaunchMode launchMode, @NonNull SDKModule.Chain<URSConfig> chain) throws Exception {
        super.onPreModuleLaunch(launchMode, chain);
        LogcatUtils.i("SDKInitModule onPreModuleLaunch");


        IServiceKeeperMaster master = getServiceKeeperMaster();
        RequestExecutor requestExecutor = ModuleAccessor.getThreadPool(master);
        // Every interceptor shares the same service keeper, RetryInterceptor is added last, and
        // the manager sends its requests through this config.
        HttpConfig2 httpConfig = new HttpConfig2(requestExecutor)
                .addInterceptor(new CalculationVerificationInterceptor(master))
                .addInterceptor(new DeviceCheckInterceptor(master))
                .addInterceptor(new SignatureInterceptor(master))
                .addInterceptor(new LogFailureHandler(master))
                .addInterceptor(new DeviceIdReportInterceptor(master))
                .addInterceptor(new RetryInterceptor(master));
        // The manager gets the application context from AbstractSDKInstance for its preference
        // reads and writes.
        initManager = new SDKInitManager(
                httpConfig,
                master,
                AbstractSDKInstance.APPLICATION_CONTEXT
        );
    }

    @Override
    protected ProxyServiceUniqueId<UrsModule2> serviceUniqueId() {
        // Identifier handed to the module framework for this UrsModule2 service.
        return ServiceIds.urisInitId;
    }

    /**
     * 设置 AppId
     * ！！！警告！！！
     * 会覆盖已被初始化为 AppId 和 Key 的值
     */
    @Deprecated
    public void setAppId(String appId) {
        // Calls made before pre-launch are silently dropped.
        if (initManager != null) {
            initManager.setAppId(appId);
        }
    }

}
