/*
 * Sends a comment reward request built from rewardId, commentId and giftCount through
 * VolleyManager, and parses the JSON reply into a typed NGBaseDataBean. The result is passed to a
 * four-argument callback as success, remaining gift count, remaining reward count and message. Set
 * the id and count fields before calling requestRewardInfo, because the request reads them when it
 * is built. CommentRewardCallback turns a null response, a failing code and a transport error into
 * failure with zero counts.
 */
package com.netease.community.modules.comment.reward

import android.text.TextUtils
import app.comment.CommentRequests
import app.net.volley.ResponseListener
import app.res.ResourceIds
import app.util3.JsonUtils
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.community.modules.comment.bean.CommentReward
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import request.BodyRequest
import request.helpers.ResponseCodeChecker
import viewmodel.BaseViewModel
import volley.VolleyManager

class CommentRewardRepository : BaseViewModel() {

    var commentReward: CommentReward? = null
    var userId: String? = ""
    var commentId: String? = ""
    var rewardId: String? = ""
    var giftCount: Long = 0

    /**
     * Null or empty input gives null, and onResponse then reports the net_error message.
     */
    private fun parseRewardJson(json: String?): NGBaseDataBean<CommentReward>? {
        if (TextUtils.isEmpty(json)) return null
        return JsonUtils.fromJsonToken(json, CommentRewardTypeToken())
    }

    /**
     * Callback receives: success, remaining gift count, remaining reward count, error message.
     */
    fun requestRewardInfo(callback: (Boolean, Int , Int, String) -> Unit) {
        // rewardId, commentId and giftCount are read here at call time, so later changes to them
        // only affect later requests.
        val request = BodyRequest(CommentRequests.buildRecommendRequest(rewardId, commentId, giftCount)) {
            parseRewardJson(it)
        }
        request.listener = CommentRewardCallback(callback)
        VolleyManager.addRequest(request)
    }

    private class CommentRewardCallback constructor(private val callback: (Boolean, Int, Int, String) -> Unit) : ResponseListener<NGBaseDataBean<CommentReward>?> {
        override fun onResponse(requestId: Int, response: NGBaseDataBean<CommentReward>?) {
            if (response == null) {
                callback.invoke(false, 0, 0, Core.context().getString(ResourceIds.net_error))
                return
            }
            // Success needs both a success code and non-null data. A success code with null data
            // falls through to the failure path.
            if (ResponseCodeChecker.isSuccessNgCode(response) && response.data != null) {
                callback.invoke(true,
                    response.data?.remainingGiftCount ?: 0,
                    response.data?.remainingRewardNum ?: 0,
                    ""
                )
                return
            }
            // The server's message is used when it is present. A null or empty msg falls back to
            // the generic net_error string.
            val message = if (response.msg.isNullOrEmpty()) {
                Core.context().getString(ResourceIds.net_error)
            } else {
                response.msg
            }
            callback.invoke(false, 0, 0, message)
        }

        override fun onErrorResponse(requestId: Int, error: VolleyError) {
            callback.invoke(false, 0, 0, Core.context().getString(ResourceIds.net_error))
        }

    }

    /**
     * The subclass keeps the full generic type at runtime, so the nested CommentReward data can be
     * parsed.
     */
    private class CommentRewardTypeToken : TypeToken<NGBaseDataBean<CommentReward>?>()

}
