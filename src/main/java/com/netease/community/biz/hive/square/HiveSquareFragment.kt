/*
 * Shows the hive square. Hive lists and an activity banner come from the HiveInfoViewModel of the
 * nearest enclosing HiveFragment. The square view's animation starts or resets according to the
 * multi-level tab state of the activity-scoped HomeTabViewModel. Each observer is bound to the
 * view lifecycle, and clicking a hive reports the entry and opens its detail page.
 */
package com.netease.community.biz.hive.square

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.distinctUntilChanged
import analytics.GalaxyReporter
import app.databinding.HiveSquareBinding
import res.AppLayouts as LayoutRes2
import com.netease.cm.core.log.NTLog
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.AppRouter
import com.netease.community.biz.hive.HiveDetailFragment
import com.netease.community.biz.hive.bean.ActivityConfig
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.community.biz.home.HomeTabViewModel
import com.netease.community.biz.home.MultiLevelTabInfo
import com.netease.community.biz.home.TabType
import com.netease.newsreader.chat.util.setVisible

class HiveSquareFragment : BaseVDBFragment<HiveSquareBinding>() {
    init {
        // Adding the hash code gives each instance its own log suffix, so logs from several
        // instances can be told apart.
        setLogSuffix("_${this.hashCode()}")
    }

    override fun getLayoutId3(): Int =
        LayoutRes2.fragment_hive_square

    private val viewModel: HomeTabViewModel by activityViewModels()

    private val tabViewModel: HomeTabViewModel
        get() = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Walk up to the enclosing HiveFragment and use its view model.
        var hiveFragment: Fragment? = this
        // Stops at the first ancestor that is a HiveFragment; if there is none, hiveFragment ends
        // up null and no hive data is observed.
        while (hiveFragment != null && hiveFragment !is HiveFragment) {
            hiveFragment = hiveFragment.parentFragment
        }
        // viewModels is called on the HiveFragment, so the model is scoped to that fragment rather
        // than to this one.
        hiveFragment?.viewModels<HiveInfoViewModel>()?.value?.apply {
            allHivesLive?.observe(viewLifecycleOwner) {
                // The !! means a null list from this LiveData throws here.
                updateSquareData(it!!)
            }
            joinedHivesLive?.observe(viewLifecycleOwner) {
                updateJoinedHives(it!!)
            }
            activityConfigLive?.observe(viewLifecycleOwner) {
                // Unlike the lists, a null config is passed through and hides the banner.
                bindActivityConfig(it)
            }
        }

        // 动画相关
        tabViewModel.multiLevelTabInfo.distinctUntilChanged().observe(viewLifecycleOwner) {
            // Because of distinctUntilChanged, only tab info that differs from the previous value
            // reaches here.
            onMultiLevelTabChanged(it)
        }

        binding3.squareView.setItemClickListener(object : HiveInfoCallback {
            override fun onHiveInfo(hiveInfo: HiveInfo) {
                GalaxyReporter.reportEntranceWithId("查看蜂巢", hiveInfo.hiveCode)
                HiveDetailFragment.startFrom(requireContext(), hiveInfo.hiveCode, from = 2)
            }
        })
    }

    private fun updateSquareData(hiveInfoList: List<HiveInfo>) {
        binding3.squareView.setData(hiveInfoList)
    }

    private fun updateJoinedHives(joinedHiveList: List<HiveInfo>) {
        binding3.squareView.setJoinedHiveList(joinedHiveList)
    }


    private fun bindActivityConfig(activityConfig: ActivityConfig?) {
        // With a null config the banner is hidden and its texts and image are set to empty values.
        binding3.frameLayout.setVisible(activityConfig != null)
        binding3.titleText.text = activityConfig?.title ?: ""
        binding3.subtitleText.text = activityConfig?.text ?: ""
        binding3.avatarImage.loadImage(activityConfig?.icon ?: "")
        // Each bind replaces the click listener, so a click opens the link of the most recently
        // bound config.
        binding3.frameLayout.setOnClickListener {
            GalaxyReporter.reportEntrance("玩转蜂巢")
            AppRouter.openUrl(context, activityConfig?.link ?: "")
        }
    }

    private fun onMultiLevelTabChanged(tabInfo: MultiLevelTabInfo) {
        NTLog.i(logTag, "multiLevelTabInfo observe:$tabInfo")
        // The animation runs only when home is the main tab, its hive tab is shown and the hive is
        // the square; any other combination resets the animation state.
        if (tabInfo.mainTabTag == "TAG_NAV_HOME" &&
            tabInfo.mainHomeTabType == TabType.HIVE &&
            tabInfo.hiveInfo?.hiveCode == "HIVE_CODE_SQUARE"
        ) binding3.squareView.startAnimation()
        else binding3.squareView.resetStateForAnimation()
    }
}
