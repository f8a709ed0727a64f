/*
 * Keeps the UI state of one private chat and turns taps, popup choices and app-wide change events
 * into updates of that state. The state lives in a MutableLiveData fetched from
 * PrivateChatRepository by chat id. onViewAction, onListenerChange and childHolderCallback all end
 * up in ChatUtils.setState, whose block gets the current PrivateChatViewState as receiver and
 * builds a new one with copy. Gift animations and share-as-image requests are sent through their
 * own holders and are not part of the state. The InitArgs action has to run before anything reads
 * the state, because that is when the chat id that keys the repository is set.
 */
package com.netease.newsreader.chat.session.personal.chat

import android.os.Bundle
import android.text.TextUtils
import analytics.GalaxyReporter
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.bridge3.CommonUiHelper
import app.listener.ChangeListener
import app.util3.JsonUtils
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.ClawInfo
import com.netease.community.biz.pc.ClawFigurePokeUpdateEvent
import com.netease.community.modules.comment.api.data.Emoji
import com.netease.newsreader.chat.instruction.SkyNetInstructionMessageBean
import com.netease.newsreader.chat.instruction.SkyNetMsgPrivatePayInfoBean
import com.netease.newsreader.chat.nim.NimMessageServiceController
import com.netease.newsreader.chat.session.basic.BaseChatMsgVM
import com.netease.newsreader.chat.session.basic.BaseChatViewAction
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter.ClickType
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgPopupItemBean
import com.netease.newsreader.chat.session.basic.view.input.ChatInputListener
import com.netease.newsreader.chat.session.basic.view.popup.BaseChatMsgPopupWindow.ItemType
import com.netease.newsreader.chat.session.group.chat.view.PrivateChatReactEmojiView
import com.netease.newsreader.chat.session.personal.bean.PrivateChatHomeBean
import com.netease.newsreader.chat.session.personal.share.isShareable
import com.netease.newsreader.chat.util.ChatLiveDataHolder
import com.netease.newsreader.chat.util.ChatUtils2
import com.netease.newsreader.chat.util.assignValue
import com.netease.newsreader.chat.util.ChatUtils
import com.netease.newsreader.chat_api.IM
import com.netease.newsreader.chat_api.bean.biz.InstanceMessageStatus
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean.Gift
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean.ShareContent
import com.netease.newsreader.chat_api.router.SourceNoteInfo

class PrivateChatViewModel : BaseChatMsgVM(), ChangeListener<Any> {

    /**
     * The repository is asked once, on first read, using whatever chatId holds at that moment. A
     * read before initChatArgs sets chatId ties this view model to the fallback key for its whole
     * life.
     */
    private val mutableStateLiveDataLazy =
        lazy { PrivateChatRepository.getOrCreateLiveData(chatId ?: "") }
    val mutableStateLiveData: MutableLiveData<PrivateChatViewState>
        get() = mutableStateLiveDataLazy.value
    /**
     * Gives out the same object as mutableStateLiveData, only typed as read-only LiveData for
     * observers.
     */
    private val stateLiveDataLazy = lazy { mutableStateLiveData }
    val stateLiveData: LiveData<PrivateChatViewState>
        get() = stateLiveDataLazy.value

    /**
     * 送礼物动画 LiveData
     */
    private val giftEvents = ChatLiveDataHolder<ChatMsgAnimAction>()

    /**
     * Same holder as giftEvents, so every post to giftEvents reaches observers of this property.
     */
    val giftEventLiveData = giftEvents as LiveData<ChatMsgAnimAction>

    /** 分享为图片的消息id*/
    val shareImageMessageId = ChatLiveDataHolder<String>()

    /**
     * True once a message arrived while the list was away from the newest message; false again
     * when the list scrolls back to it.
     */
    val hasUnreadNewMsg = MutableLiveData(false)

    /**
     * Height in px of the area above the message list that the list leaves free; 0 in the
     * full-screen states.
     */
    private val maskHeight = MutableLiveData(0)

    fun setMaskHeight(height: Int) {
        maskHeight.value = height
    }

    /** 会话id*/
    private var chatId: String? = null

    /**
     * Read from the state, not from the private chatId field, so it stays empty until initChatArgs
     * has written the state.
     */
    val chatId4: String
        get() = stateLiveData.value?.chatId ?: ""

