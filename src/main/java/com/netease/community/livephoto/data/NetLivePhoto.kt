/*
 * Carries one network live photo for preview (image URL, video URL, id, width and height) and
 * moves it through a Parcel. writeToParcel writes three strings and then two ints, and
 * NetLivePhotoCreator reads them back in that same order.
 */
package com.netease.community.livephoto.data

import android.os.Parcel
import android.os.Parcelable

/**
 * @Description Preview网络live photo数据结构
 **/
data class NetLivePhoto(
    val url: String? = "",
    val videoUrl: String? = "",
    val livePhotoId: String? = "",
    val width:Int = 0,
    val height:Int = 0
) : LivePhotoData {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The three strings are nullable and are written as they are; readString gives null back,
        // so a null value survives the round trip instead of failing.
        dest.writeString(url)
        dest.writeString(videoUrl)
        dest.writeString(livePhotoId)
        dest.writeInt(width)
        dest.writeInt(height)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NetLivePhoto> = NetLivePhotoCreator()
    }

    class NetLivePhotoCreator: Parcelable.Creator<NetLivePhoto> {
        override fun createFromParcel(parcel: Parcel): NetLivePhoto {
            return NetLivePhoto(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<NetLivePhoto?> {
            return arrayOfNulls(size)
        }
    }

}
