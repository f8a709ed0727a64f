/*
 * Hands the unread message and load arguments to the fragment's nimVM with flags false and true.
 * The loading and its result stay with the view model.
 */
package com.netease.newsreader.chat.session.group.chatNim

import com.netease.newsreader.chat_api.bean.biz.LoadMessageArgs
import com.netease.nimlib.sdk.v2.message.V2NIMMessage

internal class SwitchUnreadHintStateRefresh(
    private val fragment: NimGroupChatMsgFragment,
    private val unreadMsg: V2NIMMessage,
    private val loadArgs: LoadMessageArgs
) {
    fun run() {
        fragment.nimVM.loadMessages(unreadMsg, loadArgs, false, true)
    }
}