    /**
     * The loaded profile name wins over the name passed in the arguments; an empty string is the
     * last fallback.
     */
    val chatName: String
        get() = stateLiveData.value?.homeBean?.userInfo?.uiName ?: stateLiveData.value?.chatName ?: ""

    val chatType4: InstantChatType
        get() = stateLiveData.value?.chatType ?: InstantChatType.PRIVATE


    /**
     * 初始化参数
     */
    private fun initChatArgs(bundle: Bundle?) {
        // Must be assigned before mutableStateLiveData is first read on the next statement, so the
        // lazy repository lookup uses the real id.
        chatId = bundle?.getString("arg_chat_id")
        val chatName = bundle?.getString("args_chat_name")
        val chatType = bundle?.getSerializable("args_chat_type") as? InstantChatType
        val sourceNoteInfo =
            bundle?.getSerializable("args_source_note_info") as? SourceNoteInfo
        ChatUtils.setState(mutableStateLiveData) {
            copy(
                chatId = this@PrivateChatViewModel.chatId ?: "",
                chatName = chatName ?: "",
                chatType = chatType ?: InstantChatType.PRIVATE,
                sourceNoteInfo = sourceNoteInfo
            )
        }
    }


    /**
     * Swaps one poke entry in the peer's claw figure, and only when the event names the same user
     * and figure as the loaded home bean.
     */
    private fun onClawFigurePokeUpdated(event: ClawFigurePokeUpdateEvent) {
        val homeBean = stateLiveData.value?.homeBean ?: return
        if (event.clawUserId == null
            || event.clawUserId != homeBean.userInfo?.userId
        ) {
            return
        }
        val userInfo = homeBean.userInfo
        val figure = userInfo?.clawInfo?.figure
        if (figure == null || event.figureId == null || event.figureId != figure.figureId) {
            return
        }
        val pokeInfo = event.pokeInfo ?: return
        val pokeId = pokeInfo.pokeId ?: return
        val originPokeList = figure.pokeList ?: emptyList()
        // Entries are matched by pokeId. For example, the list [p1, p2] with an event carrying p2
        // becomes [p1, event poke]. If no id matches, the list keeps the same contents but a new
        // state is still set.
        val pokeList = originPokeList.map {
            if (it.pokeId == pokeId) pokeInfo else it
        }
        // The new bean is built from homeBean, userInfo and figure as read above, not from the
        // receiver of setState.
        ChatUtils.setState(mutableStateLiveData) {
            val newUserInfo = userInfo?.copy(
                clawInfo = userInfo.clawInfo?.copy(
                    figure = figure.copy(pokeList = pokeList)
                )
            )
            copy(
                homeBean = homeBean.copy(
                    userInfo = newUserInfo
                )
            )
        }
    }

    /**
     * Only chatIntroduction, chatOpening and chatStyles are replaced. If homeBean, userInfo or
     * clawInfo is null, that level stays null and nothing below it changes.
     */
    private fun onClawInfoChanged(info: ClawInfo) {
        ChatUtils.setState(mutableStateLiveData) {
            copy(
                homeBean = homeBean?.copy(
                    userInfo = homeBean?.userInfo?.copy(
                        clawInfo = homeBean?.userInfo?.clawInfo?.copy(
                            chatIntroduction = info.chatIntroduction,
                            chatOpening = info.chatOpening,
                            chatStyles = info.chatStyles
                        )
                    )

                )
            )
        }
    }

    /**
     * Only fills an empty slot. A home bean that is already there, for example from fetchHomeBean,
     * is not overwritten by this action.
     */
    private fun onHomeBeanLoaded(homeInfo: PrivateChatHomeBean) {
        if (stateLiveData.value?.homeBean == null) {
            ChatUtils.setState(mutableStateLiveData) {
                copy(
                    homeBean = homeInfo
                )
            }
        }
    }

