/*
 * The wheels hold nothing until setDefaultDate builds the year adapter, hooks the selection
 * listeners, and fills the months and then the days; the other setters only change looks.
 * Selecting a year rebuilds the month wheel, which rebuilds the day wheel, and each clamps the
 * previous choice into its new range before the change listener fires. The wheels store indexes,
 * and selectedYear, selectedMonth and the day adapter turn those indexes back into values.
 */
package wheel

import android.view.View
import com.contrarywind.view.WheelView
import com.netease.cm.core.Core
import app.res.ViewIds
import wheel.adapter.IntRangeWheelAdapter
import java.util.Calendar

/**
 * Year, month and day wheels of a date picker. The view must hold WheelViews with the ids year,
 * month and day; fieldVisibility (year, month, day) hides the wheels that are not used. Months are
 * 0-based as in Calendar; the range is limited by the start and end years and by setRangeDate.
 */
class FavoriteRequests(
    private val view: View,
    private val fieldVisibility: BooleanArray,
    private val gravity: Int,
    private var textSize: Int
) {
    private val yearWheel: WheelView = view.findViewById<View>(ViewIds.year) as WheelView
    private val monthWheel: WheelView = view.findViewById<View>(ViewIds.month) as WheelView
    private val dayWheel: WheelView = view.findViewById<View>(ViewIds.day) as WheelView
    /**
     * A new list is built on every read, always in the order year, month, day, which matches the
     * indexes of fieldVisibility and labels.
     */
    private val wheels get() = listOf(yearWheel, monthWheel, dayWheel)

    private var startYear = 1900
    private var endYear = 2100
    private var startDate: Calendar? = null
    private var endDate: Calendar? = null
    private var labels = arrayOf<String?>(null, null, null)
    private var showLabels = true
    private var changeListener: (() -> Unit)? = null

    init {
        // If fieldVisibility has fewer than three entries, the missing wheels stay visible.
        wheels.forEachIndexed { i, wheel ->
            wheel.visibility = if (fieldVisibility.getOrElse(i) { true }) View.VISIBLE else View.GONE
        }
    }

    fun setStartYear(year: Int) {
        startYear = year
    }

    fun setEndYear(year: Int) {
        endYear = year
    }

    /**
     * A null bound keeps the year limit of that side.
     */
    fun setRangeDate(start: Calendar?, end: Calendar?) {
        startDate = start
        endDate = end
        // The year adapter is built from startYear and endYear only in setDefaultDate, so this
        // call, setStartYear and setEndYear must all come before it.
        start?.let { startYear = it[Calendar.YEAR] }
        end?.let { endYear = it[Calendar.YEAR] }
    }

    fun setDefaultDate(year: Int, month: Int, day: Int) {
        yearWheel.adapter = IntRangeWheelAdapter(startYear, endYear)
        // With years 1900..2100, year 1850 clamps to index 0 and year 2200 to index 200.
        yearWheel.currentItem = (year - startYear).coerceIn(0, endYear - startYear)
        yearWheel.setOnItemSelectedListener { updateMonths(); notifyChanged() }
        monthWheel.setOnItemSelectedListener { updateDays(); notifyChanged() }
        dayWheel.setOnItemSelectedListener { notifyChanged() }
        // updateMonths already calls updateDays with day 1, because the day wheel has no adapter
        // yet; the next line then applies the requested day.
        updateMonths(month)
        updateDays(day)
        wheels.forEach { it.setTextSize(textSize.toFloat()) }
    }

    private fun selectedYear() = startYear + yearWheel.currentItem

    private fun monthRange(year: Int): IntRange {
        // The limits narrow only in the boundary years: with a start of 2020-03-15, year 2020
        // begins at month 2 and other years at 0.
        val first = if (startDate != null && year == startDate!![Calendar.YEAR]) startDate!![Calendar.MONTH] else 0
        val last = if (endDate != null && year == endDate!![Calendar.YEAR]) endDate!![Calendar.MONTH] else 11
        return first..last
    }

    /**
     * The index is offset by the range start: with range 2..11, index 0 is month 2.
     */
    private fun selectedMonth() = monthRange(selectedYear()).first + monthWheel.currentItem

    private fun dayRange(year: Int, month: Int): IntRange {
        // clear() and day 1 make getActualMaximum measure that month alone: year 2024, month 1
        // gives 29.
        val calendar = Calendar.getInstance().apply { clear(); set(year, month, 1) }
        var first = 1
        var last = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        // Day limits apply only in the exact start or end month.
        startDate?.let { if (year == it[Calendar.YEAR] && month == it[Calendar.MONTH]) first = it[Calendar.DAY_OF_MONTH] }
        endDate?.let { if (year == it[Calendar.YEAR] && month == it[Calendar.MONTH]) last = it[Calendar.DAY_OF_MONTH] }
        return first..last
    }

    /**
     * Rebuilds the month wheel for the selected year, keeping the month (0-based) when it is in
     * range.
     */
    private fun updateMonths(month: Int = selectedMonthOrFirst()) {
        val range = monthRange(selectedYear())
        // The adapter shows 1-based months: range 2..11 shows 3..12.
        monthWheel.adapter = IntRangeWheelAdapter(range.first + 1, range.last + 1)
        // Month 0 with range 2..11 coerces to 2, which is index 0.
        monthWheel.currentItem = month.coerceIn(range.first, range.last) - range.first
        updateDays()
    }

    /**
     * This is evaluated before the adapter is replaced, so it reads the old shown value; for
     * example "5" gives 4, which is kept if the new year allows it. Before any adapter exists it
     * gives 0.
     */
    private fun selectedMonthOrFirst(): Int = if (monthWheel.adapter == null) 0 else (monthWheel.adapter.getItem(monthWheel.currentItem) as Int) - 1

    private fun updateDays(day: Int = selectedDayOrFirst()) {
        val range = dayRange(selectedYear(), selectedMonth())
        dayWheel.adapter = IntRangeWheelAdapter(range.first, range.last)
        // Day 31 moved into a 30-day month becomes 30.
        dayWheel.currentItem = day.coerceIn(range.first, range.last) - range.first
    }

    private fun selectedDayOrFirst(): Int = if (dayWheel.adapter == null) 1 else (dayWheel.adapter.getItem(dayWheel.currentItem) as Int)

    private fun notifyChanged() {
        changeListener?.invoke()
    }

    fun setOnChangeListener(listener: () -> Unit) {
        changeListener = listener
    }

    /**
     * The selected date as yyyy-MM-dd, with only the visible fields (e.g. yyyy-MM without the day
     * wheel).
     */
    fun currentDate(): String {
        // Reads the day adapter directly, so the wheels must have been filled by setDefaultDate
        // first.
        val parts = listOf(
            selectedYear().toString(),
            String.format("%02d", selectedMonth() + 1),
            String.format("%02d", dayWheel.adapter.getItem(dayWheel.currentItem) as Int)
        )
        // With fieldVisibility [true, true, false] this gives "2024-05".
        return parts.filterIndexed { i, _ -> fieldVisibility.getOrElse(i) { true } }.joinToString("-")
    }

    /**
     * The selected date for display: each visible field followed by its label.
     */
    fun currentDateStr(): String {
        val values = listOf(selectedYear(), selectedMonth() + 1, dayWheel.adapter.getItem(dayWheel.currentItem) as Int)
        // Values 2024, 5, 7 with labels "Y", "M", null give "2024Y5M7"; the month is not
        // zero-padded here.
        return values.indices.filter { fieldVisibility.getOrElse(it) { true } }
            .joinToString("") { "${values[it]}${labels[it] ?: ""}" }
    }

    fun setLabels(yearLabel: String?, monthLabel: String?, dayLabel: String?) {
        labels = arrayOf(yearLabel, monthLabel, dayLabel)
        applyLabels()
    }

    fun setShowLabels(show: Boolean) {
        showLabels = show
        applyLabels()
    }

    private fun applyLabels() {
        // Hiding passes null but keeps labels, so setShowLabels(true) restores them.
        wheels.forEachIndexed { i, wheel -> wheel.setLittleLabel(if (showLabels) labels[i] else null) }
    }

    /**
     * The wheels share the text size; the paddings go to the view that holds them. The wheel has
     * no horizontal text offset, so centerOffset is not applied.
     */
    fun setTextAndPadding(textSize: Int, paddingStart: Int, paddingEnd: Int, paddingTop: Int, paddingBottom: Int, centerOffset: Int) {
        this.textSize = textSize
        // A size that is not positive is still stored, and setDefaultDate later applies the stored
        // size without this check.
        if (textSize > 0) {
            wheels.forEach { it.setTextSize(textSize.toFloat()) }
        }
        // Relative padding, so start and end swap in right-to-left layouts.
        view.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom)
    }

    fun setVisibleItemCount(count: Int) {
        wheels.forEach { it.setItemsVisibleCount(count) }
    }

    fun setCurved(curved: Boolean) {
        wheels.forEach { it.setAlphaGradient(curved) }
    }

    fun setDividerColor(dividerColorRes: Int) {
        // The resource id is resolved to a colour through the app context once, and that colour is
        // shared by all three wheels.
        val color = Core.context().getColor(dividerColorRes)
        wheels.forEach { it.setDividerColor(color) }
    }

    fun setDividerType(dividerType: WheelView.DividerType) {
        wheels.forEach { it.setDividerType(dividerType) }
    }

    fun setLineSpacingMultiplier(multiplier: Float) {
        wheels.forEach { it.setLineSpacingMultiplier(multiplier) }
    }

    fun setSelectedTextColor(colorRes: Int) {
        val color = Core.context().getColor(colorRes)
        wheels.forEach { it.setTextColorCenter(color) }
    }

    fun setNormalTextColor(colorRes: Int) {
        val color = Core.context().getColor(colorRes)
        wheels.forEach { it.setTextColorOut(color) }
    }

    fun setCyclic(cyclic: Boolean) {
        wheels.forEach { it.setCyclic(cyclic) }
    }

    fun refresh() {
        wheels.forEach { it.invalidate() }
    }
}
