/*
 * Collects photos that were taken near one another within a limited time span. fromRow builds a
 * group from a stored record. Callers then ask canAddPhoto whether a photo fits, and call addPhoto
 * to append it, which widens the group's start–end range. Two locations match when they are within
 * 300 m, or within 5 km when both have the same non-empty display name. isNearby uses the same
 * test between groups. displayPhotos returns a sorted list supplied from outside, or the raw
 * photos when none is set.
 */
package photogroup

import com.netease.community.modules.record.data.RecordLocation
import record2.PhotoGroupRecord
import app.util3.JsonUtils
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 照片分组类
 */
class PhotoGroup(
    /** 分组 ID */
    val groupId: String,
    /** 分组位置 */
    var location: RecordLocation,
    /** 分组开始时间（时间戳） */
    var startTime: Long,
    /** 分组结束时间（时间戳） */
    var endTime: Long,
    /** 分组内的照片列表 */
    val photos: MutableList<PhotoInfo>
) {

    /** 显示用照片列表（排序后缓存） */
    private var sortedPhotos: List<PhotoInfo>? = null

    /**
     * 获取显示列表
     * 如果没有排序版本，返回原始列表
     */
    val displayPhotos: List<PhotoInfo>
        get() = sortedPhotos ?: photos

    /**
     * 设置排序后的显示列表
     */
    fun setDisplayPhotos(sorted: List<PhotoInfo>?) {
        // A null argument clears the cached list, so displayPhotos falls back to photos. The
        // cached list is not refreshed by addPhoto, so it must be set again after photos are
        // added.
        sortedPhotos = sorted
    }

    companion object {
        /**
         * 从 PhotoGroupRecord 构建 PhotoGroup
         */
        fun fromRow(table: PhotoGroupRecord): PhotoGroup {
            // A null or empty extra, or JSON that fails to parse, gives a default RecordLocation.
            // Parse errors are caught here rather than thrown.
            val recordLocation = table.extra?.takeIf { it.isNotEmpty() }?.let {
                runCatching {
                    JsonUtils.fromJsonClass(it, RecordLocation::class.java)
                }.getOrNull()
            } ?: RecordLocation()
            // The time range starts from the record's create and update times. The photo list
            // starts empty and is filled through addPhoto.
            return PhotoGroup(
                groupId = table.groupId,
                location = recordLocation,
                startTime = table.createTime,
                endTime = table.updateTime,
                photos = mutableListOf()
            )
        }
    }

    /**
     * Haversine 公式计算两点之间的距离（米）
     */
    private fun distanceMeters(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        // This is the haversine great-circle distance. For example, a latitude difference of
        // 0.001° at equal longitude gives 6371000 × 0.001 × π/180 ≈ 111 m.
        val R = 6371000.0 // 地球半径（米）
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2) * sin(dLat / 2) +
                cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) *
                sin(dLon / 2) * sin(dLon / 2)
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))
        return R * c
    }

    /**
     * 判断两个位置是否在同一个地点
     */
    private fun isSameLocation(loc1: RecordLocation, loc2: RecordLocation): Boolean {
        val lat1 = loc1.latitude
        val lon1 = loc1.longitude
        val lat2 = loc2.latitude
        val lon2 = loc2.longitude

        // If any coordinate is missing, the locations never match, even when their names are
        // equal.
        if (lat1 == null || lon1 == null || lat2 == null || lon2 == null) return false

        val distance = distanceMeters(lat1, lon1, lat2, lon2)

        // 距离阈值：300米内为同一地点
        if (distance <= 300) return true

        // 如果有名称且相同，距离在 5km 内也算同一地点
        val city1 = loc1.displayName()
        val city2 = loc2.displayName()
        // The name rule only widens the radius. Two points 2 km apart with the same display name
        // match, while at 6 km they do not. Empty names never count.
        if (city1 != null && city2 != null && city1.isNotEmpty() && city1 == city2) {
            if (distance <= 5000) return true
        }

        return false
    }

    /**
     * 添加照片到分组
     */
    fun addPhoto(photo: PhotoInfo) {
        // Nothing is validated here, so canAddPhoto must be checked first. For example, a
        // 10:00–10:30 group receiving a 9:50 photo becomes 9:50–10:30.
        photos.add(photo)
        startTime = min(startTime, photo.dateTaken)
        endTime = max(endTime, photo.dateTaken)
        // The group's location is replaced only when it has no display name and the photo's
        // location does. The coordinates used for later distance checks then change to the
        // photo's.
        photo.location?.let { photoLocation ->
            if (location.displayName() == null && photoLocation.displayName() != null) {
                location = photoLocation
            }
        }
    }

    /**
     * 判断照片是否应该添加到这个分组
     */
    fun canAddPhoto(
        photo: PhotoInfo,
        timeThresholdMs: Long
    ): Boolean {
        // Photos without a location are never accepted.
        val photoLocation = photo.location ?: return false

        // 检查位置
        if (!isSameLocation(location, photoLocation)) return false

        // 检查时间跨度
        val newStart = min(startTime, photo.dateTaken)
        // The span is measured over the combined range. For example, a group spanning 1000–5000 ms
        // with a threshold of 6000 rejects a photo at 8000, because the new span would be 7000.
        val newEnd = max(endTime, photo.dateTaken)
        val newSpan = newEnd - newStart
        if (newSpan > timeThresholdMs) return false

        return true
    }

    /**
     * 检查是否与另一个分组位置相近
     */
    fun isNearby(other: PhotoGroup): Boolean {
        return isSameLocation(location, other.location)
    }

    /**
     * Equality and the hash include the mutable times, location and photos, but not the sorted
     * cache. As a result, a group's hash changes after addPhoto.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PhotoGroup) return false
        if (groupId != other.groupId) return false
        if (location != other.location) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        if (photos != other.photos) return false
        return true
    }

    override fun hashCode(): Int {
        var result = groupId.hashCode()
        result = 31 * result + location.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + photos.hashCode()
        return result
    }

    override fun toString(): String {
        return "PhotoGroup(groupId=$groupId, location=$location, startTime=$startTime, endTime=$endTime, photos=$photos)"
    }
}
