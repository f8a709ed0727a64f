/*
 * A do-nothing LivePhotoHandler: it reports itself as disabled, unsupported and unable to split,
 * reads no info, and refuses every split or write by returning null or false.
 */
package app.livephoto

import android.content.Context
import android.net.Uri
import com.netease.community.livephoto.data.LivePhotoInfo

class NullLivePhotoParser: LivePhotoHandler {
    /**
     * Both flags are fixed at false, so enabled and isSdkSupported always report false.
     */
    private val parserEnabled: Boolean = false
    private val sdkSupported: Boolean = false


    override fun readInfoFromUri(context: Context, uri: Uri): LivePhotoInfo? {
        return null
    }

    override val enabled: Boolean
        get() = parserEnabled

    override val splitSupported: Boolean
        get() = false

    override fun readInfoFromPath(context: Context, path: String): LivePhotoInfo? {
        return null
    }

    override fun splitLivePhoto(
        context: Context,
        livePhoto: LivePhotoInfo,
        imageSavePath: String,
        videoSavePath: String
    ): Boolean {
        return false
    }

    override fun writeLivePhoto(
        context: Context,
        imagePath: String,
        videoPath: String,
        savePath: String,
        insertAlbum: Boolean
    ): Boolean {
        return false
    }

    override fun isSdkSupported(): Boolean = sdkSupported
}
