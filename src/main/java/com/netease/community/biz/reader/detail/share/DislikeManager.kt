/*
 * Shows the dislike panel and sends the chosen reason to the server. showDislikeDialog opens a
 * ShareDislikeFragment wired to a DislikeSelectionHandler for one item. When a reason is tapped,
 * the handler submits it through submitDalvetix, reports the click, shows a toast and broadcasts
 * the item's skipID.
 */
package com.netease.community.biz.reader.detail.share

import analytics.GalaxyReporter
import analytics.GalaxyTracker
import androidx.fragment.app.FragmentActivity
import app.net.volley.ResponseListener
import app.request2.RequestDefine
import app.res.ResourceIds
import com.android.volley.VolleyError
import com.netease.cm.core.Core
import com.netease.community.biz.dalvetix.DalvetixDataItemBean
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import com.netease.newsreader.support.Support
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import request.ConfiguredRequest
import volley.VolleyManager

object DislikeManager {
    /**
     * 显示弹窗
     *
     * @param activity
     */
    fun showDislikeDialog(
        activity: FragmentActivity,
        skipID: String?,
        skipType: String?,
        unlikeReason: List<DalvetixDataItemBean>?
    ) {
        // Nothing is shown when the reason list is null or empty.
        if (unlikeReason.isNullOrEmpty()) {
            return
        }
        PagePanelHelper.newPanel(activity.getSupportFragmentManager(), ShareDislikeFragment(DislikeSelectionHandler(skipID, skipType), unlikeReason))
    }

    fun submitDalvetix(skipID: String?, dalveTixInfo: String?, listener: ResponseListener<BaseCodeMsgBean>?){
        // A null dalveTixInfo is sent as an empty string. The request is queued, and its result
        // goes to the given listener.
        ConfiguredRequest(
            RequestDefine.reportDocClick(GalaxyTracker.buildPageKey(), skipID, dalveTixInfo?:""),
            BaseCodeMsgBean::class.java
        ).also { request ->
            request.setListener(listener)
            VolleyManager.addRequest(request)
        }
    }


    /**
     * 处理不喜欢事件
     */
    class DislikeSelectionHandler constructor(
        private val skipID: String?,
        private val skipType: String?
    ) : ShareDislikeFragment.DislikeCallback {

        /**
         * Ignores the outcome, so the handler does not wait for the server before it shows the
         * toast and broadcasts the removal.
         */
        class EmptyResponseListener() : ResponseListener<BaseCodeMsgBean>{
            override fun onResponse(requestId: Int, response: BaseCodeMsgBean?) {

            }

            override fun onErrorResponse(requestId: Int, error: VolleyError?) {

            }

        }

        override fun onDislikeSelected(type: Int, title: String?) {
            submitDalvetix(skipID, title, EmptyResponseListener())
            // The full title is submitted, but only the part before the first "/" is reported. For
            // example, "a/b" gives "a", and a title with no "/" is reported whole.
            GalaxyReporter.reportUnlikePopupClickSimple(title?.substring(0, title.indexOf("/", 0, false).takeIf { it >= 0 } ?: title.length), "", skipID, skipType)

            ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_nointrest_tip);
            //直接去除对应的id
            Support.getInstance().cacheProvider.notifyChangeDetailed("KEY_REMOVE_FEED_ITEM_LISTENER", 0, 0, skipID)
        }

    }


}
