/*
 * Unique id for an observable service: a key tied to IObservableServiceKeeper, built from an
 * optional name and scope handed to AbstractServiceUniqueId, and tagged with the
 * observable-service id type.
 */
package com.netease.android.extension.servicekeeper.service.observable;

import androidx.annotation.NonNull;

import com.netease.android.extension.servicekeeper.id.AbstractServiceUniqueId;
import com.netease.android.extension.servicekeeper.id.ServiceUniqueIdScope;
import com.netease.android.extension.servicekeeper.id.ServiceUniqueIdType;

public class ObservableServiceUniqueId<Emit> extends AbstractServiceUniqueId<IObservableServiceKeeper> {

    public ObservableServiceUniqueId() {
    }

    public ObservableServiceUniqueId(@NonNull String name) {
        super(name);
    }

    public ObservableServiceUniqueId(@NonNull String name, ServiceUniqueIdScope scope) {
        super(name, scope);
    }

    @Override
    public ServiceUniqueIdType getUniqueIdType() {
        // The value is fixed for the class, so every instance reports the observable kind whatever
        // its name or scope.
        return ServiceUniqueIdType.OBSERVABLE_SERVICE_UNIQUE_ID;
    }
}
