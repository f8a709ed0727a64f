/*
 * Sends one card message to every chat listed in a bridge call and answers the caller once all
 * sends have finished. invokeCallback parses the params, builds a card from the message fields for
 * each chat and sends it as a private or group message. Each send's callback adds its chat to the
 * success or fail list of a shared MutableLiveData. An observer on that LiveData calls the caller
 * back when success plus fail covers every chat. Only the "card" type is sent; any other type, or
 * missing chats or message, fails at once.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.nim.ChatMessageUtils
import com.netease.newsreader.chat.nim.NimMessageCallback
import com.netease.newsreader.chat.nim.NimMessageServiceController
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat_api.bean.biz.InstanceMessageStatus
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.nimlib.sdk.v2.V2NIMError
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.result.V2NIMSendMessageResult
import org.json.JSONObject
import app.protocol.CallResult
import app.protocol.toObject
import app.util3.JsonUtils

class NtesIMSendActivityMessageProtocol : NtesBaseProtocol() {

    override fun getDefaultModuleName(): String = "im"

    override fun getModuleName(): String = "sendActivityMessage"

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val bean = params.toObject(SendActivityMessageBean::class.java)
        // An empty chats list passes this check. totalCount 0 already meets size 0 on the first
        // dispatch, so the caller gets two empty lists.
        if (bean?.message == null || bean.chats == null) {
            callback(CallResult.FACTORY.failure())
            return
        }

        if (bean.message.type == "card") {
            // Both lists start empty, so totalCount counts up from 0 as the send callbacks come
            // in.
            val result = MutableLiveData(IMSendActivityMessageResultBean(emptyList(), emptyList()))

            // The result reaches the caller only through this observer, which is tied to the
            // fragment's lifecycle when a fragment is attached.
            // report once every chat has either succeeded or failed
            val observer = Observer<IMSendActivityMessageResultBean> { resultBean ->
                if (resultBean.totalCount >= bean.chats.size) {
                    NTLog.i("NtesIMSendActivityMessageProtocol", "handleProtocol success:$resultBean")
                    // For example, with 3 chats, 2 successes and 1 failure give totalCount 3, and
                    // the bean is serialized with its success and fail arrays.
                    callback(CallResult.FACTORY.ofObject(JSONObject(JsonUtils.toJsonWithAdapters(resultBean))))
                }
            }
            // With a fragment, values reach the observer only while the fragment is at least
            // started. Without one, observeForever keeps the observer active regardless of any
            // lifecycle.
            fragment?.let {
                result.observe(it, observer)
            } ?: result.observeForever(observer)

            bean.chats.forEach { m ->
                val cardMessage = InstantMessageContentBean.Card.CardBuilder()
                    .title(bean.message.title)
                    .description(bean.message.description)
                    .btnText(bean.message.btnText)
                    .image(bean.message.image)
                    .imageRatio(bean.message.imageRatio)
                    .link(bean.message.link)
                    .build()
                // A null or empty groupId means a private chat whose target comes from decrypting
                // encPassport. Otherwise groupId is the target.
                if (TextUtils.isEmpty(m.groupId)) {
                    NimMessageServiceController.sendInstantMessage(
                        InstantChatType.PRIVATE,
                        cardMessage,
                        InstantMessageType.CARD,
                        MessageUtils.decryptPassport(m.encPassport),
                        m.conversationId,
                        createSendCallback(result, m)
                    )
                } else {
                    NimMessageServiceController.sendInstantMessage(
                        InstantChatType.GROUP,
                        cardMessage,
                        InstantMessageType.CARD,
                        m.groupId,
                        m.conversationId,
                        createSendCallback(result, m)
                    )
                }
            }
        } else {
            callback(CallResult.FACTORY.failure())
        }
    }

    /**
     * Both fields are nullable, so a payload missing either key is caught by the null check in
     * invokeCallback.
     */
    data class SendActivityMessageBean(
        val chats: List<MessageChatBean>?,
        val message: MessageItem?,
    ) : IGsonBean

    /**
     * One target chat. The same instance is put into the success or fail list as it arrived.
     */
    data class MessageChatBean(
        val encPassport: String? = null,
        val groupId: String? = null,
        val conversationId: String? = null,
    ) : IGsonBean

    data class IMSendActivityMessageResultBean(
        val success: List<MessageChatBean>,
        val fail: List<MessageChatBean>,
    ) : IGsonBean {
        /**
         * Compared with the number of chats to decide when every send has reported.
         */
        val totalCount: Int
            get() = success.size + fail.size
    }

    /**
     * All fields except type are copied into the card builder unchanged. Only type is checked
     * before sending.
     */
    data class MessageItem(
        val type: String,
        val imageRatio: Float,
        val title: List<String>,
        val description: List<String>,
        val btnText: List<String>,
        val image: String,
        val link: String,
    ) : IGsonBean

    /**
     * One callback is built per chat, capturing that chat's bean so the outcome lands against the
     * right target.
     */
    private fun createSendCallback(
        resultLiveData: MutableLiveData<IMSendActivityMessageResultBean>,
        chatBean: MessageChatBean
    ) = object : NimMessageCallback<V2NIMSendMessageResult> {
        override fun onSuccess(t: V2NIMSendMessageResult?) {
            // A reported success still counts as failed when the converted message carries the
            // ERROR status. If the message or its conversion is null, it counts as success.
            t?.message?.let { v2Message ->
                ChatMessageUtils.toInstantMessage(v2Message)?.let { message ->
                    if (message.msgStatus == InstanceMessageStatus.ERROR.value()) {
                        addFailedChat(resultLiveData, chatBean)
                        return
                    }
                }
            }

            // no error, add to success list
            resultLiveData.value = resultLiveData.value?.copy(
                success = arrayListOf<MessageChatBean>().apply {
                    resultLiveData.value?.success?.let { success -> addAll(success) }
                    add(chatBean)
                }
            )
        }

        override fun onResult(error: V2NIMError?, message: V2NIMMessage?) {
            // Every onResult call is recorded as a failure, whatever error it carries.
            addFailedChat(resultLiveData, chatBean)
        }
    }

    private fun addFailedChat(
        resultLiveData: MutableLiveData<IMSendActivityMessageResultBean>,
        chatBean: MessageChatBean
    ) {
        // This mirrors the success path: it copies the previous failures, appends this chat and
        // publishes a new bean.
        resultLiveData.value = resultLiveData.value?.copy(
            fail = arrayListOf<MessageChatBean>().apply {
                resultLiveData.value?.fail?.let { fail -> addAll(fail) }
                add(chatBean)
            }
        )
    }

    companion object
}
