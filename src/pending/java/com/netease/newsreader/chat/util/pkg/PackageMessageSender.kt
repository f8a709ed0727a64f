/*
 * Sends one message to every collected private chat user through the NIM message service and
 * gathers the per-recipient outcomes into batch callbacks. Callers add users and a callback with
 * the chainable setters, then call send. send requires a logged-in status, resets the collected
 * lists and arms a 10-second timeout on the main looper. Each successful send is converted to an
 * InstantMessageBean, dispatched to messageListener and recorded as a code 200 result, while each
 * failure is recorded as code -1. When the result count reaches the pending count, the timeout is
 * cancelled and onResults fires; otherwise the timeout runnable reports onTimeout.
 */
package com.netease.newsreader.chat.util.pkg

import android.os.Handler
import android.os.Looper
import com.google.gson.reflect.TypeToken
import com.netease.newsreader.chat.nim.InstantMessageConverter
import com.netease.newsreader.chat.nim.NimController
import com.netease.newsreader.chat.nim.NimMessageServiceController
import com.netease.newsreader.chat.session.basic.SendMessageCallback
import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat_api.IM
import com.netease.newsreader.chat_api.bean.biz.IMCommandType
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import com.netease.newsreader.support.socket.NTESocketManager
import com.netease.newsreader.support.socket.bean.NTESocketBean
import com.netease.nimlib.sdk.v2.V2NIMError
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginStatus
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.result.V2NIMSendMessageResult
import app.util3.JsonUtils

class PackageMessageSender {

    /**
     * The lists handed to onMessages and onResults are the sender's own lists, not copies, so the
     * next send clears them.
     */
    interface SendCallback {
        fun onMessages(messages: List<InstantMessageBean>)

        fun onResults(results: List<NGBaseDataBean<InstantMessageBean>>)

        fun onTimeout()
    }

    companion object {}

    private var callback: SendCallback? = null

    /**
     * LinkedHashSet keeps insertion order for sending and drops users that BaseChatUserInfo
     * equality treats as duplicates.
     */
    private val chatUsers: MutableSet<BaseChatUserInfo> = LinkedHashSet()
    private val chatIdSet: MutableSet<String> = LinkedHashSet()
    private val receivedMessages: MutableList<InstantMessageBean> = ArrayList()
    private val receivedResults: MutableList<NGBaseDataBean<InstantMessageBean>> = ArrayList()
    /**
     * Created on first use and bound to the main looper, so the timeout runnable runs on the main
     * thread.
     */
    private val handler by lazy {
        Handler(Looper.getMainLooper())
    }
    private val timeoutRunnable by lazy {
        Runnable {
            callback?.onTimeout()
            NTESocketManager.getInstance().removePackageListener(packageListener)
        }
    }

    /**
     * The number of responses a batch must collect before it counts as complete.
     */
    private fun pendingCount(): Int {
        return chatUsers.size + chatIdSet.size
    }

    private val messageListener = object : IM.MessageListener<InstantMessageBean> {
        override fun onReceive(data: InstantMessageBean) {
            receivedMessages.add(data)
            // Equality rather than a threshold, so onMessages fires once, at the moment the last
            // expected message arrives.
            if (receivedMessages.size == pendingCount()) {
                callback?.onMessages(receivedMessages)
            }
        }
    }

    private val packageListener = object : NTESocketManager.PackageListener {

        override fun onReceive(socketBean: NTESocketBean) {
            if (IMCommandType.valueOf(socketBean.command) == IMCommandType.SERVER_CHAT_PUSH_INSTANT_MESSAGE_ACK) {
                val bean =
                    JsonUtils.fromJsonToken(socketBean.body, object : TypeToken<NGBaseDataBean<InstantMessageBean>>() {})
                if (bean != null) {
                    receivedResults.add(bean)
                }
                // Checked even when parsing failed, but a null bean is not added, so an unparsable
                // ACK never completes the batch.
                if (receivedResults.size == pendingCount()) {
                    handler.removeCallbacks(timeoutRunnable)
                    callback?.onResults(receivedResults)
                }
            }
        }

        override fun getKey(): String {
            return "chat"
        }
    }

