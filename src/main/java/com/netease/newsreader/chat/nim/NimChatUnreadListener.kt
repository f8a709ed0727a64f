package com.netease.newsreader.chat.nim

import com.netease.cm.core.call.ICallback
import com.netease.cm.core.failure.Failure
import com.netease.newsreader.chat_api.bean.biz.ChatListItemBean
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.db.NimDbManager
import com.netease.newsreader.common.message.MessageStatusBean
import message.MessageStatusManager

/**
 * Keeps the message center's private and group chat unread counts in step with the signed-in
 * account's chat list: whenever a chat row changes, the list is read again from the chat database
 * and the unread counts of each chat type are summed into MessageStatusManager. System chats count
 * as private ones.
 */
class NimChatUnreadListener private constructor() : NimDbManager.ChatListItemListener {

    /**
     * Listens to the chat database that NimController.initDatabase opened for the account and
     * counts once at once; without an open database nothing happens.
     */
    fun observeUnreadChanges() {
        val database = NimController.getDatabase() ?: return
        database.addChatListItemListener(this)
        countUnread(database)
    }

    override fun onChatListItemChanged(chatListItemBean: ChatListItemBean?) {
        NimController.getDatabase()?.let { countUnread(it) }
    }

    private fun countUnread(database: NimDbManager) {
        database.loadAllChatListItems(object : ICallback<List<ChatListItemBean>> {
            override fun onSuccess(result: List<ChatListItemBean>?) {
                var privateUnread = 0
                var groupUnread = 0
                result?.forEach { item ->
                    val unread = item.unreadCount ?: 0
                    if (item.chatType == InstantChatType.GROUP) {
                        groupUnread += unread
                    } else {
                        privateUnread += unread
                    }
                }
                val manager = MessageStatusManager.getInstance()
                manager.updateStatus(MessageStatusBean.StatusAttr.PRIVATE_CHAT, MessageStatusBean.ChangeBehavior.ABSOLUTE, privateUnread)
                manager.updateStatus(MessageStatusBean.StatusAttr.GROUP_CHAT, MessageStatusBean.ChangeBehavior.ABSOLUTE, groupUnread)
            }

            override fun onFailure(failure: Failure) {}
        })
    }

    companion object {
        @JvmField
        val instance = NimChatUnreadListener()
    }
}
