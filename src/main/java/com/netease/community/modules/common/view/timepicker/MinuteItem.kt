/*
 * Minute entry for a picker wheel, pairing the numeric minute with the label the wheel shows.
 */
package com.netease.community.modules.common.view.timepicker

import com.contrarywind.interfaces.IPickerViewData

data class MinuteItem(
    private val minute: Int,
    private val displayText: String
) : IPickerViewData {

    fun getMinute(): Int = minute

    override fun getPickerViewText(): String = displayText
}
