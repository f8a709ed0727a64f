/*
 * Keeps registered services in a concurrent map keyed by each service's unique id and supports
 * registering, looking up and removing them. Lookups by id go through getServiceOrNullInternal,
 * which subclasses may override. Lookups by name scan the map instead. Register and unregister
 * call the service's onRegister or onUnregister callback. The injected controller is stored for
 * subclasses, and initialize is an empty hook.
 */
package com.netease.android.extension.servicekeeper.keeper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.extension.ext.ObjectExt;
import com.netease.android.extension.servicekeeper.controller.IServiceKeeperController;
import com.netease.android.extension.servicekeeper.error.SDKServiceAlreadyRegisteredException;
import com.netease.android.extension.servicekeeper.error.SDKServiceNotFoundException;
import com.netease.android.extension.servicekeeper.id.IServiceUniqueId;
import com.netease.android.extension.servicekeeper.service.IServiceTick;
import com.netease.android.extension.util.ELog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * {@link IServiceKeeper}基本封装
 */
public abstract class AbstractServiceKeeper<
        ServiceUniqueId extends IServiceUniqueId,
        ServiceTick extends IServiceTick
        >
        implements IServiceKeeper<ServiceUniqueId, ServiceTick> {

    /**
     * 保活器控制者
     */
    protected IServiceKeeperController serviceKeeperController;

    /**
     * Keys come from serviceTick.getUniqueId(), so equality of those ids decides duplicates;
     * ConcurrentHashMap makes putIfAbsent and remove atomic and rejects null keys and values.
     */
    protected ConcurrentHashMap<ServiceUniqueId, ServiceTick> services = new ConcurrentHashMap<>();

    /**
     * Clears every entry without calling onUnregister on the removed services.
     */
    @Override public void destroy() {
        services.clear();
    }

    /**
     * Final, so callers of the by-id lookup always reach the overridable internal hook rather than
     * a subclass replacement of this method.
     */
    @Nullable protected final ServiceTick getServiceOrNull(ServiceUniqueId serviceUniqueId) {
        return getServiceOrNullInternal(serviceUniqueId);
    }

    @Nullable protected ServiceTick getServiceOrNullInternal(ServiceUniqueId serviceUniqueId) {
        return this.services.get(serviceUniqueId);
    }

    @NonNull
    protected final ServiceTick getServiceOrThrow(ServiceUniqueId serviceUniqueId, String action) throws SDKServiceNotFoundException {
        // Uses the same overridable hook as getServiceOrNull, so a subclass changes both the
        // null-returning and the throwing lookup at once; the message carries the class simple
        // name and the action, e.g. "[X]obtainService error: ...".
        ServiceTick serviceOrNull = getServiceOrNullInternal(serviceUniqueId);
        if (serviceOrNull == null) {
            throw new SDKServiceNotFoundException("[" + getClass().getSimpleName() + "]" + action + " error: can not found serviceTick uniqueId " + serviceUniqueId + "!");
        }
        return serviceOrNull;
    }

    @Override public void initialize() {
    }

    @Override
    public void injectServiceKeeperController(@NonNull IServiceKeeperController serviceKeeperController) {
        this.serviceKeeperController = serviceKeeperController;
    }

    @Override public ServiceTick obtainService(@NonNull ServiceUniqueId serviceUniqueId) throws SDKServiceNotFoundException {
        return getServiceOrThrow(serviceUniqueId, "obtainService");
    }

    @Nullable @Override public ServiceTick obtainServiceOrNull(@NonNull ServiceUniqueId serviceUniqueId) {
        return getServiceOrNull(serviceUniqueId);
    }

    @Override
    public ServiceTick register(@NonNull ServiceTick serviceTick) throws SDKServiceAlreadyRegisteredException {
        ServiceUniqueId uniqueId = (ServiceUniqueId) serviceTick.getUniqueId();
        // putIfAbsent is atomic, so if two threads register the same id exactly one succeeds; the
        // loser gets the exception, the existing entry is kept, and the loser's onRegister is
        // never called.
        if (services.putIfAbsent(uniqueId, serviceTick) != null) {
            final Class<? extends AbstractServiceKeeper> clazz = getClass();
            throw new SDKServiceAlreadyRegisteredException("[" + clazz.getSimpleName() + "]Error: Duplicate services uniqueId named " + uniqueId + " to register !");
        }
        if (ELog.showLog()) {
            ELog.i("[" + getClass().getSimpleName() + "]---> register, service uniqueId: " + uniqueId + ", service: " + serviceTick.getClass().getSimpleName());
        }
        // onRegister runs only after the tick is already in the map, so the service can be looked
        // up from inside its own callback.
        serviceTick.onRegister();
        return serviceTick;
    }

    @Override public ServiceTick unregister(@NonNull ServiceTick serviceTick) {
        return unregister((ServiceUniqueId) serviceTick.getUniqueId());
    }

    @Nullable protected ServiceTick getServiceOrNull(@NonNull String serviceUniqueIdName) {
        // Linear scan over all entries that bypasses getServiceOrNullInternal and matches on
        // getName only; if several keys share a name, whichever entry the iteration reaches first
        // is returned.
        for (Map.Entry<ServiceUniqueId, ServiceTick> serviceTickEntry : services.entrySet()) {
            ServiceUniqueId tempServiceUniqueId = serviceTickEntry.getKey();
            if (ObjectExt.isEquals(tempServiceUniqueId.getName(), serviceUniqueIdName)) {
                return serviceTickEntry.getValue();
            }
        }
        return null;
    }

    @Nullable @Override public ServiceTick obtainServiceOrNull(@NonNull String serviceUniqueIdName) {
        return getServiceOrNull(serviceUniqueIdName);
    }

    @Override public ServiceTick unregister(@NonNull ServiceUniqueId serviceUniqueId) {
        // remove returns null for an unknown id, in which case no callback or log happens and null
        // is returned to the caller.
        ServiceTick serviceTick = services.remove(serviceUniqueId);
        if (serviceTick != null) {
            serviceTick.onUnregister();
            if (ELog.showLog()) {
                ELog.i("[ServiceKeeper]---> unregister, service uniqueId: " + serviceUniqueId + ", service: " + serviceTick.getClass().getSimpleName());
            }
        }
        return serviceTick;
    }

    @NonNull
    protected ServiceTick getServiceOrThrow(@NonNull String serviceUniqueIdName, String action) throws SDKServiceNotFoundException {
        ServiceTick serviceOrNull = getServiceOrNull(serviceUniqueIdName);
        if (serviceOrNull == null) {
            throw new SDKServiceNotFoundException("[" + getClass().getSimpleName() + "]" + action + " error: can not found serviceTick uniqueIdName " + serviceUniqueIdName + "!");
        }
        return serviceOrNull;
    }
}
