/*
 * SDK module that creates a DataMigrator from the service keeper and launch config before launch,
 * calls pause on it when the SDK starts and resume when it stops. onPreModuleLaunch must run
 * before either callback, since both use the migrator it creates.
 */
package com.netease.urs;

import androidx.annotation.NonNull;

import com.netease.android.extension.modular.AbstractSDKModule;
import com.netease.android.extension.modular.SDKLaunchMode;
import com.netease.android.extension.modular.SDKModule;
import com.netease.urs.model.URSConfig;
import com.netease.urs.utils.LogcatUtils;

public class DataMigrationModule extends AbstractSDKModule<URSConfig> {

    /**
     * Null until onPreModuleLaunch assigns it.
     */
    private DataMigrator migrationHandler;

    @Override
    public void onSDKStart(SDKLaunchMode launchMode, @NonNull URSConfig config) throws Exception {
        super.onSDKStart(launchMode, config);
        migrationHandler.pause();
    }

    @Override
    public void onSDKStop(SDKLaunchMode launchMode, @NonNull URSConfig config) throws Exception {
        super.onSDKStop(launchMode, config);
        migrationHandler.resume();
    }

    @Override
    protected void onPreModuleLaunch(SDKLaunchMode launchMode, @NonNull SDKModule.Chain<URSConfig> chain) throws Exception {
        super.onPreModuleLaunch(launchMode, chain);
        LogcatUtils.i("DataMigrationModule onPreModuleLaunch");
        migrationHandler = new DataMigrator(getServiceKeeperMaster(), chain.config());
    }

}
