/*
 * Base for starters that create one service on demand and register it with a service keeper
 * master. initialize needs a local SKC and registers a StarterService wrapping this starter under
 * a starter id with the same name. It then asks the master to grab registration of the real
 * service id. createService delegates to the subclass's create and keeps the result, which start
 * checks before calling onStart and destroy unregisters. destroy also removes the StarterService
 * from the local SKC before calling onDestroy.
 */
package com.netease.android.extension.servicekeeper.servicestarter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.extension.error.SDKRuntimeException;
import com.netease.android.extension.servicekeeper.controller.IServiceKeeperController;
import com.netease.android.extension.servicekeeper.error.SDKServiceAlreadyRegisteredException;
import com.netease.android.extension.servicekeeper.id.IServiceUniqueId;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.android.extension.servicekeeper.service.IServiceTick;
import com.netease.android.extension.servicekeeper.service.starter.StarterService;
import com.netease.android.extension.servicekeeper.service.starter.StarterServiceUniqueId;
import com.netease.android.extension.util.ELog;

public abstract class AbstractServiceStarter<ServiceUniqueId extends IServiceUniqueId, ServiceTick extends IServiceTick<ServiceUniqueId>> implements ServiceStarter<ServiceUniqueId, ServiceTick> {
    protected IServiceKeeperMaster serviceKeeperMaster;
    protected final ServiceUniqueId serviceUniqueId;

    /**
     * Set by initialize; destroy skips it when initialize never ran.
     */
    private StarterService starterService;

    /**
     * Last service returned by createService: null before creation and after destroy, and start
     * does nothing while it is null.
     */
    @Nullable
    protected ServiceTick serviceTick;

    public AbstractServiceStarter(IServiceKeeperMaster serviceKeeperMaster, ServiceUniqueId serviceUniqueId) {
        this.serviceKeeperMaster = serviceKeeperMaster;
        this.serviceUniqueId = serviceUniqueId;
    }

    /********** ServiceStarter接口 ************/
    @Override
    public void onBeforeRegisterService(ServiceTick serviceTick) {
    }

    @Override
    public void onAfterRegisterService(ServiceTick serviceTick) {
    }

    @Override
    public void onBeforeCreateService() {
    }

    @Override
    public void onAfterCreateService(ServiceTick serviceTick) {
    }

    // 创建Service
    @Override
    public final ServiceTick createService(ServiceUniqueId serviceUniqueId) {
        // Uses the id passed in, not the serviceUniqueId field.
        serviceTick = create(serviceUniqueId);
        return serviceTick;
    }

    @Override
    public final void destroy() {
        IServiceKeeperController serviceKeeperController = serviceKeeperMaster.getLocalSKC();
        // Either may be missing, for example when destroy runs before initialize; then this step
        // is skipped.
        if (serviceKeeperController != null && starterService != null) {
            serviceKeeperController.unregister(starterService);
        }

        if (serviceTick != null) {
            // Goes through the master, unlike the StarterService, which is removed from the local
            // SKC.
            serviceKeeperMaster.unregister(serviceTick);

            // Cleared so a second destroy or a later start does nothing for this tick.
            serviceTick = null;
        }

        onDestroy();
    }

    @Override
    public final void initialize() throws SDKServiceAlreadyRegisteredException {
        IServiceKeeperController serviceKeeperController = serviceKeeperMaster.getLocalSKC();
        // Without a local SKC nothing can be registered, so initialize fails with a runtime
        // exception before creating anything.
        if (serviceKeeperController == null) {
            throw new SDKRuntimeException("[" + getClass().getSimpleName() + "]local SKC is null.");
        }

        // Only the name is carried over; the service id's scope is not passed to the starter id.
        starterService = new StarterService<>(new StarterServiceUniqueId<>(serviceUniqueId.getName()), this);

        // If this throws, the grab below is not attempted.
        serviceKeeperController.register(starterService);

        // 尝试抢一次注册
        tryGrabService();
    }

    @NonNull
    protected abstract ServiceTick create(ServiceUniqueId uniqueId);

    protected void onDestroy() {
    }

    protected void onStart() {
    }

    @Override
    public final void start() {
        if (serviceTick != null) {
            onStart();
        }
    }

    // 尝试抢注册服务
    private void tryGrabService() {
        // Outcome is only logged; a miss is not an error and initialize still returns normally.
        boolean isGrab = serviceKeeperMaster.grabRegisterService(serviceUniqueId);

        if (ELog.showLog()) {
            if (isGrab) {
                ELog.i("[" + getClass().getSimpleName() + "]" + "tryGrabService, grab success.");
            } else {
                ELog.i("[" + getClass().getSimpleName() + "]" + "tryGrabService, grab miss.");
            }
        }
    }
}
