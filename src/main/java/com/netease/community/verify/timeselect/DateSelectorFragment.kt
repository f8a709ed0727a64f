/*
 * Bottom-panel fragment where the user picks a month; the choice comes back as an IVerifyItem.
 * onViewCreated binds the view model. Then setupPicker registers the selection listener, applies
 * the optional PARAMS_DATE argument and seeds the view model from the wheel's current date. Every
 * selection updates selectedDate, displayText and validState. Tapping textView passes these to the
 * callback from setCallback and then closes the panel. The panel reference exists only once
 * onPanelShow has run.
 */
package com.netease.community.verify.timeselect

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.databinding.TimeSelectBinding
import app.pager.PanelListener
import app.R as AppR
import app.text2.TimeUtils
import com.netease.cm.core.log.NTLog
import com.netease.community.base.BaseVDBFragment
import com.netease.community.verify.IVerifyItem
import com.netease.community.verify.ResultCallback
import com.netease.newsreader.common.dialog.BaseBottomDialog
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import picker.OnTimeSelectedListener
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Calendar

/** 日期选择面板 */
class DateSelectorFragment : BaseVDBFragment<TimeSelectBinding>(),
    PanelListener, View.OnClickListener,
    BaseBottomDialog.DismissChecker {

    private val viewModel by viewModels<DateSelectViewModel>()
    private var panel: FragmentPagePanel? = null
    private var callback: ResultCallback<IVerifyItem>? = null

    override fun getLayoutId3() =  AppR.layout.biz_date_selector_layout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.selectedTime = viewModel
        viewModel.fragment = this
        setupPicker()
        initData()
    }

    override fun onPanelShow(dialog: FragmentPagePanel?) {
        // Until this runs, panel is null and neither click closes anything.
        panel = dialog
    }

    /**
     * Empty; it is called last in onViewCreated, after setupPicker.
     */
    fun initData() {}

    private fun initExtras() {
        // Without arguments the picker keeps its own default date.
        arguments ?: return
        requireArguments().let {
            val defaultTime = it.getString("PARAMS_DATE", "")
            viewModel.initialDate = defaultTime
            val selectedDate = Calendar.getInstance()
            if (!defaultTime.isNullOrEmpty()) {
                try {
                    // Only yyyy-MM text is parsed. If parsing fails, the error is logged and the
                    // picker keeps its default.
                    val time = SimpleDateFormat("yyyy-MM", Locale.getDefault()).parse(defaultTime)
                    if (time != null) {
                        selectedDate.time = time
                        binding.timePicker.mPickerOptions.startDate = selectedDate
                        binding.timePicker.setDefaultDate()
                    }
                } catch (e: Exception) {
                    NTLog.e("DateSelectorFragment", "日期格式有误")
                }
            }
        }
    }

    fun setupPicker() {
        binding.timePicker.mPickerOptions.setOnTimeSelectListener(object : OnTimeSelectedListener {
            override fun onTimeSelected(date: String, dataStr: String) {
                viewModel.selectedDate = date
                viewModel.displayText = dataStr
                // validState is true only when the parsed date is earlier than the current time,
                // and postValue delivers the new value later rather than at once.
                val currentTimeInMilis = System.currentTimeMillis()
                val compareTimeInMillis =
                    TimeUtils.parseTimeWithPattern(date, "yyyy-MM")
                viewModel.validState.postValue(compareTimeInMillis < currentTimeInMilis)
            }
        })

        initExtras()

        // These reads come after initExtras so that the view model holds the default date even if
        // the user never moves the wheel.
        viewModel.selectedDate = binding.timePicker.wheelTime.currentDate()
        viewModel.displayText = binding.timePicker.wheelTime.currentDateStr()

        binding.imageView.setOnClickListener(this)
        binding.textView.setOnClickListener(this)
    }


    override fun shouldInterceptClose(dialog: BaseBottomDialog?): Boolean {
        val validDate = viewModel.validState.value
        // Only an explicit true intercepts the close; a null value does not.
        return validDate == true
    }


    fun setCallback(callback: ResultCallback<IVerifyItem>?) {
        this.callback = callback
    }

    override fun onClick(v: View?) {
        if (v == binding.imageView) {
            panel?.goBackOrDismiss()
        } else if (v == binding.textView) {
            // These getters read the view model on every access, so a callback that reads them
            // later sees the latest selection.
            callback?.onResult(object : IVerifyItem {
                override val code: String?
                    get() = viewModel.selectedDate
                override val name: String?
                    get() = viewModel.displayText
            })
            panel?.goBackOrDismiss()
        }
    }

    companion object

}
