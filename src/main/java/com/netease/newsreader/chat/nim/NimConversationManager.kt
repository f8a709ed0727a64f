package com.netease.newsreader.chat.nim

import com.netease.cm.core.call.ICallback
import com.netease.cm.core.failure.Failure
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat_api.IM
import com.netease.newsreader.chat_api.bean.biz.ChatListItemBean
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.nimlib.sdk.v2.message.V2NIMMessage

/**
 * The chat list's conversations in the account's chat database: saves and deletes rows, clears a
 * conversation's unread count, and remembers which conversation is open (the foreground one) and
 * which chat was left last (the current session). Saves notify the database's chat-list
 * listeners.
 */
object NimConversationManager {

    private const val TAG = "NimConversationManager"

    @Volatile
    private var foregroundConversationId: String? = null

    /** The chat that was on screen last (set by setCurrentSession), null after clearState. */
    @Volatile
    var currentChatId: String? = null
        private set

    @Volatile
    private var currentConversationId: String? = null

    /** Starts the account's conversations from a clean state; rows stay in the database. */
    fun initConversations() {
        NTLog.i(TAG, "initConversations")
        clearState()
    }

    /** Forgets the open and last conversations, e.g. on logout. */
    fun clearConversations() {
        NTLog.i(TAG, "clearConversations")
        clearState()
    }

    private fun clearState() {
        foregroundConversationId = null
        currentChatId = null
        currentConversationId = null
    }

    /** Stores the item (merged into its row); with no database open nothing is stored. */
    @JvmStatic
    fun saveChatListItem(chatListItemBean: ChatListItemBean) {
        val database = NimController.getDatabase()
        if (database == null) {
            NTLog.i(TAG, "saveChatListItem: no database, chatId=${chatListItemBean.chatId}")
            return
        }
        database.saveChatListItem(chatListItemBean, null)
    }

    /**
     * Shows a message that arrived (received) or was sent as the last message of its chat's row.
     * The row is found by the conversation id (a chat not listed yet is keyed by the sender of a
     * received private message, else by the message's chat id) and saved by IM.updateConversation.
     */
    fun saveLastMessage(message: V2NIMMessage, received: Boolean) {
        val bean = message.toInstantMessage() ?: return
        val conversationId = message.conversationId ?: return
        NimController.getDatabase()?.loadChatListItemByConversationId(conversationId, object : ICallback<ChatListItemBean> {
            override fun onSuccess(data: ChatListItemBean?) {
                IM.getInstance().updateConversation(data?.chatId
                    ?: if (received && bean.chatType == InstantChatType.PRIVATE.value()) bean.senderId else bean.chatId, bean)
            }

            override fun onFailure(failure: Failure) {}
        })
    }

    /** Removes the conversation's row from the chat list. */
    fun deleteConversation(chatId: String, conversationId: String) {
        NTLog.i(TAG, "deleteConversation: chatId=$chatId, conversationId=$conversationId")
        if (conversationId.isEmpty()) return
        if (foregroundConversationId == conversationId) foregroundConversationId = null
        NimController.getDatabase()?.deleteChatByConversationId(conversationId)
    }

    /** Marks the conversation as open and clears its unread count. */
    fun setForegroundConversation(conversationId: String) {
        foregroundConversationId = conversationId
        clearConversationUnread("", conversationId)
    }

    /** Ends the open state, if this conversation is the open one. */
    fun clearForegroundConversation(conversationId: String) {
        if (foregroundConversationId == conversationId) foregroundConversationId = null
    }

    /** Remembers the chat that was on screen last. */
    fun setCurrentSession(chatId: String, conversationId: String) {
        currentChatId = chatId
        currentConversationId = conversationId
    }

    /** Sets the stored unread count of the conversation's row to 0; a conversation with no row is left alone. */
    fun clearConversationUnread(chatType: String, conversationId: String) {
        if (conversationId.isEmpty()) return
        val database = NimController.getDatabase() ?: return
        database.loadChatListItemByConversationId(conversationId, object : ICallback<ChatListItemBean> {
            override fun onSuccess(data: ChatListItemBean?) {
                val chatId = data?.chatId
                if (chatId.isNullOrEmpty() || (data?.unreadCount ?: 0) <= 0) return
                NTLog.d(TAG, "clearConversationUnread: chatType=$chatType, chatId=$chatId")
                database.saveChatListItem(ChatListItemBean.builder(chatId).unreadCount(0).build(), null)
            }

            override fun onFailure(failure: Failure) {}
        })
    }
}
