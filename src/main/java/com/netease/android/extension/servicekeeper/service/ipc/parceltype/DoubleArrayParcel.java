/*
 * Wraps a double array as a Parcelable by keeping it in a private Bundle under KEY. writeToParcel
 * writes the Bundle, and CREATOR rebuilds the instance from it through the Parcel constructor.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class DoubleArrayParcel implements Parcelable {

    public static final Creator<DoubleArrayParcel> CREATOR = new Creator<DoubleArrayParcel>() {
        @Override
        public DoubleArrayParcel createFromParcel(Parcel source) {
            return new DoubleArrayParcel(source);
        }

        @Override
        public DoubleArrayParcel[] newArray(int size) {
            return new DoubleArrayParcel[size];
        }
    };
    private static final String KEY = "DATA_KEY";
    private Bundle bundle = new Bundle();

    public DoubleArrayParcel(double[] data) {
        bundle.putDoubleArray(KEY, data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null when the stored array was null or the Bundle holds no double array under KEY.
     */
    @Nullable
    public double[] getData() {
        return bundle.getDoubleArray(KEY);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }

    /**
     * Uses the Bundle read from the parcel, which replaces the default empty one.
     */
    protected DoubleArrayParcel(Parcel in) {
        this.bundle = in.readBundle();
    }
}
