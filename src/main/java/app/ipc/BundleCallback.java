/*
 * Defines a one-method Binder interface for sending a Bundle across processes. Stub.asInterface
 * returns the local object when the binder lives in this process; otherwise it wraps the binder in
 * Proxy, which marshals the Bundle into a Parcel and transacts it. Both sides must agree on the
 * descriptor string and on transaction code 1.
 */
package app.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface BundleCallback extends IInterface {
    void send(Bundle data) throws RemoteException;

    public static abstract class Stub extends Binder implements BundleCallback {
        public static BundleCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface query = binder.queryLocalInterface("k3.a");
            // A null or foreign-typed local result means the binder is remote.
            if (query == null || !(query instanceof BundleCallback)) {
                return new Proxy(binder);
            }
            return (BundleCallback) query;
        }

        public static BundleCallback getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        private static class Proxy implements BundleCallback {
            public static BundleCallback defaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void send(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("k3.a");
                    // The leading int flags whether a Bundle follows, so the receiver can rebuild
                    // a null Bundle as null.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean result = mRemote.transact(1, data, reply, 0);
                    // When transact reports failure and a default implementation has been stored,
                    // the call is handed to it instead and no reply is read.
                    if (!result && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().send(bundle);
                        return;
                    }
                    // Rethrows any exception the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    // Both parcels come from the Parcel pool, so they are returned on every path,
                    // including exceptions.
                    data.recycle();
                }
            }
        }
    }
}
