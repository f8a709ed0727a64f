/*
 * Receives each selection the picker reports, as a timestamp plus its date and time parts.
 */
package com.netease.community.modules.common.view.timepicker

interface OnTimeSelectCallback {
    fun onTimeSelected(selectedTime:Long,year: Int, month: Int, day: Int, hour: Int, minute: Int)
}
