/*
 * Unique id for a proxy service: a key tied to IProxyServiceKeeper, made from an optional name and
 * scope passed to AbstractServiceUniqueId and tagged with the proxy-service id type.
 */
package com.netease.android.extension.servicekeeper.service.proxy;

import androidx.annotation.NonNull;

import com.netease.android.extension.servicekeeper.id.AbstractServiceUniqueId;
import com.netease.android.extension.servicekeeper.id.ServiceUniqueIdScope;
import com.netease.android.extension.servicekeeper.id.ServiceUniqueIdType;

public class ProxyServiceUniqueId<ProxyType> extends AbstractServiceUniqueId<IProxyServiceKeeper> {

    public ProxyServiceUniqueId() {
    }

    public ProxyServiceUniqueId(@NonNull String name) {
        super(name);
    }

    public ProxyServiceUniqueId(@NonNull String name, ServiceUniqueIdScope scope) {
        super(name, scope);
    }

    @Override
    public ServiceUniqueIdType getUniqueIdType() {
        // Constant for the class, so each instance reports the proxy kind regardless of name or
        // scope.
        return ServiceUniqueIdType.PROXY_SERVICE_UNIQUE_ID;
    }
}
