/*
 * Shows one rank's score-object lists in a pager with hot, new, high-to-low and low-to-high tabs.
 * The hosting tab strip is handed in through setTabView. Rank info comes from the nearest
 * RankDetailFragment's view model, or else from the nearest EvaLibDetailFragment's data. Each rank
 * info update trims the tabs, picks the selected tab and moves the pager to it. Tab-strip clicks
 * and "key_rank_detail_change_tab" cache-provider events also drive the selection. The ids read
 * from arguments in onCreate must be set before the lazy values are first read in onViewReady.
 */
package com.netease.community.biz.square.rankdetail.topic

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.netease.community.biz.square.bean.RankInfo
import com.netease.community.biz.square.evalib.EvaLibDetailFragment
import com.netease.community.biz.square.evalib.EvaLibDetailVM
import com.netease.community.biz.square.rankdetail.RankDetailFragment
import com.netease.community.biz.square.rankdetail.RankDetailVM
import com.netease.community.biz.square.rankdetail.view.RankTopicTabComp
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.support.Support
import app.databinding.RankViewPagerBinding
import res.AppLayouts as LayoutRes2

class RankScoreChildFragment : BaseVDBFragment<RankViewPagerBinding>()  {
    /**
     * 榜单ID
     */
    private var rankId: String? = null
    private var topScoreObjId: String? = null
    private var tabView: RankTopicTabComp? = null
    /**
     * Walks up the parent chain to the first RankDetailFragment and resolves the view model scoped
     * to it; the result is null when no such ancestor exists.
     */
    private val rankDetailVMLazy: Lazy<RankDetailVM?> = lazy {
        var target: Fragment? = this
        while (target != null && target !is RankDetailFragment) {
            target = target.parentFragment
        }
        target?.viewModels<RankDetailVM>()?.value
    }
    private fun getRankDetailVM() = rankDetailVMLazy.value
    /**
     * Prefers the rank detail view model's ranking info; only when that view model or its detail
     * data is missing does it fall back to the evaluation-library list.
     */
    private val rankInfoLiveDataLazy: Lazy<LiveData<RankInfo?>?> = lazy {
        val vm = getRankDetailVM()
        val liveData = vm?.detail
        val detail = liveData?.map { it?.rankingInfo}
        if (detail != null) detail
        else {
            // 不在榜单详情页时，从评价库详情页的数据中按榜单ID查找
            var target: Fragment? = this
            while (target != null && target !is EvaLibDetailFragment) {
                target = target.parentFragment
            }
            val vm2: EvaLibDetailVM? = target?.viewModels<EvaLibDetailVM>()?.value
            val evaLibDetail = vm2?.getEvaLibData()
            // Picks the first list entry whose rankingId equals rankId, so this lookup depends on
            // rankId having been read in onCreate.
            evaLibDetail?.map { it?.rankingList?.find { item -> item?.rankingId == rankId } }
        }
    }
    private fun getRankInfoLiveData() = rankInfoLiveDataLazy.value
    /**
     * Captures rankId, topScoreObjId and both switches at first access; null ids become empty
     * strings, and later argument or switch changes are not picked up.
     */
    private val pagerAdapterLazy: Lazy<RankTabPagerAdapter> = lazy {
        val context = requireContext()
        val manager = childFragmentManager
        val rankId = rankId ?: ""
        val topScoreObjId = topScoreObjId ?: ""
        val vm = getRankDetailVM()
        val scoreSwitch = vm?.scoreSwitch
        val commentSwitch = vm?.commentSwitch
        val types = listOf(
            RankTopicTabComp.TabType.TabByHot,
            RankTopicTabComp.TabType.TabByNew,
            RankTopicTabComp.TabType.TabFromHigh,
            RankTopicTabComp.TabType.TabFromLow,
        )
        RankTabPagerAdapter(context, manager, rankId, topScoreObjId, scoreSwitch, commentSwitch, types)
    }
    fun getPagerAdapter(): RankTabPagerAdapter {
        return pagerAdapterLazy.value
    }
    fun setTabView(tab: RankTopicTabComp?) {
        tabView = tab
    }

    /**
     * The tab strip must be set through setTabView before this runs, or the change listener below
     * is never attached.
     */
    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        binding.pager.apply {
            setEnableMoveTouch(false)
            adapter = getPagerAdapter()
            // Keeps one page on each side of the current page alive.
            offscreenPageLimit = 1
        }
        val liveData = getRankInfoLiveData()
        liveData?.observe(viewLifecycleOwner) { info ->
            binding.setRankInfo(info)
            val pager = binding.pager
            pager.apply {
                val adapter = getPagerAdapter()
                if (info?.scoreSwitch == 2){
                    // Reduces the pages to hot and new, but setCurrentItem below still passes an
                    // ordinal as the page index.
                    adapter.setTabs(listOf(RankTopicTabComp.TabType.TabByHot, RankTopicTabComp.TabType.TabByNew))
                }
                val tabFromHighLow = when(info?.rankingType) {
                    RankInfo.RANKING_TYPE_NEGATIVE -> {
                        RankTopicTabComp.TabType.TabFromLow
                    }
                    else -> {
                        RankTopicTabComp.TabType.TabFromHigh
                    }
                }
                // 以下情况默认选中热门，否则按高低排序选中
                val fitSelectedType = if (info?.rankingType == RankInfo.RANKING_TYPE_HOT || info?.hasHighLow == false || info?.scoreSwitch == 2) {
                    RankTopicTabComp.TabType.TabByHot
                } else tabFromHighLow

                // Uses the enum ordinal as the page index, so the enum's order must match the
                // adapter's tab order.
                setCurrentItem(fitSelectedType.ordinal)
                if (info?.scoreSwitch != 2) {
                    // The high/low tab is only configured when that sort is offered, that is, when
                    // scoreSwitch is not 2.
                    tabView?.setupHighLowTab(tabFromHighLow)
                }
                tabView?.selectTab(fitSelectedType)
            }
        }
        tabView?.setTabChangeListener { type ->
            binding.pager.setCurrentItem(type.ordinal, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rankId = arguments?.getString("Bundle_Key_Rank_ID", null)
        topScoreObjId = arguments?.getString("Bundle_Key_Top_ScoreObj_Id", "")
        // Registered here and removed in onDestroy, so tab-change events are received for the
        // whole fragment lifetime, even without a view.
        Support.getInstance().getCacheProvider().addListener("key_rank_detail_change_tab", this)
    }

    override fun onDestroy() {
        Support.getInstance().getCacheProvider().removeListener("key_rank_detail_change_tab", this)
        super.onDestroy()
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        super.onListenerChange(key, type, code, value)
        when(key) {
            "key_rank_detail_change_tab" -> {
                // Values that are not a TabType are ignored, as is every event while no tab strip
                // is set.
                if (value is RankTopicTabComp.TabType) tabView?.selectTab(value)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.biz_rank_topic_fragment_layout
    }
}
