/*
 * A horizontal LinearLayout that inflates the range picker layout and drives a DateTimeWheelPicker
 * through one shared PickerConfig. The init block calls configWheel before initView, so the config
 * is already filled in when the wheel picker is built with it. Range, selection and callback calls
 * are passed straight to that wheel picker. Touch dispatch stops parent views from intercepting
 * gestures while a finger is down.
 */
package com.netease.community.modules.common.view.timepicker

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
import app.res.ColorRes2
import res.AppLayouts
import com.contrarywind.view.WheelView
import com.netease.cm.core.Core
import theme.ThemeManager
import picker.PickerConfig

class RangeTimePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val pickerConfig: PickerConfig = PickerConfig()
    /**
     * Assigned in initView during construction, so it is set before any public method can run.
     */
    private lateinit var wheelTime: DateTimeWheelPicker

    init {
        orientation = HORIZONTAL
        configWheel()
        initView()
    }

    private fun initView() {
        // attachToRoot is true, so the inflated children sit directly in this layout, which is
        // then handed to DateTimeWheelPicker as its root.
        LayoutInflater.from(context).inflate(AppLayouts.biz_range_time_picker, this, true)
        wheelTime = DateTimeWheelPicker(this, pickerConfig)
    }
    private fun configWheel() {
        pickerConfig.apply {
            visibleItemCount = 7
            curved = true
            dividerType = WheelView.DividerType.WRAP
            dividerColor = Color.TRANSPARENT
            // Normal and selected text both resolve the same theme color, so the selected row is
            // not set apart by color.
            normalTextColor = ThemeManager.getInstance()
                .resolveColorStateList(Core.context(), ColorRes2.bee_Black33).defaultColor
            selectedTextColor = ThemeManager.getInstance()
                .resolveColorStateList(Core.context(), ColorRes2.bee_Black33).defaultColor
            lineSpacing = 17
            lineSpacingMultiplier = 2.0f
        }
    }

    /**
     * Re-resolves the theme colors into the shared config, for example after a theme change, and
     * then refreshStyle applies them. Spacing and divider settings stay as they were.
     */
    fun refreshWheel() {
        pickerConfig.apply {
            normalTextColor = ThemeManager.getInstance()
                .resolveColorStateList(Core.context(), ColorRes2.bee_Black33).defaultColor
            selectedTextColor = ThemeManager.getInstance()
                .resolveColorStateList(Core.context(), ColorRes2.bee_Black33).defaultColor
        }
        wheelTime.refreshStyle()
    }

    fun setTimeRange(start: Long, end: Long, selected: Long) {
        wheelTime.setRange(start, end, selected)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // On ACTION_DOWN, parents are told not to intercept, so a scrolling container cannot take
        // the wheel's drag. The block is released on up or cancel. A null event changes neither.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            requestDisallowInterceptTouchEvent(true)
        } else if (ev?.action == MotionEvent.ACTION_UP || ev?.action == MotionEvent.ACTION_CANCEL) {
            requestDisallowInterceptTouchEvent(false)
        }
        return super.dispatchTouchEvent(ev)
    }

    fun getSelectedTime() = wheelTime.getSelectedTime()

    fun setOnTimeSelectCallback(callback: OnTimeSelectCallback?) {
        wheelTime.setCallback(callback)
    }

}
