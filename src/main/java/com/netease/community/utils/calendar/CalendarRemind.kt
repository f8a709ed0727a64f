/*
 * Mutable data holder marked with IGsonBean and IPatchBean: every String field defaults to an
 * empty string, and byRule defaults to null.
 */
package com.netease.community.utils.calendar

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class CalendarRemind(
    var directive: String? = "",
    var startTime: String? = "",
    var endTime: String? = "",
    var title: String? = "",
    var message: String? = "",
    var id: String? = "",
    var freq: String? = "",
    var byRule: List<Int>? = null,
    var endDate: String? = ""
) : IGsonBean, IPatchBean
