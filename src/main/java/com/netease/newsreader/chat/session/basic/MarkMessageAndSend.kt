/*
 * Builds the mark request for the message ids and type and runs it on the shared HTTP client; the
 * response, if any, is discarded.
 */
package com.netease.newsreader.chat.session.basic

import com.netease.newsreader.chat.request.MessageMarker
import http.NormalHttpClient
import app.res.executeOrNull

suspend fun markMessageAndSend(
    msgId: Long,
    nimMsgId: String,
    markType: Int
) {
    val request = MessageMarker.markMessage(msgId, nimMsgId, markType)
    NormalHttpClient.getInstance().client.newCall(request).executeOrNull()
}
