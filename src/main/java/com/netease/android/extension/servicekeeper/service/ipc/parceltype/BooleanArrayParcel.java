/*
 * Wraps a boolean array as a Parcelable: the constructor puts it into a private Bundle,
 * writeToParcel writes that Bundle, and CREATOR rebuilds an instance by reading that Bundle back.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class BooleanArrayParcel implements Parcelable {

    public static final Creator<BooleanArrayParcel> CREATOR = new Creator<BooleanArrayParcel>() {
        @Override
        public BooleanArrayParcel createFromParcel(Parcel source) {
            return new BooleanArrayParcel(source);
        }

        @Override
        public BooleanArrayParcel[] newArray(int size) {
            return new BooleanArrayParcel[size];
        }
    };
    private static final String KEY = "DATA_KEY";
    private Bundle bundle = new Bundle();

    public BooleanArrayParcel(boolean[] data) {
        bundle.putBooleanArray(KEY, data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns null when the stored array was null or the Bundle holds nothing under KEY.
     */
    @Nullable
    public boolean[] getData() {
        return bundle.getBooleanArray(KEY);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }

    /**
     * Reading side: replaces the empty default Bundle with the one that writeToParcel wrote.
     */
    protected BooleanArrayParcel(Parcel in) {
        this.bundle = in.readBundle();
    }
}
