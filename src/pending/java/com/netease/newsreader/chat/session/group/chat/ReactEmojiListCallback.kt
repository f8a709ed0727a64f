/*
 * Network listener for a react-emoji list request: a successful response hands the returned list
 * to the callback, and any other outcome shows a failure toast.
 */
package com.netease.newsreader.chat.session.group.chat

import bq.ResponseUtils
import com.android.volley.VolleyError
import com.netease.cm.core.Core
import com.netease.newsreader.chat_api.bean.biz.InstantMessageExtraInfo
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.net.volley.ResponseListener
import kotlin.collections.emptyList

class ReactEmojiListCallback(
        private val callback: (List<InstantMessageExtraInfo.ReactEmojiData>) -> Unit
): ResponseListener<NGBaseDataBean<ReactEmojiListData>> {

    override fun onResponse(i: Int, ngBaseDataBean: NGBaseDataBean<ReactEmojiListData>?) {
        // A null body is ignored silently, with no toast and no callback.
        ngBaseDataBean ?: return

        if (ResponseUtils.isSuccess(ngBaseDataBean)) {
            // A missing data object or list is passed on as an empty list, so the callback always
            // gets a non-null list.
            callback.invoke(ngBaseDataBean.data?.reactEmojiList ?: emptyList())
        } else {
            // An empty server message is replaced by a generic failure text, while a null message
            // stays null.
            ToastUtils.show(Core.context(), ngBaseDataBean.msg?.ifEmpty { "操作失败" })
        }
    }

    override fun onErrorResponse(i: Int, e: VolleyError?) {
        ToastUtils.show(Core.context(), "操作失败")
    }
}
