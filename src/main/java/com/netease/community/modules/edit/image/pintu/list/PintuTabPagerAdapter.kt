/*
 * Feeds a ViewPager2 with one TemplateListFragment per sub-tab and gives the tab strip each page's
 * title. setTabs replaces the tab list and refreshes the pager. createFragment then builds each
 * page from a copy of the shared args, plus the primary tab, that page's sub-tab and the item
 * listener.
 */
package com.netease.community.modules.edit.image.pintu.list

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.netease.cm.ui.slidetablayout.PageTitleProvider
import com.netease.community.modules.edit.image.pintu.PintuDataSource
import com.netease.community.modules.edit.image.pintu.PintuFragment
import com.netease.community.modules.edit.image.pintu.TabInfo

class PintuTabPagerAdapter(
    private val context: Context,
    fm: Fragment,
    private val primaryTab: TabInfo?,
    private val args: Bundle?,
    private val itemEventListener: PintuDataSource?
) : FragmentStateAdapter(fm), PageTitleProvider {

    private val tabs = mutableListOf<TabInfo>()

    /**
     * Hands out the backing list itself. Changes made through it skip notifyDataSetChanged, so the
     * pager won't see them until setTabs runs.
     */
    fun getTabs(): MutableList<TabInfo> = tabs

    fun setTabs(tabs: List<TabInfo>) {
        this.tabs.clear()
        this.tabs.addAll(tabs)
        // The list and the refresh change together, so getItemCount is never ahead of the pager
        // and callers can read the tabs at once.
        notifyDataSetChanged()
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = TemplateListFragment()
        // Copies args so that each page gets its own Bundle and the shared one is never written
        // to.
        val bundle = this.args?.let { Bundle(it) } ?: Bundle()
        bundle.putSerializable(PintuFragment.PRIMARY_TAB_KEY, primaryTab)
        bundle.putSerializable(PintuFragment.SUB_TAB_KEY, tabs[position])
        fragment.arguments = bundle
        fragment.setListener(itemEventListener)
        return fragment
    }

    override fun getItemCount(): Int = tabs.size

    override fun getPageTitle(position: Int): CharSequence {
        return tabs[position].typeName
    }
}
