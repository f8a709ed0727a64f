/*
 * Describes one preview image that may have a remote url, a local Uri or both. It reports itself
 * to the live-photo viewer through LivePhotoItemInfo and counts as local whenever localUri is set.
 */
package com.netease.newsreader.chat.session.basic.medianew.data

import android.net.Uri
import app.file.FileTypeUtils
import app.video2.LivePhotoItemInfo
import chat.media.ChatMediaUtils

internal data class ImageItem(
    override val id: String = "",
    val url: String = "",
    val localUri: Uri? = null,
    override val width: Int = 0,
    override val height: Int = 0,
    val supportOrigin: Boolean = false,
    val originSize: Long = 0
) : LivePhotoItemInfo {

    /**
     * Checks url when it is non-empty, else the local Uri's string, and caches the result on first
     * read.
     */
    private val isGifLazy = lazy {
        if (url.isNotEmpty()) {
            FileTypeUtils.isGif(url)
        } else {
            FileTypeUtils.isGif(localUri?.toString())
        }
    }

    override fun getMediaSource(): Pair<String, Uri?> {
        return url to localUri
    }

    override fun isLocal(): Boolean = localUri != null

    override fun getShootTimeMillis(): Long? = null

    val isGif: Boolean
        get() = isGifLazy.value

    fun canDownloadOrigin(): Boolean {
        return !isLocal() && supportOrigin && !isGif && !ChatMediaUtils.isDownloaded(url)
    }
}
