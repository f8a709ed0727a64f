/*
 * Puts the NIM V2 message service behind one object that pages history, looks messages up by id,
 * searches, saves, sends, revokes, deletes and clears them, and shows send outcomes in the chat
 * UI. A paged query builds a list option and hands it to fetchMessageList;
 * MessageListSuccessCallback then retries on empty anchored pages and fixes the order. A send goes
 * from sendInstantMessage to sendMessage3, then to onSendSuccess or onSendFailure; success runs
 * handleSendResult, which reads the server's callback extension for the final status, notices and
 * toasts. Every UI update passes through dispatchMessage. The suspend functions wrap the callback
 * forms with suspendCoroutine.
 */
package com.netease.newsreader.chat.nim

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.res.enqueueCall
import app.res.toOkHttpRequest
import app.util3.JsonUtils
import com.netease.cm.core.Core
import com.netease.cm.core.call.ICallback
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.account.AccountManager
import com.netease.newsreader.chat.request.ChatRequestApi
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat_api.IM
import com.netease.newsreader.chat_api.InstantMessageHelper
import com.netease.newsreader.chat_api.bean.biz.InstanceMessageStatus
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.v2.V2NIMError
import com.netease.nimlib.sdk.v2.V2NIMFailureCallback
import com.netease.nimlib.sdk.v2.V2NIMSuccessCallback
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.V2NIMMessageListener
import com.netease.nimlib.sdk.v2.message.V2NIMMessageService
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageQueryDirection
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType
import com.netease.nimlib.sdk.v2.message.option.V2NIMClearHistoryMessageOption
import com.netease.nimlib.sdk.v2.message.option.V2NIMMessageListOption
import com.netease.nimlib.sdk.v2.message.params.V2NIMMessageSearchExParams
import com.netease.nimlib.sdk.v2.message.params.V2NIMSendMessageParams
import com.netease.nimlib.sdk.v2.message.result.V2NIMMessageListResult
import com.netease.nimlib.sdk.v2.message.result.V2NIMMessageSearchResult
import com.netease.nimlib.sdk.v2.message.result.V2NIMSendMessageResult
import okhttp3.Response
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object NimMessageServiceController {

    /**
     * The service is fetched from NIMClient on first use and kept for the object's lifetime;
     * sendMessage3 fetches it directly instead.
     */
    private val serviceLazy = lazy { fetchMessageService() }

    private fun fetchMessageService() = NIMClient.getService(V2NIMMessageService::class.java)

    private fun getMessageService() = serviceLazy.value

    /**
     * The builder, not only the built option, is passed on, so a retry can move its anchor and
     * build again. If the service is null, no query runs and the callback never fires.
     */
    private fun fetchMessageList(
        chatId: String,
        listOptionBuilder: V2NIMMessageListOption.V2NIMMessageListOptionBuilder,
        orderToPrevious: Boolean,
        containCursor: Boolean,
        cursorMessage: V2NIMMessage?,
        callback: NimCallback<List<V2NIMMessage>>?
    ) {
        getMessageService()?.getMessageListEx(
            listOptionBuilder.build(),
            MessageListSuccessCallback(
                chatId,
                listOptionBuilder,
                orderToPrevious,
                containCursor,
                cursorMessage,
                callback,
            ),
            MessageListFailureCallback(chatId, callback)
        )
    }

    /**
     * Looks for a message by client id near a known time. It reads one ascending page of up to 20
     * custom or text messages starting at createTime, with no anchor, and returns the first whose
     * client id matches. A match later than that page is not found. An empty id or a time of zero
     * or less returns null without a query. The empty chat id only shows in logs.
     */
    suspend fun getMessageByIdAndTime(
        conversionId: String,
        nimClientId: String,
        createTime: Long,
    ): V2NIMMessage? {
        if (conversionId.isEmpty() || nimClientId.isEmpty() || createTime <= 0L) {
            return null
        }
        val messageList = getMessageListWithLifecycle(
            "",
            conversionId,
            null,
            orderToPrevious = false,
            pageSize = 20,
            containCursor = true,
            beginTime = createTime,
        )
        val result = messageList.firstOrNull { it.messageClientId == nimClientId }
        NTLog.d("NimMessageServiceController", "getMessageByIdAndTime： conversionId=$conversionId, nimClientId=$nimClientId, createTime=$createTime, messageList=${messageList.size}, result=$result")
        return result
    }

    /**
     * 根据消息 ID 查询消息
     * @param nimClientId 消息 ID
     * return 消息
     */
    suspend fun getMessageById(nimClientId: String?): V2NIMMessage? {
        // An empty id returns null at once; an SDK failure also resumes with null, the same as not
        // found.
        return if (nimClientId.isNullOrEmpty()) {
            null
        } else {
            suspendCoroutine { cont ->
                getMessagesByIds(nimClientId, object : NimCallback<V2NIMMessage> {
                    override fun onSuccess(item: V2NIMMessage?) {
                        cont.resume(item)
                    }

                    override fun onFailure(error: V2NIMError?) {
                        cont.resume(null)
                    }
                })
            }
        }
    }

    /**
     * Defaults ask for the 100 newest messages before the anchor, in DESC order;
     * orderToPrevious=false asks for ASC instead. With a null cursor, no anchor is set. The page
     * is handed back through MessageListSuccessCallback, which reverses ASC pages before delivery.
     */
    fun getMessageList(
        chatId: String,
        conversiontId: String,
        cursorMessage: V2NIMMessage?,
        callback: NimCallback<List<V2NIMMessage>>?,
        orderToPrevious: Boolean = true,
        pageSize: Int = 100,
        containCursor: Boolean = false,
        beginTime: Long = 0,
    ) {
        val listOptionBuilder = V2NIMMessageListOption.V2NIMMessageListOptionBuilder
            .builder(conversiontId)
        cursorMessage?.let { listOptionBuilder.withAnchorMessage(it) }

        // A beginTime of zero or less leaves the lower time bound unset.
        if (beginTime > 0) {
            listOptionBuilder.withBeginTime(beginTime)
        }
        listOptionBuilder.withDirection(
            if (orderToPrevious) {
                V2NIMMessageQueryDirection.V2NIM_QUERY_DIRECTION_DESC
            } else {
                V2NIMMessageQueryDirection.V2NIM_QUERY_DIRECTION_ASC
            }
        )
        listOptionBuilder.withLimit(pageSize)
        // Only custom and text messages are requested, so other types never reach any caller of
        // this query.
        val messageType = mutableListOf<V2NIMMessageType>()
        messageType.add(V2NIMMessageType.V2NIM_MESSAGE_TYPE_CUSTOM)
        messageType.add(V2NIMMessageType.V2NIM_MESSAGE_TYPE_TEXT)
        listOptionBuilder.withMessageTypes(messageType)

        NTLog.i(
            "NimMessageServiceController",
            "getMessageList: chatId=$chatId, conversationId=$conversiontId, pageSize=$pageSize, orderToPrevious=$orderToPrevious, containCursor=$containCursor"
        )
        fetchMessageList(
            chatId,
            listOptionBuilder,
            orderToPrevious,
            containCursor,
            cursorMessage,
            callback
        )
    }

    /**
     * Suspends until MessageListCallback, which holds the continuation and the lifecycle, resumes
     * it. The parameters and defaults match getMessageList.
     */
    suspend fun getMessageListWithLifecycle(
        chatId: String,
        conversiontId: String,
        cursorMessage: V2NIMMessage?,
        orderToPrevious: Boolean = true,
        pageSize: Int = 100,
        containCursor: Boolean = false,
        beginTime: Long = 0,
        lifeCycle: Lifecycle? = null
    ): List<V2NIMMessage> {
        return suspendCoroutine { continuation ->

            val messageListCallback = MessageListCallback(lifeCycle).apply {
                this.continuation = continuation
            }

            getMessageList(
                chatId,
                conversiontId,
                cursorMessage,
                messageListCallback,
                orderToPrevious,
                pageSize,
                containCursor,
                beginTime
            )
        }
    }

    /**
     * 窗口消息收发监听
     */
    fun observeMessages(
        conversionId: String,
        lifecycleOwner: LifecycleOwner,
        messageListener: V2NIMMessageListener
    ) {
        // Passes the listener to NimMessageListenerManager, keyed by the lifecycle owner and the
        // conversation id.
        NimMessageListenerManager.bindListener(lifecycleOwner, conversionId, messageListener)
    }

    /**
     * 保存消息到本地数据库
     */
    fun saveMessageToLocal(
        message: InstantMessageBean,
        conversionId: String?,
        onSuccessCallback: V2NIMSuccessCallback<V2NIMMessage>? = null,
        onFailCallback: V2NIMFailureCallback? = null
    ) {
        // An empty or null conversation id never reaches the SDK; only the failure callback hears
        // of it, with an InvalidParamError.
        if (conversionId.isNullOrEmpty()) {
            onFailCallback?.onFailure(InvalidParamError("参数异常:conversionId不能为空!"))
            return
        }
        // The sender is the current account's NIM id and the stored time is the bean's sendTime;
        // both outcomes are logged before they are forwarded.
        getMessageService()?.insertMessageToLocal(
            message.toNimMessage(),
            conversionId,
            AccountManager.getData().nimAccountId,
            message.sendTime,
            object : V2NIMSuccessCallback<V2NIMMessage> {
                override fun onSuccess(t: V2NIMMessage?) {
                    NTLog.i(
                        "NimMessageServiceController",
                        "insertMessageToLocal onSuccess ${t?.describeMessage()}"
                    )
                    onSuccessCallback?.onSuccess(t)
                }
            },
            object : V2NIMFailureCallback {
                override fun onFailure(error: V2NIMError?) {
                    NTLog.i(
                        "NimMessageServiceController",
                        "insertMessageToLocal onFailure $error",
                    )
                    onFailCallback?.onFailure(error)
                }
            }
        )
    }

    /**
     * Status starts as ERROR and changes only when the message's callbackExtension parses as an
     * envelope; the envelope's code then sets the status and its side effects. Example: code "600"
     * with msg "busy" queues a notice "busy"; "601" or "602" toasts msg; any other code toasts a
     * generic failure only if it maps to ERROR. A null result still reaches setMessageStatus, with
     * a null message, but nothing is dispatched.
     */
    fun handleSendResult(result: V2NIMSendMessageResult?) {
        var status = InstanceMessageStatus.ERROR
        val extraNotifyContent = mutableListOf<InstantMessageContentBean.Notification>()
        result?.message?.callbackExtension?.emptyToNull()?.let { json ->
            JsonUtils.fromJsonToken<NGBaseDataBean<InstantMessageBean>>(
                json,
                InstantMessageBeanType(),
            )?.let { ngBean ->
                // 拼接通知
                ngBean.data?.specialSystemMsg?.emptyToNull()?.let {
                    // A non-empty specialSystemMsg becomes a notice that is stored and shown after
                    // the sent message.
                    val notification =
                        InstantMessageContentBean.Notification.NotificationBuilder().text(it).build()
                    extraNotifyContent.add(notification)
                }
                status = InstantMessageHelper.statusFromCode(ngBean.code)
                // extraInfo is applied to the parsed bean only; the bean dispatched below is
                // rebuilt from result.message.
                ngBean.data?.apply {
                    if (extraInfo.isNullOrEmpty().not()) {
                        InstantMessageHelper.applyExtraInfo(this, extraInfo)
                    }
                }
                // 处理发送异常
                if (ngBean.code == "600") {
                    ngBean.msg?.emptyToNull()?.let {
                        val notification =
                            InstantMessageContentBean.Notification.NotificationBuilder().text(it)
                                .build()
                        extraNotifyContent.add(notification)
                    }

                } else if (ngBean.code == "601" ||
                    ngBean.code == "602"
                ) {
                    ToastUtils.showToast(Core.context(), ngBean.msg)
                } else {
                    // A success code here shows nothing; only a code that maps to ERROR gets the
                    // generic toast.
                    if (status == InstanceMessageStatus.ERROR) {
                        ToastUtils.showToast(Core.context(), "发送失败")
                    }
                }
            }
        }
        // The final status goes into the message's local extension before it is rebuilt for
        // display.
        NimLocalExtensionHelper.setMessageStatus(result?.message, status)
        // 更新本地显示
        if (result != null) {
            // The rebuilt message gets the final status and is dispatched, which updates the item
            // first shown as SENDING. Its file record is then saved under its client id, or under
            // an empty key if that id is null.
            result.message?.toInstantMessage()?.apply {
                this.msgStatus(status)
                dispatchMessage(this)
                NimController.getDatabase()
                    ?.tryToSaveIMFileRecord(result.message?.messageClientId ?: "", this)
                // 处理通知
                extraNotifyContent.forEach { content ->
                    val notification = InstantMessageBean.newBuilder()
                        .chatId(this.chatId)
                        .chatType(this.chatType)
                        .msgType(InstantMessageType.NOTIFICATION)
                        .content(content)
                        .sendTime(
                            if (result.message.createTime > 0) {
                                // Each notice is stamped one millisecond after the sent message so
                                // it sorts just after it; with no positive createTime the wall
                                // clock is used. Every notice from one result gets that same time.
                                result.message.createTime + 1
                            } else {
                                System.currentTimeMillis()
                            }
                        )
                        .msgStatus(InstanceMessageStatus.ARRIVED).build()
                    // A notice is dispatched only after it is stored; if the store fails, the
                    // notice is only logged.
                    saveMessageToLocal(
                        notification,
                        result.message?.conversationId,
                        V2NIMSuccessCallback<V2NIMMessage> { dispatchMessage(notification) }
                    )
                }
            }
        }
    }

    /**
     * 撤回消息
     * @param revokeMessage 待撤回的消息
     */
    fun revokeMessage(
        revokeMessage: V2NIMMessage,
        callback: ICallback<Response>?
    ) {
        // A revoke goes through the app's HTTP API, not the SDK. It sends the chat id (empty if
        // null), the app message id and the NIM server id, and CodeCheckCallback turns a
        // non-success body code into a failure. If the message cannot be converted, no request is
        // sent and callback is never called.
        revokeMessage.toInstantMessage()?.also {
            ChatRequestApi.revokeMessage(
                it.chatId ?: "",
                it.msgId,
                revokeMessage.messageServerId
            ).toOkHttpRequest().enqueueCall(
                callback = CodeCheckCallback(callback)
            )
        }
    }

    /**
     * 云端搜索消息
     *
     * {@param} params：云端搜索参数
     * {@param} callback：回调函数
     */
    fun searchCloudMessages(
        params: V2NIMMessageSearchExParams,
        callback: NimCallback<V2NIMMessageSearchResult>?,
    ) {
        // Both SDK results are forwarded unchanged; with no service, nothing runs and callback is
        // never called.
        getMessageService()?.searchCloudMessagesEx(
            params,
            { t ->
                callback?.onSuccess(t)
            },
            { e ->
                callback?.onFailure(e)
            },
        )
    }

    /**
     * 用于在本地消息数据库中搜索消息。
     *
     * {@param} params。 搜索参数
     * {@param} callback。回调。
     */
    fun searchLocalMessages(
        params: V2NIMMessageSearchExParams,
        callback: NimCallback<V2NIMMessageSearchResult>?,
    ) {
        // Forwards results the same way as the cloud search, but searches the local database.
        getMessageService()?.searchLocalMessages(
            params,
            { t ->
                callback?.onSuccess(t)
            },
            { e ->
                callback?.onFailure(e)
            },
        )
    }

    /**
     * Builds a local bean with SENDING status, the current passport as sender and a random client
     * id. It shows that bean in the chat at once, then converts it and sends it through
     * sendMessage3. A missing chat or conversation id reports an InvalidParamError through
     * onResult, with a null message, and shows nothing.
     */
    fun sendInstantMessage(
        chatType: InstantChatType,
        message: InstantMessageBean.IContentBean,
        messageType: InstantMessageType,
        chatId: String?,
        conversionId: String?,
        callback: NimMessageCallback<V2NIMSendMessageResult>? = null,
    ) {
        NTLog.d("NimMessageServiceController", "sendMessage ${message.sketch}")
        if (chatId.isNullOrEmpty() || conversionId.isNullOrEmpty()) {
            callback?.onResult(InvalidParamError("参数异常:chatId和conversionId不能为空!"), null)
            return
        }
        val localMessage = InstantMessageBean.newBuilder()
            .msgType(messageType)
            .content(message)
            .senderId(AccountManager.getData().passport)
            .chatId(chatId)
            .chatType(chatType)
            .msgStatus(InstanceMessageStatus.SENDING)
            .clientMsgId(IM.getInstance().randomId())
            .build()
        // 发送前临时上屏
        MessageUtils.getMessageListener(chatId)?.onReceive(localMessage)
        val nimMessage = localMessage.toNimMessage()
        sendMessage3(nimMessage, conversionId, callback)
    }

    /**
     * The lambdas capture the message passed in, so the send handlers mark status on this object
     * and not on the copy in the result.
     */
    fun sendMessage3(
        message: V2NIMMessage,
        conversionId: String?,
        callback: NimMessageCallback<V2NIMSendMessageResult>? = null
    ) {
        if (conversionId.isNullOrEmpty()) {
            callback?.onResult(InvalidParamError("参数异常:conversionId不能为空!"), null)
            return
        }
        // The service comes straight from NIMClient, not from serviceLazy. Default send params are
        // used and the final, progress argument is null.
        NIMClient.getService(V2NIMMessageService::class.java).sendMessage(
            message,
            conversionId,
            V2NIMSendMessageParams.V2NIMSendMessageParamsBuilder.builder().build(),
            { t ->
                onSendSuccess(message, callback, t)
            },
            { e ->
                onSendFailure(message, callback, e)
            },
            null,
        )
    }

    /**
     * The order matters: the original message is marked ARRIVED first, then handleSendResult sets
     * the server-derived status on the result's message and updates the UI, and only then is the
     * caller told.
     */
    private fun onSendSuccess(
        message: V2NIMMessage,
        callback: NimMessageCallback<V2NIMSendMessageResult>?,
        result: V2NIMSendMessageResult?
    ) {
        NTLog.i(
            NimController.getTag(),
            "======> sendMessage onSuccess: $result ${result?.message?.describeMessage()} ",
        )
        NimLocalExtensionHelper.setMessageStatus(message, InstanceMessageStatus.ARRIVED)
        handleSendResult(result)
        callback?.onSuccess(result)
    }

    /**
     * Marks the original message ERROR and dispatches it so its SENDING item in the list changes.
     * The caller then gets both the error and the message through onResult.
     */
    private fun onSendFailure(
        message: V2NIMMessage,
        callback: NimMessageCallback<V2NIMSendMessageResult>?,
        e: V2NIMError?
    ) {
        NTLog.i(NimController.getTag(), "======> sendMessage onFailure: $e")
        val status = InstanceMessageStatus.ERROR
        NimLocalExtensionHelper.setMessageStatus(message, status)
        message.toInstantMessage()?.also {
            it.msgStatus(status)
            dispatchMessage(it)
        }
        callback?.onResult(e, message)
    }

    /**
     * 更新消息本地扩展
     */
    fun updateMessageLocalExtension(
        message: V2NIMMessage?,
        localExtension: String?,
        callback: NimCallback<V2NIMMessage>?
    ) {
        // A null message is dropped with no callback. A null extension is stored as an empty
        // string, and the same callback object is passed as both the success and the failure
        // listener.
        message ?: return
        getMessageService()?.updateMessageLocalExtension(
            message,
            localExtension ?: "",
            callback,
            callback
        )
    }


    /**
     * The chat's listener reports where this bean sits. A position of zero or more means it is
     * already loaded, so onSendResult updates it in place; otherwise onReceive adds it. With no
     * listener the position falls back to -1 and nothing happens.
     */
    private fun dispatchMessage(instantMsgBean: InstantMessageBean) {
        val listener = MessageUtils.getMessageListener(instantMsgBean.chatId)
        if ((listener?.getLoadPosition(instantMsgBean) ?: -1) >= 0) {
            listener?.onSendResult(
                instantMsgBean.msgId,
                instantMsgBean.clientMsgId,
                instantMsgBean,
                false
            )
        } else {
            listener?.onReceive(instantMsgBean)
        }
    }

    /**
     * 删除所有消息
     */
    fun clearHistoryMessages(
        conversionId: String,
        callback: NimCallback<Void?>?,
    ) {
        // runCatching swallows any exception thrown while building the option or making the call,
        // and callback is then never invoked.
        kotlin.runCatching {
            val option =
                V2NIMClearHistoryMessageOption.V2NIMClearHistoryMessageOptionBuilder.builder(
                    conversionId
                ).build()
            getMessageService()?.clearHistoryMessage(
                option,
                { t ->
                    callback?.onSuccess(t)
                },
                { e ->
                    callback?.onFailure(e)
                },
            )
        }
    }

    fun deleteMessage(
        message: V2NIMMessage,
        onlyDeleteLocal: Boolean,
        callback: NimCallback<Void?>?,
    ) {
        // onlyDeleteLocal is passed straight to the SDK, and both results are forwarded unchanged.
        getMessageService()?.deleteMessage(
            message,
            "serverExtension",
            onlyDeleteLocal,
            { t ->
                callback?.onSuccess(t)
            },
            { e ->
                callback?.onFailure(e)
            },
        )
    }

    /**
     * 根据 nimClientId 查询消息，回调查询结果中的第一条消息。
     * @param nimClientId 消息的 nimClientId。
     */
    fun getMessagesByIds(nimClientId: String, callback: NimCallback<V2NIMMessage>?) {
        // A null or empty result list gives onSuccess(null), so a missing message arrives as a
        // success with null.
        getMessageService()?.getMessageListByIds(
            listOf(nimClientId),
            object : V2NIMSuccessCallback<List<V2NIMMessage>> {
                override fun onSuccess(t: List<V2NIMMessage>?) {
                    callback?.onSuccess(t?.getOrNull(0))
                }

            },
            object : V2NIMFailureCallback {
                override fun onFailure(error: V2NIMError?) {
                    callback?.onFailure(error)
                }
            },
        )
    }

    /**
     * Holds the whole query context so that an empty page can be queried again. An anchored empty
     * page moves the same builder to the returned anchor and queries again, and this repeats until
     * messages come back or no anchor is returned. Otherwise the page is copied, the cursor
     * message is added if asked for, and ASC pages are reversed.
     */
    class MessageListSuccessCallback(
        private val chatId: String,
        private val listOptionBuilder: V2NIMMessageListOption.V2NIMMessageListOptionBuilder,
        private val orderToPrevious: Boolean,
        private val containCursor: Boolean,
        private val cursorMessage: V2NIMMessage?,
        private val callback: NimCallback<List<V2NIMMessage>>?
    ) : V2NIMSuccessCallback<V2NIMMessageListResult> {
        override fun onSuccess(result: V2NIMMessageListResult?) {
            val anchorMessage = result?.anchorMessage
            val messages = result?.messages
            NTLog.i(
                "NimMessageServiceController",
                "getMessageList chatId:$chatId success:$anchorMessage ${messages?.size}",
            )
            // A null result has no anchor, so it goes to the else branch and delivers an empty
            // list.
            if (anchorMessage != null && messages.isNullOrEmpty()) {
                // 有锚点但结果为空时，以返回的锚点继续查询
                NimMessageServiceController.fetchMessageList(
                    chatId = chatId,
                    listOptionBuilder = listOptionBuilder.withAnchorMessage(anchorMessage),
                    orderToPrevious = orderToPrevious,
                    containCursor = containCursor,
                    cursorMessage = cursorMessage,
                    callback = callback
                )
            } else {
                val list: ArrayList<V2NIMMessage> = ArrayList<V2NIMMessage>()
                list.addAll(messages ?: emptyList())
                // The cursor goes at the end of DESC pages and at the front of ASC pages, before
                // the reversal. Example: ASC [m1, m2] with cursor c becomes [c, m1, m2], then [m2,
                // m1, c]; DESC [m9, m8] becomes [m9, m8, c]. Either way the cursor ends up last.
                if (null != cursorMessage && containCursor) {
                    list.add(if (orderToPrevious) list.size else 0, cursorMessage)
                }
                if (!orderToPrevious) {
                    list.reverse()
                }
                callback?.onSuccess(list)
            }
        }
    }
}
