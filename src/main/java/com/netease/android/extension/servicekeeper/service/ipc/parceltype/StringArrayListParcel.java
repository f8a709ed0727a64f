/*
 * Sends a nullable list of strings through a Parcel using the Parcel's own string-list methods;
 * the receiving side gets a new ArrayList built from the written strings.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class StringArrayListParcel implements Parcelable {
    @Nullable
    private List<String> data;

    /**
     * The constructor takes an ArrayList, but the field and getter are typed as List.
     */
    public StringArrayListParcel(@Nullable ArrayList<String> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Nullable
    public List<String> getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeStringList records a null list as distinct from an empty one, and
        // createStringArrayList returns null for it, so null passes through unchanged.
        dest.writeStringList(data);
    }

    protected StringArrayListParcel(Parcel in) {
        this.data = in.createStringArrayList();
    }

    public static final Creator<StringArrayListParcel> CREATOR = new Creator<StringArrayListParcel>() {
        @Override
        public StringArrayListParcel createFromParcel(Parcel in) {
            return new StringArrayListParcel(in);
        }

        @Override
        public StringArrayListParcel[] newArray(int size) {
            return new StringArrayListParcel[size];
        }
    };
}
