/*
 * Sends a request that changes a post's visible range, then reports the outcome to the user, to
 * the caller and to cache observers. setVisibleRange builds the URL from its arguments and wraps
 * it in a BodyRequest whose body parser is parseBean. It hands the request to VolleyManager, and
 * the result comes back only through the listener. On success the listener shows a toast,
 * refreshes the profile, calls the callback with true and broadcasts the server's new range. On a
 * failed code, missing data or a network error it shows a toast and calls the callback with false.
 */
package com.netease.community.modules.publishnew.visiblerange

import app.request2.RequestDefine
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.community.biz.pc.ProfileRepository
import com.netease.community.modules.publishnew.advanced.SetVisibleResponse
import com.netease.community.modules.publishnew.advanced.VisibleRangeItem
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.bean.SimpleUserInfo
import com.netease.newsreader.support.Support
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import request.helpers.ResponseCodeChecker
import app.util3.JsonUtils
import app.net.volley.ResponseListener
import request.BodyRequest
import app.res.ResourceIds
import volley.VolleyManager

class VisibleRangeUpdater {

    companion object {

        /**
         * The anonymous TypeToken subclass keeps the nested generic type, so the JSON helper can
         * build the SetVisibleResponse inside the wrapper. A null result sends the listener into
         * its failure branch.
         */
        private fun parseBean(s: String): NGBaseDataBean<SetVisibleResponse>?  =
                JsonUtils.fromJsonToken<NGBaseDataBean<SetVisibleResponse>>(s, object: TypeToken<NGBaseDataBean<SetVisibleResponse>>() {})


        fun setVisibleRange(skipId: String?, visibleRange: Int, selectedUsers: List<SimpleUserInfo>?,
                            callback: (Boolean) -> Unit) {
            val url = RequestDefine.setVisibleRange(skipId, visibleRange, selectedUsers)
            val request = BodyRequest<NGBaseDataBean<SetVisibleResponse>?>(url, {parseBean(it)}).apply {
                listener = object : ResponseListener<NGBaseDataBean<SetVisibleResponse>?> {

                    override fun onResponse(requestId: Int, response: NGBaseDataBean<SetVisibleResponse>?) {
                        // Success needs both a successful response code and non-null data. A
                        // success code with empty data is still treated as a failure.
                        if (ResponseCodeChecker.isSuccessNgCode(response) && response?.data != null) {
                            // Toast text for the requested visible range code
                            val id = when (visibleRange) {
                                1 -> ResourceIds.biz_visible_set_public
                                2 -> ResourceIds.biz_visible_set_private
                                4 -> ResourceIds.biz_visible_set_friend
                                5 -> ResourceIds.biz_visible_set_only_to
                                // Any code other than 1, 2, 4, 5 and 6 falls back to the public
                                // text.
                                6 -> ResourceIds.biz_visible_set_only_not
                                else -> ResourceIds.biz_visible_set_public
                            }
                            ToastUtils.showToastFromRes(Core.context(), id)
                            ProfileRepository.requestCurrentProfile()
                            // The caller's callback runs before the change broadcast below.
                            // Anything the callback reads from the cache at this point has not
                            // been notified yet.
                            callback.invoke(true)

                            // The broadcast uses the range the server returned, not the requested
                            // visibleRange. It defaults to 1 with empty text when visibleRangeInfo
                            // is missing.
                            val newType = response.data.visibleRangeInfo?.visibleRange ?: 1
                            val newText = response.data.visibleRangeInfo?.visibleRangeText ?: ""
                            // Observers of "key_rec_permission_change" receive the new type and an
                            // item that also carries skipId as extra text and the selected user
                            // list.
                            Support.getInstance().cacheProvider.notifyChangeDetailed("key_rec_permission_change",
                                    3,
                                    newType,
                                    VisibleRangeItem(newType, newText, "").apply {
                                        setExtraText(skipId)
                                        setSelectedUsers(selectedUsers)
                                    })
                        } else {
                            callback.invoke(false)
                            // A non-empty server msg is shown as is, and an empty one becomes the
                            // fixed failure text. When msg is null, the let yields null and that
                            // null is what gets passed to showToast.
                            ToastUtils.showToast(Core.context(), response?.msg?.let {
                                if (it.isEmpty()) "设置失败" else it
                            })
                        }
                    }

                    // Here the toast comes before the callback, which is the reverse of the
                    // failure branch above.
                    override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                        ToastUtils.showToast(Core.context(), "设置失败")
                        callback.invoke(false)
                    }
                }
            }
            // This only queues the request. The outcome reaches the caller later through the
            // listener's callback.
            VolleyManager.addRequest(request)
        }
    }
}
