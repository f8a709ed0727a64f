/*
 * Fetches a hive's honor tab configuration and publishes the outcome through tabsLiveData.
 * loadTabsInfo runs inside launchIo and builds a GET request with hiveCode appended as a query
 * parameter. It executes the request and parses the body into
 * NGBaseDataBean<HiveHonorTabResponse>. Every path posts a RankListResult with the flag true:
 * SUCCESS with the parsed data, or ERROR with null for an HTTP failure, missing data or any
 * exception.
 */
package com.netease.community.biz.hive.honor

import androidx.lifecycle.MutableLiveData
import app.util3.JsonUtils
import app.config2.ApiPaths
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.square.bean.DataState
import com.netease.community.biz.square.rankdetail.topic.RankListResult
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import http.NormalHttpClient
import okhttp3.Request
import viewmodel.BaseViewModel

class HiveHonorTabVM : BaseViewModel() {
    private val logTag = "HoneyCombHonorTabVM"

    /**
     * Updated only with postValue, so observers receive results on the main thread.
     */
    var tabsLiveData = MutableLiveData<RankListResult<HiveHonorTabResponse>>()
        private set

    fun loadTabsInfo(hiveCode: String?) {
        launchIo {
            Request.Builder()
                .url(ApiPaths.Hive.HONOR_TAB_URL + "?hiveCode=$hiveCode")
                .build().also {
                    try {
                        // execute() is synchronous and blocks the current thread until the
                        // response arrives.
                        val response = NormalHttpClient.getInstance().client.newCall(it).execute()
                        if (response.isSuccessful) {
                            val body = response.body
                            // An absent body becomes an empty string and goes through the same
                            // parse-or-error path.
                            val json = body?.string() ?: ""
                            // 解析失败或没有数据时按错误处理
                            JsonUtils.fromJsonToken(json, object :
                                TypeToken<NGBaseDataBean<HiveHonorTabResponse>>() {})?.data?.run {
                                    tabsLiveData.postValue(RankListResult(this, true, DataState.SUCCESS))
                                } ?: tabsLiveData.postValue(RankListResult(null, true, DataState.ERROR))
                        } else {
                            // Releases the connection here, because the body is never read on this
                            // branch.
                            response.close()
                            tabsLiveData.postValue(RankListResult(null, true, DataState.ERROR))
                        }
                    } catch (e: Exception) {
                        tabsLiveData
                            .postValue(RankListResult(null, true, DataState.ERROR))
                        // Any network or parsing exception is logged after the ERROR state is
                        // posted.
                        NTLog.e(logTag, e)
                    }
                }
        }
    }

}
