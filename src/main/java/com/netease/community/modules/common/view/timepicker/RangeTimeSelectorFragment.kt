/*
 * Shows a panel where the user picks a time inside a start-to-end range, then hands the choice to
 * a TimeSelectCallback. show builds the fragment, attaches a forwarding callback and passes the
 * range values in a Bundle to PagePanelHelper. After the view exists, onViewCreated binds the
 * TimePickerViewModel, and setupTimeRange reads the range from the arguments, clamps the
 * preselected time and wires the picker so that each reported change is copied into the view
 * model. Tapping endText reports the view model's last stored selection and closes the panel,
 * while tapping startText only closes it.
 */
package com.netease.community.modules.common.view.timepicker

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.viewModels
import com.netease.cm.core.Core
import com.netease.community.base.BaseVDBFragment
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import app.databinding.RangeTimePickerBinding
import app.pager.PanelListener
import app.R
import app.theme.ThemeSetter

class RangeTimeSelectorFragment : BaseVDBFragment<RangeTimePickerBinding>(), PanelListener, View.OnClickListener {

    /**
     * Set by show before the panel opens; when it is null, tapping endText only closes the panel.
     */
    private var selectCallback: TimeSelectCallback? = null
    /**
     * Stays null until onPanelShow runs, and each ?.goBackOrDismiss call does nothing while it is
     * null.
     */
    private var panel: FragmentPagePanel? = null

    /**
     * Scoped to this fragment through viewModels(), so the stored selection lives in this
     * fragment's ViewModelStore.
     */
    private val viewModel: TimePickerViewModel by viewModels()


    private fun setupTimeRange() {
        // Bundle.getLong gives 0 for a missing key, and ?: 0L covers missing arguments, so either
        // case falls into the invalid-range check below.
        val startTime = getArguments()?.getLong(PARAMS_START_TIME) ?: 0L
        val endTime = getArguments()?.getLong(PARAMS_END_TIME) ?: 0L
        // A non-positive selected time falls back to startTime; for example, 0 with a start of
        // 1000 gives 1000.
        val selectedTime = getArguments()?.getLong(PARAMS_SELECTED_TIME)
            ?.takeIf { it > 0 }
            ?: startTime

        // Rejects a missing, non-positive, empty or inverted range by closing the panel instead of
        // configuring the picker; for example, a start of 2000 and an end of 2000 is rejected.
        if (startTime <= 0 || endTime <= 0 || endTime <= startTime) {
            panel?.goBackOrDismiss()
        } else {
            // 设置时间范围
            viewModel.setStartTime(startTime)
            viewModel.setEndTime(endTime)
            // Clamps the preselection into the range: with a start of 1000 and an end of 5000,
            // 9000 becomes 5000 and 500 becomes 1000.
            val adjustedSelectedTime = selectedTime.coerceIn(startTime, endTime)
            // Only the timestamp is seeded here; year, month, day, hour and minute stay 0 in the
            // view model until the picker calls onTimeSelected.
            viewModel.setSelectedTime(adjustedSelectedTime)
            // The callback is registered before setTimeRange, so any selection the picker reports
            // while it applies the range is already captured.
            binding.picker.setOnTimeSelectCallback(object : OnTimeSelectCallback {
                override fun onTimeSelected(
                    selectedTime: Long,
                    year: Int,
                    month: Int,
                    day: Int,
                    hour: Int,
                    minute: Int
                ) {
                    viewModel
                        .updateSelection(
                            selectedTime, year, month, day, hour, minute
                        )
                }
            })
            binding.picker.setTimeRange(startTime, endTime, adjustedSelectedTime)
            // Click listeners are attached only when the range is valid, so the start and end
            // texts do nothing after a rejected range.
            binding.startText.setOnClickListener(this)
            binding.endText.setOnClickListener(this)
        }
    }

    override fun getLayoutId3(): Int {
        return R.layout.biz_range_time_selector_layout
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding receives the view model before setupTimeRange configures the picker, which
        // keeps the order of these three calls.
        binding.setPickerData(viewModel)
        viewModel.setFragment(this)
        setupTimeRange()

    }

    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, view: View?) {
        super.onApplyTheme(themeSettingsHelper, view)
        // Asks the picker to refresh its wheels after the base class has applied the theme.
        binding.picker.refreshWheel()
    }

    fun setSelectCallback(callback: TimeSelectCallback?) {
        this.selectCallback = callback
    }


    override fun onPanelShow(dialog: FragmentPagePanel?) {
        // The close paths in setupTimeRange and onClick rely on this reference.
        this.panel = dialog
    }


    /**
     * endText acts as confirm, and startText acts as cancel.
     */
    override fun onClick(v: View?) {
        when (v) {
            binding.startText -> {
                panel?.goBackOrDismiss()
            }

            binding.endText -> {
                selectCallback?.let { callback ->
                    val selectedTime = viewModel.getSelectedTime()
                    callback.onTimeSelected(
                        selectedTime,
                        viewModel.getYear(),
                        viewModel.getMonth(),
                        viewModel.getDay(),
                        viewModel.getHour(),
                        viewModel.getMinute()
                    )
                }
                // The panel closes even when no callback is set.
                panel?.goBackOrDismiss()
            }
        }
    }

    companion object {
        /**
         * Loads the fragment class through FragmentFactory and calls its no-argument constructor.
         * It then gives the fragment an empty arguments Bundle and the callback, and hands
         * PagePanelHelper a separate Bundle holding the range and the preselected time for a
         * fixed-height panel.
         */
        fun show(
            activity: FragmentActivity,
            startTime: Long,
            endTime: Long,
            selectedTime: Long,
            callback: TimeSelectCallback?
        ) {
            PagePanelHelper.newPanelWithFixedHeight(
                activity.supportFragmentManager,
                run {
                    // 通过 FragmentFactory 加载并实例化，带空参数包
                    val context = Core.context()
                    val arguments = Bundle()
                    val fragment = FragmentFactory.loadFragmentClass(
                        context.classLoader,
                        RangeTimeSelectorFragment::class.java.name
                    ).getConstructor().newInstance()
                    // Lets the Bundle unmarshal its values with the fragment's class loader.
                    arguments.classLoader = fragment.javaClass.classLoader
                    fragment.arguments = arguments
                    fragment as RangeTimeSelectorFragment
                }.apply {
                    // The caller's callback is wrapped, so a null callback still yields a non-null
                    // selectCallback that does nothing.
                    setSelectCallback(CallbackForwarder(callback))
                },
                Bundle().apply {
                    putLong(PARAMS_START_TIME, startTime)
                    putLong(PARAMS_END_TIME, endTime)
                    putLong(PARAMS_SELECTED_TIME, selectedTime)
                },
            )
        }

        /**
         * Passes each selection unchanged to the wrapped callback, or drops it when that callback
         * is null.
         */
        private class CallbackForwarder(val callback: TimeSelectCallback?) : TimeSelectCallback {
            override fun onTimeSelected(
                selectedTime: Long,
                year: Int,
                month: Int,
                day: Int,
                hour: Int,
                minute: Int
            ) {
                callback?.onTimeSelected(
                    selectedTime,
                    year,
                    month,
                    day,
                    hour,
                    minute
                )
            }

        }

    }

}
