package com.netease.community.modules.common.view.timepicker

import wheelitem.WheelItem

/**
 * Wheel row for one hour; only hour and displayText are readable.
 */
data class HourItem(
    private val hour: Int,
    private val displayText: String
) : WheelItem {

    fun getHour(): Int = hour

    override fun getDisplayText(): String = displayText
}
