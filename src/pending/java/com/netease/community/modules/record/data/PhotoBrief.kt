package com.netease.community.modules.record.data

import android.net.Uri
import com.netease.community.livephoto.data.LivePhotoInfo
import app.video2.ImageItem
import media.LivePhotoInfoItem
import app.video2.LivePhotoItem

data class PhotoBrief(
    val id: String,
    val uri: Uri,
    val dateTaken: Long,
    val width: Int,
    val height: Int,
    val livePhotoInfo: LivePhotoInfo?
) {
    fun hasLivePhotoInfo(): Boolean = livePhotoInfo != null

    /**
     * Live photos carry no uri and plain images drop livePhotoInfo. Both start unselected.
     */
    fun toMediaItem(): LivePhotoInfoItem = if (hasLivePhotoInfo())
        LivePhotoItem(id, livePhotoInfo = livePhotoInfo, width = width, height = height, isSelected = false, dateTaken = dateTaken)
    else
        ImageItem(id, uri = uri, width = width, height = height, isSelected = false, dateTaken = dateTaken)

    companion object
}
