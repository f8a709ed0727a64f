/*
 * Passes a short array through a Parcel by storing it in a Bundle under a fixed key and writing
 * that whole Bundle; getData reads the array back out of the Bundle by the same key.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class ShortArrayParcel implements Parcelable {
    private final static String KEY = "DATA_KEY";
    private Bundle bundle;

    /**
     * A null array is stored as given, so getData can return null.
     */
    public ShortArrayParcel(short[] data) {
        this.bundle = new Bundle();
        bundle.putShortArray(KEY, data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Nullable
    public short[] getData() {
        return bundle.getShortArray(KEY);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }

    protected ShortArrayParcel(Parcel in) {
        // This reads with no class loader, which is enough here because the Bundle holds only a
        // short array and no custom classes.
        bundle = in.readBundle();
    }

    public static final Creator<ShortArrayParcel> CREATOR = new Creator<ShortArrayParcel>() {
        @Override
        public ShortArrayParcel createFromParcel(Parcel in) {
            return new ShortArrayParcel(in);
        }

        @Override
        public ShortArrayParcel[] newArray(int size) {
            return new ShortArrayParcel[size];
        }
    };
}
