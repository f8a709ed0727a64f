/*
 * Turns the flat day list of a calendar response into RecordCalendarMonthData for one year and
 * month, with each day keyed by its day of month.
 */
package com.netease.community.modules.record.list.calendar

import java.time.LocalDate
import java.time.format.DateTimeFormatter

// 只保留属于指定年月且可解析的日期，同一天以第一条数据为准
internal fun RecordCalendarData.toMonthData(year: Int, month: Int): RecordCalendarMonthData {
    val formatter = DateTimeFormatter.ISO_LOCAL_DATE
    val values = mutableMapOf<Int, RecordCalendarDayData>()
    dataList.forEach { day ->
        val dayOfMonth = runCatching {
            val parsed = LocalDate.parse(day.date.orEmpty(), formatter)
            // For month 3, an entry on the 5th of month 3 of the requested year maps to key 5,
            // while the same day in month 2 yields null.
            if (parsed.year != year || parsed.monthValue != month) null else parsed.dayOfMonth
        }.getOrNull()

        if (dayOfMonth != null && values[dayOfMonth] == null) {
            values[dayOfMonth] = day
        }
    }
    return RecordCalendarMonthData(
        year = year,
        month = month,
        dayMap = values,
    )
}
