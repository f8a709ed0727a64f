/*
 * Loads a collection's detail by id with a blocking OkHttp call inside launchIo and publishes the
 * results through LiveData using postValue. detailLiveData receives the parsed data.
 * detailResponseLiveData receives the whole wrapped response, or null when the HTTP status fails.
 * When changePageState is true, pageState goes LOADING, then SUCCESS or ERROR.
 */
package com.netease.community.biz.collection.detail

import androidx.lifecycle.MutableLiveData
import app.config2.ApiPaths
import app.util3.JsonUtils
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.log.NTLog
import com.netease.community.base.PageState
import com.netease.community.biz.collection.detail.bean.CollectionDetailResponse
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import http.NormalHttpClient
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import request.helpers.ResponseCodeChecker
import viewmodel.BaseViewModel

class CollectionDetailVM : BaseViewModel() {
    private val tag3 = "CollectionDetailVM"
    val detailLiveData = MutableLiveData<CollectionDetailResponse>()
    val detailResponseLiveData = MutableLiveData<NGBaseDataBean<CollectionDetailResponse>>()
    val pageState = MutableLiveData(PageState.LOADING)
    /**
     * Set to the current time at the start of every request; nothing in this class reads it.
     */
    private var lastRequestTime = 0L

    fun getDetailInfo(
        collectionId: String, changePageState: Boolean = true
    ) {
        lastRequestTime = System.currentTimeMillis()
        // Passing false lets a silent refresh run without the page switching to its loading or
        // error state.
        if (changePageState) {
            pageState.value = PageState.LOADING
        }
        launchIo {
            val url = ApiPaths.Collection.DETAIL_INFO.toHttpUrl()
                .newBuilder()
                .addQueryParameter("collectionId", collectionId)
                .build()
            val call = Request.Builder().url(url).build()
            var response2: NGBaseDataBean<CollectionDetailResponse>? = null
            try {
                val responseBody = NormalHttpClient.getInstance().client.newCall(call).execute()
                if (responseBody.isSuccessful) {
                    response2 = JsonUtils.fromJsonToken(
                        responseBody.body?.string() ?: "",
                        object : TypeToken<NGBaseDataBean<CollectionDetailResponse>>() {}
                    )
                    response2?.let {
                        detailLiveData.postValue(it.data)
                        if (changePageState && ResponseCodeChecker.isSuccessNgCode(it)) {
                            pageState.postValue(PageState.SUCCESS)
                        }
                    }
                }
                responseBody.close()
                detailResponseLiveData.postValue(response2)
                // This also covers a non-successful HTTP status, where response2 stays null.
                if (response2?.data?.collectionInfo==null && changePageState) {
                    pageState.postValue(PageState.ERROR)
                }
            } catch (e: Exception) {
                NTLog.e(tag3, e)
                if (changePageState) {
                    pageState.postValue(PageState.ERROR)
                }
            }
        }
    }
}
