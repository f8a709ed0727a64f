/*
 * Holds an immutable summary of one group, combining the photos chosen for display with the
 * group's full photo count.
 */
package photogroup

import com.netease.community.modules.record.data.PhotoBrief
import com.netease.community.modules.record.data.RecordLocation

data class PhotoGroupResult(
    val groupId: String,
    val location: RecordLocation,
    val dateTaken: Long,
    val selectedPhotos: List<PhotoBrief>,
    val allPhotoCount: Int  // 分组中所有照片的总数
) {
    /**
     * Recomputed on each access, in the same order as selectedPhotos.
     */
    val photoIds: List<String>
        get() = selectedPhotos.map { it.id }
}
