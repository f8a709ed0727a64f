/*
 * Holds the day entries of one calendar response, read from the dataList field, with an empty list
 * as default.
 */
package com.netease.community.modules.record.list.calendar

import com.google.gson.annotations.SerializedName
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class RecordCalendarData(
    @SerializedName("dataList")
    val dataList: List<RecordCalendarDayData> = emptyList()
) : IPatchBean, IGsonBean
