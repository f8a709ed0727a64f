/*
 * Routes each service call to the controller returned by getTargetSKC for the given id. Before
 * most lookups, lock and subscription calls, it calls grabService, which creates and registers a
 * missing service on the fly using a starter found in this master's own local controller. The root
 * controller is found by walking up parent masters. The master holds a nullable local controller
 * and parent, both set through setters. initialize and destroy only forward to the local
 * controller.
 */
package com.netease.android.extension.servicekeeper.master;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.extension.error.SDKRuntimeException;
import com.netease.android.extension.func.NFunc0R;
import com.netease.android.extension.func.NFuncB;
import com.netease.android.extension.servicekeeper.controller.IServiceKeeperController;
import com.netease.android.extension.servicekeeper.error.SDKServiceAlreadyRegisteredException;
import com.netease.android.extension.servicekeeper.error.SDKServiceNotFoundException;
import com.netease.android.extension.servicekeeper.id.IServiceUniqueId;
import com.netease.android.extension.servicekeeper.id.ServiceUniqueIdType;
import com.netease.android.extension.servicekeeper.keeper.IServiceKeeper;
import com.netease.android.extension.servicekeeper.service.IServiceTick;
import com.netease.android.extension.servicekeeper.service.ipc.error.SDKIPCServerNotConnectedException;
import com.netease.android.extension.servicekeeper.service.ipc.lock.IPCLockServiceUniqueId;
import com.netease.android.extension.servicekeeper.service.ipc.observable.IPCObservableServiceUniqueId;
import com.netease.android.extension.servicekeeper.service.ipc.observable.subscriber.IPCServiceSubscriber;
import com.netease.android.extension.servicekeeper.service.ipc.tx.SKCSerial;
import com.netease.android.extension.servicekeeper.service.observable.ObservableServiceUniqueId;
import com.netease.android.extension.servicekeeper.service.observable.subscriber.ServiceSubscriber;
import com.netease.android.extension.servicekeeper.service.proxy.ProxyServiceUniqueId;
import com.netease.android.extension.servicekeeper.service.starter.IStarterService;
import com.netease.android.extension.servicekeeper.service.starter.StarterServiceKeeper;
import com.netease.android.extension.servicekeeper.servicestarter.ServiceStarter;
import com.netease.android.extension.usage.NLazy;
import com.netease.android.extension.util.ELog;

/**
 * 内置 SKM 默认实现
 */
public abstract class AbstractServiceKeeperMaster implements IServiceKeeperMaster {

    /**
     * May be null; initialize and destroy then do nothing, getSKCSerial throws, and
     * getLocalStarter finds no starter.
     */
    @Nullable
    protected IServiceKeeperController localSKC;

    @Nullable
    protected IServiceKeeperMaster parentSKM;

    /**
     * Walks from this master up through getParentSKM until the parent is null or the master
     * itself, then returns that top master's local controller; e.g. with A→B→C and C having no
     * parent, A's root is C.getLocalSKC().
     */
    private NLazy<IServiceKeeperController> rootSKC = new NLazy<>(new NFunc0R<IServiceKeeperController>() {
        @Override public IServiceKeeperController call() {
            IServiceKeeperMaster find = AbstractServiceKeeperMaster.this;
            while (true) {
                final IServiceKeeperMaster valueParentSKM = find.getParentSKM();
                // The self-parent check lets a master that names itself as parent act as the root
                // instead of looping on itself.
                if (valueParentSKM == null || valueParentSKM == find) {
                    return find.getLocalSKC();
                }
                // NEXT
                find = valueParentSKM;
            }
        }
    });

    @Nullable
    private <Starter extends ServiceStarter> Starter getLocalStarter(@NonNull IServiceUniqueId serviceUniqueId) {
        // Starters are always taken from this master's local controller, even when the service
        // will be registered in a different target controller.
        IServiceKeeperController serviceKeeperController = localSKC;
        if (serviceKeeperController != null) {
            try {
                StarterServiceKeeper starterServiceKeeper = serviceKeeperController.getServiceKeeper(ServiceUniqueIdType.STARTER_SERVICE_UNIQUE_ID);
                // Matches the starter by id name through the string lookup, so a starter entry is
                // found for any id sharing that name regardless of id class; any exception,
                // including a failed cast, is logged and yields null.
                IStarterService starterService = (IStarterService) starterServiceKeeper.obtainServiceOrNull(serviceUniqueId.getName());
                //noinspection ConstantConditions
                if (starterService != null) {
                    return (Starter) starterService.getStarter();
                }
            } catch (Exception e) {
                ELog.e("[getLocalStarterService]error: ", e);
            }
        }
        return null;
    }

