/*
 * Wraps a long array as a Parcelable by storing it in a private Bundle under KEY. writeToParcel
 * writes the Bundle, and CREATOR reads it back through the Parcel constructor.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class LongArrayParcel implements Parcelable {

    public static final Creator<LongArrayParcel> CREATOR = new Creator<LongArrayParcel>() {
        @Override
        public LongArrayParcel createFromParcel(Parcel source) {
            return new LongArrayParcel(source);
        }

        @Override
        public LongArrayParcel[] newArray(int size) {
            return new LongArrayParcel[size];
        }
    };
    private static final String KEY = "DATA_KEY";
    private Bundle bundle = new Bundle();

    public LongArrayParcel(long[] data) {
        bundle.putLongArray(KEY, data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null when the stored array was null or when no long array sits under KEY.
     */
    @Nullable
    public long[] getData() {
        return bundle.getLongArray(KEY);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }

    /**
     * Uses the Bundle read from the parcel instead of the default empty one.
     */
    protected LongArrayParcel(Parcel in) {
        this.bundle = in.readBundle();
    }
}
