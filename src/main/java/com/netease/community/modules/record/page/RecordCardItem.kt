/*
 * Holds one card's display data: a photo group's id, location, formatted date, selected photos and
 * timestamp, along with its caption state. create builds it from a PhotoGroupResult, and the
 * derived getters read captionState and location for the layout.
 */
package com.netease.community.modules.record.page

import com.netease.community.modules.record.caption.CaptionState
import com.netease.community.modules.record.data.PhotoBrief
import com.netease.community.modules.record.data.RecordLocation
import photogroup.PhotoGroupResult
import record.ChinaTimeUtil
import java.util.Locale

data class RecordCardItem(
    val groupId: String,
    val location: RecordLocation,
    val dateText: String,
    val photos: List<PhotoBrief>,
    val dateTaken: Long,
    val captionState: CaptionState
) {
    /**
     * 从 PhotoGroupResult 和 CaptionState 创建
     */
    companion object {
        /**
         * dateText is dateTaken formatted as yyyy-MM-dd in the default locale, while dateTaken
         * keeps the raw value that the adapter's report key uses.
         */
        fun create(
            result: PhotoGroupResult,
            captionState: CaptionState
        ): RecordCardItem {
            return RecordCardItem(
                groupId = result.groupId,
                location = result.location,
                dateText = ChinaTimeUtil.formatDate(
                    result.dateTaken, "yyyy-MM-dd", Locale.getDefault()
                ),
                photos = result.selectedPhotos,
                dateTaken = result.dateTaken,
                captionState = captionState
            )
        }
    }

    /**
     * 获取文案内容（从 captionState 中提取）
     */
    fun getCaptionText(): String? {
        // Only a Success state carries text, and every other state gives null.
        return when (captionState) {
            is CaptionState.Success -> captionState.caption
            else -> null
        }
    }

    /**
     * 获取地点展示名（从 location 中提取）
     */
    fun getLocationName(): String? {
        return location.displayName()
    }

    /**
     * 判断文案是否已生成
     */
    val isCaptionReady: Boolean
        get() = captionState is CaptionState.Success

    /**
     * True only when captionState is Idle.
     */
    val isUploading: Boolean
        get() = captionState is CaptionState.Idle

    /**
     * 判断是否可以编辑文案
     * 待生成和生成中可以编辑
     */
    val isCaptionEditable: Boolean
        get() = captionState is CaptionState.Pending ||
                captionState is CaptionState.Generating

    /**
     * False when the location's displayName is null.
     */
    fun hasLocation(): Boolean = getLocationName() != null
    /**
     * Accepts the same two states as isCaptionEditable.
     */
    fun isCaptionRetryable(): Boolean {
        return captionState is CaptionState.Pending ||
                captionState is CaptionState.Generating
    }
}
