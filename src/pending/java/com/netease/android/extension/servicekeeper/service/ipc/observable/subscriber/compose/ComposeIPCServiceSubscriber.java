package com.netease.android.extension.servicekeeper.service.ipc.observable.subscriber.compose;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.extension.servicekeeper.id.IServiceUniqueId;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.android.extension.servicekeeper.service.IServiceTick;
import com.netease.android.extension.servicekeeper.service.ipc.observable.IIPCObservableService;
import com.netease.android.extension.util.ELog;

/**
 * Base subscriber for composed IPC observable services. When the bound service is cancelled from a
 * different service keeper, it tries to re-subscribe to the service currently registered under the
 * same unique id.
 */
public abstract class ComposeIPCServiceSubscriber<Emit> implements IComposeIPCServiceSubscriber<Emit> {

    private static final String TAG = "ComposeIPCServiceSubscriber";

    protected IServiceKeeperMaster serviceKeeperMaster;
    @Nullable
    protected IIPCObservableService observableService;

    public ComposeIPCServiceSubscriber(IServiceKeeperMaster serviceKeeperMaster) {
        this.serviceKeeperMaster = serviceKeeperMaster;
    }

    /**
     * Subscribes to the service currently registered under the given id, if there is one.
     *
     * @param uniqueId is the uniqueId of the target service.
     */
    private void tryResubscribe(IServiceUniqueId uniqueId) {
        // If nothing is registered under the id, the subscriber stays unbound. A registered
        // service that is not observable is skipped the same way.
        IServiceTick subscribedServiceNew = serviceKeeperMaster.obtainServiceOrNull(uniqueId);
        if (subscribedServiceNew == null) {
            ELog.w("[" + TAG + "]onCancel, newService not found");
            return;
        }

        if (subscribedServiceNew instanceof IIPCObservableService) {
            if (ELog.showLog()) {
                ELog.i("[" + TAG + "]resubscribe with new Service");
            }
            ((IIPCObservableService) subscribedServiceNew).subscribe(this);
        }
    }

    @NonNull
    @Override
    public IServiceKeeperMaster getOwnerSKM() {
        return serviceKeeperMaster;
    }

    @Override
    public void onBindObservableService(IIPCObservableService service) {
        observableService = service;
    }

    @Override
    public void onCancel(boolean sameLocalSKM) {
        // Read once into a local, because the unbind below clears the field.
        IIPCObservableService service = observableService;
        if (service == null) {
            ELog.e("[" + TAG + "]onCancel, observableService is null.");
            return;
        }
        // The id is taken before unsubscribing and unbinding, because tryResubscribe needs it
        // after the binding is gone.
        IServiceUniqueId uniqueId = service.getUniqueId();

        service.unsubscribe(this);
        onUnbindObservableService(service);

        // Inside the same local keeper no replacement is sought, so the subscriber simply ends up
        // unbound.
        if (!sameLocalSKM) {
            tryResubscribe(uniqueId);
        }
    }

    @Override
    public void onUnbindObservableService(IIPCObservableService service) {
        // Only the currently bound service can clear the binding. An unbind naming any other
        // service is logged and leaves the field unchanged.
        if (this.observableService == service) {
            this.observableService = null;
        } else {
            ELog.e("[" + TAG + "]onUnbindObservableService, No permission to unbind.");
        }
    }
}
