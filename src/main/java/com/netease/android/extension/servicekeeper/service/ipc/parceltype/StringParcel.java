/*
 * Wraps one String, possibly null, for a Parcel; writeString and readString carry the value, and a
 * null that is written is read back as null.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

public class StringParcel implements Parcelable {
    private String data;

    public StringParcel(String data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The reading constructor reads exactly one string to match this single write, since
        // nothing else is in the layout.
        dest.writeString(data);
    }

    protected StringParcel(Parcel in) {
        data = in.readString();
    }

    public static final Creator<StringParcel> CREATOR = new Creator<StringParcel>() {
        @Override
        public StringParcel createFromParcel(Parcel in) {
            return new StringParcel(in);
        }

        @Override
        public StringParcel[] newArray(int size) {
            return new StringParcel[size];
        }
    };
}
