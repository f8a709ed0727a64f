/*
 * Supplies one hive feed fragment per tab to a sliding pager. Each fragment gets a copy of the
 * host arguments plus the hive code, tab type, tab name and a refresh key. The tabs live in the
 * caller's own mutable list, which replaceTabs refills before it notifies the pager.
 */
package com.netease.community.biz.hive

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.netease.community.biz.hive.bean.TabInfo
import app.feed.tabs.FeedFragmentFactory
import pager.SliderPagerAdapter

public class HiveTabPagerAdapter(
    private val context: Context,
    fm: FragmentManager,
    private val hiveCode: String,
    private val arguments: Bundle?,
    tabs: MutableList<TabInfo>,
) : SliderPagerAdapter(fm) {
    /**
     * Holds the constructor's list reference, not a copy, so clearing it in replaceTabs also
     * empties the caller's list.
     */
    val tabs: MutableList<TabInfo> = tabs

    public override fun createFragment(position: Int): Fragment? {
        val bundle: Bundle = android.os.Bundle()
        if (arguments != null) {
            bundle.putAll(arguments)
        }
        // putAll already copied the caller's value; this re-put makes sure an int is stored, and
        // it is 0 when there are no arguments or the key is missing.
        val from: Int? = if (arguments != null) arguments.getInt("Bundle_Key_From", 0) else null
        bundle.putString("Bundle_Key_Hive_Code", hiveCode)
        val type: String? = tabs.get(position).type
        // A tab with a null type falls back to the hot feed type.
        bundle.putString(
            "Bundle_Key_Tab_Type",
            type ?: "hot"
        )
        bundle.putInt("Bundle_Key_From", from ?: 0)
        bundle.putString(
            "columnT",
            tabs[position].name
        )
        // Refresh state is keyed per hive and tab: hive code abc with tab name hot gives abc_hot.
        bundle.putString(
            "NTESFeedRefreshKey",
            "${hiveCode}_${tabs.get(position).name}")
        return FeedFragmentFactory.createHiveFragment(context, bundle)
    }

    public override fun getCount(): Int = tabs.size

    public override fun getPageTitle(position: Int): CharSequence? {
        if (position >= 0 && position < tabs.size) {
            return tabs.get(position).name
        } else {
            return null
        }
    }

    /**
     * A null list is ignored and keeps the current tabs. Null entries are dropped, so [a, null, b]
     * leaves two tabs.
     */
    public fun replaceTabs(tabs: List<TabInfo?>?) {
        if (tabs == null) {
            return
        } else {
            this.tabs.clear()
            this.tabs.addAll(tabs.filterNotNull())
            notifyDataSetChanged()
        }
    }
}
