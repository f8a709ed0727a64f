/*
 * Binder proxy for a remote device-ID service: IDeviceIdServiceProxy wraps an IBinder, and
 * getDeviceId performs one synchronous transaction and returns the string from the reply.
 */
package com.netease.mobsec.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceIdService extends IInterface {

    abstract class IDeviceIdServiceStub extends Binder implements IDeviceIdService {

        public static final int getDeviceIdTransaction = 0;

        public static class IDeviceIdServiceProxy implements IDeviceIdService {
            public IBinder remote;

            public IDeviceIdServiceProxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getDeviceId() throws RemoteException {
                String result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
                    // Flag 0 makes the call synchronous, so the reply parcel is already filled
                    // when transact returns.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    result =reply.readString();
                } finally {
                    // Recycling in finally returns both pooled parcels even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }

    String getDeviceId() throws RemoteException;
}
