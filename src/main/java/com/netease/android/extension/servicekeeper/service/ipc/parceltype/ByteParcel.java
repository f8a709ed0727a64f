/*
 * Carries a nullable Byte as a Parcelable: writeToParcel writes a presence flag and, only for a
 * non-null value, the value byte; the Parcel constructor used by CREATOR reads them in that order.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

public class ByteParcel implements Parcelable {

    public static final Creator<ByteParcel> CREATOR = new Creator<ByteParcel>() {
        @Override
        public ByteParcel createFromParcel(Parcel source) {
            return new ByteParcel(source);
        }

        @Override
        public ByteParcel[] newArray(int size) {
            return new ByteParcel[size];
        }
    };
    private Byte data;

    public ByteParcel(Byte data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Byte getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag keeps null apart from a real zero: null writes the single byte 0, while 0
        // writes 1 then 0.
        if (data == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeByte(data);
        }
    }

    /**
     * Unboxes the value, or returns defaultValue when it is null.
     */
    public byte getData(byte defaultValue) {
        return data != null ? data : defaultValue;
    }

    protected ByteParcel(Parcel in) {
        if (in.readByte() == 0) {
            this.data = null;
        } else {
            this.data = in.readByte();
        }
    }
}
