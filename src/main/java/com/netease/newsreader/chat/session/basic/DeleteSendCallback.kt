/*
 * Finishes a message delete once the NIM call succeeds: the view model is told to drop the item
 * under the "msg_item_change_type_del" key, then any voice playback of that message is stopped;
 * failures are only logged.
 */
package com.netease.newsreader.chat.session.basic

import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.nim.NimCallback
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.nimlib.sdk.v2.V2NIMError

class DeleteSendCallback(
    private val vm: BaseChatMsgVM,
    private val bean: InstantMessageBean
) : NimCallback<Void?> {
    override fun onSuccess(result: Void?) {
        vm.onMessageChanged(Pair("msg_item_change_type_del", bean))
        vm.stopVoiceIfPlaying(bean)
    }

    override fun onFailure(error: V2NIMError) {
        NTLog.i("BaseChatMsgVM", "删除失败了" + error)
    }

}
