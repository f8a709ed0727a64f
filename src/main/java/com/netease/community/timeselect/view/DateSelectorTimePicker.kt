/*
 * Builds a horizontal year, month and day wheel date picker from XML attributes. The constructor
 * first reads the styled attributes into a fresh PickerConfig, then setupPicker creates the
 * FavoriteRequests wheel from it and pushes each setting in. Within mPickerOptions, endDate acts
 * as the lower bound, currentDate as the upper bound and startDate as the initial selection. Wheel
 * changes flow back out through the config's labelFormatter.
 */
package com.netease.community.timeselect.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
import res.AppLayouts as LayoutRes2
import app.res.StyleableIds
import com.contrarywind.view.WheelView
import java.text.ParseException
import java.util.Calendar
import wheel.FavoriteRequests
import picker.PickerConfig

class DateSelectorTimePicker : LinearLayout {

    lateinit var wheelTime: FavoriteRequests
    lateinit var mPickerOptions: PickerConfig

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // initAttributes must run first because it creates mPickerOptions, which setupPicker
        // reads; reversing the order would throw on the uninitialized lateinit property.
        initAttributes(context, attrs)
        setupPicker()
    }

    // Keeps the selected date inside the configured range, falling back to a bound when it is missing or outside
    private fun clampSelectedDate() {
        // Example: with endDate 2000-01-01, currentDate 2020-01-01 and a startDate of 1990-05-01,
        // startDate becomes 2000-01-01, while a startDate of 2010 would stay.
        if (mPickerOptions.endDate != null && mPickerOptions.currentDate != null) {
            if (mPickerOptions.startDate == null
                || mPickerOptions.startDate!!.timeInMillis < mPickerOptions.endDate!!.timeInMillis
                || mPickerOptions.startDate!!.timeInMillis > mPickerOptions.currentDate!!.timeInMillis) {
                mPickerOptions.startDate = mPickerOptions.endDate
            }
        } else if (mPickerOptions.endDate != null) {
            // With only a lower bound, the selection is reset to that bound even if startDate was
            // later.
            mPickerOptions.startDate = mPickerOptions.endDate
        } else if (mPickerOptions.currentDate != null) {
            // With neither bound set, startDate is left as it is.
            mPickerOptions.startDate = mPickerOptions.currentDate
        }
    }

    private fun applyDateRange() {
        // endDate is passed as the first bound and currentDate as the second, and clamping runs
        // afterwards so the selection matches the range just set.
        wheelTime.setRangeDate(mPickerOptions.endDate, mPickerOptions.currentDate)
        clampSelectedDate()
    }

    private fun applyItemRange() {
        wheelTime.setStartYear(mPickerOptions.startYear)
        wheelTime.setEndYear(mPickerOptions.endYear)
    }

    fun setupPicker() {
        // Overwrites any configured divider type, so setDividerType below receives NONE.
        mPickerOptions.dividerType = WheelView.DividerType.NONE
        wheelTime = FavoriteRequests(this, mPickerOptions.fieldVisibility, mPickerOptions.itemGravity, mPickerOptions.lineSpacing)
        // Each wheel change reports the date and its string to labelFormatter if one is set; on a
        // ParseException the trace is printed and that change goes unreported.
        wheelTime.setOnChangeListener {
            try {
                val listener = mPickerOptions.labelFormatter
                listener?.onTimeSelected(wheelTime.currentDate(), wheelTime.currentDateStr())
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }

        // The year range is applied only when both years are non-zero and ordered, so 1950..0 or
        // 2010..2000 is ignored.
        if (mPickerOptions.startYear != 0 && mPickerOptions.endYear != 0 && mPickerOptions.startYear <= mPickerOptions.endYear) {
            applyItemRange()
        }

        // The branches differ only in validation: both bounds must be in order, a lone lower bound
        // may not fall before 1900, and a lone upper bound may not pass 2100.
        if (mPickerOptions.endDate != null && mPickerOptions.currentDate != null) {
            if (mPickerOptions.endDate!!.timeInMillis > mPickerOptions.currentDate!!.timeInMillis) throw IllegalArgumentException("startDate can't be later than endDate")
            applyDateRange()
        } else if (mPickerOptions.endDate != null) {
            if (mPickerOptions.endDate!![Calendar.YEAR] < 1900) throw IllegalArgumentException("The startDate can not as early as 1900")
            applyDateRange()
        } else if (mPickerOptions.currentDate != null) {
            if (mPickerOptions.currentDate!![Calendar.YEAR] > 2100) throw IllegalArgumentException("The endDate should not be later than 2100")
            applyDateRange()
        } else {
            applyDateRange()
        }
        // This runs after applyDateRange so the default uses the startDate that clamping just set.
        setDefaultDate()
        wheelTime.setLabels(mPickerOptions.yearLabel, mPickerOptions.monthLabel, mPickerOptions.dayLabel)
        wheelTime.setTextAndPadding(mPickerOptions.textSize, mPickerOptions.paddingStart, mPickerOptions.paddingEnd, mPickerOptions.paddingTop, mPickerOptions.paddingBottom, mPickerOptions.centerOffset)
        wheelTime.setVisibleItemCount(mPickerOptions.visibleItemCount)
        wheelTime.setCurved(mPickerOptions.curved)
        wheelTime.setShowLabels(mPickerOptions.showLabels)
        wheelTime.setDividerColor(mPickerOptions.dividerColor)
        wheelTime.setDividerType(mPickerOptions.dividerType)
        wheelTime.setLineSpacingMultiplier(mPickerOptions.lineSpacingMultiplier)
        wheelTime.setSelectedTextColor(mPickerOptions.selectedTextColor)
        wheelTime.setNormalTextColor(mPickerOptions.normalTextColor)
        wheelTime.setCyclic(mPickerOptions.cyclic)
    }

    fun initAttributes(context: Context, attrs: AttributeSet?) {
        orientation = HORIZONTAL
        // attachToRoot is true, so the layout's children become children of this view before the
        // wheel is built on it.
        LayoutInflater.from(context).inflate(LayoutRes2.birthday_time_picker, this, true)
        mPickerOptions = PickerConfig()
        val typedArray = context.obtainStyledAttributes(attrs, StyleableIds.DateSelectorTimePicker, 0, 0)
        val supportYear = typedArray.getBoolean(StyleableIds.DateSelectorTimePicker_dstp_support_year, true)
        val supportMonth = typedArray.getBoolean(StyleableIds.DateSelectorTimePicker_dstp_support_month, true)
        val supportDay = typedArray.getBoolean(StyleableIds.DateSelectorTimePicker_dstp_support_day, true)
        // A value of 1 makes today the lower bound and 2 makes it the upper bound, while 0 or any
        // other value leaves both unset.
        val now = typedArray.getInt(StyleableIds.DateSelectorTimePicker_dstp_now, 0)
        val isCycle = typedArray.getBoolean(StyleableIds.DateSelectorTimePicker_dstp_is_cycle, true)
        mPickerOptions.cyclic = isCycle
        when (now) {
            1 -> mPickerOptions.endDate = Calendar.getInstance()
            2 -> mPickerOptions.currentDate = Calendar.getInstance()
        }
        // The order is year, month, day, and each defaults to true when absent.
        mPickerOptions.fieldVisibility = booleanArrayOf(supportYear, supportMonth, supportDay)
        typedArray.recycle()
    }

    /**
     * Only the three colours are re-applied before the redraw, and the other options are applied
     * only by setupPicker.
     */
    fun updateLabels() {
        wheelTime.setDividerColor(mPickerOptions.dividerColor)
        wheelTime.setSelectedTextColor(mPickerOptions.selectedTextColor)
        wheelTime.setNormalTextColor(mPickerOptions.normalTextColor)
        wheelTime.refresh()
    }

    /**
     * Ancestors are told not to intercept from ACTION_DOWN until UP or CANCEL, so a scrolling
     * parent cannot take over a wheel drag; a null event matches neither branch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        //事件分发
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            requestDisallowInterceptTouchEvent(true)
        } else if (ev?.action == MotionEvent.ACTION_UP || ev?.action == MotionEvent.ACTION_CANCEL) {
            requestDisallowInterceptTouchEvent(false)
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setDefaultDate() {
        val startDate = Calendar.getInstance()
        // startDate is null here only when no bound was set, since clamping fills it whenever one
        // exists.
        if (mPickerOptions.startDate == null) {
            startDate.timeInMillis = System.currentTimeMillis()
            val year = startDate[Calendar.YEAR]
            val month = startDate[Calendar.MONTH]
            val day = startDate[Calendar.DAY_OF_MONTH]
            wheelTime.setDefaultDate(year, month, day)
        } else {
            // Calendar.MONTH is zero-based and passed unchanged, so 15 March 2000 gives
            // setDefaultDate(2000, 2, 15).
            val year = mPickerOptions.startDate!![Calendar.YEAR]
            val month = mPickerOptions.startDate!![Calendar.MONTH]
            val day = mPickerOptions.startDate!![Calendar.DAY_OF_MONTH]
            wheelTime.setDefaultDate(year, month, day)
        }
    }
}
