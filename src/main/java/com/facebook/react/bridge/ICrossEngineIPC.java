/*
 * Binder interface with one one-way call, invoke, which carries strings, an optional file
 * descriptor and three ints. Proxy, on the client side, writes the arguments into a Parcel and
 * transacts. Stub, on the service side, reads them back in the same order in onTransact and calls
 * its own invoke. asInterface picks between the two, and Default is a no-op implementation.
 */
package com.facebook.react.bridge;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public interface ICrossEngineIPC extends IInterface {
  /**
   * Interface token that Proxy writes and onTransact checks; both sides must use the same string.
   */
  String DESCRIPTOR = "com.facebook.react.bridge.ICrossEngineIPC";

  void invoke(
      String uri,
      String pack,
      ParcelFileDescriptor fd,
      int size,
      int written,
      int beginOffset,
      String key,
      String process)
      throws RemoteException;

  abstract class Stub extends Binder implements ICrossEngineIPC {
    static final int TRANSACTION_invoke = (Binder.FIRST_CALL_TRANSACTION + 0);

    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * A same-process binder answers queryLocalInterface with the Stub itself, so calls skip
     * marshalling; a remote binder is wrapped in a Proxy. A null binder gives null.
     */
    public static ICrossEngineIPC asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      } else {
        IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
        if (iface != null && iface instanceof ICrossEngineIPC) {
          return (ICrossEngineIPC) iface;
        } else {
          return new ICrossEngineIPC.Stub.Proxy(obj);
        }
      }
    }

    public static ICrossEngineIPC getDefaultImpl() {
      return ICrossEngineIPC.Stub.Proxy.sDefaultImpl;
    }

    /**
     * Fallback that Proxy uses when transact returns false. It can be set once: a null impl is
     * refused with false, and a second set throws.
     */
    public static boolean setDefaultImpl(ICrossEngineIPC impl) {
      if (ICrossEngineIPC.Stub.Proxy.sDefaultImpl == null) {
        if (impl != null) {
          ICrossEngineIPC.Stub.Proxy.sDefaultImpl = impl;
          return true;
        }
        return false;
      }
      throw new IllegalStateException("setDefaultImpl() called twice");
    }

    public IBinder asBinder() {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      switch (code) {
        // Answers the standard descriptor query with DESCRIPTOR.
        case INTERFACE_TRANSACTION:
          reply.writeString(DESCRIPTOR);
          break;
        case TRANSACTION_invoke:
          // Fields are read in exactly the order Proxy.invoke writes them; changing one side
          // without the other shifts every later value.
          data.enforceInterface(DESCRIPTOR);
          String contentUri = data.readString();
          String params = data.readString();
          ParcelFileDescriptor shared_memory_fd;
          // A leading int says whether a ParcelFileDescriptor follows: nonzero means present, 0
          // means null.
          if (data.readInt() != 0) {
            shared_memory_fd = ParcelFileDescriptor.CREATOR.createFromParcel(data);
          } else {
            shared_memory_fd = null;
          }
          int length = data.readInt();
          int writen = data.readInt();
          int offset = data.readInt();
          String key = data.readString();
          String process = data.readString();
          this.invoke(contentUri, params, shared_memory_fd, length, writen, offset, key, process);
          break;
        default:
          return super.onTransact(code, data, reply, flags);
      }
      return true;
    }

    private static class Proxy implements ICrossEngineIPC {
      public static ICrossEngineIPC sDefaultImpl;
      private IBinder mRemote;

      Proxy(IBinder remote) {
        this.mRemote = remote;
      }

      public IBinder asBinder() {
        return this.mRemote;
      }

      public String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }

      public void invoke(
          String contentUri,
          String params,
          ParcelFileDescriptor fd,
          int length,
          int written,
          int offset,
          String key,
          String process)
          throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(contentUri);
          data.writeString(params);
          if (fd != null) {
            data.writeInt(1);
            fd.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }

          data.writeInt(length);
          data.writeInt(written);
          data.writeInt(offset);
          data.writeString(key);
          data.writeString(process);
          // Flag 1 is FLAG_ONEWAY, so transact does not wait for the service and no reply Parcel
          // is passed.
          boolean st = this.mRemote.transact(TRANSACTION_invoke, data, null, 1);
          if (!st && ICrossEngineIPC.Stub.getDefaultImpl() != null) {
            ICrossEngineIPC.Stub.getDefaultImpl()
                .invoke(contentUri, params, fd, length, written, offset, key, process);
          }
        } finally {
          // The Parcel goes back to the pool even if marshalling throws.
          data.recycle();
        }
      }
    }
  }

  /**
   * No-op implementation whose asBinder returns null.
   */
  class Default implements ICrossEngineIPC {
    @Override
    public void invoke(
        String contentUri,
        String params,
        ParcelFileDescriptor fd,
        int length,
        int written,
        int offset,
        String key,
        String process)
        throws RemoteException {
    }

    @Override
    public IBinder asBinder() {
      return null;
    }
  }
}
