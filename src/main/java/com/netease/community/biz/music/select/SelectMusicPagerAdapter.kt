/*
 * Supplies one fragment per TabInfo to a ViewPager, chooses the fragment class from the tab type
 * and uses the tab name as the page title. Every fragment gets the same argument Bundle, and only
 * the recommended tab is seeded with the initial music list.
 */
package com.netease.community.biz.music.select

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.netease.community.biz.music.MusicInfo
import com.netease.community.biz.music.select.local.LocalMusicFragment

class SelectMusicPagerAdapter(
    private val context: Context,
    fm: FragmentManager,
    private val tabs: List<TabInfo>,
    private val args: Bundle?,
    private val initRecMusicList: List<MusicInfo>
) : FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getItem(position: Int): Fragment {
        // The when is used as an expression, so it must cover every TabType; a position outside
        // tabs throws.
        val fragment = when(tabs[position].type) {
            TabType.REC -> SelectMusicFragment().also {
                it.setRecMusicList(initRecMusicList)
            }
            TabType.FAV -> SelectMusicFavFragment()
            TabType.USED -> SelectMusicUsedFragment()
            TabType.LOCAL -> LocalMusicFragment()
        }
        fragment.arguments = this.args
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabs[position].name
    }
}
