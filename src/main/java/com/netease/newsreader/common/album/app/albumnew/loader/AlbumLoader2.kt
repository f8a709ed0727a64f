/*
 * Reads albums and media rows from a MediaStore content URI that each subclass supplies, with a
 * sort key and optional filters held here for subclasses to apply. collectFolders runs a grouped
 * query sorted by the sort key in descending order and appends each bucket not already in the
 * caller's list. hasColumns checks whether the provider exposes given columns by reading the
 * column names of a one-row query, and stores the answers in a map shared by every loader
 * instance. isMediaAccessible decides whether a row's media can still be reached.
 */
package com.netease.newsreader.common.album.app.albumnew.loader

import android.content.ContentResolver
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.provider.MediaStore
import androidx.core.os.bundleOf
import com.netease.cm.core.Core
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.album.AlbumFolder
import com.netease.newsreader.common.album.Predicate2
import java.io.File

/**
 * The filters are nullable, and a null filter never matches; this class only stores them, and
 * subclasses apply them in queryAlbumFiles.
 */
abstract class AlbumLoader2(
    protected val sortKey: String,
    protected val filterVisibility: Boolean,
    protected val sizeFilter: Predicate2<Long>?,
    protected val widthFilter: Predicate2<Long>?,
    protected val heightFilter: Predicate2<Long>?,
    protected val mimeFilter: Predicate2<String>?,
    protected val durationFilter: Predicate2<Long>?
) {

    protected abstract fun getContentUri() : Uri

    fun collectFolders(folderList: MutableList<AlbumFolder>) {
        // Any exception is swallowed, so folderList keeps whatever was appended before the failure
        // and the caller gets no error.
        runCatching {
            val resolver = Core.context().contentResolver
            // Grouping by BUCKET_DISPLAY_NAME returns one row per display name, so buckets that
            // share a name come back as a single row.
            val queryArgs = bundleOf(
                ContentResolver.QUERY_ARG_SQL_SORT_ORDER to "${sortKey} DESC",
                ContentResolver.QUERY_ARG_SQL_GROUP_BY to MediaStore.MediaColumns.BUCKET_DISPLAY_NAME
            )
            val projection = arrayOf(
                MediaStore.MediaColumns.BUCKET_ID,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME
            )
            resolver.query(getContentUri(), projection, queryArgs, CancellationSignal())?.use {
                // Column indices are looked up on the first row and reused for the rest of the
                // cursor.
                var bucketIdIndex = -1
                var bucketNameIndex = -1
                while (it.moveToNext()) {
                    if (bucketIdIndex == -1) {
                        bucketIdIndex = it.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID)
                    }
                    val bucketId = it.getLong(bucketIdIndex)
                    if (bucketNameIndex == -1) {
                        bucketNameIndex = it.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
                    }
                    val bucketName = it.getString(bucketNameIndex)
                    val currentFolder = AlbumFolder().also { f ->
                        f.bucketId = bucketId
                        f.name = bucketName
                    }
                    // Folders already in the list, including ones from earlier calls, are skipped
                    // according to AlbumFolder's equals.
                    if (!folderList.contains(currentFolder)) {
                        folderList.add(currentFolder)
                    }
                }
            }
        }
    }

    /**
     * Returns one page of rows, starting offset rows into the descending sort-key order and
     * holding at most limit of them.
     */
    abstract fun queryAlbumFiles(offset: Int, limit: Int) : List<AlbumFile>

    // Column availability is probed once with a single-row query and cached per column
    protected fun hasColumns(columns: Array<String>) : Boolean {
        columns.forEach {
            // When any column is uncached, the whole array is probed once and that result is
            // returned. A failed query returns false and caches nothing, so the next call probes
            // again.
            if (!columnSupportCache.contains(it)) {
                return kotlin.runCatching {
                    // Passing a null projection returns every column, so columnNames lists all the
                    // columns the provider exposes. Above Q the limit goes in the Bundle, and on
                    // older versions it is appended to the sort-order string.
                    val deltaCursor = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        val bundle = Bundle().apply {
                            putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, "${sortKey} DESC")
                            putInt(ContentResolver.QUERY_ARG_LIMIT, 1)
                        }
                        Core.context().contentResolver.query(
                            getContentUri(), null, bundle, CancellationSignal()
                        )
                    } else {
                        Core.context().contentResolver.query(
                            getContentUri(),
                            null,
                            null,
                            null,
                            "${sortKey} DESC LIMIT 1 "
                        )
                    }
                    deltaCursor?.use { cursor ->
                        cursor.moveToFirst()
                        // Column names come from the cursor itself, so they are cached even when
                        // the query returns no rows.
                        columns.forEach { column ->
                            columnSupportCache[column] = cursor.columnNames.contains(column)
                        }
                    }
                    // For example, with columns [a, b] where only a exists, the cache becomes
                    // a=true and b=false and the call returns false.
                    columns.all { column -> columnSupportCache[column] == true }
                }.getOrDefault(false)
            }
        }
        return columns.all { column -> columnSupportCache[column] == true }
    }

    /**
     * Returns false for a null URI. With a path, it only checks that the file exists. Without one,
     * it requires the URI to open for reading, and any exception counts as not accessible.
     */
    protected fun isMediaAccessible(resolver: ContentResolver, mediaUri: Uri?, mediaPath: String?) : Boolean {
        mediaUri ?: return false
        if (mediaPath.isNullOrEmpty()) {
            return runCatching {
                // Opening the descriptor only checks that the media can be read
                resolver.openFileDescriptor(mediaUri, "r")?.use {

                }
                true
            }.getOrDefault(false)
        } else {
            return File(mediaPath).exists()
        }
    }

    companion object {
        /**
         * Kept on the companion, so results are shared across all instances and subclasses and are
         * never cleared.
         */
        private val columnSupportCache = LinkedHashMap<String, Boolean>()
    }
}
