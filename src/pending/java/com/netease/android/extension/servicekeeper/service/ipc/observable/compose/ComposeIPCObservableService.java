/*
 * Keeps subscribers informed of their binding. A successful subscribe hands this service to the
 * subscriber, and a successful unsubscribe tells it to drop that binding. Unregistering cancels
 * every current subscriber, passing the result of SKMUtil.isSameLocalSKC for this service's master
 * and the subscriber's owner.
 */
package com.netease.android.extension.servicekeeper.service.ipc.observable.compose;

import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.android.extension.servicekeeper.service.ipc.observable.IIPCObservableService;
import com.netease.android.extension.servicekeeper.service.ipc.observable.IPCObservableService;
import com.netease.android.extension.servicekeeper.service.ipc.observable.IPCObservableServiceUniqueId;
import com.netease.android.extension.servicekeeper.service.ipc.observable.subscriber.compose.ComposeIPCServiceSubscriber;
import com.netease.android.extension.servicekeeper.util.SKMUtil;

/**
 * Observable IPC service that binds itself to its subscribers on subscribe, unbinds on unsubscribe,
 * and cancels all subscribers when it is unregistered.
 */
public class ComposeIPCObservableService<Emit extends Parcelable, Subscriber extends ComposeIPCServiceSubscriber<Emit>>
        extends IPCObservableService<Emit, Subscriber> implements IIPCObservableService<Emit, Subscriber> {

    /**
     * This is the master compared with each subscriber's owner when cancelling.
     */
    @NonNull
    protected IServiceKeeperMaster serviceKeeperMaster;

    public ComposeIPCObservableService(
            @NonNull IServiceKeeperMaster serviceKeeperMaster,
            @NonNull IPCObservableServiceUniqueId<Emit> uniqueId) {
        super(uniqueId);
        this.serviceKeeperMaster = serviceKeeperMaster;
    }

    @Override
    public void onUnregister() {
        super.onUnregister();
        // In ComposeIPCServiceSubscriber, onCancel unsubscribes from this service. When the flag
        // is false, it also tries to subscribe to the service now registered under the same unique
        // id.
        for (Subscriber subscriber : subscribers) {
            subscriber.onCancel(SKMUtil.isSameLocalSKC(serviceKeeperMaster, subscriber.getOwnerSKM()));
        }
    }

    @Override
    public boolean subscribe(@NonNull Subscriber subscriber) {
        boolean subscribeResult = super.subscribe(subscriber);
        // Binding only on success means that when super.subscribe returns false, the subscriber's
        // bound service stays as it was.
        if (subscribeResult) {
            subscriber.onBindObservableService(this);
        }
        return subscribeResult;
    }

    @Override
    public boolean unsubscribe(@NonNull Subscriber subscriber) {
        boolean unsubscribeResult = super.unsubscribe(subscriber);
        // The unbind runs only when super.unsubscribe reports removal, so a subscriber that was
        // never added keeps its current binding.
        if (unsubscribeResult) {
            subscriber.onUnbindObservableService(this);
        }
        return unsubscribeResult;
    }

}
