/*
 * Carries a nullable Double as a Parcelable: writeToParcel writes a presence flag byte, then the
 * double only if one exists. The Parcel constructor used by CREATOR reads them back in that order.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

public class DoubleParcel implements Parcelable {

    public static final Creator<DoubleParcel> CREATOR = new Creator<DoubleParcel>() {
        @Override
        public DoubleParcel createFromParcel(Parcel source) {
            return new DoubleParcel(source);
        }

        @Override
        public DoubleParcel[] newArray(int size) {
            return new DoubleParcel[size];
        }
    };
    private Double data;

    public DoubleParcel(Double data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Double getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag separates null from a real 0.0: null writes byte 0 alone, while 0.0 writes 1
        // then the double.
        if (data == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(data);
        }
    }

    public double getData(double defaultValue) {
        return data != null ? data : defaultValue;
    }

    /**
     * The flag must be read before the double so the read order matches what writeToParcel wrote.
     */
    protected DoubleParcel(Parcel in) {
        if (in.readByte() == 0) {
            this.data = null;
        } else {
            this.data = in.readDouble();
        }
    }
}
