/*
 * Converts ViewMediaEditItemBean protocol beans to LivePhotoItemInfo items and back. toMediaItem
 * branches on the string type: "Image" becomes a LivePhotoItem when livePhotoInfo yields a
 * complete network pair or a complete local pair, and an ImageItem otherwise; "Video" becomes a
 * VideoItem; any other type gives null. toViewMediaEditItemBean reverses this, writing both image
 * and live photo items back with type "Image". The two sides keep the id differently: as a string
 * on items and as a long on beans.
 */
package media3

import android.net.Uri
import com.netease.community.livephoto.data.LivePhotoInfo
import com.netease.community.livephoto.data.NetLivePhoto
import com.netease.community.multiplatform.protocol.impl.media.bean.ViewMediaEditItemBean
import com.netease.community.multiplatform.protocol.impl.media.bean.ViewMediaLivePhotoInfoBean
import com.netease.newsreader.chat.util.emptyToNull
import app.video2.ImageItem
import app.video2.LivePhotoItem
import app.video2.LivePhotoItemInfo
import app.video2.VideoItem
import util.LongUtils

/**
 * 将 ViewMediaEditItemBean 转为 LivePhotoItemInfo（图片、实况图或视频项），其他类型返回 null。
 */
fun ViewMediaEditItemBean.toMediaItem(): LivePhotoItemInfo? {
    return when {
        type == "Image" -> {
            // A null livePhotoInfo skips this block and falls through to the run block, which
            // builds a plain ImageItem.
            livePhotoInfo?.let { live ->
                val netUrl = (live.imageUrl ?: "").ifEmpty { url }
                // The network pair needs both a non-empty image URL and a non-empty videoUrl, so
                // the !! below cannot fail.
                val netLivePhoto = if (!netUrl.isNullOrEmpty() && live.videoUrl?.isNotEmpty() == true) {
                    NetLivePhoto(url = netUrl, videoUrl = live.videoUrl!!)
                } else null
                // The local pair needs both split paths, and isSplit is set to true. Its uri comes
                // from the bean's fileUri and stays null when fileUri is null or empty.
                val localLivePhoto = if (live.imageUri?.isNotEmpty() == true && live.videoUri?.isNotEmpty() == true) {
                    LivePhotoInfo(
                        uri = fileUri?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) },
                        isSplit = true,
                        splitImageFilePath = live.imageUri,
                        splitVideoFilePath = live.videoUri
                    )
                } else null
                // Either pair alone is enough, and the missing side stays null. If livePhotoInfo
                // has neither pair complete, the result is the same ImageItem as when
                // livePhotoInfo is absent.
                if (netLivePhoto != null || localLivePhoto != null) {
                    LivePhotoItem(id = id?.toString() ?: "", netLivePhoto = netLivePhoto, localLivePhoto = localLivePhoto)
                } else {
                    ImageItem(
                        id = id?.toString() ?: "",
                        url = url ?: "",
                        localUri = fileUri?.emptyToNull()?.let { Uri.parse(it) }
                    )
                }
            } ?: run {
                ImageItem(
                    id = id?.toString() ?: "",
                    url = url ?: "",
                    localUri = fileUri?.emptyToNull()?.let { Uri.parse(it) }
                )
            }
        }

        // Unlike the image branches, fileUri is parsed without an emptiness check.
        type == "Video" -> {
            VideoItem(
                id = id?.toString() ?: "",
                url = url ?: "",
                localUri = fileUri?.let { Uri.parse(it) }
            )
        }
        else -> null
    }
}

/**
 * 将 LivePhotoItemInfo 转回 ViewMediaEditItemBean。
 */
fun LivePhotoItemInfo.toViewMediaEditItemBean(): ViewMediaEditItemBean? {
    // The net URL fills both the bean url and livePhotoInfo.imageUrl, and the local uri becomes
    // fileUri. Ids go back through LongUtils.parseLong with 0L as the fallback argument.
    return when (this) {
        is ImageItem -> ViewMediaEditItemBean(
            id = LongUtils.parseLong(id, 0L),
            type = "Image",
            fileUri = localUri?.toString()?.emptyToNull(),
            url = url.emptyToNull()
        )
        is LivePhotoItem ->  ViewMediaEditItemBean(
            id = LongUtils.parseLong(id, 0L),
            type = "Image",
            fileUri = localLivePhoto?.uri?.toString()?.emptyToNull(),
            url = netLivePhoto?.url?.emptyToNull(),
            livePhotoInfo = ViewMediaLivePhotoInfoBean(
                imageUri = localLivePhoto?.splitImageFilePath?.emptyToNull(),
                imageUrl = netLivePhoto?.url?.emptyToNull(),
                videoUri = localLivePhoto?.splitVideoFilePath?.emptyToNull(),
                videoUrl = netLivePhoto?.videoUrl?.emptyToNull(),
            ))
        is VideoItem -> ViewMediaEditItemBean(
            id = LongUtils.parseLong(id, 0L),
            type = "Video",
            fileUri = localUri?.toString()?.emptyToNull(),
            url = url.emptyToNull()
        )
        else -> null
    }
}
