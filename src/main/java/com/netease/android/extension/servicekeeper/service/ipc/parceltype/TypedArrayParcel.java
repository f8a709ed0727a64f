/*
 * Carries an array of Parcelable items through a Parcel inside a Bundle under a fixed key; the
 * Bundle is the whole written payload, and getData casts the stored array back to T[].
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.netease.android.extension.util.ELog;

public class TypedArrayParcel<T extends Parcelable> implements Parcelable {
    private final static String KEY = "DATA_KEY";
    private Bundle bundle;

    public TypedArrayParcel(T[] data) {
        this.bundle = new Bundle();
        bundle.putParcelableArray(KEY, data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public T[] getData() {
        try {
            // The cast is unchecked because T is erased, so a mismatch between the stored elements
            // and T shows up where the caller uses the result; a ClassCastException raised inside
            // this call is logged and turned into null.
            return (T[]) bundle.getParcelableArray(KEY);
        } catch (ClassCastException e) {
            ELog.e("[TypedArrayParcel]getData error: ", e);
            return null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }

    protected TypedArrayParcel(Parcel in) {
        // The class loader given here is what the Bundle uses to rebuild the item classes when
        // getData reads the array, so those classes must be visible to it.
        bundle = in.readBundle(TypedArrayParcel.class.getClassLoader());
    }

    public static final Creator<TypedArrayParcel> CREATOR = new Creator<TypedArrayParcel>() {
        @Override
        public TypedArrayParcel createFromParcel(Parcel in) {
            return new TypedArrayParcel(in);
        }

        @Override
        public TypedArrayParcel[] newArray(int size) {
            return new TypedArrayParcel[size];
        }
    };
}
