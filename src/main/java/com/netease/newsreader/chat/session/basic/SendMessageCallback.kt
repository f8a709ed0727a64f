/*
 * Reports the outcome of sending one message to the chat input listener. onResult marks both the
 * SDK message's local extension and the bean as ERROR, whatever the code, and pushes the bean
 * back; onSuccess converts the sent SDK message into an InstantMessageBean and pushes that
 * instead.
 */
package com.netease.newsreader.chat.session.basic

import com.netease.newsreader.chat.nim.NimLocalExtensionHelper
import com.netease.newsreader.chat.nim.NimMessageCallback
import com.netease.newsreader.chat.nim.toInstantMessage
import com.netease.newsreader.chat.session.basic.view.input.ChatInputListener
import com.netease.newsreader.chat_api.bean.biz.InstanceMessageStatus
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.nimlib.sdk.v2.V2NIMError
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.result.V2NIMSendMessageResult

class SendMessageCallback(
    private val bean: InstantMessageBean,
    private val listener: ChatInputListener?
) : NimMessageCallback<V2NIMSendMessageResult> {
    override fun onResult(code: V2NIMError?, message: V2NIMMessage?) {
        NimLocalExtensionHelper.setMessageStatus(message, InstanceMessageStatus.ERROR)
        bean.msgStatus(InstanceMessageStatus.ERROR)
        listener?.updateMessage(bean, false)
    }

    override fun onSuccess(result: V2NIMSendMessageResult?) {
        // Nothing is pushed when the result, its message or the conversion is null, so the item
        // keeps its earlier state.
        result?.message?.let {
            it.toInstantMessage()?.let { msg ->
                listener?.updateMessage(msg, false)
            }
        }
    }
}
