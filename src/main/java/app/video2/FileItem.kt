/*
 * Wraps a media item that is sent as a file attachment. Size, shoot time and media source come
 * from subItem, while locality, the received-file check and the preview player source come from
 * this item's own paths and URLs.
 */
package app.video2

import android.net.Uri

import app.player.source.PlayerSource
import com.netease.newsreader.chat.session.basic.medianew.data.ChatFileStatus
import com.netease.newsreader.chat.session.basic.medianew.gallery.GalleryVideoSource
import com.netease.newsreader.chat.util.FileUtils2

data class FileItem(

    override val id: String = "",
    val fileUrl: String = "",
    val fileLocalPath: String = "",

    val fileName: String,
    val fileSize: Long,
    val subItem: LivePhotoItemInfo,
    val status: ChatFileStatus = ChatFileStatus.NORMAL,
    val safeUrl : String = "",
    val receivedFilePath: String = ""
) : LivePhotoItemInfo {

    override fun getMediaSource(): Pair<String, Uri?> {

        return subItem.getMediaSource()
    }

    override fun isLocal(): Boolean {
        // Locality depends only on fileLocalPath, not on whether subItem is local.
        return fileLocalPath.isNotEmpty()
    }

    override fun getShootTimeMillis(): Long? {
        return subItem.getShootTimeMillis()
    }

    override val width: Int
        get() = subItem.width

    override val height: Int
        get() = subItem.height

    fun hasReceivedFile() = FileUtils2.isLocalPath(receivedFilePath)

    fun toPreviewSource(): PlayerSource? {
        if (subItem !is VideoItem) return null
        // Picks the preview URL in this order: the video's localUri, then a local
        // receivedFilePath, then subItem.url when safeUrl is empty, otherwise safeUrl. For
        // example, with no localUri and an empty safeUrl, the result is subItem.url. If that is
        // also empty, null is returned.
        val url = subItem.localUri?.toString() ?: when {
            hasReceivedFile() -> receivedFilePath
            safeUrl.isEmpty() -> subItem.url
            else -> safeUrl
        }
        return if (url.isNotEmpty()) GalleryVideoSource(url) else null
    }
}
