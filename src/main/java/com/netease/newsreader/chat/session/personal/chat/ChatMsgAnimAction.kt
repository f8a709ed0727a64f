/*
 * Tells the chat message screen either to play a gift animation for a message and its gift
 * content, or to do nothing.
 */
package com.netease.newsreader.chat.session.personal.chat

import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean

sealed class ChatMsgAnimAction {
        data class PlayGiftAnim(val msgBean: InstantMessageBean, val contentBean: InstantMessageContentBean.Gift) : ChatMsgAnimAction()
        object NoneAction : ChatMsgAnimAction()
    }
