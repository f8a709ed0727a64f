package app.file

import android.content.ContentResolver
import android.net.Uri
import com.netease.cm.core.Core
import java.io.File

/**
 * File checks for media items: whether the file is gone, whether a url is a GIF.
 */
object FileTypeUtils {

    /**
     * Only a local path or a file:// url can be missing; a remote url is taken as present.
     */
    @JvmStatic
    fun isUrlFileMissing(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return true
        }
        return when {
            url.startsWith("/") -> !File(url).exists()
            url.startsWith("file://") -> !File(Uri.parse(url).path ?: "").exists()
            else -> false
        }
    }

    /**
     * A url or path names a GIF when its path, without query or fragment, ends in ".gif".
     */
    @JvmStatic
    fun isGif(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        return url.substringBefore('#').substringBefore('?').endsWith(".gif", ignoreCase = true)
    }

    /**
     * A null uri is missing; a file uri is checked on disk, a content uri by opening it.
     */
    @JvmStatic
    fun isUriFileMissing(uri: Uri?): Boolean {
        if (uri == null) {
            return true
        }
        return when (uri.scheme) {
            ContentResolver.SCHEME_FILE, null -> !File(uri.path ?: "").exists()
            ContentResolver.SCHEME_CONTENT -> runCatching {
                Core.context().contentResolver.openInputStream(uri)?.close() ?: throw IllegalStateException()
            }.isFailure
            else -> false
        }
    }
}
