/*
 * Publishes local image and video files into the shared media store and reads basic facts about
 * them. Each save builds a ContentValues row with name, MIME type, timestamps, size, location and
 * caller extras, then inserts it. It then streams the file bytes into the returned content URI and
 * asks the media scanner to index it. On Android 10 and later the location is a relative path;
 * before that it is an absolute path under the public directory. A separate helper later rewrites
 * a video row's duration in the background.
 */
package com.netease.newsreader.common.album.util

import android.content.ContentValues
import android.content.Context
import android.graphics.BitmapFactory
import android.icu.util.Calendar
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.netease.cm.core.Core
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.support.utils.sys.SdkVersion
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.LongUtils

object AlbumSaveUtils {
    /**
     * The relative paths are used with RELATIVE_PATH on Android 10 and later. The absolute
     * directories below are only used for DATA on older releases and are resolved once, when the
     * object is first accessed.
     */
    private val PICTURES_RELATIVE_PATH =
        Environment.DIRECTORY_PICTURES + File.separator + "examplecorp" + File.separator + "exampleapp"
    private val MOVIES_RELATIVE_PATH =
        Environment.DIRECTORY_MOVIES + File.separator + "examplecorp" + File.separator + "exampleapp"
    private val PICTURES_DIR = Environment.getExternalStoragePublicDirectory(
        Environment.DIRECTORY_PICTURES
    ).toString() + File.separator + "examplecorp" + File.separator + "exampleapp"
    private val MOVIES_DIR = Environment.getExternalStoragePublicDirectory(
        Environment.DIRECTORY_MOVIES
    ).toString() + File.separator + "examplecorp" + File.separator + "exampleapp"

    /**
     * Decodes only the header, with no pixel memory allocated, so the result is whatever MIME type
     * BitmapFactory recognizes for the file.
     */
    fun getMimeType(filePath: String): String {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        //参数为文件的路径+名称
        BitmapFactory.decodeFile(filePath, options)
        val mimeType = options.outMimeType

        return mimeType
    }

