/*
 * Converts epoch milliseconds into dates, times, day-period labels and formatted strings. All of
 * them are pinned to Asia/Shanghai instead of the device zone. Each method derives from the single
 * zone field. formatDate bridges to the legacy TimeZone API so that its SimpleDateFormat output
 * agrees with the java.time results.
 */
package record

import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.YearMonth
import java.time.ZoneId
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 北京时间工具
 * 功能：中国时区日期计算（Asia/Shanghai，UTC+8）
 */
object ChinaTimeUtil {
    val zone: ZoneId = ZoneId.of("Asia/Shanghai")

    /**
     * Built once from zone, so formatDate uses the same rules as the java.time-based methods.
     */
    private val timeZone = TimeZone.getTimeZone(zone)
    fun getLocalDate(epochMilli: Long): LocalDate {
        return Instant.ofEpochMilli(epochMilli)
            .atZone(zone)
            .toLocalDate()
    }

    fun getLocalDateTime(epochMilli: Long): LocalDateTime {
        return Instant.ofEpochMilli(epochMilli)
            .atZone(zone)
            .toLocalDateTime()
    }

    /** 时间戳（毫秒） → LocalTime */
    fun getLocalTime(epochMilli: Long): LocalTime {
        return Instant.ofEpochMilli(epochMilli)
            .atZone(zone)
            .toLocalTime()
    }

    /**
     * Near midnight this can differ from the device's local date when the device is set to another
     * zone.
     */
    fun getToday(): LocalDate = LocalDate.now(zone)

    /** 时间段：凌晨 / 上午 / 中午 / 下午 / 晚上 */
    fun getDayPeriod(epochMilli: Long): String {
        // The ranges are half-open. Epoch 0 is 08:00 in Shanghai, so hour 8 falls in 6 until 12
        // and yields 上午. Hours 12 and 13 give 中午, and hours 18 to 23 fall through to 晚上.
        val hour = getLocalDateTime(epochMilli).hour
        return when (hour) {
            in 0 until 6 -> "凌晨"
            in 6 until 12 -> "上午"
            in 12 until 14 -> "中午"
            in 14 until 18 -> "下午"
            else -> "晚上"
        }
    }

    /** 夜间判断（18:00~06:00） */
    fun isNightTime(epochMilli: Long): Boolean {
        val hour = getLocalDateTime(epochMilli).hour
        // Hours 6 to 17 count as day, so 18:00 is night and 06:00 is day. For example, epoch 0
        // (hour 8) returns false.
        return hour !in 6 until 18
    }

    fun formatDate(
        timestampMs: Long,
        pattern: String,
        locale: Locale = Locale.CHINA
    ): String {
        // A new formatter per call means no SimpleDateFormat instance is shared between threads,
        // which that class does not support.
        val sdf = SimpleDateFormat(pattern, locale).apply {
            // The label is required because inside apply, a bare timeZone would resolve to the
            // formatter's own property.
            this.timeZone = this@ChinaTimeUtil.timeZone
        }
        return sdf.format(Date(timestampMs))
    }

    fun getCurrentYearMonth(): YearMonth {
        return YearMonth.now(zone)
    }
}
