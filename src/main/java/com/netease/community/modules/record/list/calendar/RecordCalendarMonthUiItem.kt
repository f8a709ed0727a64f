/*
 * Holds one calendar month's records, keyed by day. YearMonth.of throws for a month outside 1 to
 * 12.
 */
package com.netease.community.modules.record.list.calendar

import java.time.YearMonth

data class RecordCalendarMonthUiItem(
    val year: Int,
    val month: Int,
    val dayMap: Map<Int, RecordCalendarDayData>,
) {
    val yearMonth: YearMonth = YearMonth.of(year, month)
}
