/*
 * Sends one instant message to each private recipient through the NIM message service and collects
 * a result per recipient. Every send callback adds a response bean. A successful send also passes
 * its converted message to the receiver. Both onMessages and onResponses fire once their list size
 * equals the recipient total. A ten-second main-thread timer runs alongside and is removed when
 * responses complete or on cancel. Callers chain addRecipients and setCallback before send.
 */
package im.chat.broadcast

import android.os.Handler
import android.os.Looper

import com.netease.newsreader.chat.nim.ChatMessageUtils
import com.netease.newsreader.chat.nim.NimController
import com.netease.newsreader.chat.nim.NimMessageCallback
import com.netease.newsreader.chat.nim.NimMessageServiceController
import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat_api.IM
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import com.netease.nimlib.sdk.v2.V2NIMError
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginStatus
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.result.V2NIMSendMessageResult

import app.util3.JsonUtils

class MessageBroadcaster {


    companion object {}

    /**
     * Every delivery uses a null-checked call, so results arriving after cancel are dropped.
     */
    private var callback: BroadcastCallback? = null

    /**
     * Equal user infos are stored once, so duplicates count once toward the target total.
     */
    private val recipients: MutableSet<BaseChatUserInfo> = mutableSetOf()
    private val recipientIds: MutableSet<String> = mutableSetOf()

    private val messages: MutableList<InstantMessageBean> = mutableListOf()
    /**
     * Holds one entry per finished send: code "200" with data on success, or "-1" without data on
     * error.
     */
    private val responses: MutableList<NGBaseDataBean<InstantMessageBean>> = mutableListOf()

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * The same Runnable instance must be posted and removed, which the lazy val guarantees.
     */
    private val timeoutTask by lazy {
        Runnable {
            callback?.onTimeout()
        }
    }

    private val receiver = object : IM.EmptyMessageListener<InstantMessageBean>() {
        override fun onReceive(data: InstantMessageBean) {
            messages.add(data)
            // With three recipients, onMessages fires on the third success; a single failed send
            // means it never fires.
            if (messages.size == countTargets()) {
                callback?.onMessages(messages)
            }
        }
    }

    /**
     * The target count is the size of both sets.
     */
    private fun countTargets(): Int {
        return recipients.size + recipientIds.size
    }

    fun addRecipients(
        chatType: InstantChatType,
        vararg chatIds: BaseChatUserInfo
    ): MessageBroadcaster {
        // Only PRIVATE adds recipients; other chat types are ignored but still return this for
        // chaining.
        when (chatType) {
            InstantChatType.PRIVATE -> {
                val info = chatIds.toList()
                recipients.addAll(info)
            }
            else -> {}
        }

        return this
    }

    fun setCallback(callback: BroadcastCallback): MessageBroadcaster {
        this.callback = callback

        return this
    }

    /**
     * The message and response lists, the callback and any pending timeout are left untouched.
     */
    fun clearRecipients(): MessageBroadcaster {
        recipients.clear()
        recipientIds.clear()

        return this
    }

    fun cancel() {
        // Sends already in flight still complete and append to the lists, but nothing is reported.
        callback = null

        // remove callbacks
        mainHandler.removeCallbacks(timeoutTask)
    }

    /**
     * Sends the message to all private recipients; responses and received messages are delivered
     * through the callback. Returns false when not logged in.
     * */
    fun send(messageType: InstantMessageType, contentData: Any): Boolean {
        // The login check runs before anything is cleared or posted, so a false return leaves
        // prior state unchanged.
        if (NimController.getLoginStatus2() != V2NIMLoginStatus.V2NIM_LOGIN_STATUS_LOGINED) {
            return false
        }

        // clear data
        messages.clear()
        responses.clear()

        // send request
        mainHandler.postDelayed(timeoutTask, 1000 * 10L)
        recipients.forEach {
            // A String is parsed as Invite JSON. Any other type yields null, which skips that
            // recipient without adding a response.
            val contentBean: InstantMessageBean.IContentBean? = when(contentData){
                is InstantMessageBean.IContentBean -> {
                    contentData
                }
                is String -> {
                    JsonUtils.fromJsonClass(contentData, InstantMessageContentBean.Invite::class.java)
                }
                else -> {
                    null
                }
            }
            if (contentBean != null) {
                NimMessageServiceController.sendInstantMessage(
                    InstantChatType.PRIVATE,
                    contentBean,
                    messageType,
                    MessageUtils.decryptPassport(it.encPassport),
                    it.conversationId,
                    object : NimMessageCallback<V2NIMSendMessageResult> {

                        private fun addResponse(responseBean: NGBaseDataBean<InstantMessageBean>) {
                            responses.add(responseBean)
                            // The target is read at call time, so recipients changed mid-flight
                            // shift the threshold.
                            if (responses.size == countTargets()) {
                                mainHandler.removeCallbacks(timeoutTask)
                                callback?.onResponses(responses)
                            }
                        }

                        override fun onResult(error: V2NIMError?, message: V2NIMMessage?) {
                            val bean = NGBaseDataBean<InstantMessageBean>()
                            bean.code = "-1"

                            addResponse(bean)
                        }

                        override fun onSuccess(result: V2NIMSendMessageResult?) {
                            val imMessageBean = result?.message?.let { msg -> ChatMessageUtils.toInstantMessage(msg) }
                            if (imMessageBean != null) {
                                // Feeding the receiver first means onMessages fires before
                                // onResponses when both complete on the same success.
                                receiver.onReceive(imMessageBean)

                                val responseBean = NGBaseDataBean<InstantMessageBean>()
                                responseBean.data = imMessageBean
                                responseBean.code = "200"

                                addResponse(responseBean)
                            }
                        }
                    }
                )
            }
        }

        // True only means the login check passed, not that any message was sent.
        return true
    }

    interface BroadcastCallback {

        fun onResponses(responses: List<NGBaseDataBean<InstantMessageBean>>)
        fun onMessages(messages: List<InstantMessageBean>)

        fun onTimeout()
    }
}
