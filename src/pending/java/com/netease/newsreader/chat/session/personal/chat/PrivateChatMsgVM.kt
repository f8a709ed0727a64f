/*
 * Keeps the screen state for one private chat and reacts to what happens in it. The state lives in
 * a shared LiveData from PrivateChatStates, keyed by chat id. One-off effects (back, gift
 * received) go out through a separate event holder. View actions set up the state from fragment
 * arguments and load or set the home bean. Listener callbacks replace the home bean, load it again
 * or merge pay info into it. Message clicks are routed by click type to praise or emoji-reply
 * sends, URL or profile navigation, or filling the input box. InitArgs must run before states is
 * first read, because the lazy state lookup depends on chatId.
 */
package com.netease.newsreader.chat.session.personal.chat

import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.community.biz.account.ProfileManager
import com.netease.newsreader.chat.instruction.SkyNetInstructionMessageBean
import com.netease.newsreader.chat.instruction.SkyNetMsgPrivatePayInfoBean
import com.netease.newsreader.chat.nim.NimMessageServiceController
import com.netease.newsreader.chat.session.basic.BaseChatViewAction
import com.netease.newsreader.chat.session.basic.BaseChatViewModel
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgPopupItemBean
import com.netease.newsreader.chat.session.basic.view.input.InputCallback
import com.netease.newsreader.chat.session.basic.view.popup.BaseChatMsgPopupWindow
import com.netease.newsreader.chat.session.group.chat.view.PrivateChatReactEmojiView
import com.netease.newsreader.chat.session.personal.bean.PrivateChatHomeBean
import com.netease.newsreader.chat.util.ChatLiveUtils
import com.netease.newsreader.chat.request.ChatRequestUtils
import com.netease.newsreader.chat.util.ChatLiveDataHolder
import com.netease.newsreader.chat_api.IM
import com.netease.newsreader.chat_api.bean.biz.InstanceMessageStatus
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import app.util4.JsonUtils
import app.listener.ChangeListener
import router.PrivateChatRouter
import statistics.ChatStatistics

