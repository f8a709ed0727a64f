/*
 * Immutable day entry for a picker wheel: keeps a timestamp and date parts, exposes timestamp,
 * year, month and day, and uses displayText as the wheel label.
 */
package com.netease.community.modules.common.view.timepicker

import com.contrarywind.interfaces.IPickerViewData

data class DayItem(
    private val timestamp: Long,
    private val year: Int,
    private val month: Int,
    private val day: Int,
    private val dayOfWeek: Int,
    private val displayText: String
) : IPickerViewData {

    fun getTimestamp(): Long = timestamp

    fun getYear(): Int = year

    fun getMonth(): Int = month

    fun getDay(): Int = day

    override fun getPickerViewText(): String = displayText
}
