/*
 * Client-side binder proxy for a remote service that returns a device identifier string. A caller
 * wraps a bound IBinder in IDeviceIdInterfaceProxy and calls getDeviceIdentifier, which sends a
 * request holding only the interface token and reads one string back.
 */
package com.netease.mobsec.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceIdInterface extends IInterface {

    abstract class IDeviceIdInterfaceStub extends Binder implements IDeviceIdInterface {

        public static final int getDeviceIdentifierTransaction = 0;

        public static class IDeviceIdInterfaceProxy implements IDeviceIdInterface {
            public IBinder remote;

            public IDeviceIdInterfaceProxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getDeviceIdentifier() throws RemoteException {
                String result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    // The remote side checks this token before dispatching transaction code 1, and
                    // a mismatch makes the call fail.
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    remote.transact(1, data, reply, 0);
                    // Rethrows any exception the service wrote into the reply, before the string
                    // is read.
                    reply.readException();
                    result =reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }

    String getDeviceIdentifier() throws RemoteException;
}
