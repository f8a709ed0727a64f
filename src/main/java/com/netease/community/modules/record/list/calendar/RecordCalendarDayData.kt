/*
 * Holds one calendar day's entry as the response carries it, with every field nullable and null by
 * default.
 */
package com.netease.community.modules.record.list.calendar

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class RecordCalendarDayData(
    val date: String? = null,
    val image: String? = null,
    val firstLifeMomentId: String? = null,
    val ptime: Long? = null,
    val content: String? = null
) : IPatchBean, IGsonBean