    private boolean grabService(@NonNull IServiceKeeperController serviceKeeperController, @NonNull IServiceUniqueId serviceUniqueId) {
        return grabService(serviceKeeperController, serviceUniqueId, true);
    }

    /**
     * Returns true only when this call itself created and registered the service; false when it
     * already existed, no local starter exists, another thread created it first, or registration
     * reported a duplicate.
     */
    private boolean grabService(@NonNull IServiceKeeperController serviceKeeperController, @NonNull IServiceUniqueId serviceUniqueId, boolean isAsyncStart) {
        // Unlocked first check keeps the common case, where the service already exists, free of
        // locking.
        final IServiceTick service = serviceKeeperController.obtainServiceOrNull(serviceUniqueId);
        if (service != null) {
            return false;
        }
        ServiceStarter localStarter = getLocalStarter(serviceUniqueId);
        if (localStarter == null) {
            return false;
        }
        if (ELog.showLog()) {
            ELog.w("[" + getClass().getSimpleName() + "]getEnsureTargetSKC, service not found, then create with localStarter..." + serviceUniqueId);
        }
        // Interned strings with equal content are the same object, so threads creating the same
        // service name serialize on one lock while different names do not block each other; the
        // prefix keeps this lock distinct from other interned strings equal to the bare name.
        synchronized ((SYNCHRONIZE_STRING_PREFIX_STARTER_WORKER_BY_NAME + serviceUniqueId.getName()).intern()) {
            // Rechecked under the lock because another thread may have registered the service
            // between the first check and acquiring the lock.
            final IServiceTick service2 = serviceKeeperController.obtainServiceOrNull(serviceUniqueId);
            if (service2 != null) {
                return false;
            }
            // Starter hooks run in a fixed order: before-create, create, after-create,
            // before-register, register, then start if requested.
            localStarter.onBeforeCreateService();
            IServiceTick serviceTick = localStarter.createService(serviceUniqueId);
            localStarter.onAfterCreateService(serviceTick);
            try {
                localStarter.onBeforeRegisterService(serviceTick);
                serviceKeeperController.register(serviceTick);
                // start runs only after a successful register; grabRegisterService passes false so
                // it only registers, while the other callers pass true.
                if (isAsyncStart) {
                    localStarter.start();
                }
            } catch (SDKServiceAlreadyRegisteredException sdkServiceAlreadyRegisteredException) {
                ELog.e("[" + getClass().getSimpleName() + "]getEnsureTargetSKC, register via localStarter error", sdkServiceAlreadyRegisteredException);
                return false;
            }
        }
        return true;
    }

    @Override
    public void destroy() {
        if (localSKC != null) {
            localSKC.destroy();
        }
    }

    @Override
    public @Nullable IServiceKeeperController getLocalSKC() {
        return localSKC;
    }

    @Override
    public @Nullable IServiceKeeperMaster getParentSKM() {
        return parentSKM;
    }

    @Override
    public @NonNull IServiceKeeperController getRootSKC() {
        return rootSKC.get();
    }

    @NonNull @Override public SKCSerial getSKCSerial() {
        // The serial comes only from the local controller, never from the parent or root.
        if (localSKC == null) {
            throw new SDKRuntimeException("[" + getClass().getSimpleName() + "]getSKCSerial, localSKC is null ");
        }
        return localSKC.getSKCSerial();
    }

    @NonNull @Override public <ServiceKeeper extends IServiceKeeper> ServiceKeeper getServiceKeeper(@NonNull ServiceUniqueIdType serviceUniqueIdType) {
        // Lookup by type is refused on the master; only the id-based overloads, which can pick a
        // target controller, are supported.
        throw new SDKRuntimeException("Not supported");
    }

    @NonNull @Override public <ServiceKeeper extends IServiceKeeper> ServiceKeeper getServiceKeeper(@NonNull IServiceUniqueId<ServiceKeeper> serviceUniqueId) {
        IServiceKeeperController targetController = getTargetSKC(serviceUniqueId);
        return targetController.getServiceKeeper(serviceUniqueId);
    }

    @Nullable @Override public <ServiceKeeper extends IServiceKeeper> ServiceKeeper getServiceKeeperOrNull(@NonNull ServiceUniqueIdType serviceUniqueIdType) {
        throw new SDKRuntimeException("Not supported");
    }

