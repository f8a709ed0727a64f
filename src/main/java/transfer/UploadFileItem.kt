/*
 * Describes a file queued for upload through a local path, an optional name, a URL and a content
 * URI string. displayName and fileSize are recomputed on every read from these sources in a fixed
 * priority, and only the URI case goes through the app's content resolver. The url field is read
 * by neither getter. Equality and hashing cover all four fields.
 */
package transfer

import android.net.Uri
import android.provider.OpenableColumns
import com.netease.community.App
import com.netease.community.utils.file.UriFileUtils
import java.io.File

/**
 * 待上传文件描述
 */
class UploadFileItem(
    val localPath: String = "",
    val fileName: String? = null,
    val url: String? = null,
    val uriString: String? = null
) {
    /**
     * Priority is the explicit fileName, then the path's last segment whether or not the file
     * exists, then the URI's display name, and otherwise an empty string.
     */
    val displayName: String
        get() {
            if (!fileName.isNullOrEmpty()) return fileName
            if (localPath.isNotEmpty()) return File(localPath).name
            if (!uriString.isNullOrEmpty()) return UriFileUtils.getDisplayName(Uri.parse(uriString))
            return ""
        }

    val fileSize: Long
        get() {
            // The path is used only when the file exists; otherwise the URI size is tried, and
            // then 0.
            if (localPath.isNotEmpty() && File(localPath).exists()) {
                return File(localPath).length()
            }
            if (!uriString.isNullOrEmpty()) {
                return readSizeFromUri(uriString)
            }
            return 0L
        }

    /**
     * Yields 0 when the query returns no cursor, no row or no SIZE column, or when it throws; use
     * closes the cursor either way.
     */
    private fun readSizeFromUri(uriStr: String): Long {
        return try {
            val uri = Uri.parse(uriStr)
            App.getInstance().contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use {
                if (it.moveToFirst()) {
                    val idx = it.getColumnIndex(OpenableColumns.SIZE)
                    if (idx >= 0) it.getLong(idx) else 0L
                } else 0L
            } ?: 0L
        } catch (_: Exception) {
            0L
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UploadFileItem) return false
        if (localPath != other.localPath) return false
        if (fileName != other.fileName) return false
        if (url != other.url) return false
        if (uriString != other.uriString) return false
        return true
    }

    override fun hashCode(): Int {
        var result = localPath.hashCode()
        result = 31 * result + (fileName?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (uriString?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UploadFileItem(localPath=$localPath, fileName=$fileName, url=$url, uriString=$uriString)"
    }
}
