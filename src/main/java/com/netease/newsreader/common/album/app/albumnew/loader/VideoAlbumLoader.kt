/*
 * Loads one page of videos from the MediaStore external video collection and turns each row into
 * an AlbumFile for the album picker. queryAlbumFiles chooses the query form by SDK level, then
 * reads every column of each row. It drops rows with a non-positive size or duration and rows that
 * isMediaAccessible rejects, then applies the five inherited predicates. A matching predicate
 * either marks the item disabled or skips it, depending on filterVisibility.
 * ConfigUtils.supportsRelativePath decides both the projection and how the directory is derived,
 * so the two must stay in step.
 */
package com.netease.newsreader.common.album.app.albumnew.loader

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentUris
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.provider.MediaStore
import com.netease.cm.core.Core
import com.netease.community.utils.ConfigUtils
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.album.Predicate2
import java.io.File
import java.util.Locale

class VideoAlbumLoader(
    sortKey: String,
    filterVisibility: Boolean,
    sizeFilter: Predicate2<Long>?,
    widthFilter: Predicate2<Long>?,
    heightFilter: Predicate2<Long>?,
    mimeFilter: Predicate2<String>?,
    durationFilter: Predicate2<Long>?
) : AlbumLoader2(
    sortKey, filterVisibility, sizeFilter, widthFilter, heightFilter, mimeFilter, durationFilter
) {

    /**
     * Projection used when supportsRelativePath is true; the RELATIVE_PATH constant comes from
     * MediaColumns through Images.Media, so it names the same column as in the video table.
     */
    private val mColumnsWithRelativePath = arrayOf(
        MediaStore.Video.Media.DATA,
        MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Video.Media.MIME_TYPE,
        MediaStore.Video.Media.DATE_ADDED,
        MediaStore.Video.Media.DATE_TAKEN,
        MediaStore.Video.Media.DATE_MODIFIED,
        MediaStore.Video.Media.LATITUDE,
        MediaStore.Video.Media.LONGITUDE,
        MediaStore.Video.Media.SIZE,
        MediaStore.Video.Media.DURATION,
        MediaStore.Video.Media._ID,
        MediaStore.Video.Media.WIDTH,
        MediaStore.Video.Media.HEIGHT,
        MediaStore.Images.Media.RELATIVE_PATH

    )

    /**
     * Same columns minus RELATIVE_PATH; with this projection the directory is taken from the
     * parent of the DATA path instead.
     */
    private val mColumnsLegacy = arrayOf(
        MediaStore.Video.Media.DATA,
        MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Video.Media.MIME_TYPE,
        MediaStore.Video.Media.DATE_ADDED,
        MediaStore.Video.Media.DATE_TAKEN,
        MediaStore.Video.Media.DATE_MODIFIED,
        MediaStore.Video.Media.LATITUDE,
        MediaStore.Video.Media.LONGITUDE,
        MediaStore.Video.Media.SIZE,
        MediaStore.Video.Media.DURATION,
        MediaStore.Video.Media._ID,
        MediaStore.Video.Media.WIDTH,
        MediaStore.Video.Media.HEIGHT

    )

    override fun getContentUri(): Uri {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    }

    /**
     * The lint suppression covers the Bundle-based query, which only runs when the SDK is above Q.
     */
    @SuppressLint("NewApi")
    override fun queryAlbumFiles(offset: Int, count: Int): List<AlbumFile> {
        // Any exception, such as a failed query or a bad column read, discards the partial list
        // and returns an empty list through getOrDefault.
        return runCatching {
            val contentResolver = Core.context().contentResolver
            // Above Q, sort, limit and offset go in as structured query args; otherwise they are
            // appended to the sort string, e.g. sortKey "date_added", count 20, offset 40 gives
            // "date_added DESC LIMIT 20 OFFSET 40".
            val cursor = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                val bundle = Bundle()
                bundle.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, "$sortKey DESC")
                bundle.putInt(ContentResolver.QUERY_ARG_LIMIT, count)
                bundle.putInt(ContentResolver.QUERY_ARG_OFFSET, offset)
                // The CancellationSignal is created inline and never kept, so nothing here can
                // cancel the query.
                contentResolver.query(
                    getContentUri(),
                    if (ConfigUtils.supportsRelativePath()) mColumnsWithRelativePath else mColumnsLegacy,
                    bundle,
                    CancellationSignal()

                )

            } else {
                contentResolver.query(
                    getContentUri(),
                    if (ConfigUtils.supportsRelativePath()) mColumnsWithRelativePath else mColumnsLegacy,
                    null,
                    null,
                    "$sortKey DESC LIMIT $count OFFSET $offset"
                )
            }

            // use closes the cursor after the loop; a null cursor leaves the list empty.
            mutableListOf<AlbumFile>().apply {
                cursor?.use {
                    // return@use only leaves the use lambda, so an empty cursor yields an empty
                    // list.
                    if (it.count == 0) return@use
                    // Column indexes start at -1 and are resolved on the first row, then reused
                    // for later rows; a column getColumnIndex cannot find stays -1 and is looked
                    // up again on every row.
                    var indexDATA = -1
                    var indexBucketName = -1
                    var indexMimeType = -1
                    var indexDateAdded = -1
                    var indexDateTaken = -1
                    var indexDateModified = -1
                    var indexLatitude = -1
                    var indexLongitude = -1
                    var indexSize = -1
                    var indexDuration = -1
                    var indexId = -1
                    var indexWidth = -1
                    var indexHeight = -1
                    var indexFolder = -1
                    while (it.moveToNext()) {
                        if (indexDATA == -1) {
                            indexDATA = it.getColumnIndex(MediaStore.Video.Media.DATA)
                        }
                        val mediaPath = it.getString(indexDATA)
                        if (indexBucketName == -1) {
                            indexBucketName =
                                it.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)
                        }
                        val bucketName = it.getString(indexBucketName)
                        if (indexMimeType == -1) {
                            indexMimeType = it.getColumnIndex(MediaStore.Video.Media.MIME_TYPE)
                        }
                        // A null MIME type falls back to "video/mp4"; other values are lowercased
                        // with the default locale before they reach mimeFilter.
                        val mimeType = (it.getString(indexMimeType))?.lowercase(Locale.getDefault())
                            ?: "video/mp4"

                        if (indexDateAdded == -1) {
                            indexDateAdded = it.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)
                        }
                        val dateAdded = it.getLong(indexDateAdded)

                        // the column may be missing; fall back to 0
                        if (indexDateTaken == -1) {
                            indexDateTaken =
                                it.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN)
                        }
                        val dateTaken = if (indexDateTaken >= 0) {
                            it.getLong(indexDateTaken)
                        } else {
                            0L
                        }

                        if (indexDateModified == -1) {
                            indexDateModified =
                                it.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED)
                        }
                        val dateModified = it.getLong(indexDateModified)

                        if (indexLatitude == -1) {
                            indexLatitude = it.getColumnIndex(MediaStore.Video.Media.LATITUDE)
                        }
                        val latitude = it.getFloat(indexLatitude)

                        if (indexLongitude == -1) {
                            indexLongitude = it.getColumnIndex(MediaStore.Video.Media.LONGITUDE)
                        }
                        val longitude = it.getFloat(indexLongitude)

                        if (indexSize == -1) {
                            indexSize = it.getColumnIndex(MediaStore.Video.Media.SIZE)
                        }
                        val size = it.getLong(indexSize)

                        if (indexDuration == -1) {
                            indexDuration = it.getColumnIndex(MediaStore.Video.Media.DURATION)
                        }
                        val duration = it.getLong(indexDuration)

                        if (indexId == -1) {
                            indexId = it.getColumnIndex(MediaStore.Video.Media._ID)
                        }
                        val id = it.getLong(indexId)

                        if (indexWidth == -1) {
                            indexWidth = it.getColumnIndex(MediaStore.Video.Media.WIDTH)
                        }
                        val width = it.getLong(indexWidth)

                        if (indexHeight == -1) {
                            indexHeight = it.getColumnIndex(MediaStore.Video.Media.HEIGHT)
                        }
                        val height = it.getLong(indexHeight)

                        // With the legacy projection this lookup yields -1, but that index is then
                        // only read in the supportsRelativePath branch.
                        if (indexFolder == -1) {
                            indexFolder =
                                it.getColumnIndex(MediaStore.Images.Media.RELATIVE_PATH)
                        }
                        val folder: String?
                        if (ConfigUtils.supportsRelativePath()) {
                            if (indexFolder == -1) {
                                indexFolder =
                                    it.getColumnIndex(MediaStore.Images.Media.RELATIVE_PATH)
                            }
                            folder = it.getString(indexFolder)
                        } else {
                            val file = File(mediaPath)
                            val parentFile = file.parentFile
                            folder = parentFile?.path ?: ""
                        }

                        val albumFile =
                            AlbumFile().apply {
                                this.mediaType = 2
                                this.bucketName = bucketName
                                this.mimeType = mimeType
                                this.addDate = dateAdded
                                this.takenDate = dateTaken
                                this.modifiedDate = dateModified
                                this.latitude = latitude
                                this.longitude = longitude
                                this.size = size
                                this.duration = duration
                                // Builds a per-item content URI by appending the row id, e.g. id
                                // 57 becomes EXTERNAL_CONTENT_URI/57; isMediaAccessible receives
                                // this URI.
                                this.mediaUri = ContentUris.withAppendedId(
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id
                                )
                                this.mediaPath = mediaPath
                                this.width = width
                                this.height = height
                                this.directory = folder
                            }

                        // Rows with size or duration of 0 or less are always dropped, even when
                        // filterVisibility is true.
                        if (albumFile.size <= 0 || albumFile.duration <= 0) continue
                        // isMediaAccessible comes from AlbumLoader2 and gets both the content URI
                        // and the raw path; false skips the row.
                        if (!isMediaAccessible(contentResolver, albumFile.mediaUri, mediaPath)) {
                            continue
                        }
                        // A predicate returning true means the item is filtered: with
                        // filterVisibility it stays in the list with isDisable set, otherwise it
                        // is skipped. A null predicate never filters, because null == true is
                        // false.
                        if (sizeFilter?.test(size) == true) {
                            if (filterVisibility) albumFile.isDisable = true
                            else continue
                        }
                        if (widthFilter?.test(width) == true) {
                            if (filterVisibility) albumFile.isDisable = true
                            else continue
                        }
                        if (heightFilter?.test(height) == true) {
                            if (filterVisibility) albumFile.isDisable = true
                            else continue
                        }
                        if (mimeFilter?.test(mimeType) == true) {
                            if (filterVisibility) albumFile.isDisable = true
                            else continue
                        }
                        if (durationFilter?.test(duration) == true) {
                            if (filterVisibility) albumFile.isDisable = true
                            else continue
                        }

                        // Filtering happens after LIMIT/OFFSET, so a page can hold fewer than
                        // count items while later rows still exist; offsets count cursor rows, not
                        // returned items.
                        add(albumFile)
                    }
                }
            }
        }.getOrDefault(emptyList())

    }
}
