/*
 * Shares the argument keys for the range and the preselected time, and declares the callback that
 * receives the confirmed time and its parts.
 */
package com.netease.community.modules.common.view.timepicker

internal const val PARAMS_START_TIME = "PARAMS_START_TIME"
internal const val PARAMS_END_TIME = "PARAMS_END_TIME"
internal const val PARAMS_SELECTED_TIME = "PARAMS_SELECTED_TIME"

interface TimeSelectCallback {
    fun onTimeSelected(selectedTime: Long, year: Int, month: Int, day: Int, hour: Int, minute: Int)
}
