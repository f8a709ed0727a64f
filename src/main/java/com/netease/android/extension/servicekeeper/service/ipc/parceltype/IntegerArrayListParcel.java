/*
 * Wraps an ArrayList of Integer as a Parcelable. The constructor puts the list into a private
 * Bundle under KEY, writeToParcel writes that Bundle, and CREATOR rebuilds the instance from it
 * through the Parcel constructor.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class IntegerArrayListParcel implements Parcelable {

    public static final Creator<IntegerArrayListParcel> CREATOR = new Creator<IntegerArrayListParcel>() {
        @Override
        public IntegerArrayListParcel createFromParcel(Parcel source) {
            return new IntegerArrayListParcel(source);
        }

        @Override
        public IntegerArrayListParcel[] newArray(int size) {
            return new IntegerArrayListParcel[size];
        }
    };
    private static final String KEY = "DATA_KEY";
    private Bundle bundle = new Bundle();

    public IntegerArrayListParcel(ArrayList<Integer> data) {
        bundle.putIntegerArrayList(KEY, data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null if a null list was stored or if the Bundle holds nothing under KEY.
     */
    @Nullable
    public ArrayList<Integer> getData() {
        return bundle.getIntegerArrayList(KEY);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }

    /**
     * Reading side: the Bundle read here replaces the empty one from field initialisation, so
     * getData returns the sender's list contents.
     */
    protected IntegerArrayListParcel(Parcel in) {
        this.bundle = in.readBundle();
    }

}
