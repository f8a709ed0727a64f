/*
 * Hosts the component showcase as tabbed pages. start launches it with an explicit intent.
 * onCreate binds a ViewPager to an adapter and links the tab layout to that pager. The titles list
 * sets the page count and the tab labels, and getItem maps each position to a demo fragment, so
 * the list order and the when branches must stay aligned. Tapping the logo finishes the activity.
 */
package com.netease.community.biz.debug.showcase

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.databinding.HomeTabBinding
import res.AppLayouts as LayoutRes2
import com.netease.community.base.BaseVDBActivity

/**
 * 组件示例Activity
 *
 * 使用ViewPager + FragmentPagerAdapter展示所有通用的组件分类：
 * 1. 主题组件      7. 进度
 * 2. 通用UI        8. 输入
 * 3. 布局          9. 图片
 * 4. 导航         10. 动画
 * 5. 文本         11. 工具类
 * 6. 列表
 */
class ComponentShowcaseActivity : BaseVDBActivity<HomeTabBinding>() {

    /**
     * Named companion, so Java callers reach it as
     * ComponentShowcaseActivity.ComponentShowcaseLauncher.start(context).
     */
    companion object ComponentShowcaseLauncher {
        fun start(context: Context) {
            context.startActivity(Intent(context, ComponentShowcaseActivity::class.java))
        }
    }
    override fun getLayoutId(): Int = LayoutRes2.activity_component_showcase

    /**
     * Index i here must name the fragment that getItem returns for position i; adding a tab means
     * adding both a title and a branch.
     */
    private val titles: List<String> = listOf(
        "主题组件",    // 0
        "通用UI",       // 1
        "布局",         // 2
        "导航",         // 3
        "文本",         // 4
        "列表",         // 5
        "进度",         // 6
        "输入",         // 7
        "图片",         // 8
        "动画",         // 9
        "工具类",       // 10
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Logo click → finish activity
        binding.logoImage.setOnClickListener { finish() }
        
        // The adapter is attached before the tab layout is linked, so the pager already has pages
        // and titles when the tabs are built.
        binding.viewPager.setAdapter(ComponentPagerAdapter(supportFragmentManager))
        binding.tabLayout.setViewPager(binding.viewPager)
    }

    private inner class ComponentPagerAdapter(fm: FragmentManager) :
            FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int = titles.size

        /**
         * The adapter calls this only when no cached fragment exists for the position. With
         * getCount equal to titles.size, positions run 0 to 10.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> ThemeShowcaseFragment()
                1 -> CommonUIShowcaseFragment()
                2 -> LayoutShowcaseFragment()
                3 -> TabNavShowcaseFragment()
                4 -> TextShowcaseFragment()
                5 -> ListDataShowcaseFragment()
                6 -> ProgressShowcaseFragment()
                7 -> InputShowcaseFragment()
                8 -> ImageShowcaseFragment()
                9 -> AnimationShowcaseFragment()
                10 -> UtilityShowcaseFragment()
                else -> ThemeShowcaseFragment()
            }
        }

        /**
         * Indexes titles directly, which stays in range because getCount returns titles.size.
         */
        override fun getPageTitle(position: Int): CharSequence = titles[position]
    }
}
