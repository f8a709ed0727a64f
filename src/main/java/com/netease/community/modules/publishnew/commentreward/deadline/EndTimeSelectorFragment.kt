/*
 * Shows a wheel for picking a deadline day inside a panel and reports the pick when the user
 * confirms. When the view is created, the fragment binds the view model and gives it a reference
 * back to itself. It then reads the preset day, day count and start time from the arguments to set
 * the wheel's range. Each wheel pick is stored in the view model, moved to the last millisecond of
 * that day. The confirm button hands that value to the registered listener and closes the panel,
 * while cancel only closes it. The panel reference comes from onPanelShow, so neither button
 * closes anything before that call.
 */
package com.netease.community.modules.publishnew.commentreward.deadline

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.databinding.DeadlinePickerBinding
import app.pager.PanelListener
import res.AppLayouts as Layouts
import app.theme.ThemeSetter
import com.netease.community.base.BaseVDBFragment
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import java.util.Calendar
import java.util.Date

class EndTimeSelectorFragment : BaseVDBFragment<DeadlinePickerBinding>(), PanelListener,
    View.OnClickListener {
    private var selectCallback: OnDaySelectedListener? = null
    private val deadlineViewModel by viewModels<DeadlineViewModel>()
    private var panel: FragmentPagePanel? = null
    override fun getLayoutId3(): Int = Layouts.biz_deadline_date_selector_layout

    override fun onPanelShow(dialog: FragmentPagePanel?) {
        this.panel = dialog
    }

    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, view: View?) {
        super.onApplyTheme(themeSettingsHelper, view)
        // Redraws the wheel so that it takes on the new theme.
        getBinding().endTimePicker.refreshWheelView()
    }

    fun setupDatePicker() {
        // Installed before setDateRange so that the day the wheel reports during setup is caught.
        getBinding().endTimePicker.mSelectCallback = object : OnDaySelectedListener {
            override fun onDaySelected(day: Long) {
                // Zero or negative values are stored as they are, with no end-of-day shift.
                if (day > 0) {
                    // Move the selected day to its last millisecond
                    val calendar = Calendar.getInstance().apply {
                        // For example, 10:15 on a given day becomes 23:59:59.999 of that same day
                        // in the default time zone.
                        time = Date(day)
                        set(Calendar.HOUR_OF_DAY, 23)
                        set(Calendar.MINUTE, 59)
                        set(Calendar.SECOND, 59)
                        set(Calendar.MILLISECOND, 999)
                    }
                    deadlineViewModel.selectedDay = calendar.timeInMillis
                } else {
                    deadlineViewModel.selectedDay = day
                }
            }
        }
        // A missing argument, or no bundle at all, gives 0.
        val day = arguments?.getLong(PARAMS_DATE) ?: 0
        val dayCount = arguments?.getInt(PARAMS_DAY_COUNT) ?: 0
        var startTime: Long = arguments?.getLong(PARAMS_START_TIME) ?: 0
        if (startTime <= 0) {
            startTime = System.currentTimeMillis()
        }
        deadlineViewModel.selectedDay = day
        // The earliest selectable day is one day after the start time. The day the wheel shows
        // (the preset day, else the first) is reported as picked, so confirming without turning
        // the wheel gives that day's end.
        getBinding().endTimePicker.setDateRange(startTime + 86400000L, day, dayCount)
        getBinding().cancelText.setOnClickListener(this)
        getBinding().confirmText.setOnClickListener(this)
    }

    fun setSelectCallback(callback: OnDaySelectedListener?) {
        this.selectCallback = callback
    }

    override fun onClick(v: View?) {
        if (v == getBinding().cancelText) {
            // Closes the panel without calling the listener.
            panel?.goBackOrDismiss()
        } else if (v == getBinding().confirmText) {
            selectCallback?.onDaySelected(deadlineViewModel.selectedDay)
            panel?.goBackOrDismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBinding().setDeadline(deadlineViewModel)
        deadlineViewModel.fragment = this
        setupDatePicker()
    }

    companion object {
        const val PARAMS_DATE = "PARAMS_DATE"
        const val PARAMS_DAY_COUNT = "PARAMS_DAY_COUNT"
        const val PARAMS_START_TIME = "PARAMS_START_TIME"
    }
}
