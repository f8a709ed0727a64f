/*
 * Turns an album ContentInfo into the media item that the viewer plays. Video is checked before
 * live photo, so content flagged as both becomes a VideoItem; anything that is neither becomes an
 * ImageItem. Missing URLs become empty strings, missing sizes become 0, and a missing video ratio
 * becomes 1.
 */
package com.netease.newsreader.chat.album

import com.netease.community.livephoto.data.NetLivePhoto
import com.netease.newsreader.chat.album.bean.ContentInfo
import app.video2.ImageItem
import app.video2.LivePhotoItem
import app.video2.LivePhotoItemInfo
import app.video2.VideoItem

fun ContentInfo.toMediaItem(): LivePhotoItemInfo {
    return if (isVideo()) {
        VideoItem(
            url = videoInfo?.videoData?.playInfo?.url ?: "",
            coverUrl = videoInfo?.cover ?: "",
            whRatio = videoInfo?.videoRatio ?: 1f
        )
    } else if (isLive()) {
        LivePhotoItem(
            netLivePhoto = NetLivePhoto(
                imageInfo?.url ?: "",
                imageInfo?.videoUrl,
                imageInfo?.livePhotoId,
                imageInfo?.weight?.toInt() ?: 0,
                imageInfo?.height?.toInt() ?: 0

            )
        )
    } else {
        // The weight field supplies the width here, just as it supplies the fourth live-photo
        // argument above.
        ImageItem(
            url = imageInfo?.url ?: "",
            width = imageInfo?.weight?.toInt() ?: 0,
            height = imageInfo?.height?.toInt() ?: 0
        )
    }
}
