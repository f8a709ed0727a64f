/*
 * Loads pages of ranks for one category from the rank list API inside launchIo and publishes every
 * outcome through rankList. Each request sends page, offset, a fixed size of 10, the category id
 * and, when one is saved, the cursor. A parsed response stamps its items, posts SUCCESS and saves
 * the next cursor, while an HTTP failure or an exception posts ERROR with null data. isRefresh
 * clears the cursor and is echoed in each result so observers can tell a reload from an appended
 * page.
 */
package com.netease.community.biz.square.rankcollection

import androidx.lifecycle.MutableLiveData
import app.config2.ApiPaths
import http.NameValuePair
import app.util3.JsonUtils
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.square.bean.DataState
import com.netease.community.biz.square.rankcollection.bean.RankListResposeBean
import com.netease.community.biz.square.rankdetail.topic.RankListResult
import com.netease.newsreader.common.request.NGRequestVar
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import gateway.GatewayParams
import http.NormalHttpClient
import okhttp3.Request
import viewmodel.BaseViewModel

class RankListVM : BaseViewModel() {
    private val TAG = "RankListVM"

    val rankList = MutableLiveData<RankListResult<NGBaseDataBean<RankListResposeBean>>>()
    /**
     * page and offset are sent as they are on every request. Nothing in this class changes them.
     */
    var page: Int = 1
    var offset = 0
    private var cursor: String? = null
    fun loadRankListData(
        categoryId: String, isRefresh: Boolean
    ) {
        if (isRefresh) {
            cursor = null
        }
        launchIo {
            val requestVar = NGRequestVar().setSize(10)
                .setOffset(offset).setFn(page)
                .addExtraParam(NameValuePair("categoryId", categoryId))
            cursor?.let {
                requestVar.addExtraParam(NameValuePair("cursor", it))
            }
            val url = (GatewayParams.buildUrl(ApiPaths.RankListApi.LIST, requestVar))
            val request = Request.Builder().url(url!!).build()
            try {
                val response =
                    NormalHttpClient.getInstance().getClient().newCall(request).execute()
                if (response.isSuccessful) {
                    val responseString = response.body?.string() ?: ""
                    val result: NGBaseDataBean<RankListResposeBean>? = JsonUtils.fromJsonToken(
                        responseString,
                        object : TypeToken<NGBaseDataBean<RankListResposeBean>>() {})
                    // If parsing yields null, nothing is posted and the cursor keeps its old
                    // value, so observers get no result for that call.
                    result?.let { result ->
                        val refreshId = System.currentTimeMillis().toString()
                        result.data?.items?.forEach {
                            it.refreshId = refreshId
                        }
                        rankList.postValue(RankListResult(result, isRefresh, DataState.SUCCESS))
                        // The cursor comes from the last item of this page. If the list is empty
                        // or missing, it becomes null and the next request is sent without one.
                        cursor = result.data?.items?.lastOrNull()?.cursor
                    }
                } else {
                    response.close()
                    // The body is closed without being read, and the cursor is left unchanged, so
                    // a retry asks for the same page.
                    rankList.postValue(
                        RankListResult(
                            null, isRefresh, DataState.ERROR
                        )
                    )
                }
            } catch (e: Exception) {
                rankList.postValue(
                    RankListResult(
                        null, isRefresh, DataState.ERROR
                    )
                )
                NTLog.e(TAG, e)
            }
        }
    }

    companion object
}
