/*
 * Sends every live-photo read, split and write through an ordered chain of handlers, built once on
 * first use from those enabled and supported on the device. A read takes the first non-null info,
 * and a split or write takes the first handler that returns true. A handler that throws is logged
 * and the next one is tried. Split photos, stored as separate image and video files, skip the
 * chain and are copied directly. The rest are file helpers for copying, creating targets, JPEG
 * re-encoding after rotation, and reading orientation, size and path.
 */
package com.netease.community.livephoto

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import androidx.exifinterface.media.ExifInterface
import app.livephoto.DefaultLivePhotoParser
import app.livephoto.LivePhotoHandler
import app.livephoto.NullLivePhotoParser
import app.livephoto.OppoLivePhotoHandler
import app.livephoto.SpecialFileLivePhotoHandler
import app.livephoto.SplitLivePhotoHandler
import app.livephoto.XiaomiLivePhotoHandler
import app.livephoto.XmpLivePhotoParser
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.livephoto.data.LivePhotoData
import com.netease.community.livephoto.data.LivePhotoInfo
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * 实况照片工具：读取、拆分与合成都交给当前设备可用的 [LivePhotoHandler]
 */
object NtesLivePhotoUtils {

    private const val TAG = "NtesLivePhotoUtils"

    /**
     * Handlers that are enabled and supported on this device, asked in this order. When none is,
     * the null parser stands in, so every read gives null and every write false.
     */
    private val handlers: List<LivePhotoHandler> by lazy {
        // The list order is the priority order and the filter keeps it, so moving an entry changes
        // which handler wins when several can read the same photo. The list is built on the first
        // call that touches handlers.
        listOf(
            SpecialFileLivePhotoHandler(),
            XiaomiLivePhotoHandler(),
            OppoLivePhotoHandler(),
            DefaultLivePhotoParser(),
            SplitLivePhotoHandler()
        ).filter { it.enabled && it.isSdkSupported() }
            .ifEmpty { listOf(NullLivePhotoParser()) }
    }

    /**
     * 媒体库中记录视频偏移的方案是否可用
     */
    fun isVideoSupported(): Boolean = handlers.any { it is SpecialFileLivePhotoHandler }

    /**
     * 媒体库 xmp 列的方案是否可用
     */
    fun isXmpSupported(): Boolean = handlers.any { it is XmpLivePhotoParser }

    /**
     * 是否支持拆分实况图片
     */
    fun isImageSplitSupported(context: Context): Boolean = handlers.any { it.splitSupported }

    /**
     * Media store columns the handlers read, each once.
     */
    fun getSupportedTags(): Array<String> =
        handlers.flatMap { it.specialFileKeys.asList() }.distinct().toTypedArray()

    fun getLivePhotoInfoFromUri(context: Context, uri: Uri): LivePhotoInfo? =
        firstInfo { it.readInfoFromUri(context, uri) }

    fun getLivePhotoInfoFromPath(context: Context, path: String): LivePhotoInfo? =
        firstInfo { it.readInfoFromPath(context, path) }

    fun getLivePhotoInfoFromCursor(context: Context, uri: Uri, cursor: Cursor): LivePhotoInfo? =
        firstInfo { it.readInfoFromCursor(context, uri, cursor) }

    /**
     * Being inline lets the return inside let leave firstInfo itself, so the loop ends at the
     * first non-null result; an exception only skips that handler.
     */
    private inline fun firstInfo(read: (LivePhotoHandler) -> LivePhotoInfo?): LivePhotoInfo? {
        for (handler in handlers) {
            try {
                read(handler)?.let { return it }
            } catch (e: Exception) {
                NTLog.e(TAG, e)
            }
        }
        return null
    }

