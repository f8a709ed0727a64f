/*
 * Copies the content behind a content Uri into a local file and works out a file name and
 * extension for it, all through the content resolver of Core.context(). The functions don't depend
 * on each other. A caller can build a target path with getTempFilePath, using getDisplayName or
 * getFileExtension for the name, and then pass it to saveUriToFile. Failures come back as an empty
 * string rather than an exception. The temp helpers place files in a "temp_file" folder under the
 * cache directory.
 */
package com.netease.community.utils.file

import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.TextUtils
import android.webkit.MimeTypeMap
import com.netease.cm.core.Core
import com.netease.newsreader.chat.util.FileUtils2
import com.netease.newsreader.chat_api.db.DbUtils
import java.io.File
import java.io.FileOutputStream

object UriFileUtils {

    /**
     * Returns savePath on success. Returns "" when the resolver gives no stream or when anything
     * thrown during opening or copying is caught. FileOutputStream opens without append, so an
     * existing file at savePath is overwritten.
     */
    fun saveUriToFile(uri: Uri, savePath: String): String {
        return try {
            Core.context().contentResolver.openInputStream(uri)?.use { inputStream ->
                val outputFile = File(savePath)
                // A new folder would make FileOutputStream fail, so missing parents are created
                // first.
                outputFile.parentFile?.mkdirs()
                FileOutputStream(outputFile).use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
                savePath
            } ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

    /**
     * For example, the type "image/jpeg" maps to "jpg" and gives ".jpg". An unknown or missing
     * type gives "".
     */
    fun getFileExtension(uri: Uri): String {
        return try {
            val resolver = Core.context().contentResolver
            val mimeType = resolver.getType(uri) ?: ""
            val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
                ?: ""
            if (extension.isNotEmpty()) ".$extension"
            else ""
        } catch (e: Throwable) {
            ""
        }
    }

    /**
     * Fallback order: the display-name column, then the last path segment of the data column, then
     * the MIME extension appended if the name still has none. cursor.use closes the cursor on
     * every return path.
     */
    fun getDisplayName(uri: Uri): String {
        val cursor = Core.context().contentResolver.query(uri, null, null, null, null)
            ?: return ""

        cursor.use { c ->
            if (!c.moveToFirst()) return ""

            try {
                var displayName: String? = DbUtils.getStringOrDefault(
                    c, c.getColumnIndex(OpenableColumns.DISPLAY_NAME), ""
                )

                if (TextUtils.isEmpty(displayName)) {
                    // For example, a data value of "/sdcard/Download/a.pdf" yields "a.pdf".
                    displayName =
                        DbUtils.getStringOrDefault(c, c.getColumnIndex(MediaStore.MediaColumns.DATA), "")
                            ?.split(File.separator)?.last()
                }

                if (TextUtils.isEmpty(FileUtils2.getFileExtension(displayName!!))) {
                    // getColumnIndex returns -1 for an absent column, and takeIf maps that to null
                    // so getString is skipped.
                    val mimeTypeIndex = c.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE).takeIf { it >= 0 }
                    if (mimeTypeIndex != null) {
                        val mimeType = c.getString(mimeTypeIndex)
                        val fileExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
                        if (!TextUtils.isEmpty(fileExtension)) {
                            displayName += ".$fileExtension"
                        }
                    }
                }

                return displayName!!
            } catch (e: Exception) {
                // Any exception while reading columns is printed and the method falls through to
                // "".
                e.printStackTrace()
            }
        }

        return ""
    }

    /**
     * Creates the folder on each call, so the returned path exists unless creation failed.
     */
    fun getTempDirPath(): String {
        val tempDir = File(Core.context().cacheDir, "temp_file")
        tempDir.mkdirs()
        return tempDir.absolutePath
    }

    fun getTempFilePath(name: String): String {
        // An empty name returns "" rather than the folder path followed by a slash.
        if (name.isEmpty()) {
            return ""
        }
        val tempDir = File(getTempDirPath())
        if (!tempDir.exists()) {
            tempDir.mkdirs()
        }
        return tempDir.absolutePath + "/" + name
    }
}
