/*
 * Pages one RankListFragment per category tab and keeps the analytics column stack in step with
 * the tab shown. Each page's bundle carries its category id and name. Only the tab whose id equals
 * scrollToCategoryID also gets scrollToRankId.
 */
package com.netease.community.biz.square.rankcollection

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager
import analytics.GalaxyTracker
import pager.SliderPagerAdapter
import com.netease.community.biz.square.rankcollection.bean.CategoryTab

class RankPagerAdapter(
    private val context: Context,
    fm: FragmentManager,
    private val tabs: List<CategoryTab>,
    private val scrollToCategoryID: String?,
    private val scrollToRankId: String?,
) : SliderPagerAdapter(fm) {
    private var currentTitle: String? = null
    override fun getCount(): Int {
        return tabs.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabs[position].categoryName
    }

    override fun getItem(position: Int): Fragment {
        val bundle = Bundle().apply {
            putString("bundle_args_key_category_id", tabs[position].categoryId)
            putString("bundle_args_key_category_name", tabs[position].categoryName)
            if (scrollToCategoryID == tabs[position].categoryId) {
                putString("bundle_args_key_scrollto_rank_id", scrollToRankId)
            }
        }
        val className: String = RankListFragment::class.java.getName()
        val cl = context.classLoader
        // The fragment is loaded by class name through FragmentFactory, built with its no-argument
        // constructor, and then handed the bundle.
        val f = FragmentFactory.loadFragmentClass(cl, className).getConstructor().newInstance() as Fragment
        f.arguments = bundle.apply {
            classLoader = f.javaClass.classLoader
        }
        return f as RankListFragment
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, currPrimaryItem: Any) {
        super.setPrimaryItem(container, position, currPrimaryItem)

        // Popping before pushing keeps one title pushed at a time. For example, moving from tab A
        // to tab B pops A and pushes B, and a repeat call for the same tab pops and re-pushes it.
        GalaxyTracker.popColumn(currentTitle)
        currentTitle = tabs[position].categoryName
        GalaxyTracker.pushColumn(currentTitle)
    }

    fun clearCurrentTitle() {
        // After this, the next setPrimaryItem pops null and then pushes its tab's title.
        GalaxyTracker.popColumn(currentTitle)
        currentTitle = null
    }
}
