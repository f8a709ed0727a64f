/*
 * Formats an epoch-millisecond time in the default time zone as month-day hour:minute.
 */
package com.netease.community.modules.publishnew.utils

import java.util.Calendar

object TimeFormatter {

    @JvmStatic
    fun format2(time: Long): String {
        // Zero or negative times give an empty string.
        if (time <= 0L) {
            return ""
        }
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        // Calendar.MONTH counts from zero, so one is added.
        val month = calendar.get(Calendar.MONTH) + 1
        val DATE = calendar.get(Calendar.DATE)
        val hourStr: String = calendar.get(Calendar.HOUR_OF_DAY).toString()

        val minStr: String = calendar.get(Calendar.MINUTE).toString()

        // Month and day are unpadded, while hour and minute take two digits: 5 March at 09:07
        // gives "3-5 09:07".
        return String.format(
            "%d-%d %02d:%02d", month, DATE, hourStr.toInt(), minStr.toInt()
        )
    }
}
