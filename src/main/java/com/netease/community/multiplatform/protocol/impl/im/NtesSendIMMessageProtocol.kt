/*
 * Sends one IM message from a JS bridge call to several private or group chats, then reports back
 * once every send has resolved. invokeCallback reads the target list and the message JSON and
 * turns the message into a content bean and a message type. It then issues one send per target.
 * Each send's callback adds its target to the success or fail list in a shared MutableLiveData. An
 * observer bound to the fragment returns the combined result when the two lists together cover
 * every target. Missing parameters or unparseable content end the call at once with a failure.
 */
package com.netease.community.multiplatform.protocol.impl.im

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.nim.ChatMessageUtils
import com.netease.newsreader.chat.nim.NimMessageCallback
import com.netease.newsreader.chat.nim.NimMessageServiceController
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat_api.bean.biz.InstanceMessageStatus
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.nimlib.sdk.v2.V2NIMError
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.result.V2NIMSendMessageResult
import app.util4.JsonUtils
import app.res.setValueSafely
import org.json.JSONObject
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import app.protocol.toObject
import com.netease.newsreader.support.utils.sys.ScreenUtils

/**
 * 发送IM消息
 */
class NtesSendIMMessageProtocol : BaseJsPlugin() {

    override fun getDefaultModuleName(): String {
        return "im"
    }

    override fun getModuleName(): String {
        return "sendIMMessage"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        // The targets come from the same params object as the message, under its chats list.
        val bean = params.toObject(SendMessageBean::class.java)
        val message = params.optJSONObject("message")
        // Both the message object and the chats list are required; if either is missing, the call
        // fails before anything is sent.
        if (message != null && bean?.chats != null) {
            // Starts with two empty lists, so the total count is zero until the first send
            // resolves.
            val resultLiveData = MutableLiveData(
                IMSendActivityMessageResultBean(
                    emptyList(),
                    emptyList()
                )
            )
            fragment?.also {
                // The result is reported once success plus fail reaches the number of targets.
                // With three chats, two successes and one failure give a total of 3, so the
                // callback fires with both lists as JSON. With an empty chats list, the initial
                // zero count already passes this check.
                resultLiveData.observe(it) { result ->
                    // 当所有消息都返回结果后，通知结果
                    if (result.getTotalCount() >= bean.chats.size) {
                        NTLog.i("NtesSendIMMessageProtocol", "handleProtocol success:$result")
                        callback(CallResult.FACTORY.ofObject(JSONObject(JsonUtils.toJson(result))))
                    }
                }
            }
            val content = parseContentBean(message)
            // The type only matters when content parsed. An unknown type makes content null, which
            // fails the call, so the TEXT fallback there is never sent.
            val type = parseMessageType(message)
            if (content != null) {
                // A target with an empty groupId is a private chat addressed by its decrypted
                // encPassport; any other target is sent to its groupId. Both pass conversationId
                // through unchanged.
                bean.chats.forEach { target ->
                    if (TextUtils.isEmpty(target.groupId)) {
                        // 发给用户
                        NimMessageServiceController.sendInstantMessage(
                            InstantChatType.PRIVATE,
                            content,
                            type,
                            MessageUtils.decryptPassport(target.encPassport),
                            target.conversationId,
                            createSendCallback(resultLiveData, target)
                        )
                    } else {
                        // 发给群聊
                        NimMessageServiceController.sendInstantMessage(
                            InstantChatType.GROUP,
                            content,
                            type,
                            target.groupId,
                            target.conversationId,
                            createSendCallback(resultLiveData, target)
                        )
                    }
                }
            } else {
                // 发送内容解析失败
                callback(CallResult.FACTORY.failure())
            }
        } else {
            // 参数异常
            callback(CallResult.FACTORY.failure())
        }
    }

