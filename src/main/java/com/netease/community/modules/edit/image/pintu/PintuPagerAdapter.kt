/*
 * Supplies ViewPager2 with one PintuTabFragment per TabInfo. Each fragment gets a copy of the
 * shared args with its own tab stored under PRIMARY_TAB_KEY, plus the shared listener. setTabs
 * replaces the list and redraws the pager. Item ids mix each tab's hash with its position, so
 * containsItem can tell whether a kept fragment still matches a current tab.
 */
package com.netease.community.modules.edit.image.pintu

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.netease.cm.ui.slidetablayout.PageTitleProvider
import com.netease.community.modules.edit.image.pintu.list.PintuTabFragment

class PintuPagerAdapter(
    private val context: Context,
    fm: Fragment,
    private val args: Bundle?,
    private val listener: PintuDataSource?
) : FragmentStateAdapter(fm), PageTitleProvider {

    private val tabs = mutableListOf<TabInfo>()

    private fun notifyAdapter() {
        notifyDataSetChanged()
    }

    fun setTabs(tabs: List<TabInfo>) {
        this.tabs.clear()
        this.tabs.addAll(tabs)
        // The tab list and notifyDataSetChanged change together, so callers can read the tabs at once.
        notifyAdapter()
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = PintuTabFragment()
        val bundle = Bundle(args)
        bundle.putSerializable(PintuFragment.PRIMARY_TAB_KEY, tabs[position])
        fragment.arguments = bundle
        fragment.setListener(listener)
        return fragment
    }

    override fun getItemCount(): Int {
        return tabs.size
    }

    override fun getItemId(position: Int): Long {
        return idAt(position)
    }

    override fun containsItem(itemId: Long): Boolean {
        return tabs.indices.any { idAt(it) == itemId }
    }

    /**
     * The tab hash fills the high 32 bits and the position the low 32, e.g. hash 5 at position 2
     * gives (5 shl 32) or 2 = 21474836482. containsItem scans all current positions for an equal
     * id.
     */
    private fun idAt(position: Int): Long {
        return (tabs[position].hashCode().toLong() shl 32) or position.toLong()
    }


    override fun getPageTitle(position: Int): CharSequence {
        return tabs[position].typeName
    }

}