    /**
     * 将实况照片拆分为图片与视频，写入指定路径
     */
    fun saveLivePhotoInfo(context: Context, livePhoto: LivePhotoInfo, imageSavePath: String, videoSavePath: String): Boolean {
        // A split photo already has separate files, so they are copied instead of going through
        // the handlers.
        if (livePhoto.isSplit) {
            return saveSplitLivePhoto(context, livePhoto, imageSavePath, videoSavePath)
        }
        for (handler in handlers) {
            // Handlers that cannot split are skipped without being called.
            if (!handler.splitSupported) continue
            try {
                if (handler.splitLivePhoto(context, livePhoto, imageSavePath, videoSavePath)) return true
            } catch (e: Exception) {
                NTLog.e(TAG, e)
            }
        }
        return false
    }

    /**
     * 将图片与视频合成实况照片，保存到 savePath
     */
    fun saveLivePhoto(context: Context, imagePath: String, videoPath: String, savePath: String, insertAlbum: Boolean): Boolean {
        // Every handler is tried for writing, not only those that can split, and the first true
        // stops the loop.
        for (handler in handlers) {
            try {
                if (handler.writeLivePhoto(context, imagePath, videoPath, savePath, insertAlbum)) return true
            } catch (e: Exception) {
                NTLog.e(TAG, e)
            }
        }
        return false
    }

    /**
     * 拆分实况照片，返回图片与视频文件，失败的一项为 null
     */
    fun extractLivePhoto(livePhoto: LivePhotoInfo, imageSavePath: String, videoSavePath: String): Pair<File?, File?> {
        // A file is returned only when the save reported success and the file exists with some
        // bytes. So if a handler returns true but leaves one output empty, that side of the pair
        // is null.
        val saved = saveLivePhotoInfo(Core.context(), livePhoto, imageSavePath, videoSavePath)
        val imageFile = File(imageSavePath).takeIf { saved && it.exists() && it.length() > 0 }
        val videoFile = File(videoSavePath).takeIf { saved && it.exists() && it.length() > 0 }
        return imageFile to videoFile
    }

    /**
     * 取出本地实况照片的视频；网络实况照片不在本地，返回 null
     */
    fun extractLivePhotoVideo(livePhotoData: LivePhotoData?, imageSavePath: String, videoSavePath: String): File? {
        // A null or any LivePhotoData that is not a LivePhotoInfo gives null without touching the
        // disk.
        val livePhoto = livePhotoData as? LivePhotoInfo ?: return null
        return extractLivePhoto(livePhoto, imageSavePath, videoSavePath).second
    }

    /**
     * Copies the two files of a split live photo.
     */
    fun saveSplitLivePhoto(context: Context, livePhoto: LivePhotoInfo, imageSavePath: String, videoSavePath: String): Boolean {
        // Both source paths must be set. The video is copied only after the image copy succeeds,
        // so a failed image copy leaves the video target untouched.
        if (livePhoto.splitImageFilePath.isEmpty() || livePhoto.splitVideoFilePath.isEmpty()) return false
        return copyFile(File(livePhoto.splitImageFilePath), File(imageSavePath)) &&
            copyFile(File(livePhoto.splitVideoFilePath), File(videoSavePath))
    }

    /**
     * 拆分存储的实况照片：视频与图片同目录同名，扩展名为 mp4
     */
    fun toVideoFile(imageFile: File): File? {
        // For /a/b/IMG_1.jpg this gives /a/b/IMG_1.mp4. A file named ".jpg" has an empty name
        // without extension and gives null.
        val name = imageFile.nameWithoutExtension
        if (name.isEmpty()) return null
        return File(imageFile.parentFile, "$name.mp4")
    }

    fun createFileIfAbsent(path: String): Boolean {
        val file = File(path)
        return try {
            // Missing parent directories are made first. An existing file counts as success and is
            // left for the copy to overwrite.
            file.parentFile?.let { if (!it.exists()) it.mkdirs() }
            file.exists() || file.createNewFile()
        } catch (e: IOException) {
            NTLog.e(TAG, e)
            false
        }
    }