    @Nullable
    @Override
    public <ServiceKeeper extends IServiceKeeper> ServiceKeeper getServiceKeeperOrNull(@NonNull IServiceUniqueId<ServiceKeeper> serviceUniqueId) {
        IServiceKeeperController targetController = getTargetSKC(serviceUniqueId);
        return targetController.getServiceKeeperOrNull(serviceUniqueId);
    }

    @Override public boolean grabRegisterService(final @NonNull IServiceUniqueId serviceUniqueId) {
        IServiceKeeperController targetController = getTargetSKC(serviceUniqueId);
        // Creates and registers the service without starting it, and reports whether this call did
        // the creation.
        return grabService(targetController, serviceUniqueId, false);
    }

    @Override
    public void initialize() {
        if (localSKC != null) {
            localSKC.initialize();
        }
    }

    @Override
    public boolean isServiceExist(@NonNull IServiceUniqueId serviceUniqueId) {
        IServiceKeeperController targetController = getTargetSKC(serviceUniqueId);
        return targetController.isServiceExist(serviceUniqueId);
    }

    @NonNull @Override public <T> T obtainProxy(@NonNull ProxyServiceUniqueId<T> serviceUniqueId) throws SDKServiceNotFoundException {
        IServiceKeeperController targetController = getTargetSKC(serviceUniqueId);
        // The grab result is ignored; whether it created the service or not, the target
        // controller's own lookup then decides between returning the proxy and throwing. The
        // following proxy, service, lock and subscription methods use this same pattern.
        grabService(targetController, serviceUniqueId);
        return targetController.obtainProxy(serviceUniqueId);
    }

    @Nullable @Override public <T> T obtainProxyOrNull(@NonNull ProxyServiceUniqueId<T> serviceUniqueId) {
        IServiceKeeperController targetController = getTargetSKC(serviceUniqueId);
        grabService(targetController, serviceUniqueId);
        return targetController.obtainProxyOrNull(serviceUniqueId);
    }

    @Nullable @Override public IServiceTick obtainServiceOrNull(@NonNull IServiceUniqueId serviceUniqueId) {
        IServiceKeeperController targetController = getTargetSKC(serviceUniqueId);
        grabService(targetController, serviceUniqueId);
        return targetController.obtainServiceOrNull(serviceUniqueId);
    }

    @Override public <ServiceTick extends IServiceTick> ServiceTick register(@NonNull ServiceTick serviceTick) throws SDKServiceAlreadyRegisteredException {
        // Registration goes straight to the target controller without any starter, so a duplicate
        // id surfaces as the controller's exception.
        IServiceKeeperController targetController = getTargetSKC(serviceTick.getUniqueId());
        return targetController.register(serviceTick);
    }

    @Override public void release(@NonNull IPCLockServiceUniqueId serviceUniqueId, @NonNull String sendSerialId, @NonNull NFuncB recordCallback) throws SDKServiceNotFoundException {
        IServiceKeeperController targetController = getTargetSKC(serviceUniqueId);
        grabService(targetController, serviceUniqueId);
        targetController.release(serviceUniqueId, sendSerialId, recordCallback);
    }

    @Override public void releaseOrIgnore(@NonNull IPCLockServiceUniqueId serviceUniqueId, @NonNull String sendSerialId, @NonNull NFuncB recordCallback) {
        IServiceKeeperController targetController = getTargetSKC(serviceUniqueId);
        grabService(targetController, serviceUniqueId);
        targetController.releaseOrIgnore(serviceUniqueId, sendSerialId, recordCallback);
    }

    @Override
    public void setLocalSKC(@Nullable IServiceKeeperController skc) {
        this.localSKC = skc;
    }

    @Override
    public void setParentSKM(@Nullable IServiceKeeperMaster skm) {
        this.parentSKM = skm;
    }

    @Override public <Emit extends Parcelable> boolean subscribe(@NonNull IPCObservableServiceUniqueId<Emit> serviceUniqueId, @NonNull IPCServiceSubscriber<Emit> subscriber) throws SDKServiceNotFoundException {
        IServiceKeeperController targetController = getTargetSKC(serviceUniqueId);
        grabService(targetController, serviceUniqueId);
        return targetController.subscribe(serviceUniqueId, subscriber);
    }

    @Override
    public <Emit extends Parcelable> boolean subscribeOrFalse(@NonNull IPCObservableServiceUniqueId<Emit> serviceUniqueId, @NonNull IPCServiceSubscriber<Emit> subscriber) {
        IServiceKeeperController targetController = getTargetSKC(serviceUniqueId);
        grabService(targetController, serviceUniqueId);
        return targetController.subscribeOrFalse(serviceUniqueId, subscriber);
    }