    private fun createSendCallback(
        resultLiveData: MutableLiveData<IMSendActivityMessageResultBean>,
        chatBean: MessageChatBean
    ): NimMessageCallback<V2NIMSendMessageResult> {
        return object : NimMessageCallback<V2NIMSendMessageResult> {
            /**
             * A successful callback can still carry a message whose status converts to ERROR; that
             * case is counted as a failure. A null result or null message is counted as a success.
             */
            override fun onSuccess(data: V2NIMSendMessageResult?) {
                val message = data?.message?.let {
                    ChatMessageUtils.messageToInstantMessage(it)
                }
                if (message?.msgStatus == InstanceMessageStatus.ERROR.value()) {
                    // 消息发送失败
                    handleSendFailure(resultLiveData, chatBean)
                } else {
                    // 发送成功
                    resultLiveData.setValueSafely(resultLiveData.value?.let { result ->
                        result.copy(
                            success = ArrayList<MessageChatBean>().apply {
                                // Builds a new list from the current successes plus this target
                                // instead of mutating the old one. copy keeps the fail list as it
                                // was.
                                resultLiveData.value?.run {
                                    addAll(success)
                                }
                                add(chatBean)
                            }
                        )
                    })
                }
            }

            /**
             * Every call here is recorded as a failure, whatever error and message hold.
             */
            override fun onResult(error: V2NIMError?, message: V2NIMMessage?) {
                // 发送失败
                handleSendFailure(resultLiveData, chatBean)
            }
        }
    }

    /**
     * Mirrors the success path: a fresh fail list made of the old entries plus this target, with
     * success left untouched.
     */
    private fun handleSendFailure(
        resultLiveData: MutableLiveData<IMSendActivityMessageResultBean>,
        chatBean: MessageChatBean
    ) {
        resultLiveData.setValueSafely(resultLiveData.value?.let { result ->
            result.copy(
                fail = ArrayList<MessageChatBean>().apply {
                    resultLiveData.value?.run {
                        addAll(fail)
                    }
                    add(chatBean)
                }
            )
        })
    }

    private fun parseContentBean(message: JSONObject?): InstantMessageBean.IContentBean? {
        // Maps the message's type field to a content bean. text, image and card are recognised;
        // anything else gives null, and the caller reports that as a failure.
        return when (message?.optString("type")) {
            "text" -> message?.toObject(TextMessage::class.java)?.also { text ->
                // 把 textLink 复制到 link 字段
                text.link = text.textLink
            }

            "image" -> {
                val content = message?.toObject(InstantMessageContentBean.Image::class.java)
                // If width or height is missing, zero or negative, the image is rebuilt as a 177dp
                // square. Its url, fileSize and origin flag are kept, with fileSize defaulting to
                // 0 and the flag to false.
                if ((content?.width ?: 0) <= 0 || (content?.height ?: 0) <= 0) {
                    // 宽高缺失时使用默认尺寸
                    InstantMessageContentBean.Image.ImageBuilder()
                        .width(ScreenUtils.dp2px(177f).toInt())
                        .height(ScreenUtils.dp2px(177f).toInt())
                        .url(content?.url)
                        .fileSize(content?.fileSize ?: 0L)
                        .isOrigin2(content?.isOrigin ?: false)
                        .build()
                } else content
            }

            "card" -> message?.toObject(InstantMessageContentBean.Card::class.java)

            else -> null
        }

    }

    private fun parseMessageType(message: JSONObject?): InstantMessageType {
        return when (message?.optString("type")) {
            "text" -> InstantMessageType.TEXT
            "image" -> InstantMessageType.IMAGE
            "card" -> InstantMessageType.CARD
            else -> InstantMessageType.TEXT
        }
    }

    data class SendMessageBean(
        val chats: List<MessageChatBean>?,
    ) : IGsonBean

    /**
     * encPassport is used only for private chats and groupId only for group chats; an empty
     * groupId decides which of the two applies.
     */
    data class MessageChatBean(
        val encPassport: String? = null,
        val groupId: String? = null,
        val conversationId: String? = null,
    ) : IGsonBean

    data class IMSendActivityMessageResultBean(
        val success: List<MessageChatBean>,
        val fail: List<MessageChatBean>
    ) : IGsonBean {
        /**
         * Counts resolved sends of either outcome; the observer compares it with the number of
         * targets.
         */
        fun getTotalCount(): Int {
            return success.size + fail.size
        }
    }

    /**
     * Adds a textLink list to the text content; parseContentBean copies it into the inherited link
     * field before sending.
     */
    data class TextMessage(val textLink: List<InstantMessageContentBean.Text.Link>) :
        InstantMessageContentBean.Text()

    companion object
}
