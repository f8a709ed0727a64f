/*
 * Pairs one month's data with flags telling whether an older or a newer month can be paged to.
 */
package com.netease.community.modules.record.list.calendar

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class RecordCalendarMonthPage(
    val monthData: RecordCalendarMonthData,
    val hasMoreOlder: Boolean,
    val hasMoreNewer: Boolean
) : IPatchBean, IGsonBean
