package com.netease.newsreader.chat.nim

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.distinctUntilChanged

import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.session.basic.audio.ChatAudioManager
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgLocalMediaBean
import com.netease.newsreader.chat.util.ChatFileUtils
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat_api.InstantMessageHelper
import com.netease.newsreader.chat_api.bean.biz.InstanceMessageStatus
import com.netease.newsreader.chat_api.bean.biz.InstantMessageExtraInfo
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.biz.LoadMessageArgs
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.nimlib.sdk.v2.V2NIMError
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.V2NIMMessageRevokeNotification

import app.util3.JsonUtils
import app.listener.ChangeListenerHolder
import app.net.NetworkUtils
import app.res.runOnMain

import java.io.File
import java.lang.ref.WeakReference

/**
 * Helper class for handling chat-related operations.
 *
 * @param lifecycleOwner [WeakReference] to LifecycleOwner.
 * @param chatParamsGetter [WeakReference] to the chat parameters.
 */
class NimChatHelper(lifecycleOwner: WeakReference<LifecycleOwner>, chatParamsGetter: WeakReference<ChatConversation>) {
    private var lifecycleOwnerRef: WeakReference<LifecycleOwner> = lifecycleOwner
    var chatParamsRef: WeakReference<ChatConversation> = chatParamsGetter
        private set
    private var resumed = false

    companion object {}

    init {
        lifecycleOwnerRef.get()?.lifecycle?.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        resumed = true
                        clearUnread()
                    }

                    Lifecycle.Event.ON_PAUSE -> {
                        resumed = false
                        val conversationId = chatParamsRef.get()?.conversationId ?: ""
                        val chatId = chatParamsRef.get()?.chatType ?: ""
                        NTLog.i(
                            "NimFragmentHelper",
                            "onPause clearConversationUnread, chatId=$chatId conversationId = $conversationId"
                        )
                        NimConversationManager.clearForegroundConversation(conversationId)
                        NimConversationManager.clearConversationUnread(chatId, conversationId)
                    }

