package com.netease.newsreader.chat.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.File

/**
 * Reads name, size, type and path of a file: or content: Uri, and copies its bytes into the
 * app's own storage.
 */
object ContentUriUtils {

    /** File path behind the Uri, or null when the provider exposes none. */
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        return queryString(context, uri, MediaStore.MediaColumns.DATA)
    }

    @JvmStatic
    fun getMimeType(context: Context, uri: Uri): String? {
        context.contentResolver.getType(uri)?.let { return it }
        val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension?.lowercase())
    }

    /** Size in bytes; 0 when it cannot be read. */
    @JvmStatic
    fun getFileSize(context: Context, uri: Uri): Long {
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) {
            return uri.path?.let { File(it).length() } ?: 0L
        }
        return queryString(context, uri, OpenableColumns.SIZE)?.toLongOrNull() ?: 0L
    }

    @JvmStatic
    fun getDisplayName(context: Context, uri: Uri): String? {
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) return uri.lastPathSegment
        return queryString(context, uri, OpenableColumns.DISPLAY_NAME) ?: uri.lastPathSegment
    }

    /**
     * Copies the Uri's content to cacheDir/chat_files/<folder>/<display name>; returns the new
     * path, or null when the copy failed.
     */
    @JvmStatic
    fun copyToLocal(context: Context, uri: Uri, folder: String): String? {
        return try {
            val dir = File(File(context.cacheDir, "chat_files"), folder)
            if (!dir.exists() && !dir.mkdirs()) return null
            val name = getDisplayName(context, uri)?.takeIf { it.isNotBlank() }
                ?: "file_${System.currentTimeMillis()}"
            val dest = File(dir, File(name).name)
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { src -> dest.outputStream().use { src.copyTo(it) } }
            dest.absolutePath
        } catch (e: Exception) {
            null
        }
    }

    private fun queryString(context: Context, uri: Uri, column: String): String? {
        return try {
            context.contentResolver.query(uri, arrayOf(column), null, null, null)?.use { c ->
                val index = c.getColumnIndex(column)
                if (index >= 0 && c.moveToFirst()) c.getString(index) else null
            }
        } catch (e: Exception) {
            null
        }
    }
}
