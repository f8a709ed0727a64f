/*
 * Holds one local album entry of a live photo (a Uri, a path, a video offset and length, a split
 * flag and two split file paths) and moves it through a Parcel. writeToParcel writes the seven
 * fields in constructor order and LivePhotoInfoCreator reads them back in exactly that order, so
 * any added, removed or reordered field must change both sides together.
 */
package com.netease.community.livephoto.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * @Description 实况图本地相册item
 **/
data class LivePhotoInfo(
    val uri: Uri? = null,
    val path: String = "",
    val videoOffset: Long = -1,
    val videoLength: Long = 0,
    val isSplit: Boolean = false,
    val splitImageFilePath: String = "",
    val splitVideoFilePath: String = ""
): LivePhotoData {

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // uri may be null; writeParcelable records the null, and readParcelable then hands null
        // back to the nullable uri parameter.
        dest.writeParcelable(uri, flags)
        dest.writeString(path)
        dest.writeLong(videoOffset)
        dest.writeLong(videoLength)
        // The Boolean travels as an Int; the reader maps any non-zero value to true.
        dest.writeInt(if (isSplit) 1 else 0)
        dest.writeString(splitImageFilePath)
        dest.writeString(splitVideoFilePath)
    }

    override fun toString(): String {
        return "LivePhotoInfo(uri=$uri, path='$path', videoOffset=$videoOffset, videoLength=$videoLength, " +
            "isSplit=$isSplit, splitImageFilePath='$splitImageFilePath', splitVideoFilePath='$splitVideoFilePath')"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LivePhotoInfo> = LivePhotoInfoCreator()
    }

    class LivePhotoInfoCreator: Parcelable.Creator<LivePhotoInfo> {
        override fun createFromParcel(parcel: Parcel): LivePhotoInfo {
            // The three non-null String fields are read with !!, which would throw if the Parcel
            // held a null string there.
            return LivePhotoInfo(
                parcel.readParcelable(LivePhotoInfo::class.java.classLoader),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<LivePhotoInfo?> {
            return arrayOfNulls(size)
        }
    }
}
