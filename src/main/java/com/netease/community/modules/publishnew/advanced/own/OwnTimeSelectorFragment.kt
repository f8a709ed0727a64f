/*
 * Shows a date picker inside a bottom panel and reports the picked date when the user confirms.
 * onViewCreated binds the view model, then initPicker makes the picker copy each selection into
 * the view model. It also seeds the picker from an optional date argument and records the wheel's
 * current values, so confirming without scrolling still reports a date. Confirm passes the stored
 * values to the callback and closes the panel; cancel only closes it. The panel reference arrives
 * through onPanelShow.
 */
package com.netease.community.modules.publishnew.advanced.own

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.viewModels
import com.netease.cm.core.log.NTLog
import com.netease.community.base.BaseVDBFragment
import com.netease.newsreader.common.dialog.BaseBottomDialog
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import app.databinding.AdvancedPublishBinding
import app.pager.PanelListener
import picker.OnTimeSelectedListener
import res.AppLayouts as LayoutRes2
import app.theme.ThemeSetter
import java.text.SimpleDateFormat
import java.util.Calendar

class OwnTimeSelectorFragment : BaseVDBFragment<AdvancedPublishBinding>(), PanelListener, View.OnClickListener {

    private val viewModel: TimeSelectorViewModel by viewModels()
    private var panel: FragmentPagePanel? = null
    private var callback: OnDateSelectedListener? = null

    override fun getLayoutId3(): Int {
        return LayoutRes2.biz_own_time_selector_layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setAdvancedInfo(viewModel)
        viewModel.fragment = this
        initPicker()
        initDefaults()
    }

    override fun onPanelShow(dialog: FragmentPagePanel?) {
        // Stored so the cancel and confirm buttons can close the panel; until this is called, both
        // buttons leave the panel open.
        this.panel = dialog
    }

    override fun onDialogShow(dialog: BaseBottomDialog?) {
        super.onDialogShow(dialog)
    }

    override fun onSlide(view: View, slideOffset: Float, byUser: Boolean) {
        super.onSlide(view, slideOffset, byUser)
    }

    override fun onStateChanged(view: View, state: Int, byUser: Boolean) {
        super.onStateChanged(view, state, byUser)
    }

    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, view: View?) {
        super.onApplyTheme(themeSettingsHelper, view)
        binding.timePicker.updateLabels()
    }

    fun setCallback(callback: OnDateSelectedListener?) {
        this.callback = callback
    }

    override fun onClick(v: View?) {
        if (v === binding.cancelText) {
            if (panel != null) {
                panel!!.goBackOrDismiss()
            }
        } else if (v === binding.confirmText) {
            if (callback != null) {
                // Sends the values last written by the picker listener, or the wheel state
                // captured in initPicker if the user never scrolled.
                callback!!.onDateSelected(viewModel.selectedDate, viewModel.selectedDataStr)
            }
            panel?.goBackOrDismiss()
        }
    }

    fun initDefaults() {}

    fun initPicker() {
        binding.timePicker.mPickerOptions.setOnTimeSelectListener(object : OnTimeSelectedListener {
            override fun onTimeSelected(date: String, dataStr: String) {
                viewModel.selectedDate = date
                viewModel.selectedDataStr = dataStr
            }
        })
        if (arguments != null) {
            // A missing key falls back to empty, which skips the parse below and leaves the picker
            // on its own default.
            val date = requireArguments().getString(PARAMS_DATE, "")
            viewModel.setInitialDate(date)
            val calendar = Calendar.getInstance()
            if (!TextUtils.isEmpty(date)) {
                try {
                    // Only the yyyy-MM-dd form is expected; text that fails to parse throws into
                    // the catch, which logs and leaves the picker unchanged.
                    val dateParam = SimpleDateFormat("yyyy-MM-dd").parse(date)
                    if (dateParam != null) {
                        calendar.setTime(dateParam)
                        binding.timePicker.mPickerOptions.startDate = calendar
                        binding.timePicker.setDefaultDate()
                    }
                } catch (e: Exception) {
                    NTLog.e(TAG, "日期格式有误")
                }
            }
        }
        // Read after the argument handling, so the stored values match what the wheels show when
        // the panel opens and a confirm without scrolling still reports them.
        viewModel.selectedDate = binding.timePicker.wheelTime.currentDate()
        viewModel.selectedDataStr = binding.timePicker.wheelTime.currentDateStr()
        binding.cancelText.setOnClickListener(this)
        binding.confirmText.setOnClickListener(this)
    }

    companion object {
        const val PARAMS_DATE = "PARAMS_DATE"
        private const val TAG = "DateSelectorFragment"
    }
}
