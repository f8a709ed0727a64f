/*
 * Shows one category's rankings as a paged list that loads through RankListVM instead of a built
 * request, since buildRequest and loadLocalData both return null. refreshData sets the view
 * model's page and offset and starts the load. The rankList LiveData, observed in onCreate, sends
 * each result back through handleViewState into the base class's onCacheResult and onError. A
 * FeedListPresenter tracks item exposure: it is created in onCreate, bound to the RecyclerView in
 * onViewCreated, and given each lifecycle and visibility change. Clicking an item reports the
 * click and opens that rank's detail page.
 */
package com.netease.community.biz.square.rankcollection

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import analytics.GalaxyReporter
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.viewModels
import app.card.holder.BaseViewHolder
import app.databinding.RankCollectionBinding
import app.feed.list.GalaxyEvents
import app.feed.list.ExposureTagUtils
import app.feed.list.FeedListPresenter
import app.net.volley.BaseRequest
import app.R
import com.android.volley.VolleyError
import com.netease.community.base.BaseRequestListVDBFragment
import com.netease.community.biz.AppRouter
import com.netease.community.biz.square.bean.DataState
import com.netease.community.biz.square.bean.RankInfo
import com.netease.community.biz.square.rankcollection.bean.EvaLibEntryInfo
import com.netease.community.biz.square.rankcollection.bean.RankListResposeBean
import com.netease.community.biz.square.rankdetail.topic.RankListResult
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.common.xray.XRayTarget
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import feed.callback.ExposureTagKeys
import wrapper.HeaderShadeDecoration
import adapter.ListAdapter2

/**
 * 列表
 */
@StabilityInferred(parameters = 0)
class RankListFragment : BaseRequestListVDBFragment<RankInfo, NGBaseDataBean<RankListResposeBean>, EvaLibEntryInfo, RankCollectionBinding>() {
    companion object {
        /**
         * One result can trigger both paths: if data is present and the state is ERROR, the data
         * is shown first and then onError runs with an empty VolleyError.
         */
        private fun handleViewState(fragment: RankListFragment, result: RankListResult<NGBaseDataBean<RankListResposeBean>>) {
            val data = result.data
            if (data != null) {
                fragment.onCacheResult(result.isRefresh, data)
                fragment.scrollToRankPosition()
            }
            if (result.state == DataState.ERROR) {
                fragment.onError(result.isRefresh, VolleyError())
            }
        }
    }

    private var categoryId: String? = null
    private var categoryName: String? = null
    private var scrollToRankId: String? = null
    private var exposureTracker: FeedListPresenter? = null
    private val viewModelDelegate: RankListVM by viewModels<RankListVM>()
    private val viewModel: RankListVM
        get()= viewModelDelegate

    private fun scrollToRankPosition() {
        // The target id is one-shot and is cleared from the arguments below. On later loads,
        // getString then falls back to "", so the scroll is skipped.
        scrollToRankId = arguments?.getString("bundle_args_key_scrollto_rank_id", "")
        if (!TextUtils.isEmpty(scrollToRankId)) {
            arguments?.putString("bundle_args_key_scrollto_rank_id", null)
            var position = -1
            val dataDownSize = adapter2?.items?.size
            dataDownSize?.let {
                // There is no break, so the last matching index wins. For example, with ids [a, b,
                // c] and target c, position becomes 2.
                for (i in 0 until it) {
                    if (adapter2.items.size > i &&
                        adapter2.items[i].rankingId == scrollToRankId) {
                        position = i
                    }
                }
            }
            // If no item matches, or the only match is at index 0, the scroll position is left
            // unchanged.
            if (position > 0) {
                recyclerView.layoutManager?.scrollToPosition(position)
            }
        }
    }

    private fun parseRankItems(response: NGBaseDataBean<RankListResposeBean>?): List<RankInfo> {
        // A missing response, data or items list yields an empty list, so a refresh with no data
        // clears the adapter.
        return response?.data?.items ?: emptyList()
    }

    override fun updateViewState(
        isNetResponse: Boolean,
        isRefresh: Boolean,
        response: NGBaseDataBean<RankListResposeBean>?
    ) {
        super.updateViewState(isNetResponse, isRefresh, response)
    }

    override fun bindAdapter(
        adapter: ListAdapter2<RankInfo, EvaLibEntryInfo>?,
        response: NGBaseDataBean<RankListResposeBean>?,
        isRefresh: Boolean,
        isNetResponse: Boolean
    ) {
        adapter?.setItems(parseRankItems(response), isRefresh)
        // Only a refresh replaces the header. It is set to evaLibInfo, or to null when the
        // response or its data is missing. Load-more pages leave the header unchanged.
        if (isRefresh) {
            val evaLibInfo = if (response != null && response.data != null) {
                response.data.evaLibInfo
            } else {
                null
            }
            setHeaderData(evaLibInfo)
        }
    }

    override fun onViewReady(rootView: View?) {
        super.onViewReady(rootView)
        binding.setRankList(viewModel)
        setPullRefreshEnabled(true)
    }

