/*
 * Registers the proof-of-work feature as an SDK module and forwards its two VerifyCallback entry
 * points to CalculationVerificationManager. The manager is built in onPreModuleLaunch with its own
 * HTTP configuration. SDK start calls pause on it and SDK stop calls resume, and both are skipped
 * while no manager exists. The entry points use manager directly, so they depend on
 * onPreModuleLaunch having run.
 */
package com.netease.urs.modules.calculationverification;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.extension.modular.AbstractSDKModule;
import com.netease.android.extension.modular.SDKLaunchMode;
import com.netease.android.extension.modular.SDKModule;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.android.extension.servicekeeper.service.proxy.ProxyServiceUniqueId;
import com.netease.urs.HttpConfig2;
import com.netease.urs.LogFailureHandler;
import com.netease.urs.ProxyKeys;
import com.netease.urs.PuzzleCallback;
import com.netease.urs.RetryInterceptor;
import com.netease.urs.SignatureInterceptor;
import com.netease.urs.VerifyCallback;
import com.netease.urs.ConfigHelper;
import com.netease.urs.model.URSConfig;
import com.netease.urs.utils.LogcatUtils;

public final class CalculationVerificationModule extends AbstractSDKModule<URSConfig> implements VerifyCallback {

    /**
     * Null until onPreModuleLaunch creates it.
     */
    private CalculationVerificationManager manager;

    @Override
    public void onSDKStart(SDKLaunchMode mode, @NonNull URSConfig config) throws Exception {
        super.onSDKStart(mode, config);
        if (this.manager != null) {
            this.manager.pause();
        }
    }

    @Override
    public void onSDKStop(SDKLaunchMode mode, @NonNull URSConfig config) throws Exception {
        super.onSDKStop(mode, config);
        if (this.manager != null) {
            this.manager.resume();
        }
    }

    @Override
    protected void onPreModuleLaunch(SDKLaunchMode mode, @NonNull SDKModule.Chain<URSConfig> chain) throws Exception {
        super.onPreModuleLaunch(mode, chain);
        LogcatUtils.i("SDKInitModule onPreModuleLaunch");
        IServiceKeeperMaster masterService = this.getServiceKeeperMaster();

        // Requests share the SDK thread pool and pass through the signing, failure-logging and
        // retry interceptors, added in that order.
        HttpConfig2 httpConfig = new HttpConfig2(ConfigHelper.getThreadPool(masterService))
                .addInterceptor(new SignatureInterceptor(masterService))
                .addInterceptor(new LogFailureHandler(masterService))
                .addInterceptor(new RetryInterceptor(masterService));
        manager = new CalculationVerificationManager(httpConfig, masterService);
    }

    @Override
    protected ProxyServiceUniqueId<VerifyCallback> serviceUniqueId() {
        // Key under which this module is exposed as the VerifyCallback service.
        return ProxyKeys.calculationVerificationId;
    }

    @AnyThread
    @Override
    public void onPuzzleResult(@Nullable String s, PuzzleCallback callback) {
        // The callback receives null when verification is switched off or does not apply to the
        // API.
        manager.onPuzzleResult(s, callback);
    }

    @AnyThread
    @Override
    public void onPuzzleData(String api, @Nullable PuzzleData data) {
        manager.onPuzzleData(api, data);
    }

}
