/*
 * Drives a day-picking WheelView found inside the given view and reports picks as
 * epoch-millisecond days. setDays builds a DayWheelAdapter, attaches it, installs the wheel's
 * selection callback, applies the text size, and then selects and reports the default day. Each
 * selection, whether it comes from the wheel or from setDays, goes through notifyItemSelected,
 * which maps the index to the adapter item's timeMillis and passes it to the
 * OnDaySelectedListener. A listener set after setDays misses that first report. The other setters
 * pass styling straight to the wheel, resolving color resources through Core.context().
 */
package datepicker

import android.view.View
import androidx.annotation.ColorRes
import com.contrarywind.view.WheelView
import com.netease.cm.core.Core
import com.netease.community.modules.publishnew.commentreward.deadline.OnDaySelectedListener
import app.res.ViewIds

class DatePickerWheel(private val view: View?, private val gravity: Int, private val textSize: Int) {
    private val wheelView: WheelView? = view!!.findViewById<View>(ViewIds.day) as WheelView // wheel view

    private var listener: OnDaySelectedListener? = null
    private var adapter: DayWheelAdapter? = null

    /**
     * Each call replaces the adapter with itemsCount days starting at fromDay and registers the
     * selection callback again.
     */
    fun setDays(fromDay: Long, defaultDay: Long, itemsCount: Int) {
        adapter = DayWheelAdapter(fromDay, itemsCount)
        wheelView?.adapter = adapter
        setupListener(wheelView)
        applyTextSize()

        // A defaultDay not among the days falls back to the first item. The shown day is reported
        // as selected, as setCurrentItem tells no listener.
        val index = adapter!!.indexOfDay(defaultDay)
        if (index >= 0) {
            wheelView?.setCurrentItem(index)
        } else {
            wheelView?.setCurrentItem(0)
        }
        notifyItemSelected(this, maxOf(index, 0))
    }

    fun setListener(listener: OnDaySelectedListener?) {
        this.listener = listener
    }

    private fun applyTextSize() {
        wheelView?.setTextSize(textSize.toFloat())
    }

    private fun setupListener(wheelView: WheelView?) {
        // The callback goes through this wrapper, so each wheel selection reads whichever adapter
        // is current at that moment.
        wheelView!!.setOnItemSelectedListener { index ->
            notifyItemSelected(this@DatePickerWheel, index)
        }
    }

    private fun notifyItemSelected(wheel: DatePickerWheel, index: Int) {
        val adapter = wheel.adapter
        var day = 0L
        // An index inside the adapter's range reports that item, and any other index reports the
        // first item, so with 7 items index 9 gives item 0's day. With no adapter or no items, the
        // listener receives 0.
        if (index in 0 until (adapter?.getItemsCount() ?: 0)) {
            val item = adapter?.getItem(index)
            if (item != null) {
                day = item.timeMillis
            }
        } else {
            val item = adapter?.getItem(0)
            if (item != null) {
                day = item.timeMillis
            }
        }

        wheel.listener?.onDaySelected(day)
    }

    /**
     * Resource IDs are resolved to color ints here, because the wheel is given only resolved
     * colors.
     */
    fun setCenterTextColorRes(@ColorRes textColorCenter: Int) {
        val color = Core.context().getColor(textColorCenter)
        wheelView?.setTextColorCenter(color)
    }

    fun setOuterTextColorRes(@ColorRes textColorOut: Int) {
        val color = Core.context().getColor(textColorOut)
        wheelView?.setTextColorOut(color)
    }

    fun setDividerColorRes(@ColorRes dividerColor: Int) {
        val color = Core.context().getColor(dividerColor)
        wheelView?.setDividerColor(color)
    }

    fun setDividerType(dividerType: WheelView.DividerType?) {
        wheelView?.setDividerType(dividerType)
    }

    fun setLineSpacingMultiplier(lineSpacingMultiplier: Float) {
        wheelView?.setLineSpacingMultiplier(lineSpacingMultiplier)
    }

    fun setCyclic(cyclic: Boolean) {
        wheelView?.setCyclic(cyclic)
    }

    fun setLittleLabel(label: String?) {
        wheelView?.setLittleLabel(label)
    }

    fun setAlphaGradient(isAlphaGradient: Boolean) {
        wheelView?.setAlphaGradient(isAlphaGradient)
    }

    fun setCenterLabelEnabled(isCenterLabel: Boolean) {
        wheelView?.isCenterLabel(isCenterLabel)
    }

    fun setItemsVisibleCount(itemsVisibleCount: Int) {
        wheelView?.setItemsVisibleCount(itemsVisibleCount)
    }

    fun invalidate() {
        wheelView?.invalidate()
    }
}
