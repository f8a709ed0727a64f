/*
 * Builds a fixed list of consecutive days as wheel items, each holding its epoch-millisecond time
 * and a display label. All days are computed once in init. indexOfDay maps a timestamp back to the
 * item on the same calendar day, and getItem serves the wheel by index.
 */
package datepicker

import com.contrarywind.interfaces.IPickerViewData
import com.contrarywind.adapter.WheelAdapter
import java.util.Calendar
import java.util.Date

class DayWheelAdapter(private val fromDay: Long, private val itemsCount: Int) :
    WheelAdapter<DayWheelAdapter.DayItem> {
    private val days = arrayOfNulls<DayItem>(itemsCount)

    init {
        val calendar = Calendar.getInstance()
        val currentYear = calendar[Calendar.YEAR]
        for (index in 0 until itemsCount) {
            // Days are spaced 86,400,000 ms apart, so index 2 is fromDay plus 172,800,000, and the
            // time of day in fromDay carries into every item.
            val day = fromDay + index * 24L * 3600 * 1000
            calendar.time = Date(day)

            var year = calendar[Calendar.YEAR]
            val monthString: String
            val month = calendar[Calendar.MONTH] + 1
            if (month >= 10) {
                monthString = month.toString()
            } else {
                monthString = "0$month"
            }

            val dayString: String
            val dayOfMonth = calendar[Calendar.DAY_OF_MONTH]
            if (dayOfMonth >= 10) {
                dayString = dayOfMonth.toString()
            } else {
                dayString = "0$dayOfMonth"
            }

            // Month and day are zero-padded to two digits, so 5 March gives 03月05日. The year is
            // prefixed only when the day falls in a later year than the current one.
            if (year > currentYear) {
                days[index] = DayItem(day, "${year}年$monthString" + "月" + "$dayString" + "日")
            } else {
                days[index] = DayItem(day, "$monthString" + "月" + "$dayString" + "日")
            }
        }
    }

    class DayItem(val timeMillis: Long, val text: String) : IPickerViewData {
        override fun getPickerViewText(): String = text
    }

    fun indexOfDay(day: Long): Int {
        for (index in days.indices) {
            val item = days[index]
            val date = Calendar.getInstance()
            date.time = Date(item?.timeMillis ?: System.currentTimeMillis())
            val year = date.get(Calendar.YEAR)
            val month = date.get(Calendar.MONTH) + 1
            val dayofmonth = date.get(Calendar.DAY_OF_MONTH)

            val dayTime = Calendar.getInstance()
            dayTime.time = Date(day)
            // Matching compares year, month and day in the default time zone, so any time within a
            // day finds that day's item. The first match wins, and -1 means no item shares the
            // day.
            if (year == dayTime.get(Calendar.YEAR)
                && month == dayTime.get(Calendar.MONTH) + 1
                && dayofmonth == dayTime.get(Calendar.DAY_OF_MONTH)) {
                return index
            }
        }

        return -1
    }

    override fun getItemsCount(): Int = itemsCount

    /**
     * Indexes outside 0 until itemsCount give null instead of throwing.
     */
    override fun getItem(index: Int): DayItem? {
        if (index in 0 until itemsCount) {
            return days[index]
        }
        return null
    }
}
