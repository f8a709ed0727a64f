/*
 * Supplies one page per TabInfo in the tabs list for the collection detail slider. Each page is a
 * note-list fragment built for this collection and that tab's type, and tab names serve as page
 * titles. updateTabs replaces the contents of the same list in place and then notifies the
 * adapter.
 */
package com.netease.community.biz.collection.detail

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.netease.community.biz.collection.detail.note.CollectionNoteListFragment
import com.netease.community.biz.hive.bean.TabInfo
import pager.SliderPagerAdapter

class CollectionDetailPagerAdapter(
    private val context: Context,
    fm: FragmentManager,
    private val collectionId: String,
    private val arguments: Bundle?,
    private val tabs: MutableList<TabInfo>
) : SliderPagerAdapter(fm) {
    override fun getPageTitle(position: Int): CharSequence? {
        // An out-of-range position returns a null title instead of throwing.
        if (position < 0 || position >= tabs.size) return null

        val tab = tabs[position]
        return tab.name
    }

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getItem(position: Int): Fragment {
        // There is no bounds check here, and a tab with a null type is created with "default".
        val tab: TabInfo = tabs[position]
        return CollectionNoteListFragment.Factory.create(
            context,
            collectionId,
            tab.type ?: "default"
        )
    }

    fun updateTabs(tabInfos: List<TabInfo>?) {
        // A null list leaves the current tabs untouched, while an empty list clears every page.
        if (tabInfos == null) return

        tabs.clear()
        tabs.addAll(tabInfos)
        notifyDataSetChanged()
    }
}
