/*
 * Resends a message once the NIM call it is passed to succeeds; a failure leaves the message as it
 * was.
 */
package com.netease.newsreader.chat.session.basic

import com.netease.newsreader.chat.nim.NimCallback
import com.netease.newsreader.chat.session.basic.view.input.ChatInputListener
import com.netease.newsreader.chat_api.bean.biz.InstanceMessageStatus
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.nimlib.sdk.v2.V2NIMError

class RetrySendCallback(
    private val bean: InstantMessageBean,
    private val vm: BaseChatMsgVM,
    private val listener: ChatInputListener?
) : NimCallback<Void?> {
    override fun onSuccess(result: Void?) {
        // The status becomes SENDING before the view model is notified, so the refreshed item
        // shows sending while resendMessage runs.
        bean.msgStatus(InstanceMessageStatus.SENDING)
        vm.onMessageChanged(Pair("msg_item_change_type_retry", bean))
        vm.resendMessage(bean, listener)
    }

    override fun onFailure(error: V2NIMError) {
    }
}
