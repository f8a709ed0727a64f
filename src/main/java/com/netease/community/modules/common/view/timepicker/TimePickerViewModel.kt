/*
 * Holds the picker state for RangeTimeSelectorFragment: the range bounds, the selected timestamp
 * and its date and time parts. The fragment seeds the bounds and the selection, the picker
 * callback overwrites the selection through updateSelection, and a tap on endText reads it back.
 */
package com.netease.community.modules.common.view.timepicker

import androidx.lifecycle.ViewModel

class TimePickerViewModel : ViewModel() {
    private var startTime: Long = 0L
    private var endTime: Long = 0L
    private var selectedTime: Long = 0L
    private var year: Int = 0
    private var month: Int = 0
    private var day: Int = 0
    private var hour: Int = 0
    private var minute: Int = 0
    /**
     * lateinit, so reading it before setFragment runs would throw
     * UninitializedPropertyAccessException; onViewCreated assigns it.
     */
    private lateinit var fragment: RangeTimeSelectorFragment
        fun setStartTime(time: Long) {
        startTime = time
    }

    fun setEndTime(time: Long) {
        endTime = time
    }

    fun setSelectedTime(time: Long) {
        selectedTime = time
    }

    fun getSelectedTime(): Long = selectedTime
    fun getYear(): Int = year
    fun getMonth(): Int = month
    fun getDay(): Int = day
    fun getHour(): Int = hour
    fun getMinute(): Int = minute
    /**
     * Replaces the timestamp and every part together, so the parts always describe the last
     * reported time.
     */
    fun updateSelection(time: Long, year: Int, month: Int, day: Int, hour: Int, minute: Int) {
        this.selectedTime = time
        this.year = year
        this.month = month
        this.day = day
        this.hour = hour
        this.minute = minute
    }

    fun setFragment(fragment: RangeTimeSelectorFragment) {
        this.fragment = fragment
    }

}
