/*
 * Carries a nullable Character as a Parcelable in one int: writeToParcel writes the char code or a
 * sentinel for null, and the Parcel constructor used by CREATOR maps it back.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

public class CharacterParcel implements Parcelable {

    public static final Creator<CharacterParcel> CREATOR = new Creator<CharacterParcel>() {
        @Override
        public CharacterParcel createFromParcel(Parcel source) {
            return new CharacterParcel(source);
        }

        @Override
        public CharacterParcel[] newArray(int size) {
            return new CharacterParcel[size];
        }
    };
    private Character data;

    public CharacterParcel(Character data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Character getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Integer.MAX_VALUE marks null; no char collides with it because char codes stop at 65535.
        // For example, 'A' writes 65.
        dest.writeInt(data != null ? data : Integer.MAX_VALUE);
    }

    public char getData(char defaultValue) {
        return data != null ? data : defaultValue;
    }

    protected CharacterParcel(Parcel in) {
        int tmpData = in.readInt();
        // Any int other than the sentinel is narrowed back to char, so 65 becomes 'A'.
        this.data = tmpData != Integer.MAX_VALUE ? (char) tmpData : null;
    }
}
