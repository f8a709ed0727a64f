/*
 * Holds one year and month with its day entries in dayMap, built by the repository through
 * toMonthData.
 */
package com.netease.community.modules.record.list.calendar

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class RecordCalendarMonthData(
    val year: Int,
    val month: Int,
    val dayMap: Map<Int, RecordCalendarDayData>
) : IPatchBean, IGsonBean
