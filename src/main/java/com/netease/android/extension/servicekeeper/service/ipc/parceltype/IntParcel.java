/*
 * Carries a nullable Integer as a Parcelable: writeToParcel writes a presence flag byte, then the
 * int only if one exists. The Parcel constructor used by CREATOR reads them back in the same
 * order.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

public class IntParcel implements Parcelable {

    public static final Creator<IntParcel> CREATOR = new Creator<IntParcel>() {
        @Override
        public IntParcel createFromParcel(Parcel source) {
            return new IntParcel(source);
        }

        @Override
        public IntParcel[] newArray(int size) {
            return new IntParcel[size];
        }
    };
    private Integer data;

    public IntParcel(Integer data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A flag is used because no int value is left over to mark null: null writes byte 0, and 0
        // writes 1 then 0.
        if (data == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(data);
        }
    }

    /**
     * Unboxes the value, or returns defaultValue when it is null.
     */
    public int getData(int defaultValue) {
        return data != null ? data : defaultValue;
    }

    protected IntParcel(Parcel in) {
        if (in.readByte() == 0) {
            this.data = null;
        } else {
            this.data = in.readInt();
        }
    }
}
