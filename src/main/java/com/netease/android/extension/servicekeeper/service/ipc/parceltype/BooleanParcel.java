/*
 * Carries a nullable Boolean as a Parcelable in one byte: writeToParcel encodes null, true or
 * false, and the Parcel constructor used by CREATOR decodes that same byte.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

public class BooleanParcel implements Parcelable {

    public static final Creator<BooleanParcel> CREATOR = new Creator<BooleanParcel>() {
        @Override
        public BooleanParcel createFromParcel(Parcel source) {
            return new BooleanParcel(source);
        }

        @Override
        public BooleanParcel[] newArray(int size) {
            return new BooleanParcel[size];
        }
    };
    private Boolean data;

    public BooleanParcel(Boolean data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Boolean getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Encoding is 0 for null, 1 for true and 2 for false, so Boolean.FALSE writes 2.
        dest.writeByte((byte) (data == null ? 0 : data ? 1 : 2));
    }

    public boolean getData(boolean defaultValue) {
        return data != null ? data : defaultValue;
    }

    protected BooleanParcel(Parcel in) {
        byte tmpData = in.readByte();
        // Any byte other than 0 or 1 reads back as false, so the 2 written for false decodes
        // correctly.
        this.data = tmpData == 0 ? null : tmpData == 1;
    }
}
