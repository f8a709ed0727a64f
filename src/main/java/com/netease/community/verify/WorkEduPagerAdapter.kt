/*
 * Pages between a workplace and an education verification fragment, with the tab list setting
 * count, order and titles. Both fragments are created once with the adapter and linked to each
 * other in init. getItem hands back those same instances, reassigning them the shared args bundle
 * each time.
 */
package com.netease.community.verify

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class WorkEduPagerAdapter(private val context: Context, fm: FragmentManager,
                          private val tabs: List<WorkEduVerifyFragment.TabInfo>,
                          private val args: Bundle?)
    : FragmentStatePagerAdapter(fm) {
    private val workFragment = VerifyWorkFragment()
    private val eduFragment = VerifyEduFragment()

    init {
        workFragment.setEduFragment(eduFragment)
        eduFragment.setWorkFragment(workFragment)
    }

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getItem(position: Int): Fragment {
        val info = tabs[position]
        // No else is needed, so WORK and EDU cover every TabType.
        return when (info.type) {
            WorkEduVerifyFragment.TabType.WORK -> {
                workFragment.arguments = args
                workFragment
            }
            WorkEduVerifyFragment.TabType.EDU -> {
                eduFragment.arguments = args
                eduFragment
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        val info = tabs[position]
        return info.name
    }
}
