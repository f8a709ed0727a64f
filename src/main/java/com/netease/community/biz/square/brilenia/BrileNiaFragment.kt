/*
 * Shows the related ranking list for one topic, taking the topic id from the intent arguments. The
 * base list fragment calls buildRequest, parses the JSON body into a BrileNiaResponseBean and
 * passes it to bindAdapter together with the refresh flag. The cache strategy is NoRefreshState
 * and loadData returns nothing, so no locally stored list is shown. Subclasses change the request,
 * paging and title while keeping this adapter, layout and spacing.
 */
package com.netease.community.biz.square.brilenia

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import actionbar.createTitleOnlyBar
import adapter.ListAdapter2
import analytics.GalaxyReporter
import app.callback2.FragmentIntentHelper
import app.databinding.PullRefreshBinding2
import app.net.volley.BaseRequest
import app.brilenia.BrileNiaAdapter
import app.refresh.NoRefreshState
import app.refresh.RefreshState
import app.request2.RequestDefine
import res.AppLayouts as LayoutRes2
import app.util3.JsonUtils
import com.netease.cm.core.utils.DataUtils
import com.netease.community.base.BaseRequestListVDBFragment
import com.netease.newsreader.chat.util.startActivitySafely
import news.list.EdgeSpacingDecoration
import parser.Parser2
import request.BodyRequest
import topbar.SectionBuilder

open class BrileNiaFragment : BaseRequestListVDBFragment<BrileNiaItemBean, BrileNiaResponseBean, Void, PullRefreshBinding2>() {

    companion object {
        private const val PARAM_TOPIC_ID = "PARAM_TOPIC_ID"

        fun createIntent(context: Context, topicId: String?): Intent {
            return FragmentIntentHelper.createIntent(
                context,
                BrileNiaFragment::class.java.name,
                BrileNiaFragment::class.java.name,
                Bundle().apply {
                    putString(PARAM_TOPIC_ID, topicId)
                }
            )!!
        }

        fun launch(context: Context?, topicId: String?) {
            // A null context ends the call quietly, so callers need no null check of their own.
            context ?: return
            createIntent(context, topicId).startActivitySafely(context)
        }
    }

    /**
     * Read on first access; null when the fragment has no arguments or no topic id was passed.
     */
    private val topicId: String? by lazy {
        arguments?.getString(PARAM_TOPIC_ID)
    }

    override fun onViewReady(rootView: View?) {
        super.onViewReady(rootView)
        binding.recyclerView.recyclerView.addItemDecoration(EdgeSpacingDecoration(0, 6))
    }

    override fun createCustomAdapter(): ListAdapter2<BrileNiaItemBean, Void> {
        // The adapter is given the base fragment's tracker.
        return BrileNiaAdapter(tracker)
    }

    override fun createTopBar(): SectionBuilder? {
        return createTitleOnlyBar(this, "相关榜单")
    }

    override fun buildRequest(isRefresh: Boolean): BaseRequest<BrileNiaResponseBean> {
        return BodyRequest(RequestDefine.getTopicRank(topicId), object : Parser2<BrileNiaResponseBean> {
            override fun parse(jsonStr: String): BrileNiaResponseBean? {
                return JsonUtils.fromJsonClass(jsonStr, BrileNiaResponseBean::class.java)
            }
        })
    }

    override fun isAutoLoadEnabled(): Boolean {
        return false
    }

    override fun getCacheStrategy(): RefreshState {
        return NoRefreshState.getInstance()
    }

    override fun loadData(): BrileNiaResponseBean? {
        // Returning null supplies no locally loaded data, in line with the no-refresh cache
        // strategy above.
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This report reads the lazy topicId, so the arguments must already be set when the
        // fragment is created.
        GalaxyReporter.reportPdgvxWithType(topicId, "相关榜单页")
    }

    override fun hasMoreData(response: BrileNiaResponseBean?): Boolean {
        // Any non-empty item list counts as more data; a null response or an empty list counts as
        // none.
        return response?.data?.items?.isNotEmpty() == true
    }

    override fun shouldShowLoadingFooter(response: BrileNiaResponseBean?): Boolean {
        // The footer depends only on whether the returned item list is empty, not on the response
        // code.
        return DataUtils.isEmpty(response?.data?.items)
    }

    override fun bindAdapter(adapter: ListAdapter2<BrileNiaItemBean, Void>?, response: BrileNiaResponseBean?, isRefresh: Boolean, isNetResponse: Boolean) {
        adapter?.updateItems(response?.data?.items, isRefresh)
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.rank_related_layout
    }
}
