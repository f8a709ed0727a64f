/*
 * Wraps a float array as a Parcelable: a private Bundle holds it under KEY, writeToParcel writes
 * that Bundle, and CREATOR reads it back through the Parcel constructor.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class FloatArrayParcel implements Parcelable {

    public static final Creator<FloatArrayParcel> CREATOR = new Creator<FloatArrayParcel>() {
        @Override
        public FloatArrayParcel createFromParcel(Parcel source) {
            return new FloatArrayParcel(source);
        }

        @Override
        public FloatArrayParcel[] newArray(int size) {
            return new FloatArrayParcel[size];
        }
    };
    private static final String KEY = "DATA_KEY";
    private Bundle bundle = new Bundle();

    public FloatArrayParcel(float[] data) {
        bundle.putFloatArray(KEY, data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gives null if a null array was stored or if nothing of float array type sits under KEY.
     */
    @Nullable
    public float[] getData() {
        return bundle.getFloatArray(KEY);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }

    /**
     * Adopts the Bundle read from the parcel in place of the default empty one.
     */
    protected FloatArrayParcel(Parcel in) {
        this.bundle = in.readBundle();
    }
}
