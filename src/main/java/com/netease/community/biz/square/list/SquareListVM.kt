/*
 * Fetches the square page data and publishes each outcome through one LiveData, tagged with
 * whether the load was a refresh. The request URL comes from the gateway builder, the call runs
 * synchronously inside the launchIo block, and the body is parsed into a generic wrapper. Each
 * path ends in one post: SUCCESS with the parsed data, or ERROR with a null payload.
 */
package com.netease.community.biz.square.list

import androidx.lifecycle.MutableLiveData
import app.config2.ApiPaths
import app.util3.JsonUtils
import com.google.gson.reflect.TypeToken
import com.netease.community.biz.square.bean.DataState
import com.netease.community.biz.square.rankdetail.topic.RankListResult
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import gateway.GatewayParams
import http.NormalHttpClient
import okhttp3.Request
import viewmodel.BaseViewModel

class SquareListVM: BaseViewModel() {
    /**
     * Observers get every outcome here; on ERROR the payload is null, so only the refresh flag and
     * the state carry information.
     */
    val listLiveData = MutableLiveData<RankListResult<NGBaseDataBean<SquareMainResposeBean>>>()

    fun loadSquareList(isRefresh: Boolean) {
        launchIo {
            val url = GatewayParams.buildUrl(ApiPaths.Square.url, null)
            val request = Request.Builder()
                .url(url)
                .build()

            try {
                // execute() blocks until the response arrives; any network or parse exception is
                // caught below and becomes ERROR.
                val response = NormalHttpClient.getInstance().client.newCall(request).execute()
                if (response.isSuccessful) {
                    val responseBodyString = response.body?.string() ?: ""
                    val data = JsonUtils.fromJsonToken(responseBodyString, object: TypeToken<NGBaseDataBean<SquareMainResposeBean>>() {})
                    if (data != null && data.data != null) {
                        // One timestamp is shared by every ranking item of this load, so all items
                        // from the same response carry the same refreshId, which the view holder
                        // later puts into its exposure event.
                        val refreshId = System.currentTimeMillis().toString()
                        data.data?.rankingInfo?.rankingList?.forEach { it.refreshId = refreshId }

                        listLiveData.postValue(RankListResult(data, isRefresh, DataState.SUCCESS))
                    } else {
                        listLiveData.postValue(RankListResult(null, isRefresh, DataState.ERROR))
                    }
                } else {
                    response.close()
                    listLiveData.postValue(RankListResult(null, isRefresh, DataState.ERROR))
                }
            } catch (e: Exception) {
                listLiveData.postValue(RankListResult(null, isRefresh, DataState.ERROR))
            }
        }
    }
}
