/*
 * Observable service that tells its ComposeServiceSubscribers when they are bound, unbound or
 * cancelled. Subscribe and unsubscribe go through the ObservableService base, and only when the
 * base reports success does this class call the subscriber's bind or unbind hook with itself. That
 * keeps the subscriber's bound service in step with the real subscription. On unregister, each
 * subscriber gets onCancel with a flag saying whether it shares a local SKC with this service's
 * master.
 */
package com.netease.android.extension.servicekeeper.service.observable.compose;

import androidx.annotation.NonNull;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.android.extension.servicekeeper.service.observable.IObservableService;
import com.netease.android.extension.servicekeeper.service.observable.ObservableService;
import com.netease.android.extension.servicekeeper.service.observable.ObservableServiceUniqueId;
import com.netease.android.extension.servicekeeper.service.observable.subscriber.compose.ComposeServiceSubscriber;
import com.netease.android.extension.servicekeeper.util.SKMUtil;

/**
 * 可以接受{@link ComposeServiceSubscriber} 的Service
 * <p>
 * 订阅成功后绑定Subscriber，取消订阅成功后解绑；注销时通知所有Subscriber取消。<br/>
 */
public class ComposeObservableService<Emit, Subscriber extends ComposeServiceSubscriber<Emit>>
 extends ObservableService<Emit, Subscriber> implements IObservableService<Emit, Subscriber> {
    /**
     * Master that owns this service; compared with each subscriber's owner master when cancelling.
     */
    @NonNull
    protected IServiceKeeperMaster serviceKeeperMaster;

    public ComposeObservableService(@NonNull IServiceKeeperMaster serviceKeeperMaster, @NonNull ObservableServiceUniqueId<Emit> uniqueId) {
        super(uniqueId);

        this.serviceKeeperMaster = serviceKeeperMaster;
    }

    @Override
    public void onUnregister() {
        super.onUnregister();

        // Runs after the base unregister; in ComposeServiceSubscriber, onCancel unsubscribes the
        // subscriber from this service and may subscribe it to another service under the same id.
        for (Subscriber subscriber : subscribers) {
            // True when both masters share one local SKC, in which case the subscriber does not
            // try to resubscribe.
            subscriber.onCancel(SKMUtil.isSameLocalSKC(serviceKeeperMaster, subscriber.getOwnerSKM()));
        }
    }

    @Override
    public boolean subscribe(@NonNull Subscriber subscriber) {
        boolean isSubscribeSuccess = super.subscribe(subscriber);
        // A rejected subscribe leaves the subscriber's binding as it was.
        if (isSubscribeSuccess) {
            subscriber.onBindObservableService(this);
        }

        return isSubscribeSuccess;
    }

    @Override
    public boolean unsubscribe(@NonNull Subscriber subscriber) {
        boolean isUnsubscribeSuccess = super.unsubscribe(subscriber);
        // The unbind hook only runs for a subscriber the base actually removed.
        if (isUnsubscribeSuccess) {
            subscriber.onUnbindObservableService(this);
        }

        return isUnsubscribeSuccess;
    }
}
