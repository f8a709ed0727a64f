/*
 * Converts chat media between several representations. It builds a LivePhotoItemInfo (an image, a
 * video, a live photo, or a file wrapping an image or video) from a message's server content bean
 * and from its local media bean. It merges those two and maps items to AlbumFile, MessageMedia and
 * download tasks. fromMessage drives the message path: it runs buildLocalItem and buildMessageItem
 * on the same msgType, then calls mergeItems when both succeed, so network values win and local
 * URIs and paths are kept. File items recurse once into their wrapped sub-item during building,
 * merging and download mapping, and no state is shared between calls.
 */
package app.video2

import android.graphics.RectF
import android.net.Uri
import androidx.core.net.toUri
import app.io.FileUtil
import com.netease.community.livephoto.data.LivePhotoInfo
import com.netease.community.livephoto.data.NetLivePhoto
import com.netease.community.utils.MediaDownloadHelper.DownloadItem
import com.netease.community.utils.MediaDownloadHelper.LocalDownloadItem
import com.netease.community.utils.MediaDownloadHelper.MediaDownloadItem
import com.netease.community.utils.MediaDownloadHelper.MediaDownloadType
import com.netease.newsreader.chat.album.publish.bean.MessageMedia
import com.netease.newsreader.chat.nim.ChatMessageUtils
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgLocalMediaBean
import com.netease.newsreader.chat.util.FileUtils2
import com.netease.newsreader.chat.util.getOrCreateMediaBean
import com.netease.newsreader.chat.util.isLocalFileExists
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType.FILE
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType.IMAGE
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType.LIVE_PHOTO
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType.SUBMIT_RESUME
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType.VIDEO
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.common.album.AlbumFile
import java.io.File

/**
 * Maps the server content bean to an item according to the message type. Each branch returns null
 * early, through the labelled return, when the cast to the expected bean subtype fails or a
 * required URL is empty, and an unmatched type leaves end null. msg is only read by the FILE
 * branch, which uses it to derive the received file path.
 */
private fun buildMessageItem(msg: InstantMessageBean, type: Int, contentBean: InstantMessageBean.IContentBean?): LivePhotoItemInfo? {
    var end: LivePhotoItemInfo? = null
    when {
        type == IMAGE.value() -> {
            val item = contentBean as? InstantMessageContentBean.Image ?: return@buildMessageItem null
            if (item.url.isNullOrEmpty()) return@buildMessageItem null
            val url = item.url
            val width = item.width
            val height = item.height
            val isOrigin = item.isOrigin
            val originSize = item.fileSize
            end = ImageItem(
                url = url,
                width = width,
                height = height,
                supportOrigin = isOrigin,
                originSize = originSize
            )
        }

        type == VIDEO.value() -> {
            val item = contentBean as? InstantMessageContentBean.Video ?: return@buildMessageItem null
            if (item.url.isNullOrEmpty() || item.cover.isNullOrEmpty()) return@buildMessageItem null
            val url = item.url
            val coverUrl = item.cover
            // Width over height, or 0 when height is 0 so the division never runs; for example,
            // 1920 by 1080 gives about 1.78.
            val whRatio = if (item.height == 0) 0f else item.width / item.height.toFloat()
            // length is scaled by 1000 into duration, so a length of 12 becomes 12000;
            // toMessageMedia divides by 1000 to reverse this.
            val duration = (item.length * 1000).toLong()
            val width = item.width
            val height = item.height
            val isOrigin = item.isOrigin
            val originSize = item.fileSize
            end = VideoItem(
                url = url,
                coverUrl = coverUrl,
                whRatio = whRatio,
                duration = duration,
                width = width,
                height = height,
                supportOrigin = isOrigin,
                originSize = originSize,
            )
        }

        type == LIVE_PHOTO.value() -> {
            val item = contentBean as? InstantMessageContentBean.LivePhoto ?: return@buildMessageItem null
            // A live photo needs both its still-image URL and its video URL, otherwise no item is
            // produced.
            if (item.url.isNullOrEmpty() || item.videoUrl.isNullOrEmpty()) return@buildMessageItem null
            val livePhoto = NetLivePhoto(item.url, item.videoUrl, width = item.width, height = item.height)
            end = LivePhotoItem(
                netLivePhoto = livePhoto,
                width = item.width,
                height = item.height,
            )
        }

        type == SUBMIT_RESUME.value() -> {
            val item = contentBean as? InstantMessageContentBean.SubmitResume ?: return@buildMessageItem null
            // The safe call covers a null image, so after this guard item.image is non-null with a
            // non-empty url, which the plain dereferences below rely on.
            if (item.image?.url.isNullOrEmpty()) return@buildMessageItem null
            val url = item.image.url
            val width = item.image.width
            val height = item.image.height
            end = ImageItem(
                url = url,
                width = width,
                height = height,
            )
        }

        type == FILE.value() -> {
            val item = contentBean as? InstantMessageContentBean.File ?: return@buildMessageItem null

            // Only image and video files get a sub-item, built by re-entering this function with
            // the embedded imageInfo or videoInfo so the same URL checks apply. Any other file
            // type yields no item at all.
            val sub: LivePhotoItemInfo? = when (item.type) {
                InstantMessageContentBean.File.fileImg -> {
                    buildMessageItem(msg, IMAGE.value(), item.imageInfo)
                }
                InstantMessageContentBean.File.fileVideo -> {
                    buildMessageItem(msg, VIDEO.value(), item.videoInfo)
                }
                else -> null
            }

            if (sub != null) {
                // fileLocalPath stays empty on the network side and is filled from the local item
                // in mergeItems; receivedFilePath is looked up from the conversation id and the
                // file URL.
                end = FileItem(
                    fileUrl = item.url,
                    fileLocalPath = "",
                    fileName = item.name,
                    fileSize = item.size,
                    subItem = sub,
                    receivedFilePath = FileUtils2.getLocalFilePath(msg.conversationId, item.url),
                )
            }
        }
    }
    return end
}

