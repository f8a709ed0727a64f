/*
 * Holds one sticker placed on an image: its resource, text and colours, and a list of point
 * coordinates. Equality compares every field exactly, except the positions, which match when each
 * pair of points is within 0.002 on both axes. The hash leaves the coordinate values out and mixes
 * in only how many points there are, so stickers that compare equal also hash alike.
 */
package com.netease.community.modules.edit.image.data

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean
import imageedit.EditItem
import kotlin.math.abs

/**
 * 图片上贴图展示
 */
data class StickerEditData(
    val id: String? = null,
    val type: String? = null,
    val resourceType: String? = null,
    val url: String? = null,
    val pos: List<PointCoord>? = null,
    val timestamp: Long? = null,
    val nick: String? = null,
    val textContent: String? = null,
    val textColor: String? = null,
    val textBgColor: String? = null,
) : IPatchBean, IGsonBean, EditItem {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as StickerEditData
        if (id != other.id) return false
        if (type != other.type) return false
        if (resourceType != other.resourceType) return false
        if (url != other.url) return false
        if (timestamp != other.timestamp) return false
        if (nick != other.nick) return false
        if (textContent != other.textContent) return false
        if (textColor != other.textColor) return false
        if (textBgColor != other.textBgColor) return false
        if (!arePosEqual(pos, other.pos)) return false
        return true
    }

    /**
     * Both null counts as equal, and exactly one null does not. Points are paired by index. For
     * example, (0.100, 0.500) against (0.101, 0.5015) differs by 0.001 and 0.0015, so the pair
     * matches, while a difference of 0.003 on either axis fails.
     */
    private fun arePosEqual(pos1: List<PointCoord>?, pos2: List<PointCoord>?): Boolean {
        val threshold = TOLERANCE
        return when {
            pos1 == null && pos2 == null -> true
            pos1 == null || pos2 == null -> false
            // Lists of different lengths never match, even when their shared points agree. Two
            // empty lists match, because all() over an empty zip is true.
            pos1.size != pos2.size -> false
            else -> pos1.zip(pos2).all { (p1, p2) ->
                // 在容差范围内比较
                val diffX = abs(p1.x - p2.x)
                val diffY = abs(p1.y - p2.y)
                diffX <= threshold && diffY <= threshold
            }
        }
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (resourceType?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        // 坐标按容差比较，哈希只取坐标数量
        result = 31 * result + (pos?.size ?: 0)
        result = 31 * result + (timestamp?.hashCode() ?: 0)
        result = 31 * result + (nick?.hashCode() ?: 0)
        result = 31 * result + (textContent?.hashCode() ?: 0)
        result = 31 * result + (textColor?.hashCode() ?: 0)
        result = 31 * result + (textBgColor?.hashCode() ?: 0)
        return result
    }

    companion object {
        /**
         * Used by the position comparison in equals.
         */
        private const val TOLERANCE = 0.002
    }
}
