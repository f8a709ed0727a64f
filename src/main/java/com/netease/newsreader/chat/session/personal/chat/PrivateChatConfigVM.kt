package com.netease.newsreader.chat.session.personal.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.volley.ResponseListener
import app.util3.JsonUtils
import com.android.volley.VolleyError
import com.netease.cm.core.Core
import com.netease.newsreader.chat.nim.NimCallback
import com.netease.newsreader.chat.nim.NimMessageServiceController
import com.netease.newsreader.chat.request.ChatRequestApi
import com.netease.newsreader.chat.session.basic.bean.TopStatus
import com.netease.newsreader.chat.session.personal.bean.PrivateChatHomeBean
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import com.netease.nimlib.sdk.v2.V2NIMError
import request.ConfiguredRequest
import request.helpers.ResponseCodeChecker
import request2.Request2
import volley.VolleyManager

/**
 * State of the private chat settings page: the chat state (home bean) taken from the chat page's
 * shared state, and the switches (do not disturb, refuse messages, pin, clear history) that change it.
 */
class PrivateChatConfigVM : ViewModel() {

    private var chatId: String? = null

    private val state = MutableLiveData(PrivateChatViewState())

    /**
     * The chat state as the settings page last saw it; its home bean feeds the rows.
     */
    val homeLiveData: LiveData<PrivateChatViewState> = state

    val homeBean: PrivateChatHomeBean?
        get() = state.value?.homeBean

    fun setChatId(id: String) {
        chatId = id
        state.value = PrivateChatRepository.findLiveData(id)?.value ?: PrivateChatViewState(chatId = id)
    }

    fun getChatIdOrEmpty(): String = chatId ?: ""

    /**
     * Replaces the home bean here and in the chat page's shared state.
     */
    fun updateHomeBean(update: (PrivateChatHomeBean?) -> PrivateChatHomeBean?) {
        val bean = update(homeBean)
        state.value = (state.value ?: PrivateChatViewState(chatId = getChatIdOrEmpty())).copy(homeBean = bean)
        val id = chatId ?: return
        PrivateChatRepository.findLiveData(id)?.let { shared ->
            shared.value = shared.value?.copy(homeBean = bean)
        }
    }

    fun setDoNotDisturb(mute: Boolean) {
        val encPassport = homeBean?.userInfo?.encPassport ?: return
        post(ChatRequestApi.setChatNotify(encPassport, mute), if (mute) "已设置免打扰" else "已取消免打扰",
            if (mute) "免打扰失败" else "取消失败") {
            updateHomeBean {
                it?.copy(curChatNotify = if (mute) PrivateChatHomeBean.CHAT_NOTIFY_MUTE else PrivateChatHomeBean.CHAT_NOTIFY_NORMAL)
            }
        }
    }

    fun setMessageRefused(refuse: Boolean) {
        val encPassport = homeBean?.userInfo?.encPassport ?: return
        post(ChatRequestApi.setChatMode(encPassport, refuse), if (refuse) "拒收成功" else "已取消拒收",
            if (refuse) "拒收失败" else "取消失败") {
            updateHomeBean {
                it?.copy(curChatMode = if (refuse) PrivateChatHomeBean.CHAT_MODE_SHIELD else PrivateChatHomeBean.CHAT_MODE_NORMAL)
            }
        }
    }

    /**
     * Pinning a private chat is kept in the chat's state; no request is sent for it.
     */
    fun postStickyTop(top: Boolean) {
        updateHomeBean { it?.copy(curTopStatus = if (top) TopStatus.TOP.value else TopStatus.NORMAL.value) }
    }

    /**
     * Clears the chat's message history on the NIM side; onFinish runs once the result arrives,
     * whatever it is.
     */
    fun clearChatRecord(onFinish: () -> Unit) {
        val conversationId = homeBean?.conversationId.orEmpty()
        NimMessageServiceController.clearHistoryMessages(conversationId, object : NimCallback<Void?> {
            override fun onSuccess(t: Void?) {
                ToastUtils.showToast(Core.context(), "已清空")
                onFinish()
            }

            override fun onFailure(error: V2NIMError?) {
                ToastUtils.showToast(Core.context(), "操作失败")
                onFinish()
            }
        })
    }

    private fun post(request: Request2, successText: String, failText: String, onSuccess: () -> Unit) {
        VolleyManager.addRequest(
            ConfiguredRequest(
                request,
                { json -> if (json.isNullOrEmpty()) null else JsonUtils.fromJsonClass(json, NGBaseDataBean::class.java) },
                object : ResponseListener<NGBaseDataBean<*>> {
                    override fun onResponse(requestId: Int, response: NGBaseDataBean<*>?) {
                        val success = response != null && ResponseCodeChecker.isSuccessNgCode(response)
                        if (success) onSuccess()
                        // A non-empty server message is shown in place of the local text.
                        ToastUtils.showToast(Core.context(), response?.msg?.ifEmpty { null } ?: if (success) successText else failText)
                    }

                    override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                        ToastUtils.showToast(Core.context(), failText)
                    }
                }
            )
        )
    }
}
