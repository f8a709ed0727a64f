/*
 * Logs a failed message-list query with its chat id, then passes the error unchanged to the
 * optional callback, as the failure half of each paged SDK query.
 */
package com.netease.newsreader.chat.nim

import com.netease.cm.core.log.NTLog
import com.netease.nimlib.sdk.v2.V2NIMError
import com.netease.nimlib.sdk.v2.V2NIMFailureCallback
import com.netease.nimlib.sdk.v2.message.V2NIMMessage

class MessageListFailureCallback(
    private val chatId: String,
    private val callback: NimCallback<List<V2NIMMessage>>?
) : V2NIMFailureCallback {
    override fun onFailure(error: V2NIMError?) {
        NTLog.i(
            "NimMessageServiceController",
            "chatId=$chatId,  getMessageList fail:${error?.desc}"
        )
        callback?.onFailure(error)
    }
}
