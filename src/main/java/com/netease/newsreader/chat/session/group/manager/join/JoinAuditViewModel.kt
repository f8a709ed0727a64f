/*
 * Holds the group id and search keyword for the join-approval list, builds the list request, and
 * posts accept or refuse decisions. createAuditListSource builds its request from the current
 * groupId and keyword and parses the response through parseResponse. submitAudit puts the tapped
 * button into loading and posts the decision in the view model's coroutine scope.
 */
package com.netease.newsreader.chat.session.group.manager.join

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import callback.ActionCallback
import com.google.gson.reflect.TypeToken
import com.netease.newsreader.chat.request.ChatRequestApi
import com.netease.newsreader.chat.request.ChatRequestUrls
import com.netease.newsreader.chat.request.ChatRequestUtils
import com.netease.newsreader.common.base.view.LoadingButton
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.util3.JsonUtils
import request.ConfiguredRequest
import parser.Parser2
import app.net.volley.BaseRequest
import viewmodel.BaseViewModel

class JoinAuditViewModel : BaseViewModel() {

    companion object {}

    private val pageSize = 20

    var groupId: String? = ""
    val keywordLiveData = MutableLiveData("")
    var keyword: String = ""

    private fun parseResponse(
        s: String?
    ): NGBaseDataBean<AuditListResponse>? {
        // Null or empty bodies return null without calling the JSON parser.
        return if (s.isNullOrEmpty()) {
            null
        } else {
            JsonUtils.fromJsonToken(s, AuditListTypeToken())
        }
    }

    /**
     * A named TypeToken subclass keeps the full generic type for Gson, which a plain class literal
     * would erase.
     */
    class AuditListTypeToken : TypeToken<NGBaseDataBean<AuditListResponse>?>()

    /**
     * groupId must be non-null here or the !! throws. keyword is read when this is called, so it
     * must be set first.
     */
    fun createAuditListSource(): BaseRequest<NGBaseDataBean<AuditListResponse>> =
        ConfiguredRequest(
            ChatRequestApi.instance.getGroupMembers(
                groupId!!, pageSize, keyword
            ), Parser2 { s ->
                parseResponse(s)
            })

    fun submitAudit(
        loadingButton: LoadingButton,
        requestId: String,
        auditResult: Int,
        onSuccess: () -> Unit,
        onError: ActionCallback<in String?, in String?, Unit>
    ) {
        loadingButton.showLoading()
        val params = HashMap<String, Any>()
        // A null groupId is sent as an empty string here, whereas createAuditListSource throws on
        // it.
        params["groupId"] = groupId.orEmpty()
        params["requestId"] = requestId
        params["auditResult"] = auditResult
        ChatRequestUtils.simplePostRequest(
            viewModelScope, ChatRequestUrls.NC_CHAT_GROUP_JOIN_AUDIT, params,
            onSuccess, onError
        )
    }
}
