/*
 * Pages through one motif category from the network and shows it in a list with pull-to-refresh
 * turned off. requestData sets pageIndex, createRequest builds the call for categoryId, pageSize
 * and that page, and parseCategory turns the JSON into a MotifCategory. bindAdapterData then
 * records the page as loaded whenever a response arrives and chooses between the error, empty and
 * data views. hasMoreData reads the response's hasMore flag, and subclasses supply the adapter
 * that draws the items.
 */
package com.netease.community.biz.reader.community.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.utils.DataUtils
import app.R
import com.netease.community.biz.AppRouter
import com.netease.community.biz.reader.community.bean.MotifCategory
import com.netease.newsreader.common.base.event.IEventData
import com.netease.newsreader.common.base.fragment.BaseNewsListFragment
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.bean.CommonHeaderData
import com.netease.newsreader.common.bean.ugc.MotifInfo
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.common.xray.XRayTarget
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import adapter.ListAdapter2
import analytics.GalaxyReporter
import app.data.ListItemEventCell
import app.net.volley.BaseRequest
import app.refresh.TimedRefreshState
import app.refresh.RefreshState
import app.request2.RequestDefine
import app.util3.JsonUtils
import parser.Parser2
import request.ConfiguredRequest
import request.helpers.ResponseCodeChecker
import app.card.holder.BaseViewHolder as BaseRecyclerViewHolder

@StabilityInferred(parameters = 0)
abstract class BaseMotifCategoryListFragment<H> :
    BaseNewsListFragment<MotifInfo, MotifCategory, H>() {
    companion object {
        /**
         * Returns null when the response code is not a success, and a success without data also
         * gives null. On success with a non-empty list, every motif gets the same refreshId (the
         * current time in milliseconds) and its position as offset, so three motifs get offsets 0,
         * 1 and 2.
         */
        private fun parseCategory(json: String?): MotifCategory? {
            val response = JsonUtils.fromJson(json, object : TypeToken<NGBaseDataBean<MotifCategory>>() {})
            if (ResponseCodeChecker.isSuccessNgCode(response)) {
                if (response.data != null && !response.data?.motifInfoList
                        .isNullOrEmpty()
                ) {
                    var i = 0
                    val refreshId = System.currentTimeMillis().toString()
                    for (info in response.data?.motifInfoList!!) {
                        info.refreshId = refreshId
                        info.offset = i
                        i++
                    }
                }
                return response.data
            }
            return null
        }
    }

    /**
     * Read from the fragment arguments in onCreate and sent with every page request.
     */
    private var categoryId: String? = null
    private var categoryName: String? = null

    private var pageSize = 20
    /**
     * The page is reset to 1 on refresh and set to the page after the last received one on each
     * load-more, always before the request is built.
     */
    private var pageIndex = 1
    /**
     * The last page for which a response arrived. A failed load-more leaves it unchanged, so the
     * next load-more asks for the same page again: with page 2 loaded, a failed request for page 3
     * is retried as page 3.
     */
    private var loadedPageIndex = 1
    private var hasMore = true

    /**
     * The page must change before super.requestData, because createRequest reads pageIndex. A
     * refresh followed by two load-mores requests pages 1, 2 and 3.
     */
    override fun requestData(isRefresh: Boolean): Boolean {
        if (!isRefresh) {
            pageIndex = loadedPageIndex + 1
        } else {
            pageIndex = 1
        }
        return super.requestData(isRefresh)
    }

    override fun hasMoreData(response: MotifCategory?): Boolean {
        // Elvis binds tighter than ==, so a null response or a missing flag counts as 0 and gives
        // false; only a flag of 1 means more pages.
        hasMore = response?.hasMore ?: 0 == 1
        return hasMore
    }

    /**
     * Always false, whatever the response holds; bindAdapterData decides between the error, empty
     * and data views.
     */
    override fun hasUsablePage(response: MotifCategory?): Boolean {
        return false
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // Disables pull-to-refresh for every category list.
        setPullRefreshEnabled(false)

    }

    override fun createXrayBuilder(rootView: View?): XRayTarget.Builder? {
        return XRay.newListAdapterBuilder(recyclerView, tracker)
            .setConfig(XRay.newListItemBuilder(XRay.ListItemType.COMMUNITY_SQUARE))
    }

    override fun onItemClick(
        holder: BaseRecyclerViewHolder<MotifInfo>?,
        position: Int
    ) {
        super.onItemClick(holder, position)
        // When the holder or its data is missing, nothing happens beyond the base handling.
        // Otherwise the detail page opens and, if the view carries an event cell tag, the click is
        // reported.
        val itemData = holder?.data2
        if (itemData == null) {
            return
        }
        AppRouter.gotoMotifDetail(context, itemData.getId())
        val view = holder?.getConvertView()
        val obj = view?.getTag(R.id.galaxy_evx_tag)
        if (obj is ListItemEventCell) {
            GalaxyReporter.reportPageListItemClick("", "", obj)
        }
    }

    override fun bindAdapterData(
        adapter: ListAdapter2<MotifInfo, CommonHeaderData<H>>?,
        response: MotifCategory?,
        isRefresh: Boolean,
        isNetResponse: Boolean
    ) {

        // On refresh, a null net response shows the error view (a cache load has none: it keeps the
        // loading state), an empty list shows the empty view, and anything else replaces the items.
        // On load-more, only a non-empty page is appended; null or empty leaves the list unchanged.
        if (response != null) {
            // Set for any non-null response, even an empty page, so an empty load-more still
            // advances the next page number.
            loadedPageIndex = pageIndex
        }
        if (isRefresh) {
            if (response == null) {
                updateErrorView(isNetResponse)
            } else if (DataUtils.isEmpty(response.motifInfoList)) {
                updateEmptyView(true)
            } else {
                adapter?.setItems(response.motifInfoList, isRefresh)
            }
        } else {
            if (!DataUtils.isEmpty(response?.motifInfoList)) {
                adapter?.setItems(response?.motifInfoList, false)
            }
        }
    }

    override fun createCacheStrategy(refreshKey: String?): RefreshState {
        return TimedRefreshState(refreshKey)
    }

    override fun createRequest(isRefresh: Boolean): BaseRequest<MotifCategory> {

        val call = RequestDefine.getMotifSquare(categoryId, pageSize, pageIndex)
        // Parsing runs through parseCategory, so a failing response code reaches bindAdapterData
        // as null.
        return ConfiguredRequest(call, Parser2 {
            parseCategory(it)
        })
    }

    override fun createEmptyView(viewStubInRoot: ViewStub?): StateViewController? {
        return StateViewController(
            viewStubInRoot,
            R.drawable.news_base_empty_img,
            R.string.biz_community_motif_empty,
            0,
            null
        )
    }

    override fun loadLocalData(): MotifCategory? {
        // No local copy is kept, so nothing is shown from disk before the network answers.
        return null
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        categoryId = arguments?.getString("KEY_ARGS_PARAM_CATEGORY_ID")
        categoryName = arguments?.getString("KEY_ARGS_PARAM_CATEGORY_NAME")
    }

    override fun onEvent(eventType: Int, data: IEventData?): Boolean {
        return when (eventType) {
            // Events 100 and 107 are consumed here and never reach the base handler.
            100, 107 -> true
            else -> super.onEvent(eventType, data)
        }
    }

    override fun onUserVisibleHintChanged(isVisibleToUser: Boolean) {
        super.onUserVisibleHintChanged(isVisibleToUser)
        state.update(isVisibleToUser)
    }
}
