/*
 * Base for chained SDK modules: onLaunch and onShutdown run pre, main and post hooks, and the
 * default main hooks call the chain to reach the next module, so pre hooks run before later
 * modules and post hooks run after them. A launched flag turns repeated launches or shutdowns into
 * no-ops. When both a service keeper master and a serviceUniqueId are present, the module is
 * registered as a proxy service before launching and unregistered after shutdown. Launch failures
 * are rethrown, while shutdown failures are logged and swallowed.
 */
package com.netease.android.extension.modular;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.extension.ext.ObjectExt;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.android.extension.servicekeeper.service.proxy.ProxyService;
import com.netease.android.extension.servicekeeper.service.proxy.ProxyServiceUniqueId;
import com.netease.android.extension.util.ELog;

public abstract class AbstractSDKModule<Config> implements SDKModule<Config> {

    private IServiceKeeperMaster serviceKeeperMaster;

    private boolean isLaunched = false;

    /**
     * Subclasses return an id to be registered with the service keeper master; the default null
     * skips both registration and unregistration.
     */
    @Nullable
    protected ProxyServiceUniqueId serviceUniqueId() {
        return null;
    }

    public IServiceKeeperMaster getServiceKeeperMaster() {
        return serviceKeeperMaster;
    }

    protected void onPostModuleLaunch(SDKLaunchMode launchMode, @NonNull Chain<Config> chain) throws Exception {

    }

    protected void onPreModuleLaunch(SDKLaunchMode launchMode, @NonNull Chain<Config> chain) throws Exception {

        ProxyServiceUniqueId id = serviceUniqueId();
        if (ObjectExt.allNonNull(serviceKeeperMaster, id)) {
            serviceKeeperMaster.register(new ProxyService<>(id, this));
        }
    }

    protected void onPreModuleShutdown(SDKLaunchMode launchMode, @NonNull Chain<Config> chain) throws Exception {

    }

    protected void onPostModuleShutdown(SDKLaunchMode launchMode, @NonNull Chain<Config> chain) throws Exception {

        ProxyServiceUniqueId id = serviceUniqueId();
        if (ObjectExt.allNonNull(serviceKeeperMaster, id)) {
            serviceKeeperMaster.unregister(id);
        }
    }

    /**
     * Passes the chain's config on unchanged; an override that never calls proceed stops the
     * remaining modules from launching.
     */
    protected void onModuleLaunch(SDKLaunchMode launchMode, @NonNull Chain<Config> chain) throws Exception {
        chain.proceed(launchMode, chain.config());
    }

    protected void onModuleShutdown(SDKLaunchMode launchMode, @NonNull Chain<Config> chain) throws Exception {
        chain.proceed(launchMode, chain.config());
    }

    @Override
    public final void onShutdown(SDKLaunchMode launchMode, @NonNull Chain<Config> chain) throws Exception {
        if (ELog.showLog()) {
            ELog.i("[" + this.getClass().getSimpleName() + "]onShutdown, launchMode: " + launchMode);
        }
        // Returning here also skips proceed, so modules after this one in the chain are not shut
        // down by this call.
        if (!isLaunched) {
            ELog.i("[" + getClass().getSimpleName() + "]onShutDown, is not launched.");
            return;
        }

        try {
            onPreModuleShutdown(launchMode, chain);
            onModuleShutdown(launchMode, chain);
            this.isLaunched = false;
            onPostModuleShutdown(launchMode, chain);
        } catch (Exception e) {
            this.isLaunched = false;
            ELog.e("[" + getClass().getSimpleName() + "]onShutdown error", e);
        }
    }

    @Override
    public final void onLaunch(SDKLaunchMode launchMode, @NonNull Chain<Config> chain) throws Exception {
        if (ELog.showLog()) {
            ELog.i("[" + this.getClass().getSimpleName() + "]onLaunch, launchMode: " + launchMode);
        }
        if (isLaunched) {
            ELog.i("[" + this.getClass().getSimpleName() + "]onLaunch, is already launched.");
            return;
        }

        try {
            onPreModuleLaunch(launchMode, chain);
            onModuleLaunch(launchMode, chain);
            this.isLaunched = true;
            onPostModuleLaunch(launchMode, chain);
        } catch (Exception e) {
            ELog.e("[" + this.getClass().getSimpleName() + "]onLaunch failed");
            this.isLaunched = false;
            throw e;
        }
    }

    @Override
    public boolean isLaunched() {
        return isLaunched;
    }

    @Override
    public void onSDKStart(SDKLaunchMode launchMode, @NonNull Config config) throws Exception {

    }

    @Override
    public void onSDKStop(SDKLaunchMode launchMode, @NonNull Config config) throws Exception {

    }

    @Override
    public void onSDKShutdown(SDKLaunchMode launchMode, @NonNull Config config) throws Exception {

    }

    @Override
    public void setServiceKeeperMaster(@Nullable IServiceKeeperMaster serviceKeeperMaster) {
        this.serviceKeeperMaster = serviceKeeperMaster;
    }
}
