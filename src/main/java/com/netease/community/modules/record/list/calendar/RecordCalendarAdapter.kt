/*
 * Renders a paged list of months, each drawn as a seven-column grid of day cells built from that
 * month's record map. The paging adapter binds month items. Each month holder owns a nested day
 * adapter: binding turns the month into a flat list of blank and dated cells through buildDays,
 * then hands that list to the day adapter with setDays. Day cells show the record's image or else
 * its text, mark today, and pass taps on qualifying days to the click callback given at
 * construction.
 */
package com.netease.community.modules.record.list.calendar

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import com.netease.newsreader.common.base.view.image.NTESImageView2
import record.ChinaTimeUtil
import java.time.YearMonth

class RecordCalendarAdapter(
    private val onRecordDayClick: (RecordCalendarDayData) -> Unit
) : PagingDataAdapter<RecordCalendarMonthUiItem, RecordCalendarAdapter.MonthViewHolder>(diffCallback) {

    companion object {
        /**
         * Months match when year and month match. Content equality is the data class equals, so
         * any change in dayMap triggers a rebind.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<RecordCalendarMonthUiItem>() {
            override fun areItemsTheSame(oldItem: RecordCalendarMonthUiItem, newItem: RecordCalendarMonthUiItem): Boolean {
                return oldItem.year == newItem.year && oldItem.month == newItem.month
            }

            override fun areContentsTheSame(oldItem: RecordCalendarMonthUiItem, newItem: RecordCalendarMonthUiItem): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_record_calendar_month, parent, false)
        return MonthViewHolder(view)
    }

    override fun onBindViewHolder(holder: MonthViewHolder, position: Int) {
        // getItem returns null for placeholders, and then the holder keeps showing whatever it
        // last bound.
        getItem(position)?.let { holder.bind(it) }
    }

    inner class MonthViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val monthText: android.widget.TextView = itemView.findViewById(R.id.month_text)
        private val dayGrid: RecyclerView = itemView.findViewById(R.id.day_grid)
        /**
         * Each month holder gets its own day adapter that shares the outer click callback, so
         * grids of different months never share cell lists.
         */
        private val dayAdapter = RecordCalendarDayAdapter(onRecordDayClick)

        init {
            // Seven columns, one per weekday, with Monday first to match the leading blanks from
            // buildDays.
            dayGrid.layoutManager = GridLayoutManager(itemView.context, 7)
            dayGrid.adapter = dayAdapter
            // With no item animator, full refreshes from setDays redraw without change animations.
            dayGrid.itemAnimator = null
        }

        fun bind(item: RecordCalendarMonthUiItem) {
            monthText.text = itemView.context.getString(
                R.string.biz_record_calendar_month_title,
                item.year,
                item.month
            )
            dayAdapter.setDays(buildDays(item))
        }
    }

    /**
     * Produces the grid cells in row order: leading blanks, one Day per date, then trailing blanks
     * up to a full week. For example, a 31-day month that starts on a Sunday gives 6 blanks plus
     * 31 days, then 5 more blanks to reach 42 cells.
     */
    private fun buildDays(item: RecordCalendarMonthUiItem): List<CalendarItem> {
        // 42 is six weeks of seven days, the most cells any month needs here.
        val days = ArrayList<CalendarItem>(42)
        val yearMonth = YearMonth.of(item.year, item.month)
        // Read once per month build, and every date of the month is compared against it.
        val today = ChinaTimeUtil.getToday()
        // DayOfWeek.value runs from 1 for Monday to 7 for Sunday, so a month starting on a
        // Wednesday gets 2 leading blanks.
        val firstDow = yearMonth.atDay(1).dayOfWeek.value
        // Weeks start on Monday: blanks before the first day of the month
        val leadingEmptyCount = firstDow - 1
        repeat(leadingEmptyCount) { days.add(CalendarItem.EmptyDay) }

        val daysInMonth = yearMonth.lengthOfMonth()
        for (day in 1..daysInMonth) {
            // dayMap is keyed by day of month, and a missing key means that date has no record.
            val dayData = item.dayMap[day]
            val hasRecord = dayData != null
            // A day is tappable only when its record exists, has a ptime and has a non-blank
            // firstLifeMomentId. A record lacking either one is still drawn but is not tappable.
            val hasRecordFlag = hasRecord && dayData?.ptime != null && !dayData?.firstLifeMomentId.isNullOrBlank()
            val isToday = today.year == item.year && today.monthValue == item.month && today.dayOfMonth == day

            days.add(
                CalendarItem.Day(
                    dayOfMonth = day,
                    dayData = dayData,
                    hasRecord = hasRecord,
                    canClick = hasRecordFlag,
                    isToday = isToday
                )
            )
        }

        // Pads the last row. A 28-day month starting on a Monday needs no padding.
        while (days.size % 7 != 0) {
            days.add(CalendarItem.EmptyDay)
        }

        return days
    }

    /**
     * Cell model for the day grid: either a blank slot or a dated cell carrying its display flags.
     */
    private sealed class CalendarItem {
        data class Day(
            val dayOfMonth: Int,
            val dayData: RecordCalendarDayData?,
            val hasRecord: Boolean,
            val canClick: Boolean,
            val isToday: Boolean
        ) : CalendarItem()

        object EmptyDay : CalendarItem()
    }

    private class RecordCalendarDayAdapter(
        private val onRecordDayClick: (RecordCalendarDayData) -> Unit
    ) : RecyclerView.Adapter<RecordCalendarDayAdapter.DayViewHolder>() {
        private val items = mutableListOf<CalendarItem>()

        /**
         * Replaces the whole list and redraws every cell. The incoming list is copied into items.
         */
        fun setDays(data: List<CalendarItem>) {
            items.clear()
            items.addAll(data)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_record_calendar_day, parent, false)
            return DayViewHolder(view, onRecordDayClick)
        }

        override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int = items.size

        class DayViewHolder(
            itemView: View,
            private val onRecordDayClick: (RecordCalendarDayData) -> Unit
        ) : RecyclerView.ViewHolder(itemView) {
            private val circleContainer: View = itemView.findViewById(R.id.day_circle_container)
            private val emptyBg: View = itemView.findViewById(R.id.day_empty_bg)
            private val image: NTESImageView2 = itemView.findViewById(R.id.day_image)
            private val imageMask: View = itemView.findViewById(R.id.day_image_mask)
            private val contentText: android.widget.TextView = itemView.findViewById(R.id.day_content_bg_text)
            private val todayStroke: View = itemView.findViewById(R.id.day_today_stroke)
            private val dayText: android.widget.TextView = itemView.findViewById(R.id.day_text)

            fun bind(item: CalendarItem) {
                // Views are recycled, so each branch resets the visibility and click handling left
                // from an earlier bind. A blank hides only the circle container.
                if (item == CalendarItem.EmptyDay) {
                    circleContainer.visibility = View.INVISIBLE
                    itemView.isClickable = false
                    itemView.setOnClickListener(null)
                    return
                }

                // Any item that is not EmptyDay is a Day, the only other subtype.
                val dayItem = item as CalendarItem.Day
                val dayData = dayItem.dayData
                val showRecord = dayItem.hasRecord
                // The image takes priority: text content shows only for a record with no image,
                // and the mask covers either case.
                val hasImage = showRecord && !dayData?.image.isNullOrBlank()
                val hasContent = showRecord && !hasImage && !dayData?.content.isNullOrBlank()

                circleContainer.visibility = View.VISIBLE
                image.visibility = if (hasImage) View.VISIBLE else View.GONE
                imageMask.visibility = if (hasImage || hasContent) View.VISIBLE else View.GONE
                contentText.visibility = if (hasContent) View.VISIBLE else View.GONE
                if (hasImage) {
                    image.loadImage(dayData?.image)
                }
                if (hasContent) {
                    // hasContent already guarantees that content is non-blank here.
                    contentText.text = dayData?.content ?: ""
                }
                // The empty background shows for every day without an image, including days with
                // text-only records.
                emptyBg.visibility = if (hasImage) View.GONE else View.VISIBLE

                todayStroke.visibility = if (dayItem.isToday) View.VISIBLE else View.GONE
                // Today shows a label instead of its number, at 14sp rather than 16sp.
                dayText.text = if (dayItem.isToday) {
                    itemView.context.getString(R.string.news_today)
                } else {
                    dayItem.dayOfMonth.toString()
                }
                dayText.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    if (dayItem.isToday) 14F else 16F
                )

                if (dayItem.canClick) {
                    itemView.isClickable = true
                    itemView.setOnClickListener {
                        // canClick implies dayData is non-null, so the callback runs on every tap
                        // of a clickable day.
                        dayItem.dayData?.let { onRecordDayClick(it) }
                    }
                } else {
                    itemView.isClickable = false
                    itemView.setOnClickListener(null)
                }
            }
        }
    }
}
