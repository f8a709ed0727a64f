/*
 * Receives the users who reacted with one emoji and shows them in a popup anchored to the tapped
 * reaction view, or a toast when there are none.
 */
package com.netease.newsreader.chat.session.group.chat

import com.netease.cm.core.utils.DataUtils
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.session.group.chat.bean.OperateUser
import com.netease.newsreader.chat.session.group.chat.view.GroupChatReactEmojiView
import com.netease.newsreader.common.base.view.ToastUtils
import wh.ReactEmojiUsersPopup

internal class ReactEmojiUsersCallback(
    private val holderClickData: BaseChatMsgItemAdapter.ClickData,
    private val emojiName: String,
): (List<OperateUser>?) -> Unit {

    override fun invoke(emojiUsers: List<OperateUser>?) {
        // Null and empty lists both count as empty here, so the popup only opens with at least one
        // user.
        if (DataUtils.isEmpty(emojiUsers)) {
            ToastUtils.show((holderClickData.anchorView as GroupChatReactEmojiView).context, "没有表态用户!")
            return
        }

        // The message's isSent flag is passed on, and the anchor view is cast to
        // GroupChatReactEmojiView to get its context.
        ReactEmojiUsersPopup(
                (holderClickData.anchorView as GroupChatReactEmojiView).context,
                holderClickData.anchorView,
                emojiUsers,
                emojiName,
                holderClickData.message.isSent,
        ).show()
    }
}
