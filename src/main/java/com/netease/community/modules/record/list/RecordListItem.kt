/*
 * Defines the flat row types a timeline list shows: year headers, day labels and record entries.
 * Image and video cards share RecordEntry, so the list can treat any record row the same way.
 */
package com.netease.community.modules.record.list

import java.time.LocalDate

/**
 * 列表扁平结构的表示，作为展示层和业务层的“中间落点”统一此结构
 *
 * 这个可以简单理解为几类条目，包含 年份、天、图片、视频
 * TimelineItem 层级就包裹了这些具体实体对象，这样只单纯拿一个列表
 * */
sealed class TimelineItem {
    data class YearHeader(val year: Int) : TimelineItem()

    data class DayLabel(val date: LocalDate) : TimelineItem()

    /**
     * Every record row exposes its record, the day it is grouped under and optional time text.
     * Only the video card adds an orientation flag.
     */
    sealed class RecordEntry : TimelineItem() {
        abstract val record: RecordItem
        abstract val date: LocalDate
        abstract val displayTimeText: String?

        /**
         * 拍摄日期，单独保存，不复用 date 这个字段
         * */
        abstract val captureDate: LocalDate?
    }

    data class ImageCard(
        override val record: RecordItem,
        override val date: LocalDate,
        override val displayTimeText: String?,
        override val captureDate: LocalDate?
    ) : RecordEntry()

    data class VideoCard(
        override val record: RecordItem,
        override val date: LocalDate,
        override val displayTimeText: String?,
        val isVertical: Boolean,
        override val captureDate: LocalDate?
    ) : RecordEntry()
}
