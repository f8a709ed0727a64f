/*
 * Describes a gallery video from either local URIs or remote addresses and turns it into a player
 * source. isLocal needs both the local video URI and the local cover URI, and needsTranscode is
 * always false for such items. toMediaSource picks the first usable address and checks the
 * download cache only when originals are supported.
 */
package app.video2

import android.net.Uri
import app.player.source.PlayerSource
import chat.media.ChatMediaUtils
import com.netease.newsreader.chat.session.basic.medianew.gallery.GalleryVideoSource

data class VideoItem(
    override val id: String = "",
    val url: String = "",
    val coverUrl: String = "",
    val localUri: Uri? = null,
    val localCoverUri: Uri? = null,
    val whRatio: Float = 0f,
    val duration: Long = 0,
    override val width: Int = 0,
    override val height: Int = 0,
    // 是否支持原始视频
    val supportOrigin: Boolean = false,
    val originSize: Long = 0,
    // 转码视频的地址
    val transcodeUrl: String = "",
    private val shootTimeMillis: Long? = null,
) : LivePhotoItemInfo {
    /**
     * The cover is given as a remote URL plus an optional local URI.
     */
    override fun getMediaSource(): Pair<String, Uri?> = Pair(coverUrl, localCoverUri)

    /**
     * An item with only one of the two local URIs still counts as remote.
     */
    override fun isLocal(): Boolean = localUri != null && localCoverUri != null

    override fun getShootTimeMillis(): Long? = shootTimeMillis

    // 是否需要转码视频
    val needsTranscode: Boolean
        get() = !isLocal() && supportOrigin && transcodeUrl.length > 0 && !ChatMediaUtils.isDownloaded(url)

    // 依次使用本地地址、已下载文件、转码地址和原地址
    fun toMediaSource(): PlayerSource =
            GalleryVideoSource(
                    (localUri?.toString()
                            ?: if (supportOrigin && ChatMediaUtils.isDownloaded(url)) ChatMediaUtils.getFilesMediaPath(
                                    url
                            ) else if (supportOrigin && transcodeUrl.length > 0) transcodeUrl else url)!!
            )
}
