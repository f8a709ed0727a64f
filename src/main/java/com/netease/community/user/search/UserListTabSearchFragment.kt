package com.netease.community.user.search

import android.content.Context
import android.os.Bundle
import android.view.View
import app.callback2.FragmentIntentHelper
import app.databinding.SearchTabBinding
import app.res.ResourceIds
import app.usersearch.SearchPagerAdapter
import app.usersearch.TabInfo2
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.pc.search.SearchKeywordListener
import com.netease.community.user.TabType
import com.netease.newsreader.search.api.bean.SearchData
import res.AppLayouts
import search4.SearchViewContract
import topbar.SectionBuilder

/**
 * Search over one's own follow and fans lists (layout user_list_search_follow_fans): a search bar
 * above a follow tab (0) and a fans tab (1). Each keyword goes to the pages that are created.
 */
class UserListTabSearchFragment : BaseVDBFragment<SearchTabBinding>(), SearchViewContract {

    companion object {
        /**
         * PARAM_TAB "TAB_FOLLOW" opens the follow tab; any other value opens the fans tab.
         */
        fun launch(context: Context?, args: Bundle?) {
            val ctx = context ?: return
            val name = UserListTabSearchFragment::class.java.name
            ctx.startActivity(FragmentIntentHelper.createIntent(ctx, name, name, args))
        }
    }

    override fun createTopBar(): SectionBuilder? = null

    override fun getLayoutId3(): Int = AppLayouts.user_list_search_follow_fans

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Follow is page 0 and fans page 1, as on the list screen.
        val tabs = listOf(
            TabInfo2(TabType.FOLLOW, getString(ResourceIds.biz_pc_tie_follow), "follow"),
            TabInfo2(TabType.FANS, getString(ResourceIds.biz_pc_tie_fans), "fans")
        )
        binding.viewPager.adapter = SearchPagerAdapter(requireContext(), childFragmentManager, tabs, arguments)
        binding.viewPager.offscreenPageLimit = 1
        binding.tabLayout.setViewPager(binding.viewPager)
        binding.viewPager.currentItem = if (arguments?.getString("PARAM_TAB") == "TAB_FOLLOW") 0 else 1
        binding.searchView.setPresenter(this)
        binding.searchView.setKeyboardShown(true, 100)
    }

    private fun dispatchKeyword(keyword: String?, isFromSearchButton: Boolean) {
        childFragmentManager.fragments.filterIsInstance<SearchKeywordListener>()
            .forEach { it.onKeywordSearch(keyword, isFromSearchButton) }
    }

    override fun showHistory() {
        dispatchKeyword(null, false)
    }

    override fun onKeywordChanged(keyword: String) {
        dispatchKeyword(keyword, false)
    }

    override fun clearHistory() {
    }

    override fun showSearchData(searchData: SearchData) {
        dispatchKeyword(searchData.keyWords, true)
    }

    override fun hideRecommend() {
        activity?.finish()
    }
}