    /**
     * Does nothing until a home bean exists; the pay fields are merged into it rather than
     * replacing it.
     */
    private fun onPrivatePayInfo(payInfo: SkyNetMsgPrivatePayInfoBean) {
        val value = this@PrivateChatViewModel.stateLiveData.value
        if (value?.homeBean != null) {
            ChatUtils.setState(mutableStateLiveData) {
                val currentHomeBean = homeBean
                val newHomeBean = if (currentHomeBean != null) {
                    val shouldPay = payInfo.shouldPay
                    // A negative value means "keep the current setting". For example, -1 keeps the
                    // existing targetReceiveType, while 2 sets it to 2. shouldPay is always taken
                    // from the instruction, and the other nullable fields fall back to their
                    // current values.
                    val targetReceiveType: Int? = if (payInfo.targetReceiveType >= 0) {
                        payInfo.targetReceiveType
                    } else {
                        currentHomeBean.targetReceiveType
                    }
                    currentHomeBean.copy(
                        targetReceiveType = targetReceiveType,
                        shouldPay = shouldPay,
                        receiveCondition = payInfo.receiveCondition ?: currentHomeBean.receiveCondition,
                        tryChatInfo = payInfo.tryChatInfo ?: currentHomeBean.tryChatInfo,
                        remainingMessageAmount = payInfo.remainingMessageAmount
                            ?: currentHomeBean.remainingMessageAmount
                    )
                } else {
                    null
                }
                copy(
                    homeBean = newHomeBean
                )
            }
        }
    }

    /**
     * Requests the basic info for the chat id stored in the state. Unlike onHomeBeanLoaded, it
     * replaces any existing home bean when the reply is non-null. A null reply leaves the state
     * unchanged.
     */
    private fun fetchHomeBean(bizType: String?) {
        val value = this@PrivateChatViewModel.stateLiveData.value
        if (value != null) {
            ChatUtils2.requestPrivateChatBasicInfo(value.chatId, bizType) { newHomeBean ->
                if (newHomeBean != null) {
                    ChatUtils.setState(mutableStateLiveData) {
                        copy(
                            homeBean = newHomeBean
                        )
                    }
                }
            }
        }
    }


