/*
 * Supplies a ViewPager2 with one SelectStickerListFragment per sticker tab and gives a tab layout
 * each page's title. updateTabs swaps the contents of tabInfos, which createFragment, getItemCount
 * and getPageTitle all read by position, then posts a full refresh to the app's main handler. Each
 * page gets a copy of the shared arguments plus its own TabInfo.
 */
package com.netease.newsreader.common.album.app.sticker

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.netease.cm.ui.slidetablayout.PageTitleProvider
import com.netease.community.App
import com.netease.newsreader.common.album.app.sticker.list.SelectStickerListFragment
import com.netease.newsreader.common.album.app.sticker.list.StickerListListener

@SuppressLint("NotifyDataSetChanged")
@StabilityInferred(parameters = 0)
class StickerPagerAdapter(
        private val context: Context,
        fm: Fragment,
        private val args: Bundle?,
        private val itemEventListener: StickerListListener?,
) : FragmentStateAdapter(fm), PageTitleProvider {

    val tabInfos = mutableListOf<TabInfo>()

    private fun notifyTabsChanged(){
        notifyDataSetChanged()
    }

    fun updateTabs(tabs: List<TabInfo>){
        tabInfos.clear()
        tabInfos.addAll(tabs)
        // The refresh runs later on the main thread, not before this method returns.
        App.getInstance().mainHandler.post {
            notifyTabsChanged()
        }
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = SelectStickerListFragment()
        // Copying keeps the per-tab key out of the shared args.
        val bundle = Bundle(args)
        val tabInfo = tabInfos[position]

        bundle.putSerializable("params_tab_info", tabInfo)
        fragment.arguments = bundle
        fragment.setItemClickListener(itemEventListener)
        return fragment
    }

    override fun getItemCount(): Int {
        return tabInfos.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabInfos[position].typeName
    }

}
