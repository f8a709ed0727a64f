/*
 * Shows a paged list of gift records from the server, chosen by the KEY_PARAMS_IS_SEND argument,
 * which is false when absent. The base list fragment drives the flow: it calls createRequest,
 * parses the reply with DetailResponseParser, checks it with hasUsablePage and hasMoreData, then
 * passes it to bindAdapterData. Each further page continues from the cursor of the last item
 * already in the adapter, and nothing is read from local storage.
 */
package com.netease.community.biz.gift

import android.graphics.drawable.ColorDrawable
import android.view.View
import adapter.ListAdapter2
import app.request2.RequestDefine
import request.helpers.ResponseCodeChecker
import com.netease.cm.core.Core
import com.netease.community.biz.gift.bean.GiftBean
import com.netease.community.biz.gift.bean.GiftDetailResponseBean
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.common.xray.XRayTarget
import gift.GiftDetailAdapter
import app.util3.JsonUtils
import app.net.volley.BaseRequest
import parser.Parser2
import app.refresh.FixedRefreshState
import app.refresh.RefreshState
import request.ConfiguredRequest
import app.res.ColorRes2 as Colors
import app.theme.ThemeSetter
import theme.ThemeManager

class GiftWallDetailFragment : BaseRequestListFragment<GiftBean, GiftDetailResponseBean, Void>() {

    override fun getCacheStrategy ():RefreshState {
        return FixedRefreshState.create(false, false)
    }

    override fun createDataAdapter(): ListAdapter2<GiftBean, Void> {
        // The same flag is read again in createRequest, so the adapter and the request stay on the
        // same list.
        return GiftDetailAdapter(tracker, arguments?.getBoolean("KEY_PARAMS_IS_SEND")?:false)
    }

    override fun onViewReady(rootView: View?) {
        super.onViewReady(rootView)

        // Pull-to-refresh is off, so the user cannot restart the list by dragging.
        setPullRefreshEnabled(false)
    }

    override fun createXrayBuilder(rootView: View?): XRayTarget.Builder {
        return XRay.newListAdapterBuilder(recyclerView, this.tracker).setConfig(XRay.newListItemBuilder(XRay.ListItemType.MY_FOLLOW))
    }

    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, view: View?) {
        super.onApplyTheme(themeSettingsHelper, view)

        val recycleView = recyclerView
        // The background color is read from the theme each time the theme is applied, so it
        // follows theme switches; a null recycler view is skipped.
        recycleView?.background = ColorDrawable(ThemeManager.getInstance().resolveColorStateList(Core.context(), Colors.bee_BG_FF).defaultColor)
    }

    /**
     * Example: if the last loaded item has cursor 120 and isRefresh is false, 120 is sent. If that
     * item's cursor is null, 0 is sent, which asks for the first page again.
     */
    override fun createRequest(isRefresh: Boolean): BaseRequest<GiftDetailResponseBean> {
        // On refresh, or with no items loaded yet, cursor 0 is sent.
        val isSend = arguments?.getBoolean("KEY_PARAMS_IS_SEND")?:false
        // The cursor of the loaded data tells the server where to continue
        return ConfiguredRequest(RequestDefine.getTopicFeeds(isSend, if (isRefresh) 0L else adapter?.items?.lastOrNull()?.cursor?:0L), DetailResponseParser(), null)
    }

    override fun hasUsablePage(gifTDetailResponseBean: GiftDetailResponseBean?): Boolean {
        // Usability depends only on the response code, so a page with no items still counts as
        // usable.
        return ResponseCodeChecker.isSuccessNgCode(gifTDetailResponseBean)
    }

    override fun hasMoreData(gifTDetailResponseBean: GiftDetailResponseBean?): Boolean {
        // Paging goes on only when this page has at least one item and more is true. An empty page
        // ends paging even if more is true, and a null more ends it too.
        return !gifTDetailResponseBean?.data?.items.isNullOrEmpty() && gifTDetailResponseBean?.data?.more?:false
    }

    override fun loadLocalData(): GiftDetailResponseBean? {
        // There is no local copy, so the list always comes from the network.
        return null
    }

    override fun bindAdapterData(adapter: ListAdapter2<GiftBean, Void>?, gifTDetailResponseBean: GiftDetailResponseBean?, isRefresh: Boolean, isNetResponse: Boolean) {
        // Items are passed as received, with no totals row added, unlike the wall screen; a null
        // bean passes null items.
        adapter?.setItems(gifTDetailResponseBean?.data?.items, isRefresh)
    }

    class DetailResponseParser : Parser2<GiftDetailResponseBean> {
        /**
         * Turns the raw JSON body of each page into the response bean with JsonUtils.
         */
        override fun parse(jsonStr: String): GiftDetailResponseBean? {
            return JsonUtils.fromJsonClass(jsonStr, GiftDetailResponseBean::class.java)
        }
    }

    companion object
}
