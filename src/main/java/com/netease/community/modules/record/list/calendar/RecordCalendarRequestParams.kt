/*
 * Carries the year and month that one calendar fetch asks the remote source for.
 */
package com.netease.community.modules.record.list.calendar

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class RecordCalendarRequestParams(
    val year: Int,
    val month: Int
) : IPatchBean, IGsonBean
