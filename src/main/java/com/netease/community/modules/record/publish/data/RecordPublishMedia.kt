/*
 * Holds one picked media item for a record post and converts it between the album's AlbumFile and
 * the upload item types. AlbumFile stores the type as an Int code, while here it is a MediaType
 * enum. toPublishTask tries video first, then live photo, then plain image. Being a live photo
 * depends only on livePhotoInfo being present, not on mediaType.
 */
package com.netease.community.modules.record.publish.data

import android.net.Uri
import app.video2.ImageItem
import app.video2.LivePhotoItem
import app.video2.LivePhotoItemInfo
import app.video2.VideoItem
import com.netease.community.livephoto.data.LivePhotoInfo
import com.netease.newsreader.common.album.AlbumFile

data class RecordPublishMedia(
    val id: String,
    val uri: Uri,
    val mediaType: MediaType,
    val dateTaken: Long = 0L,
    val duration: Long = 0L,
    val coverUri: Uri? = null,
    val width: Int = 0,
    val height: Int = 0,
    val livePhotoInfo: LivePhotoInfo? = null
) {
    val isLivePhoto: Boolean get() = livePhotoInfo != null
    val isVideo: Boolean get() = mediaType == MediaType.VIDEO

    fun toAlbumFile(): AlbumFile {
        return AlbumFile().apply {
            // VIDEO maps to 2 and IMAGE to 1. An AlbumFile code other than 1 or 2 reads in as
            // IMAGE and goes back out as 1.
            mediaType = if (isVideo) 2 else 1
            mediaUri = uri
            thumbUri = coverUri
            width = this@RecordPublishMedia.width.toLong()
            height = this@RecordPublishMedia.height.toLong()
            duration = this@RecordPublishMedia.duration
            takenDate = this@RecordPublishMedia.dateTaken
            livePhotoInfo = this@RecordPublishMedia.livePhotoInfo
            isLivePhoto = this@RecordPublishMedia.isLivePhoto
        }
    }

    fun toPublishTask(): LivePhotoItemInfo {
        return when {
            isVideo -> {
                // Without a cover, the video's own uri is used as its local cover.
                val cover = coverUri ?: uri
                // For example, 1080x1920 gives 0.5625. A zero or negative height gives 0 instead
                // of dividing by it.
                val ratio = if (height > 0) (width.toFloat() / height) else 0f
                return VideoItem(
                    id = id, coverUrl = "",
                    localCoverUri = cover, localUri = uri,
                    whRatio = ratio, duration = duration,
                    width = width, height = height, shootTimeMillis = dateTaken,
                )
            }

            // This branch is reached only for non-video media, so a video that carries
            // livePhotoInfo still becomes a VideoItem.
            isLivePhoto -> {
                LivePhotoItem(
                    id = id,
                    localLivePhoto = livePhotoInfo, width = width, height = height,
                    shootTimeMillis = dateTaken,
                )
            }

            else -> {
                // Only id, uri, width, height and dateTaken come from this media; the other
                // positional arguments are constants.
                ImageItem(
                    id, "", uri,
                    width, height, false,
                    0L, false, dateTaken
                )
            }
        }
    }

    companion object {

        /**
         * The id is turned into a String. Width and height are narrowed from Long with toInt,
         * which truncates values beyond the Int range.
         */
        fun fromAlbumFile(file: AlbumFile): RecordPublishMedia = RecordPublishMedia(
            id = file.id.toString(), uri = file.mediaUri,
            mediaType = MediaType.fromType(file.mediaType),
            dateTaken = file.takenDate, duration = file.duration,
            coverUri = file.thumbUri, width = file.width.toInt(), height = file.height.toInt(),
            livePhotoInfo = file.livePhotoInfo
        )
    }
}
