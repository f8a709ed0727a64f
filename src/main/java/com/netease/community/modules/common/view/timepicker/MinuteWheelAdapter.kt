/*
 * Serves MinuteItem entries to a wheel by index; getOrNull turns an out-of-range index into null
 * rather than an exception.
 */
package com.netease.community.modules.common.view.timepicker

import com.contrarywind.adapter.WheelAdapter

class MinuteWheelAdapter(private val items: List<MinuteItem>) : WheelAdapter<MinuteItem> {

    override fun getItemsCount(): Int = items.size

    override fun getItem(index: Int): MinuteItem? = items.getOrNull(index)
}