class PrivateChatMsgVM : BaseChatViewModel(),
    ChangeListener<Any> {
    /**
     * Set only by initArgs; it is the key used by the lazy state lookup below.
     */
    private var chatId: String? = null

    /**
     * Resolved once, on first access. If this happens before initArgs, chatId is null and the key
     * becomes the empty string, and the view model stays bound to that entry.
     */
    private val mutableStates: MutableLiveData<PrivateChatState> by lazy {
        PrivateChatStates.getStates(chatId.orEmpty())
    }

    /**
     * Private sink for one-shot effects, exposed read-only as effects.
     */
    private val effectEvent = ChatLiveDataHolder<PrivateChatEffect>()

    /**
     * Read-only view of the same state object.
     */
    val states: LiveData<PrivateChatState> by lazy { mutableStates }

    val effects: LiveData<PrivateChatEffect> = effectEvent

    /**
     * Uses the chat id stored in the state, not the chatId field, and does nothing until state
     * exists. A null result leaves the current home as it is.
     */
    private fun fetchHome() {
        val currentChatId = states.value?.stateChatId ?: return
        ChatRequestUtils.requestPrivateChatHome(currentChatId) { result ->
            if (result == null) {
                return@requestPrivateChatHome
            }
            ChatLiveUtils.setState(mutableStates) {
                copy(home = result)
            }
        }
    }

    /**
     * The chat id key uses "arg_" while the other two use "args_". Missing values become empty
     * strings and the type falls back to PRIVATE. chatId is assigned before setState, so the first
     * lazy state lookup already uses it.
     */
    private fun initArgs(args: Bundle?) {
        chatId = args?.getString("arg_chat_id")
        val chatName = args?.getString("args_chat_name")
        val chatType = args?.getSerializable("args_chat_type") as? InstantChatType
        ChatLiveUtils.setState(mutableStates) {
            copy(
                stateChatId = chatId ?: "",
                chatName = chatName ?: "",
                chatType = chatType ?: InstantChatType.PRIVATE
            )
        }
    }

    /**
     * Only fills an empty home. A home already loaded by fetchHome or by the listener is kept,
     * unlike the listener path, which replaces it unconditionally.
     */
    private fun updateHome(result: PrivateChatHomeBean) {
        if (states.value?.home != null) {
            return
        }
        ChatLiveUtils.setState(mutableStates) {
            copy(home = result)
        }
    }

    /**
     * Ignored until a home is loaded, because there is nothing to merge into yet.
     */
    private fun updatePayInfo(payInfo: SkyNetMsgPrivatePayInfoBean) {
        if (states.value?.home == null) {
            return
        }
        // shouldPay is always taken from the pay info. A negative targetReceiveType counts as
        // absent, so -1 keeps the current value while 0 replaces it.
        ChatLiveUtils.setState(mutableStates) {
            // Values missing from the pay info keep the current home values
            val newHome = home?.copy(
                shouldPay = payInfo.shouldPay,
                targetReceiveType = if (payInfo.targetReceiveType < 0) home.targetReceiveType else payInfo.targetReceiveType,
                receiveCondition = payInfo.receiveCondition ?: home.receiveCondition,
                remainingMessageAmount = payInfo.remainingMessageAmount ?: home.remainingMessageAmount,
                tryChatInfo = payInfo.tryChatInfo ?: home.tryChatInfo
            )
            copy(home = newHome)
        }
    }

    /**
     * Fills only the main popup list; the top list is left as passed in.
     */
    override fun initPopupItems(
        popupItemList: ArrayList<BaseChatMsgPopupWindow.ItemType>,
        popupItemTopList: ArrayList<BaseChatMsgPopupWindow.ItemType>,
        msg: InstantMessageBean,
    ) {
        addPopupItems(popupItemList, msg, false)
    }

    /**
     * updateMsg changes the current state object in place. setState is then called with an
     * identity block to publish that same instance again.
     */
    override fun onMsgChanged(changedMsgBean: Pair<String, InstantMessageBean>) {
        mutableStates.value?.let {
            it.updateMsg(changedMsgBean)
            ChatLiveUtils.setState(mutableStates) { it }
        }
    }

    /**
     * Empty string while no state exists.
     */
    fun getStateChatId(): String {
        return states.value?.stateChatId ?: ""
    }

    /**
     * Prefers the user name from the loaded home, then the name passed in the arguments, then an
     * empty string.
     */
    fun getDisplayName(): String {
        return states.value?.home?.userInfo?.uiName ?: states.value?.chatName.orEmpty()
    }

    fun getChatType(): InstantChatType {
        return states.value?.chatType ?: InstantChatType.PRIVATE
    }

    override fun onPopupItemClick(
        activity: FragmentActivity,
        item: BaseChatMsgPopupItemBean,
        msgBean: InstantMessageBean,
    ) {
        super.onPopupItemClick(activity, item, msgBean)
        // Event name is a fixed prefix followed by the clicked popup item's text.
        ChatStatistics.trackEvent("私聊会话_" + item.text)
    }

    override fun onHolderClick(
        fragment: Fragment?,
        recyclerViewLocationY: Int?,
        inputCallback: InputCallback?,
        holderClickData: BaseChatMsgItemAdapter.HolderClickData?,
    ) {
        // The base handling runs for every click. After that, clicks without data or without an
        // attached activity stop here.
        super.onHolderClick(fragment, recyclerViewLocationY, inputCallback, holderClickData)
        val activity = fragment?.activity
        if (holderClickData == null || activity == null) {
            return
        }
        // Items without a message body are ignored for every click type.
        val message = holderClickData.bean?.message ?: return
        when (holderClickData.clickType) {
            BaseChatMsgItemAdapter.ClickType.PRAISE -> {
                // The boolean selects praise (true) or cancel (false); the same flag goes to
                // tracking.
                IM.getInstance().send(ChatLiveUtils.createPraiseMessage(message, true))
                ChatStatistics.trackPraise(message.chatId, true)
            }

            BaseChatMsgItemAdapter.ClickType.CANCEL_PRAISE -> {
                IM.getInstance().send(ChatLiveUtils.createPraiseMessage(message, false))
                ChatStatistics.trackPraise(message.chatId, false)
            }

            BaseChatMsgItemAdapter.ClickType.GIFT -> {
                (message.contentBean as InstantMessageContentBean.Gift?)?.let {
                    if (!TextUtils.equals(IM.getInstance().getAccountId(), it.receiver)) {
                        return
                    }
                    effectEvent.postValue(PrivateChatEffect.GiftReceived(message, it))
                }
            }

            BaseChatMsgItemAdapter.ClickType.CONTENT_CLICK -> {
                val msgType = message.msgType
                when {
                    msgType == InstantMessageType.SHARE_CONTENT.value() -> {
                        // A share card without a skip URL does nothing. The tracked URL is read
                        // again from the same content bean.
                        val contentBean = message.contentBean as InstantMessageContentBean.ShareContent? ?: return
                        val skipUrl = contentBean.skipUrl ?: return
                        PrivateChatRouter.openUrl(activity, skipUrl)
                        ChatStatistics.trackClick("会话页消息卡片", message.chatId, "", (message.contentBean as InstantMessageContentBean.ShareContent?)?.skipUrl.orEmpty())
                        return
                    }

                    msgType == InstantMessageType.GIFT.value() -> {
                        val contentBean = message.contentBean as InstantMessageContentBean.Gift? ?: return
                        if (contentBean.receiver != IM.getInstance().getAccountId()) {
                            return
                        }
                        // Unlike the GIFT click type, a content click also skips gifts already
                        // marked CONSUMED.
                        if (InstanceMessageStatus.isStatus(message, InstanceMessageStatus.CONSUMED)) {
                            return
                        }
                        effectEvent.postValue(PrivateChatEffect.GiftReceived(message, contentBean))
                        val giftId = contentBean.giftInfo?.giftId
                        // A missing gift id is tracked as the string "null".
                        ChatStatistics.trackClick("会话页礼物查看", "", "", giftId.toString())
                    }
                }
            }

            BaseChatMsgItemAdapter.ClickType.AVATAR_CLICK -> {
                // System accounts have no profile to open.
                val isSystem = states.value?.home?.userInfo?.isSystem == true
                if (isSystem) {
                    return
                }
                // Own messages open the current user's profile. Others open the partner from home,
                // so userId is null while home is not loaded.
                val userId = if (holderClickData.bean?.isSent == true) {
                    ProfileManager.getProfile().userId
                } else {
                    states.value?.home?.userInfo?.userId
                }
                PrivateChatRouter.openProfile(activity, userId)
            }

            BaseChatMsgItemAdapter.ClickType.PRIVATE_CHAT_REACT_EMOJI -> {
                // Only handled when the clicked view is a PrivateChatReactEmojiView with an emoji.
                val emoji = (holderClickData.view as? PrivateChatReactEmojiView)?.emoji ?: return
                ChatStatistics.trackChatEvent("私聊会话_快捷表情_" + emoji.nameWithoutBrackets, message.chatId)
                // Reply to the clicked message with the emoji, quoting it as reference
                val content = InstantMessageContentBean.Text.Builder().text(emoji.nameKey).reference(
                    InstantMessageContentBean.Text.Reference().apply {
                        // The quoted nickname is the user's own nick when the clicked message was
                        // sent by this account, otherwise the partner's display name.
                        nickName = if (message.senderId == IM.getInstance().getAccountId()) {
                            ProfileManager.getProfile().nick
                        } else {
                            states.value?.home?.userInfo?.uiName ?: ""
                        }
                        msgId = message.msgId
                        nimClientMsgId = message.nimMessage.messageClientId
                        msgType = message.msgType
                    }.apply {
                        this.content = message.content
                    }
                ).build()
                // Always sent as a private text message. Chat id and conversation id come from the
                // current state and are null if it or its home is missing.
                NimMessageServiceController.sendMessage(
                    InstantChatType.PRIVATE,
                    content,
                    InstantMessageType.TEXT,
                    mutableStates.value?.stateChatId,
                    mutableStates.value?.home?.conversationId
                )
            }

            BaseChatMsgItemAdapter.ClickType.RE_EDIT -> {
                // Only text messages refill the input; a null text becomes an empty string.
                if (InstantMessageType.isType(message.msgType, InstantMessageType.TEXT)) {
                    inputCallback?.setInputText((message.contentBean as InstantMessageContentBean.Text?)?.text ?: "")
                }
            }

            else -> Unit
        }
    }

    override fun handleViewAction(viewAction: BaseChatViewAction) {
        // Base actions are handled first; unmatched action types fall through the when without
        // effect.
        super.handleViewAction(viewAction)

        when (viewAction) {
            is PrivateChatViewAction.InitArgs -> {
                initArgs(viewAction.bundle)
            }

            is PrivateChatViewAction.FetchHome -> {
                fetchHome()
            }

            is PrivateChatViewAction.UpdateHome -> {
                updateHome(viewAction.bean)
            }

            is PrivateChatViewAction.Back -> {
                // Back goes through setEvent, while gift effects use postValue directly.
                ChatLiveUtils.setEvent(effectEvent, PrivateChatEffect.Back)
            }
        }
    }

    /**
     * Empty until a home with a conversation id is loaded.
     */
    override fun getConversationId(): String {
        return states.value?.home?.conversationId ?: ""
    }

    override fun onListenerChange(
        key: String?,
        intValue1: Int,
        intValue2: Int,
        value: Any?,
    ) {
        // A full home bean replaces the state's home without any chat id check. An instruction
        // message instead triggers a reload through fetchHome.
        if (key == "key_im_chat_private_info") {
            if (value is PrivateChatHomeBean) {
                ChatLiveUtils.setState(mutableStates) {
                    copy(home = value)
                }
                return
            }
            if (value is SkyNetInstructionMessageBean) {
                fetchHome()
            }
        } else if (key == "key_im_chat_private_pay_info") {
            // Pay info is applied only when the instruction targets this chat. Its content is
            // parsed as JSON, and a null parse result is ignored.
            if (value is SkyNetInstructionMessageBean && getStateChatId() == value.chatId) {
                val payInfoBean = JsonUtils.fromJson(value.content, SkyNetMsgPrivatePayInfoBean::class.java)
                if (payInfoBean != null) {
                    updatePayInfo(payInfoBean)
                }
            }
        }
    }
}
