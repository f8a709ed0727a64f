/*
 * Wraps a URS callback so that a successful LoginResult is also sent to the observable
 * login-result service before the wrapped callback runs. The service keeper is held through a weak
 * reference, so this wrapper does not keep it alive.
 */
package com.netease.urs;

import androidx.annotation.NonNull;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.android.extension.servicekeeper.service.IServiceTick;
import com.netease.android.extension.servicekeeper.service.observable.IObservableService;
import com.netease.urs.export.URSCallback;
import com.netease.urs.model.LoginResult;

import java.lang.ref.WeakReference;

public class ObservableLoginCallback<T> extends CallbackResultAdapter<T> {
    private final WeakReference<IServiceKeeperMaster> masterRef;

    public ObservableLoginCallback(IServiceKeeperMaster master, URSCallback<T> callback, @NonNull Class<T> clazz) {
        super(callback, clazz);
        this.masterRef = new WeakReference<>(master);
    }

    @Override
    public void onSuccess(int code, T result) {
        IServiceKeeperMaster master = masterRef.get();
        // Once the master is collected, nothing is broadcast and only the wrapped callback
        // runs.
        if (master == null) {
            super.onSuccess(code, result);
            return;
        }
        // Only LoginResult instances are sent, and only when the obtained service is observable.
        // In every case the wrapped callback still runs afterwards.
        if (result instanceof LoginResult) {
            IServiceTick lrs = master.obtainServiceOrNull(ServiceIds.loginResultId);
            if (lrs instanceof IObservableService) {
                ((IObservableService) lrs).send(result);
            }
        }

        super.onSuccess(code, result);
    }
}
