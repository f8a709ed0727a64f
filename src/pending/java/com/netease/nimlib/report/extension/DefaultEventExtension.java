/*
 * Report extension with no fields of its own; it only supplies the Parcelable creator so a
 * base-class record can be rebuilt from a parcel.
 */
package com.netease.nimlib.report.extension;

import android.os.Parcel;
import android.os.Parcelable;

public class DefaultEventExtension extends BaseReportExtension {

    public DefaultEventExtension() {
    }

    public DefaultEventExtension(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<DefaultEventExtension> CREATOR = new Parcelable.Creator<DefaultEventExtension>() {
        @Override
        public DefaultEventExtension createFromParcel(Parcel source) {
            // All field reading is left to the base constructor that takes a Parcel.
            return new DefaultEventExtension(source);
        }

        @Override
        public DefaultEventExtension[] newArray(int size) {
            return new DefaultEventExtension[size];
        }
    };
}
