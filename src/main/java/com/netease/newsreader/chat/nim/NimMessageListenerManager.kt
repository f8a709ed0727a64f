/*
 * Fans out the SDK's global message callbacks to listeners registered per conversation.
 * registerMessageListener attaches one shared listener to the message service. Each callback
 * groups its items by conversation id, skipping empty ids, and forwards each group only to the
 * listeners stored under that id in listenersByConversation. bindListener ties a listener's entry
 * in that map to a lifecycle owner: it is added on ON_CREATE and removed on ON_DESTROY. Received
 * and sent messages also update NimConversationManager's last-message cache, and received or
 * modified messages get a local status, before any listener is called.
 */
package com.netease.newsreader.chat.nim

import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat_api.bean.biz.InstanceMessageStatus
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.v2.message.V2NIMClearHistoryNotification
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.V2NIMMessageDeletedNotification
import com.netease.nimlib.sdk.v2.message.V2NIMMessageListener
import com.netease.nimlib.sdk.v2.message.V2NIMMessagePinNotification
import com.netease.nimlib.sdk.v2.message.V2NIMMessageQuickCommentNotification
import com.netease.nimlib.sdk.v2.message.V2NIMMessageRevokeNotification
import com.netease.nimlib.sdk.v2.message.V2NIMMessageService
import com.netease.nimlib.sdk.v2.message.V2NIMP2PMessageReadReceipt
import com.netease.nimlib.sdk.v2.message.V2NIMTeamMessageReadReceipt
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType
import org.json.JSONObject

object NimMessageListenerManager {

    /**
     * Must run before bound listeners can hear anything, because bindListener only edits the map
     * and never touches the SDK service.
     */
    fun registerMessageListener() {
        NIMClient.getService(V2NIMMessageService::class.java)
            .addMessageListener(messageListener)
    }


