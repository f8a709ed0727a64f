/*
 * Reads ViewPager2's private mRecyclerView field by reflection, returning null on any exception or
 * a non-RecyclerView value.
 */
package com.netease.community.view

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * 获取ViewPager2中的mRecyclerView成员
 */
fun ViewPager2.findRecyclerView(): RecyclerView? {
    try {
        val field = ViewPager2::class.java.getDeclaredField("mRecyclerView")
        field.isAccessible = true
        val rv = field.get(this)
        if (rv is RecyclerView) return rv
    } catch (e: Exception) {
    }
    return null
}
