package com.netease.community.modules.common.view.timepicker

import wheelitem.WheelItem

/**
 * Wheel row for one day. Only dayOfWeek has no getter.
 */
data class DayItem(
    private val timestamp: Long,
    private val year: Int,
    private val month: Int,
    private val day: Int,
    private val dayOfWeek: Int,
    private val displayText: String
) : WheelItem {

    fun getTimestamp(): Long = timestamp

    fun getYear(): Int = year

    fun getMonth(): Int = month

    fun getDay(): Int = day

    override fun getDisplayText(): String = displayText
}
