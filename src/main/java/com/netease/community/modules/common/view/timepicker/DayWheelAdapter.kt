/*
 * Feeds a fixed list of DayItem to a wheel; an out-of-range index yields null instead of throwing.
 */
package com.netease.community.modules.common.view.timepicker

import com.contrarywind.adapter.WheelAdapter

class DayWheelAdapter(private val items: List<DayItem>) : WheelAdapter<DayItem> {

    override fun getItemsCount(): Int = items.size

    override fun getItem(index: Int): DayItem? = items.getOrNull(index)
}
