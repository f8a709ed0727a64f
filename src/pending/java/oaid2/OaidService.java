/*
 * Binder interface through which callbacks are registered with and removed from a remote OAID
 * service. Proxy2 is the client side. Each call writes the interface token and the callback's
 * binder into a pooled Parcel and sends it over the remote IBinder with a transaction code: 3 to
 * register, 2 to unregister. It then reads any exception the remote side returned.
 */
package oaid2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OaidService extends IInterface {
    void registerCallback(OaidCallback callback) throws RemoteException;

    void unregisterCallback(OaidCallback callback) throws RemoteException;

    public static abstract class Stub extends Binder implements OaidService {
        public static final int FLAG_NONE = 0;

        public static class Proxy2 implements OaidService {
            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerCallback(OaidCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService");
                    // The callback must be an OaidCallback.Stub, since any other implementation
                    // fails the cast with ClassCastException. A null callback writes a null
                    // binder.
                    _data.writeStrongBinder(callback != null ? (OaidCallback.Stub) callback : null);
                    // Flag 0 makes this a synchronous two-way call. A false result does not stop
                    // the method, and readException still runs on the reply.
                    if (!remote.transact(3, _data, _reply, 0)) {
                        int flag = FLAG_NONE;
                    }
                    _reply.readException();
                } finally {
                    // Both Parcels go back to the pool even when the transaction throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(OaidCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService");
                    _data.writeStrongBinder(callback != null ? (OaidCallback.Stub) callback : null);
                    // Same marshalling as registration, sent with code 2.
                    if (!remote.transact(2, _data, _reply, 0)) {
                        int flag = FLAG_NONE;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
