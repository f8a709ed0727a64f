/*
 * Handles the HTTP result of recalling a message: on success any voice playback of that message is
 * stopped and the recall is logged; a failure is only logged with its Failure.
 */
package com.netease.newsreader.chat.session.basic

import com.netease.cm.core.call.ICallback
import com.netease.cm.core.failure.Failure
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import okhttp3.Response

class RecallCallback(
    private val vm: BaseChatMsgVM,
    private val bean: InstantMessageBean
) : ICallback<Response> {
    override fun onSuccess(result: Response?) {
        vm.stopVoiceIfPlaying(bean)
        NTLog.i("BaseChatMsgVM", "撤回成功" + bean.toString())
    }

    override fun onFailure(error: Failure?) {
        NTLog.i("BaseChatMsgVM", "撤回失败" + error)
    }
}