    /**
     * Returns the container duration in milliseconds. A missing key, unparsable text, an
     * unreadable file or any thrown error all yield 0.
     */
    fun getVideoDuration(videoFile: File): Long {
        var duration: Long = 0
        try {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(videoFile.absolutePath)
                duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    ?.let { LongUtils.parseLong(it, 0L) } ?: 0L
            } finally {
                // Released in finally so the native retriever is freed even when setDataSource or
                // extraction throws.
                retriever.release()
            }
        } catch (e: Throwable) {
        }
        return duration
    }

    /**
     * Returns at once and updates the row two seconds later on the IO dispatcher. There is no way
     * to cancel the update or learn its outcome.
     */
    fun fixVideoNoDuration(albumFile: AlbumFile) {
        GlobalScope.launch(Dispatchers.IO) {
            delay(2000)
            // Only video rows (mediaType 2) with a known URI and a positive duration are updated;
            // anything else is skipped silently.
            if (albumFile.mediaType == 2 && albumFile.mediaUri != null && albumFile.duration > 0) {
                val uri = albumFile.mediaUri
                val contentValues = ContentValues()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // SDK >= Android 10
                    // Clearing IS_PENDING makes the row visible to other apps if it was still
                    // pending.
                    contentValues.put(MediaStore.Video.Media.IS_PENDING, 0)
                }
                contentValues.put(MediaStore.Video.Media.DURATION, albumFile.duration)
                Core.context().contentResolver.update(uri, contentValues, null, null)
            }
        }
    }

    @Throws(IOException::class)
    fun saveImage(
        context: Context,
        imageFile: File,
        extraValues: Map<String, Any> = emptyMap(),
        isGif: Boolean = false
    ) {
        val displayName = imageFile.name
        var imageUri: Uri? = null

        val contentValues = ContentValues()
        // One timestamp feeds all three date columns. DATE_ADDED and DATE_MODIFIED are in seconds
        // and DATE_TAKEN is in milliseconds, so 5,250 ms gives 5 and 5,250.
        val currentTime = Calendar.getInstance().timeInMillis
        val mimeType = getMimeType(imageFile.absolutePath)
        contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, displayName)
        contentValues.put(MediaStore.Images.ImageColumns.DESCRIPTION, displayName)
        contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType)
        contentValues.put(MediaStore.Images.ImageColumns.DATE_ADDED, currentTime / 1000)
        contentValues.put(MediaStore.Images.ImageColumns.DATE_TAKEN, currentTime)
        contentValues.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, currentTime / 1000)
        contentValues.put(MediaStore.Images.ImageColumns.SIZE, imageFile.length())
        if (SdkVersion.isQ()) {
            contentValues.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, PICTURES_RELATIVE_PATH)
        } else {
            val dir = File(PICTURES_DIR)
            // Creates the public folder up front because on older releases the row points at a
            // concrete file inside it.
            dir.mkdirs()
            contentValues.put(MediaStore.Images.ImageColumns.DATA, File(dir, displayName).absolutePath)
        }
        // Extras are written after the defaults, so a key already set above is overwritten. Values
        // of any type not listed are dropped without error.
        extraValues.forEach { (t, u) ->
            when (u) {
                is Byte -> contentValues.put(t, u)
                is Short -> contentValues.put(t, u)
                is Int -> contentValues.put(t, u)
                is Long -> contentValues.put(t, u)
                is Float -> contentValues.put(t, u)
                is Double -> contentValues.put(t, u)
                is String -> contentValues.put(t, u)
                is Boolean -> contentValues.put(t, u)
                is ByteArray -> contentValues.put(t, u)
            }
        }

        // If the insert returns a null URI, nothing is written and no exception is raised.
        imageUri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        if (imageUri != null) {
            context.contentResolver.openFileDescriptor(imageUri, "w").use {
                it?.let {
                    FileOutputStream(it.fileDescriptor).use {
                        FileInputStream(imageFile).use { fis ->
                            val fic: FileChannel = fis.channel;
                            val foc: FileChannel = it.channel;
                            // Copies the whole source file, from offset 0, into the descriptor
                            // opened in write mode on the new row.
                            fic.transferTo(0, fic.size(), foc);
                            MediaScannerConnection.scanFile(
                                context,
                                arrayOf(contentValues.getAsString(MediaStore.Images.ImageColumns.DATA) ?: imageUri.path),
                                arrayOf("image/*"),
                                null
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Follows the same flow as saveImage, with three differences. The MIME type is always
     * video/mp4, the duration column comes from getVideoDuration (0 if the file is unreadable),
     * and files go under the Movies location.
     */
    fun saveVideo(context: Context, videoFile: File, extraValues: Map<String, Any> = emptyMap()) {
        val displayName = videoFile.name
        var videoUri: Uri? = null

        val contentValues = ContentValues()
        val duration = getVideoDuration(videoFile)
        val currentTime = Calendar.getInstance().timeInMillis
        contentValues.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, displayName)
        contentValues.put(MediaStore.Video.VideoColumns.DESCRIPTION, displayName)
        contentValues.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4")
        contentValues.put(MediaStore.Video.VideoColumns.DATE_ADDED, currentTime / 1000)
        contentValues.put(MediaStore.Video.VideoColumns.DATE_TAKEN, currentTime)
        contentValues.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, currentTime / 1000)
        contentValues.put(MediaStore.Video.VideoColumns.DURATION, duration)
        contentValues.put(MediaStore.Video.VideoColumns.SIZE, videoFile.length())
        if (SdkVersion.isQ()) {
            contentValues.put(MediaStore.Video.VideoColumns.RELATIVE_PATH, MOVIES_RELATIVE_PATH)
        } else {
            val dir = File(MOVIES_DIR)
            dir.mkdirs()
            contentValues.put(MediaStore.Video.VideoColumns.DATA, File(dir, displayName).absolutePath)
        }
        extraValues.forEach { (t, u) ->
            when (u) {
                is Byte -> contentValues.put(t, u)
                is Short -> contentValues.put(t, u)
                is Int -> contentValues.put(t, u)
                is Long -> contentValues.put(t, u)
                is Float -> contentValues.put(t, u)
                is Double -> contentValues.put(t, u)
                is String -> contentValues.put(t, u)
                is Boolean -> contentValues.put(t, u)
                is ByteArray -> contentValues.put(t, u)
            }
        }

        // The duration probe runs before the insert, so a failed probe still produces a row, with
        // duration 0.
        videoUri = context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
        if (videoUri != null) {
            context.contentResolver.openFileDescriptor(videoUri, "w").use {
                it?.let {
                    FileOutputStream(it.fileDescriptor).use {
                        FileInputStream(videoFile).use { fis ->
                            val fic: FileChannel = fis.channel;
                            val foc: FileChannel = it.channel;
                            fic.transferTo(0, fic.size(), foc);
                            MediaScannerConnection.scanFile(
                                context,
                                arrayOf(contentValues.getAsString(MediaStore.Video.VideoColumns.DATA) ?: videoUri.path),
                                arrayOf("video/*"),
                                null
                            )
                        }
                    }
                }
            }
        }
    }
}