    override fun createCustomAdapter(): ListAdapter2<RankInfo, EvaLibEntryInfo> {
        // The adapter is built with the base class's tracker.
        return RankListAdapter(tracker)
    }

    override fun onRefresh(isRefreshTriggeredByPull: Boolean) {
        // The exposure presenter is reset to its first page before the base refresh starts a new
        // load.
        exposureTracker?.loadFirstPage()
        super.onRefresh(isRefreshTriggeredByPull)
    }

    override fun createCacheStrategy(refreshKey: String?): app.refresh.RefreshState {
        // The refresh state is keyed by categoryId, or by "" when it is missing. The refreshKey
        // argument is not used.
        return app.refresh.TimedRefreshState(categoryId?:"")
    }

    override fun createEmptyView(viewStubInRoot: ViewStub?): StateViewController? {
        val stateView = StateViewController(
            viewStubInRoot,
            R.drawable.news_base_empty_img,
            R.string.biz_square_empty_title,
            0,
            null
        )
        stateView.setLayoutResId(R.layout.profile_feed_state_view)
        return stateView
    }

    override fun buildRequest(isRefresh: Boolean): BaseRequest<NGBaseDataBean<RankListResposeBean>>? {
        return null
    }

    override fun createXrayBuilder(rootView: View): XRayTarget.Builder {
        return XRay.newViewHolderFactory(
            rootView.findViewById<View>(R.id.topic_detail_content_container),
            tracker
        )
            .setItemStyle(XRay.newListItemBuilder(XRay.ListItemType.COMMUNITY_SQUARE))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The page name is read lazily, so the exposure config reports whatever categoryName holds
        // when asked. isPageVisible follows the Fragment's own isVisible.
        categoryId = arguments?.getString("bundle_args_key_category_id", "")
        categoryName = arguments?.getString("bundle_args_key_category_name", "")
        exposureTracker = FeedListPresenter(object : GalaxyEvents.GalaxyEvConfig() {
            override fun isPageVisible(): Boolean = isVisible
            override fun getPageName(): String = categoryName ?: ""
        })
        super.onCreate(savedInstanceState)
        // The observer is tied to the fragment's lifecycle, and each emission is passed to
        // handleViewState.
        viewModel.rankList.observe(this) {
            handleViewState(this, it)
        }
    }

    override fun onDestroyView() {
        exposureTracker?.onDestroyView()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        exposureTracker?.onPause()
    }

    override fun onResume() {
        super.onResume()
        exposureTracker?.onResume()
    }

    override fun onUserVisibleHintChanged(newVisibleState: Boolean) {
        super.onUserVisibleHintChanged(newVisibleState)
        exposureTracker?.onUserVisibleHintChanged(newVisibleState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val decor = HeaderShadeDecoration()
        // The shade decoration is attached to the list but disabled.
        decor.setEnabled(false)
        decor.attach(recyclerView)
        exposureTracker?.bindRecyclerView(recyclerView)
    }


    override fun refreshData(isRefresh: Boolean): Boolean {
        super.refreshData(isRefresh)
        // A refresh always restarts at offset 0.
        if (isRefresh) {
            //刷新则再加载下一页数据
            if(isNeedReload){
                // With isNeedReload set, the page goes back to 1.
                viewModel.page = 1
            }else{
                viewModel.page = viewModel.page+1
            }
            viewModel.offset = 0
        } else {
            // Load-more passes the current item count as the offset: with 20 items shown, the
            // offset is 20 and the page is unchanged.
            viewModel.offset = adapter2?.items?.size?:0
        }
        viewModel.loadRankListData(categoryId?:"",isRefresh)
        // The method returns true whether or not the view model load succeeds.
        return true
    }

    override fun hasMoreData(response: NGBaseDataBean<RankListResposeBean>?): Boolean {
        // A missing response, data or hasMore flag means no further pages.
        return response?.data?.hasMore ?: false
    }

    override fun getLayoutId3(): Int {
        return R.layout.biz_rank_list_fragment_layout
    }

    override fun shouldShowLoadingFooter(response: NGBaseDataBean<RankListResposeBean>?): Boolean {
        // The loading footer follows the same hasMore rule, so it is hidden when the flag is
        // absent.
        return response?.data?.hasMore ?: false
    }

    override fun loadLocalData(): NGBaseDataBean<RankListResposeBean>? {
        return null
    }

    override fun onItemClick(holder: BaseViewHolder<RankInfo>?, data: RankInfo?) {
        val tag = ExposureTagUtils.getTaggedItem(ExposureTagKeys.LIST_ITEM, holder?.getConvertView())
        // The click is reported with the tagged item, two empty fields, and the presenter's
        // session and list ids.
        GalaxyReporter.reportListItemClick(tag, "", "" , exposureTracker?.sessionId, exposureTracker?.listId)

        // A missing item or rankingId opens the detail page with "".
        AppRouter.openRankDetail(context, data?.rankingId ?: "")
    }
}
