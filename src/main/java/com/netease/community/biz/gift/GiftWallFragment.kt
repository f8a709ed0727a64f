/*
 * Shows the gift wall as a two-column grid loaded in one request with no paging, with a totals row
 * placed in front of the gifts. The base list fragment calls createRequest, parses the reply with
 * WallResponseParser and checks it with hasUsablePage. It then passes the bean to bindAdapterData,
 * which builds a GiftBean from the totals and inserts it at index 0. createLayoutManager sets up
 * the grid, and its span lookup gives the full row to the totals row and to view types 10000 and
 * 10001.
 */
package com.netease.community.biz.gift

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.ListAdapter2
import app.request2.RequestDefine
import request.helpers.ResponseCodeChecker
import com.netease.cm.core.utils.DensityUtils
import com.netease.community.biz.gift.bean.GiftBean
import com.netease.community.biz.gift.bean.GiftWallResponseBean
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.common.xray.XRayTarget
import gift.GiftItemDecoration
import gift.GiftWallAdapter
import app.util3.JsonUtils
import app.net.volley.BaseRequest
import parser.Parser2
import app.refresh.FixedRefreshState
import app.refresh.RefreshState
import request.ConfiguredRequest

class GiftWallFragment : BaseRequestListFragment<GiftBean, GiftWallResponseBean, Void>() {

    override fun getCacheStrategy ():RefreshState {
        return FixedRefreshState.create(false, false)
    }

    protected fun createItemDecoration(): RecyclerView.ItemDecoration {
        // The arguments are 4dp and 16dp converted to pixels and truncated to Int, plus 2, the
        // same value as the grid's span count. Keep this 2 in step with createLayoutManager if the
        // column count changes.
        return GiftItemDecoration(DensityUtils.dp2px(4f).toInt(), DensityUtils.dp2px(16f).toInt(), 2)
    }

    override fun createDataAdapter(): ListAdapter2<GiftBean, Void> {
        return GiftWallAdapter(tracker)
    }

    override fun onViewReady(rootView: View?) {
        super.onViewReady(rootView)

        setPullRefreshEnabled(false)
        // addItemDecoration adds a new decoration on every call, so running this twice on the same
        // view would apply the spacing twice.
        recyclerView.addItemDecoration(createItemDecoration())
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // With two spans per row, ordinary gifts take one span each and sit side by side, while
        // full-width rows take both spans.
        val gridLayoutManager = GridLayoutManager(context, 2)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Example: a totals row at position 0 returns 2 and fills the first row, then gifts at
            // positions 1 and 2 each return 1 and share the next row.
            override fun getSpanSize(position: Int): Int {
                // these view types take the whole row
                if (adapter.getItemViewType(position) == 10001) {
                    return 2
                }
                if (adapter.getItemViewType(position) == 10000) {
                    return 2
                }
                // Same value as the itemType set on the totals bean in bindAdapterData.
                if (adapter.getItemViewType(position) == 1) {
                    return 2
                }

                return 1
            }

        }
        return gridLayoutManager
    }

    override fun createXrayBuilder(rootView: View?): XRayTarget.Builder {
        return XRay.newListAdapterBuilder(recyclerView, this.tracker).setConfig(XRay.newListItemBuilder(XRay.ListItemType.MY_FOLLOW))
    }

    override fun createRequest(isRefresh: Boolean): BaseRequest<GiftWallResponseBean> {
        // The request has no cursor, so each load fetches the whole wall at once.
        return ConfiguredRequest(RequestDefine.getRecommendTags(), WallResponseParser(), null)
    }

    override fun hasUsablePage(giftWallResponseBean: GiftWallResponseBean?): Boolean {
        return ResponseCodeChecker.isSuccessNgCode(giftWallResponseBean)
    }

    override fun hasMoreData(giftWallResponseBean: GiftWallResponseBean?): Boolean {
        // Always false, because the wall arrives in one response and no further page is asked for.
        return false
    }

    override fun loadLocalData(): GiftWallResponseBean? {
        // Nothing is stored locally, so the wall always comes from the network.
        return null
    }

    override fun bindAdapterData(adapter: ListAdapter2<GiftBean, Void>?, giftWallResponseBean: GiftWallResponseBean?, isRefresh: Boolean, isNetResponse: Boolean) {
        // The totals row copies giftNum, and copies moneyAmount into giftValue. Its itemType of 1
        // is what getSpanSize checks to give it the full row, and missing totals leave both values
        // null.
        val totalInfoBean = GiftBean().also {
            it.giftNum = giftWallResponseBean?.data?.totalInfo?.giftNum
            it.giftValue = giftWallResponseBean?.data?.totalInfo?.moneyAmount
            it.itemType = 1
        }

        // the totals go in front of the gifts, only when there are any
        if (!giftWallResponseBean?.data?.items.isNullOrEmpty()) {
            // The row is inserted into the response's own list, so the bean is changed in place.
            // Example: items [A, B] become [totals, A, B].
            giftWallResponseBean?.data?.items?.add(0, totalInfoBean)
        }

        // A null bean or null items list passes null to setItems, together with isRefresh.
        adapter?.setItems(giftWallResponseBean?.data?.items, isRefresh)
    }

    class WallResponseParser : Parser2<GiftWallResponseBean> {
        /**
         * Turns the raw JSON body into GiftWallResponseBean with JsonUtils on each load.
         */
        override fun parse(jsonStr: String): GiftWallResponseBean? {
            return JsonUtils.fromJsonClass(jsonStr, GiftWallResponseBean::class.java)
        }
    }
}
