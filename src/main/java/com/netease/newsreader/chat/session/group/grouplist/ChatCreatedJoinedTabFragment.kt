/*
 * Hosts a two-page pager of group chat lists, one for groups the user created and one for groups
 * they joined, with a tab strip bound to the pager. The tab list, pager adapter and count listener
 * are built lazily and first touched in onViewCreated, so requireContext and arguments are read
 * only once the view exists. The adapter receives the tabs, the fragment arguments and the
 * listener. Counts reported through that listener rewrite the tab labels. The start page comes
 * from the "PARAM_TAB" argument.
 */
package com.netease.newsreader.chat.session.group.grouplist

import android.os.Bundle
import android.view.View
import com.netease.cm.core.Core
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.font.FontScaleConstants
import com.netease.community.utils.MainHandler
import com.netease.newsreader.common.base.event.StringEventData
import app.databinding.HomeTabBinding6
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds

class ChatCreatedJoinedTabFragment : BaseVDBFragment<HomeTabBinding6>() {

    companion object {}

    /**
     * List order is fixed: index 0 is the created tab and index 1 is the joined tab. Pager
     * positions and the getCustomTabView indices in TabCountListener depend on this order.
     */
    private val tabs by lazy { createTabs() }

    private val pagerAdapter by lazy { createPagerAdapter() }

    private val tabListener by lazy { createTabListener() }

    override fun getLayoutId3() = LayoutRes2.chat_group_created_joined_tab

    override fun createTopBar() = null

    /**
     * 备注：
     * - 创建的群聊
     * - 我加入的群聊
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tabLayout.setDistributeEvenly(false)
        // Tapping the tab that is already selected sends event 108 with that tab's key.
        // Taps on other tabs send nothing.
        binding.tabLayout.setOnTabViewClickListener { tabView, postion ->
            if (postion == binding.viewPager.currentItem) {
                sendEventWithData(108, StringEventData(tabs[postion].key))
            }

            false
        }

        binding.icon.setOnClickListener {
            activity?.finish()
        }

        binding.viewPager.apply {
            adapter = pagerAdapter
            offscreenPageLimit = 1
        }

        binding.tabLayout.setViewPager(binding.viewPager)

        // "TAB_JOINED" opens page 1. Any other value, a missing key or null arguments open page 0.
        binding.viewPager.currentItem = when ((arguments)?.getString("PARAM_TAB")) {
            "TAB_JOINED" -> 1
            else -> 0
        }

        // Font scaling runs 10 ms later on the main handler, after this setup pass has finished.
        MainHandler.handler.postDelayed({
            applyFontScale()
        }, 10)
    }

    private fun createPagerAdapter() = TabPagerAdapter(requireContext(), childFragmentManager, tabs, arguments, tabListener)

    private fun createTabs() = listOf(
        TabItem(TabType.CREATED, getString(ResourceIds.biz_pc_chat_created), "created"),
        TabItem(TabType.JOINED, getString(ResourceIds.biz_pc_chat_joined), "joined")
    )

    private fun createTabListener() = TabCountListener(this)

    private fun applyFontScale() {
        binding.tabLayout.setFontScaleType(FontScaleConstants.SCALE_AUTO)
    }

    class TabCountListener(private val fragment: ChatCreatedJoinedTabFragment) : TabChangeListener {

        override fun onTabNumChanged(tab: String, num: Long) {
            // Only counts above zero change a label, so a count of 0 keeps the plain title. The
            // keys checked here are "TAB_CREATED" and "TAB_JOINED", not the TabItem keys. For
            // example, ("TAB_JOINED", 3) formats tab 1's label with "3", and any other tab string
            // is ignored.
            if (tab == "TAB_CREATED" && num > 0) {
                fragment.binding.tabLayout.getCustomTabView(0)?.text = Core.context().getString(ResourceIds.biz_pc_chat_created_num, num.toString())
            } else if (tab == "TAB_JOINED" && num > 0) {
                fragment.binding.tabLayout.getCustomTabView(1)?.text = Core.context().getString(ResourceIds.biz_pc_chat_joined_num, num.toString())
            }
        }

    }

}
