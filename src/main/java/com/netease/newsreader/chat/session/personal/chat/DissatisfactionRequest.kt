package com.netease.newsreader.chat.session.personal.chat

import app.config2.ApiPaths
import app.res.buildJsonRequest
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/**
 * Requests of the dissatisfaction popup on a claw chat message: the list of reasons to pick from,
 * and the picked reason ids sent back. Both are JSON posts to the community API.
 */
object DissatisfactionRequest {

    private const val REASON_LIST_PATH = "/claw/dissatisfaction-reason-list"

    private const val SUBMIT_PATH = "/claw/dissatisfaction-submit"

    fun fetchReasonList(msgId: Long, nimMsgId: String): Request =
        (ApiPaths.BASE_URL + REASON_LIST_PATH).buildJsonRequest(
            JSONObject().put("msgId", msgId).put("nimMsgId", nimMsgId)
        )

    fun submitFeedback(msgId: Long, nimMsgId: String, reasonIds: List<Int>): Request =
        (ApiPaths.BASE_URL + SUBMIT_PATH).buildJsonRequest(
            JSONObject().put("msgId", msgId).put("nimMsgId", nimMsgId).put("reasonIds", JSONArray(reasonIds))
        )
}
