/*
 * Serves HourItem entries to a wheel by index, and returns null for any index outside the list.
 */
package com.netease.community.modules.common.view.timepicker

import com.contrarywind.adapter.WheelAdapter

class HourWheelAdapter(private val items: List<HourItem>) : WheelAdapter<HourItem> {

    override fun getItemsCount(): Int = items.size

    override fun getItem(index: Int): HourItem? = items.getOrNull(index)
}
