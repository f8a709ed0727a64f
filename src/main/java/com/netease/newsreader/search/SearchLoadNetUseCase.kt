/*
 * Loads search results page by page through the feed loading pipeline, building each request URL
 * from the query, filters, cursor and session held in its own fields. onAttach reads the query and
 * filters from the arguments. On each refresh, executeUseCase starts a new session, resets the
 * cursor and query id, and fires a background preload call before the base class runs the request.
 * onParsingResponse turns the JSON into a SearchResponseBean, and onResponse pushes its boxes to
 * the header on refresh, reports the first page and then advances the cursor for the next page.
 */
package com.netease.newsreader.search

import android.content.Context
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.DataUtils
import com.netease.community.App
import com.netease.community.base.feed.common.interactor.FeedLoadNetUseCase
import com.netease.community.base.feed.constant.FeedNetRequestType
import com.netease.newsreader.search.api.bean.SearchResultResponseBean
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import analytics.GalaxyReporter
import app.config2.ApiPaths
import app.feed.FeedRequests
import app.feed.command.HeaderViewCommands
import app.header.model.ListBeanHolder
import app.res.buildJsonRequest
import app.util3.JsonUtils
import app.viper.ActionDispatcher
import http.NormalHttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.UUID

class SearchLoadNetUseCase(context: Context?, dispatcher: ActionDispatcher?) :
    FeedLoadNetUseCase(context, dispatcher) {
    private var currentSessionId: String? = null
    private var query: String? = null
    private var source: String? = null
    private var contentType: String? = "0"
    private var orderType: String? = "0"
    private var qid: String? = ""
    /**
     * A cursor of "0" marks the first page; it is replaced by the cursor from each search
     * response.
     */
    private var nextCursorMark: String? = "0"

    /**
     * Runs fire-and-forget on the app scope's IO dispatcher, so the search request never waits for
     * it; HTTP and parse failures are only logged.
     */
    private fun requestSearchPreload(query: String?, sessionId: String?) {
        if (sessionId == null) return
        App.getInstance().scope.launch(Dispatchers.IO) {
            runCatching {
                val url = ApiPaths.Urls.SEARCH_PRELOAD
                val body = JSONObject().apply {
                    putOpt("query", query)
                    putOpt("sessionId", sessionId)
                }
                val request = url.buildJsonRequest(body)
                var result: BaseCodeMsgBean? = null
                try {
                    NormalHttpClient.getInstance().getClient().newCall(request).execute().use { response ->
                        if (response.isSuccessful) {
                            result = JsonUtils.fromJsonToken(response.body?.string(), BaseCodeMsgTypeToken())
                        }
                    }
                } catch (e: Exception) {
                    NTLog.e("executeAndParse", e)
                }
                result
            }.onFailure {
                NTLog.e(TAG, "search preload request failed: ${it.message}")
            }
        }
    }

    /**
     * Ignores the base class paging arguments; the cursor, query id and session stored in the
     * fields decide which page is fetched.
     */
    override fun createPersonalizedRequestUrl(
        columnId: String?,
        fn: Int,
        offset: Int,
        size: Int,
        extraMap: Map<String?, Any?>?
    ): String {
        return FeedRequests.buildSignedListUrl(nextCursorMark, query, source, orderType, qid, contentType,
            "zonghe", currentSessionId
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Missing keys fall back to "0" for both filters and to an empty query and source; with no
        // arguments at all, the field defaults stay.
        arguments?.let {
            contentType = it.getString("PARAM_CONTENT_TYPE", "0")
            orderType = it.getString("PARAM_ORDER_TYPE", "0")
            query = it.getString("PARAM_Q", "")
            source = it.getString("PARAM_S", "")
        }
    }

    override fun onParsingResponse(type: FeedNetRequestType, jsonStr: String): ResponseBean? {
        val responseBean: SearchResultResponseBean? =
            JsonUtils.fromJsonClass<SearchResultResponseBean?>(jsonStr, SearchResultResponseBean::class.java)

        // A null result means there is no usable page: data is missing, or its doc fails
        // DataUtils.valid.
        if (responseBean == null || responseBean.data == null || !DataUtils.valid(responseBean.data?.doc)) {
            return null
        }
        val searchResultBean = responseBean.data
        val searchResponseBean = SearchResponseBean(searchResultBean?.doc?.result)
        searchResponseBean.nextCursorMark = searchResultBean?.doc?.nextCursorMark
        searchResponseBean.qId = searchResultBean?.doc?.qId

        searchResponseBean.boxes = searchResultBean?.boxes
        searchResponseBean.hotwords = searchResultBean?.hotwords

        // 🔥 注入 originalJson
        searchResponseBean.boxes?.forEachIndexed { index, box ->
            runCatching {
                // 1️⃣ 把整个响应转成 JSONObject
                val dataJson = JSONObject(jsonStr)

                // 2️⃣ data.boxes 数组
                val boxesJsonArray = dataJson.optJSONObject("data")?.optJSONArray("boxes")

                // 3️⃣ 按 index 取单个 box json（如果缺失给空字符串）
                box.originalJson = boxesJsonArray?.getString(index) ?: ""
            }
        }

        // At this point each box whose index exists in data.boxes carries that entry's JSON text,
        // for example boxes 0 and 1 from a two-entry array. The whole response is reparsed once
        // per box, and a missing index leaves originalJson unchanged because runCatching swallows
        // the error.
        return searchResponseBean
    }

    /**
     * A refresh sets a new UUID session before the URL is built, so every page of one search
     * shares a session id and the preload carries the same id.
     */
    override fun executeUseCase(requestValues: RequestValues?) {
        if (isRefresh(requestValues)) {
            currentSessionId = UUID.randomUUID().toString()
            nextCursorMark = "0"
            qid = ""
            requestSearchPreload(query, currentSessionId)
        }
        super.executeUseCase(requestValues)
    }

    /** A refresh that finds nothing empties the list (else the last search's kept results stay on show). */
    override fun forceRefreshWhenEmptyResponse(): Boolean = true

    override fun onResponse(requestId: Int, response: ResponseBean) {
        val isSearchResponse = response is SearchResponseBean
        // Only a refresh replaces the header boxes; responses for later pages leave the header as
        // it is.
        if (isSearchResponse && isRefreshRequest(requestId)) {
            dispatchCommand(
                HeaderViewCommands.HeaderListUpdate,
                ListBeanHolder(response.boxes)
            )
        }
        super.onResponse(requestId, response)
        // The cursor is read before it is replaced, so the report fires only for the response to a
        // request made with cursor "0", which is the first page.
        if (isSearchResponse) {
            qid = response.qId
            // Report the search result on the first page
            if (nextCursorMark == "0") {
                // Example: order type "1" and content type "0" give "1_0"; a null order type gives
                // a null order.
                val order = orderType?.let { "$it" + "_" + "$contentType" }
                GalaxyReporter.reportSearchResult(qid, query, source, order, "全部")
            }
            nextCursorMark = response.nextCursorMark
        }
    }
}
