/*
 * Wraps a byte array as a Parcelable by storing it in a private Bundle under KEY. writeToParcel
 * writes the whole Bundle, and CREATOR reads it back through the Parcel constructor.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class ByteArrayParcel implements Parcelable {

    public static final Creator<ByteArrayParcel> CREATOR = new Creator<ByteArrayParcel>() {
        @Override
        public ByteArrayParcel createFromParcel(Parcel source) {
            return new ByteArrayParcel(source);
        }

        @Override
        public ByteArrayParcel[] newArray(int size) {
            return new ByteArrayParcel[size];
        }
    };
    private static final String KEY = "DATA_KEY";
    private Bundle bundle = new Bundle();

    public ByteArrayParcel(byte[] data) {
        bundle.putByteArray(KEY, data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Yields null if a null array was stored or if the Bundle has no byte array under KEY.
     */
    @Nullable
    public byte[] getData() {
        return bundle.getByteArray(KEY);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }

    /**
     * Swaps in the Bundle read from the parcel, so getData sees the sender's array.
     */
    protected ByteArrayParcel(Parcel in) {
        this.bundle = in.readBundle();
    }
}
