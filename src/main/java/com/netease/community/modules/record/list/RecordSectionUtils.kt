/*
 * Turns RecordItems into dated timeline cards and decides which year or day header belongs between
 * two adjacent items; callers pass the neighbours and insert any non-null header returned. Dates
 * and times come from ChinaTimeUtil, and a conversion that throws becomes null instead of failing.
 */
package com.netease.community.modules.record.list

import record.ChinaTimeUtil
import java.time.LocalDate
import java.util.Locale

object RecordSectionUtils {

    private fun captureDate(record: RecordItem): LocalDate? = record.captureTime?.toLocalDate()

    private fun Long.toLocalDate(): LocalDate? = runCatching { ChinaTimeUtil.getLocalDate(this) }.getOrNull()

    private fun formatTime(millis: Long): String? = runCatching {
        val time = ChinaTimeUtil.getLocalTime(millis)
        String.format(Locale.CHINA, "%d:%02d", time.hour, time.minute)
    }.getOrNull()

    /**
     * PTIME uses publish time; any other sort uses capture time, falling back to ptime when
     * capture time is null.
     */
    private fun sortTime(record: RecordItem, sortType: SortType): Long? = if (sortType == SortType.PTIME) {
        record.ptime
    } else {
        record.captureTime ?: record.ptime
    }

    fun dateOf(item: TimelineItem): LocalDate? {
        return when (item) {
            is TimelineItem.ImageCard -> item.date
            is TimelineItem.VideoCard -> item.date
            is TimelineItem.DayLabel -> null
            is TimelineItem.YearHeader -> null
        }
    }

    /**
     * after 不在今年且与 before 年份不同时，返回年份标题。
     */
    fun buildYearHeader(before: TimelineItem?, after: TimelineItem?): TimelineItem? {
        // Only image and video cards carry a date, so when after is a label, a header or null, no
        // header is produced.
        val date = after?.let { dateOf(it) } ?: return null
        val year = date.year
        if (year == ChinaTimeUtil.getToday().year) return null

        val beforeYear = before?.let { dateOf(it) }?.year
        // A null beforeYear (list start, or before is a label or header) counts as a year change.
        // This gives the first dated item of each past year its header.
        return if (beforeYear == null || beforeYear != year) {
            TimelineItem.YearHeader(year)
        } else null
    }

    /**
     * after 与 before 日期不同时返回日期标签；skipToday 为 true 时今天不加标签。
     */
    fun buildDateHeader(before: TimelineItem?, after: TimelineItem?, skipToday: Boolean): TimelineItem? {
        val entry = after as? TimelineItem.RecordEntry ?: return null
        val date = entry.date
        if (skipToday && date == ChinaTimeUtil.getToday()) return null
        val beforeDate = (before as? TimelineItem.RecordEntry)?.date
        return if (beforeDate == null || beforeDate != date) TimelineItem.DayLabel(date) else null
    }

    fun toListItem(record: RecordItem, sortType: SortType): TimelineItem {
        val displayTime = sortTime(record, sortType)
        // With no usable time, the card is dated to epoch day 0, so such records still get a card
        // and group under that one date.
        val displayDate = displayTime?.toLocalDate() ?: LocalDate.ofEpochDay(0)
        val timeText = displayTime?.let { formatTime(it) }
        val captureDate = captureDate(record)
        val videoInfo = record.videoInfo
        return if (videoInfo != null) {
            TimelineItem.VideoCard(
                record = record,
                date = displayDate,
                displayTimeText = timeText,
                isVertical = videoInfo.isPortrait,
                captureDate = captureDate
            )
        } else {
            TimelineItem.ImageCard(record, displayDate, timeText, captureDate)
        }
    }
}
