/*
 * Backs a two-page ViewPager2 cover editor: getItemCount fixes the count at 2, and createFragment
 * maps position 0 to a new NewCoverSettingFragment and position 1 to
 * CoverPreviewFragment.create(), throwing for any other index.
 */
package com.netease.community.modules.publish.frame

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.netease.community.modules.publish.frame.cover.NewCoverSettingFragment

/**
 * 封面编辑页面的ViewPager2适配器
 * 
 * 负责管理两个Tab页面的创建和切换：
 * 1. 默认封面页面 (position = 0) - NewCoverSettingFragment
 * 2. 自定义封面页面 (position = 1) - CoverPreviewFragment
 * 
 * 特点：
 * - 采用FragmentStateAdapter，自动处理Fragment的生命周期
 * 
 * @param fragment 宿主Fragment，用于创建子Fragment
 */
class CoverPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    /**
     * 返回Tab页面总数
     */
    override fun getItemCount(): Int = 2

    /**
     * 创建对应位置的Fragment
     */
    override fun createFragment(position: Int): Fragment {
        // FragmentStateAdapter asks for positions from 0 to getItemCount minus one, so the else
        // branch is reached only by a call with an out-of-range index.
        return when (position) {
            0 -> createCoverFragment()
            1 -> CoverPreviewFragment.create()
            else -> throw IllegalArgumentException("Invalid tab position: $position")
        }
    }

    /**
     * 创建默认封面Fragment
     */
    private fun createCoverFragment(): Fragment {
        return NewCoverSettingFragment.newInstance()
    }
}
