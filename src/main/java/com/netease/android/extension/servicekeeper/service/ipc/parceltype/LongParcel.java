/*
 * Wraps a nullable Long so it can cross a Parcel, writing a presence byte before the value so that
 * null survives the round trip; the Parcel constructor, used by CREATOR, must read in the same
 * order that writeToParcel writes.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

public class LongParcel implements Parcelable {
    private Long data;

    public LongParcel(Long data) {
        this.data = data;
    }

    public Long getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A 0 byte marks null and no long follows, so the reading side checks this byte before it
        // tries to read a value.
        if (data == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(data);
        }
    }

    /**
     * Unboxes with a fallback, so getData(5L) on a wrapper holding null returns 5.
     */
    public long getData(long def) {
        return data != null ? data : def;
    }

    protected LongParcel(Parcel in) {
        if (in.readByte() == 0) {
            data = null;
        } else {
            data = in.readLong();
        }
    }

    public static final Creator<LongParcel> CREATOR = new Creator<LongParcel>() {
        @Override
        public LongParcel createFromParcel(Parcel in) {
            return new LongParcel(in);
        }

        @Override
        public LongParcel[] newArray(int size) {
            return new LongParcel[size];
        }
    };
}
