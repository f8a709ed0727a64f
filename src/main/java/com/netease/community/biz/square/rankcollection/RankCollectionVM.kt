/*
 * Fetches the rank tab categories off the main thread and publishes the outcome through tabsData.
 * getTabsInfo runs a blocking OkHttp call inside launchIo and parses the body as an NGBaseDataBean
 * of RankTabResponse. It posts a SUCCESS result with that data, or an ERROR result with null data
 * when the response fails, the data is missing or an exception is thrown.
 */
package com.netease.community.biz.square.rankcollection

import androidx.lifecycle.MutableLiveData
import app.config2.ApiPaths
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.square.bean.DataState
import com.netease.community.biz.square.rankcollection.bean.RankTabResponse
import com.netease.community.biz.square.rankdetail.topic.RankListResult
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import http.NormalHttpClient
import app.util3.JsonUtils
import okhttp3.Request
import viewmodel.BaseViewModel

class RankCollectionVM : BaseViewModel() {
    /**
     * 榜单聚合tab数据
     */
    val tabsData = MutableLiveData<RankListResult<RankTabResponse>>()

    private val logTag = "RankCollectionVM"

    fun getTabsInfo() {
        launchIo {
            val url = ApiPaths.Rank.RANK_COLLECTION_CATEGORY
            val newBuilder = Request.Builder().url(url).build()
            try {
                // use closes the response on every path, including when reading or parsing the
                // body throws.
                NormalHttpClient.getInstance().client.newCall(newBuilder).execute().use { response ->
                if (response.isSuccessful) {
                    val body = response.body
                    val string = if (body != null) body.string() ?: "" else ""
                    val data = JsonUtils.fromJsonToken(string, object : TypeToken<NGBaseDataBean<RankTabResponse>>() {})?.data
                    if (data != null) {
                        tabsData.postValue(RankListResult(data, true, DataState.SUCCESS))
                    } else {
                        tabsData.postValue(RankListResult(null, true, DataState.ERROR))
                    }
                } else {
                    tabsData.postValue(RankListResult(null, true, DataState.ERROR))
                }
                }
            } catch (e: Exception) {
                tabsData.postValue(RankListResult(null, true, DataState.ERROR))
                NTLog.e(logTag, e)
            }
        }
    }
}
