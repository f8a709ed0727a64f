/*
 * Sends a favorite or unfavorite action for one content item through Volley and reports the
 * outcome to a FavoriteCallback. requestFavorite stops early on an empty id or when checkPrivacy
 * returns false. Otherwise it builds the action request, lets parseResponse turn the raw body into
 * a BaseCodeMsgBean, and hands the result to FavoriteCallbackAdapter. The adapter maps the result
 * to onSuccess or onFavoriteChanged.
 */
package com.netease.newsreader.common.biz.favorite

import android.text.TextUtils
import app.comment.CommentRequests
import app.net.volley.ResponseListener
import app.res.ResourceIds
import app.util3.JsonUtils
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.ASMPrivacyUtil
import com.netease.cm.core.Core
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import request.ConfiguredRequest
import request.helpers.ResponseCodeChecker
import volley.VolleyManager

class FavoriteRequests {
    companion object {

        private fun checkPrivacy(): Boolean {
            return ASMPrivacyUtil.isSdkEnabled()
        }


        /**
         * 发送文章收藏/取消收藏请求。
         */
        fun requestFavorite(contentId: String?, contentType: String?, isFav: Boolean, callback: FavoriteCallback) {
            // No request is sent in this case, and the callback gets code "-1" with the favorite
            // or cancel-favorite error text chosen by isFav.
            if (TextUtils.isEmpty(contentId) || !checkPrivacy()) {
                callback.onFavoriteChanged("-1", Core.context().getString(if (isFav) ResourceIds.favorite_error else ResourceIds.cancel_favorite_error), isFav)
                return
            }

            val request = CommentRequests.buildContentActionRequest(contentId, contentType, isFav)
            // An empty body parses to null, which the adapter reports as a failure with code "-1".
            val congfigRequest = ConfiguredRequest<BaseCodeMsgBean>(request, {
                parseResponse(it)
            })
            // The adapter keeps isFav so that every error message matches the action that was
            // attempted.
            congfigRequest.listener = FavoriteCallbackAdapter(callback, isFav)
            VolleyManager.addRequest(congfigRequest)
        }

        private class FavoriteCallbackAdapter constructor(private val callback: FavoriteCallback,
                                                          private val isFav: Boolean) : ResponseListener<BaseCodeMsgBean> {
            override fun onResponse(requestId: Int, response: BaseCodeMsgBean?) {
                if (response != null) {
                    if (ResponseCodeChecker.isSuccessCode(response)) {
                        callback.onSuccess()
                    } else {
                        // A non-success reply passes the server code through. The server msg is
                        // used when present, and the local error string replaces it when it is
                        // null or empty.
                        val msg = response.msg
                        callback.onFavoriteChanged(response.code, if (msg.isNullOrEmpty()) Core.context().getString(if (isFav) ResourceIds.favorite_error else ResourceIds.cancel_favorite_error) else msg, isFav)
                    }
                } else {
                    callback.onFavoriteChanged("-1", Core.context().getString(if (isFav) ResourceIds.favorite_error else ResourceIds.cancel_favorite_error), isFav)
                }

            }

            /**
             * A Volley error takes the same "-1" path as a null response.
             */
            override fun onErrorResponse(requestId: Int, error: VolleyError) {
                callback.onFavoriteChanged("-1", Core.context().getString(if (isFav) ResourceIds.favorite_error else ResourceIds.cancel_favorite_error), isFav)
            }
        }

        /**
         * The subclass captures the BaseCodeMsgBean type for JsonUtils.fromJsonToken.
         */
        private class FavoriteTypeToken : TypeToken<BaseCodeMsgBean>() {

        }

        private fun parseResponse(it: String?): BaseCodeMsgBean? {
            val response = it
            val token = FavoriteTypeToken()
            return if (TextUtils.isEmpty(response)) null else JsonUtils.fromJsonToken(response, token)
        }
    }
}
