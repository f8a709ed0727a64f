/*
 * Wraps an int array as a Parcelable: it is kept in a private Bundle under KEY, writeToParcel
 * writes the Bundle, and CREATOR restores it with the Parcel constructor.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class IntArrayParcel implements Parcelable {

    public static final Creator<IntArrayParcel> CREATOR = new Creator<IntArrayParcel>() {
        @Override
        public IntArrayParcel createFromParcel(Parcel source) {
            return new IntArrayParcel(source);
        }

        @Override
        public IntArrayParcel[] newArray(int size) {
            return new IntArrayParcel[size];
        }
    };
    private static final String KEY = "DATA_KEY";
    private Bundle bundle = new Bundle();

    public IntArrayParcel(int[] data) {
        bundle.putIntArray(KEY, data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null when the stored array was null or the Bundle has no int array under KEY.
     */
    @Nullable
    public int[] getData() {
        return bundle.getIntArray(KEY);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }

    /**
     * Replaces the empty default Bundle with the one read from the parcel.
     */
    protected IntArrayParcel(Parcel in) {
        this.bundle = in.readBundle();
    }
}
