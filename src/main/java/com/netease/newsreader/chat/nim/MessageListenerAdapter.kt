/*
 * Gives every NIM V2 message listener callback an empty body, so a listener can be written as a
 * subclass that overrides just the events it handles, such as received messages or read receipts,
 * while all other notifications fall through as no-ops.
 */
package com.netease.newsreader.chat.nim

import com.netease.nimlib.sdk.v2.message.V2NIMClearHistoryNotification
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.V2NIMMessageDeletedNotification
import com.netease.nimlib.sdk.v2.message.V2NIMMessageListener
import com.netease.nimlib.sdk.v2.message.V2NIMMessagePinNotification
import com.netease.nimlib.sdk.v2.message.V2NIMMessageQuickCommentNotification
import com.netease.nimlib.sdk.v2.message.V2NIMMessageRevokeNotification
import com.netease.nimlib.sdk.v2.message.V2NIMP2PMessageReadReceipt
import com.netease.nimlib.sdk.v2.message.V2NIMTeamMessageReadReceipt

open class MessageListenerAdapter : V2NIMMessageListener{
    /**
     * Lists arrive nullable, so an override must check for null before iterating.
     */
    override fun onReceiveMessages(messages: MutableList<V2NIMMessage>?) {}

    override fun onReceiveMessagesModified(messages: MutableList<V2NIMMessage>?) {}

    override fun onSendMessage(message: V2NIMMessage?) {}

    override fun onMessageRevokeNotifications(revokeNotifications: MutableList<V2NIMMessageRevokeNotification>?) {}

    override fun onMessageDeletedNotifications(messageDeletedNotifications: MutableList<V2NIMMessageDeletedNotification>?) {}

    override fun onClearHistoryNotifications(clearHistoryNotifications: MutableList<V2NIMClearHistoryNotification>?) {}

    /**
     * P2P and team read receipts arrive through separate callbacks, so handling both needs two
     * overrides.
     */
    override fun onReceiveP2PMessageReadReceipts(readReceipts: MutableList<V2NIMP2PMessageReadReceipt>?) {}

    override fun onReceiveTeamMessageReadReceipts(readReceipts: MutableList<V2NIMTeamMessageReadReceipt>?) {}

    /**
     * Pin and quick-comment events each deliver a single notification rather than a list.
     */
    override fun onMessagePinNotification(pinNotification: V2NIMMessagePinNotification?) {}

    override fun onMessageQuickCommentNotification(quickCommentNotification: V2NIMMessageQuickCommentNotification?) {}
}
