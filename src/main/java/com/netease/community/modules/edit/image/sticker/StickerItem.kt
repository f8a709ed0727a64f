/*
 * Holds one sticker placed on an edited image: its kind, resource, optional text styling, tagged
 * user, mirror flag and position array. It also converts the sticker to and from the edit-data
 * records. The to- methods take the container size in pixels and pass stickerPos through
 * ImageGeometry helpers to build coordinate-based records. The from- factories work the other way,
 * rebuilding stickerPos from stored points and the current container size. Position and mirror
 * state are mutable, so clearStickerPos and toggleMirror change the same instance that the
 * conversions read later.
 */
package com.netease.community.modules.edit.image.sticker

import com.netease.community.modules.edit.image.data.AnnotationEditData
import com.netease.community.modules.edit.image.data.PointCoord
import com.netease.community.modules.edit.image.data.StickerEditData
import com.netease.community.modules.edit.image.tools.ColorFormatter
import com.netease.community.modules.edit.image.tools.ImageGeometry
import com.netease.newsreader.common.bean.SimpleUserInfo
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * Because stickerPos and viewPortPos are arrays, the generated equals and hashCode compare them by
 * reference, not by content.
 */
data class StickerItem(
    val id: String? = null,
    val type: String = "normal",
    var stickerPos: FloatArray? =null,
    val resId: Int? = null,
    val url: String? = null,
    val textInfo: TextInfo? = null,
    val resourceType: String? = null,
    val selfNick: String? = null,
    val markUserInfo: SimpleUserInfo? = null,
    var isMirror: Boolean = false,
    var timeStamp: Long? = null,
    val viewPortPos: FloatArray? = null
): IPatchBean, IGsonBean {
    /**
     * Both checks depend on the exact string "atUser".
     */
    fun isMarkUserType(): Boolean = type == "atUser"

    /**
     * Any type other than exactly "atUser", including the default "normal", counts as not marking
     * a user.
     */
    fun isNotMarkUserType(): Boolean = type != "atUser"

    /**
     * Clears the position in place and returns the same instance for chaining, so every holder of
     * this object loses the position.
     */
    fun clearStickerPos() :StickerItem{
        this.stickerPos = null
        return this
    }

    /**
     * 转换为 AnnotationEditData（归一化坐标）。
     *
     * @param stickerViewWidth  StickerView 容器宽度
     * @param stickerViewHeight StickerView 容器高度
     */
    fun toAnnotationEditData(stickerViewWidth: Int, stickerViewHeight: Int): AnnotationEditData {
        // Only the first two entries of stickerPos are read as the anchor point; a null or
        // too-short array falls back to 0f for that axis.
        val x = ImageGeometry.normalizeValue(stickerPos?.getOrNull(0) ?: 0f, 0f, stickerViewWidth.toFloat())
        val y = ImageGeometry.normalizeValue(stickerPos?.getOrNull(1) ?: 0f, 0f, stickerViewHeight.toFloat())
        // content and skipId are both null when markUserInfo is null; resId, url, textInfo and
        // viewPortPos are not carried into this record.
        return AnnotationEditData(
            type = type,
            content = markUserInfo?.nick,
            skipId = markUserInfo?.userId,
            mirror = isMirror,
            origin = PointCoord(x, y)
        )
    }

    /**
     * 转换为 StickerEditData（归一化坐标）。
     *
     * @param stickerViewWidth  StickerView 容器宽度
     * @param stickerViewHeight StickerView 容器高度
     */
    fun toStickerEditData(stickerViewWidth: Int, stickerViewHeight: Int): StickerEditData {
        // The whole stickerPos array is passed, not just one point, so every stored corner is
        // converted against the container size.
        val pos = ImageGeometry.cornersToPointCoords(stickerPos, stickerViewWidth.toFloat(), stickerViewHeight.toFloat())
        // Text colors become hex strings only when textInfo and that color are present; otherwise
        // those fields stay null.
        return StickerEditData(
            id = id,
            type = type,
            resourceType = resourceType,
            url = url,
            pos = pos,
            timestamp = timeStamp,
            nick = selfNick,
            textContent = textInfo?.textContent,
            textColor = textInfo?.textColor?.let { ColorFormatter.toHexString(it) },
            textBgColor = textInfo?.bgColor?.let { ColorFormatter.toHexString(it) }
        )
    }

    /**
     * Flips the flag in place, so two calls restore the original state.
     */
    fun toggleMirror() {
        this.isMirror = !this.isMirror
    }

    companion object {

        /**
         * 从 [AnnotationEditData] 构造 StickerItem（@用户）。
         *
         * @param editData          贴纸编辑数据（归一化坐标）
         * @param stickerViewWidth  当前容器宽度 (px)
         * @param stickerViewHeight 当前容器高度 (px)
         */
        fun fromAnnotationEditData(
            editData: AnnotationEditData,
            stickerViewWidth: Float,
            stickerViewHeight: Float
        ): StickerItem {
            // A new SimpleUserInfo is always built, even when skipId and content are null, so the
            // result's markUserInfo is never null.
            val userInfo = SimpleUserInfo().also {
                it.userId = editData.skipId
                it.nick = editData.content
            }
            // A null type falls back to "atUser" so the item passes isMarkUserType. A null origin
            // yields an empty point list. Only type, position and user info are set here.
            return StickerItem(
                type = editData.type ?: "atUser",
                stickerPos = ImageGeometry.pointsToFloats(
                    listOfNotNull(editData.origin), stickerViewWidth, stickerViewHeight
                ),
                markUserInfo = userInfo
            )
        }

        /**
         * 从 [StickerEditData] 构造 StickerItem。
         *
         * @param stickerEditData   贴纸数据（归一化坐标）
         * @param stickerViewWidth  当前容器宽度 (px)
         * @param stickerViewHeight 当前容器高度 (px)
         */
        fun fromStickerEditData(
            stickerEditData: StickerEditData,
            stickerViewWidth: Float,
            stickerViewHeight: Float
        ): StickerItem {
            // A null type becomes an empty string here, not the default "normal".
            return StickerItem(
                id = stickerEditData.id,
                type = stickerEditData.type ?: "",
                url = stickerEditData.url,
                selfNick = stickerEditData.nick,
                resourceType = stickerEditData.resourceType,
                timeStamp = stickerEditData.timestamp,
                stickerPos = ImageGeometry.pointsToFloats(
                    stickerEditData.pos, stickerViewWidth, stickerViewHeight
                ),
                textInfo = if (!stickerEditData.textContent.isNullOrEmpty() &&
                    !stickerEditData.textColor.isNullOrEmpty()) {
                    // Reached only when content and color are both non-empty, which guards the !!
                    // calls. For example, textBgColor "" gives bgColor null, while textColor ""
                    // makes textInfo null.
                    TextInfo(
                        textContent = stickerEditData.textContent!!,
                        textColor = ColorFormatter.parseColor(stickerEditData.textColor!!),
                        bgColor = stickerEditData.textBgColor?.takeIf { it.isNotEmpty() }
                            ?.let { ColorFormatter.parseColor(it) }
                    )
                } else null
            )
        }
    }
}
