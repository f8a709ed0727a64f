/*
 * Unique id for a starter service: a key tied to IStarterServiceKeeper and typed by a
 * ServiceStarter, made from an optional name and scope and tagged with the starter-service id
 * type.
 */
package com.netease.android.extension.servicekeeper.service.starter;

import androidx.annotation.NonNull;

import com.netease.android.extension.servicekeeper.id.AbstractServiceUniqueId;
import com.netease.android.extension.servicekeeper.id.ServiceUniqueIdScope;
import com.netease.android.extension.servicekeeper.id.ServiceUniqueIdType;
import com.netease.android.extension.servicekeeper.servicestarter.ServiceStarter;

/**
 * AbstractServiceStarter builds one of these from the real service id's name alone.
 */
public class StarterServiceUniqueId<Starter extends ServiceStarter> extends AbstractServiceUniqueId<IStarterServiceKeeper> {

    public StarterServiceUniqueId() {
    }

    public StarterServiceUniqueId(@NonNull String name) {
        super(name);
    }

    public StarterServiceUniqueId(@NonNull String name, ServiceUniqueIdScope scope) {
        super(name, scope);
    }

    @Override
    public ServiceUniqueIdType getUniqueIdType() {
        // Constant for the class, so each instance reports the starter kind.
        return ServiceUniqueIdType.STARTER_SERVICE_UNIQUE_ID;
    }
}