    override fun childHolderCallback(
        fragment: Fragment?,
        recyclerViewLocationY: Int?,
        inputCallback: ChatInputListener?,
        holderClickData: BaseChatMsgItemAdapter.BaseChatMsgHolderClickData?
    ) {
        // The base class handles its own click types first; the private-chat cases below need both
        // an activity and a message, otherwise they return.
        super.childHolderCallback(fragment, recyclerViewLocationY, inputCallback, holderClickData)
        val activity = fragment?.activity ?: return
        val imMsg = holderClickData?.itemData?.message ?: return
        when (holderClickData.clickType) {
            // The gift animation only plays when the current IM user is the receiver of the gift.
            ClickType.GIFT -> {
                val giftBean = imMsg.getContentBean() as Gift?
                if (TextUtils.equals(
                        IM.instance.userId,
                        giftBean?.receiver
                    )
                ) {
                    // 通知本地播放礼物动画
                    giftEvents.postValue(ChatMsgAnimAction.PlayGiftAnim(imMsg, giftBean!!))
                }
            }
            ClickType.AVATAR_CLICK -> {
                // Avatars of AI bots and system accounts open nothing.
                if (stateLiveData.value?.homeBean?.isAiBot == true) return
                val isSystem = stateLiveData.value?.homeBean?.userInfo?.isSystem == true
                if (isSystem) return
                // A sent message's avatar is the current user, so their own profile id is used;
                // any other avatar is the chat peer.
                val targetId =
                    if (holderClickData.itemData?.isSent == true) ProfileManager.getProfile().userId
                    else stateLiveData.value?.homeBean?.userInfo?.userId
                CommonUiHelper.openPrivateChat(activity, targetId)
            }
            ClickType.CONTENT_CLICK -> {
                val msgType = imMsg.msgType
                // Share cards open their skipUrl and report it; cards without a skipUrl do
                // nothing.
                if (msgType == InstantMessageType.SHARE_CONTENT.value()) {
                    (imMsg.getContentBean() as ShareContent?)?.skipUrl?.let { url ->
                        CommonUiHelper.openChat(activity, url)
                        GalaxyReporter.reportEntranceWithContent(
                            "会话页消息卡片",
                            imMsg.chatId,
                            "",
                            (imMsg.getContentBean() as ShareContent?)?.skipUrl ?: ""
                        )
                    }
                } else if (msgType == InstantMessageType.GIFT.value()) {
                    (imMsg.getContentBean() as Gift?)?.let {
                        // Tapping a gift replays its animation only for the receiver and only
                        // while the message is not yet marked CONSUMED.
                        if (it.receiver == IM.instance.userId && !InstanceMessageStatus.isStatus(
                                imMsg,
                                InstanceMessageStatus.CONSUMED
                            )
                        ) {
                            giftEvents.postValue(ChatMsgAnimAction.PlayGiftAnim(imMsg, it))
                            GalaxyReporter.reportEntranceWithContent(
                                "会话页礼物查看",
                                "",
                                "",
                                "${it.giftInfo?.giftId}"
                            )
                        }
                    }
                }
            }
            // Tapping a quick-react emoji sends that emoji as a new text message that quotes the
            // tapped message.
            ClickType.PRIVATE_CHAT_REACT_EMOJI -> {
                val view = holderClickData.anchorView
                if (view is PrivateChatReactEmojiView) {
                    val emoji: Emoji = view.emoji ?: return
                    GalaxyReporter.reportEntranceWithId(
                        "私聊会话_快捷表情_${emoji.nameWithoutBrackets}",
                        imMsg.chatId
                    )
                    val textContent = InstantMessageContentBean.Text.TextBuilder()
                        .text(emoji.nameKey)
                        .reference(
                            InstantMessageContentBean.Text.Reference().apply {
                                // The quoted nickname is the current user's own nick when they
                                // sent the original message, otherwise the peer's display name.
                                nickName = if (imMsg.senderId == IM.instance.userId) {
                                    ProfileManager.getProfile().nick
                                } else {
                                    mutableStateLiveData.value?.homeBean?.userInfo?.uiName ?: ""
                                }
                                msgId = imMsg.msgId
                                nimClientMsgId = imMsg.nimMessage.messageClientId
                                msgType = imMsg.msgType
                                content = imMsg.content
                            }
                        )
                        .build()
                    // The message goes out as PRIVATE type to the chat id and conversation id from
                    // the current state.
                    NimMessageServiceController.sendInstantMessage(
                        InstantChatType.PRIVATE,
                        textContent!!,
                        InstantMessageType.TEXT,
                        mutableStateLiveData.value?.chatId,
                        mutableStateLiveData.value?.homeBean?.conversationId
                    )
                }
            }

            // Only text messages can be put back into the input box, and only when an input
            // callback was given.
            ClickType.RE_EDIT -> {
                // 重新编辑
                if (InstantMessageType.isType(imMsg.msgType, InstantMessageType.TEXT) && inputCallback != null) {
                    val content = imMsg.getContentBean() as InstantMessageContentBean.Text?
                    inputCallback.setReEditText(content?.text ?: "")
                }
            }
            else -> {}
        }
    }

    override fun onMessageChanged(changedMsgBean: Pair<String, InstantMessageBean>) {
        val value = mutableStateLiveData.value
        // With no state yet, the changed message is dropped.
        if (value != null) {
            // The state object is changed in place and then handed back through setState, so
            // observers are told about the change.
            value.pendingMessage = changedMsgBean
            ChatUtils.setState(mutableStateLiveData) {
                value
            }
        }
    }

