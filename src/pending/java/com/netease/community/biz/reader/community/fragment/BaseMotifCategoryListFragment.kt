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
import com.netease.newsreader.common.base.stragety.emptyview.EmptyViewHelper
import com.netease.newsreader.common.bean.CommonHeaderData
import com.netease.newsreader.common.bean.ugc.MotifInfo
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import commonrequest.CommonRequest
import evx.EvxItemInfo
import exposure.ListExposure
import exposurehelper.ListExposureHelper
import analytics.GalaxyTracker
import jsonutil.JsonParser
import motifapi.MotifRequests
import netrequest.NetRequest
import ngresponse.NGResponseUtils
import pageadapter.PageAdapter
import refreshpolicy.DefaultRefreshPolicy
import refreshpolicy.RefreshPolicy
import app.card.holder.BaseViewHolder as BaseRecyclerViewHolder
import xrayrefer.XRayItemRefer

/**
 * Paged list of motifs for one category. The category comes from the fragment arguments. Pages are
 * 1-based with 20 items each, and pull-to-refresh is turned off.
 */
@StabilityInferred(parameters = 0)
abstract class BaseMotifCategoryListFragment<H> :
    BaseNewsListFragment<MotifInfo, MotifCategory, H>(), ListExposure.Host {
    companion object {
        /**
         * Returns data only when the response succeeded, otherwise null. Every item in one page
         * shares a refreshId taken from the current millis and gets its position as offset. For
         * example, three items get offsets 0, 1 and 2 and the same refreshId. A successful page
         * with an empty list is still returned, so the caller can show the empty view.
         */
        private fun parseCategory(json: String?): MotifCategory? {
            val response = JsonParser.parse(json, object : TypeToken<NGBaseDataBean<MotifCategory>>() {})
            if (NGResponseUtils.isSuccess(response)) {
                if (response.data != null && !response.data?.getMotifInfoList()
                        .isNullOrEmpty()
                ) {
                    var i = 0
                    val refreshId = System.currentTimeMillis().toString()
                    for (info in response.data?.getMotifInfoList()!!) {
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

    private var categoryId: String? = null
    private var categoryName: String? = null

    private var pageSize = 20
    /**
     * The page is reset to 1 on refresh and incremented on each load-more, always before the
     * request is built.
     */
    private var pageIndex = 1
    private var hasMore = true

    private val exposureHelper = ListExposureHelper(this)

    /**
     * The page must change before super.loadData, because createNetRequest reads pageIndex. A
     * refresh followed by two load-mores requests pages 1, 2 and 3.
     */
    override fun loadData(isRefresh: Boolean): Boolean {
        if (!isRefresh) {
            pageIndex++
        } else {
            pageIndex = 1
        }
        return super.loadData(isRefresh)
    }

    override fun hasMoreData(response: MotifCategory?): Boolean {
        // This parses as (value ?: 0) == 1, so a null response or a missing flag means no more
        // pages. Only exactly 1 continues paging.
        hasMore = response?.getHasMore() ?: 0 == 1
        return hasMore
    }

    /**
     * Every response is accepted, even null; onListDataLoaded decides between the error, empty and
     * data views.
     */
    override fun isResponseValid(response: MotifCategory?): Boolean {
        return true
    }

    override fun initViews(view: View?) {
        super.initViews(view)
        setRefreshEnabled(false)
        exposureHelper.bind(recyclerView)

    }

    override fun createXRayConfig(rootView: View?): XRayItemRefer.Config? {
        return XRay.with(recyclerView, getRequestManager())
            .withItem(XRay.listItem(XRay.ListItemType.COMMUNITY_SQUARE))
    }

    override fun onItemClick(
        holder: BaseRecyclerViewHolder<MotifInfo>?,
        itemData: MotifInfo?
    ) {
        super.onItemClick(holder, itemData)
        if (itemData == null) {
            return
        }
        AppRouter.gotoMotifDetail(context, itemData.getId())
        val view = holder?.getConvertView()
        val obj = view?.getTag(R.id.galaxy_evx_tag)
        if (obj is EvxItemInfo) {
            GalaxyTracker.trackItemClick((obj as EvxItemInfo))
        }
    }

    override fun onListDataLoaded(
        adapter: PageAdapter<MotifInfo, CommonHeaderData<H>>?,
        response: MotifCategory?,
        isRefresh: Boolean,
        hasHeader: Boolean
    ) {

        // On refresh, null shows the error view, an empty list shows the empty view, and anything
        // else replaces the items. On load-more, only a non-empty page is appended; null or empty
        // leaves the list unchanged.
        if (isRefresh) {
            if (response == null) {
                showErrorView(true)
            } else if (DataUtils.isEmpty(response.getMotifInfoList())) {
                showEmptyView(true)
            } else {
                adapter?.setItems(response.getMotifInfoList(), isRefresh)
            }
        } else {
            if (!DataUtils.isEmpty(response?.getMotifInfoList())) {
                adapter?.addItems(response?.getMotifInfoList())
            }
        }
    }

    override fun createRefreshPolicy(refreshKey: String?): RefreshPolicy? {
        return DefaultRefreshPolicy.getInstance()
    }

    override fun createNetRequest(isRefresh: Boolean): NetRequest<MotifCategory> {

        // Sends the pageSize and pageIndex current when the request is created.
        val call = MotifRequests.getMotifSquare(categoryId, pageSize, pageIndex)
        return CommonRequest(call) {
            parseCategory(it)
        }
    }

    override fun createEmptyViewHelper(viewStubInRoot: ViewStub?): EmptyViewHelper? {
        return EmptyViewHelper(
            viewStubInRoot,
            R.drawable.news_base_empty_img,
            R.string.biz_community_motif_empty,
            0,
            null
        )
    }

    /**
     * No local cache, so the first content always comes from the network.
     */
    override fun getLocalData(): MotifCategory? {
        return null
    }

    override fun getExposureSourceId(): String {
        return ""
    }

    override fun getExposureSource(): String {
        return ""
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Both values are null when the arguments lack them.
        categoryId = arguments?.getString("KEY_ARGS_PARAM_CATEGORY_ID")
        categoryName = arguments?.getString("KEY_ARGS_PARAM_CATEGORY_NAME")
    }

    override fun onDestroy() {
        exposureHelper.onDestroy()
        super.onDestroy()
    }

    override fun onEvent(eventType: Int, data: IEventData?): Boolean {
        return when (eventType) {
            // Events 100 and 107 are consumed here and not passed to super.
            100, 107 -> true
            else -> super.onEvent(eventType, data)
        }
    }

    override fun onPause() {
        exposureHelper.onPause()
        super.onPause()
    }

    override fun onUserVisibleHintChanged(isVisibleToUser: Boolean) {
        super.onUserVisibleHintChanged(isVisibleToUser)
        visibleStateHelper.setUserVisible(isVisibleToUser)
    }
}