    /**
     * Every override reads listenersByConversation at the moment the event arrives, so listeners
     * bound after registration still receive later events.
     */
    private val messageListener = object : V2NIMMessageListener {
        /**
         * 接收到清空某些消息列表的回调
         * @param data 消息清空通知
         */
        override fun onClearHistoryNotifications(data: MutableList<V2NIMClearHistoryNotification>?) {
            NTLog.i("NimMessageListenerManager", "<===== onClearHistoryNotifications")
            // A set, so a conversation that appears in several notifications is dispatched once
            // with all of them; notifications for A, B, A give two calls: A with two items, B with
            // one.
            val conversationIds = mutableSetOf<String>()
            data?.forEach {
                if (!TextUtils.isEmpty(it.conversationId)) {
                    conversationIds.add(it.conversationId)
                }
            }
            // Filtering the original list keeps the SDK's order within each group; conversations
            // with no registered listeners are dropped without notice.
            conversationIds.forEach { cid ->
                data?.filter { it.conversationId == cid }?.let { list ->
                    listenersByConversation[cid]?.forEach { it.onClearHistoryNotifications(list) }
                }
            }
        }

        /**
         * 接收到消息删除的通知
         * @param data 删除操作的通知
         */
        override fun onMessageDeletedNotifications(data: MutableList<V2NIMMessageDeletedNotification>?) {
            NTLog.i("NimMessageListenerManager", "<===== onMessageDeletedNotifications")
            val conversationIds = mutableSetOf<String>()
            data?.forEach {
                // The safe-call chain and the emptiness check leave out notifications whose
                // reference or conversation id is null or empty.
                it.messageRefer?.conversationId?.let {
                    if (!TextUtils.isEmpty(it)) {
                        conversationIds.add(it)
                    }
                }
            }
            conversationIds.forEach { cid ->
                data?.filter { it.messageRefer.conversationId == cid }?.let { list ->
                    listenersByConversation[cid]?.forEach { it.onMessageDeletedNotifications(list) }
                }
            }
        }

        /**
         * 消息状态改变回调
         * @param pinNotification [V2NIMMessagePinNotification]
         */
        override fun onMessagePinNotification(pinNotification: V2NIMMessagePinNotification?) {
            NTLog.i("NimMessageListenerManager", "<===== onMessagePinNotification $pinNotification")
            // Only a value that survives emptyToNull is used as the key, and the whole
            // notification goes to every listener of that conversation.
            pinNotification?.pin?.messageRefer?.conversationId?.emptyToNull()?.let { cid ->
                listenersByConversation[cid]?.forEach {
                    it.onMessagePinNotification(
                        pinNotification
                    )
                }
            }
        }

        /**
         * @param quickCommentNotification [V2NIMMessageQuickCommentNotification]
         * 快捷评论通知的回调
         */
        override fun onMessageQuickCommentNotification(quickCommentNotification: V2NIMMessageQuickCommentNotification?) {
            NTLog.i("NimMessageListenerManager", "<===== onMessageQuickCommentNotification $quickCommentNotification")
            // apply only scopes the string for the inner let; the dispatch happens inside that
            // let.
            quickCommentNotification?.quickComment?.messageRefer?.conversationId?.apply {
                emptyToNull()?.let { cid ->
                    listenersByConversation[cid]?.forEach {
                        it.onMessageQuickCommentNotification(
                            quickCommentNotification
                        )
                    }
                }
            }
        }

        /**
         * 收到消息撤回的通知
         * @param data 撤回操作的通知
         */
        override fun onMessageRevokeNotifications(data: MutableList<V2NIMMessageRevokeNotification>?) {
            NTLog.i("NimMessageListenerManager", "<===== onMessageRevokeNotifications $data")
            val conversationIds = mutableSetOf<String>()
            data?.forEach {
                it.messageRefer?.conversationId?.let {
                    if (!TextUtils.isEmpty(it)) {
                        conversationIds.add(it)
                    }
                }
            }
            conversationIds.forEach { cid ->
                data?.filter { it.messageRefer.conversationId == cid }?.let { list ->
                    listenersByConversation[cid]?.forEach { it.onMessageRevokeNotifications(list) }
                }
            }
        }

        override fun onReceiveMessages(data: MutableList<V2NIMMessage>?) {
            NTLog.i("NimMessageListenerManager", "<===== onReceiveMessages ${data?.map { "【" + it.describeMessage() + "】" }} ")
            // Runs for every received message before the try block, including notification-type
            // messages and those with an empty conversation id, so the cache is updated even if a
            // later step throws; it passes true here and false in onSendMessage.
            data?.forEach { NimConversationManager.saveLastMessage(it, true) }
            try {
                val conversationIds = mutableSetOf<String>()
                data?.forEach { message ->
                    if (!TextUtils.isEmpty(message.conversationId)) {
                        conversationIds.add(message.conversationId)
                        // Only messages with a non-empty conversation id are marked UNREAD.
                        NimLocalExtensionHelper.setMessageStatus(message, InstanceMessageStatus.UNREAD)
                    }
                    // If toInstantMessage returns null, the message is skipped for the emoji step
                    // below but is still dispatched.
                    val msgType = message.toInstantMessage()
                    // All three conditions must hold: a private chat, a SHARE_CONTENT type, and a
                    // share card whose cardType equals CARD_TYPE_REC.
                    if (msgType != null && msgType.chatType == InstantChatType.PRIVATE.value()
                        && InstantMessageType.isType(msgType.msgType, InstantMessageType.SHARE_CONTENT)
                        && (msgType.contentBean as InstantMessageContentBean.ShareContent?)?.cardType == InstantMessageContentBean.ShareContent.CARD_TYPE_REC
                    ) {
                        NimLocalExtensionHelper.exposeDefaultReactEmojis(message)
                    }
                }
                // Notification-type messages are filtered out only here. If a conversation's batch
                // holds nothing but notifications, its listeners are still called, with an empty
                // list.
                conversationIds.forEach { cid ->
                    data?.filter {
                        it.conversationId == cid && it.messageType != V2NIMMessageType.V2NIM_MESSAGE_TYPE_NOTIFICATION
                    }?.let { list ->
                        listenersByConversation[cid]?.forEach { listener ->
                            listener.onReceiveMessages(list)
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception from status marking, conversion or a listener ends processing for
                // the remaining conversations in this batch and is only logged.
                NTLog.e("NimMessageListenerManager", e)
            }
        }

        /**
         * 消息修改回调
         * @param messages 被修改的消息列表
         */
        override fun onReceiveMessagesModified(messages: MutableList<V2NIMMessage>?) {
            NTLog.i("NimMessageListenerManager", "<===== onReceiveMessagesModified ${messages?.map { it.describeMessage() }} ")

            val conversationIds = mutableSetOf<String>()
            messages?.forEach {
                //判断是否是撤回消息
                it.serverExtension?.emptyToNull()?.runCatching {
                    val extraInfo = JSONObject(this).optJSONObject("extraInfo")
                    if (extraInfo != null && extraInfo.optInt("revoke", 0) == 1) {
                        NimLocalExtensionHelper.setMessageStatus(it, InstanceMessageStatus.RECALLED)
                    }
                }
                // Recall marking above does not depend on the conversation id; only dispatch needs
                // it.
                if (!TextUtils.isEmpty(it.conversationId)) {
                    conversationIds.add(it.conversationId)
                }
            }

            // Unlike onReceiveMessages, notification-type messages are not excluded, and there is
            // no try block, so an exception from a listener reaches the SDK.
            conversationIds.forEach { cid ->
                messages?.filter {
                    it.conversationId == cid
                }?.let { list ->
                    listenersByConversation[cid]?.forEach { listener ->
                        listener.onReceiveMessagesModified(list)
                    }
                }
            }
        }

        /**
         * 接收到点对点已读回执的回调
         * @param data [V2NIMP2PMessageReadReceipt]
         */
        override fun onReceiveP2PMessageReadReceipts(data: MutableList<V2NIMP2PMessageReadReceipt>?) {
            NTLog.i("NimMessageListenerManager", "<===== onReceiveP2PMessageReadReceipts $data")
            val conversationIds = mutableSetOf<String>()
            data?.forEach {
                if (!TextUtils.isEmpty(it.conversationId)) {
                    conversationIds.add(it.conversationId)
                }
            }

            // As in the other batch callbacks, each conversation's listeners get only that
            // conversation's receipts, in their original order.
            conversationIds.forEach { cid ->
                data?.filter { it.conversationId == cid }?.let { list ->
                    listenersByConversation[cid]?.forEach { it.onReceiveP2PMessageReadReceipts(list) }
                }
            }
        }

        /**
         * 接收到群聊消息已读回执的回调
         * @param data [V2NIMTeamMessageReadReceipt]
         */
        override fun onReceiveTeamMessageReadReceipts(data: MutableList<V2NIMTeamMessageReadReceipt>?) {
            NTLog.i("NimMessageListenerManager", "<===== onReceiveTeamMessageReadReceipts $data")
            val conversationIds = mutableSetOf<String>()
            data?.forEach {
                if (!TextUtils.isEmpty(it.conversationId)) {
                    conversationIds.add(it.conversationId)
                }
            }

            conversationIds.forEach { cid ->
                data?.filter { it.conversationId == cid }?.let { list ->
                    listenersByConversation[cid]?.forEach { it.onReceiveTeamMessageReadReceipts(list) }
                }
            }
        }

        /**
         * 发送消息回调
         * @param message 消息数据 [V2NIMMessage]
         */
        override fun onSendMessage(message: V2NIMMessage?) {
            NTLog.i("NimMessageListenerManager", "<===== onSendMessage ${message?.let { it.describeMessage() }}")
            // The cache is updated even when the conversation id is empty, though such a message
            // then reaches no listener.
            message?.let { NimConversationManager.saveLastMessage(it, false) }
            message?.conversationId?.emptyToNull()?.let { cid ->
                listenersByConversation[cid]?.forEach {
                    it.onSendMessage(message)
                }
            }
        }
    }

    /**
     * Lists are emptied on destroy but keys are never removed.
     */
    val listenersByConversation = mutableMapOf<String, MutableList<V2NIMMessageListener>>()


    /**
     * 按会话注册监听，随生命周期创建时添加、销毁时移除
     */
    fun bindListener(
        lifecycleOwner: LifecycleOwner,
        conversationId: String,
        listener: V2NIMMessageListener
    ) {
        // Each call adds its own observer, so binding the same listener twice puts it in the list
        // twice, and each observer removes one copy on destroy.
        lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
            // An observer added to an owner that is already created still gets onCreate, because
            // the lifecycle replays events up to its current state.
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun onCreate() {
                // Creates the list on the first bind for this conversation so that the add below
                // has a target.
                if (!listenersByConversation.containsKey(conversationId)) {
                    listenersByConversation[conversationId] = mutableListOf()
                }
                listenersByConversation[conversationId]?.add(listener)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                // MutableList.remove drops only the first element equal to this listener, leaving
                // other listeners of the conversation in place.
                listenersByConversation[conversationId]?.remove(listener)
            }
        })
    }
}
