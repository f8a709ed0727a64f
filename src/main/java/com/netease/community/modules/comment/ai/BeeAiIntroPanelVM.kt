/*
 * Loads an AI user's profile info for an intro panel and exposes it as LiveData, together with
 * loading, failed and loaded flags. load sets the flags, runs a blocking HTTP call off the main
 * thread and parses the body. It then applies the result and the final flags on the main thread.
 */
package com.netease.community.modules.comment.ai

import androidx.lifecycle.MutableLiveData
import request.helpers.ResponseCodeChecker
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.comment.ai.bean.AiUserInfoBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.res.toOkHttpRequest
import http.NormalHttpClient
import app.util3.JsonUtils
import app.request2.RequestDefine
import viewmodel.BaseViewModel

class BeeAiIntroPanelVM : BaseViewModel() {

    /**
     * Keeps the value from the last successful load; a failed load does not clear it.
     */
    val userInfo = MutableLiveData<AiUserInfoBean?>(null)

    val loading = MutableLiveData(false)

    val failed = MutableLiveData(false)

    val loaded = MutableLiveData(false)

    /**
     * Leaves failed as the only flag that is set.
     */
    private fun showFailed() {
        loading.value = false
        failed.value = true
        loaded.value = false
    }

    fun load(userId: String?, userTag: String?) {
        // A null or empty id fails at once, without sending a request.
        if (userId.isNullOrEmpty()) {
            showFailed()
            return
        }

        loading.value = true
        failed.value = false
        loaded.value = false

        launchIo {
            // A null tag is sent as an empty string.
            val request = RequestDefine.getUserTags(userId, userTag.orEmpty()).toOkHttpRequest()
            val response: NGBaseDataBean<AiUserInfoBean>? = try {
                val httpResponse = NormalHttpClient.getInstance().getClient().newCall(request).execute()
                if (httpResponse.isSuccessful) {
                    JsonUtils.fromJsonToken(
                        httpResponse.body?.string(),
                        object : TypeToken<NGBaseDataBean<AiUserInfoBean>>() {}
                    )
                } else {
                    // Unsuccessful responses are closed and treated as having no response.
                    httpResponse.close()
                    null
                }
            } catch (e: Exception) {
                // Network and parse errors are logged and become a null response, which is handled
                // as a failure below.
                NTLog.e("executeAndParse", e)
                null
            }
            launchMain {
                // Success needs both an accepted response code and non-null data; anything else
                // shows the failed state.
                if (ResponseCodeChecker.isSuccessNgCode(response)) {
                    val data = response?.data
                    if (data != null) {
                        userInfo.value = data
                        loading.value = false
                        failed.value = false
                        loaded.value = true
                    } else {
                        showFailed()
                    }
                } else {
                    showFailed()
                }
            }
        }
    }
}
