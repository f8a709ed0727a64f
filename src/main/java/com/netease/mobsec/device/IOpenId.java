/*
 * Binder proxy for a remote open ID service whose single call, getOpenId, sends three strings and
 * receives one identifier string back.
 */
package com.netease.mobsec.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOpenId extends IInterface {

    abstract class IOpenIdStub extends Binder implements IOpenId {

        public static final int getOpenIdTransaction = 0;

        public static class IOpenIdProxy implements IOpenId {
            public IBinder remote;

            public IOpenIdProxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getOpenId(String packageName, String serviceName, String serviceActionName) throws RemoteException {
                String result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    // The strings go in the order package, service, action; the remote side reads
                    // them by position, so reordering these writes changes what it receives.
                    data.writeString(packageName);
                    data.writeString(serviceName);
                    data.writeString(serviceActionName);
                    // Code 1 is sent with flag 0, which blocks until the reply arrives; if the
                    // remote process has died, transact throws a RemoteException, and the finally
                    // block still recycles both parcels.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }

    String getOpenId(String packageName, String serviceName, String serviceActionName) throws RemoteException;
}