    @Override
    public void tryLock(@NonNull IPCLockServiceUniqueId serviceUniqueId, @NonNull String sendSerialId, int timeoutMilliseconds, @NonNull NFuncB recordCallback) throws SDKServiceNotFoundException, SDKIPCServerNotConnectedException {
        IServiceKeeperController targetController = getTargetSKC(serviceUniqueId);
        grabService(targetController, serviceUniqueId);
        targetController.tryLock(serviceUniqueId, sendSerialId, timeoutMilliseconds, recordCallback);
    }

    @Override
    public void tryLockOrIgnore(@NonNull IPCLockServiceUniqueId serviceUniqueId, @NonNull String sendSerialId, int timeoutMilliseconds, @NonNull NFuncB recordCallback) {
        IServiceKeeperController targetController = getTargetSKC(serviceUniqueId);
        grabService(targetController, serviceUniqueId);
        targetController.tryLockOrIgnore(serviceUniqueId, sendSerialId, timeoutMilliseconds, recordCallback);
    }

    @Override public <ServiceTick extends IServiceTick> ServiceTick unregister(@NonNull ServiceTick serviceTick) {
        // Uses the tick's id, so any registered service with an equal id is removed, and the
        // result is cast back to the caller's type.
        return (ServiceTick) unregister(serviceTick.getUniqueId());
    }

    @Override public IServiceTick unregister(@NonNull IServiceUniqueId serviceUniqueId) {
        IServiceKeeperController targetController = getTargetSKC(serviceUniqueId);
        // No grab step here, so unregistering a service that was never created returns whatever
        // the target controller gives for an unknown id.
        return targetController.unregister(serviceUniqueId);
    }

    @Override public <Emit extends Parcelable> boolean unsubscribe(@NonNull IPCObservableServiceUniqueId<Emit> serviceUniqueId, @NonNull IPCServiceSubscriber<Emit> subscriber) throws SDKServiceNotFoundException {
        IServiceKeeperController targetController = getTargetSKC(serviceUniqueId);
        grabService(targetController, serviceUniqueId);
        return targetController.unsubscribe(serviceUniqueId, subscriber);
    }

    @Override
    public <Emit extends Parcelable> boolean unsubscribeOrFalse(@NonNull IPCObservableServiceUniqueId<Emit> serviceUniqueId, @NonNull IPCServiceSubscriber<Emit> subscriber) {
        IServiceKeeperController targetController = getTargetSKC(serviceUniqueId);
        grabService(targetController, serviceUniqueId);
        return targetController.unsubscribeOrFalse(serviceUniqueId, subscriber);
    }

    @Override
    public <Emit> boolean subscribe(@NonNull ObservableServiceUniqueId<Emit> serviceUniqueId, @NonNull ServiceSubscriber<Emit> subscriber) throws SDKServiceNotFoundException {
        IServiceKeeperController targetController = getTargetSKC(serviceUniqueId);
        grabService(targetController, serviceUniqueId);
        return targetController.subscribe(serviceUniqueId, subscriber);
    }

    @Override
    public <Emit> boolean subscribeOrFalse(@NonNull ObservableServiceUniqueId<Emit> serviceUniqueId, @NonNull ServiceSubscriber<Emit> subscriber) {
        IServiceKeeperController targetController = getTargetSKC(serviceUniqueId);
        grabService(targetController, serviceUniqueId);
        return targetController.subscribeOrFalse(serviceUniqueId, subscriber);
    }

    @Override
    public <Emit> boolean unsubscribe(@NonNull ObservableServiceUniqueId<Emit> serviceUniqueId, @NonNull ServiceSubscriber<Emit> subscriber) throws SDKServiceNotFoundException {
        IServiceKeeperController targetController = getTargetSKC(serviceUniqueId);
        grabService(targetController, serviceUniqueId);
        return targetController.unsubscribe(serviceUniqueId, subscriber);
    }

    @Override
    public <Emit> boolean unsubscribeOrFalse(@NonNull ObservableServiceUniqueId<Emit> serviceUniqueId, @NonNull ServiceSubscriber<Emit> subscriber) {
        IServiceKeeperController targetController = getTargetSKC(serviceUniqueId);
        grabService(targetController, serviceUniqueId);
        return targetController.unsubscribeOrFalse(serviceUniqueId, subscriber);
    }

    /**
     * Prefix joined with the service name to form the per-name lock string in grabService.
     */
    private static final String SYNCHRONIZE_STRING_PREFIX_STARTER_WORKER_BY_NAME = "703f53e0117edca5dda40d675c0e291e_";
}