    fun copyFile(src: File, dest: File): Boolean {
        // A missing or unreadable source fails before any target is created.
        if (!src.exists() || !src.canRead()) return false
        if (!createFileIfAbsent(dest.absolutePath)) return false
        return try {
            // The copy goes from position 0 for the source channel's full size. FileOutputStream
            // truncates the target on opening, and use closes both streams even when the copy
            // throws.
            FileInputStream(src).use { input ->
                FileOutputStream(dest).use { output ->
                    input.channel.transferTo(0, input.channel.size(), output.channel)
                }
            }
            true
        } catch (e: IOException) {
            NTLog.e(TAG, e)
            false
        }
    }

    /**
     * 解码图片，按旋转角度转正后以 JPEG 写出
     */
    @Throws(IOException::class)
    fun decodeRotateToJpeg(orientation: Int, inputStream: InputStream, outputStream: OutputStream) {
        val bitmap = BitmapFactory.decodeStream(inputStream) ?: throw IOException("decode image failed")
        // A multiple of 360, negative ones included, skips rotation. For 90 the bitmap is drawn a
        // quarter turn clockwise into a new bitmap; for 0 or 360 the decoded bitmap is written as
        // it is.
        val rotated = if (orientation % 360 != 0) {
            val matrix = Matrix().apply { postRotate(orientation.toFloat()) }
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        } else bitmap
        // Quality 100 is the top JPEG setting; both streams stay open and belong to the caller.
        rotated.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        // The rotated bitmap is a separate object only when rotation happened, so it is recycled
        // on its own; the decoded bitmap is recycled in every case.
        if (rotated !== bitmap) rotated.recycle()
        bitmap.recycle()
    }

    /**
     * Rotation in degrees from the image's EXIF, 0 when it has none.
     */
    fun getLivePhotoOrientation(livePhoto: LivePhotoInfo): Int {
        val uri = livePhoto.uri
        // A uri wins over the path. If the open or parse fails, the error is logged and 0 is
        // returned without trying the path.
        if (uri != null) {
            return try {
                Core.context().contentResolver.openInputStream(uri)?.use { ExifInterface(it).rotationDegrees } ?: 0
            } catch (e: Exception) {
                NTLog.e(TAG, e)
                0
            }
        }
        return getPathOrientation(livePhoto.path)
    }

    fun getPathOrientation(path: String): Int {
        // An empty path gives 0 without touching the file system.
        if (path.isEmpty()) return 0
        return try {
            ExifInterface(path).rotationDegrees
        } catch (e: Exception) {
            NTLog.e(TAG, e)
            0
        }
    }

    /**
     * 文件大小，取不到时为 0
     */
    fun getUriSize(context: Context, uri: Uri): Long {
        try {
            // The SIZE column is tried first. A missing column, an empty cursor or a null value
            // falls through to the descriptor's statSize, which is clamped at 0 because it is -1
            // when the size is unknown.
            context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use {
                val index = it.getColumnIndex(OpenableColumns.SIZE)
                if (index != -1 && it.moveToFirst() && !it.isNull(index)) return it.getLong(index)
            }
            context.contentResolver.openFileDescriptor(uri, "r")?.use { return it.statSize.coerceAtLeast(0L) }
        } catch (e: Exception) {
            NTLog.e(TAG, e)
        }
        return 0L
    }

    /**
     * 本地路径：file uri 取其路径，媒体库 uri 读 DATA 列，取不到时为空串
     */
    fun getDataPath(context: Context, uri: Uri): String {
        // For a file uri the path comes straight from the uri without a query; a null path gives
        // the empty string.
        if (uri.scheme == "file") return uri.path ?: ""
        try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                val index = it.getColumnIndex(MediaStore.MediaColumns.DATA)
                // Only the first row is read, and a null DATA value also gives the empty string.
                if (index != -1 && it.moveToFirst()) return it.getString(index) ?: ""
            }
        } catch (e: Exception) {
            NTLog.e(TAG, e)
        }
        return ""
    }
}
