/*
 * Describes one gallery photo and turns it into a media item. When livePhotoInfo is set, it builds
 * a LivePhotoItem; otherwise it builds an ImageItem from the uri. Both carry id, width, height and
 * dateTaken as the shoot time.
 */
package com.netease.community.modules.record.data

import android.net.Uri
import com.netease.community.livephoto.data.LivePhotoInfo
import app.video2.ImageItem
import app.video2.LivePhotoItem
import app.video2.LivePhotoItemInfo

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
     * Live photos carry no uri and plain images drop livePhotoInfo.
     */
    fun toMediaItem(): LivePhotoItemInfo = if (hasLivePhotoInfo())
        LivePhotoItem(id, localLivePhoto = livePhotoInfo, width = width, height = height, shootTimeMillis = dateTaken)
    else
        ImageItem(id, localUri = uri, width = width, height = height, shootTimeMillis = dateTaken)

    companion object
}
