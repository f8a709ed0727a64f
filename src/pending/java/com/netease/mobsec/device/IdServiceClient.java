/*
 * Binder client, used directly rather than through a stub, that asks a remote service for an
 * identifier string (code 1) or sends an on/off flag and reads back a boolean answer (code 2).
 */
package com.netease.mobsec.device;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class IdServiceClient implements IInterface {

    public final IBinder remote;

    public IdServiceClient(IBinder binder) {
        remote = binder;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public String getIdentifier() throws RemoteException {
        String result;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            // The interface token comes from TextDecoder.decodeTextM and is decoded again on each
            // call.
            data.writeInterfaceToken(TextDecoder.decodeTextM(new char[]{}, ""));
            remote.transact(1, data, reply, 0);
            reply.readException();
            result = reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    public boolean setTrackingLimited(boolean enabled) throws RemoteException {
        boolean result;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken(TextDecoder.decodeTextM(new char[]{}, ""));
            // The boolean travels as the int 1 or 0, and the int in the reply is mapped back to
            // true when it is nonzero.
            data.writeInt(enabled ? 1 : 0);
            remote.transact(2, data, reply, 0);
            reply.readException();
            result = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }
}
