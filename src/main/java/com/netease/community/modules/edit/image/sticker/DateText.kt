/*
 * Turns a millisecond timestamp into short date strings for sticker text: the day of the month, an
 * HH:mm time, the month as a number, as a Chinese name or as an English abbreviation, and the
 * English weekday. Each call builds a new java.util.Date, whose getters read the device's default
 * time zone. All the month helpers go through monthOfYear, so they share its 1–12 numbering.
 */
package com.netease.community.modules.edit.image.sticker

import app.text2.TimeUtils
import java.util.Date

/**
 * 日期文本生成工具，支持中英文、时分等格式
 */
object DateText {
    // 获取月中的日
    @JvmStatic
    fun dayOfMonth(timeStamp : Long) : String {
        // Date.date is the day from 1 to 31 with no zero padding, so the 5th gives "5".
        return Date(timeStamp).date.toString()
    }

    // 获取时分 HH:mm
    @JvmStatic
    fun formatHourMinute(timeStamp : Long) : String {
        return TimeUtils.formatTime(timeStamp, "HH:mm")
    }

    // 获取月份数字，如3
    @JvmStatic
    fun monthNumber(timeStamp : Long) : String {
        // Also unpadded: March gives "3", not "03".
        return monthOfYear(timeStamp).toString()
    }

    // 获取中文月份，如三月
    @JvmStatic
    fun chineseMonth(timeStamp : Long) : String {
        return when (monthOfYear(timeStamp)) {
            1 -> "一月"
            2 -> "二月"
            3 -> "三月"
            4 -> "四月"
            5 -> "五月"
            6 -> "六月"
            7 -> "七月"
            8 -> "八月"
            9 -> "九月"
            10 -> "十月"
            11 -> "十一月"
            12 -> "十二月"
            else -> ""
        }
    }

    // 获取英文缩写月份，如Mar
    @JvmStatic
    fun monthAbbrev(timeStamp : Long) : String {
        return when (monthOfYear(timeStamp)) {
            1 -> "Jan"
            2 -> "Feb"
            3 -> "Mar"
            4 -> "Apr"
            5 -> "May"
            6 -> "Jun"
            7 -> "Jul"
            8 -> "Aug"
            9 -> "Sep"
            10 -> "Oct"
            11 -> "Nov"
            12 -> "Dec"
            else -> ""
        }
    }

    // 月份数字（1-12）
    private fun monthOfYear(timeStamp : Long) : Int {
        // Example: any March timestamp has Date.month 2, so this returns 3, the value the month
        // tables above match on.
        val date = Date(timeStamp)
        return date.month + 1 // getMonth为0-11
    }

    // 获取英文星期名
    @JvmStatic
    fun weekdayName(timeStamp : Long) : String {
        // Date.day runs from 0 for Sunday to 6 for Saturday, which is why Sunday is at 0.
        return when (Date(timeStamp).day) {
            0 -> "Sunday"
            1 -> "Monday"
            2 -> "Tuesday"
            3 -> "Wednesday"
            4 -> "Thursday"
            5 -> "Friday"
            6 -> "Saturday"
            else -> ""
        }
    }
}
