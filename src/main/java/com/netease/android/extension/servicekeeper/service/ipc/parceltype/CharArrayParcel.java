/*
 * Wraps a char array as a Parcelable: the array lives in a private Bundle under KEY, writeToParcel
 * writes that Bundle, and CREATOR restores it with the Parcel constructor.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class CharArrayParcel implements Parcelable {

    public static final Creator<CharArrayParcel> CREATOR = new Creator<CharArrayParcel>() {
        @Override
        public CharArrayParcel createFromParcel(Parcel source) {
            return new CharArrayParcel(source);
        }

        @Override
        public CharArrayParcel[] newArray(int size) {
            return new CharArrayParcel[size];
        }
    };
    private static final String KEY = "DATA_KEY";
    private Bundle bundle = new Bundle();

    public CharArrayParcel(char[] data) {
        bundle.putCharArray(KEY, data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null if the stored array was null or if no char array sits under KEY.
     */
    @Nullable
    public char[] getData() {
        return bundle.getCharArray(KEY);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }

    /**
     * Takes over the Bundle read from the parcel in place of the empty one built at field
     * initialisation.
     */
    protected CharArrayParcel(Parcel in) {
        this.bundle = in.readBundle();
    }
}
