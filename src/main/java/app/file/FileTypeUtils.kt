package app.file

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import com.netease.cm.core.Core
import com.netease.community.utils.BitmapUtils
import java.io.ByteArrayOutputStream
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
     * A file name ends in a common image suffix (jpg, jpeg, png, gif, webp, bmp, heic).
     */
    @JvmStatic
    fun hasImageSuffix(fileName: String?): Boolean {
        val name = fileName?.lowercase() ?: return false
        return listOf(".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp", ".heic").any { name.endsWith(it) }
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

    /**
     * The image file scaled down to at most maxWidth x maxHeight and encoded as JPEG, the quality
     * lowered from quality in steps of 10 until it fits in maxBytes; null when the file is no
     * image.
     */
    @JvmStatic
    fun compressToBytes(path: String, quality: Int, maxWidth: Int, maxBytes: Int, maxHeight: Int): ByteArray? {
        val decoded = BitmapUtils.decodeSampledBitmapFromFile(path, maxWidth, 1, false) ?: return null
        val scale = minOf(1f, maxWidth.toFloat() / decoded.width, maxHeight.toFloat() / decoded.height)
        val bitmap = if (scale < 1f) {
            Bitmap.createScaledBitmap(decoded, (decoded.width * scale).toInt().coerceAtLeast(1), (decoded.height * scale).toInt().coerceAtLeast(1), true)
        } else decoded
        var q = quality
        var bytes: ByteArray
        do {
            val out = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, q, out)
            bytes = out.toByteArray()
            q -= 10
        } while (bytes.size > maxBytes && q > 0)
        return bytes
    }
}
