/*
 * Carries a nullable Float as a Parcelable: writeToParcel writes a presence flag byte, then the
 * float only if one exists. The Parcel constructor used by CREATOR reads them back in that order.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

public class FloatParcel implements Parcelable {

    public static final Creator<FloatParcel> CREATOR = new Creator<FloatParcel>() {
        @Override
        public FloatParcel createFromParcel(Parcel source) {
            return new FloatParcel(source);
        }

        @Override
        public FloatParcel[] newArray(int size) {
            return new FloatParcel[size];
        }
    };
    private Float data;

    public FloatParcel(Float data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Float getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag separates null from a real 0.0f: null writes byte 0 alone, while 0.0f writes 1
        // then the float.
        if (data == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(data);
        }
    }

    public float getData(float defaultValue) {
        return data != null ? data : defaultValue;
    }

    /**
     * The flag is consumed before the float, mirroring the order in writeToParcel.
     */
    protected FloatParcel(Parcel in) {
        if (in.readByte() == 0) {
            this.data = null;
        } else {
            this.data = in.readFloat();
        }
    }
}
