/*
 * Hosts two pages, following at index 0 and fans at index 1, in a pager bound to a tab strip, and
 * sets up the back icon, the search banner and per-tab hidden-list icons from the fragment
 * arguments. tabItems feeds both the pager adapter and the reselect event, so its order must match
 * the page indices used here. The search banner opens the search screen on whichever tab is shown.
 */
package com.netease.community.user

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import analytics.GalaxyReporter
import app.perf.PerfTracker
import res.AppLayouts as LayoutRes
import app.res.DrawableIds
import app.res.ResourceIds
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.font.FontScaleConstants
import com.netease.community.user.search.UserListTabSearchFragment
import com.netease.community.utils.MainHandler
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.event.StringEventData
import com.netease.newsreader.common.utils.ClickThrottle
import topbar.SectionBuilder
import usertab.FollowFansPagerAdapter
import usertab.TabInfo2 as TabInfo
import app.databinding.HomeTabBinding2

@StabilityInferred(parameters = 0)
class UserListTabFragment : BaseVDBFragment<HomeTabBinding2>() {

    override fun createTopBar(): SectionBuilder? = null

    override fun getLayoutId3(): Int {
        return LayoutRes.user_list_follow_fans
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tabLayout.setDistributeEvenly(false)
        binding.tabLayout.setOnTabViewClickListener { view, position ->
            // clicking the tab that is already selected sends event 108 with the tab's id
            if (position == binding.viewPager.currentItem) {
                sendEventWithData(108, StringEventData(tabItems[position].tid))
            }
            return@setOnTabViewClickListener false
        }
        binding.icon.setOnClickListener { activity?.finish() }
        // Reading the lazy adapter here first creates it, which needs the fragment attached
        // because it calls requireContext.
        val finalPagerAdapter = pagerAdapter
        binding.viewPager.adapter = finalPagerAdapter
        binding.viewPager.offscreenPageLimit = 1
        binding.tabLayout.setViewPager(binding.viewPager)
        // Any value other than TAB_FOLLOW, including a missing argument, opens the fans page.
        binding.viewPager.currentItem = if (arguments?.getString("PARAM_TAB") == "TAB_FOLLOW") {
            0
        } else {
            1
        }
        // Each tab's left icon is either set or explicitly cleared, so both cases overwrite
        // whatever drawable it held before.
        if (arguments?.getBoolean("PARAM_FOLLOW_LIST_HIDE") == true) {
            binding.tabLayout.getCustomTabView(0)?.setCompoundDrawablesWithIntrinsicBounds(
                DrawableIds.biz_list_hide, 0, 0, 0
            )
        } else {
            binding.tabLayout.getCustomTabView(0)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        if (arguments?.getBoolean("PARAM_FANS_LIST_HIDE") == true) {
            binding.tabLayout.getCustomTabView(1)?.setCompoundDrawablesWithIntrinsicBounds(
                DrawableIds.biz_list_hide, 0, 0, 0
            )
        } else {
            binding.tabLayout.getCustomTabView(1)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        // Visible only when ProfileManager.isCurrentUser accepts the PARAM_USERID argument; a
        // missing id is passed on as null.
        binding.banner.setVisible(
            ProfileManager.isCurrentUser(
                arguments?.getString(
                    "PARAM_USERID"
                )
            )
        )
        binding.banner.setOnClickListener {
            // Rapid repeat taps are dropped, so a burst of taps launches one search screen.
            if (ClickThrottle.isRapidClick()) {
                return@setOnClickListener
            }
            UserListTabSearchFragment.launch(context, Bundle().apply {
                putString("PARAM_TAB", if (binding.viewPager.currentItem == 0) "TAB_FOLLOW" else "TAB_FANS")
            })
            GalaxyReporter.reportEntrance(if (binding.viewPager.currentItem == 0) "关注搜索" else "粉丝搜索")
        }
        // Applied 10 ms later instead of inline, after the rest of this setup has run.
        MainHandler.MainHandler.postDelayed({
            binding.tabLayout.setFontScaleType(FontScaleConstants.SCALE_AUTO)
        }, 10L)
        val pageName = getPageName()
        PerfTracker.completeOnDraw(pageName!!, view)
    }

    /**
     * The order fixes page indices: 0 is follow and 1 is fans, matching the currentItem and icon
     * logic above.
     */
    private val tabItems by lazy {
        listOf(
            TabInfo(
                TabType.FOLLOW, getString(ResourceIds.biz_pc_tie_follow), "follow"
            ), TabInfo(
                TabType.FANS, getString(ResourceIds.biz_pc_tie_fans), "fans"
            )
        )
    }

    /**
     * Lazy and built with childFragmentManager, so the pages are children of this fragment; the
     * whole argument bundle is passed on to it.
     */
    private val pagerAdapter by lazy {
        FollowFansPagerAdapter(
            requireContext(), childFragmentManager, tabItems, arguments
        )
    }

    override fun getPageName(): String? = PerfTracker.buildInstanceKey("user.list", this)

    companion object
}
