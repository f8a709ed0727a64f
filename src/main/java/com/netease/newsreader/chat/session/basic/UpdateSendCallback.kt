/*
 * Once the NIM message update succeeds, the message is set back to SENDING, the view model is
 * notified under "msg_item_change_type_update" and its upload is resumed; a failure does nothing.
 */
package com.netease.newsreader.chat.session.basic

import com.netease.newsreader.chat.nim.NimCallback
import com.netease.newsreader.chat_api.bean.biz.InstanceMessageStatus
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.nimlib.sdk.v2.V2NIMError
import com.netease.nimlib.sdk.v2.message.V2NIMMessage

class UpdateSendCallback(
    private val bean: InstantMessageBean,
    private val vm: BaseChatMsgVM
) : NimCallback<V2NIMMessage> {
    override fun onSuccess(result: V2NIMMessage?) {
        bean.msgStatus(InstanceMessageStatus.SENDING)
        vm.onMessageChanged(Pair("msg_item_change_type_update", bean))
        vm.resumeUpload(bean)
    }

    override fun onFailure(error: V2NIMError) {
    }
}
