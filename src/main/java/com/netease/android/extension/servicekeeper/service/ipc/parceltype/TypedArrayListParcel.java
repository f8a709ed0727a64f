/*
 * Carries an ArrayList of Parcelable items through a Parcel by putting it in a Bundle under a
 * fixed key and writing that Bundle; getData pulls the list back out by the same key.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class TypedArrayListParcel<T extends Parcelable> implements Parcelable {
    private final static String KEY = "DATA_KEY";
    private Bundle bundle;

    public TypedArrayListParcel(ArrayList<T> data) {
        this.bundle = new Bundle();
        bundle.putParcelableArrayList(KEY, data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Nullable
    public ArrayList<T> getData() {
        // Returns null when the key holds no list; the element type T is not checked here, so
        // items come back as whatever Parcelable classes were written.
        return bundle.getParcelableArrayList(KEY);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }

    protected TypedArrayListParcel(Parcel in) {
        // Reading with this class's loader lets the Bundle find the item classes when getData
        // unpacks the list, so the item types must be reachable from that loader.
        bundle = in.readBundle(TypedArrayListParcel.class.getClassLoader());
    }

    public static final Creator<TypedArrayListParcel> CREATOR = new Creator<TypedArrayListParcel>() {
        @Override
        public TypedArrayListParcel createFromParcel(Parcel in) {
            return new TypedArrayListParcel(in);
        }

        @Override
        public TypedArrayListParcel[] newArray(int size) {
            return new TypedArrayListParcel[size];
        }
    };
}
