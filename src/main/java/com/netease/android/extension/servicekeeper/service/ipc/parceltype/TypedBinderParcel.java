/*
 * Sends a binder object through a Parcel as a strong binder reference and casts it back to the
 * declared binder type when it is read.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class TypedBinderParcel<T extends IBinder> implements Parcelable {
    private T data;

    public TypedBinderParcel(T data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public T getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null binder is written as null and read back as null.
        dest.writeStrongBinder(data);
    }

    @SuppressWarnings("unchecked")
    protected TypedBinderParcel(Parcel in) {
        // The cast is unchecked; in another process readStrongBinder yields a proxy object, not
        // the sender's instance, so the cast holds only when T is a type that the proxy
        // implements.
        data = (T) in.readStrongBinder();
    }

    public static final Creator<TypedBinderParcel> CREATOR = new Creator<TypedBinderParcel>() {
        @Override
        public TypedBinderParcel createFromParcel(Parcel in) {
            return new TypedBinderParcel(in);
        }

        @Override
        public TypedBinderParcel[] newArray(int size) {
            return new TypedBinderParcel[size];
        }
    };
}
