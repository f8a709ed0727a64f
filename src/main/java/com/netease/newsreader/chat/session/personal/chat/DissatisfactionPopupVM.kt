/*
 * Loads and submits dissatisfaction feedback over HTTP on a background coroutine, exposing the
 * results through LiveData for the popup. Each response is parsed as an NG data envelope. A
 * success code publishes data, while an empty body or a failing code posts a message to the
 * matching error LiveData.
 */
package com.netease.newsreader.chat.session.personal.chat

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.MutableLiveData
import app.res.executeOrNull
import app.util3.JsonUtils
import com.google.gson.reflect.TypeToken
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import http.NormalHttpClient
import request.helpers.ResponseCodeChecker
import viewmodel.BaseViewModel

@StabilityInferred(parameters = 0)
class DissatisfactionPopupVM : BaseViewModel() {
    val reasons = MutableLiveData<List<DissatisfactionReasonBean>>()
    val fetchErrorMessage = MutableLiveData<String>()
    val submitErrorMessage = MutableLiveData<String>()
    val submitSuccess = MutableLiveData<Boolean>()
    /**
     * It starts empty, so submit stays disabled and submitFeedback returns early until a selection
     * arrives.
     */
    val selectedIds = MutableLiveData<Set<Int>>(emptySet())

    fun fetchReasonList(msgId: Long, nimMsgId: String) {
        launchIo {
            val request = DissatisfactionRequest.fetchReasonList(msgId, nimMsgId)
            val reasonPair =
                NormalHttpClient.getInstance().getClient().newCall(request).executeOrNull()

            val body = reasonPair?.body?.string()
            if (body.isNullOrEmpty()) {
                fetchErrorMessage.postValue("网络请求失败")
                return@launchIo
            }

            val reasonBean = JsonUtils.fromJsonToken(
                body,
                object : TypeToken<NGBaseDataBean<DissatisfactionReasonListData>>() {}
            )

            if (ResponseCodeChecker.isSuccessNgCode(reasonBean)) {
                // A successful response without items publishes an empty list, which clears the
                // grid.
                reasons.postValue(reasonBean?.data?.items ?: emptyList())
            } else {
                val message = reasonBean?.msg ?: "获取选项失败"
                fetchErrorMessage.postValue(message)
            }
        }
    }

    fun selectIds(ids: Set<Int>) {
        // postValue applies the set on the main thread later, so selectedIds.value shows it only
        // after that dispatch.
        selectedIds.postValue(ids)
    }

    fun submitFeedback(msgId: Long, nimMsgId: String) {
        // The selection is read before the coroutine starts. Null or empty returns without sending
        // a request.
        val ids = selectedIds.value?.takeIf { it.isNotEmpty() }?.toList() ?: return
        launchIo {
            val body = NormalHttpClient.getInstance().getClient()
                .newCall(DissatisfactionRequest.submitFeedback(msgId, nimMsgId, ids))
                .executeOrNull()
                ?.body?.string()
            if (body.isNullOrEmpty()) {
                submitErrorMessage.postValue("网络请求失败")
                return@launchIo
            }

            // The data is typed as Any because only the code and msg fields are checked.
            val resp = JsonUtils.fromJsonToken(body, object : TypeToken<NGBaseDataBean<Any>>() {})

            if (ResponseCodeChecker.isSuccessNgCode(resp)) {
                submitSuccess.postValue(true)
            } else {
                val message = resp?.msg ?: "提交失败"
                submitErrorMessage.postValue(message)
            }
        }
    }
}
