package dedup

import photogroup.PhotoInfo

/**
 * Among photos judged duplicates, the result keeps only the higher-scoring one.
 */
interface Deduplicator {

    /**
     * 去重图片列表，保留得分更高的一张。
     *
     * @param photos 待去重的图片列表
     * @return 去重后的图片列表
     */
    fun deduplicate(photos: List<PhotoInfo>): List<PhotoInfo>
}
