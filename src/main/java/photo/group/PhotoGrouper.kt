package photo.group

import photogroup.PhotoGroup
import photogroup.PhotoInfo

/**
 * 照片分组接口
 * 定义如何将照片列表分组为相册
 */
interface PhotoGrouper {
    /**
     * 将照片列表分组为相册
     */
    fun groupPhotos(photos: List<PhotoInfo>): List<PhotoGroup>
}