    /**
     * Only PRIVATE users are stored; every other chat type is ignored. Returns this for chaining.
     */
    fun addUsers(chatType: InstantChatType, vararg chatIds: BaseChatUserInfo): PackageMessageSender {
        when (chatType) {
            InstantChatType.PRIVATE -> chatUsers.addAll(chatIds)
            else -> {}
        }
        return this
    }

    fun setCallback(callback: SendCallback): PackageMessageSender {
        this.callback = callback
        return this
    }

    /**
     * Clears only the recipients; the callback, the collected lists and any posted timeout stay as
     * they are.
     */
    fun clear(): PackageMessageSender {
        chatUsers.clear()
        chatIdSet.clear()
        return this
    }

    fun release() {
        callback = null
        handler.removeCallbacks(timeoutRunnable)
        NTESocketManager.getInstance().removePackageListener(packageListener)
    }

    /**
     * @param messageType 消息类型
     * @param contentData 消息内容：String消息内容、[InstantMessageBean.IContentBean]消息内容
     * @return 是否已登录并开始发送
     */
    fun send(messageType: InstantMessageType, contentData: Any): Boolean {
        // When not logged in it returns false without clearing lists or posting a timeout.
        if (NimController.getLoginStatus2() != V2NIMLoginStatus.V2NIM_LOGIN_STATUS_LOGINED) {
            return false
        }
        receivedMessages.clear()
        receivedResults.clear()
        // 等待所有的响应包，超时则回调
        handler.postDelayed(timeoutRunnable, 10_000)

        fun sendInternal(chatType: InstantChatType, chatUserInfo: BaseChatUserInfo) {
            // A String is parsed as Invite JSON. Any other type, or a failed parse, returns before
            // sending, so that user adds no result and only the timeout can end the wait.
            val content = when (contentData) {
                is InstantMessageBean.IContentBean -> contentData
                is String -> JsonUtils.fromJsonClass(contentData, InstantMessageContentBean.Invite::class.java)
                else -> return
            } ?: return
            // 如果是已登录状态，执行发送消息的操作
            NimMessageServiceController.sendMessage(
                chatType, content, messageType,
                MessageUtils.getReceiverId(chatUserInfo.encPassport),
                chatUserInfo.conversationId,
                object : SendMessageCallback<V2NIMSendMessageResult> {
                    override fun onSuccess(result: V2NIMSendMessageResult?) {
                        // A null result or message returns without adding a result, so this
                        // recipient never counts toward completion.
                        val message = result?.message ?: return
                        val bean = InstantMessageConverter.toInstantMessageBean(message)
                        if (bean != null) {
                            // 进行本地分发
                            messageListener.onReceive(bean)
                            val ngBaseDataBean = NGBaseDataBean<InstantMessageBean>().apply {
                                data = bean
                                code = "200"
                            }
                            addResult(ngBaseDataBean)
                        }
                    }

                    override fun onFailure(error: V2NIMError?, message: V2NIMMessage?) {
                        addResult(NGBaseDataBean<InstantMessageBean>().apply {
                            // Failures count toward completion just like successes, with no data
                            // attached.
                            code = "-1"
                        })
                    }

                    // With three users, pendingCount is 3; after two successes and one failure,
                    // the third addResult sees size 3, cancels the timeout and reports all three
                    // results.
                    private fun addResult(bean: NGBaseDataBean<InstantMessageBean>) {
                        receivedResults.add(bean)
                        if (receivedResults.size == pendingCount()) {
                            handler.removeCallbacks(timeoutRunnable)
                            callback?.onResults(receivedResults)
                        }
                    }
                }
            )
        }

        // Returns true once every send is issued, before any send has finished.
        chatUsers.forEach { sendInternal(InstantChatType.PRIVATE, it) }
        return true
    }
}
