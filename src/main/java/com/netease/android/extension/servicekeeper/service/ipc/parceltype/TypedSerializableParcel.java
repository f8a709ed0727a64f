/*
 * Wraps one Serializable value for a Parcel, using Java serialization through writeSerializable
 * and readSerializable, and casts the result back to T.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TypedSerializableParcel<T extends Serializable> implements Parcelable {
    private T data;

    public TypedSerializableParcel(T data) {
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
        // The value's whole object graph is serialized, so every object it reaches must itself be
        // serializable or transient, or the write fails.
        dest.writeSerializable(data);
    }

    @SuppressWarnings("unchecked")
    protected TypedSerializableParcel(Parcel in) {
        // The cast is unchecked because T is erased, so a type mismatch shows up only where the
        // caller uses the value; a null that is written comes back as null.
        data = (T) in.readSerializable();
    }

    public static final Creator<TypedSerializableParcel> CREATOR = new Creator<TypedSerializableParcel>() {
        @Override
        public TypedSerializableParcel createFromParcel(Parcel in) {
            return new TypedSerializableParcel(in);
        }

        @Override
        public TypedSerializableParcel[] newArray(int size) {
            return new TypedSerializableParcel[size];
        }
    };
}