// <editor-fold defaultstate="collapsed" desc="工具方法">
fun LivePhotoItemInfo.toRectF() = RectF(0f, 0f, width.toFloat(), height.toFloat())
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="构建该数据类的逻辑">

private fun buildLocalItem(type: Int, localMediaBean: BaseChatMsgLocalMediaBean): LivePhotoItemInfo? {
    // Mirrors buildMessageItem for the locally stored media bean. Image, resume and video branches
    // yield an item only when isLocalFileExists accepts the referenced paths, and the live photo
    // branch only when livePhotoInfo is non-null; otherwise end stays null.
    var end: LivePhotoItemInfo? = null
    when {
        type == IMAGE.value() -> {
            if (isLocalFileExists(localMediaBean.mediaUriOrPath)) {
                // Image paths are wrapped as file URIs with Uri.fromFile, while the video branch
                // below parses mediaUriOrPath directly as a URI string.
                val uri: Uri = Uri.fromFile(File(localMediaBean.mediaUriOrPath))
                val width = localMediaBean.mediaWidth
                val height = localMediaBean.mediaHeight
                end = ImageItem(
                    localUri = uri,
                    width = width,
                    height = height,
                )
            }
        }

        type == SUBMIT_RESUME.value() -> {
            if (isLocalFileExists(localMediaBean.mediaUriOrPath)) {
                end = ImageItem(
                    localUri = Uri.fromFile(File(localMediaBean.mediaUriOrPath)),
                    width = localMediaBean.mediaWidth,
                    height = localMediaBean.mediaHeight,
                )
            }
        }

        type == VIDEO.value() -> {
            // The video and its cover must both pass the existence check; if either fails, the
            // local item is dropped and fromMessage uses only the network item, if any.
            if (isLocalFileExists(localMediaBean.mediaUriOrPath) && isLocalFileExists(localMediaBean.mediaCoverUri)) {
                val uri: Uri = Uri.parse(localMediaBean.mediaUriOrPath)
                val coverUri: Uri = Uri.parse(localMediaBean.mediaCoverUri)
                val whRatio = if (localMediaBean.mediaHeight == 0) 0f else localMediaBean.mediaWidth / localMediaBean.mediaHeight.toFloat()
                // Same scaling by 1000 as the network video branch, so a mediaLength of 8 becomes
                // 8000.
                val duration = (localMediaBean.mediaLength * 1000).toLong()
                val width = localMediaBean.mediaWidth
                val height = localMediaBean.mediaHeight
                end = VideoItem(
                    localUri = uri,
                    localCoverUri = coverUri,
                    whRatio = whRatio,
                    duration = duration,
                    width = width,
                    height = height,
                )
            }
        }

        type == LIVE_PHOTO.value() -> {
            val localLivePhoto = localMediaBean.livePhotoInfo
            if (localLivePhoto != null) {
                end = LivePhotoItem(
                    localLivePhoto = localLivePhoto,
                    width = localMediaBean.mediaWidth,
                    height = localMediaBean.mediaHeight,
                )
            }
        }

        type == FILE.value() -> {

            // isDecodableImage is checked first, so media that passes both checks is treated as an
            // image; the recursive call then applies that type's own file-existence checks.
            val sub: LivePhotoItemInfo? = when {
                ChatMessageUtils.isDecodableImage(localMediaBean) -> {
                    buildLocalItem(IMAGE.value(), localMediaBean)
                }

                ChatMessageUtils.isVideoMedia(localMediaBean) -> {
                    buildLocalItem(VIDEO.value(), localMediaBean)
                }

                else -> {
                    null
                }
            }

            if (sub != null) {
                // fileUrl is empty on the local side; mergeItems takes the URL from the network
                // FileItem through netItem.copy.
                end = FileItem(
                    fileUrl = "",
                    fileLocalPath = localMediaBean.mediaUriOrPath,
                    fileName = localMediaBean.mediaName,
                    fileSize = localMediaBean.mediaSize,
                    subItem = sub,
                )
            }
        }
    }
    return end
}

