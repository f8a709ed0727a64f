/*
 * Hour entry for a picker wheel, pairing the numeric hour with the label the wheel shows.
 */
package com.netease.community.modules.common.view.timepicker

import com.contrarywind.interfaces.IPickerViewData

data class HourItem(
    private val hour: Int,
    private val displayText: String
) : IPickerViewData {

    fun getHour(): Int = hour

    override fun getPickerViewText(): String = displayText
}
