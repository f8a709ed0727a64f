/*
 * Subscriber that remembers which observable service it is bound to and can move to a replacement
 * after being cancelled. The service calls the bind and unbind hooks around a successful subscribe
 * or unsubscribe. onCancel, sent when the service is unregistered, unsubscribes from the bound
 * service and clears the binding. Unless that service belonged to the same local SKC, it then asks
 * the owning master for whatever service is now registered under the same id and subscribes to it.
 */
package com.netease.android.extension.servicekeeper.service.observable.subscriber.compose;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.extension.servicekeeper.id.IServiceUniqueId;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.android.extension.servicekeeper.service.IServiceTick;
import com.netease.android.extension.servicekeeper.service.observable.IObservableService;
import com.netease.android.extension.util.ELog;

/**
 * 能够重新订阅{@link IObservableService}的Subscriber
 * <p>
 * 被取消订阅后，若不在同一个本地SKC，会尝试重新订阅同一ID的新Service<br/>
 */
public abstract class ComposeServiceSubscriber<Emit> implements IComposeServiceSubscriber<Emit> {
    private static final String TAG = ComposeServiceSubscriber.class.getSimpleName();

    @NonNull
    protected IServiceKeeperMaster serviceKeeperMaster;
    /**
     * Currently bound service, or null when not subscribed; set by the bind hook and cleared by a
     * matching unbind.
     */
    @Nullable
    protected IObservableService observableService;

    public ComposeServiceSubscriber(@NonNull IServiceKeeperMaster serviceKeeperMaster) {
        this.serviceKeeperMaster = serviceKeeperMaster;
    }

    @NonNull
    @Override
    public IServiceKeeperMaster getOwnerSKM() {
        return serviceKeeperMaster;
    }

    @Override
    public void onBindObservableService(IObservableService observableService) {
        this.observableService = observableService;
    }

    @Override
    public void onUnbindObservableService(IObservableService observableService) {
        // Identity check: an unbind from a service other than the bound one is logged and ignored,
        // so a stale unbind cannot drop a newer binding.
        if (this.observableService != observableService) {
            // 防御
            ELog.e("[" + TAG + "]onUnbindObservableService, No permission to unbind.");
        } else {
            this.observableService = null;
        }
    }

    @Override
    public void onCancel(boolean isSameLocalSKC) {
        // Read into a local so the later steps keep using the same service even after unsubscribe
        // clears the field through the unbind hook.
        IObservableService observableService = this.observableService;
        if (observableService == null) {
            ELog.e("[" + TAG + "]onCancel, observableService is null.");
            return;
        }

        // Id is taken before unsubscribing so the replacement lookup uses the cancelled service's
        // id.
        IServiceUniqueId serviceUniqueId = observableService.getUniqueId();
        observableService.unsubscribe(this);
        // Clears the binding directly as well; if unsubscribe already cleared it through
        // ComposeObservableService, the field no longer matches and this call only logs.
        onUnbindObservableService(observableService);
        // Within the same local SKC no replacement is looked for.
        if (!isSameLocalSKC) {
            tryResubscribe(serviceUniqueId);
        }
    }

    private void tryResubscribe(IServiceUniqueId oldServiceUniqueId) {
        // Asks the master for the service now held under the old id; null means none is registered
        // and the subscriber stays unbound.
        IServiceTick newService = serviceKeeperMaster.obtainServiceOrNull(oldServiceUniqueId);
        if (null == newService) {
            ELog.w("[" + TAG + "]" + "onCancel, newService not found");
            return;
        }

        // A service of another kind under the same id is skipped silently; when the new service is
        // a ComposeObservableService, a successful subscribe rebinds this subscriber through its
        // bind hook.
        if (newService instanceof IObservableService) {
            if (ELog.showLog()) {
                ELog.i("[" + TAG + "]resubscribe with new Service");
            }
            ((IObservableService) newService).subscribe(this);
        }
    }
}
