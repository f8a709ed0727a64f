/*
 * Groups photos into albums by place and time: photos are sorted by dateTaken, those without a
 * location display name are skipped, and each remaining photo joins the first group with the same
 * display name whose span stays within timeThresholdMs, or else starts a new group with a random
 * UUID.
 */
package photo.group

import photogroup.PhotoGroup
import photogroup.PhotoInfo
import java.util.UUID

/**
 * 基于时间和位置的照片分组实现
 * 按时间范围 + 同一 location.displayName 进行分组
 * timeThresholdMs: 照片落在该时间范围内且 displayName 相同时，归入同一相册
 */
class TimeLocationGrouper(
    private val timeThresholdMs: Long = 8 * 60 * 60 * 1000L // 默认 8 小时
) : PhotoGrouper {

    override fun groupPhotos(photos: List<PhotoInfo>): List<PhotoGroup> {
        if (photos.isEmpty()) return emptyList()

        // 按时间排序
        val sortedPhotos = photos.sortedWith(TimestampComparator())

        val groups = mutableListOf<PhotoGroup>()

        for (photo in sortedPhotos) {
            val loc = photo.location ?: continue
            if (!loc.hasDisplayName()) continue

            // 尝试加入现有组
            val existingGroup = findGroup(groups, photo)

            if (existingGroup != null) {
                existingGroup.addPhoto(photo)
            } else {
                val group = PhotoGroup(
                    groupId = UUID.randomUUID().toString(),
                    location = loc,
                    startTime = photo.dateTaken,
                    endTime = photo.dateTaken,
                    photos = mutableListOf(photo)
                )
                groups.add(group)
            }
        }

        return groups
    }

    /**
     * 查找符合条件的相册组
     */
    private fun findGroup(groups: List<PhotoGroup>, photo: PhotoInfo): PhotoGroup? {
        val name = photo.location?.displayName() ?: return null
        return groups.firstOrNull {
            // The test measures the group's range extended by the photo: with the 8-hour default,
            // a group from 09:00 to 12:00 accepts a 16:00 photo (7 h) but not an 18:00 one (9 h).
            it.location.displayName() == name &&
                maxOf(it.endTime, photo.dateTaken) - minOf(it.startTime, photo.dateTaken) <= timeThresholdMs
        }
    }

    /**
     * 按时间排序
     */
    private class TimestampComparator : Comparator<PhotoInfo> {
        override fun compare(p1: PhotoInfo, p2: PhotoInfo): Int {
            return compareValues(p1.dateTaken, p2.dateTaken)
        }
    }
}
