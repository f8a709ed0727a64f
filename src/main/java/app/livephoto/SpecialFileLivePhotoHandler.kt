/*
 * Handles files where the video is appended to the image and followed by a 40-byte trailer, with
 * the media store columns special_file_type and special_file_offset describing the file. Info can
 * be read from a Uri (a query, then readInfoFromCursor), from a cursor the caller already has, or
 * from a raw file by parsing the trailer. Both the trailer and special_file_offset hold the video
 * length, and the readers derive the video start as total size minus that length minus 40.
 */
package app.livephoto

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.netease.community.livephoto.NtesLivePhotoUtils
import com.netease.community.livephoto.data.LivePhotoInfo
import com.netease.newsreader.common.album.util.AlbumSaveUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer

/**
 * special_file 方案实现
 */
class SpecialFileLivePhotoHandler : LivePhotoSplitter() {
    /**
     * Only rows whose special_file_type is in this list count as live photos; writeLivePhoto tags
     * new files with the last entry.
     */
    companion object {
        /**
         * 实况照片类型
         */
        private val SPECIAL_FILE_TYPES = arrayOf(
            50,
            1050
        )
    }

    override val specialFileKeys: Array<String>
        get() = arrayOf("special_file_type", "special_file_offset")

    override val enabled: Boolean
        get() = true

    override fun isSdkSupported() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

    override val splitSupported: Boolean
        get() = true

    @Throws(IOException::class)
    override fun readInfoFromUri(context: Context, uri: Uri): LivePhotoInfo? {
        // The column order does not matter, because readInfoFromCursor looks up each column by
        // name.
        val cursor =
            context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.SIZE, "special_file_type", "special_file_offset"), null, null, null)
        cursor?.use {
            if (!it.moveToFirst()) return null
            return readInfoFromCursor(context, uri, it)
        }
        return null
    }

    @Throws(IOException::class)
    override fun readInfoFromCursor(context: Context, uri: Uri, cursor: Cursor): LivePhotoInfo? {
        val specialFileTypeIndex = cursor.getColumnIndex("special_file_type")
        //判断特殊文件类型是否在支持的range当中
        val specialFileType = if (specialFileTypeIndex != -1) {
            cursor.getInt(specialFileTypeIndex)
        } else {
            // A missing column becomes type 0, which is not in the supported list, so the row is
            // rejected.
            0
        }
        
        val isSupported = SPECIAL_FILE_TYPES.contains(specialFileType)
        if (isSupported) {
            val specialFileOffsetIndex = cursor.getColumnIndex("special_file_offset")
            val videoOffset = if (specialFileOffsetIndex != -1) {
                cursor.getLong(specialFileOffsetIndex)
            } else {
                -1
            }
            
            val sizeIndex = cursor.getColumnIndex(MediaStore.Images.Media.SIZE)
            val size = if (sizeIndex != -1) {
                cursor.getLong(sizeIndex)
            } else {
                // When the size column is absent, the size is measured from the Uri itself.
                NtesLivePhotoUtils.getUriSize(context, uri)
            }
            
            // For a 3,000,000-byte file with a stored length of 1,000,000, the start is 3,000,000
            // - 1,000,000 - 40 = 1,999,960.
            if (videoOffset != -1L && size != 0L) {
                // 文件末尾留有 40 字节的标记，视频位于其之前 下同
                return LivePhotoInfo(uri, "", size - videoOffset - 40, videoOffset, false, "", "")
            }
        }
        return null
    }

    @Throws(IOException::class)
    override fun readInfoFromPath(context: Context, path: String): LivePhotoInfo? {
        val imageFile = File(path)
        FileInputStream(imageFile).use { fis ->
            val available = fis.available().toLong()
            // available() is taken as the file length; files shorter than 20 bytes cannot hold the
            // trailer's last half and are rejected.
            if (available >= 20) {
                fis.skip(available - 20)
                val buffer = ByteArray(20)
                if (fis.read(buffer) >= 20) {
                    // The last 20 bytes hold "LIVE_" and the length, padded with spaces, so
                    // trimming and dropping the five-character prefix leaves the digits. A zero,
                    // negative or unparsable value gives null.
                    val videoOffsetString = String(buffer).trim()
                    if (videoOffsetString.contains("LIVE_")) {
                        val videoOffset = videoOffsetString.substring(5).toLongOrNull()
                        return if (videoOffset != null && videoOffset > 0) {
                            LivePhotoInfo(null, path, available - videoOffset - 40, videoOffset, false, "", "")
                        } else null
                    }
                }
            }
        }
        return null
    }

    @Throws(IOException::class)
    override fun writeLivePhoto(context: Context, imagePath: String, videoPath: String, savePath: String, insertAlbum: Boolean): Boolean {
        val videoLength = File(videoPath).length()
        val saveFile = File(savePath)
        FileOutputStream(saveFile).use {
            super.writeLivePhotoStream(it, imagePath, videoPath)
            // 图片与视频拼接后，以 LIVE_{videoLength} 结尾
            val videoOffsetString = "LIVE_${videoLength}".padEnd(20, ' ').padStart(40, ' ')
            // A 512000-byte video ends the file with 20 spaces, then "LIVE_512000", then 9 spaces,
            // for 40 bytes in all.
            it.channel.write(ByteBuffer.wrap(videoOffsetString.toByteArray()))
        }

        // 保存成功后插入媒体库
        if (insertAlbum) {
            // The album entry records the last supported type and the video length, which is what
            // readInfoFromCursor expects.
            AlbumSaveUtils.saveImage(context, saveFile, mapOf("special_file_type" to SPECIAL_FILE_TYPES.last(), "special_file_offset" to videoLength))
        }
        return true
    }
}
