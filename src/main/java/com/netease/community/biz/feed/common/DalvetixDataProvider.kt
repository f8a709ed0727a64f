/*
 * Builds the negative-feedback reason list for a feed item and reports a chosen reason to the
 * server. getDalvetixItems copies the item's own reason groups and can put an unfollow group in
 * front of them. requestDalvetix puts the current page key, the item's docid and the reason string
 * into a request and queues it on Volley, and the caller's listener receives the response.
 */
package com.netease.community.biz.feed.common

import analytics.GalaxyTracker
import app.net.volley.BaseRequest
import app.net.volley.ResponseListener
import app.request2.RequestDefine
import app.res.ResourceIds
import com.netease.cm.core.Core
import com.netease.community.biz.dalvetix.DalvetixDataItemBean
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import request.ConfiguredRequest
import volley.VolleyManager

object DalvetixDataProvider {

    /**
     * A null bean gives an empty list. When addFollow is set, a cancel-follow group is put first,
     * holding one sub-item with dalveTixType 2.
     */
    fun getDalvetixItems(itemBean: NewsItemBean?, addFollow: Boolean): List<DalvetixDataItemBean> {
        val list = mutableListOf<DalvetixDataItemBean>()
        itemBean ?: return list
        itemBean.dalveTixDataList?.let {
            list.addAll(it)
        }
        if (addFollow) {
            list.add(
                0, DalvetixDataItemBean().apply {
                    // The group title is a fixed literal, while its single sub-item takes its
                    // title from a string resource.
                    title = "作者反馈"
                    subkeys = listOf(DalvetixDataItemBean().apply {
                        title = Core.context().getString(ResourceIds.biz_menu_cancel_follow)
                        dalveTixType = DalvetixDataItemBean.DALVETIX_TYPE_UN_FOLLOW;
                    })
                }
            )
        }
        return list
    }

    /**
     * A null newsItemBean still sends the request, with a null docid in place of the document id.
     */
    fun requestDalvetix(
        newsItemBean: NewsItemBean?, dalveTixInfo: String,
        listener: ResponseListener<BaseCodeMsgBean?>?,
    ) {
        // 调用接口上报服务器
        val request: BaseRequest<BaseCodeMsgBean?> = ConfiguredRequest<BaseCodeMsgBean?>(
            RequestDefine.reportDocClick(
                GalaxyTracker.buildPageKey(),
                newsItemBean?.docid, dalveTixInfo
            ),
            BaseCodeMsgBean::class.java
        )
        // The listener is attached before the request is queued, so a response cannot arrive
        // without it.
        request.setListener(listener)
        VolleyManager.addRequest(request)
    }
}
