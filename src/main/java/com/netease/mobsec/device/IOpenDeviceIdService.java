/*
 * Binder proxy for a remote open device identifier service, with two calls on the same binder:
 * getOaid (code 1) returns an identifier string and isTrackingLimited (code 2) returns a flag.
 * Each call obtains fresh request and reply parcels, writes only the interface token, and recycles
 * both afterwards, so the proxy keeps no state beyond the IBinder.
 */
package com.netease.mobsec.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOpenDeviceIdService extends IInterface {

    abstract class IOpenDeviceIdServiceStub extends Binder implements IOpenDeviceIdService {

        public static final int getOaidTransaction = 0;

        public static class IOpenDeviceIdServiceProxy implements IOpenDeviceIdService {
            public IBinder remote;

            public IOpenDeviceIdServiceProxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isTrackingLimited() throws RemoteException {
                boolean result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    // Code 2 selects the tracking-limit query, and the request carries no
                    // arguments besides the token.
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    // The flag arrives as an int, and any nonzero value, not only 1, maps to true.
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getOaid() throws RemoteException {
                String result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    remote.transact(1, data, reply, 0);
                    // If the service reported an exception, it is rethrown here and result is
                    // never assigned, so the method throws instead of returning null.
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

    boolean isTrackingLimited() throws RemoteException;

    String getOaid() throws RemoteException;
}
