package cluster

import photogroup.PhotoInfo

/**
 * Turns a group's photos into its display list (record analysis, step 5.1: deduplication).
 */
interface ClusterHelper {
    fun cluster(photos: List<PhotoInfo>): List<PhotoInfo>
}
