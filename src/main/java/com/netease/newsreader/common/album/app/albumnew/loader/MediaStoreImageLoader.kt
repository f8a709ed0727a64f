/*
 * Loads one page of images from the external MediaStore images table and turns each cursor row
 * into an AlbumFile. The projection depends on whether relative paths are supported, and
 * live-photo tag columns are added when setLivePhotoEnabled(true) was called, live photos are
 * supported and the base class's hasColumns confirms the columns. Rows whose size is not positive
 * or whose media cannot be reached are dropped. The size, width, height and MIME filters then
 * either mark a row disabled or skip it, depending on filterVisibility. Any failure during the
 * query yields an empty list.
 */
package com.netease.newsreader.common.album.app.albumnew.loader

import android.content.ContentResolver
import android.content.ContentUris
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.provider.MediaStore
import com.netease.cm.core.Core
import com.netease.community.livephoto.NtesLivePhotoUtils
import com.netease.community.utils.ConfigUtils
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.album.Predicate2
import java.io.File
import java.util.Locale

internal class MediaStoreImageLoader(
    sortKey: String,
    filterVisibility: Boolean,
    sizeFilter: Predicate2<Long>?,
    widthFilter: Predicate2<Long>?,
    heightFilter: Predicate2<Long>?,
    mimeFilter: Predicate2<String>?,
    durationFilter: Predicate2<Long>?
) : AlbumLoader2(
    sortKey,
    filterVisibility,
    sizeFilter, widthFilter, heightFilter, mimeFilter, durationFilter
) {

    /**
     * Off by default and read at the start of each queryAlbumFiles call, so it must be set before
     * querying.
     */
    private var livePhotoEnabled = false

    /**
     * Differs from projectionLegacy only by RELATIVE_PATH. The same
     * ConfigUtils.supportsRelativePath() check later decides whether that column is read, so the
     * two checks must agree.
     */
    private val projectionWithRelativePath = arrayOf(
        MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Images.Media.MIME_TYPE,
        MediaStore.Images.Media.DATE_ADDED,
        MediaStore.Images.Media.DATE_TAKEN,
        MediaStore.Images.Media.DATE_MODIFIED,
        MediaStore.Images.Media.LATITUDE,
        MediaStore.Images.Media.LONGITUDE,
        MediaStore.Images.Media.SIZE,
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.WIDTH,
        MediaStore.Images.Media.HEIGHT,
        MediaStore.Images.Media.RELATIVE_PATH,
        MediaStore.Images.Media.ORIENTATION
    )

    private val projectionLegacy = arrayOf(
        MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Images.Media.MIME_TYPE,
        MediaStore.Images.Media.DATE_ADDED,
        MediaStore.Images.Media.DATE_TAKEN,
        MediaStore.Images.Media.DATE_MODIFIED,
        MediaStore.Images.Media.LATITUDE,
        MediaStore.Images.Media.LONGITUDE,
        MediaStore.Images.Media.SIZE,
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.WIDTH,
        MediaStore.Images.Media.HEIGHT,
        MediaStore.Images.Media.ORIENTATION
    )

    override fun queryAlbumFiles(offset: Int, limit: Int): List<AlbumFile> {
        return kotlin.runCatching {
            val resolver = Core.context().contentResolver
            var projection = if (ConfigUtils.supportsRelativePath()) projectionWithRelativePath else projectionLegacy
            val isLivePhotoSupported = livePhotoEnabled && (NtesLivePhotoUtils.isVideoSupported() || NtesLivePhotoUtils.isXmpSupported())
            // The first call here may run a one-row probe query, and later calls use the cached
            // answer.
            if (isLivePhotoSupported && hasColumns(NtesLivePhotoUtils.getSupportedTags())) {
                // 支持live photo，则使用live photo的projection
                projection = projection.plus(NtesLivePhotoUtils.getSupportedTags())
            }
            // Both branches page the same way. With limit 50 and offset 100, the legacy sort
            // string becomes "<sortKey> DESC LIMIT 50 OFFSET 100".
            val cursor = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                val bundle = Bundle().apply {
                    putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, "${sortKey} DESC")
                    putInt(ContentResolver.QUERY_ARG_LIMIT, limit)
                    putInt(ContentResolver.QUERY_ARG_OFFSET, offset)
                }
                resolver.query(getContentUri(), projection, bundle, CancellationSignal())
            } else {
                resolver.query(
                    getContentUri(),
                    projection,
                    null,
                    null,
                    "${sortKey} DESC LIMIT ${limit} OFFSET ${offset}"
                )
            }
            val albums = mutableListOf<AlbumFile>()
            // A null cursor or zero rows both produce an empty list.
            cursor?.use { c ->
                if (c.count == 0) return@runCatching albums
                var mediaPathIndex = -1
                var bucketNameIndex = -1
                var mimeTypeIndex = -1
                var dateAddedIndex = -1
                var dateTakenIndex = -1
                var dateModifiedIndex = -1
                var latitudeIndex = -1
                var longitudeIndex = -1
                var sizeIndex = -1
                var idIndex = -1
                var widthIndex = -1
                var heightIndex = -1
                var orientationIndex = -1
                var relativePathIndex = -1
                while (c.moveToNext()) {
                    if (mediaPathIndex == -1) {
                        mediaPathIndex = c.getColumnIndex(MediaStore.Images.Media.DATA)
                    }
                    val mediaPath = c.getString(mediaPathIndex)
                    if (bucketNameIndex == -1) {
                        bucketNameIndex = c.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                    }
                    val bucketName = c.getString(bucketNameIndex)
                    if (mimeTypeIndex == -1) {
                        mimeTypeIndex = c.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)
                    }
                    // Lowercased so that the gif check and mimeFilter see a stable case. A null
                    // MIME type is treated as image/jpeg.
                    val mimeType = c.getString(mimeTypeIndex)?.lowercase(Locale.getDefault()) ?: "image/jpeg"
                    if (dateAddedIndex == -1) {
                        dateAddedIndex = c.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)
                    }
                    val dateAdded = c.getLong(dateAddedIndex)
                    if (dateTakenIndex == -1) {
                        dateTakenIndex = c.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN)
                    }
                    // Only DATE_TAKEN tolerates a missing column, giving 0. Any other missing
                    // column makes its getter throw, and the whole page becomes an empty list.
                    val dateTaken = if (dateTakenIndex >= 0) c.getLong(dateTakenIndex) else 0L
                    if (dateModifiedIndex == -1) {
                        dateModifiedIndex = c.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)
                    }
                    val dateModified = c.getLong(dateModifiedIndex)
                    if (latitudeIndex == -1) {
                        latitudeIndex = c.getColumnIndex(MediaStore.Images.Media.LATITUDE)
                    }
                    val latitude = c.getFloat(latitudeIndex)
                    if (longitudeIndex == -1) {
                        longitudeIndex = c.getColumnIndex(MediaStore.Images.Media.LONGITUDE)
                    }
                    val longitude = c.getFloat(longitudeIndex)
                    if (sizeIndex == -1) {
                        sizeIndex = c.getColumnIndex(MediaStore.Images.Media.SIZE)
                    }
                    // When the stored size is zero or negative, the file length on disk is used
                    // instead. A missing file gives 0, and the size check further down then drops
                    // the row.
                    val size = c.getLong(sizeIndex).let {
                        if (it <= 0) {
                            File(mediaPath).length()
                        } else {
                            it
                        }
                    }
                    if (idIndex == -1) {
                        idIndex = c.getColumnIndex(MediaStore.Images.Media._ID)
                    }
                    val id = c.getLong(idIndex)
                    val mediaUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                    if (widthIndex == -1) {
                        widthIndex = c.getColumnIndex(MediaStore.Images.Media.WIDTH)
                    }
                    val width = c.getLong(widthIndex)
                    if (heightIndex == -1) {
                        heightIndex = c.getColumnIndex(MediaStore.Images.Media.HEIGHT)
                    }
                    val height = c.getLong(heightIndex)
                    if (orientationIndex == -1) {
                        orientationIndex = c.getColumnIndex(MediaStore.Images.Media.ORIENTATION)
                    }
                    val orientation = c.getInt(orientationIndex)
                    // The format depends on the mode: a relative path from the provider, or the
                    // absolute parent directory of the file (empty if there is none).
                    val directory =
                        if (ConfigUtils.supportsRelativePath()) {
                            if (relativePathIndex == -1) {
                                relativePathIndex = c.getColumnIndex(MediaStore.Images.Media.RELATIVE_PATH)
                            }
                            c.getString(relativePathIndex)
                        } else {
                            File(mediaPath).parentFile?.path ?: ""
                        }
                    // Read from the current cursor row, so it must happen before moveToNext. A
                    // non-null result is what marks the file as a live photo.
                    val livePhotoInfo = if (isLivePhotoSupported) {
                        NtesLivePhotoUtils.getLivePhotoInfoFromCursor(
                            Core.context(),
                            mediaUri,
                            c
                        )
                    } else {
                        null
                    }
                    val albumFile = AlbumFile().also {
                        it.mediaType = 1
                        it.bucketName = bucketName
                        it.mimeType = mimeType
                        it.addDate = dateAdded
                        it.takenDate = dateTaken
                        it.modifiedDate = dateModified
                        it.latitude = latitude
                        it.longitude = longitude
                        it.size = size
                        it.id = id
                        it.mediaUri = mediaUri
                        it.mediaPath = mediaPath
                        it.width = width
                        it.height = height
                        it.directory = directory
                        // A substring test on the lowercased MIME type, so "image/gif" matches.
                        it.isGif = mimeType.contains("gif")
                        it.isLivePhoto = livePhotoInfo != null
                        it.livePhotoInfo = livePhotoInfo
                        it.orientation = orientation
                    }
                    // Unreachable or empty media is always excluded, even when filterVisibility is
                    // true.
                    if (albumFile.size > 0 && isMediaAccessible(resolver, mediaUri, mediaPath)) {
                        // A filter returning true rejects the value. With filterVisibility the
                        // file is kept and disabled, and the later filters still run. Without it,
                        // continue drops the row, so a file whose width matches widthFilter never
                        // reaches the list.
                        if (sizeFilter?.test(size) == true) {
                            if (filterVisibility) {
                                albumFile.isDisable = true
                            } else {
                                continue
                            }
                        }
                        if (widthFilter?.test(width) == true) {
                            if (filterVisibility) {
                                albumFile.isDisable = true
                            } else {
                                continue
                            }
                        }
                        if (heightFilter?.test(height) == true) {
                            if (filterVisibility) {
                                albumFile.isDisable = true
                            } else {
                                continue
                            }
                        }
                        if (mimeFilter?.test(mimeType) == true) {
                            if (filterVisibility) {
                                albumFile.isDisable = true
                            } else {
                                continue
                            }
                        }
                        albums.add(albumFile)
                    }
                }
            }
            // This list can hold fewer than limit items even when more rows exist, because dropped
            // rows still use up the page.
            albums
        }.getOrDefault(emptyList())
    }


    /**
     * Also used by the base class for folder listing and column probing.
     */
    override fun getContentUri(): Uri {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    }

    /**
     * Takes effect on the next queryAlbumFiles call.
     */
    fun setLivePhotoEnabled(enabled: Boolean) {
        livePhotoEnabled = enabled
    }

}