    /**
     * App-wide change events are told apart by their string key; unknown keys and values of the
     * wrong type are ignored.
     */
    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        NTLog.i(
            "BaseChatMsgVM",
            "ChangeListenerConstant key=$key code=$code type=$type value=$value"
        )
        when (key) {
            "KEY_CLAW_FIGURE_POKE_UPDATED" -> {
                (value as? ClawFigurePokeUpdateEvent)?.let {
                    onClawFigurePokeUpdated(it)
                }
            }

            "key_im_chat_private_info" -> {
                // A full home bean replaces the current one directly. An instruction bean only
                // tells the view model to refetch, with no bizType.
                if (value is PrivateChatHomeBean) {
                    ChatUtils.setState(mutableStateLiveData) {
                        copy(
                            homeBean = value
                        )
                    }
                } else if (value is SkyNetInstructionMessageBean) {
                    fetchHomeBean(null)
                }

            }

            "key_im_chat_private_pay_info" -> {
                // Pay instructions for other chats are ignored. The content field holds JSON that
                // is parsed into the pay-info bean, and a failed parse (null) changes nothing.
                if (value !is SkyNetInstructionMessageBean || chatId4 != value.chatId) {
                    return
                }
                val payInfo = JsonUtils.fromJsonClass(
                    value.content,
                    SkyNetMsgPrivatePayInfoBean::class.java
                )
                payInfo?.let {
                    onPrivatePayInfo(it)
                }
            }

            "KEY_CLAW_CHAT_SETTING_CHANGE" -> {
                (value as? Pair<*, *>)?.takeIf {
                    // The event value is a Pair of user id and ClawInfo; it only counts when the
                    // id is the chat peer's.
                    it.first as? String == stateLiveData.value?.homeBean?.userInfo?.userId
                }?.let {
                    (it.second as? ClawInfo)?.let {
                        onClawInfoChanged(it)
                    }
                }
            }
        }
    }

    override fun onViewAction(viewAction: BaseChatViewAction) {
        super.onViewAction(viewAction)
        // Each action type goes to its own handler. InitArgs has to come first so the other
        // handlers see a state keyed by the right chat id.
        if (viewAction is PrivateChatHomeAction.InitArgs) {
            initChatArgs(viewAction.bundle)
        } else if (viewAction is PrivateChatHomeAction.FetchHome) {
            fetchHomeBean(viewAction.bizType)
        } else if (viewAction is PrivateChatHomeAction.UpdateHome) {
            onHomeBeanLoaded(viewAction.homeInfo)
        } else if (viewAction is PrivateChatHomeAction.IdleAction) {
            // Idle resets the gift channel to NoneAction so a gift animation that was already
            // delivered is not played again.
            giftEvents.assignValue(
                ChatMsgAnimAction.NoneAction
            )
        } else if (viewAction is PrivateChatHomeAction.LoadingAction) {
            // Loading clears the source note.
            ChatUtils.setState(mutableStateLiveData) {
                copy(
                    sourceNoteInfo = null
                )
            }
        }
    }


    /**
     * 返回额外的弹窗item类型
     */
    override fun getExtraPopupItems(imMsg: InstantMessageBean, isSent: Boolean): List<ItemType> {
        // Share-as-image is offered only when the peer's profile asks to show the claw and the
        // message itself can be shared; in every other case no extra item is added.
        if (stateLiveData.value?.homeBean?.userInfo?.needShowClaw() == true) {
            if (!imMsg.isShareable()) {
                return emptyList()
            }
            return listOf(
                ItemType.SHARE_AS_IMAGE
            )
        }
        return emptyList()
    }

    /**
     * 拦截分享为图片
     */
    override fun interceptPopupItemClick(itemType: ItemType, imMsg: InstantMessageBean): Boolean {
        // Returning true tells the caller that this item has been handled here.
        when (itemType) {
            ItemType.SHARE_AS_IMAGE -> {
                GalaxyReporter.reportEntranceWithId("私聊会话_分享图片", chatId4)
                // Observers of shareImageMessageId pick up the client message id and render that
                // message as an image.
                shareImageMessageId.value = imMsg.clientMsgId
                return true
            }

            else -> {
                return false
            }
        }
    }

    override fun addCustomPopupItems(
        popupItemList: ArrayList<ItemType>, popupItemTopList: ArrayList<ItemType>,
        msg: InstantMessageBean
    ) {
        // For AI bots, both lists are cleared so REFERENCE is the only popup action left, and the
        // top row is empty.
        if (stateLiveData.value?.homeBean?.isAiBot == true) {
            popupItemList.clear()
            popupItemTopList.clear()
            popupItemList.add(ItemType.REFERENCE)
        } else {
            // All other chats get the shared popup items from the base class.
            addPopupItems(popupItemList, msg, false)
        }
    }

    override fun onPopupActionSelected(
        activity: FragmentActivity,
        item: BaseChatMsgPopupItemBean,
        msgBean: InstantMessageBean
    ) {
        // The base action runs first; the report uses the item's display text as part of its event
        // name.
        super.onPopupActionSelected(activity, item, msgBean)
        GalaxyReporter.reportEntrance("私聊会话_${item.text}")
    }

    override fun getSourceTag(): String {
        // Uses the home bean's conversation id, or an empty string before the home bean is loaded.
        return stateLiveData.value?.homeBean?.conversationId.orEmpty()
    }

}
