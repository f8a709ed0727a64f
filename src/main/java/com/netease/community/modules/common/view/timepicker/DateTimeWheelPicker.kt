/*
 * Drives three linked wheels (day, hour and minute) that pick a minute-precise time inside a fixed
 * start/end range. setRange must be called first: it checks the range, builds one day item per
 * calendar day from start to end, and fills the hour and minute wheels for the selected day. The
 * hour list depends on the chosen day, and the minute list depends on both day and hour. So each
 * user change cascades from day to hours to minutes and then reports through the callback. The
 * item lists and the three indices are the state every method reads and rewrites.
 */
package com.netease.community.modules.common.view.timepicker

import android.view.View
import app.res.ViewIds
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import picker.PickerConfig
import java.util.Calendar

/**
 * Styles and selection listeners are attached at construction; the wheels hold no data until
 * setRange supplies it.
 */
internal class DateTimeWheelPicker(private val view: View, private val pickerOptions: PickerConfig) {

    private val dayWheel: WheelView = view.findViewById(ViewIds.wv_day)
    private val hourWheel: WheelView = view.findViewById(ViewIds.wv_hour)
    private val minuteWheel: WheelView = view.findViewById(ViewIds.wv_minute)

    /**
     * These lists back the three adapters. hourItems and minuteItems are rebuilt whenever the day
     * or hour changes, so an index is only meaningful against the current list.
     */
    private val dayItems = arrayListOf<DayItem>()
    private val hourItems = arrayListOf<HourItem>()
    private val minuteItems = arrayListOf<MinuteItem>()

    /**
     * These hold the exact range ends, including hour and minute, which bound the hours and
     * minutes shown on the first and last day.
     */
    private val startCalendar = Calendar.getInstance()
    private val endCalendar = Calendar.getInstance()

    /**
     * These stay zero until setRange runs. getSelectedTime falls back to rangeStart, so before
     * setup it returns 0.
     */
    private var rangeStart = 0L
    private var rangeEnd = 0L
    /**
     * These are positions in the item lists, not hour or minute values. For a range starting at
     * 10:30, hour index 0 on the first day means 10 o'clock.
     */
    private var dayIndex = 0
    private var hourIndex = 0
    private var minuteIndex = 0

    private var callback: OnTimeSelectCallback? = null
    /**
     * True when start and end fall in different years; day labels then include the year.
     */
    private var multiYear = false

    init {
        bindWheels()
    }

    fun setCallback(callback: OnTimeSelectCallback?) {
        this.callback = callback
    }

    /**
     * 必须：开始时间、结束时间、当前选中时间（一次性传入，不可单独修改开始/结束）
     * @param selectedTime 需在 [startTime, endTime] 内
     */
    fun setRange(startTime: Long, endTime: Long, selectedTime: Long) {
        // Both checks run before any field is assigned, so a rejected call leaves the previous
        // range and selection untouched.
        if (endTime <= startTime) throw IllegalArgumentException("结束时间必须大于开始时间")
        if (selectedTime !in startTime..endTime) throw IllegalArgumentException("选中时间必须在有效范围内")

        rangeStart = startTime
        rangeEnd = endTime
        startCalendar.timeInMillis = startTime
        endCalendar.timeInMillis = endTime
        // 多个年份才显示年份，否则不显示
        multiYear = startCalendar.get(Calendar.YEAR) != endCalendar.get(Calendar.YEAR)
        // Days must be rebuilt before findDayIndex and populateHours run, because those read
        // dayItems and its size to detect the first and last day.
        rebuildDays()
        dayWheel.adapter = DayWheelAdapter(dayItems)

        val sel = Calendar.getInstance().apply { timeInMillis = selectedTime }
        // A selected date not found among the items falls back to the first day.
        dayIndex = findDayIndex(sel)
        dayWheel.currentItem = dayIndex
        // populateHours refills the minutes using the previous minute index. The next call then
        // rebuilds that list around the selected minute.
        populateHours(sel.get(Calendar.HOUR_OF_DAY))
        populateMinutes(sel.get(Calendar.MINUTE))
    }

    /**
     * 刷新当前配置下的样式（不改变数据与选中项）
     */
    fun refreshStyle() {
        // Only the colours are re-applied; text size, spacing, visible count and divider type set
        // in bindWheels stay as they were.
        listOf(dayWheel, hourWheel, minuteWheel).forEach {
            it.setTextColorCenter(pickerOptions.selectedTextColor)
            it.setTextColorOut(pickerOptions.normalTextColor)
            it.setDividerColor(pickerOptions.dividerColor)
        }
    }

