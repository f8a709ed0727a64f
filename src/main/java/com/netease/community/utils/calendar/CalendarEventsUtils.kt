/*
 * Adds, checks and deletes events in the device calendar through the CalendarContract provider,
 * returning an empty string or false on failure instead of throwing. addEvent first gets a
 * calendar id from queryCalendarId, which looks up the calendar matching this code's account name,
 * type and name, and inserts one through insertCalendar when none is found. It then builds an
 * RRULE from the repeat kind and rule list, inserts the event, and adds a zero-minute alert
 * reminder for it. The id it returns as a string is the value eventExists and deleteEvent take as
 * a Long.
 */
package com.netease.community.utils.calendar

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.provider.CalendarContract
import com.netease.cm.core.log.NTLog
import java.util.TimeZone

object CalendarEventsUtils {
    /**
     * Index 0 is Monday: addEvent maps a rule value n in 1..7 to WEEKDAY_CODES[n - 1], so 1 gives
     * "MO" and 7 gives "SU".
     */
    private val WEEKDAY_CODES = arrayOf("MO", "TU", "WE", "TH", "FR", "SA", "SU")

    /** 插入账户，返回当前插入账户的 id，默认返回-1  */
    private fun insertCalendar(context: Context): Long {
        // Calendar 所对应的时区
        val timeZone = TimeZone.getDefault()
        val value = ContentValues()
        value.put(CalendarContract.Calendars.NAME, "网易小蜜蜂")
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, "calendar")
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, "com.example.calendar")
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "网易小蜜蜂")
        value.put(CalendarContract.Calendars.VISIBLE, 1)
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE)
        value.put(
            CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
            CalendarContract.Calendars.CAL_ACCESS_OWNER
        )
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1)
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.id)
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, "calendar")
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0)

        var calendarUri = Uri.parse("content://com.android.calendar/calendars")
        // Inserting a calendar row requires acting as a sync adapter, with the account name and
        // type repeated as query parameters and matching the values put in the ContentValues
        // above.
        calendarUri =
            calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "calendar")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "com.example.calendar")
                .build()

        // Stays -1 when insert returns null or throws, and callers treat any negative id as
        // failure.
        var calendarId = -1L
        try {
            val result = context.contentResolver.insert(calendarUri, value)
            if (result != null) {
                calendarId = ContentUris.parseId(result)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return calendarId
    }

    /** 创建一个新的账户并返回其 id，失败则返回-1  */
    private fun getOrCreateCalendar(context: Context): Long {
        // Despite the name, this only inserts and never queries; the lookup happens in
        // queryCalendarId before this is called.
        val id = insertCalendar(context)

        return if (id < 0) {
            -1
        } else {
            id
        }
    }

    /** 查询已存在账户的 id，查不到时创建新的账户  */
    private fun queryCalendarId(context: Context): Long {
        val EVENT_QUERY_PROJECTION = arrayOf(
            CalendarContract.Calendars._ID
        )
        // The selection uses the same account name, type and name that insertCalendar writes, so a
        // calendar created earlier is reused instead of a new one being made per event; use closes
        // the cursor on every return path.
        context.contentResolver.query(
            CalendarContract.Calendars.CONTENT_URI,
            EVENT_QUERY_PROJECTION, "account_name = ? AND account_type = ?" + "AND name = ?",
            arrayOf("calendar", "com.example.calendar", "网易小蜜蜂"), null
        ).use { l ->
            if (l == null) return getOrCreateCalendar(context)
            l.let {
                if (it.moveToFirst()) {
                    // If several calendars match, the first row returned is used.
                    return it.getLong(it.getColumnIndexOrThrow(EVENT_QUERY_PROJECTION[0]))
                }
            }
        }
        // Reached when the cursor has no rows, so a new calendar is inserted.
        return getOrCreateCalendar(context)
    }

    /**
     * 添加一个日历事件，返回事件 id，失败则返回空字符串
     * @param endData 截止日期
     * @param repeat 重复频率：DAILY、WEEKLY、MONTHLY、YEARLY
     * @param rule 重复规则（星期、日期或月份）
     */
    fun addEvent(
        context: Context?,
        title: String, description: String?,
        startTime: Long, endTime: Long,
        endData: String?,
        repeat: String?, rule: List<Int>?
    ): String {
        if (context == null) {
            return ""
        }
        // 获取所需要插入账户的 id
        val calendarId = queryCalendarId(context)

        // id 获取失败则返回 result=""
        if (calendarId < 0) {
            NTLog.i("CalendarEventsUtils1", "日历账户id获取失败")
            return ""
        }
        // 当前时间
        val calendarEventID = System.currentTimeMillis() / 1000
        NTLog.d("CalendarEventsUtils1", "calendarEventID: $calendarEventID")
        val value = ContentValues()
        value.put(CalendarContract.Events.TITLE, title)
        if (description != null) {
            value.put(CalendarContract.Events.DESCRIPTION, description)
        }
        value.put(CalendarContract.Events.CALENDAR_ID, calendarId)
        value.put(CalendarContract.Events.DTSTART, startTime)
        value.put(CalendarContract.Events.DTEND, endTime)
        value.put(CalendarContract.Events.HAS_ALARM, 1)
        value.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)

        // Example: repeat "MONTHLY" and rule [1, 15] with no endData give
        // "FREQ=MONTHLY;BYMONTHDAY=1,15"; a non-empty endData would be put first as "UNTIL=…;".
        var recurrence = ""
        if(endData != null && endData.isNotEmpty() ) {
            recurrence = "UNTIL=$endData;"
        }
        // A repeat value other than the four handled below adds nothing, so the event is inserted
        // without a recurrence.
        if (repeat != null) {
            when (repeat) {
                "MONTHLY" -> {
                    recurrence += "FREQ=${RepeatValue.MONTHLY}"
                    if (rule != null) {
                        recurrence += ";BYMONTHDAY="
                        for (i in rule.indices) {
                            recurrence += "${rule[i]}"
                            // Puts a comma between entries but none after the last one.
                            if (rule.size > 1 && i < rule.size - 1) {
                                recurrence += ","
                            }
                        }
                    }
                }
                "WEEKLY" -> {
                    recurrence += "FREQ=${RepeatValue.WEEKLY}"
                    if (rule != null) {
                        recurrence += ";BYDAY="
                        if (rule.size <= WEEKDAY_CODES.size) {
                            for (i in rule.indices) {
                                recurrence +=
                                    if (rule[i] in 1..7) {
                                        WEEKDAY_CODES[rule[i] - 1]
                                    } else {
                                        WEEKDAY_CODES[0]
                                    }
                                if (rule.size > 1 && i < rule.size - 1) {
                                    recurrence += ","
                                }
                            }
                        }
                    }
                }
                "DAILY" -> {
                    // DAILY ignores rule entirely.
                    recurrence += "FREQ=${RepeatValue.DAILY}"
                }
                "YEARLY" -> {
                    recurrence += "FREQ=${RepeatValue.YEARLY}"
                    if (rule != null) {
                        recurrence += ";BYMONTH="
                        for (i in rule.indices) {
                            recurrence += "${rule[i]}"
                            if (rule.size > 1 && i < rule.size - 1) {
                                recurrence += ","
                            }
                        }
                    }

                }
            }

        }

        // RRULE is set only when a frequency was built; otherwise the event happens once.
        if (recurrence.contains("FREQ=")) {
            // An UNTIL part with no FREQ is dropped here as well, because the string then lacks
            // "FREQ=".
            value.put(CalendarContract.Events.RRULE, recurrence)
        }

        try {
            // 向日历事件表插入数据，获得插入后的event的uri
            val calendarEventUri = context.contentResolver.insert(
                Uri.parse("content://com.android.calendar/events"), value
            )
            // A null URI means the provider did not insert the row.
            if (calendarEventUri == null) {
                NTLog.i("CalendarEventsUtils1", "add日历日程失败")
                return ""
            }
            // The reminder and the caller both use the id parsed from the returned URI.
            val insertedEventId = ContentUris.parseId(calendarEventUri)
            // If this reminder insert throws, the event already inserted stays in the calendar,
            // but the catch below makes the method return an empty string.
            val reminder = ContentValues()
            reminder.put(
                CalendarContract.Reminders.EVENT_ID,
                insertedEventId
            )
            // Zero minutes means the alert fires at DTSTART.
            reminder.put(CalendarContract.Reminders.MINUTES, 0)
            reminder.put(
                CalendarContract.Reminders.METHOD,
                CalendarContract.Reminders.METHOD_ALERT
            )
            // (提醒的URI格式)
            context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder)
            // 返回插入的数据对应的 id
            return insertedEventId.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }


    /**
     * Returns true only when the provider returns a row for this id. A null context, a null or
     * empty cursor, a SecurityException or any other exception all give false; the projected
     * columns are never read.
     */
    fun eventExists(context: Context?, eventId: Long): Boolean {
        if (context == null) {
            NTLog.e("Calendar", "Context is null")
            return false
        }

        val projection = arrayOf(
            CalendarContract.Events.TITLE,
            CalendarContract.Events.DESCRIPTION,
            CalendarContract.Events.DTSTART,
            CalendarContract.Events.DTEND,
            CalendarContract.Events.EVENT_LOCATION,
            CalendarContract.Events.CALENDAR_ID
        )

        return try {
            val uri = android.content.ContentUris.withAppendedId(
                CalendarContract.Events.CONTENT_URI, eventId
            )

            val cursor = context.contentResolver.query(
                uri,
                projection,
                null,
                null,
                null
            )

            // A null cursor skips this block and the false below is returned.
            cursor?.use {
                return it.moveToFirst()
            }

            false
        } catch (e: SecurityException) {
            NTLog.e("CalendarEventsUtils1", "Security exception: ${e.message}")
            false
        } catch (e: Exception) {
            NTLog.e("CalendarEventsUtils1", "Query exception: ${e.message}")
            false
        }
    }

    /**
     * Returns true only when the provider reports at least one deleted row. A missing event, a
     * null context or a caught exception all give false.
     */
    fun deleteEvent(context: Context?, eventId: Long): Boolean {
        if (context == null) {
            NTLog.d("CalendarEventsUtils1", "Failed to delete fail due to context is null")
            return false
        }
        var result = false
        try {
            // 通过 Event ID 构造 Uri
            val deleteUri = android.content.ContentUris.withAppendedId(
                CalendarContract.Events.CONTENT_URI,
                eventId
            )
            // 直接删除事件
            val rowsDeleted = context.contentResolver.delete(deleteUri, null, null)
            if (rowsDeleted > 0) {
                NTLog.d("CalendarEventsUtils1", "Event deleted successfully")
                result = true
            } else {
                NTLog.d("CalendarEventsUtils1", "Failed to delete event or event not found")
                result = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            NTLog.d("CalendarEventsUtils1", "Delete exception: ${e.message}")
        }
        return result
    }

    /**
     * Each name is interpolated directly after "FREQ=" in addEvent, so renaming an entry changes
     * the RRULE text that is written.
     */
    enum class RepeatValue {
        DAILY,
        WEEKLY,
        MONTHLY,
        YEARLY
    }
}
