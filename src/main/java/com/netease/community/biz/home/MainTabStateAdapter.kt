/*
 * Feeds a ViewPager2 with one fragment per tab tag string. Known tags are built by class name
 * through the activity's FragmentFactory, and any other tag falls back to a SimpleFragment. Each
 * built fragment receives its position as arguments.
 */
package com.netease.community.biz.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class MainTabStateAdapter(
    private val activity: FragmentActivity,
    private val tabs: List<String>
) : FragmentStateAdapter(activity) {

    private val fragments = mutableMapOf<String, Fragment>()
    override fun getItemCount(): Int {
        return tabs.size
    }

    override fun createFragment(position: Int): Fragment {
        val tab = tabs[position]
        // The map is consulted first. On a miss the tag is built, and a null result, such as for
        // TAG_NAV_PUBLISH, yields SimpleFragment.newInstance(tab).
        var fragment = fragments[tab]
        if (fragment == null) {
            val f = createTabFragment(position, tabs[position])
            fragment = f ?: SimpleFragment.newInstance(tab)
        }
        return fragment
    }

    private fun createTabFragment(index: Int, tab: String): Fragment? {
        val className = when(tab) {
            "TAG_NAV_PC" -> MainPCTabFragment::class.java.name
            "TAG_NAV_HOME" -> MainHomeTabFragment::class.java.name
            "TAG_NAV_MESSAGE" -> MainMsgTabFragment::class.java.name
            "TAG_NAV_SQUARE" -> MainCommunitySquareFragment::class.java.name
            else -> null
        }
        if (className != null) {
            // Instantiating through the manager's factory leaves construction to whatever factory
            // the activity installed.
            return activity.supportFragmentManager.fragmentFactory.instantiate(activity.classLoader, className).apply {
                arguments = MainTabFragment.createArguments(index)
            }
        }
        return null
    }
}
