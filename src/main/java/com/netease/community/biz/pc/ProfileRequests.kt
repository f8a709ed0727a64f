/*
 * Collects profile helpers: reading and writing the user id and source in a Bundle, building pin
 * and unpin requests for a recommendation, and marking feed items as navigable or pinned. Both
 * request builders follow the same path. Each puts recommendId into a JSON object, encrypts it,
 * builds a POST body for its URL, parses the reply as BaseCodeMsgBean and wraps the caller's
 * listener. The wrapping listeners turn a network error into onResponse with a null bean, so
 * callers handle success, server failure and network failure in one method. The builders only
 * build and return the request.
 */
package com.netease.community.biz.pc

import android.os.Bundle
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import com.netease.nr.biz.pc.sync.Encrypt
import app.config2.ApiPaths
import app.net.volley.ResponseListener
import app.util3.JsonUtils
import org.json.JSONObject
import request2.Request2
import request.BodyRequest
import request.SupportRequest
import request.helpers.RequestFactory

object ProfileRequests {
    /**
     * A missing key gives "".
     */
    fun getUserId(bundle: Bundle): String = bundle.getString("KEY_USER_ID", "")
    /**
     * A missing key gives false.
     */
    fun isSecret(bundle: Bundle): Boolean = bundle.getBoolean("KEY_IS_SECRET")

    fun requestPinRecommend(
        recommendId: String,
        listener: ResponseListener<BaseCodeMsgBean?>?
    ): BodyRequest<BaseCodeMsgBean> {
        val jsonObject = JSONObject()
        // On an exception the stack trace is printed and the body is built from whatever the
        // object holds.
        try {
            jsonObject.put("recommendId", recommendId)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val encryptedParams = Encrypt.getEncryptedParams(jsonObject.toString())
        val postBody = RequestFactory.buildPostBody(ApiPaths.Urls.topRecommendUrl, encryptedParams)
        val supportRequest =
            BodyRequest<BaseCodeMsgBean>(postBody,
                { jsonStr -> parseRecommendBean(jsonStr) })
        supportRequest.setListener(object : PinRecommendListener(listener) {
        })
        return supportRequest
    }

    private fun parseRecommendBean(jsonStr: String?): BaseCodeMsgBean? {
        val bean: BaseCodeMsgBean? = JsonUtils.fromJsonToken(
            jsonStr, object : TypeToken<BaseCodeMsgBean?>() {}
        )

        return bean
    }

    fun requestUnpinRecommend(
        recommendId: String,
        listener: ResponseListener<BaseCodeMsgBean?>?
    ): SupportRequest<BaseCodeMsgBean> {
        // Same body shape as requestPinRecommend; only the URL and listener wrapper differ.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("recommendId", recommendId)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val encryptedParams = Encrypt.getEncryptedParams(jsonObject.toString())
        val postBody: Request2 = RequestFactory.buildPostBody(ApiPaths.Urls.notopRecommendUrl, encryptedParams)
        val supportRequest: BodyRequest<BaseCodeMsgBean> =
            BodyRequest<BaseCodeMsgBean>(postBody,
                { jsonStr -> parseCodeMsgBean(jsonStr) })
        supportRequest.setListener(object : UnpinRecommendListener(listener) {
        })
        return supportRequest
    }

    private fun parseCodeMsgBean(jsonStr: String?): BaseCodeMsgBean? {
        val bean: BaseCodeMsgBean? = JsonUtils.fromJsonToken(
            jsonStr,
            object : TypeToken<BaseCodeMsgBean?>() {}
        )
        return bean
    }

    /**
     * Own items (profile user equal to userId) become non-navigable and all others navigable; a
     * null list or null entries are skipped.
     */
    fun markProfileNavigable(userId: String, data: List<ProfileHost?>?) {
        if (data != null) {
            for (datum in data) {
                if (datum != null) {
                    datum.setCanGoProfilePage(datum.getProfileUserId() != userId)
                }
            }
        }
    }

    /**
     * Example: with pinned ["r1", "r2"], an item whose recommendId is "r2" gets setPind(true);
     * items not listed are left as they were, never set to false.
     */
    fun applyNewsFlags(
        userId: String,
        data: List<NewsItemBean?>?,
        pinnedRecommendIdList: List<String>?
    ) {
        if (data != null) {
            for (datum in data) {
                if (datum != null) {
                    datum.setCanGoProfilePage(datum.getProfileUserId() != userId)
                }
                if (pinnedRecommendIdList != null) {
                    for (s in pinnedRecommendIdList) {
                        // For a null datum the comparison can still match a null recommendId, but
                        // the safe call then does nothing.
                        if (s == datum?.recommendId) {
                            datum?.setPind(true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes into the given bundle and returns that same instance; a null bun gets a new Bundle.
     */
    fun putProfileArgs(bun: Bundle?, userId: String, from: String): Bundle {
        val bundle = bun ?: Bundle()
        bundle.putString("KEY_USER_ID", userId)
        bundle.putString("KEY_FROM", from)
        return bundle

    }

    private open class PinRecommendListener(private val listener: ResponseListener<BaseCodeMsgBean?>?) :
        ResponseListener<BaseCodeMsgBean?> {
        override fun onResponse(requestId: Int, response: BaseCodeMsgBean?) {
            if (listener != null) {
                listener.onResponse(requestId, response)
            }
        }

        /**
         * The VolleyError is dropped and reported as a null response, so callers treat a null bean
         * as failure.
         */
        override fun onErrorResponse(requestId: Int, error: VolleyError?) {
            if (listener != null) {
                listener.onResponse(requestId, null)
            }
        }
    }

    private open class UnpinRecommendListener(private val listener: ResponseListener<BaseCodeMsgBean?>?) :
        ResponseListener<BaseCodeMsgBean?> {
        override fun onResponse(requestId: Int, response: BaseCodeMsgBean?) {
            if (listener != null) {
                listener.onResponse(requestId, response)
            }
        }

        /**
         * Same error mapping as PinRecommendListener: the error becomes onResponse with null.
         */
        override fun onErrorResponse(requestId: Int, error: VolleyError?) {
            if (listener != null) {
                listener.onResponse(requestId, null)
            }
        }
    }
}
