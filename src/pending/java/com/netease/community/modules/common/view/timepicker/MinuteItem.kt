package com.netease.community.modules.common.view.timepicker

import wheelitem.WheelItem

/**
 * Wheel row for one minute; only minute and displayText are readable.
 */
data class MinuteItem(
    private val minute: Int,
    private val displayText: String
) : WheelItem {

    fun getMinute(): Int = minute

    override fun getDisplayText(): String = displayText
}
