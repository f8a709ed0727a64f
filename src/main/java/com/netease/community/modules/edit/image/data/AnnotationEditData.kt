/*
 * Holds one annotation placed on an edited image and defines when two annotations count as the
 * same. Equality compares the text fields and the mirror flag exactly, and the origin only within
 * a small tolerance. The hash code is reduced to match that looser equality.
 */
package com.netease.community.modules.edit.image.data

import imageedit.EditItem
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean
import kotlin.math.abs

data class AnnotationEditData(
    val type: String? = null,
    val content: String? = null,
    val skipId: String? = null,
    val mirror: Boolean? = false,
    val origin: PointCoord? = null,
) : IPatchBean, IGsonBean, EditItem {
    /**
     * Two missing origins match, but one missing origin never matches a present one.
     */
    private fun isOriginEqual(origin1: PointCoord?, origin2: PointCoord?): Boolean {
        if (origin1 == null && origin2 == null) {
            return true
        }
        if (origin1 == null || origin2 == null) {
            return false
        }
        // 误差在+-0.002以内认为是同一个位置
        return abs(origin1.x - origin2.x) <= 0.002 && abs(origin1.y - origin2.y) <= 0.002
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AnnotationEditData

        if (type != other.type) return false
        if (content != other.content) return false
        if (skipId != other.skipId) return false
        // Mirror is a nullable Boolean, so null and false are different values here.
        if (mirror != other.mirror) return false
        if (!isOriginEqual(origin, other.origin)) return false

        return true
    }

    /**
     * Combines the four exactly matched fields and whether origin is present, with the usual 31 multiplier.
     */
    override fun hashCode(): Int {
        var result = type?.hashCode() ?: 0
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (skipId?.hashCode() ?: 0)
        result = 31 * result + (mirror?.hashCode() ?: 0)
        // Only whether an origin is present goes into the hash. Origins within 0.002 are equal, so
        // hashing their coordinates could give equal objects different hashes.
        result = 31 * result + (if (origin == null) 0 else 1)
        return result
    }
}
