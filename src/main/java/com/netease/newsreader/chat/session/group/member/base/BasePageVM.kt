/*
 * Loads one page of items over HTTP on an IO coroutine and publishes the outcome through liveData
 * as a PageState2 tagged with the refresh flag. Subclasses build the request, parse the JSON body
 * and extract the next cursor. The protected cursor is cleared on refresh and replaced after each
 * parsed page. In local mode the network is skipped, and getCachedPageData is posted after a
 * delay.
 */
package com.netease.newsreader.chat.session.group.member.base

import androidx.lifecycle.MutableLiveData
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.square.bean.DataState
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import http.NormalHttpClient
import kotlinx.coroutines.delay
import okhttp3.Request
import viewmodel.BaseViewModel

abstract class BasePageVM<ItemDataBean> : BaseViewModel() {

    /**
     * Written with postValue from the IO coroutine, so when posts come quickly only the latest may
     * reach observers.
     */
    val liveData = MutableLiveData<PageState2<NGBaseDataBean<PageResponse<ItemDataBean>>>>()

    open fun getCachedPageData(isRefresh: Boolean): PageState2<NGBaseDataBean<PageResponse<ItemDataBean>>>? {
        return null
    }

    open fun loadPage(isRefresh: Boolean) {
        // Cleared before the coroutine starts, so the refresh request is built without the
        // previous cursor.
        if (isRefresh) {
            cursor = null
        }
        launchIo {
            if (isLocalMode()) {
                delay(1000)
                val pageState2 = getCachedPageData(isRefresh)
                // A null cached state posts nothing, so observers see no change.
                if (pageState2 != null) {
                    liveData.postValue(pageState2)
                }
                return@launchIo
            }
            val builder = createRequestBuilder()
            // Without a builder the load ends quietly and no state is posted.
            val request = builder?.build() ?: return@launchIo

            try {
                // execute blocks, which is why this runs inside launchIo, and use closes the
                // response on every path.
                NormalHttpClient.getInstance().client.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    val body = response.body
                    // A missing body is parsed as an empty string.
                    val json = body?.string() ?: ""
                    val pageState2 = parseResponse(json)
                    if (pageState2 != null) {
                        liveData.postValue(PageState2(pageState2, isRefresh, DataState.SUCCESS))
                        // The success state is posted before the cursor moves; if getNextCursor
                        // throws, the error is swallowed and the old cursor stays.
                        kotlin.runCatching {
                            cursor = getNextCursor(pageState2)
                        }
                    } else {
                        // A body that parses to null becomes an ERROR with no data.
                        liveData.postValue(PageState2(null, isRefresh, DataState.ERROR))
                    }
                } else {
                    liveData.postValue(PageState2(null, isRefresh, DataState.ERROR))
                }
                }
            } catch (e: Exception) {
                // Any exception, including one from parseResponse, is posted as ERROR and logged.
                liveData.postValue(PageState2(null, isRefresh, DataState.ERROR))
                NTLog.e(tag2, e)
            }
        }
    }

    abstract fun parseResponse(responseJson: String): NGBaseDataBean<PageResponse<ItemDataBean>>?

    abstract fun getNextCursor(pageState2: NGBaseDataBean<PageResponse<ItemDataBean>>): String?

    abstract fun createRequestBuilder(): Request.Builder?

    private val tag2 = "RankTopicListVM"

    protected var cursor: String? = null

    open fun isLocalMode(): Boolean {
        return false
    }
}
