package com.netease.newsreader.chat.util

/**
 * In-memory record of the group conversations the current user was removed from.
 */
object GroupStateCache {

    private val disabledConversations = mutableSetOf<String>()

    @Synchronized
    fun setDisabled(conversationId: String, disabled: Boolean) {
        if (disabled) {
            disabledConversations.add(conversationId)
        } else {
            disabledConversations.remove(conversationId)
        }
    }
}
