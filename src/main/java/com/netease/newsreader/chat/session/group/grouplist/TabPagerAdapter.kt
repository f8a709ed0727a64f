package com.netease.newsreader.chat.session.group.grouplist

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * Pages of the created/joined group lists. Each page gets the host's arguments and reports its
 * item count to tabListener.
 */
class TabPagerAdapter(
    private val context: Context,
    fm: FragmentManager,
    private val tabs: List<TabItem>,
    private val args: Bundle?,
    private val tabListener: TabChangeListener?
) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = when (tabs[position].type) {
        TabType.CREATED -> ChatGroupCreatedListFragment().also { it.setTabListener(tabListener) }
        TabType.JOINED -> ChatGroupJoinedListFragment().also { it.setTabListener(tabListener) }
    }.apply { arguments = args?.let { Bundle(it) } }

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also {
            when (it) {
                is ChatGroupCreatedListFragment -> it.setTabListener(tabListener)
                is ChatGroupJoinedListFragment -> it.setTabListener(tabListener)
            }
        }

    override fun getCount(): Int = tabs.size

    override fun getPageTitle(position: Int): CharSequence = tabs[position].title
}
