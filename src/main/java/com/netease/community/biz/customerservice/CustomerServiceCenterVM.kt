/*
 * Loads the help-center configuration over HTTP on an IO coroutine and publishes it, with a
 * loading, success or error state, through two LiveData objects. fetchConfig sets LOADING at once
 * on the calling thread. The background job then posts either the parsed config followed by
 * SUCCESS, or ERROR when the HTTP status fails, the parsed envelope has no data, or anything
 * throws. Because the config is posted before SUCCESS, observers can read it once the state turns
 * SUCCESS.
 */
package com.netease.community.biz.customerservice

import androidx.lifecycle.MutableLiveData
import app.config2.ApiPaths
import app.util3.JsonUtils
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.log.NTLog
import com.netease.community.base.PageState
import com.netease.community.biz.customerservice.bean.CustomerServiceConfigResponse
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import http.NormalHttpClient
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import viewmodel.BaseViewModel

class CustomerServiceCenterVM : BaseViewModel() {

    private val configLiveData = MutableLiveData<CustomerServiceConfigResponse>()
    /**
     * Starts as LOADING, so an observer attached before the first fetch sees the loading state.
     */
    private val pageStateLiveData = MutableLiveData(PageState.LOADING)

    fun getConfigLiveData(): MutableLiveData<CustomerServiceConfigResponse> {
        return configLiveData
    }

    fun getPageStateLiveData(): MutableLiveData<PageState> {
        return pageStateLiveData
    }

    fun fetchConfig() {
        // Assigning value directly is only allowed on the main thread, so fetchConfig must be
        // called from it; the results below use postValue because they run on the IO thread.
        pageStateLiveData.value = PageState.LOADING
        launchIo {
            try {
                val url = ApiPaths.HelpCenter.CS_HELPCENTER_CONFIG.toHttpUrl()
                val request = Request.Builder()
                    .url(url)
                    .build()
                val response = NormalHttpClient.getInstance().client.newCall(request).execute()
                if (response.isSuccessful) {
                    // A response with no body is treated as empty text rather than raising an
                    // error.
                    val s = response.body?.string() ?: ""
                    NTLog.i(tag, "Config response: $s")
                    val respObject = JsonUtils.fromJsonToken<NGBaseDataBean<CustomerServiceConfigResponse>>(
                        s,
                        object : TypeToken<NGBaseDataBean<CustomerServiceConfigResponse>>() {}
                    )?.data
                    // A body that parses to no data, or whose envelope has no data, counts as an
                    // error even though the HTTP call succeeded.
                    if (respObject != null) {
                        configLiveData.postValue(respObject)
                        pageStateLiveData.postValue(PageState.SUCCESS)
                    } else {
                        pageStateLiveData.postValue(PageState.ERROR)
                    }
                } else {
                    // Only this branch closes the response explicitly, because the body is never
                    // read here.
                    response.close()
                    pageStateLiveData.postValue(PageState.ERROR)
                }
            } catch (e: Exception) {
                NTLog.e(tag, e)
                pageStateLiveData.postValue(PageState.ERROR)
            }
        }
    }
}
