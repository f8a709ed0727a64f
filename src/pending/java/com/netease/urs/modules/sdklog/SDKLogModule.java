/*
 * SDK module that exposes log upload as a service and forwards every call to an SDKLogManager.
 * onPreModuleLaunch builds the manager with an HTTP config that uses the shared request executor,
 * a failure-logging interceptor and a separate upload pool. onSDKStart and onSDKStop start and
 * stop the manager. Before onPreModuleLaunch the manager is null, and addLog and uploadImmediately
 * do nothing.
 */
package com.netease.urs.modules.sdklog;

import androidx.annotation.NonNull;

import com.netease.android.extension.modular.AbstractSDKModule;
import com.netease.android.extension.modular.SDKLaunchMode;
import com.netease.android.extension.modular.SDKModule;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.android.extension.servicekeeper.service.proxy.ProxyServiceUniqueId;
import com.netease.urs.ConfigHelper;
import com.netease.urs.HttpConfig2;
import com.netease.urs.LogFailureHandler;
import com.netease.urs.SdkLogUploader;
import com.netease.urs.ServiceIds;
import com.netease.urs.ThreadPoolRejectionHandler;
import com.netease.urs.ext.http.RequestExecutor;
import com.netease.urs.model.URSConfig;
import com.netease.urs.utils.LogcatUtils;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * SDK内部日志收集模块
 */
public class SDKLogModule extends AbstractSDKModule<URSConfig> implements SdkLogUploader {

    /** 真正实现逻辑的类 */
    private SDKLogManager manager;

    public SDKLogModule() {
    }

    @Override
    public void onSDKStart(SDKLaunchMode launchMode, @NonNull URSConfig sdkConfig) throws Exception {
        super.onSDKStart(launchMode, sdkConfig);
        if (null != manager) {
            manager.start();
        }
    }

    @Override
    public void onSDKStop(SDKLaunchMode launchMode, @NonNull URSConfig sdkConfig) throws Exception {
        super.onSDKStop(launchMode, sdkConfig);
        if (null != manager) {
            manager.stop();
        }
    }

    @Override
    protected void onPreModuleLaunch(SDKLaunchMode launchMode, @NonNull SDKModule.Chain<URSConfig> chain) throws Exception {
        super.onPreModuleLaunch(launchMode, chain);
        LogcatUtils.i("SDKLogModule onPreModuleLaunch");
        // 复用线程池
        IServiceKeeperMaster master = getServiceKeeperMaster();
        // Shared request pool from the service keeper, passed to HttpConfig2 alongside the
        // dedicated upload executor.
        RequestExecutor threadPool = ConfigHelper.getThreadPool(master);
        // 错误日志上传用的线程池
        ThreadFactory threadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                // Every upload thread gets this same name.
                return new Thread(r, "urs_error_log_upload");
            }
        };
        // No core threads and a SynchronousQueue: each upload takes an idle thread or starts a new
        // one, up to 64 running at once. A 65th concurrent task goes to
        // ThreadPoolRejectionHandler, and threads idle for 30 seconds exit, so the pool can shrink
        // to zero.
        ThreadPoolExecutor sdkLogUploadThreadPool = new ThreadPoolExecutor(
                0,
                64,
                30, TimeUnit.SECONDS,
                new SynchronousQueue<>(), threadFactory, new ThreadPoolRejectionHandler(master));
        HttpConfig2 config = new HttpConfig2(
                threadPool)
                .addInterceptor(new LogFailureHandler(master))
                .setExecutor(sdkLogUploadThreadPool);
        // chain.config() supplies the product id used for the manager's thread name.
        manager = new SDKLogManager(config, master, chain.config());
    }

    /** 将日志收集类抽象成service */
    @Override
    protected ProxyServiceUniqueId<SdkLogUploader> serviceUniqueId() {
        return ServiceIds.sdkLogId;
    }

    @Override
    public void uploadImmediately() {
        if (null != manager) {
            manager.uploadImmediately();
        }
    }

    @Override
    public void addLog(SDKLogInfo logInfo) {
        if (null != manager) {
            manager.addLog(logInfo);
        }
    }
}
