package com.netease.newsreader.chat.session.basic.medianew.data

import android.net.Uri
import imagecache.ImageCacheManager
import imageformat.ImageFormatUtils

internal data class ImageItem(
    override val id: String = "",
    val url: String = "",
    val localUri: Uri? = null,
    override val width: Int = 0,
    override val height: Int = 0,
    val supportOrigin: Boolean = false,
    val originSize: Long = 0
) : MediaItemData {

    /**
     * The format check runs at most once per instance and prefers the remote url over localUri.
     * Being outside the constructor, it is excluded from equals and copy.
     */
    private val isGifLazy = lazy {
        if (url.isNotEmpty()) {
            ImageFormatUtils.isGifUrl(url)
        } else {
            ImageFormatUtils.isGifUri(localUri)
        }
    }

    override fun asPair(): Pair<String, Uri?> {
        return url to localUri
    }

    override val isLocal: Boolean
        get() = localUri != null

    val isGif: Boolean
        get() = isGifLazy.value

    /**
     * Only remote, non-GIF images that support origin and are not yet cached qualify.
     */
    fun canDownloadOrigin(): Boolean {
        return !isLocal && supportOrigin && !isGif && !ImageCacheManager.isOriginCached(url)
    }
}
