/*
 * Handles live photos kept as two separate files: an image and its companion video, which
 * NtesLivePhotoUtils.toVideoFile locates. Reading only checks that both files exist and are
 * readable. Splitting saves the existing pair, and writing copies the inputs to a .jpg and .mp4
 * pair that share one base name.
 */
package app.livephoto

import android.content.Context
import android.net.Uri
import com.netease.community.livephoto.NtesLivePhotoUtils
import com.netease.community.livephoto.data.LivePhotoInfo
import com.netease.community.utils.ConnectionUtils
import com.netease.community.utils.VersionUtils
import com.netease.newsreader.common.album.util.AlbumSaveUtils
import java.io.File
import java.io.IOException

/**
 * 拆分的解析方案
 */
class SplitLivePhotoHandler : LivePhotoHandler {
    /**
     * Support requires the version from ConnectionUtils to compare at least equal to "14.0".
     */
    override fun isSdkSupported(): Boolean = VersionUtils.compareVersions(ConnectionUtils.getVersion(), "14.0") >= 0

    override val splitSupported: Boolean get() = false

    override fun readInfoFromUri(context: Context, uri: Uri): LivePhotoInfo? {
        val imageFile = File(NtesLivePhotoUtils.getDataPath(context, uri))
        val videoFile = NtesLivePhotoUtils.toVideoFile(imageFile)
        // The info is built with -1 and the video file size, is marked as split and carries both
        // absolute paths.
        return if (imageFile.exists() && imageFile.canRead() && videoFile != null && videoFile.exists() && videoFile.canRead()) {
            LivePhotoInfo(uri, "", -1, videoFile.length(), true, imageFile.absolutePath, videoFile.absolutePath)
        } else null
    }

    override fun readInfoFromPath(context: Context, path: String): LivePhotoInfo? {
        val imageFile = File(path)
        val videoFile = NtesLivePhotoUtils.toVideoFile(imageFile)
        return if (imageFile.exists() && imageFile.canRead() && videoFile != null && videoFile.exists() && videoFile.canRead()) {
            LivePhotoInfo(null, path, -1, videoFile.length(), true, imageFile.absolutePath, videoFile.absolutePath)
        } else null
    }

    @Throws(IOException::class)
    override fun splitLivePhoto(context: Context, livePhoto: LivePhotoInfo, imageSavePath: String, videoSavePath: String): Boolean {
        // Only info marked as split, as this handler's readers produce, can be split; anything
        // else returns false.
        return if (!livePhoto.isSplit) {
            false
        } else NtesLivePhotoUtils.saveSplitLivePhoto(context, livePhoto, imageSavePath, videoSavePath)
    }

    @Throws(IOException::class)
    override fun writeLivePhoto(context: Context, imagePath: String, videoPath: String, savePath: String, insertAlbum: Boolean): Boolean {
        // The extension is replaced, or added when there is no dot: "a/b.heic" and "a/b" both
        // become "a/b.jpg" and "a/b.mp4".
        val dotIndex = savePath.lastIndexOf('.')
        val jpgPath = if (dotIndex != -1) {
            savePath.replaceAfterLast('.', "jpg")
        } else savePath + ".jpg"
        val mp4Path = if (dotIndex != -1) {
            savePath.replaceAfterLast('.', "mp4")
        } else savePath + ".mp4"

        val imageResult = NtesLivePhotoUtils.copyFile(File(imagePath), File(jpgPath))
        val videoResult = NtesLivePhotoUtils.copyFile(File(videoPath), File(mp4Path))

        if (insertAlbum) {
            // Only the image copy is inserted into the album.
            AlbumSaveUtils.saveImage(context, File(jpgPath))
        }
        // The call succeeds only if both copies succeed.
        return imageResult && videoResult
    }
}