    fun getSelectedTime(): Long {
        // Falls back to rangeStart when any list is empty or any index has no item.
        if (dayItems.isEmpty() || hourItems.isEmpty() || minuteItems.isEmpty()) return rangeStart
        val day = dayItems.getOrNull(dayIndex) ?: return rangeStart
        val hour = hourItems.getOrNull(hourIndex) ?: return rangeStart
        val minute = minuteItems.getOrNull(minuteIndex) ?: return rangeStart
        // Starts from the day item's midnight timestamp and overlays hour and minute, with seconds
        // and milliseconds zeroed. For example, day 3 with hour 14 and minute 15 gives
        // 14:15:00.000 on day 3.
        return Calendar.getInstance().apply {
            timeInMillis = day.getTimestamp()
            set(Calendar.HOUR_OF_DAY, hour.getHour())
            set(Calendar.MINUTE, minute.getMinute())
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
    }

    private fun bindWheels() {
        listOf(dayWheel, hourWheel, minuteWheel).forEach {
            it.setTextColorCenter(pickerOptions.selectedTextColor)
            it.setTextColorOut(pickerOptions.normalTextColor)
            it.setDividerColor(pickerOptions.dividerColor)
            it.setLineSpacingMultiplier(pickerOptions.lineSpacingMultiplier)
            it.setTextSize(pickerOptions.lineSpacing.toFloat())
            it.setItemsVisibleCount(pickerOptions.visibleItemCount)
            it.setAlphaGradient(pickerOptions.curved)
            it.setCyclic(false)
            it.setDividerType(pickerOptions.dividerType)
        }

        dayWheel.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                // Reselecting the index already held is ignored, so neither a cascade nor a
                // callback fires.
                if (index != dayIndex) {
                    dayIndex = index
                    afterDayChanged()
                }
            }
        })

        hourWheel.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                if (index != hourIndex) {
                    hourIndex = index
                    afterHourChanged()
                }
            }
        })

        minuteWheel.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                if (index != minuteIndex) {
                    minuteIndex = index
                    afterMinuteChanged()
                }
            }
        })
    }

    private fun rebuildDays() {
        dayItems.clear()
        // Both ends are truncated to midnight so the loop counts calendar days whatever the times
        // of day. For example, Mon 23:00 to Wed 01:00 yields three items.
        val c = Calendar.getInstance().apply {
            timeInMillis = rangeStart
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val endDay = Calendar.getInstance().apply {
            timeInMillis = rangeEnd
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        while (c.timeInMillis <= endDay.timeInMillis) {
            val y = c.get(Calendar.YEAR)
            val mo = c.get(Calendar.MONTH) + 1
            val d = c.get(Calendar.DAY_OF_MONTH)
            val w = c.get(Calendar.DAY_OF_WEEK)
            val label = if (multiYear) {
                "${y}年${mo}月${d}日 ${weekdayName(w)}"
            } else {
                "${mo}月${d}日 ${weekdayName(w)}"
            }
            // The date fields are stored so findDayIndex can match by year, month and day.
            dayItems.add(DayItem(c.timeInMillis, y, mo, d, w, label))
            c.add(Calendar.DAY_OF_MONTH, 1)
        }
    }

    private fun findDayIndex(sel: Calendar): Int {
        val y = sel.get(Calendar.YEAR)
        val mo = sel.get(Calendar.MONTH) + 1
        val d = sel.get(Calendar.DAY_OF_MONTH)
        val idx = dayItems.indexOfFirst { it.getYear() == y && it.getMonth() == mo && it.getDay() == d }
        return if (idx >= 0) idx else 0
    }

    private fun populateHours(preferredHour: Int) {
        hourItems.clear()
        // Only the first day starts at the range start's hour, and only the last day ends at the
        // range end's hour. A single-day range is both: 10:30 to 14:15 gives hours 10..14.
        val isFirstDay = dayIndex == 0
        val isLastDay = dayIndex == dayItems.size - 1
        val minH = if (isFirstDay) startCalendar.get(Calendar.HOUR_OF_DAY) else 0
        val maxH = if (isLastDay) endCalendar.get(Calendar.HOUR_OF_DAY) else 23
        for (h in minH..maxH) {
            hourItems.add(HourItem(h, String.format("%02d点", h)))
        }
        hourWheel.adapter = HourWheelAdapter(hourItems)
        // The previous hour is clamped into the new bounds; for example, 8 becomes 10 on a first
        // day that starts at 10.
        val safeHour = preferredHour.coerceIn(minH, maxH)
        val idx = hourItems.indexOfFirst { it.getHour() == safeHour }
        hourIndex = if (idx >= 0) idx else 0
        hourWheel.currentItem = hourIndex
        // Cascades into the minute wheel, carrying over the current minute value when one exists,
        // otherwise 0.
        populateMinutes(if (minuteItems.isNotEmpty() && minuteIndex < minuteItems.size) minuteItems[minuteIndex].getMinute() else 0)
    }

    private fun populateMinutes(preferredMinute: Int) {
        minuteItems.clear()
        val isFirstDay = dayIndex == 0
        val isLastDay = dayIndex == dayItems.size - 1
        // Defaults to hour 0 when there is no hour item at hourIndex.
        val hour = if (hourItems.isEmpty() || hourIndex >= hourItems.size) 0 else hourItems[hourIndex].getHour()
        val minH = startCalendar.get(Calendar.HOUR_OF_DAY)
        val maxH = endCalendar.get(Calendar.HOUR_OF_DAY)
        // Minute bounds narrow only at the boundary hour of the first or last day. With a start of
        // 10:30, hour 10 gets minutes 30..59 while hour 11 gets 0..59.
        val minM = if (isFirstDay && hour == minH) startCalendar.get(Calendar.MINUTE) else 0
        val maxM = if (isLastDay && hour == maxH) endCalendar.get(Calendar.MINUTE) else 59
        for (m in minM..maxM) {
            minuteItems.add(MinuteItem(m, String.format("%02d分", m)))
        }
        minuteWheel.adapter = MinuteWheelAdapter(minuteItems)
        // The old minute is kept when allowed, otherwise clamped; for example, minute 10 becomes
        // 30 on moving to hour 10 of that first day.
        val safeMinute = preferredMinute.coerceIn(minM, maxM)
        val idx = minuteItems.indexOfFirst { it.getMinute() == safeMinute }
        minuteIndex = if (idx >= 0) idx else 0
        minuteWheel.currentItem = minuteIndex
    }

    private fun afterDayChanged() {
        refreshHours()
    }

    private fun afterHourChanged() {
        refreshMinutes()
    }

    private fun afterMinuteChanged() {
        dispatchResult()
    }

    /**
     * populateHours already cascades into minutes, so the callback receives the fully updated
     * selection.
     */
    private fun refreshHours() {
        populateHours(if (hourItems.isNotEmpty() && hourIndex < hourItems.size) hourItems[hourIndex].getHour() else 0)
        dispatchResult()
    }

    private fun refreshMinutes() {
        populateMinutes(if (minuteItems.isNotEmpty() && minuteIndex < minuteItems.size) minuteItems[minuteIndex].getMinute() else 0)
        dispatchResult()
    }

    private fun dispatchResult() {
        // Returns silently if there is no callback or any index lacks an item. Otherwise it
        // reports the combined timestamp plus its parts, with the month one-based.
        val cb = callback ?: return
        val day = dayItems.getOrNull(dayIndex) ?: return
        val hour = hourItems.getOrNull(hourIndex) ?: return
        val minute = minuteItems.getOrNull(minuteIndex) ?: return
        cb.onTimeSelected(
            selectedTime = getSelectedTime(),
            year = day.getYear(),
            month = day.getMonth(),
            day = day.getDay(),
            hour = hour.getHour(),
            minute = minute.getMinute()
        )
    }

    /**
     * Maps Calendar day-of-week constants to short labels; any other value gives an empty label.
     */
    private fun weekdayName(dayOfWeek: Int): String = when (dayOfWeek) {
        Calendar.MONDAY -> "周一"
        Calendar.TUESDAY -> "周二"
        Calendar.WEDNESDAY -> "周三"
        Calendar.THURSDAY -> "周四"
        Calendar.FRIDAY -> "周五"
        Calendar.SATURDAY -> "周六"
        Calendar.SUNDAY -> "周日"
        else -> ""
    }
}
