/*
 * Connects a chat screen to the NIM message service. It loads pages of history and turns NIM
 * revoke, read and update events into calls on the screen's imListener. Both the lifecycle owner
 * and ChatParams are held through weak references, so once either is collected the work that needs
 * it is skipped without error. Paging requests take their anchor from the first or last adapter
 * item. They pass through loadDataFromHistory and loadHistoryMessages to
 * NimMessageServiceController. Results come back converted to InstantMessageBean and filtered by
 * MessageUtils.toDisplayList.
 */
package com.netease.newsreader.chat.nim

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.distinctUntilChanged
import com.netease.cm.core.log.NTLog
import com.netease.community.CoreScheduler
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.util.ChatUtils
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat_api.IMMessageDispatcher
import com.netease.newsreader.chat_api.bean.biz.InstanceMessageStatus
import com.netease.newsreader.chat_api.bean.biz.LoadMessageArgs
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.nimlib.sdk.v2.V2NIMError
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.V2NIMMessageRevokeNotification
import dg.NetworkUtils
import ho.JsonUtils
import java.lang.ref.WeakReference

/**
 * 云信fragmen 帮助类
 */
class NimFragmentHelper(
    val lifecycleOwner: WeakReference<LifecycleOwner>,
    val chatParamsGetter: WeakReference<ChatParams>,
) {

    init {
        // The observer registered here calls NimConversationManager.setCurrentSession on every
        // ON_PAUSE. If the ChatParams reference has been cleared by then, both ids are passed as
        // empty strings.
        lifecycleOwner.get()?.lifecycle?.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_PAUSE) {
                    NimConversationManager.setCurrentSession(
                        chatParamsGetter.get()?.chatId ?: "",
                        chatParamsGetter.get()?.conversationId ?: ""
                    )
                }
            }
        })
    }

    /**
     * 加载历史记录
     */
    fun loadDataFromHistory(
        message: V2NIMMessage?,
        loadMessageArgs: LoadMessageArgs? = null,
        orderToPrevious: Boolean = true,
        containCursor: Boolean = false
    ) {
        // When the caller passes no args, the default args supply the paging size and other load
        // options.
        val realLoadArgs = loadMessageArgs ?: LoadMessageArgs.defaultArgs()
        val conversationId: String? = chatParamsGetter.get()?.conversationId
        val chatId = chatParamsGetter.get()?.chatId ?: ""
        // A null or empty conversation id means the session is not known yet. The load is then
        // deferred until chatIdLiveData publishes a value.
        if (conversationId.isNullOrEmpty()) {
            NTLog.i("NimFragmentHelper", "loadDataFromHistory conversionId is null")
            // LiveData.observe must be called on the main thread, so the deferred registration is
            // posted there.
            CoreScheduler.runOnMainThread {
                lifecycleOwner.get()?.let {
                    chatParamsGetter.get()?.chatIdLiveData?.let { liveData ->
                        val filterLiveData = liveData.distinctUntilChanged()
                        // Because of distinctUntilChanged, every new non-null chat id starts one
                        // load while the owner is active. The chatId passed along is the one read
                        // before waiting, not the newly observed value.
                        filterLiveData.observe(it) {
                            if (it != null) {
                                // The parsed result is used as the conversation id. A null parse
                                // means no load is started for that value.
                                val  parseChatId = ChatUtils.parseChatId(it)
                                parseChatId?.let { sessionId ->
                                    loadHistoryMessages(
                                        chatId,
                                        sessionId,
                                        message,
                                        realLoadArgs,
                                        orderToPrevious,
                                        containCursor
                                    )
                                }
                            }
                        }
                    }
                }
            }
        } else {
            loadHistoryMessages(
                chatId,
                conversationId,
                message,
                realLoadArgs,
                orderToPrevious,
                containCursor
            )
        }
    }

    /**
     * Passes orderToPrevious, pagingSize and containCursor through to the service controller.
     * Results are reported only through imListener.
     */
    private fun loadHistoryMessages(
        chatId: String,
        conversationId: String,
        message: V2NIMMessage?,
        loadMessageArgs: LoadMessageArgs,
        orderToPrevious: Boolean,
        containCursor: Boolean
    ) {
        NimMessageServiceController.loadMessageHistory(
            chatId,
            conversationId,
            message,
            object : NimCallback<List<V2NIMMessage>> {
                override fun onSuccess(result: List<V2NIMMessage>?) {
                    // An empty or null result while the network is down is reported as a failure
                    // rather than an empty page. With the network up, an empty list still reaches
                    // onHistoryLoaded through the display-list step. A null result only gets
                    // logged.
                    if ((result.isNullOrEmpty() && !NetworkUtils.isNetworkAvailable())) {
                        chatParamsGetter.get()?.imListener?.onLoadFailed(loadMessageArgs)
                        return
                    }
                    result?.let {
                        val list = mutableListOf<InstantMessageBean>()
                        // Messages the converter returns null for are dropped. The page can
                        // therefore be shorter than the number of messages returned.
                        result.forEach { item ->
                            InstantMessageConverter.convert(item)?.let {
                                list.add(it)
                            }
                        }
                        val realMessages = MessageUtils.toDisplayList(list)
                        // No callback is made when toDisplayList yields null.
                        if (realMessages != null) {
                            chatParamsGetter.get()?.imListener?.onHistoryLoaded(
                                loadMessageArgs,
                                realMessages
                            )
                        }
                    }
                    NTLog.i(
                        "NimFragmentHelper",
                        "load history data :$chatId, size = ${result?.size ?: 0}"
                    )
                }

                override fun onFailure(error: V2NIMError?) {
                    NTLog.i("NimFragmentHelper", "load history data fail chatId = $chatId :$error")
                    chatParamsGetter.get()?.imListener?.onLoadFailed(loadMessageArgs)
                }
            },
            orderToPrevious,
            loadMessageArgs.pagingSize,
            containCursor
        )
    }

    /**
     * 加载更多
     *
     */
    fun loadOlderMessages(
        publishList: BaseChatMsgItemAdapter?
    ) {
        // The anchor is the last adapter item, read at itemCount - 1. With 30 items that is index
        // 29. With an empty or null adapter, getOrNull returns null and the args are built with no
        // start ids, page size or direction.
        val loadMessageArgs = LoadMessageArgs.newBuilder().let { loadMessageArgs ->
            val bean = publishList?.d()?.getOrNull(publishList.itemCount - 1)
            bean?.apply {
                loadMessageArgs.startMsgUuid(message.msgId)
                    .startClientMsgId(message.clientMsgId)
                    .pagingSize(20)
                    .loadOlder(true)
            }
            loadMessageArgs.build()
        }
        // The same last item's NIM message is the cursor, and the load runs with orderToPrevious =
        // true, so the older page is read relative to it.
        val message = publishList?.d()?.getOrNull(publishList.itemCount - 1)?.message?.nimMessage
        loadDataFromHistory(
            message = message,
            loadMessageArgs = loadMessageArgs,
            orderToPrevious = true
        )
    }

    /**
     * 加载更多
     *
     */
    fun loadNewerMessages(
        publishList: BaseChatMsgItemAdapter?
    ) {
        // Mirror of loadOlderMessages, but it anchors on index 0 and sets loadOlder(false) with a
        // page size of 20.
        val loadMessageArgs = LoadMessageArgs.newBuilder().let { loadMessageArgs ->
            val data = publishList?.d()
            val bean = data?.getOrNull(0)
            bean?.apply {
                loadMessageArgs.startMsgUuid(bean.message.msgId)
                    .startClientMsgId(bean.message.clientMsgId)
                    .pagingSize(20)
                    .loadOlder(false)
            }
            loadMessageArgs.build()
        }
        val message = publishList?.d()?.getOrNull(0)?.message?.nimMessage
        // Here orderToPrevious is false, so the service loads messages that come after the first
        // item's message.
        loadDataFromHistory(
            message,
            loadMessageArgs,
            false
        )
    }

    fun onMessagesRevoked(
        list: List<V2NIMMessageRevokeNotification>?, publishList: BaseChatMsgItemAdapter?
    ) {
        // Only notifications whose serverExtension parses to a NimServerExtension with recall ==
        // true are applied. All others are ignored.
        list?.let {
            for (item in list) {
                val bean =
                    JsonUtils.fromJson(
                        item.serverExtension,
                        NimServerExtension::class.java
                    )
                if (bean?.recall == true) {
                    var pos = -1
                    val listData = publishList?.d()
                    if (listData != null) {
                        // This is a linear scan by messageServerId, and the first matching index
                        // wins. Items without a NIM message never match.
                        for ((index, baseChatMsgBean) in listData.withIndex()) {
                            if (baseChatMsgBean.message.nimMessage?.messageServerId == item.messageRefer.messageServerId) {
                                pos = index
                                break
                            }
                        }
                    }
                    if (pos >= 0) {
                        // If the item vanished between the scan and this read, the loop moves on
                        // to the next notification.
                        val renewBean = publishList?.d()?.getOrNull(pos) ?: continue
                        // The adapter's bean is changed in place to ILLEGAL before the listener is
                        // told. The listener therefore receives the same object the adapter holds.
                        renewBean.message.msgStatus(InstanceMessageStatus.ILLEGAL)
                        chatParamsGetter.get()?.imListener?.onMessageChanged(
                            renewBean.message.msgId,
                            renewBean.message.clientMsgId,
                            renewBean.message,
                            false
                        )
                    }
                }
            }
        }
    }

    fun onMessagesRead(list: List<V2NIMMessage>?) {
        list?.let {
            for (item in it) {
                val msgStatus = InstanceMessageStatus.READ
                // The READ status is written into the message's local extension before conversion.
                // The delivered bean is also explicitly set to READ.
                NimLocalExtensionHelper.setMsgStatus(item, msgStatus)
                // Messages that fail conversion or dispatch mapping are skipped. The rest reach
                // imListener through onReceive, not onMessageChanged.
                val bean =
                    IMMessageDispatcher.toReceivedMessage(InstantMessageConverter.convert(item))
                        ?: continue
                bean.msgStatus(msgStatus)
                chatParamsGetter.get()?.imListener?.onReceive(bean)
            }
        }
    }

    fun updateMessages(list: List<V2NIMMessage>?) {
        if (list != null) {
            for (item in list) {
                // Each message that converts is reported by msgId and clientMsgId with the same
                // false flag used for revokes. Messages that fail conversion are silently skipped.
                val baseChatMsgBean: InstantMessageBean =
                    InstantMessageConverter.convert(item) ?: continue
                chatParamsGetter.get()?.imListener?.onMessageChanged(
                    baseChatMsgBean.msgId,
                    baseChatMsgBean.clientMsgId,
                    baseChatMsgBean,
                    false
                )
            }
        }
    }

    companion object
}
