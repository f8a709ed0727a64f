/*
 * Supplies the honor tab pager with one page per HonorTab, each titled by the tab's name. Each
 * page is a HiveHonorUserListFragment created through the class loader. It receives the shared
 * hive code and its tab's type as arguments, under the fragment's own keys.
 */
package com.netease.community.biz.hive.honor

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager
import com.netease.community.biz.hive.honor.HiveHonorUserListFragment.Companion.PARAM_CODE
import com.netease.community.biz.hive.honor.HiveHonorUserListFragment.Companion.PARAM_TYPE
import pager.SliderPagerAdapter

class HonorTabPagerAdapter(
    private val context: Context,
    fm: FragmentManager,
    private val tabs: List<HonorTab>,
    private val scrollToCategoryId: String?,
    private val hiveCode: String?
) : SliderPagerAdapter(fm) {
    override fun getCount(): Int {
        // An empty tab list yields zero pages.
        return tabs.size
    }
    override fun getPageTitle(position: Int): CharSequence? {
        // A null tab name gives a null page title.
        return tabs[position].name
    }

    override fun createFragment(position: Int): Fragment {
        val bundle = Bundle()
        bundle.putString(PARAM_TYPE, tabs[position].type)
        bundle.putString(PARAM_CODE, hiveCode)
        val fragmentClass = FragmentFactory.loadFragmentClass(
            context.classLoader,
            HiveHonorUserListFragment::class.java.name
        )
        // Requires the public no-argument constructor that fragments must have.
        val fragment = fragmentClass.getConstructor().newInstance()
        // Lets the bundle unparcel its contents with the fragment's class loader.
        bundle.classLoader = fragment.javaClass.classLoader
        fragment.arguments = bundle
        return fragment as HiveHonorUserListFragment
    }
}
