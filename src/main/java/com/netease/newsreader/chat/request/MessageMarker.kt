/*
 * Builds the request that marks a chat message: msgId, nimMsgId and markType go into a JSON body
 * for the CS_MESSAGE_MARK endpoint.
 */
package com.netease.newsreader.chat.request

import app.res.buildJsonRequest
import okhttp3.Request
import org.json.JSONObject

object MessageMarker {
    fun markMessage(msgId: Long, nimMsgId:String, markType: Int): Request {
        val json = JSONObject()
        json.put("msgId", msgId)
        json.put("nimMsgId", nimMsgId)
        json.put("markType", markType)
        return ChatRequestUrls.CS_MESSAGE_MARK.buildJsonRequest(json, false)
    }
}
