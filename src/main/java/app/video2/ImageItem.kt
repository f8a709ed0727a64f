/*
 * Describes an image in a media gallery. It supplies its URL and local Uri as the media source,
 * and decides whether to offer the original-image button from locality, support, download state
 * and a cached missing-file check.
 */
package app.video2

import android.net.Uri

import app.file.FileTypeUtils
import chat.media.ChatMediaUtils

/**
 * 图片对象
 */
data class ImageItem(

    override val id: String = "",
    val url: String = "",
    val localUri: Uri? = null,

    override val width: Int = 0,
    override val height: Int = 0,

    val supportOrigin: Boolean = false,
    val originSize: Long = 0L,

    val supportEdit: Boolean = true, // 控制是否支持编辑
    /**
     * 拍摄时间（UTC milliseconds）
     */
    private val shootTimeMillis: Long? = null
) : LivePhotoItemInfo {

    override fun getMediaSource(): Pair<String, Uri?> {
        return url to localUri
    }

    override fun isLocal(): Boolean {
        return localUri != null
    }

    override fun getShootTimeMillis(): Long? {
        return shootTimeMillis
    }

    /**
     * 是否应该显示原图按钮
     */
    fun shouldShowOrigin(): Boolean {
        // The original button is shown only for a remote image that supports originals, whose file
        // is not missing and that is not already downloaded.
        return !isLocal() && supportOrigin && !isFileMissing() && !ChatMediaUtils.isDownloaded(url)
    }

    /**
     * The check runs once per instance, so later file changes are not seen. A copy() creates a new
     * instance, which checks again.
     */
    private val lazyFileMissing by lazy { checkFileExists() }
    fun isFileMissing() = lazyFileMissing

    /**
     * Checks the URL when it is non-empty; otherwise checks localUri.
     */
    private fun checkFileExists(): Boolean {
        return if (url.isNotEmpty()) {
            FileTypeUtils.isUrlFileMissing(url)
        } else {
            FileTypeUtils.isUriFileMissing(localUri)
        }
    }
}
