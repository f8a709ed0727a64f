/*
 * Shows a popup screen of ranking categories as tabs over a ViewPager, launched through
 * PopupFragmentActivity. onCreate registers an observer on the view model's rank-tab LiveData, and
 * requestData triggers the view model's load. Each emission fills the tab strip, builds a pager
 * adapter from the category list and selects the tab matching an optional category id from the
 * launch arguments. The base request hooks return null, so data reaches the screen only through
 * the view model.
 */
package com.netease.community.biz.square.rankcollection

import analytics.Analytics
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.viewModels
import app.R
import com.netease.community.base.BaseRequestVDBFragment
import com.netease.community.biz.square.bean.DataState
import com.netease.community.biz.square.rankcollection.bean.RankTabResponse
import com.netease.newsreader.chat.util.IntentUtils
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import databinding.BizRankCollectionFragmentLayoutBinding
import network.DataCall
import router.PopupFragmentActivity

class RankCollectionListFragment : BaseRequestVDBFragment<NGBaseDataBean<RankTabResponse>, BizRankCollectionFragmentLayoutBinding>() {
    private val viewModel by viewModels<RankCollectionVM>()

    companion object {
        // Builds the intent with createIntent and launches it from the given context.
        fun start(context: Context, categoryId: String? = null, rankingId: String? = null) {
            IntentUtils.startActivity(createIntent(context, categoryId, rankingId), context)
        }

        fun createIntent(
            context: Context,
            categoryId: String?,
            rankingId: String?
        ): Intent {
            // The Bundle keys written here must match the keys read back in observeRankTabs. A
            // null category or ranking id is stored as null.
            return PopupFragmentActivity.buildIntent(
                context,
                RankCollectionListFragment::class.java.name,
                RankCollectionListFragment::class.java.name,
                Bundle().apply {
                    putString("bundle_args_key_scroll_to_category_id", categoryId)
                    putString("bundle_args_key_scroll_rank_id", rankingId)
                }
            ).apply {
                PopupFragmentActivity.decorateIntent(this)
            }
        }
    }

    /**
     * Registered in onCreate with the fragment as lifecycle owner, so the observer exists before
     * requestData starts a load.
     */
    private fun observeRankTabs() {
        showLoadingView(true)
        viewModel.rankTabsLiveData().observe(this) {
            showLoadingView(false)
            showErrorView(false)
            showErrorView(false)

            if (it != null) {
                it.data?.let { data ->
                    binding.tabsComp.setData(data.categoryList)
                    // getString with a default returns "" when the key is absent or holds null, so
                    // an omitted id becomes "".
                    val categoryId =
                        arguments?.getString("bundle_args_key_scroll_to_category_id", "")
                    val rankId =
                        arguments?.getString("bundle_args_key_scroll_rank_id", "")
                    // Select the tab of the category passed in the arguments, if any
                    var currentIndex = 0
                    // With an empty category id the first tab, index 0, is selected.
                    if (!TextUtils.isEmpty(categoryId)) {
                        // If several tabs share the id, the last match wins. For ids [a, b, c] and
                        // category id "b", currentIndex becomes 1. With no match it stays 0.
                        data.categoryList?.forEachIndexed { index, categoryTab ->
                            if (categoryTab.categoryId == categoryId) {
                                currentIndex = index
                            }
                        }
                    }
                    // The adapter is built only when categoryList is non-null. The pager receives
                    // both ids, and rankId is used only there.
                    binding.viewPager.let { pager ->
                        data.categoryList?.let { tabs ->
                            pager.adapter = RankCollectionPagerAdapter(
                                pager.context, childFragmentManager,
                                tabs, categoryId, rankId
                            )
                        }
                    }
                    // Runs after the adapter is set, so the chosen index refers to the new pages.
                    binding.tabsComp.selectTab(currentIndex)
                }
            }

            // An ERROR state shows the error view after any data from the same emission has
            // already been applied.
            if (it?.state == DataState.ERROR) {
                if (it?.data == null) {
                    showErrorView(true)
                } else {
                    showErrorView(true)
                }
            }
        }
    }

    private fun onBackClicked(view: View) {
        activity?.onBackPressed()
    }

    override fun getLayoutId3(): Int = R.layout.biz_rank_collection_fragment_layout

    override fun initView(view: View?) {
        super.initView(view)
        binding.back.setOnClickListener {
            onBackClicked(it)
        }
        // Links the tab strip to the pager before any adapter exists. The adapter is attached
        // later, when tab data arrives.
        binding.tabsComp.setupViewPager(binding.viewPager)
        Analytics.trackPage("榜单聚合")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeRankTabs()
    }

    /**
     * The base result is returned unchanged. The view model load runs after the base call.
     */
    override fun requestData(isRefresh: Boolean): Boolean {
        val result = super.requestData(isRefresh)
        viewModel.loadRankTabs()
        return result
    }

    override fun createRequest(isRefresh: Boolean): DataCall<NGBaseDataBean<RankTabResponse>>? = null

    override fun getCachedData(): NGBaseDataBean<RankTabResponse>? = null
}
