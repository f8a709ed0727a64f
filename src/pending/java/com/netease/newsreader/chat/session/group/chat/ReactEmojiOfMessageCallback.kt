/*
 * Runs after a react-emoji request succeeds: it toggles the current user's reaction in the
 * message's local extension, then asks the group's message callback to redraw that message by its
 * client id.
 */
package com.netease.newsreader.chat.session.group.chat

import com.netease.newsreader.chat.nim.NimLocalExtensionHelper
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat_api.bean.biz.InstantMessageExtraInfo
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean

internal class ReactEmojiOfMessageCallback(
        private val isAlreadyReactEmoji: Boolean,
        private val imMsg: InstantMessageBean,
        private val emojiName: String,
        private val vm: GroupChatMsgVM
    ): (List<InstantMessageExtraInfo.ReactEmojiData>) -> Unit {

    override fun invoke(it: List<InstantMessageExtraInfo.ReactEmojiData>) {
        // isAlreadyReactEmoji tells whether the user had reacted before the request, so true
        // removes the emoji and false adds it.
        if (isAlreadyReactEmoji) {
            NimLocalExtensionHelper
                    .removeSelfReactEmoji(imMsg.nimMessage, emojiName)
        } else {
            NimLocalExtensionHelper
                    .addSelfReactEmoji(imMsg.nimMessage, emojiName)
        }

        // The callback is looked up by group id and may be absent, in which case no redraw
        // happens.
        MessageUtils.getCallback<InstantMessageBean>(vm.getGroupId() ?: "")?.notifyChanged(imMsg.nimMessage.messageClientId)
    }
}