private fun mergeItems(localItem: LivePhotoItemInfo, netItem: LivePhotoItemInfo): LivePhotoItemInfo {
    // 能合并则合并。网络地址有的时候，可以加载。其他字段则取本地和网络中存在的那个，没有才null。
    var end: LivePhotoItemInfo = netItem
    when {
        localItem is ImageItem && netItem is ImageItem -> {

            val localUri = localItem.localUri
            // takeIf keeps the network value only when it is positive and otherwise falls back to
            // the local one. A network width of 0 with a local width of 1080 gives 1080, while a
            // network width of 720 gives 720.
            val width = netItem.width.takeIf { it > 0 } ?: localItem.width
            val height = netItem.height.takeIf { it > 0 } ?: localItem.height

            end = netItem.copy(
                localUri = localUri,
                width = width,
                height = height,
            )
        }

        localItem is VideoItem && netItem is VideoItem -> {
            val localUri = localItem.localUri
            val localCoverUri = localItem.localCoverUri
            // A network ratio of 0, produced when the server height was 0, falls back to the local
            // ratio; duration, width and height follow the same positive-or-local rule.
            val whRatio = netItem.whRatio.takeIf { it > 0 } ?: localItem.whRatio
            val duration = netItem.duration.takeIf { it > 0 } ?: localItem.duration
            val width = netItem.width.takeIf { it > 0 } ?: localItem.width
            val height = netItem.height.takeIf { it > 0 } ?: localItem.height

            end = netItem.copy(
                localUri = localUri,
                localCoverUri = localCoverUri,
                whRatio = whRatio,
                duration = duration,
                width = width,
                height = height,
            )
        }

        localItem is LivePhotoItem && netItem is LivePhotoItem -> {
            val netLivePhoto = netItem.netLivePhoto
            val localLivePhoto = localItem.localLivePhoto
            val width = netItem.width.takeIf { it > 0 } ?: localItem.width
            val height = netItem.height.takeIf { it > 0 } ?: localItem.height

            // The item is built fresh instead of copied, so any other LivePhotoItem parameters,
            // such as id or supportEdit, take their constructor defaults rather than the network
            // item's values.
            end = LivePhotoItem(
                netLivePhoto = netLivePhoto,
                localLivePhoto = localLivePhoto,
                width = width,
                height = height,
            )
        }

        localItem is FileItem && netItem is FileItem -> {
            // Recurses into the wrapped items, so a file's image or video also gains the local URI
            // and the dimension fallbacks.
            val subItem = mergeItems(localItem.subItem, netItem.subItem)
            val fileLocalPath = localItem.fileLocalPath
            // An empty network name or a non-positive network size falls back to the local value.
            val fileName = netItem.fileName.takeIf { it.isNotEmpty() } ?: localItem.fileName
            val fileSize = netItem.fileSize.takeIf { it > 0 } ?: localItem.fileSize
            end = netItem.copy(
                fileLocalPath = fileLocalPath,
                fileName = fileName,
                fileSize = fileSize,
                subItem = subItem,
            )
        }
    }
    return end
}
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="和业务方去转">
fun LivePhotoItemInfo.toAlbumFile(): AlbumFile? {
    // Builds the album-side object. mediaType 1 marks still images and live photos and 2 marks
    // videos, matching the check in AlbumFile.toItem. Any item that matches none of the three
    // branches returns null.
    return when (val item = this) {
        is ImageItem -> {
            AlbumFile().apply {
                mediaType = 1
                // A null localUri falls back to parsing url, so an item with neither ends up with
                // an empty URI.
                mediaUri = item.localUri ?: item.url.toUri()
                width = item.width.toLong()
                height = item.height.toLong()
                isLivePhoto = false
                isNet = !item.isLocal()
                isSupportEdit = item.supportEdit
            }
        }

        is LivePhotoItem -> {
            AlbumFile().apply {
                mediaType = 1
                // For a split local live photo, the still-image URI comes from splitImageFilePath:
                // a value containing a slash is treated as a file path and turned into a URI, and
                // anything else is parsed as a URI string. An unsplit one uses its own uri.
                var uri = item.localLivePhoto?.run {
                    if (isSplit) {
                        if (splitImageFilePath.contains("/")) {
                            FileUtil.toUri(File(splitImageFilePath))
                        } else {
                            splitImageFilePath.toUri()
                        }
                    } else {
                        this.uri
                    }
                }
                // Falls back to the network still-image URL when there is no local live photo or
                // its URI came out null.
                if (uri == null) {
                    uri = item.netLivePhoto?.url?.toUri()
                }
                mediaUri = uri

                width = item.width.toLong()
                height = item.height.toLong()
                isLivePhoto = true
                isNet = !item.isLocal()
                netLivePhoto = item.netLivePhoto
                livePhotoInfo = item.localLivePhoto
                isSupportEdit = item.supportEdit
            }
        }

        is VideoItem -> {
            AlbumFile().apply {
                mediaType = 2
                mediaUri = item.localUri ?: item.url.toUri()
                thumbUri = item.localCoverUri ?: item.coverUrl.toUri()
                width = item.width.toLong()
                height = item.height.toLong()
                duration = item.duration
                isNet = !item.isLocal()
            }
        }

        else -> null
    }
}

