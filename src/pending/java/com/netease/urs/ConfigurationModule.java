/*
 * Owns the SDK's URSConfig: before launch it takes a clone of the chain's config, checks required
 * fields, publishes it through a CONFIG_PROVIDER proxy and initializes AuthManagers with its
 * product id. Launch passes the stored config down the chain, and shutdown unregisters the proxy.
 * The config field is shared by getConfig and the proxy.
 */
package com.netease.urs;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.android.extension.func.NFunc0R;
import com.netease.android.extension.modular.AbstractSDKModule;
import com.netease.android.extension.modular.SDKLaunchMode;
import com.netease.android.extension.modular.SDKModule;
import com.netease.android.extension.modular.base.SDKConfigurationModule;
import com.netease.android.extension.servicekeeper.service.proxy.ProxyService;
import com.netease.android.extension.servicekeeper.service.proxy.ProxyServiceUniqueId;
import com.netease.urs.model.URSConfig;
import com.netease.urs.modules.login.auth.AuthManagers;
import com.netease.urs.utils.LogcatUtils;

public class ConfigurationModule extends AbstractSDKModule<URSConfig> implements SDKConfigurationModule {

    protected URSConfig config;
    private ProxyService<NFunc0R<URSConfig>> configProxy;

    /**
     * Throws IllegalArgumentException on the first missing value, in order: config, product id,
     * app sign, access id, then either key path; empty strings count as missing.
     */
    private void validateConfig(URSConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("URSConfig is null!");
        }
        if (TextUtils.isEmpty(config.getProductId())) {
            throw new IllegalArgumentException("URSConfig ProductId is null!");
        }
        if (TextUtils.isEmpty(config.getAppSign())) {
            throw new IllegalArgumentException("URSConfig AppSign is null!");
        }
        if (TextUtils.isEmpty(config.getAccessId())) {
            throw new IllegalArgumentException("URSConfig AccessId is null!");
        }
        if (TextUtils.isEmpty(config.getPublicKeyPath()) || TextUtils.isEmpty(config.getPrivateKeyPath())) {
            throw new IllegalArgumentException("URSConfig PublicKeyPath or PrivateKeyPath is null!");
        }
    }

    @Override
    protected void onModuleLaunch(SDKLaunchMode launchMode, @NonNull SDKModule.Chain<URSConfig> chain) throws Exception {
        // Later modules receive the stored clone, not the chain's own config object.
        chain.proceed(launchMode, this.config);
    }

    @Override
    protected void onPostModuleShutdown(SDKLaunchMode shutdownMode, @NonNull SDKModule.Chain<URSConfig> chain) throws Exception {
        super.onPostModuleShutdown(shutdownMode, chain);
        // Null when pre-launch never reached registration, for example after validation threw.
        if (this.configProxy != null) {
            this.getServiceKeeperMaster().unregister(this.configProxy);
        }
    }

    @Override
    protected void onPreModuleLaunch(SDKLaunchMode launchMode, @NonNull SDKModule.Chain<URSConfig> chain) throws Exception {
        super.onPreModuleLaunch(launchMode, chain);
        LogcatUtils.i("ConfigurationModule onPreModuleLaunch");
        // A warm launch keeps the config from the earlier launch; only a cold launch or a first
        // launch takes a new clone from the chain.
        if (SDKLaunchMode.COLD == launchMode || this.config == null) {
            this.config = chain.config().clone();
        }
        // Validation runs before registration, so an invalid config leaves no proxy registered and
        // AuthManagers untouched.
        this.validateConfig(this.config);
        // Registration repeats on every pre-launch, and configProxy keeps the latest one, which is
        // the one shutdown removes.
        this.configProxy = this.getServiceKeeperMaster().register(
                new ProxyService<NFunc0R<URSConfig>>(ServiceUniqueIds.CONFIG_PROVIDER, new NFunc0R<URSConfig>() {
                    @Override
                    public URSConfig call() {
                        // Reads the field at call time, so a config replaced by a later cold
                        // launch is what callers get.
                        return ConfigurationModule.this.config;
                    }
                })
        );
        AuthManagers.INSTANCE.tryInitialize(this.config.getProductId());
    }

    @Override
    protected ProxyServiceUniqueId<Object> serviceUniqueId() {
        return ServiceUniqueIds.CONFIGURATION_MODULE;
    }

    @Override
    public URSConfig getConfig() {
        return this.config;
    }
}
