/*
 * Base class for HTTP interceptors that need the service master but must not keep it alive. It
 * holds only a weak reference, and getMaster throws once the master has been collected.
 */
package com.netease.urs;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.err.URSException;

import java.lang.ref.WeakReference;

public abstract class MasterHolder implements HttpInterceptor{

    private final WeakReference<IServiceKeeperMaster> masterRef;

    public MasterHolder(IServiceKeeperMaster master){
        this.masterRef = new WeakReference<IServiceKeeperMaster>(master);
    }


    public IServiceKeeperMaster getMaster() throws URSException{
       IServiceKeeperMaster master =  masterRef.get();
       if(master == null){
           // Error 669011 carries the subclass's simple name, such as DeviceInfoInterceptor, which
           // identifies the interceptor that lost its master.
           throw URSException.create(669011, getClass().getSimpleName());
       }else{
           return master;
       }
    }
}
