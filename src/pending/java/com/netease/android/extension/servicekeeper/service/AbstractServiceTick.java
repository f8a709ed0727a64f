/*
 * Base for services identified by a unique id: it holds a non-null id set once in the constructor,
 * bases equality and hash code on that id, and keeps a registered flag that onRegister sets and
 * onUnregister clears.
 */
package com.netease.android.extension.servicekeeper.service;

import androidx.annotation.NonNull;

import com.netease.android.extension.ext.ObjectExt;
import com.netease.android.extension.servicekeeper.id.IServiceUniqueId;

abstract public class AbstractServiceTick<ServiceUniqueId extends IServiceUniqueId> implements IServiceTick<ServiceUniqueId> {

    private boolean registered;
    protected ServiceUniqueId serviceUniqueId;

    public AbstractServiceTick(@NonNull ServiceUniqueId serviceUniqueId){
        ObjectExt.requireNonNull(serviceUniqueId);
        this.serviceUniqueId = serviceUniqueId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because exact runtime classes are compared, two different subclasses that share one id
        // are never equal.
        if (o == null || getClass() != o.getClass()) return false;

        AbstractServiceTick<?> that = (AbstractServiceTick<?>) o;
        return serviceUniqueId.equals(that.serviceUniqueId);
    }

    @NonNull
    @Override
    public ServiceUniqueId getUniqueId() {
        return serviceUniqueId;
    }

    @Override
    public int hashCode() {
        return ObjectExt.hash(serviceUniqueId);
    }

    @Override
    public boolean isRegistered(){
        return registered;
    }

    @Override
    public void onRegister() {
        this.registered = true;
    }

    @Override
    public void onUnregister() {
        this.registered = false;
    }
}