/**
 * Inverse of toAlbumFile: mediaType 2 gives a video, otherwise isLivePhoto gives a live photo, and
 * anything else becomes an image. isNet decides whether mediaUri goes into the url field or into
 * localUri, leaving the other empty or null. The video ratio is width over height, or 0 for zero
 * height.
 */
fun AlbumFile.toItem(id: String = ""): LivePhotoItemInfo? = when {
    mediaType == 2 -> {
        VideoItem(
            id = id,
            url = if (isNet) mediaUri?.toString() ?: "" else "",
            coverUrl = if (isNet) thumbUri?.toString() ?: "" else "",
            localUri = if (isNet) null else mediaUri,
            localCoverUri = if (isNet) null else thumbUri,
            whRatio = if (height == 0L) 0f else width / height.toFloat(),
            duration = duration,
            width = width.toInt(),
            height = height.toInt(),
        )
    }

    isLivePhoto -> {
        LivePhotoItem(
            id = id,
            netLivePhoto = netLivePhoto,
            localLivePhoto = livePhotoInfo,
            width = this.width.toInt(),
            height = this.height.toInt(),
            supportEdit = isSupportEdit,
        )
    }

    else -> {
        ImageItem(
            id = id,
            url = if (isNet) this.mediaUri.toString() else "",
            localUri = if (isNet) null else this.mediaUri,
            width = this.width.toInt(),
            height = this.height.toInt(),
            supportEdit = isSupportEdit,
        )
    }
}

/**
 * Builds the outgoing message payload. An image or video needs either a network URL or a local
 * URI, the network URL wins, and isNet records which one was used. contentType tags the kind of
 * media, and items matching no branch return null.
 */
