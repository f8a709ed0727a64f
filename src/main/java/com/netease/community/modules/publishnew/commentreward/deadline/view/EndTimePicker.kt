/*
 * Horizontal picker with a single day wheel that reports the chosen day through mSelectCallback.
 * The init block runs initView first, which creates mPickerOptions and inflates the layout into
 * this view. It then runs setupWheelView, which reads those options and builds wheelTime, so the
 * two calls must stay in that order. Touch handling stops parent containers from taking over a
 * drag that starts on the picker.
 */
package com.netease.community.modules.publishnew.commentreward.deadline.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
import res.AppLayouts as LayoutRes2
import com.contrarywind.view.WheelView
import com.netease.community.modules.publishnew.commentreward.deadline.OnDaySelectedListener
import datepicker.DatePickerWheel
import picker.PickerConfig
import java.util.Calendar

public class EndTimePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    lateinit var wheelTime: DatePickerWheel
    lateinit var mPickerOptions: PickerConfig
    public var mSelectCallback: OnDaySelectedListener? = null

    /**
     * Both lateinit fields are assigned during this block, so neither is touched before initView
     * and setupWheelView have run.
     */
    init {
        initView(context, attrs)

        //初始化滚轮控件。
        setupWheelView()
    }


    fun setupWheelView() {
        mPickerOptions.dividerType = WheelView.DividerType.NONE
        // The wheel is given this view only after initView has inflated the layout's children into
        // it.
        wheelTime = DatePickerWheel(this, mPickerOptions.itemGravity, mPickerOptions.lineSpacing)
        wheelTime.setListener(object : OnDaySelectedListener {
            override fun onDaySelected(day: Long) {
                // The day is forwarded only if a listener is set when the selection happens;
                // otherwise it is dropped.
                mSelectCallback?.onDaySelected(day)
            }
        })
        // This must come after wheelTime is assigned above. The default range both starts and ends
        // at the current time, with a count of 7.
        setDateRange(System.currentTimeMillis(), System.currentTimeMillis(), 7)
        wheelTime.setLittleLabel("（24点截止）")
        wheelTime.setItemsVisibleCount(mPickerOptions.visibleItemCount)
        wheelTime.setAlphaGradient(mPickerOptions.curved)
        // Cyclic mode takes the showLabels flag, which initView sets to false.
        wheelTime.setCyclic(mPickerOptions.showLabels)

        wheelTime.setDividerColorRes(mPickerOptions.dividerColor)
        wheelTime.setDividerType(mPickerOptions.dividerType)
        wheelTime.setLineSpacingMultiplier(mPickerOptions.lineSpacingMultiplier)
        wheelTime.setOuterTextColorRes(mPickerOptions.selectedTextColor)
        wheelTime.setCenterTextColorRes(mPickerOptions.normalTextColor)

        wheelTime.setCenterLabelEnabled(false)
    }

    fun initView(context: Context, attrs: AttributeSet?) {
        orientation = HORIZONTAL //默认水平方向
        mPickerOptions = PickerConfig()
        mPickerOptions.showLabels = false
        LayoutInflater.from(context).inflate(LayoutRes2.biz_single_day_time_picker, this, true)
        mPickerOptions.endDate = Calendar.getInstance()
        // Only the third of the three flags is set to true.
        mPickerOptions.fieldVisibility = booleanArrayOf(false, false, true)
    }

    /**
     * Re-applies only the divider and text colours from mPickerOptions and forces a redraw, so
     * change the options before calling this.
     */
    fun refreshWheelView() {
        wheelTime.setDividerColorRes(mPickerOptions.dividerColor)
        wheelTime.setOuterTextColorRes(mPickerOptions.selectedTextColor)
        wheelTime.setCenterTextColorRes(mPickerOptions.normalTextColor)
        wheelTime.invalidate()
    }

    fun setDateRange(start: Long, end: Long, dayCount: Int) {
        wheelTime.setDays(start, end, dayCount)
    }


    /**
     * A down event asks ancestors not to intercept, so a scrolling parent cannot steal the wheel
     * drag. Up or cancel gives interception back, while other actions and a null event pass
     * straight to normal dispatch.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            this.requestDisallowInterceptTouchEvent(true)
        } else if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL) {
            this.requestDisallowInterceptTouchEvent(false)
        }
        return super.dispatchTouchEvent(event)
    }


}
