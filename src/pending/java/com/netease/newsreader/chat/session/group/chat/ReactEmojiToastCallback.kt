/*
 * Error handler for react-emoji actions that shows the given message as a toast and ignores the
 * error code.
 */
package com.netease.newsreader.chat.session.group.chat

import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.session.group.chat.view.GroupChatReactEmojiView
import com.netease.newsreader.common.base.view.ToastUtils

internal class ReactEmojiToastCallback(
    private val holderClickData: BaseChatMsgItemAdapter.ClickData,
): (String?, String?) -> Unit {

    override fun invoke(errorCode: String?, msg: String?) {
        // The anchor view must be a GroupChatReactEmojiView, otherwise this cast throws.
        ToastUtils.show((holderClickData.anchorView as GroupChatReactEmojiView).context, msg)
    }
}
