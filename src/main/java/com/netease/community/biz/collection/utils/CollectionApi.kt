/*
 * Wraps the server calls for a user's collections: add contents, save, update contents, remove
 * contents, and delete. Four of them build a URL through RequestDefine, attach a JSON parser and a
 * listener, and queue the request on VolleyManager; the listener turns Volley's two outcomes into
 * one nullable callback. Deletion is a suspend call over OkHttp with an encrypted JSON body. On a
 * success code it also lowers the cached profile's collection count and notifies listeners of the
 * deleted id. All calls live in the companion object, so callers use them without creating an
 * instance.
 */
package com.netease.community.biz.collection.utils

import app.request2.RequestDefine
import com.alibaba.fastjson.JSONObject
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.collection.CollectionInfoBean
import com.netease.community.biz.collection.create.CreateCollectionResponse
import com.netease.newsreader.support.Support
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.config2.ApiPaths
import app.net.volley.ResponseListener
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import request.BodyRequest
import app.res.encryptParams
import app.res.executeAndParse
import request.helpers.ResponseCodeChecker
import app.util3.JsonUtils
import volley.VolleyManager

class CollectionApi {
    companion object {
        /**
         * Queues an asynchronous request built from RequestDefine.addCollectionContents. The
         * callback gets the parsed body, or null when the listener's error path runs, so callers
         * must treat null as failure.
         */
        fun addContentsToCollection(
            contentIds: List<String>,
            id: String,
            callback: (NGBaseDataBean<CollectionInfoBean>?) -> Unit
        ) {
            val url = RequestDefine.addCollectionContents(contentIds, id)
            val request = BodyRequest<NGBaseDataBean<CollectionInfoBean>>(url, { parseCollectionInfo(it) })
            // The listener is set before addRequest so the result has somewhere to go once the
            // request runs.
            request.setListener(CollectionInfoCallback(callback))
            VolleyManager.addRequest(request)
        }

        /**
         * Sends the title, head and optional introduction through RequestDefine.saveCollection,
         * and passes a null id through unchanged. The callback gets the parsed response, or null
         * on the listener's error path.
         */
        fun createCollection(
            title: String,
            head: String,
            introduction: String?,
            id: String?,
            callback: (NGBaseDataBean<CreateCollectionResponse>?) -> Unit
        ) {
            val url = RequestDefine.saveCollection(title, head, introduction, id)
            val request = BodyRequest<NGBaseDataBean<CreateCollectionResponse>>(url, { parseCreateCollectionResponse(it) })
            request.setListener(CreateCollectionCallback(callback))
            VolleyManager.addRequest(request)
        }

        /**
         * Runs the delete request inside the calling coroutine and returns the parsed code and
         * message bean, which may be null. The cache and notification side effects happen only
         * when ResponseCodeChecker accepts the code.
         */
        suspend fun deleteCollection(collectionID: String): BaseCodeMsgBean? {
            // The configured path is parsed into an HttpUrl, and toHttpUrl throws if the string is
            // not a valid URL. The builder round trip adds no query parameters.
            val url = ApiPaths.Collection.DELETE_COLLECTION.toHttpUrl()
                .newBuilder()
                .build()

            // The id travels in the POST body as JSON, not in the URL.
            val params = JSONObject().apply {
                put("id", collectionID)
            }

            // The JSON text goes through encryptParams before it becomes the body, so the server
            // receives the transformed string, not plain JSON.
            val body = params.toJSONString().encryptParams().toRequestBody()

            // executeAndParse performs the call and hands the response text to parseBaseCodeMsg.
            val bean = Request.Builder()
                .url(url)
                .post(body)
                .build()
                .executeAndParse { parseBaseCodeMsg(it) }

            if (ResponseCodeChecker.isSuccessCode(bean)) {
                // Keep the cached profile's collection count in step with the deletion.
                ProfileManager.apply {
                    val collectionCount = getData().collectionCount
                    // A missing count counts as 0 and the result never drops below 0: 3 becomes 2,
                    // while 0 or null becomes 0.
                    val newCount = ((collectionCount ?: 0) - 1).coerceAtLeast(0)
                    // copy keeps every other profile field and replaces only the count before
                    // update stores it.
                    update(getData().copy(collectionCount = newCount))
                }
                // Listeners of this key are told the deleted id.
                Support.getInstance().cacheProvider.notifyChange("key_collection_delete", collectionID)
            }
            // The bean is returned whether or not it reports success, so callers decide how to
            // present a failure.
            return bean
        }

        /**
         * Sends contentIds and id through RequestDefine.updateCollectionContents and reports only
         * the code and message result, or null on the listener's error path.
         */
        fun requestCollectionIntro(
            contentIds: List<String>,
            id: String,
            callback: (BaseCodeMsgBean?) -> Unit
        ) {
            val url = RequestDefine.updateCollectionContents(contentIds, id)
            val request = BodyRequest<BaseCodeMsgBean>(url, { parseBaseCodeMsgResult(it) })
            request.setListener(BaseCodeMsgCallback(callback))
            VolleyManager.addRequest(request)
        }

        /**
         * Sends contentIds and id through RequestDefine.removeCollectionContents and reports the
         * collection bean the server returns, or null on the listener's error path.
         */
        fun requestCollectionInfo(
            contentIds: List<String>,
            id: String,
            callback: (NGBaseDataBean<CollectionInfoBean>?) -> Unit
        ) {
            val url = RequestDefine.removeCollectionContents(contentIds, id)
            val request = BodyRequest<NGBaseDataBean<CollectionInfoBean>>(url, { parseCollectionInfoResult(it) })
            request.setListener(CollectionInfoResponseCallback(callback))
            VolleyManager.addRequest(request)
        }

        // Private helper methods
        private fun parseCollectionInfo(response: String?): NGBaseDataBean<CollectionInfoBean>? {
            // An anonymous TypeToken subclass keeps the generic arguments at runtime, which a
            // plain class reference would lose to erasure.
            return JsonUtils.fromJsonToken(response, object : TypeToken<NGBaseDataBean<CollectionInfoBean>>() {})
        }

        private fun parseCreateCollectionResponse(response: String?): NGBaseDataBean<CreateCollectionResponse>? {
            return JsonUtils.fromJsonToken(response, object : TypeToken<NGBaseDataBean<CreateCollectionResponse>>() {})
        }

        private fun parseBaseCodeMsg(response: String?): BaseCodeMsgBean? {
            return JsonUtils.fromJsonToken(response, object : TypeToken<BaseCodeMsgBean>() {})
        }

        /**
         * Parses the same target type as parseCollectionInfo; requestCollectionInfo uses this one.
         */
        private fun parseCollectionInfoResult(response: String?): NGBaseDataBean<CollectionInfoBean>? {
            return JsonUtils.fromJsonToken(response, object : TypeToken<NGBaseDataBean<CollectionInfoBean>>() {})
        }

        /**
         * Parses the same shape as parseBaseCodeMsg; this one serves the Volley request, while
         * that one serves the OkHttp delete.
         */
        private fun parseBaseCodeMsgResult(response: String?): BaseCodeMsgBean? {
            return JsonUtils.fromJsonToken(response, object : TypeToken<BaseCodeMsgBean>() {})
        }

        /**
         * Each listener class here adapts ResponseListener to a Kotlin lambda. A response is
         * passed on as it is, while any VolleyError is replaced by null, so neither the error
         * detail nor the requestId reaches the caller.
         */
        private class CreateCollectionCallback(
            private val callback: (NGBaseDataBean<CreateCollectionResponse>?) -> Unit
        ) : ResponseListener<NGBaseDataBean<CreateCollectionResponse>> {
            override fun onResponse(requestId: Int, response: NGBaseDataBean<CreateCollectionResponse>) {
                callback(response)
            }

            override fun onErrorResponse(requestId: Int, error: VolleyError) {
                callback(null)
            }
        }

        /**
         * Follows the same adapter pattern for plain code and message results.
         */
        private class BaseCodeMsgCallback(
            private val callback: (BaseCodeMsgBean?) -> Unit
        ) : ResponseListener<BaseCodeMsgBean> {
            override fun onResponse(requestId: Int, response: BaseCodeMsgBean) {
                callback(response)
            }

            override fun onErrorResponse(requestId: Int, error: VolleyError) {
                callback(null)
            }
        }

        private class CollectionInfoResponseCallback(
            private val callback: (NGBaseDataBean<CollectionInfoBean>?) -> Unit
        ) : ResponseListener<NGBaseDataBean<CollectionInfoBean>> {
            override fun onResponse(requestId: Int, response: NGBaseDataBean<CollectionInfoBean>) {
                callback(response)
            }

            override fun onErrorResponse(requestId: Int, error: VolleyError) {
                callback(null)
            }
        }

        /**
         * Used by addContentsToCollection; it behaves the same as CollectionInfoResponseCallback.
         */
        private class CollectionInfoCallback(
            private val callback: (NGBaseDataBean<CollectionInfoBean>?) -> Unit
        ) : ResponseListener<NGBaseDataBean<CollectionInfoBean>> {
            override fun onResponse(requestId: Int, response: NGBaseDataBean<CollectionInfoBean>) {
                callback(response)
            }

            override fun onErrorResponse(requestId: Int, error: VolleyError) {
                callback(null)
            }
        }
    }
}
