/*
 * Wraps the collection endpoints. Four of the five operations build a request through
 * CollectionRequests, pair it with a parser that turns the response string into a typed bean,
 * attach a listener, enqueue it and return at once; the caller's lambda later gets the bean, or
 * null on a network error. deleteCollection instead suspends on CoreScheduler.execute and returns
 * the parsed bean, and on success it also lowers the cached profile's collection count and
 * notifies cache listeners with the deleted id.
 */
package com.netease.community.biz.collection.utils

import api.CollectionRequests
import com.alibaba.fastjson.JSONObject
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.community.CoreScheduler
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.collection.CollectionInfoBean
import com.netease.community.biz.collection.create.CreateCollectionResponse
import com.netease.newsreader.support.Support
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import constants.RequestUrls
import dispatcher.RequestDispatcher
import json.JsonUtils
import app.net.volley.ResponseListener
import network.NetworkRequest
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import response.ResponseUtils

class CollectionUtils {

    companion object {

        /**
         * Returns nothing; the result arrives only through callback once the dispatcher has run
         * the request, and contentIds is handed to the request builder unchecked, even when empty.
         */
        fun addContentsToCollection(
            contentIds: List<String>, id: String, callback: (NGBaseDataBean<CollectionInfoBean>?) -> Unit
        ) {
            val request = CollectionRequests.addContentsRequest(contentIds, id)
            // The lambda turns the raw response string into the same bean type that
            // AddContentsCallback accepts.
            NetworkRequest(request) {
                parseCollectionInfo(it)
            }.also {
                // The listener is attached before enqueueing, so it is in place however soon the
                // dispatcher completes the request.
                it.setResponseListener(AddContentsCallback(callback))
                RequestDispatcher.enqueue(it)
            }
        }

        /**
         * Title and head are required, while description and the album image may be null and are
         * passed to the request builder as given.
         */
        fun createCollection(
            title: String,
            head: String,
            description: String?,
            collectionAlbumImage: String?,
            callback: (NGBaseDataBean<CreateCollectionResponse>?) -> Unit
        ) {
            val request = CollectionRequests.createCollectionRequest(
                title,
                head,
                description,
                collectionAlbumImage
            )
            NetworkRequest(request) {
                parseCreateCollectionResponse(it)
            }.also {
                it.setResponseListener(CreateCollectionCallback(callback))
                RequestDispatcher.enqueue(it)
            }
        }

        /**
         * Unlike the other operations, this suspends until the server answers and returns the
         * parsed code/message bean, which may be null.
         */
        suspend fun deleteCollection(collectionID: String): BaseCodeMsgBean? {
            val url = RequestUrls.Collection.DELETE_COLLECTION.toHttpUrl().newBuilder().build()
            // The body is a JSON object with the single key "id", serialized and then passed
            // through CoreScheduler.wrapParams before it becomes the POST body.
            val body = JSONObject().run {
                put("id", collectionID)
                toJSONString()
            }.let { CoreScheduler.wrapParams(it) }.toRequestBody()
            val request = Request.Builder().url(url).post(body).build()
            return CoreScheduler.execute(request) {
                JsonUtils.fromJson(it, object : TypeToken<BaseCodeMsgBean>() {})
            }.also {
                // The side effects run only when ResponseUtils.isSuccess accepts the response, so
                // a failed delete leaves the cached count and the listeners untouched.
                if (ResponseUtils.isSuccess(it)) {
                    // Keep the cached profile's collection count in step, never below zero
                    with(ProfileManager) {
                        // With a cached count of 3 the new count is 2; with a count of null or 0
                        // it becomes 0, because null is read as 0 and -1 is raised to 0.
                        update(getData().copy(collectionCount = ((getData().collectionCount ?: 0) - 1).coerceAtLeast(0)))
                    }
                    // Listeners registered under "key_collection_delete" receive the deleted id
                    // only after the profile count has been updated.
                    Support.getInstance().getCacheProvider().notifyListeners("key_collection_delete", collectionID)
                }
            }
        }

        /**
         * Follows the same enqueue flow as addContentsToCollection, but parses with
         * parseCollectionInfoResult and reports through RemoveContentsCallback.
         */
        fun removeContentsFromCollection(
            contentIds: List<String>, id: String, callback: (NGBaseDataBean<CollectionInfoBean>?) -> Unit
        ) {
            val request = CollectionRequests.removeContentsRequest(contentIds, id)
            NetworkRequest(request) {
                parseCollectionInfoResult(it)
            }.also {
                it.setResponseListener(RemoveContentsCallback(callback))
                RequestDispatcher.enqueue(it)
            }
        }

        /**
         * The response is read only as a code/message bean, so callers learn success or failure
         * but get no updated collection back.
         */
        fun updateContentsOrder(
            contentIds: List<String>, id: String, callback: (BaseCodeMsgBean?) -> Unit
        ) {
            val request = CollectionRequests.updateOrderRequest(contentIds, id)
            NetworkRequest(request) {
                parseBaseCodeMsg(it)
            }.also {
                it.setResponseListener(UpdateOrderCallback(callback))
                RequestDispatcher.enqueue(it)
            }
        }

        /**
         * The anonymous TypeToken subclass keeps the generic CollectionInfoBean argument, which
         * type erasure would otherwise drop, so the nested data is parsed into the right type.
         */
        private fun parseCollectionInfo(info: String): NGBaseDataBean<CollectionInfoBean> {
            return JsonUtils.fromJson(info, object : TypeToken<NGBaseDataBean<CollectionInfoBean>>() {})
        }

        /**
         * Does the same parsing as parseCollectionInfo; the remove path uses this one.
         */
        private fun parseCollectionInfoResult(
            it: String
        ): NGBaseDataBean<CollectionInfoBean> {
            return JsonUtils.fromJson(it, object : TypeToken<NGBaseDataBean<CollectionInfoBean>>() {})
        }

        private fun parseCreateCollectionResponse(it: String): NGBaseDataBean<CreateCollectionResponse> {
            return JsonUtils.fromJson(it, object : TypeToken<NGBaseDataBean<CreateCollectionResponse>>() {})
        }

        /**
         * Only the code/message envelope is parsed, with no data type argument.
         */
        private fun parseBaseCodeMsg(it: String): BaseCodeMsgBean {
            return JsonUtils.fromJson(it, object : TypeToken<BaseCodeMsgBean>() {})
        }

        /**
         * Adapts the listener interface to a plain lambda: a parsed bean is passed straight
         * through, and any VolleyError becomes null, with the request id and the error both
         * discarded.
         */
        private class AddContentsCallback(
            private val callback: (NGBaseDataBean<CollectionInfoBean>?) -> Unit
        ) : ResponseListener<NGBaseDataBean<CollectionInfoBean>> {
            override fun onResponse(
                requestId: Int, bean: NGBaseDataBean<CollectionInfoBean>?
            ) {
                callback(bean)
            }

            override fun onErrorResponse(
                requestId: Int, t: VolleyError?
            ) {
                callback(null)
            }
        }

        private class CreateCollectionCallback(
            private val callback: (NGBaseDataBean<CreateCollectionResponse>?) -> Unit
        ) : ResponseListener<NGBaseDataBean<CreateCollectionResponse>> {
            override fun onResponse(
                requestId: Int, bean: NGBaseDataBean<CreateCollectionResponse>?
            ) {
                callback(bean)
            }

            override fun onErrorResponse(
                requestId: Int, t: VolleyError?
            ) {
                callback(null)
            }
        }

        /**
         * This has the same shape as AddContentsCallback; a null from onErrorResponse is what
         * ManageNoteListVM turns into an empty code.
         */
        private class RemoveContentsCallback(
            private val callback: (NGBaseDataBean<CollectionInfoBean>?) -> Unit
        ) : ResponseListener<NGBaseDataBean<CollectionInfoBean>> {
            override fun onResponse(
                requestId: Int, bean: NGBaseDataBean<CollectionInfoBean>?
            ) {
                callback(bean)
            }

            override fun onErrorResponse(
                requestId: Int, t: VolleyError?
            ) {
                callback(null)
            }
        }

        /**
         * A null from the error path is what ManageNoteListVM reports as an empty code with a null
         * message.
         */
        private class UpdateOrderCallback(
            private val callback: (BaseCodeMsgBean?) -> Unit
        ) : ResponseListener<BaseCodeMsgBean> {
            override fun onResponse(
                requestId: Int, bean: BaseCodeMsgBean?
            ) {
                callback(bean)
            }

            override fun onErrorResponse(
                requestId: Int, t: VolleyError?
            ) {
                callback(null)
            }
        }
    }
}
