package com.netease.community.biz.music.select

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.netease.community.biz.music.MusicInfo
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.base.fragment.BaseFragment
import com.netease.newsreader.common.dialog.panel.PagePanelHelper

/**
 * The music selection panel of the music album editor: one tab per TabType (recommended,
 * favourites, used, local), the recommended tab seeded with the list the editor already matched.
 */
class SelectMusicPanelFragment : BaseFragment() {

    companion object {
        private val TABS = listOf(
            TabInfo(TabType.REC, "推荐", "rec"),
            TabInfo(TabType.FAV, "收藏", "fav"),
            TabInfo(TabType.USED, "用过", "used"),
            TabInfo(TabType.LOCAL, "本地", "local")
        )

        /**
         * Does nothing unless context is a FragmentActivity.
         */
        fun show(context: Context?, musicList: List<MusicInfo>?) {
            if (context !is FragmentActivity) return
            val fragment = SelectMusicPanelFragment()
            fragment.recMusicList = musicList ?: emptyList()
            PagePanelHelper.FACTORY.newPanel(context.supportFragmentManager, fragment, Bundle(), null)
        }
    }

    /**
     * Held in memory only: a panel rebuilt by the system starts with an empty recommended list.
     */
    private var recMusicList: List<MusicInfo> = emptyList()

    /**
     * No layout resource: the views are built in onCreateView.
     */
    override fun getLayoutId3(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val tabLayout = TabLayout(context)
        val pager = ViewPager(context)
        // FragmentStatePagerAdapter needs the pager to have an id.
        pager.id = View.generateViewId()
        root.addView(tabLayout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        root.addView(pager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        pager.adapter = SelectMusicPagerAdapter(context, childFragmentManager, TABS, arguments, recMusicList)
        tabLayout.setupWithViewPager(pager)
        return root
    }
}
