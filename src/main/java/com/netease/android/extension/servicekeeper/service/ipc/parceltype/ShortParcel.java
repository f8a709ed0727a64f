/*
 * Wraps a nullable Short for a Parcel by widening it to an int and using Integer.MAX_VALUE as the
 * null marker, since no short value can equal it.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

public class ShortParcel implements Parcelable {
    private Short data;

    public ShortParcel(Short data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Short getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every short fits in int range, so -5 is written as -5 and read back as (short) -5, while
        // null becomes Integer.MAX_VALUE.
        dest.writeInt(data != null ? data : Integer.MAX_VALUE);
    }

    /**
     * Returns def when data is null, so getData((short) 1) on an empty wrapper gives 1.
     */
    public short getData(short def) {
        return data != null ? data : def;
    }

    protected ShortParcel(Parcel in) {
        int data = in.readInt();
        this.data = data != Integer.MAX_VALUE ? (short) data : null;
    }

    public static final Creator<ShortParcel> CREATOR = new Creator<ShortParcel>() {
        @Override
        public ShortParcel createFromParcel(Parcel in) {
            return new ShortParcel(in);
        }

        @Override
        public ShortParcel[] newArray(int size) {
            return new ShortParcel[size];
        }
    };
}
