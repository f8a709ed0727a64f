/*
 * Loads one hive's detail for a hive code and publishes it through LiveData. loadDetail stamps the
 * load time and, when asked, sets LOADING. On an IO coroutine it runs a blocking OkHttp call and
 * parses the body with Gson into NGBaseDataBean, then posts the data and SUCCESS or ERROR. It also
 * queues a task that patches the matching entry in a cached hive list. isCacheExpired reads the
 * stamped time, and getTabInfo reads tabs from the last posted detail.
 */
package com.netease.community.biz.hive

import androidx.lifecycle.MutableLiveData
import app.config2.ApiPaths
import app.util3.JsonUtils
import cache.ObjectCache
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.base.PageState
import com.netease.community.biz.hive.bean.HiveDetailResponse
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.community.biz.hive.bean.TabInfo
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import http.NormalHttpClient
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import viewmodel.BaseViewModel

class HiveDetailVM : BaseViewModel() {

    private val TAG = "HiveDetailVM"

    val hiveDetail = MutableLiveData<HiveDetailResponse>()

    val pageState = MutableLiveData<PageState>(PageState.LOADING)

    private var lastLoadTime = 0L

    /**
     * 判断缓存是否过期(30分钟)
     */
    fun isCacheExpired(): Boolean {
        // False until loadDetail has run once, since lastLoadTime starts at 0; afterwards true
        // once 1,800,000 ms (30 × 60 × 1000) have passed, so loading at t and checking at t +
        // 1,799,999 ms gives false.
        return lastLoadTime > 0L && System.currentTimeMillis() - lastLoadTime >= 30 * 60 * 1000
    }

    fun loadDetail(hiveCode: String, changePageState: Boolean = true) {
        // Stamped before the request starts, so the time counts from the last attempt whether or
        // not it succeeds.
        lastLoadTime = System.currentTimeMillis()

        // Passing false makes a background refresh: data is still posted but pageState is left
        // alone, including on error.
        if (changePageState) {
            pageState.value = PageState.LOADING
        }

        launchIo {
            val url = ApiPaths.Hive.HIVE_DETAIL.toHttpUrl().newBuilder()
                .addQueryParameter("hiveCode", hiveCode)
                .build()
            val request = Request.Builder()
                .url(url)
                .build()
            var bean: NGBaseDataBean<HiveDetailResponse>? = null
            try {
                // execute() blocks the calling thread, which is why the call runs inside launchIo.
                val response = NormalHttpClient.getInstance().client.newCall(request).execute()
                if (response.isSuccessful) {
                    bean = JsonUtils.fromJsonToken<NGBaseDataBean<HiveDetailResponse>>(
                        response.body?.string() ?: "",
                        object :
                            TypeToken<NGBaseDataBean<HiveDetailResponse>>() {})
                    bean?.let {
                        hiveDetail.postValue(it.data)
                        if (changePageState) {
                            pageState.postValue(PageState.SUCCESS)
                        }
                        // 更新缓存数据
                        it.data.hiveInfo?.let { newHiveInfo ->
                            Core.task().call {
                                // Entries are replaced by matching hiveCode; if nothing is cached
                                // under this key, or it is not a list, the cache is left as it is.
                                val cacheKey = "all_hive_data_cache_key"
                                val cacheHiveList = ObjectCache.getObject(
                                    Core.context(),
                                    cacheKey
                                ) as? MutableList<HiveInfo>
                                cacheHiveList?.let { list ->
                                    list.forEachIndexed { index, hiveInfo ->
                                        if (hiveInfo.hiveCode == newHiveInfo.hiveCode) {
                                            list[index] = newHiveInfo
                                            // Writes the whole list back each time a code matches.
                                            ObjectCache.putWithExpiry(
                                                Core.context(),
                                                cacheKey,
                                                list,
                                                0
                                            )
                                        }
                                    }
                                }
                            }.enqueue()
                        }
                    }
                } else {
                    response.close()
                }
                // Checked after the success branch too, so a parsed response without hiveInfo
                // still ends with ERROR.
                if (bean == null || bean.data == null || bean.data.hiveInfo == null) {
                    if (changePageState) {
                        pageState.postValue(PageState.ERROR)
                    }
                }
            } catch (e: Exception) {
                NTLog.e(TAG, e)
                if (changePageState) {
                    pageState.postValue(PageState.ERROR)
                }
            }
        }
    }

    fun getTabInfo(position: Int): TabInfo? {
        // Null when no detail or no tab list is loaded; an index outside a loaded tab list throws
        // from List.get.
        return hiveDetail.value?.contentTab?.get(position)
    }

}
