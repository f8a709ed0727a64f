/*
 * Pages over a list of RankInfo, creating one EvaLibDetailTabFragment per entry with the ranking's
 * id in its arguments. The page count and titles come straight from the list.
 */
package com.netease.community.biz.square.evalib

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager
import com.netease.cm.core.Core
import com.netease.community.biz.square.bean.RankInfo
import pager.SliderPagerAdapter

class RankTabPagerAdapter(
    private val context: Context,
    fm: FragmentManager,
    private val tabs: List<RankInfo>
    ) :
    SliderPagerAdapter(fm) {
    override fun getCount(): Int = tabs.size

    /**
     * A null tab name falls back to a fixed label.
     */
    override fun getPageTitle(position: Int): CharSequence = tabs[position].rankingTabName ?: "榜单"

    override fun getItem(position: Int): Fragment {
        val appContext = Core.context()
        val bundle = Bundle().apply {
            // A missing id is stored as "", which the tab's findRankInfo treats as not found.
            putString("BUNDLE_KEY_RANK_ID", tabs.getOrNull(position)?.rankingId ?: "")
        }
        // The fragment is created reflectively through its public no-arg constructor, so arguments
        // must be attached afterwards, as below.
        val fragment = FragmentFactory.loadFragmentClass(
            appContext.classLoader, EvaLibDetailTabFragment::class.java.name
        ).getConstructor().newInstance()
        // Bundle class loader set to the fragment's so the arguments unparcel with it.
        bundle.classLoader = fragment.javaClass.classLoader
        fragment.arguments = bundle
        return fragment as EvaLibDetailTabFragment
    }
}
