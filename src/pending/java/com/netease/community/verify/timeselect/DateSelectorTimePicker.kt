/*
 * Renders a horizontal year-month-day wheel picker driven by a PickerOptions instance.
 * Construction runs initView, which inflates the layout, and then initPicker, which builds a
 * WheelTime over this view. initPicker wires wheel changes to the options' timeSelectListener,
 * sets the date range, and clamps the selected date into it. It then sets the default selection
 * and copies labels, text style, colours, divider and spacing from the options to the wheels.
 * dispatchTouchEvent stops parent views from taking over a drag while a finger is down.
 */
package com.netease.community.verify.timeselect

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
import com.contrarywind.view.WheelView
import app.R
import java.text.ParseException
import java.util.Calendar
import pickerlistener.OnWheelChangeListener
import pickeroptions.PickerOptions
import wheeltime.WheelTime

class DateSelectorTimePicker : LinearLayout {
    /**时间选择器*/
    lateinit var wheelTime: WheelTime

    /**
     * Reassigned on every initPicker call, so anything set on a previous instance is discarded.
     */
    lateinit var mPickerOptions: PickerOptions


    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr) {
        // The order matters: the layout must be inflated before initPicker builds WheelTime over
        // this view.
        initView()
        initPicker()
    }

    /**
     * 开始和结束日期都设置时，选中日期不在范围内则定位到开始日期；只设置了开始或结束日期时，直接定位到该日期
     */
    private fun clampSelectedDate() {
        // For a range of Jan 1 to Dec 31, a null date or a date outside the range becomes Jan 1;
        // with only one bound, the date is always moved to that bound, even if one was already
        // set.
        if (mPickerOptions.startDate != null && mPickerOptions.endDate != null) {
            if (mPickerOptions.date == null
                || mPickerOptions.date!!.timeInMillis < mPickerOptions.startDate!!.timeInMillis
                || mPickerOptions.date!!.timeInMillis > mPickerOptions.endDate!!.timeInMillis
            ) {
                mPickerOptions.date = mPickerOptions.startDate
            }
        } else if (mPickerOptions.startDate != null) {
            mPickerOptions.date = mPickerOptions.startDate
        } else if (mPickerOptions.endDate != null) {
            mPickerOptions.date = mPickerOptions.endDate
        }
    }

    private fun applyDateRange() {
        // The range goes to the wheels before clamping, and clamping changes only the options'
        // date, which setDefaultDate applies later.
        wheelTime.setRangeDate(mPickerOptions.startDate, mPickerOptions.endDate)
        clampSelectedDate()
    }

    private fun applyTextStyle() {
        wheelTime.setTextSize(mPickerOptions.textSize)
        wheelTime.setLineSpacing(mPickerOptions.lineSpacing)
    }

    fun initPicker() {
        mPickerOptions = PickerOptions()
        mPickerOptions.dividerType = WheelView.DividerType.NONE
        wheelTime = WheelTime(
            this,
            mPickerOptions.type,
            mPickerOptions.startYear,
            mPickerOptions.endYear,
        )
        wheelTime.setOnWheelChangeListener(object : OnWheelChangeListener {
            override fun onWheelChanged() {
                try {
                    // getSelectedTime can throw ParseException; it is caught so that one bad read
                    // does not end the change callback.
                    mPickerOptions.timeSelectListener?.onTimeSelect(wheelTime.getSelectedTime(), wheelTime.getSelectedDate())
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }
        })

        // 文字大小
        if (mPickerOptions.textSize != 0 && mPickerOptions.lineSpacing != 0 && (mPickerOptions.textSize <= mPickerOptions.lineSpacing)) {
            // Applied only when textSize and lineSpacing are both non-zero and textSize does not
            // exceed lineSpacing; for example, 18 and 12 skips the styling.
            applyTextStyle()
        }

        // 设置默认时间
        if (mPickerOptions.startDate != null && mPickerOptions.endDate != null) {
            // Throws IllegalArgumentException when the start comes after the end.
            require(mPickerOptions.startDate!!.timeInMillis <= mPickerOptions.endDate!!.timeInMillis) { "startDate can't be later than endDate" }
            applyDateRange()
        } else if (mPickerOptions.startDate != null) {
            // Throws when the start year is below 1900.
            require(mPickerOptions.startDate!![Calendar.YEAR] >= 1900) { "The startDate can not as early as 1900" }
            applyDateRange()
        } else if (mPickerOptions.endDate != null) {
            // Throws when the end year is above 2100.
            require(mPickerOptions.endDate!![Calendar.YEAR] <= 2100) { "The endDate should not be later than 2100" }
            applyDateRange()
        } else {
            // With neither bound, the range is set from null values and clamping leaves the date
            // unchanged.
            applyDateRange()
        }

        // Runs after clamping, so the clamped date is the one selected.
        setDefaultDate()
        // 设置X轴单位
        wheelTime.setLabels(
            mPickerOptions.yearLabel,
            mPickerOptions.monthLabel,
            mPickerOptions.dayLabel,
        )
        wheelTime.setTextStyle(
            mPickerOptions.textStyleOut,
            mPickerOptions.textStyleCenter,
            mPickerOptions.textStyleDivider,
            mPickerOptions.textStyleDividerWidth,
            mPickerOptions.xOffset,
            mPickerOptions.yOffset,
        )

        // 设置是否循环
        wheelTime.setCyclic(mPickerOptions.isCyclic)
        wheelTime.setItemAlign(mPickerOptions.itemAlign)
        wheelTime.setTextColorOut(mPickerOptions.textColorOut)
        wheelTime.setTextColorCenter(mPickerOptions.textColorCenter)
        wheelTime.setDividerColor(mPickerOptions.dividerColor)
        wheelTime.setTypeface(mPickerOptions.typeface)
        wheelTime.setDividerWidth(mPickerOptions.dividerWidth)
        wheelTime.setDividerType(mPickerOptions.dividerType)
        wheelTime.setLineSpacingMultiplier(mPickerOptions.lineSpacingMultiplier)
    }

    fun initView() {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.birthday_time_picker, this, true)
    }

    /**
     * The event is still passed to super, so the wheels receive it; a null event matches neither
     * branch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // 手指按下时禁止父布局拦截触摸事件，抬起或取消时恢复
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            requestDisallowInterceptTouchEvent(true)
        } else if (ev?.action == MotionEvent.ACTION_UP || ev?.action == MotionEvent.ACTION_CANCEL) {
            requestDisallowInterceptTouchEvent(false)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 设置默认选中时间
     */
    fun setDefaultDate() {
        // Falls back to the current time when no date is set; MONTH is zero-based, so March is
        // passed as 2.
        val calendar = Calendar.getInstance()
        var year: Int = 0
        var month: Int = 0
        var day: Int = 0

        if (mPickerOptions.date == null) {
            calendar.timeInMillis = System.currentTimeMillis()
            year = calendar[Calendar.YEAR]
            month = calendar[Calendar.MONTH]
            day = calendar[Calendar.DAY_OF_MONTH]
        } else {
            year = mPickerOptions.date!![Calendar.YEAR]
            month = mPickerOptions.date!![Calendar.MONTH]
            day = mPickerOptions.date!![Calendar.DAY_OF_MONTH]
        }
        wheelTime.setDefault(year, month, day)
    }
}
