/*
 * Wraps a platform live-photo utility as a LivePhotoHandler. Reading builds a LivePhotoInfo whose
 * video starts right after the image bytes. Splitting extracts the image and the video into two
 * files, and writing encodes an image file and a video file into one saved file. A uri is checked
 * with isLivePhoto before it is decoded, but a path goes straight to decoding.
 */
package app.livephoto

import android.content.Context
import android.net.Uri
import com.netease.community.livephoto.data.LivePhotoInfo
import com.netease.newsreader.common.album.util.AlbumSaveUtils
import java.io.File
import java.io.FileInputStream
import livephoto2.LivePhotoInfo2
import livephoto2.LivePhotoUtils

class DefaultLivePhotoParser: LivePhotoHandler {

    private val parserEnabled = true
    override val enabled: Boolean
        get() = parserEnabled

    /**
     * This reports only the utility's device check; enabled stays true either way.
     */
    override fun isSdkSupported(): Boolean = LivePhotoUtils.isHonorDevice()

    override val splitSupported: Boolean
        get() = true


    override fun readInfoFromUri(context: Context, uri: Uri): LivePhotoInfo? {
        if (!canReadUri(context, uri)) return null
        val livePhotoInfo = LivePhotoUtils.decodeFromUri(context, uri)
        // The decoded image length doubles as the video offset because the video bytes follow the
        // image, so a 3,000,000-byte image gives videoOffset 3,000,000.
        return if (livePhotoInfo != null) {
            LivePhotoInfo(uri, videoOffset = livePhotoInfo.imageLength, videoLength = livePhotoInfo.videoLength)
        } else {
            null
        }
    }
    fun canReadUri(context: Context, uri: Uri): Boolean {
        return LivePhotoUtils.isLivePhoto(context, uri);
    }

    override fun readInfoFromPath(context: Context, path: String): LivePhotoInfo? {
        val livePhotoInfo = LivePhotoUtils.decodeFromPath(path)
        return if (livePhotoInfo != null) {
            LivePhotoInfo(path = path, videoOffset = livePhotoInfo.imageLength, videoLength = livePhotoInfo.videoLength)
        } else {
            null
        }
    }

    override fun splitLivePhoto(
        context: Context,
        livePhoto: LivePhotoInfo,
        imageSavePath: String,
        videoSavePath: String
    ): Boolean {
        val uri = livePhoto.uri
        // A uri is preferred over the path, and with neither the extraction counts as failed.
        val extractImageSuccess = if (uri != null) {
            LivePhotoUtils.extractImageFromUri(context, uri, java.io.File(imageSavePath))
        } else if (livePhoto.path.isNotEmpty()) {
            LivePhotoUtils.extractImageFromPath(livePhoto.path, java.io.File(imageSavePath))
        } else {
            false
        }
        // Video extraction runs even when image extraction failed, so the video file can still be
        // written while the method returns false.
        val extractVideoSuccess = if (uri != null) {
            LivePhotoUtils.extractVideoFromUri(context, uri, java.io.File(videoSavePath))
        } else if (livePhoto.path.isNotEmpty()) {
            LivePhotoUtils.extractVideoFromPath(livePhoto.path, java.io.File(videoSavePath))
        } else {
            false
        }
        return extractImageSuccess && extractVideoSuccess
    }

    override fun writeLivePhoto(
        context: Context,
        imagePath: String,
        videoPath: String,
        savePath: String,
        insertAlbum: Boolean
    ): Boolean {
        val livePhotoInfo = LivePhotoInfo2()
        var imageStream: FileInputStream? = null
        var videoStream: FileInputStream? = null
        return try {
            imageStream = FileInputStream(File(imagePath))
            videoStream = FileInputStream(File(videoPath))
            livePhotoInfo.imageStream = imageStream
            livePhotoInfo.videoStream = videoStream
            val saveFile = File(savePath)
            // The target is created first so that encode writes into an existing file.
            if (!saveFile.exists()){
                saveFile.createNewFile()
            }
            LivePhotoUtils.encode(saveFile, livePhotoInfo)
            if (insertAlbum) {
                AlbumSaveUtils.saveImage(context, saveFile)
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            imageStream?.close()
            videoStream?.close()
        }
    }
}
