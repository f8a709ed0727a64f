/*
 * Carries no value across a Parcel: it writes one byte and reads one byte back, so the written and
 * read layouts stay the same size.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

public class NullParcel implements Parcelable {
    /**
     * The public constructor never sets this byte, so it stays 0 there; the Parcel constructor
     * copies whatever byte was written.
     */
    private byte nullByte;

    public NullParcel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(nullByte);
    }

    protected NullParcel(Parcel in) {
        nullByte = in.readByte();
    }

    public static final Creator<NullParcel> CREATOR = new Creator<NullParcel>() {
        @Override
        public NullParcel createFromParcel(Parcel in) {
            return new NullParcel(in);
        }

        @Override
        public NullParcel[] newArray(int size) {
            return new NullParcel[size];
        }
    };
}
