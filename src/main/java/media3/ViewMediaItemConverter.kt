/*
 * Converts ViewMediaItemBean beans to LivePhotoItemInfo items and back. The logic matches the
 * edit-bean converter, except that the bean's identifier field is key. When the bean has type
 * "Image", its livePhotoInfo decides between a LivePhotoItem and an ImageItem. Type "Video" maps
 * to a VideoItem, and other types map to null. The reverse function maps ImageItem and
 * LivePhotoItem to type "Image" and VideoItem to type "Video". Any other implementation returns
 * null.
 */
package media3

import android.net.Uri
import com.netease.community.livephoto.data.LivePhotoInfo
import com.netease.community.livephoto.data.NetLivePhoto
import com.netease.community.multiplatform.protocol.impl.media.bean.ViewMediaItemBean
import com.netease.community.multiplatform.protocol.impl.media.bean.ViewMediaLivePhotoInfoBean
import com.netease.newsreader.chat.util.emptyToNull
import app.video2.ImageItem
import app.video2.LivePhotoItem
import app.video2.LivePhotoItemInfo
import app.video2.VideoItem
import util.LongUtils

/**
 * 将 ViewMediaItemBean 转为 LivePhotoItemInfo（图片、实况图或视频项），其他类型返回 null。
 */
fun ViewMediaItemBean.toMediaItem(): LivePhotoItemInfo? {
    return when {
        type == "Image" -> {
            // Without livePhotoInfo, the run block below yields an ImageItem.
            livePhotoInfo?.let { live ->
                val netUrl = (live.imageUrl ?: "").ifEmpty { url }
                // A network pair is built only when both the URL and videoUrl are non-empty, which
                // makes the !! safe to reach.
                val netLivePhoto = if (!netUrl.isNullOrEmpty() && live.videoUrl?.isNotEmpty() == true) {
                    NetLivePhoto(url = netUrl, videoUrl = live.videoUrl!!)
                } else null
                // Both split paths must be non-empty; the uri is taken from a non-empty fileUri,
                // else null.
                val localLivePhoto = if (live.imageUri?.isNotEmpty() == true && live.videoUri?.isNotEmpty() == true) {
                    LivePhotoInfo(
                        uri = fileUri?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) },
                        isSplit = true,
                        splitImageFilePath = live.imageUri,
                        splitVideoFilePath = live.videoUri
                    )
                } else null
                // One complete pair suffices for a LivePhotoItem; with none, a present
                // livePhotoInfo still degrades to an ImageItem.
                if (netLivePhoto != null || localLivePhoto != null) {
                    // A null key becomes an empty id string.
                    LivePhotoItem(id = key?.toString() ?: "", netLivePhoto = netLivePhoto, localLivePhoto = localLivePhoto)
                } else {
                    ImageItem(
                        id = key?.toString() ?: "",
                        url = url ?: "",
                        localUri = fileUri?.emptyToNull()?.let { Uri.parse(it) }
                    )
                }
            } ?: run {
                ImageItem(
                    id = key?.toString() ?: "",
                    url = url ?: "",
                    localUri = fileUri?.emptyToNull()?.let { Uri.parse(it) }
                )
            }
        }
        // An empty fileUri here is still passed to Uri.parse rather than becoming null.
        type == "Video" -> {
            VideoItem(
                id = key?.toString() ?: "",
                url = url ?: "",
                localUri = fileUri?.let { Uri.parse(it) }
            )
        }
        else -> null
    }
}

/**
 * 将 LivePhotoItemInfo 转回 ViewMediaItemBean。
 */
fun LivePhotoItemInfo.toViewMediaItemBean(): ViewMediaItemBean? {
    // A LivePhotoItem's network URL is written to both url and livePhotoInfo.imageUrl. The string
    // id goes through LongUtils.parseLong with 0L as the fallback argument to fill key.
    return when (this) {
        is ImageItem -> ViewMediaItemBean(
            key = LongUtils.parseLong(id, 0L),
            type = "Image",
            fileUri = localUri?.toString()?.emptyToNull(),
            url = url.emptyToNull()
        )
        is LivePhotoItem ->  ViewMediaItemBean(
            key = LongUtils.parseLong(id, 0L),
            type = "Image",
            fileUri = localLivePhoto?.uri?.toString()?.emptyToNull(),
            url = netLivePhoto?.url?.emptyToNull(),
            livePhotoInfo = ViewMediaLivePhotoInfoBean(
                imageUri = localLivePhoto?.splitImageFilePath?.emptyToNull(),
                imageUrl = netLivePhoto?.url?.emptyToNull(),
                videoUri = localLivePhoto?.splitVideoFilePath?.emptyToNull(),
                videoUrl = netLivePhoto?.videoUrl?.emptyToNull(),
            ))
        is VideoItem -> ViewMediaItemBean(
            key = LongUtils.parseLong(id, 0L),
            type = "Video",
            fileUri = localUri?.toString()?.emptyToNull(),
            url = url.emptyToNull()
        )
        else -> null
    }
}
