/*
 * Base for services that talk across processes: it adds a client binder, injected after
 * construction, to the id-and-registration base, and prepareIPCPack uses that binder to fill in
 * the sender serial on a pack's route.
 */
package com.netease.android.extension.servicekeeper.service.ipc.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.extension.servicekeeper.service.AbstractServiceTick;
import com.netease.android.extension.servicekeeper.service.ipc.client.IIPCClientBinder;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCPack;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCRoute;

abstract public class AbstractIPCService<ServiceUniqueId extends IIPCServiceUniqueId>
        extends AbstractServiceTick<ServiceUniqueId>
        implements IIPCServiceTick<ServiceUniqueId> {

    protected IIPCClientBinder ipcClientBinder;

    public AbstractIPCService(@NonNull ServiceUniqueId serviceUniqueId) {
        super(serviceUniqueId);
    }

    @Override
    public void injectIpcClientBinder(@NonNull IIPCClientBinder iipcClientBinder) {
        this.ipcClientBinder = iipcClientBinder;
    }

    /**
     * Returns false only while no binder has been injected, and a null pack counts as ready; a
     * route that already has a sender serial keeps it and is not overwritten.
     */
    protected boolean prepareIPCPack(@Nullable IPCPack p){
        if(null == ipcClientBinder) {
            return false;
        }
        if(null == p){
            return true;
        }
        IPCRoute route = p.getIpcRoute();
        if(null == route.getFromSKCSerial()){
            route.setFromSKCSerial(ipcClientBinder.getSKCSerial());
        }
        return true;
    }
}
