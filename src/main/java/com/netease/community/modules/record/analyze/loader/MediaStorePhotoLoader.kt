/*
 * Reads one page of the device's images from MediaStore on the IO dispatcher and turns each row
 * into a PhotoInfo with a content Uri, a taken time in milliseconds, and the image size. Every
 * call queries the whole image table, moves the cursor to offset, and reads forward until limit
 * rows are collected or the cursor runs out. If read permission is missing, it returns whatever
 * was gathered so far instead of throwing.
 */
package com.netease.community.modules.record.analyze.loader

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import com.netease.cm.core.log.NTLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import photogroup.PhotoInfo

/**
 * PhotoPageLoader over MediaStore's image table, written from PhotoAnalyzeManager's call. The
 * cursor is sorted by taken time, newest first, and the page is read by moving to offset.
 * Photos without a taken time use their added time.
 */
class MediaStorePhotoLoader(private val context: Context) : PhotoPageLoader {

    override suspend fun loadPhotos(offset: Int, limit: Int): List<PhotoInfo> = withContext(Dispatchers.IO) {
        val photos = ArrayList<PhotoInfo>(limit.coerceAtLeast(0))
        // A zero or negative limit returns the empty list without querying. The capacity above is
        // clamped to 0 so the ArrayList constructor never sees a negative size.
        if (limit <= 0) return@withContext photos
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
        )
        val sortOrder = "${MediaStore.Images.Media.DATE_TAKEN} DESC"
        try {
            context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder
            )?.use { cursor ->
                if (!cursor.moveToPosition(offset)) return@use
                // If the move to offset fails, for example because offset is past the last row,
                // the page stays empty. Otherwise the do-while reads the current row before
                // advancing, so limit 3 from offset 10 reads rows 10, 11 and 12.
                val idCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                val takenCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN)
                val addedCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)
                val widthCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH)
                val heightCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT)
                do {
                    val id = cursor.getLong(idCol)
                    // DATE_TAKEN is in milliseconds and DATE_ADDED is in seconds, so the fallback
                    // is multiplied by 1000. A taken time of 0 or less selects the added time; for
                    // example, an added time of 5 s becomes 5000 ms.
                    val taken = cursor.getLong(takenCol).takeIf { it > 0 } ?: (cursor.getLong(addedCol) * 1000L)
                    photos.add(
                        PhotoInfo(
                            id = id.toString(),
                            uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id),
                            dateTaken = taken,
                            width = cursor.getInt(widthCol),
                            height = cursor.getInt(heightCol),
                        )
                    )
                } while (photos.size < limit && cursor.moveToNext())
            }
        } catch (e: SecurityException) {
            // Only SecurityException is caught here, and the photos already added before it was
            // thrown are still returned below.
            NTLog.e("MediaStorePhotoLoader", "no permission to read photos: ${e.message}")
        }
        photos
    }
}
