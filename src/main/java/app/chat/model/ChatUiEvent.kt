/*
 * One-shot UI events that GroupChatViewModel emits: enable, disable with an optional reason,
 * reset, clear, and play the animation for a gift message addressed to the current account.
 */
package app.chat.model

import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean

sealed class ChatUiEvent {
    // 聊天操作
    object EnableState : ChatUiEvent()

    data class Disable(
        val reason: String? = ""
    ) : ChatUiEvent()

    object ResetState : ChatUiEvent()

    object ClearState : ChatUiEvent()

    // 礼物动画
    data class PlayGiftAnim(
        val msgBean: InstantMessageBean,
        val contentBean: InstantMessageContentBean.Gift
    ) : ChatUiEvent()

}
