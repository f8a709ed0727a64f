/*
 * Implements every callback of the NIM V2 conversation listener as an empty body, so a subclass
 * overrides only the events it needs and inherits no-ops for the rest.
 */
package com.netease.newsreader.chat.nim

import com.netease.nimlib.sdk.v2.V2NIMError
import com.netease.nimlib.sdk.v2.conversation.V2NIMConversationListener
import com.netease.nimlib.sdk.v2.conversation.model.V2NIMConversation
import com.netease.nimlib.sdk.v2.conversation.params.V2NIMConversationFilter

open class ConversationListenerAdapter : V2NIMConversationListener{
    override fun onConversationCreated(conversation: V2NIMConversation?) {}

    /**
     * Parameters are declared nullable, so overrides must handle null lists and objects.
     */
    override fun onConversationDeleted(conversationIds: MutableList<String>?) {}

    override fun onConversationChanged(conversationList: MutableList<V2NIMConversation>?) {}

    override fun onConversationReadTimeUpdated(conversationId: String?, readTime: Long) {}

    override fun onTotalUnreadCountChanged(unreadCount: Int) {}

    override fun onUnreadCountChangedByFilter(filter: V2NIMConversationFilter?, unreadCount: Int) {}

    override fun onSyncStarted() {}

    override fun onSyncFinished() {}

    /**
     * A failed sync is silently ignored unless a subclass overrides this.
     */
    override fun onSyncFailed(error: V2NIMError?) {}
}