fun LivePhotoItemInfo.toMessageMedia(): MessageMedia? {
    var end: MessageMedia? = null
    when (val item = this) {
        is ImageItem -> {
            if (item.url.length > 0 || item.localUri != null) {
                val mediaInfo = MessageMedia().apply {
                    // An empty url falls back to the local URI's string form, which the guard
                    // above ensures is non-null in that case.
                    url = item.url.ifEmpty { item.localUri.toString() }
                    isNet = item.url.isNotEmpty()
                    this.width = item.width
                    this.height = item.height
                    contentType = "albumImg"
                }
                end = mediaInfo
            }
        }

        is VideoItem -> {
            if (item.url.length > 0 || item.localUri != null) {
                val mediaInfo = MessageMedia().apply {
                    videoUrl = item.url.ifEmpty { item.localUri.toString() }
                    isNet = item.url.isNotEmpty()
                    this.width = item.width
                    this.height = item.height
                    contentType = "albumVideo"
                    // The cover follows the same network-first rule, but nothing here guards
                    // localCoverUri, so it may be null.
                    this.coverUrl = item.coverUrl.ifEmpty { item.localCoverUri.toString() }
                    // Reverses the scaling by 1000 applied when items are built; with whole-number
                    // division, a duration of 12500 becomes 12.
                    videoLength = item.duration / 1000
                }
                end = mediaInfo
            }
        }

        is LivePhotoItem -> {
            // A network live photo is preferred and takes its width and height from the
            // NetLivePhoto itself, while the local branch uses the item's dimensions. With neither
            // present, end stays null.
            val net = item.netLivePhoto
            val local = item.localLivePhoto
            if (net != null) {
                val mediaInfo = MessageMedia().apply {
                    url = net.url
                    contentType = "albumLive"
                    isNet = true
                    livePhoto = net
                    width = net.width
                    height = net.height
                }
                end = mediaInfo
            } else if (local != null) {
                val mediaInfo = MessageMedia().apply {
                    url = local.uri.toString()
                    contentType = "albumLive"
                    isNet = false
                    livePhoto = local
                    width = item.width
                    height = item.height
                }
                end = mediaInfo
            }
        }
    }
    return end
}
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="和消息相关的操作">
fun InstantMessageBean.fromMessage(): LivePhotoItemInfo? {
    val contentBean = this.contentBean
    val localItem = buildLocalItem(msgType, getOrCreateMediaBean())
    val messageItem = buildMessageItem(this, msgType, contentBean)
    // When both builders succeed, mergeItems combines them with network values taking priority.
    // Otherwise whichever one exists is returned, or null if neither does.
    return when {
        localItem != null && messageItem != null -> mergeItems(localItem, messageItem)
        messageItem != null -> messageItem
        else -> localItem
    }
}
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="和软件内部操作相关的">
fun LivePhotoItemInfo.toDownloadTask(): DownloadItem? {
    // Local sources win: an item with a local URI becomes a LocalDownloadItem, otherwise a
    // non-empty URL becomes a MediaDownloadItem, and an item with neither returns null.
    return when (val item = this) {
        is ImageItem -> {
            when {
                item.localUri != null -> {
                    LocalDownloadItem(type = MediaDownloadType.Image, localUri = item.localUri)
                }

                item.url.isNotEmpty() -> {
                    MediaDownloadItem(type = MediaDownloadType.Image, url = item.url)
                }

                else -> null
            }
        }

        is VideoItem -> {
            when {
                item.localUri != null -> {
                    LocalDownloadItem(type = MediaDownloadType.Video, localUri = item.localUri)
                }

                item.url.isNotEmpty() -> {
                    MediaDownloadItem(type = MediaDownloadType.Video, url = item.url)
                }

                else -> null
            }
        }

        is LivePhotoItem -> {
            // localLivePhoto is preferred over netLivePhoto, and the runtime type of the chosen
            // source then picks between a network and a local download task.
            val source = item.localLivePhoto ?: item.netLivePhoto
            when {
                source is NetLivePhoto -> MediaDownloadItem(type = MediaDownloadType.LivePhoto, livePhoto = source)
                source is LivePhotoInfo -> LocalDownloadItem(type = MediaDownloadType.LivePhoto, livePhoto = source)
                else -> null
            }
        }

        is FileItem -> {
            // A file delegates to its sub-item's task. A network task gets its URL replaced by
            // safeUrl when that is non-empty, while a local task is returned unchanged.
            val sub = item.subItem.toDownloadTask()
            if (item.safeUrl.isNotEmpty() && sub is MediaDownloadItem) {
                sub.copy(url = item.safeUrl)
            } else {
                sub
            }
        }

        else -> null
    }
}
// </editor-fold>
