/*
 * Reads a photo's GPS coordinates from its EXIF data and turns coordinates into a structured
 * address with the platform Geocoder. Both public methods move their work onto Dispatchers.IO. On
 * API 29 and later, extractFromExif first reads through the original-media URI, and if that URI is
 * unsupported it reads the plain URI instead. The geocoder is created once in the constructor and
 * is null when the device has no Geocoder backend; in that case resolve returns null. A latitude
 * or longitude of exactly 0.0 is treated as missing GPS.
 */
package com.netease.community.modules.record.analyze.location

import android.content.Context
import android.location.Geocoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.record.data.RecordLocation
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 基于 Android 系统 [android.location.Geocoder] 的位置服务实现。
 *
 * 当前使用系统自带的逆地理编码能力完成经纬度到地址的解析，
 * 所有方法均在 IO 线程中执行，避免阻塞主线程。
 */
internal class GeocoderLocationResolver(context: Context) : LocationResolver {

    private val contentResolver = context.contentResolver
    /**
     * Geocoder.isPresent returning false means there is no backend, so null is stored and resolve
     * returns early instead of calling into a missing service.
     */
    private val geocoder: Geocoder? = if (Geocoder.isPresent()) {
        Geocoder(context, Locale.getDefault())
    } else {
        NTLog.w(TAG, "Geocoder is not available on this device")
        null
    }

    // ── EXIF GPS 提取 ─────────────────────────────────────────────────────────

    /**
     * 从图片 EXIF 信息中读取拍摄地点的 GPS 经纬度。
     *
     * Android 10（API 29）起，直接读取文件中的 GPS 标签会被系统屏蔽，
     * 需要先调用 [MediaStore.setRequireOriginal] 获取原始 URI，同时声明
     * `android.permission.ACCESS_MEDIA_LOCATION` 权限，否则位置信息为空。
     *
     * @param photoUri 图片 URI
     * @return [Pair] 其中 first 为纬度，second 为经度；无有效 GPS 时返回 null
     */
    private fun readLocationFromExif(photoUri: Uri): Pair<Double, Double>? {
        return try {
            // MediaStore.setRequireOriginal exists only from Q, so earlier versions read the URI
            // as given.
            val originalUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaStore.setRequireOriginal(photoUri)
            } else {
                photoUri
            }
            NTLog.d(TAG, "readLocationFromExif: $photoUri")
            // If openInputStream returns null, the whole expression yields null; use closes the
            // stream even when ExifInterface throws.
            contentResolver.openInputStream(originalUri)?.use { inputStream ->
                val exif = ExifInterface(inputStream)
                val latLong = exif.latLong
                val result =
                    if (latLong != null && latLong[0] != 0.0 && latLong[1] != 0.0) {
                        Pair(latLong[0], latLong[1])
                    } else null
                result
            }
        } catch (e: SecurityException) {
            // 缺少 ACCESS_MEDIA_LOCATION 权限
            NTLog.w(TAG, "No ACCESS_MEDIA_LOCATION permission for: $photoUri")
            null
        } catch (e: UnsupportedOperationException) {
            // 部分 URI 不支持 setRequireOriginal
            NTLog.w(TAG, "setRequireOriginal not supported for: $photoUri")
            NTLog.e(TAG, e)
            // This retry reads the plain URI, so its result can still be null, for example when
            // the system hides the location.
            readExifDirect(photoUri)
        } catch (e: Exception) {
            NTLog.w(TAG, "Failed to read EXIF location for: $photoUri, error: ${e.message}")
            null
        }
    }

    /** 直接读取 EXIF（不调用 setRequireOriginal），用于不支持该操作的 URI 回退场景 */
    private fun readExifDirect(photoUri: Uri): Pair<Double, Double>? {
        return try {
            contentResolver.openInputStream(photoUri)?.use { inputStream ->
                val exif = ExifInterface(inputStream)
                val latLong = exif.latLong
                val result =
                    if (latLong != null && latLong[0] != 0.0 && latLong[1] != 0.0) {
                        Pair(latLong[0], latLong[1])
                    } else null
                result
            }
        } catch (e: Exception) {
            NTLog.w(TAG, "Failed to read EXIF direct for: $photoUri, error: ${e.message}")
            null
        }
    }

    override suspend fun extractFromExif(photoUri: Uri): RecordLocation? {
        return withContext(Dispatchers.IO) {
            val coords = readLocationFromExif(photoUri)
            if (coords != null) {
                // Only the coordinates are set here; address fields are filled by resolve.
                RecordLocation(latitude = coords.first, longitude = coords.second)
            } else {
                null
            }
        }
    }

    // ── 逆地理编码 ───────────────────────────────────────────────────────────

    override suspend fun resolve(latitude: Double, longitude: Double): RecordLocation? {
        return withContext(Dispatchers.IO) {
            if (geocoder == null) {
                NTLog.d(TAG, "Geocoder not available, skip resolving location")
                return@withContext null
            }
            try {
                // The synchronous getFromLocation blocks, which is why this runs on the IO
                // dispatcher; maxResults of 1 means only the first match is ever used.
                @Suppress("DEPRECATION")
                val addresses = geocoder.getFromLocation(latitude, longitude, 1)

                // The returned list may be null or empty, and both cases mean no address was
                // found.
                if (addresses.isNullOrEmpty()) {
                    NTLog.d(TAG, "No address found for location: ($latitude, $longitude)")
                    return@withContext null
                }

                val address = addresses[0]
                RecordLocation(
                    country = address.countryName,
                    province = address.adminArea,
                    city = address.locality,
                    district = address.subLocality ?: address.subAdminArea,
                    street = address.thoroughfare,
                    poiName = address.featureName,
                    latitude = latitude,
                    longitude = longitude,
                ).also { locationInfo ->
                    NTLog.d(TAG, "Resolved location ($latitude, $longitude) to: $locationInfo")
                }
            } catch (e: IOException) {
                // The Geocoder throws IOException when its network or backend lookup fails.
                NTLog.e(
                    TAG,
                    "Failed to resolve location: ($latitude, $longitude), error: ${e.message}"
                )
                null
            } catch (e: IllegalArgumentException) {
                // IllegalArgumentException is raised for a latitude outside -90..90 or a longitude
                // outside -180..180.
                NTLog.e(TAG, "Invalid coordinates: ($latitude, $longitude)")
                null
            }
        }
    }

    companion object {
        private const val TAG = "GeocoderLocationResolver"
    }
}
