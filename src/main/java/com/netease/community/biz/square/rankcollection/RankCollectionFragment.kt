/*
 * Shows rank categories as tabs over a pager of pages, optionally opened on a given category and
 * rank. Data does not come through the base class request, since buildRequest and loadLocalData
 * both return null. Instead refreshData asks RankCollectionVM to fetch the tabs, and the observer
 * registered in onCreate receives the result. On data it fills the tabs, builds a RankPagerAdapter
 * from the category list and the ids passed through createIntent, and selects the matching tab; on
 * an error result it shows the error view. The tabs are linked to the pager in onViewReady.
 */
package com.netease.community.biz.square.rankcollection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.viewModels
import analytics.GalaxyReporter
import com.netease.community.base.BaseRequestVDBFragment
import com.netease.community.biz.square.bean.DataState
import com.netease.community.biz.square.rankcollection.bean.RankTabResponse
import com.netease.community.biz.square.ranksearch.RankScoreSearchFragment
import com.netease.newsreader.chat.util.startActivitySafely
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.databinding.RankCollectionBinding2
import app.callback2.FragmentIntentHelper
import app.perf.PerfTracker
import app.net.volley.BaseRequest
import res.AppLayouts as LayoutRes2

class RankCollectionFragment : BaseRequestVDBFragment<NGBaseDataBean<RankTabResponse>, RankCollectionBinding2>() {

    private val viewModel: RankCollectionVM by viewModels()

    override fun loadLocalData(): NGBaseDataBean<RankTabResponse>? {
        return null
    }

    override fun getPageName2(): String? {
        // Key under which PerfTracker marks this page ready once tabs or an error are shown, built
        // per fragment instance.
        return PerfTracker.buildInstanceKey("rank.collection", this)
    }

    override fun buildRequest(isRefresh: Boolean): BaseRequest<NGBaseDataBean<RankTabResponse>>? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GalaxyReporter.reportPdgvx("榜单聚合")
        // Observation starts in onCreate with the fragment as lifecycle owner, so it is registered
        // once per fragment instance rather than once per view.
        observeRankTabs()
    }

    /**
     * 观察页签列表数据并刷新页面
     */
    private fun observeRankTabs() {
        // The loading state stays on until the view model posts its first result.
        updateLoadingState(true)
        viewModel.tabsData.observe(this) { rankListResult ->
            updateLoadingState(false)
            setErrorLoading(false)
            setErrorLoading(false)
            val data = rankListResult?.data
            if (data != null) {
                binding.tabs.setData(data.categoryList)
                // A missing or null argument reads back as an empty string, and missing arguments
                // give null.
                val scrollCategoryId = arguments?.getString(BUNDLE_ARGS_KEY_SCROLL_TO_CATEGORY_ID, "")
                // Index of the tab to open: for category ids [a, b, c] and id c this gives 2. An
                // empty or null id, a null list or no match gives 0, and with duplicate ids the
                // last match wins.
                val scrollCategoryIndex = scrollCategoryId.let {
                    if (!TextUtils.isEmpty(it)) {
                        if (data.categoryList != null) {
                            var index = 0
                            data.categoryList?.forEachIndexed { i, category ->
                                if (category.categoryId == it)
                                    index = i
                            }
                            index
                        } else {
                            0
                        }
                    } else {
                        0
                    }
                }
                val scrollRankId = arguments?.getString(BUNDLE_ARGS_KEY_SCROLL_RANK_ID, "")
                with(binding.pager) {
                    if (data.categoryList != null) {
                        // The adapter is only replaced when the list is present, and it also
                        // receives both ids from the arguments.
                        adapter = RankPagerAdapter(
                            context,
                            childFragmentManager,
                            data.categoryList!!,
                            scrollToCategoryID = scrollCategoryId,
                            scrollToRankId = scrollRankId
                        )
                    }
                }
                // Selection comes after the adapter is set, so the pager already has pages for the
                // index.
                binding.tabs.selectTab(scrollCategoryIndex)
                PerfTracker.markReadyOnDraw(pageName2!!, view)
            }
            // An ERROR result from the view model carries null data, so only the error view is
            // shown, and the page is still marked ready for PerfTracker.
            if (rankListResult.state == DataState.ERROR) {
                if (rankListResult.data == null) {
                    setErrorLoading(true)
                } else {
                    setErrorLoading(true)
                }
                PerfTracker.markReadyOnDraw(pageName2!!, view)
            }
        }
    }

    override fun getLayoutId3(): Int = LayoutRes2.biz_rank_collection_fragment_layout

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        binding.avatar.setOnClickListener {
            activity?.onBackPressed()
        }
        binding.arrow.setOnClickListener {
            RankScoreSearchFragment.start(context)
            GalaxyReporter.reportEntrance("榜单聚合页搜索")
        }
        // Linking happens once per view, before any data arrives; the adapter is attached later by
        // the observer.
        binding.tabs.setupViewPager(binding.pager)
    }

    /**
     * Keeps the base class result but always starts a fresh tab fetch, whose outcome reaches the
     * observer through tabsData.
     */
    override fun refreshData(isRefresh: Boolean): Boolean {
        val refreshData = super.refreshData(isRefresh)
        viewModel.getTabsInfo()
        return refreshData
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (binding.pager.adapter as? RankPagerAdapter)?.clearCurrentTitle()
    }

    companion object {
        private const val BUNDLE_ARGS_KEY_SCROLL_TO_CATEGORY_ID = "bundle_args_key_scroll_to_category_id"
        private const val BUNDLE_ARGS_KEY_SCROLL_RANK_ID = "bundle_args_key_scroll_rank_id"

        /**
         * Packs the optional category and rank ids into the arguments read by the observer; null
         * ids read back as empty strings and select the first tab.
         */
        fun createIntent(
            context: Context,
            categoryId: String?,
            rankingId: String?
        ): Intent {
            val intent = FragmentIntentHelper.createIntent(
                context, RankCollectionFragment::class.java.name, RankCollectionFragment::class.java.name,
                Bundle().apply {
                    putString(BUNDLE_ARGS_KEY_SCROLL_TO_CATEGORY_ID, categoryId)
                    putString(BUNDLE_ARGS_KEY_SCROLL_RANK_ID, rankingId)
                }
            )
            FragmentIntentHelper.applyStatusBarType4(intent)
            return intent!!
        }

        /**
         * Both ids default to null, which opens the first tab with no rank target.
         */
        fun start(context: Context, categoryId: String? = null, rankingId: String? = null) {
            (createIntent(context, categoryId, rankingId)).startActivitySafely(context)
        }
    }
}