                    else -> {}
                }
            }

        })

        observeConversationId()
    }

    /**
     * 等待conversationId获取完毕后加载消息列表
     */
    private fun loadHistoryWhenConversationReady(chatId: String, cursor: V2NIMMessage?, args: LoadMessageArgs, orderToPrevious: Boolean, containCursor: Boolean) {
        val lifecycle = lifecycleOwnerRef.get() ?: return
        chatParamsRef.get()?.observeStatus()?.let {
            it.distinctUntilChanged().observe(lifecycle) { conversationId ->
                loadHistoryForChat(chatId, cursor, args, orderToPrevious, containCursor, conversationId)
            }
        }
    }

    private fun loadHistoryForChat(
        chatId: String,
        message: V2NIMMessage?,
        args: LoadMessageArgs,
        orderToPrevious: Boolean,
        containCursor: Boolean,
        conversationId: String?
    ) {
        val nonNullConversationId = conversationId?.emptyToNull() ?: return
        requestHistory(chatId, nonNullConversationId, message, args, orderToPrevious, containCursor)
    }

    private fun requestHistory(chatId: String, conversationId: String, message: V2NIMMessage?, args: LoadMessageArgs, orderToPrevious: Boolean, containCursor: Boolean) {
        NimMessageServiceController.fetchMessageList(
            chatid = chatId,
            conversationId = conversationId,
            cursor = message,
            callback = object : NimCallback<List<V2NIMMessage>?> {
                override fun onSuccess(result: List<V2NIMMessage>?) {
                    if (result.isNullOrEmpty().not() || NetworkUtils.isNetworkAvailable()) {
                        val mappedResult = result?.mapNotNull { it.toInstantMessage() }
                        mappedResult?.let { MessageUtils.sortMessages(it) }?.also {
                            chatParamsRef.get()?.messageCallback?.onLoadMessages(args, it)
                        }
                        NTLog.i("NimFragmentHelper", "load history data :" + chatId +", size = " + (result?.size ?: 0))
                    } else {
                        chatParamsRef.get()?.messageCallback?.onLoadBegin(args)
                    }
                }

                override fun onFailure(error: V2NIMError?) {
                    NTLog.i("NimFragmentHelper", "load history data fail chatId = $chatId :$error")
                    chatParamsRef.get()?.messageCallback?.onLoadBegin(args)
                }
            },
            orderToPrevious,
            args.pagingSize,
            containCursor
        )
    }

    /**
     * 清除有会话的未读数，
     */
    private fun clearUnread() {
        val conversationId = chatParamsRef.get()?.conversationId ?: ""
        if (conversationId.length > 0) {
            NimConversationManager.setForegroundConversation(conversationId)
        }
    }

    /**
     * 在主线程监听conversationId的变化
     */
    private fun observeConversationId() {
        runOnMain {
            observeConversationIdChanges()
        }
    }

    private fun observeConversationIdChanges() {
        val lifecycle = lifecycleOwnerRef.get() ?: return
        if (lifecycle.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        chatParamsRef.get()?.observeStatus()?.let {
            it.distinctUntilChanged().observe(lifecycle) { s -> clearUnreadOnChange(s) }
        }
    }

    private fun clearUnreadOnChange(s: String?) {
        if (s.isNullOrEmpty() || resumed.not()) return
        clearUnread()
    }

    private fun stopVoicePlaybackOf(itemData: InstantMessageBean) {
        if (InstantMessageType.isType(itemData.msgType, InstantMessageType.VOICE)) {
            val mediaBean = if (itemData.mediaBean is BaseChatMsgLocalMediaBean) itemData.mediaBean as BaseChatMsgLocalMediaBean else JsonUtils.fromJsonClass(
                itemData.mediaData,
                BaseChatMsgLocalMediaBean::class.java
            )
            val content = itemData.contentBean as InstantMessageContentBean.Voice?
            val filePath = mediaBean?.mediaUriOrPath ?: ""
            val audioFile = File(filePath)

            if (mediaBean?.mediaUriOrPath.isNullOrEmpty() || !audioFile.exists()) {
                val url = content?.url
                if (content == null || url.isNullOrEmpty()) {
                    return // 如果没有构建出文件，不做处理
                }

                val outboundConversationId = itemData.chatId
                val path = ChatFileUtils.buildVoiceUrl(outboundConversationId, content)
                if (File(path).exists()) {
                    if (ChatAudioManager.getInstance().isPlaying(path)) {
                        ChatAudioManager.getInstance().stopPlayback()
                    }
                }


            } else {
                if (ChatAudioManager.getInstance().isPlaying(audioFile.absolutePath)) {
                    ChatAudioManager.getInstance().stopPlayback()
                }
            }
        }
    }

    fun loadLatestHistory(adapter: BaseChatMsgItemAdapter?) {
        val argsBuilder = LoadMessageArgs.newBuilder()
        adapter?.let {
            val itemData = it.items?.getOrNull(adapter.itemCount - 1)
            if (itemData != null) {
                argsBuilder.messageId(itemData.message.msgId)
                    .clientMessageId(itemData.message.clientMsgId)
                    .pagingSize(20)
                    .faceToPrevious(true)
            }
        }
        val realLoadArgs = argsBuilder.build()
        val message = adapter?.items?.getOrNull(adapter.itemCount - 1)?.message?.nimMessage
        loadDataFromHistory(message, realLoadArgs, true, false)
    }

    /**
     * 拉取历史记录
     */
    fun loadDataFromHistory(
        message: V2NIMMessage?,
        loadArgs: LoadMessageArgs? = null,
        orderToPrevious: Boolean = true,
        containCursor: Boolean = false
    ) {
        val realLoadArgs = loadArgs ?: LoadMessageArgs.defaultArgs()
        val conversationId = chatParamsRef.get()?.conversationId
        val chatId = chatParamsRef.get()?.chatType ?: ""
        NTLog.i(
            "NimFragmentHelper",
            "loadDataFromHistory chatId=$chatId conversionId = $conversationId realLoadArgs:$realLoadArgs"
        )
        if (conversationId.isNullOrEmpty()) {
            NTLog.i("NimFragmentHelper", "loadDataFromHistory conversionId is null")
            runOnMain {
                loadHistoryWhenConversationReady(chatId, message, realLoadArgs, orderToPrevious, containCursor)
            }
        } else {
            requestHistory(chatId, conversationId, message, realLoadArgs, orderToPrevious, containCursor)
        }
    }

    /**
     * 处理消息撤回，撤回状态消息的UI状态更新
     *
     * @param revokeNotifications
     * @param adapter
     */
    fun onMessagesRevoked(revokeNotifications: List<V2NIMMessageRevokeNotification>?, adapter: BaseChatMsgItemAdapter?) {
        revokeNotifications?.forEach { recalled ->
            var isRecallMessage = false
            JsonUtils.fromJsonClass(recalled.serverExtension, NimServerExtension::class.java)?.apply {
                isRecallMessage = this.recall == true
            }

            var msgIndex = -1
            if (isRecallMessage) {
                var i = 0
                val items = adapter?.items
                if (items != null) {
                    for (item in items) {
                        if (item.message.nimMessage?.messageServerId == recalled.messageRefer.messageServerId) {
                            msgIndex = i
                            break
                        }
                        i++
                    }
                }
                if (msgIndex >= 0) {
                    adapter?.items?.getOrNull(msgIndex)?.let { item ->
                        stopVoicePlaybackOf(item.message)
                        item.message.msgStatus(InstanceMessageStatus.ILLEGAL)
                        ChangeListenerHolder.getManager().notifyChange("KEY_MESSAGE_ILLEGAL", item.message)
                        chatParamsRef.get()?.messageCallback?.onSendResult(item.message.msgId, item.message.clientMsgId, item.message, false)
                    }
                }
            }

            NimController.getDatabase()?.deleteFileRecordByNimMsgId(recalled.messageRefer.messageClientId)

        }
    }

    /**
     * 处理消息已读
     *
     * @param messages
     */
    fun onMessagesRead(messages: List<V2NIMMessage>?) {
        messages?.forEach {
            // 设置消息的状态为已读
            val status = InstanceMessageStatus.READ
            NimLocalExtensionHelper.setMessageStatus(it, status)
            val item = InstantMessageHelper.buildMessage(it.toInstantMessage())
            item?.apply {
                msgStatus(status)
                chatParamsRef.get()?.messageCallback?.onReceive(item)
            }
        }
    }

    /**
     * 处理消息同步更新
     *
     * @param messages
     */
    fun onMessagesSynced(messages: List<V2NIMMessage>?) {
        messages?.forEach { message ->
            // 刷新界面
            message.toInstantMessage()?.let { item ->
                chatParamsRef.get()?.messageCallback?.onSendResult(item.msgId, item.clientMsgId, item, false)
                //再处理一下声音播放问题
                if (item.msgStatus == InstanceMessageStatus.RECALLED.value()) {
                    stopVoicePlaybackOf(item)
                }

                // 更新数据库里isGroupFile字段
                val beforeHasSSKey: Boolean = InstantMessageExtraInfo.getExtraBoolean(item, InstantMessageExtraInfo.ExtraKey.SYNC_FLAG)
                NimController.getDatabase()?.updateIsGroupFileFlag(item.chatId, message.messageClientId, beforeHasSSKey)
            }
        }
    }

    fun loadOlderHistory(adapter: BaseChatMsgItemAdapter?) {
        val argsBuilder = LoadMessageArgs.newBuilder()
        val itemData = adapter?.items?.getOrNull(0)
        if (itemData != null) {
            argsBuilder.messageId(itemData.message.msgId)
                .clientMessageId(itemData.message.clientMsgId)
                .pagingSize(20)
                .faceToPrevious(false)
        }
        val realLoadArgs = argsBuilder.build()
        val message = adapter?.items?.getOrNull(0)?.message?.nimMessage
        loadDataFromHistory(message, realLoadArgs, false, false)
    }
}
