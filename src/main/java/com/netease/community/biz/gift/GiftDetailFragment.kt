/*
 * Shows a top tab strip over a ViewPager whose three pages come from the tabs list, with the
 * fragment arguments handed on to GiftPagerAdapter. A page view is reported in onCreate.
 * onViewCreated wires the pager and picks the first page from PARAM_TAB, then marks the perf key
 * ready once the view draws.
 */
package com.netease.community.biz.gift

import android.os.Bundle
import android.view.View
import app.databinding.TopTabBinding
import app.perf.PerfTracker
import app.R
import analytics.GalaxyReporter
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.AppRouter
import com.netease.community.biz.font.FontScaleConstants
import com.netease.community.utils.MainHandler
import topbar.SectionBuilder

class GiftDetailFragment : BaseVDBFragment<TopTabBinding>() {

  override fun getPageName(): String? =
    PerfTracker.buildInstanceKey("gift.detail", this)

  override fun createTopBar(): SectionBuilder? {
    return null
  }

  /**
   * List order fixes page positions; the PARAM_TAB mapping in onViewCreated relies on "record" at
   * 1 and "send_record" at 2.
   */
  private val tabs: List<GiftTabInfo> by lazy {
    listOf(
        GiftTabInfo(TabType.GIFT_WALL, "礼物墙", "wall"),
        GiftTabInfo(TabType.GIFT_WALL_DETAIL, "获得记录", "record"),
        GiftTabInfo(TabType.GIFT_WALL_SEND_DETAIL, "发送记录", "send_record")
    )
  }
  /**
   * Built on first use in onViewCreated, when the fragment is attached, so requireContext does not
   * throw there.
   */
  private val pagerAdapter by lazy {
    GiftPagerAdapter(
        requireContext(),
        childFragmentManager,
        tabs,
        arguments
    )
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    GalaxyReporter.reportPdgvx("礼物墙")
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    //不平分
    binding.tabLayout.setDistributeEvenly(false)
    //返回键
    binding.leftIcon.setOnClickListener {
      // Back closes the whole hosting activity, not just this fragment.
      this.activity?.finish()
    }
    //设置viewpager
    val viewPager = binding.viewPager
    viewPager.adapter = pagerAdapter
    // Keeping as many offscreen pages as there are tabs holds all three pages alive, so switching
    // tabs does not rebuild them.
    viewPager.offscreenPageLimit = tabs.size
    binding.tabLayout.setViewPager(viewPager)
    //跳转index
    var index = 0
    val tab = arguments?.getString("PARAM_TAB")
    if (tab == "record") {
      index = 1
    } else if (tab == "send_record") {
      index = 2
    }
    viewPager.currentItem = index

    // The font scale is applied on the main handler 10 ms later, after the tab strip has been
    // bound to the pager.
    MainHandler.INST.postDelayed({
      binding.tabLayout.setFontScaleType(FontScaleConstants.SCALE_AUTO)
    }, 10)

    binding.moreIcon.setOnClickListener {
      AppRouter.openUrl(context, "https://help.example/page/word/gift.html?__sf=d")
    }
    // getPageName always builds a key here, so the `!!` cannot throw.
    PerfTracker.markReadyOnDraw(getPageName()!!, view);
  }

  override fun getLayoutId3(): Int {
    return R.layout.gift_wall
  }

  companion object
}
