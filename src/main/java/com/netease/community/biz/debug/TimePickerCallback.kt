/*
 * Shows a time chosen in the picker as a toast on the debug activity's host context, formatted by
 * TimeUtils.
 */
package com.netease.community.biz.debug

import com.netease.community.modules.common.view.timepicker.TimeSelectCallback
import com.netease.newsreader.common.base.view.ToastUtils

import app.text2.TimeUtils

class TimePickerCallback(private val activity: DebugActivity) : TimeSelectCallback {
    override fun onTimeSelected(
        selectedTime: Long,
        year: Int,
        month: Int,
        day: Int,
        hour: Int,
        minute: Int
    ) {
        // Only selectedTime is used; the separate date and time fields are ignored.
        ToastUtils.showToast(activity.hostContext, TimeUtils.formatDateTime(selectedTime))
    }
}
