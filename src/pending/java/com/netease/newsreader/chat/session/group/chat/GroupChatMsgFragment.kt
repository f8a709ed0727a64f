/*
 * Runs the group chat screen: a reversed message list fed by IM callbacks, an input view that
 * sends text, emoji and media, and GroupChatViewModel state mirrored into the top bar, pin bar and
 * hints. Loaded pages and live messages reach imListener, which merges them into the message
 * adapter and attaches or detaches two footer adapters inside a ConcatAdapter to page older and
 * newer history. Jumps to a given message (pins, notifications, @ and unread hints, invites) go
 * through locateMessage, which can reload around the target and set scrollTarget so the next load
 * replaces the list and scrolls to it. Both listeners are built in the constructor, registered
 * with IM, the send queue and the cache provider during creation and view setup, and released in
 * onDestroy. onPause stores the typed draft, an empty one while speaking is disabled, and none
 * once the group was dissolved.
 */
package com.netease.newsreader.chat.session.group.chat

import account.LoginManager
import com.netease.newsreader.chat.session.group.chat.adapter.GroupChatMsgItemAdapter
import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LayoutImGroupChatPageMainBinding
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.KeyBoardUtils
import app.R
import com.netease.community.modules.comment.api.data.Emoji
import com.netease.community.utils.MessageHandlerHolder
import com.netease.newsreader.chat.base.list.FooterData
import com.netease.newsreader.chat.base.list.FooterState
import com.netease.newsreader.chat.gift.data.Gift
import com.netease.newsreader.chat.instruction.SkyNetInstructionMessageBean
import com.netease.newsreader.chat.instruction.SkyNetMsgGroupBacklogAuditInfoBean
import com.netease.newsreader.chat.instruction.SkyNetMsgGroupMemberInfoBean
import com.netease.newsreader.chat.session.basic.BaseChatMsgFragment
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgLocalMediaBean
import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo
import com.netease.newsreader.chat.session.basic.bean.ChatMode
import com.netease.newsreader.chat.session.basic.view.BaseChatUnconsumedHintView
import com.netease.newsreader.chat.session.basic.view.input.BaseChatInputExtraState
import com.netease.newsreader.chat.session.basic.view.input.BaseChatInputListener
import com.netease.newsreader.chat.session.basic.view.input.BaseChatMsgInputView
import com.netease.newsreader.chat.session.basic.view.voice.BaseChatMsgVoiceStaticPanel
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.chat.session.group.chat.bean.ChatMsgInfoBean
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatHomeBean
import com.netease.newsreader.chat.session.group.chat.bean.PinMessage
import com.netease.newsreader.chat.session.group.chat.module.input.at.TextCommonExtraBean
import com.netease.newsreader.chat.session.group.config.fragment.GroupChatConfigFragment
import com.netease.newsreader.chat.util.ChatMessageUtils
import com.netease.newsreader.chat.util.extractJson
import com.netease.newsreader.chat.util.gone
import com.netease.newsreader.chat.util.isValidIndex
import com.netease.newsreader.chat.util.observeDistinct
import com.netease.newsreader.chat.util.observeUntil
import com.netease.newsreader.chat.util.visible
import com.netease.newsreader.chat.util.visibleOrGone
import com.netease.newsreader.chat_api.IM
import com.netease.newsreader.chat_api.bean.biz.ChatListItemBean
import com.netease.newsreader.chat_api.bean.biz.IMUserInfoBean
import com.netease.newsreader.chat_api.bean.biz.InstanceMessageStatus
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.biz.LoadMessageArgs
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import theme.ThemeManager as SkinManager
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.base.view.topbar.impl.cell.GroupChatTitleCellImpl
import com.netease.newsreader.common.base.view.topbar.impl.cell.ImageBtnWithDotCellImpl
import com.netease.newsreader.support.SupportManager
import emoji.EmojiRecordHelper
import app.emoji.EmojiUtils
import footer.FooterAdapter
import app.chat.gift.GiftPanelListener
import im.ChatDataProvider
import im.ChatDataSource
import im.ChatMsgPayloadFactory
import im.ChatSendQueue
import json.GsonUtils
import org.json.JSONObject
import app.callback2.FragmentIntentHelper
import pin.GroupChatMsgViewModel
import com.netease.newsreader.chat.session.basic.ChatRouter
import stat.ChatStatHelper
import statusbar.StatusBarUtils
import theme.ThemeManager as ThemeSettingsHelper
import update.MsgUpdateEvent

/**
 * 群聊主页面
 */
class GroupChatMsgFragment : BaseChatMsgFragment<LayoutImGroupChatPageMainBinding>(), ChatDataProvider {

    /**
     * Group home passed in the arguments; read only by createTopBar to give the first title,
     * member count and mute state before the view model has loaded anything.
     */
    private var groupChatHome: GroupChatHomeBean? = null

    /**
     * 语音、更多、表情面板是否展开
     */
    private var isExtraPanelShown: Boolean = false

    /**
     * Set by the Disabled event and cleared by Enabled; while true the title shows no member count
     * or mute mark and onPause saves an empty draft.
     */
    private var isChatDisabled: Boolean = false

    /**
     * 群聊被解散的标记位（页面直接finish，不再保存草稿）
     */
    private var isGroupDisbanded: Boolean = false

    /**
     * Shared callback for every load, live message and update of this chat; built in the
     * constructor, registered with IM in initMsgList and set to null in onDestroy only after it
     * was unregistered.
     */
    private var imListener: IM.MessageCallback<InstantMessageBean>? = null

    /**
     * Input callbacks handed to the input view and to ChatSendQueue; created and cleared together
     * with imListener.
     */
    private var inputListener: BaseChatInputListener? = null

    /**
     * Holds bottom footer, messages and top footer in that order; with the reversed layout the
     * first adapter sits at the bottom of the screen.
     */
    private lateinit var listAdapter: ConcatAdapter

    /**
     * Footer after the oldest message, drawn at the top of the screen, that pages older history;
     * removed once a backward load reports nothing more.
     */
    private var topFooterAdapter: FooterAdapter? = null

    /**
     * Footer before the newest message, drawn at the bottom, kept only while the list does not
     * reach the latest messages; it pages forward.
     */
    private var bottomFooterAdapter: FooterAdapter? = null

    /**
     * True after the list was replaced by a jump into history, meaning newer messages may still
     * lie beyond the bottom footer; cleared when a load finds the list caught up.
     */
    private var isLoadingPrevious: Boolean = false

    /**
     * @我的消息id
     */
    private var prefixMsgId: Int = 0

    /**
     * Invite data from the arguments or from onNewIntent, read by setInviteWatchState.
     */
    private var chatMsgInfo: ChatMsgInfoBean? = null

    /**
     * Input container background saved when the gift panel opens and put back by
     * hideGiftPanelNOAnim.
     */
    private var giftPanelBackground: Drawable? = null

    /**
     * Holds group home, members and one-off events; also returned as the chat data source.
     */
    private val chatViewModel: GroupChatViewModel by viewModels()

    /**
     * Page size for forward loads through the bottom footer; 20 by default, raised to the unread
     * count capped at MSG_LOAD_LIMIT_MAX by showUnconsumedHint. At the cap, live messages are not
     * inserted while isLoadingPrevious.
     */
    private var msgLoadLimit: Int = 20

    /**
     * first: 下一次加载的数据是否直接替换列表
     * second: 加载后需要定位的msgId，-1 表示无需定位
     */
    private var scrollTarget: Pair<Boolean, Int> = Pair(false, -1)

    /**
     * Holds the pin list shown in the pin bar and in the pin list view.
     */
    private val msgViewModel: GroupChatMsgViewModel by viewModels()

    /**
     * Receives each msgId passed to locateMessage; starts at -1.
     */
    private val locatePinMessageLiveData: MutableLiveData<Int> = MutableLiveData(-1)

    /**
     * Posted a second after view creation and removed in onDestroyView so it cannot run against a
     * destroyed binding.
     */
    private val inviteWatchRunnable = Runnable { setInviteWatchState() }

    init {
        // Listeners exist from construction, so initViews, initMsgList and onViewCreated find them
        // non-null.
        setImListener(false)
    }

    companion object {
        /**
         * Upper bound for msgLoadLimit; reaching it also stops onReceive from inserting live
         * messages while the list is detached from the newest end.
         */
        const val MSG_LOAD_LIMIT_MAX = 500
    }

    /**
     * With clear set, drops both listener references and returns; otherwise creates fresh listener
     * objects for both fields.
     */
    private fun setImListener(clear: Boolean) {
        if (clear) {
            imListener = null
            inputListener = null
            return
        }

        imListener = object : IM.ChatMessageListener<InstantMessageBean> {

            // Stays false until the first page arrives, so live messages received before any
            // history is shown are ignored.
            private var hasStartListen = false

            // Merges a loaded page. Without clearList or a pending jump, older pages go after the
            // oldest shown message and newer pages before the newest; otherwise the list is
            // replaced and scrolled to scrollTarget or to the oldest loaded message. Afterwards it
            // decides whether more data exists and sets both footers.
            override fun onMessagesLoaded(loadArgs: LoadMessageArgs, list: List<InstantMessageBean>?) {
                var hasMore = true
                hasStartListen = true

                /*
                * 处理正在发送中的
                * */
                if (!list.isNullOrEmpty()) {
                    // Walks the page from its end: media messages still in ChatSendQueue's sending
                    // map are shown as sending, and any other media left in sending state is
                    // marked as failed because no queued send exists for it.
                    var pos = list.size - 1
                    while (pos >= 0) {
                        if (InstantMessageType.isType(list[pos].msgType, InstantMessageType.VOICE, InstantMessageType.IMAGE, InstantMessageType.FILE, InstantMessageType.VIDEO)) {
                            if (ChatSendQueue.getInstance().getSendingMap()[list[pos].clientMsgId] != null) {
                                list[pos].msgStatus(InstanceMessageStatus.SENDING.value())
                            } else if (list[pos].msgStatus == InstanceMessageStatus.SENDING.value()) {
                                list[pos].msgStatus(InstanceMessageStatus.ERROR.value())
                            }
                        }
                        pos -= 1
                    }
                }

                GroupChatMsgProcessor.handleLoadedMessages(chatViewModel, list)

                // Incremental merge only when the load neither asks to clear the list nor serves a
                // locate request.
                if (!loadArgs.needClearList() && !scrollTarget.first) {
                    if (!list.isNullOrEmpty()) {
                        // Oldest message now shown; data index 0 is the newest because the layout
                        // is reversed.
                        val lastMsg = getMsgAdapter()?.getDataList()?.getOrNull((getMsgAdapter()?.itemCount ?: 0) - 1)?.message
                        if (lastMsg != null) {
                            // An older page is appended after the oldest shown message, which the
                            // reversed layout draws at the top.
                            if (loadArgs.isFaceToPrevious()) {
                                getMsgAdapter()?.appendData(ChatMessageUtils.toMsgBeans(list), true)
                            }
                        } else {
                            // With an empty list the page becomes the list and the view jumps to
                            // position 0, the newest message at the bottom.
                            getMsgAdapter()?.appendData(ChatMessageUtils.toMsgBeans(list), true)
                            if (dataBind.contentList.layoutManager is LinearLayoutManager) {
                                (dataBind.contentList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
                            }
                        }
                        val firstMsg = getMsgAdapter()?.getDataList()?.getOrNull(0)?.message
                        // A forward page of newer messages is inserted before index 0; scrolling
                        // to list.size keeps the previously newest message in view. Example:
                        // inserting 5 messages scrolls to position 5.
                        if (firstMsg != null && firstMsg.id > 0 && !loadArgs.isFaceToPrevious()) {
                            getMsgAdapter()?.insertData(ChatMessageUtils.toMsgBeans(list), true, true)
                            if (dataBind.contentList.layoutManager is LinearLayoutManager) {
                                (dataBind.contentList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(list.size, 0)
                            }
                        }
                    }
                } else {
                    // A replaced list no longer reaches the newest messages, so forward paging
                    // through the bottom footer is switched on.
                    isLoadingPrevious = true
                    getMsgAdapter()?.setData(ChatMessageUtils.toMsgBeans(list))
                    // Clears the replace flag now but keeps the target id for the delayed scroll.
                    scrollTarget = Pair(false, scrollTarget.second)
                    // Waits 200 ms so the new data is laid out before scrolling.
                    dataBind.contentList.postDelayed({
                        // 列表替换后定位到目标消息，没有目标时滚到最早的一条
                        val dataList = getMsgAdapter()?.getDataList()
                        if (!dataList.isNullOrEmpty()) {
                            if (scrollTarget.second >= 0) {
                                var index = dataList.indexOfFirst { scrollTarget.second == it.message.msgId }
                                if (dataList.isValidIndex(index)) {
                                    // Data index is shifted by the bottom footer's item count when
                                    // that footer is attached, because it takes the first
                                    // ConcatAdapter positions. Example: target at data index 7
                                    // with a one-item footer scrolls to 8.
                                    if (listAdapter.adapters.contains(bottomFooterAdapter)) {
                                        index += bottomFooterAdapter?.itemCount ?: 0
                                    }
                                    scrollToPosition(index)
                                    val position = index
                                    // Repeats the same scroll 100 ms later after further layout.
                                    dataBind.contentList.postDelayed({ scrollToPosition(position) }, 100)
                                }
                                // The target is consumed, so later replacements fall back to the
                                // oldest message.
                                scrollTarget = Pair(scrollTarget.first, -1)
                            } else {
                                // No target: the last data index is the oldest loaded message,
                                // drawn at the top, e.g. the first unread one after an unread-hint
                                // jump.
                                scrollToPosition(dataList.size - 1)
                            }
                        }
                    }, 200)
                }
                // More data is assumed unless the page is empty or shorter than the paging size;
                // while detached, a short page still counts as more if it holds at least
                // getUnreadThreshold() items. Example: paging size 20, 19 items, detached: 19 is
                // not below 18, so hasMore stays true.
                if (list.isNullOrEmpty() || list.size < loadArgs.getPagingSize() && (!isLoadingPrevious || list.size < getUnreadThreshold())) {
                    hasMore = false
                }
                // A backward load with nothing more ends older paging: the top footer gets NO_MORE
                // and is removed. Any other load keeps or re-adds it in LOADING; its listener in
                // initMsgList requests an older page when it reports LOADING.
                if (!hasMore && loadArgs.isFaceToPrevious()) {
                    topFooterAdapter?.let {
                        val data = FooterData()
                        data.setValue(FooterState.NO_MORE)
                        it.setFooterData(data)
                        listAdapter.removeAdapter(it)
                    }
                } else {
                    topFooterAdapter?.let {
                        listAdapter.addAdapter(it)
                        val data = FooterData()
                        data.setValue(FooterState.LOADING)
                        it.setFooterData(data)
                    }
                }
                // The bottom footer stays while detached and either more data was reported or the
                // load went backward; otherwise the list has caught up with the newest end, so the
                // detached flag is cleared and the footer removed.
                if (isLoadingPrevious && (hasMore || loadArgs.isFaceToPrevious())) {
                    bottomFooterAdapter?.let {
                        listAdapter.addAdapter(0, it)
                        val data = FooterData()
                        data.setValue(FooterState.LOADING)
                        it.setFooterData(data)
                    }
                } else {
                    isLoadingPrevious = false
                    bottomFooterAdapter?.let {
                        val data = FooterData()
                        data.setValue(FooterState.NO_MORE)
                        it.setFooterData(data)
                        listAdapter.removeAdapter(it)
                    }
                }
                // Requests profiles for senders of this page not yet in the member map.
                fetchMissingMembers(list)
            }

            override fun getMessagePosition(messageBean: InstantMessageBean): Int {
                return getMsgPosition(messageBean)
            }

            // Adds a live message at the newest end, shows the new-message hint if needed, and
            // applies notification, announcement and gift side effects.
            override fun onReceive(data: InstantMessageBean) {
                if (!hasStartListen) {
                    return
                }
                // Still able to scroll toward newer items means the user is not at the bottom; a
                // message from someone else then shows the hint instead of jumping.
                if (dataBind.contentList.canScrollVertically(1) && !TextUtils.equals(LoginManager.getInstance().mainAccount, data.senderId)) {
                    setNewMsgHintVisible(true)
                }

                // While detached with a full-size forward window the message is not inserted,
                // though the hint above may already be shown.
                if (isLoadingPrevious && msgLoadLimit >= MSG_LOAD_LIMIT_MAX) {
                    return
                }
                // Current newest item, passed to toMsgBean as the neighbour of the new one.
                val second = getMsgAdapter()?.getDataList()?.let { if (it.isNotEmpty()) it[0] else null }
                getMsgAdapter()?.addItem(0, ChatMessageUtils.toMsgBean(data, second))
                // Jumps to the newest item for own messages, when already at the bottom, or while
                // an input panel is open.
                if ((TextUtils.equals(LoginManager.getInstance().mainAccount, data.senderId)
                                || !dataBind.contentList.canScrollVertically(1)
                                || isPanelShowing()) && dataBind.contentList.layoutManager is LinearLayoutManager) {
                    (dataBind.contentList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
                }

                if (InstantMessageType.isType(data.msgType, InstantMessageType.NOTIFICATION)) {
                    GroupChatMsgProcessor.handleNotification(chatViewModel, data.contentBean as InstantMessageContentBean.Notification?)
                }
                if (InstantMessageType.isType(data.msgType, InstantMessageType.GROUP_ANNOUNCEMENT)) {
                    (data.contentBean as InstantMessageContentBean.Text?)?.text?.let {
                        // Stores the announcement text without its fixed title prefix.
                        chatViewModel.dispatch(GroupChatIntent.UpdateAnnouncement(it.replace("【群公告】", "")))
                    }
                }
                // Gifts not yet CONSUMED are animated, then saved as CONSUMED through IM and
                // reported to the view model as an item update.
                if (InstantMessageType.isType(data.msgType, InstantMessageType.GIFT)) {
                    val status = InstanceMessageStatus.CONSUMED
                    if (!InstanceMessageStatus.isStatus(data.msgStatus, status)) {
                        (data.contentBean as InstantMessageContentBean.Gift?)?.let {
                            showGiftAnim(data, it)
                            val consumedBean = data.msgStatus(status.value())
                            IM.getInstance().updateMessage(getChatId(), consumedBean, null)
                            chatViewModel.notifyMsgItemChange(Pair("msg_item_change_type_update", consumedBean))
                        }
                    }
                }
                fetchMissingMembers(mutableListOf(data))
            }

            // Applies a changed message. A non-empty clientMsgId match wins and is rebuilt with
            // its older neighbour; otherwise a positive msgId match keeps its wrapper and swaps in
            // the new message. Then quoting messages are refreshed and the view may return to the
            // bottom.
            override fun onMessageUpdate(msgId: Int, clientMsgId: String?, data: InstantMessageBean, keepPosition: Boolean) {
                val list = getMsgAdapter()?.getDataList() ?: return

                val index = list.indexOfFirst {
                    clientMsgId.equals(it.message.clientMsgId)
                }
                val msgIdPos = list.indexOfFirst {
                    msgId == it.message.msgId
                }
                if (!TextUtils.isEmpty(clientMsgId) && index >= 0) {
                    // Neighbour is the next older item at index + 1; the oldest item has none.
                    val second = if (list.isNotEmpty() && list.size > 1 && index + 1 < list.size) {
                        list[index + 1]
                    } else {
                        null
                    }
                    getMsgAdapter()?.updateItem(index, ChatMessageUtils.toMsgBean(data, second))
                } else if (msgId > 0 && msgIdPos >= 0) {
                    getMsgAdapter()?.updateItem(msgIdPos, list[msgIdPos].copy(message = data))
                }

                // Recalled or illegal messages may be quoted by text messages in the list; each
                // quoting item is rebound and its reference refreshed.
                if (list.isNotEmpty() && msgId > 0 && InstanceMessageStatus.isStatus(data.msgStatus, InstanceMessageStatus.RECALLED, InstanceMessageStatus.ILLEGAL)) {
                    // 被撤回或违规的消息被引用时，刷新引用它的消息
                    for (bean in list) {
                        if (InstantMessageType.isType(bean.message.msgType, InstantMessageType.TEXT)) {
                            val content = bean.message.contentBean as InstantMessageContentBean.Text? ?: continue
                            val reference = content.reference
                            if (reference == null || reference.msgId <= 0 || data.msgId != reference.msgId) {
                                continue
                            }
                            getMsgAdapter()?.updateItem(list.indexOf(bean), bean)
                            refreshReferenceMsg(bean.message)
                        }
                    }
                }
                // An update of the newest item with a non-zero supportCount keeps the view at the
                // bottom.
                if (msgIdPos == 0 && data.supportCount != 0) {
                    (dataBind.contentList.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
                }

                // Unless told to keep position, scrolls to the bottom only when the updated
                // message is the newest item, matched by clientMsgId or, failing that, by an equal
                // positive msgId.
                if (!keepPosition) {
                    val firstMsg = list.getOrNull(0)?.message
                    if (!TextUtils.equals(firstMsg?.clientMsgId, data.clientMsgId)) {
                        if (data.msgId <= 0) {
                            return
                        }
                        if (firstMsg == null || data.msgId != firstMsg.msgId) {
                            return
                        }
                    }
                    (dataBind.contentList.layoutManager as? LinearLayoutManager ?: return).scrollToPositionWithOffset(0, 0)
                }
            }

            override fun onConnectStateChange(connected: Boolean) {
            }

            override fun onUnreadCountChange(count: Int) {
            }
        }

        // Bridges the input view to IM sends and to the page layout.
        inputListener = object : BaseChatInputListener {
            // Voice, more and emoji set isExtraPanelShown and other states clear it; the gift
            // state opens the gift selector over the input and leaves the flag unchanged. The
            // bottom spacer and invite view then follow the new state.
            override fun onExtraStateChange(funcExtraState: BaseChatInputExtraState, recordState: BaseChatMsgVoiceStaticPanel.RecordState) {
                when (funcExtraState) {
                    BaseChatInputExtraState.VOICE -> {
                        isExtraPanelShown = true
                        // The voice panel reporting PERMISSION asks the base class for audio
                        // permission.
                        if (recordState == BaseChatMsgVoiceStaticPanel.RecordState.PERMISSION) {
                            requestPermission(BaseChatMsgFragment.RequestPermissionType.AUDIO)
                        }
                    }
                    BaseChatInputExtraState.MORE -> isExtraPanelShown = true
                    BaseChatInputExtraState.EMOJI -> isExtraPanelShown = true
                    BaseChatInputExtraState.GIFT -> {
                        // Saved so hideGiftPanelNOAnim can restore it when the panel closes.
                        giftPanelBackground = dataBind.inputContainer.background
                        SkinManager.getInstance().setViewBackgroundDrawable(dataBind.inputContainer, R.color.milk_card_recycler_background)
                        dataBind.giftOutsideView.visibility = View.VISIBLE
                        dataBind.giftOutsideView.setGiftSelectorListener { hideGiftPanel() }
                        dataBind.giftSelector.visibility = View.VISIBLE
                        dataBind.giftSelector.showPanel()
                        if (dataBind.contentList.layoutManager is LinearLayoutManager) {
                            (dataBind.contentList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
                        }
                    }
                    else -> {
                        isExtraPanelShown = false
                    }
                }

                // The spacer reserves room only when a panel shows and it is not one of the extra
                // panels.
                updateBottomSpace(isPanelShowing())
                if (isExtraPanelShown) {
                    // Any open extra panel collapses the invite view.
                    dataBind.inviteWatchView.collapse()
                }
            }

            // Type 0 edits the text field with a static emoji or the delete key; types 2 and 3
            // send a gif or lottie sticker as its own EMOJI message; other types do nothing.
            override fun onEmojiClick(emoji: Emoji?, type: Int) {
                when (type) {
                    0 -> {
                        if (emoji == null) {
                            return
                        }
                        // The delete key removes text instead of inserting.
                        if (TextUtils.equals(EmojiUtils.getEmojiName(EmojiUtils.DELETE_KEY), emoji.name)) {
                            deleteInputText()
                        } else if (!TextUtils.isEmpty(emoji.filePath)) {
                            val string = EmojiUtils.toSpannable(emoji) ?: return
                            val editText = getInputView().edit
                            if (editText != null && string.isNotEmpty()) {
                                val index = editText.selectionStart
                                val editable = editText.text
                                // A cursor outside the text or at its end appends; otherwise the
                                // emoji goes in at the cursor. Example: text length 5, cursor 2
                                // inserts at 2, cursor 5 appends.
                                if (index < 0 || index >= editable.length) {
                                    editable.append(string)
                                } else {
                                    editable.insert(index, string)
                                }
                            }
                        } else if (!TextUtils.isEmpty(emoji.image)) {
                            val string = EmojiUtils.toSpannable(emoji) ?: return
                            val editText = getInputView().edit
                            if (editText != null && string.isNotEmpty()) {
                                val index = editText.selectionStart
                                val editable = editText.text
                                if (index < 0 || index >= editable.length) {
                                    editable.append(string)
                                } else {
                                    editable.insert(index, string)
                                }
                            }
                        }
                        // Each handled static emoji, delete included, is recorded, unless its span
                        // could not be built.
                        EmojiRecordHelper.record(emoji)
                    }
                    2, 3 -> {
                        //gif，lottie表情
                        val messageBean = InstantMessageContentBean.ChatEmoji.Builder()
                                .group(emoji?.group)
                                .name(emoji?.name)
                                .image(emoji?.image)
                                .pic(emoji?.pic)
                                .picUrl(emoji?.picUrl)
                                .gifUrl(emoji?.gifUrl)
                                .lottieUrl(emoji?.lottieUrl)
                                .resType(emoji?.resType)
                                .width(emoji?.width ?: 0)
                                .height(emoji?.height ?: 0)
                                .sourceType(emoji?.sourceType)
                                .emoId(emoji?.emoId ?: 0L)
                                .build()
                        // Sent at once; missing width, height and emoId become 0.
                        IM.getInstance().sendMessage(getChatId(), InstantChatType.GROUP, "", InstantMessageType.EMOJI, messageBean, null, imListener)
                    }
                }
            }

            // A press shorter than 300 ms deletes once: ACTION_DOWN queues message 1 on the shared
            // handler, and a release or cancel that still finds it queued removes it and deletes
            // text. Message 2 is always cancelled on release.
            override fun onDeleteTouch(event: MotionEvent?) {
                if (event == null) {
                    return
                }
                if (event.action == MotionEvent.ACTION_DOWN) {
                    MessageHandlerHolder.handler.sendEmptyMessageDelayed(1, 300)
                } else if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
                    if (MessageHandlerHolder.handler.hasMessages(1)) {
                        MessageHandlerHolder.handler.removeMessages(1)
                        deleteInputText()
                    }
                    MessageHandlerHolder.handler.removeMessages(2)
                }
            }

            // Success persists the message through IM with imListener as callback; failure calls
            // onMessageUpdate directly with keepPosition false, so the item is redrawn and, when
            // newest, scrolled into view.
            override fun onMediaSendResult(messageBean: InstantMessageBean, success: Boolean, isVideoSend: Boolean) {
                if (success) {
                    IM.getInstance().updateMessage(getChatId(), messageBean, imListener)
                } else {
                    imListener?.onMessageUpdate(messageBean.msgId, messageBean.clientMsgId, messageBean, false)
                }
            }

            override fun onAtUser(info: BaseChatUserInfo?) {
                dataBind.inputView.addAtUser(info, false)
            }

            override fun sendText(contentBean: InstantMessageBean.IContentBean) {
                IM.getInstance().sendMessage(getChatId(), InstantChatType.GROUP, "", InstantMessageType.TEXT, contentBean, null, imListener)
            }

            override fun onQuoteMessage(bean: InstantMessageBean?) {
                dataBind.inputView.setQuoteMessage(bean)
            }

            override fun getConversationId(): String {
                return chatViewModel.getConversationId()
            }

            override fun saveMediaMessage(clientMsgId: String, type: InstantMessageType, obj: Any?, localMediaBean: BaseChatMsgLocalMediaBean?, isVideoSend: Boolean, onSaveCallback: IM.ItemCallback<InstantMessageBean>) {
                // Video sends are saved without imListener as the update callback.
                IM.getInstance().saveMediaMessage(getChatId(), InstantChatType.GROUP, clientMsgId, type, obj, localMediaBean, if (isVideoSend) null else imListener, onSaveCallback)
            }

            override fun onReEdit(reEditText: String) {
                dataBind.inputView.setReEditText(reEditText)
            }

            override fun resendMessage(instantMessageBean: InstantMessageBean) {
                IM.getInstance().resendMessage(instantMessageBean)
            }

            override fun onTextChanged(text: String?) {
            }
        }
    }

    /**
     * Position 0 is the newest message because the layout is reversed.
     */
    private fun scrollToBottom() {
        if (dataBind.contentList.layoutManager is LinearLayoutManager) {
            (dataBind.contentList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
        }
    }

    private fun scrollToPosition(position: Int, offset: Int = 0) {
        if (dataBind.contentList.layoutManager is LinearLayoutManager) {
            (dataBind.contentList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, offset)
        }
    }

    /**
     * Looks up the invite's message and shows the invite view only when locateMessage reports it
     * as not found; a msgId that is not an integer does nothing.
     */
    private fun setInviteWatchState() {
        val info = chatMsgInfo ?: return
        NTLog.i("GroupChatMsgFragment", "setInviteWatchState:${GsonUtils.toJson(info)}")
        info.msgId?.toIntOrNull()?.let {
            locateMessage(it) {
                dataBind.inviteWatchView.showInvite(info)
            }
        }
    }

    /**
     * Shows the @ hint for prefixMsgId; tapping it hides the hint and jumps to that message.
     * Hiding clears the shared hint view only when it shows the @ type, leaving an unread hint in
     * place.
     */
    private fun updateAtHint(show: Boolean) {
        if (show && prefixMsgId > 0) {
            val hintView = dataBind.unconsuemdHint
            hintView.visible()
            hintView.setHint(BaseChatUnconsumedHintView.Type.AT, atMsgId = prefixMsgId) {
                updateAtHint(false)
                locateMessage(prefixMsgId)
            }
        } else {
            val hintView = dataBind.unconsuemdHint
            if (hintView.type == BaseChatUnconsumedHintView.Type.AT) {
                hintView.gone()
            }
        }
    }

    /**
     * Showing the hint hides the unread hint. Its click scrolls to the newest item and, when the
     * list is detached or at the load cap, repeats the scroll after 200 ms.
     */
    private fun setNewMsgHintVisible(isVisible: Boolean) {
        if (isVisible) {
            val hintView = dataBind.newMsgHint
            hintView.visibility = View.VISIBLE
            hintView.startAnim()
            hintView.setOnClickListener {
                setNewMsgHintVisible(false)
                if (dataBind.contentList.layoutManager is LinearLayoutManager) {
                    (dataBind.contentList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
                    if (isLoadingPrevious || msgLoadLimit >= MSG_LOAD_LIMIT_MAX) {
                        dataBind.contentList.postDelayed({
                            (dataBind.contentList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
                        }, 200)
                    }
                }
            }
            updateUnreadHint(false)
        } else {
            val hintView = dataBind.newMsgHint
            hintView.visibility = View.GONE
            hintView.stopAnim()
        }
    }

    /**
     * Shows the unread hint only above getUnreadThreshold(), so from 19 unread. A tap reloads from
     * the first unread message with clearList and the anchor included; onMessagesLoaded then
     * replaces the list and, with no target set, scrolls to its oldest item, the first unread one.
     */
    private fun updateUnreadHint(show: Boolean, unreadCount: Int = 0) {
        if (show && unreadCount > getUnreadThreshold()) {
            val hintView = dataBind.unconsuemdHint
            hintView.visible()
            hintView.setHint(BaseChatUnconsumedHintView.Type.UNREAD, unreadCount = unreadCount) {
                updateUnreadHint(false)
                val args = LoadMessageArgs.newBuilder()
                        .msgId(getFirstUnreadMsgId())
                        .faceToPrevious(false)
                        .clearList(true)
                        .includeAnchor(true)
                        .build()
                IM.getInstance().loadMessages(getChatId(), args, imListener)
            }
        } else {
            val hintView = dataBind.unconsuemdHint
            if (hintView.type == BaseChatUnconsumedHintView.Type.UNREAD) {
                hintView.gone()
            }
        }
    }

    /**
     * 定位到msgId对应的消息，本地没有时按msgId重新加载
     */
    private fun locateMessage(msgId: Int, onNotFound: (() -> Unit)? = null) {
        NTLog.i("GroupChatMsgFragment", "tryToLocationMsg msgId:$msgId adapterSize:${getMsgAdapter()?.getDataList()?.size ?: 0}")
        // Every request is published here, even when the message is not found afterwards.
        locatePinMessageLiveData.value = msgId
        // Without an adapter nothing happens and onNotFound is not called.
        val list = getMsgAdapter()?.getDataList() ?: return
        if (list.isNotEmpty()) {
            val index = list.indexOfFirst { msgId == it.message.msgId }
            if (list.isValidIndex(index)) {
                // A message already in the list only scrolls when it is not fully visible.
                if (!isCompletelyVisible(index) && dataBind.contentList.layoutManager is LinearLayoutManager) {
                    (dataBind.contentList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0)
                }
                return
            }
            // Absent locally: loads around the target with locate set. A page lacking the target
            // calls onNotFound; otherwise scrollTarget marks the load as a replacement aimed at
            // msgId and the page is handed to imListener.
            IM.getInstance().loadMessages(getChatId(), LoadMessageArgs.newBuilder().msgId(msgId).locate(true).build(),
                    object : IM.ChatMessageListener<InstantMessageBean> {
                        override fun onMessagesLoaded(loadArgs: LoadMessageArgs, list: List<InstantMessageBean>?) {
                            if (list.isNullOrEmpty() || list.none { it.msgId == msgId }) {
                                onNotFound?.invoke()
                                return
                            }
                            scrollTarget = Pair(true, msgId)
                            imListener?.onMessagesLoaded(loadArgs, list)
                        }

                        override fun getMessagePosition(messageBean: InstantMessageBean): Int {
                            return getMsgPosition(messageBean)
                        }

                        override fun onReceive(data: InstantMessageBean) {
                        }

                        override fun onMessageUpdate(msgId: Int, clientMsgId: String?, data: InstantMessageBean, keepPosition: Boolean) {
                        }

                        override fun onConnectStateChange(connected: Boolean) {
                        }

                        override fun onUnreadCountChange(count: Int) {
                        }
                    })
            return
        }
        // An empty list reports not found without asking IM.
        onNotFound?.invoke()
    }

    /**
     * Null ids are ignored; a message that cannot be found shows a toast.
     */
    private fun locateMessageWithToast(msgId: Int?) {
        if (msgId != null) {
            locateMessage(msgId) {
                ToastUtils.show(context, "该消息不存在")
            }
        }
    }

    private fun removePinMessage(message: PinMessage?) {
        if (message != null) {
            // A pin without msgId is removed with id 0.
            chatViewModel.dispatch(GroupChatIntent.RemovePinMessage(getChatId(), message.msgId ?: 0, message.nimMsgId))
        }
    }

    /**
     * A pinned message that can no longer be found is unpinned.
     */
    private fun locatePinMessage(message: PinMessage?) {
        val msgId = message?.msgId ?: return
        locateMessage(msgId) {
            removePinMessage(message)
        }
    }

    /**
     * Reserves the panel height at the bottom for the keyboard or input panel, except while an
     * extra panel is open, when the spacer collapses to 0.
     */
    private fun updateBottomSpace(show: Boolean) {
        val space = dataBind.bottomSpace
        if (show && !isExtraPanelShown) {
            space.visibility = View.VISIBLE
            space.layoutParams.height = getPanelHeight()
        } else {
            space.visibility = View.GONE
            space.layoutParams.height = 0
        }
        space.requestLayout()
    }

    private fun showDisabledDialog(msg: String?) {
        // Empty or null text shows no dialog; the dialog cannot be cancelled.
        if (msg.isNullOrEmpty()) return
        StandardCornerDialog.builder().setMessage(msg).setConfirmText("我知道了").setCancelable(false).show(requireActivity())
    }

    /**
     * 拉取消息发送者中本地还没有的群成员信息
     */
    private fun fetchMissingMembers(messages: Collection<InstantMessageBean>?) {
        // Collects senders that are neither the current account nor "system" and are missing from
        // the member map keyed by passport; each sender is checked once. Example: messages from A,
        // A and B with A known request only B.
        val members = chatViewModel.getState().value?.members
        if (messages.isNullOrEmpty()) {
            return
        }
        val passports = ArrayList<String>()
        for (bean in messages.distinctBy { it.senderId }) {
            if (bean.senderId != LoginManager.getInstance().mainAccount && bean.senderId != "system"
                    && members?.get(ChatMessageUtils.toPassport(bean.senderId)) == null) {
                passports.add(ChatMessageUtils.toPassport(bean.senderId))
            }
        }
        if (passports.isNotEmpty()) {
            chatViewModel.dispatch(GroupChatIntent.FetchMembers(getChatId(), passports))
        }
    }

    /**
     * True when a data item with this msgId exists and its index falls inside the layout's visible
     * range, even partly.
     */
    private fun isMessageVisible(msgId: Int): Boolean {
        val list = getMsgAdapter()?.getDataList()
        if (!list.isNullOrEmpty()) {
            val index = list.indexOfFirst { msgId == it.message.msgId }
            return list.isValidIndex(index) && isPartiallyVisible(index)
        }
        return false
    }

    /**
     * Animated dismissal; the panel's onDismiss then restores the input via hideGiftPanelNOAnim.
     */
    private fun hideGiftPanel() {
        if (dataBind.giftSelector.visibility == View.VISIBLE) {
            dataBind.giftSelector.dismissPanel()
        }
    }

    /**
     * Hides the selector and its outside area at once and restores the saved input background;
     * does nothing when the selector is already hidden.
     */
    private fun hideGiftPanelNOAnim() {
        if (dataBind.giftSelector.visibility == View.VISIBLE) {
            dataBind.giftSelector.visibility = View.GONE
            dataBind.giftOutsideView.visibility = View.GONE
            dataBind.inputContainer.background = giftPanelBackground
            dataBind.inputView.onGiftPanelHidden()
        }
    }

    private fun hideUnconsumedHint() {
        dataBind.unconsuemdHint.gone()
    }

    /**
     * Restores the conversation's draft, quote and @ users, shows the @ or unread hint after 300
     * ms, and when group details are not loaded yet seeds the view model with a home built from
     * the cached conversation.
     */
    private fun onChatListItemLoaded(bean: ChatListItemBean?) {
        if (bean == null) return
        dataBind.root.postDelayed({ showUnconsumedHint(bean) }, 300)
        val extraBean = GsonUtils.fromJson(bean.extra, TextCommonExtraBean::class.java)
        dataBind.inputView.setReference(extraBean?.reference)
        dataBind.inputView.setDraft(bean.chatSketch?.draft ?: "", true)
        dataBind.inputView.setAtUsers(extraBean?.atUsers)
        // Focus is requested after 500 ms only when something was restored.
        if (extraBean?.reference != null || !bean.chatSketch?.draft.isNullOrEmpty() || !extraBean?.atUsers.isNullOrEmpty()) {
            dataBind.inputView.postDelayed({ dataBind.inputView.requestFocus() }, 500)
        }

        val homeBean = chatViewModel.getState().value?.homeBean
        val info = homeBean?.groupInfo
        if (homeBean == null || info == null) {
            // 群信息尚未返回时，先用会话列表中缓存的信息展示
            if (bean.updateTs > chatViewModel.getChatUpdateTs()) {
                chatViewModel.setChatUpdateTs(bean.updateTs)
            }
            val groupInfo = GroupInfo()
            if (!bean.chatId.isNullOrEmpty()) groupInfo.groupId = bean.chatId
            if (!bean.chatInfo?.chatAvatar.isNullOrEmpty()) groupInfo.icon = bean.chatInfo?.chatAvatar
            if (!bean.chatInfo?.chatName.isNullOrEmpty()) groupInfo.name = bean.chatInfo?.chatName
            if ((bean.chatInfo?.chatMemberCount ?: 0) > 0) groupInfo.memberNum = bean.chatInfo?.chatMemberCount
            // Keeps the later of the two timestamps. Example: home updateTime 100 and cached
            // updateTs 50 give 100 and the title is left alone; with 0 and 50 the home gets 50 and
            // the title is rebound.
            val updateTime = homeBean?.updateTime ?: 0L
            val groupHome = GroupChatHomeBean(
                    groupInfo = groupInfo,
                    updateTime = if (updateTime > bean.updateTs) updateTime else bean.updateTs
            )
            if (bean.chatInfo?.creamMsgNum != null) groupHome.creamMsgNum = bean.chatInfo?.creamMsgNum
            if (bean.chatInfo?.albumContentNum != null) groupHome.albumContentNum = bean.chatInfo?.albumContentNum

            chatViewModel.dispatch(GroupChatIntent.UpdateHome(groupHome))
            if (bean.updateTs > updateTime) {
                // Member count and mute mark are hidden while speaking is disabled.
                getTopBar()?.updateCell("tag_group_chat_title") { view: GroupChatTitleCellImpl ->
                    view.bindTitle(
                            bean.chatInfo?.chatName ?: "",
                            if (!isChatDisabled) bean.chatInfo?.chatMemberCount ?: 0 else 0,
                            if (!isChatDisabled) bean.isMuteOrImportant() else false
                    )
                }
            }
        }
    }

    /**
     * The @ hint wins when its message is not on screen; otherwise an unread count above the
     * threshold sets msgLoadLimit to that count capped at 500 (30 unread gives 30, 800 gives 500)
     * and shows the unread hint.
     */
    private fun showUnconsumedHint(bean: ChatListItemBean) {
        prefixMsgId = bean.chatSketch?.prefixMsgId ?: 0
        val unreadCount = (bean.unreadCount ?: 0).toInt()
        if (prefixMsgId > 0 && !isMessageVisible(prefixMsgId)) {
            updateAtHint(true)
        } else if (unreadCount > getUnreadThreshold()) {
            msgLoadLimit = unreadCount.coerceAtMost(MSG_LOAD_LIMIT_MAX)
            updateUnreadHint(true, unreadCount)
        }
    }

    /**
     * The find methods return -1 when no item qualifies, which counts as not visible.
     */
    private fun isCompletelyVisible(index: Int): Boolean {
        if (dataBind.contentList.layoutManager is LinearLayoutManager) {
            val first = (dataBind.contentList.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
            val last = (dataBind.contentList.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
            if (first >= 0 && last >= 0 && index in first..last) {
                return true
            }
        }
        return false
    }

    private fun isPartiallyVisible(index: Int): Boolean {
        if (dataBind.contentList.layoutManager is LinearLayoutManager) {
            val first = (dataBind.contentList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            val last = (dataBind.contentList.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            if (first >= 0 && last >= 0 && index in first..last) {
                return true
            }
        }
        return false
    }

    private fun observeChatEvent() {
        chatViewModel.getEvent().observe(viewLifecycleOwner) { state ->
            when (state) {
                is GroupChatEvent.Dismissed -> {
                    // Set before finishing so onPause skips saving a draft.
                    isGroupDisbanded = true
                    requireActivity().finish()
                }
                is GroupChatEvent.ClearList -> {
                    // Empties the list and removes both footers, leaving no paging in either
                    // direction.
                    hideUnconsumedHint()
                    setNewMsgHintVisible(false)
                    topFooterAdapter?.let {
                        val data = FooterData()
                        data.setValue(FooterState.NO_MORE)
                        it.setFooterData(data)
                        listAdapter.removeAdapter(it)
                    }
                    getMsgAdapter()?.setData(null)
                    bottomFooterAdapter?.let {
                        val data = FooterData()
                        data.setValue(FooterState.NO_MORE)
                        it.setFooterData(data)
                        listAdapter.removeAdapter(it)
                    }
                }
                is GroupChatEvent.Disabled -> {
                    // 禁止发言：隐藏topbar右侧按钮和输入区域
                    isChatDisabled = true
                    getTopBar()?.updateCell("component_with_dot_right") { view: ImageBtnWithDotCellImpl ->
                        view.visibility = View.GONE
                        view.setDotVisibility(false)
                    }
                    getTopBar()?.updateCell("tag_group_chat_title") { view: GroupChatTitleCellImpl ->
                        view.setDisabled(true)
                    }
                    // Height 0 hides the input area without removing it; Enabled sets it back to
                    // wrap content.
                    dataBind.inputContainer.updateLayoutParams<ViewGroup.LayoutParams> { height = 0 }
                    KeyBoardUtils.hideSoftInput(dataBind.root)
                    showDisabledDialog(state.message)
                }
                is GroupChatEvent.Enabled -> {
                    isChatDisabled = false
                    getTopBar()?.updateCell("component_with_dot_right") { view: ImageBtnWithDotCellImpl ->
                        view.visibility = View.VISIBLE
                    }
                    getTopBar()?.updateCell("tag_group_chat_title") { view: GroupChatTitleCellImpl ->
                        view.setDisabled(false)
                    }
                    dataBind.inputContainer.updateLayoutParams<ViewGroup.LayoutParams> { height = ViewGroup.LayoutParams.WRAP_CONTENT }
                }
                is GroupChatEvent.ReceiveGift -> {
                    showGiftAnim(state.msgBean, state.gift)
                }
            }
        }
        chatViewModel.getHideGiftPanelEvent().observe(viewLifecycleOwner) {
            hideGiftPanel()
        }
    }

    /**
     * Keeps IM storage in step with the group home: conversation info and timestamp, member sync
     * and group record, user config, and pending item changes.
     */
    private fun observeHomeData() {
        chatViewModel.getState().observeDistinct(viewLifecycleOwner, { it?.homeBean }) { bean: GroupChatHomeBean? ->
            val chatUpdateTime: Long = bean?.updateTime ?: 0L
            // The view model's timestamp only moves forward.
            if (chatUpdateTime > chatViewModel.getChatUpdateTs()) {
                chatViewModel.setChatUpdateTs(chatUpdateTime)
            }
            val conversation = ChatListItemBean.builder(getChatId(), InstantChatType.GROUP)
                    .chatInfo(ChatMessageUtils.toChatInfoBuilder(bean?.groupInfo)
                            .creamMsgNum(bean?.creamMsgNum)
                            .albumContentNum(bean?.albumContentNum))
                    .updateTs(chatUpdateTime)
                    .build()
            // The conversation entry is written even when the home is null.
            IM.getInstance().updateChatListItem(conversation)

            if (bean != null) {
                // A home without owner and member list is neither synced nor saved.
                if (bean.owner == null && bean.memberList.isNullOrEmpty()) {
                    return@observeDistinct
                }
                chatViewModel.dispatch(GroupChatIntent.SyncHomeMembers(bean))
                if (getChatId().isNotEmpty()) {
                    IM.getInstance().saveGroupInfo(getChatId(), ChatMessageUtils.toGroupInfoRecord(getChatId(), bean.updateTime ?: 0L, bean))
                }
            }
        }
        chatViewModel.getState().observeDistinct(viewLifecycleOwner, { it?.msgItemChange }) { pair: Pair<String, InstantMessageBean>? ->
            if (pair == null) {
                return@observeDistinct
            }
            onMsgItemChange(pair)
        }
        chatViewModel.getState().map { it?.homeBean?.userConfigInfo }.distinctUntilChanged().observe(viewLifecycleOwner) { config ->
            if (config != null) {
                IM.getInstance().updateChatListItem(ChatListItemBean.builder(getChatId(), InstantChatType.GROUP).configInfo(ChatMessageUtils.toChatConfig(config)).build())
            }
        }
        // 群信息首次返回后补拉已展示消息中缺失的成员信息
        chatViewModel.getState().observeUntil {
            // Runs until the first home arrives; returning true there ends the observation after
            // one member fetch.
            if (chatViewModel.getState().value?.homeBean != null) {
                fetchMissingMembers(getMsgAdapter()?.getDataList()?.map { it.message })
                true
            } else {
                false
            }
        }
    }

    /**
     * Drops changes older than the local profile: a member is kept when no local record matches
     * its decrypted passport or when updateTime is at least the record's. Example: a change at 200
     * with a record at 250 is dropped, at 150 or 200 kept. With no local records every change
     * passes.
     */
    private fun onMemberInfoChanged(changedUserList: List<ChatMember>, updateTime: Long, imUserList: List<IMUserInfoBean>?) {
        if (!imUserList.isNullOrEmpty()) {
            val validList = ArrayList<ChatMember>()
            for (member in changedUserList) {
                val index = imUserList.indexOfFirst {
                    TextUtils.equals(it.passport, ChatMessageUtils.decryptPassport(member.userInfo?.encPassport))
                }
                if (index >= 0) {
                    if (updateTime >= imUserList[index].updateTime) {
                        validList.add(member)
                    }
                } else {
                    validList.add(member)
                }
            }
            chatViewModel.dispatch(GroupChatIntent.UpdateMembers(validList, updateTime))
        } else {
            chatViewModel.dispatch(GroupChatIntent.UpdateMembers(changedUserList, updateTime))
        }
    }

    /**
     * Status bar colour follows dark mode; list, content and spacer share the page background.
     */
    override fun applyTheme(themeSettingsHelper: ThemeSettingsHelper, view: View?) {
        super.applyTheme(themeSettingsHelper, view)
        val isNight = SkinManager.getInstance().isDarkMode()
        if (isNight) {
            StatusBarUtils.setStatusBarColor(activity?.window, R.color.night_milk_background, false)
        } else {
            StatusBarUtils.setStatusBarColor(activity?.window, R.color.milk_background, true)
        }
        dataBind.unconsuemdHint.refreshTheme()
        dataBind.newMsgHint.refreshTheme()
        SkinManager.getInstance().setViewBackground(dataBind.list, R.color.milk_background)
        SkinManager.getInstance().setViewBackground(dataBind.contentList, R.color.milk_background)
        SkinManager.getInstance().setViewBackground(dataBind.bottomSpace, R.color.milk_background)
        dataBind.inputView.refreshTheme()
    }

    override fun onKeyboardChange(isShown: Boolean, height: Int) {
        // Posted so the spacer is resized after the keyboard change is laid out.
        dataBind.root.post { updateBottomSpace(isShown) }
        dataBind.inputView.requestLayout()
        if (isShown) {
            dataBind.inviteWatchView.collapse()
        }
    }

    /**
     * The adapter gets member and home LiveData and a click callback: an item action opens the
     * message menu at the list's screen Y, while notification operations open links or jump to
     * messages.
     */
    override fun createMsgAdapter(): BaseChatMsgItemAdapter? {
        val requestHolder = getRequestHolder()
        val members = chatViewModel.getState().map { it?.members }
        val homeBean = chatViewModel.getState().map { it?.homeBean }
        return GroupChatMsgItemAdapter(this, requestHolder, members, homeBean) { itemAction: BaseChatMsgItemAdapter.ItemAction?, operation: InstantMessageContentBean.Notification.Operation? ->
            if (itemAction != null) {
                val location = IntArray(2)
                getContentList().getLocationOnScreen(location)
                chatViewModel.dispatch(ChatMsgPayloadFactory.ShowMenu(this, location[1], inputListener, itemAction))
            } else if (operation != null) {
                val type = operation.type
                var skipUrl = ""
                // Types 1 and 2 open the operation's own skipUrl; type 3 reads msgId and skipUrl
                // from its param; other types do nothing.
                if (type != 1 && type != 2) {
                    if (type == 3) {
                        //点击通知：本地有对应消息时直接定位，否则跳转链接
                        var msgId: Int? = null
                        var json: JSONObject? = null
                        try {
                            // The param is turned into JSON through Gson; a failure leaves json
                            // null and both values unset.
                            json = JSONObject(GsonUtils.toJson(operation.param))
                        } catch (e: Exception) {
                        }
                        if (json != null) {
                            // A missing msgId reads as NaN, which Kotlin converts to 0.
                            msgId = json.optDouble("msgId").toInt()
                        }
                        if (json != null) {
                            skipUrl = json.optString("skipUrl") ?: ""
                        }
                        val list = getMsgAdapter()?.getDataList()
                        if (list != null) {
                            if (list.isNotEmpty()) {
                                // Jumps only to a local message that is not recalled; otherwise
                                // the link is opened, or a toast shown when there is none. A null
                                // adapter list does nothing.
                                val index = list.indexOfFirst {
                                    msgId == it.message.msgId && it.message.msgStatus != InstanceMessageStatus.RECALLED.value()
                                }
                                if (list.isValidIndex(index)) {
                                    locateMessageWithToast(msgId)
                                } else if (skipUrl.isNotEmpty()) {
                                    ChatRouter.openUrl(requireContext(), skipUrl)
                                } else {
                                    ToastUtils.show(context, "该消息不存在")
                                }
                            } else if (skipUrl.isNotEmpty()) {
                                ChatRouter.openUrl(requireContext(), skipUrl)
                            } else {
                                ToastUtils.show(context, "该消息不存在")
                            }
                        }
                    }
                } else {
                    skipUrl = operation.skipUrl ?: ""
                    if (skipUrl.isNotEmpty()) {
                        ChatRouter.openUrl(requireContext(), skipUrl)
                    }
                }
            }
        }
    }

    /**
     * Initial title comes from the arguments. The right button hides the keyboard, opens the group
     * config page 100 ms later with the group id, and hides the gift panel at once.
     */
    override fun createTopBar() = ChatRouter.getGroupChatTopBar(
            this,
            groupChatHome?.groupInfo?.name ?: "",
            groupChatHome?.groupInfo?.memberNum ?: 0,
            groupChatHome?.userConfigInfo?.chatMode == ChatMode.MUTE.value
    ) {
        KeyBoardUtils.hideSoftInput(dataBind.root)
        dataBind.root.postDelayed({
            val bundle = Bundle()
            bundle.putString("arg_group_id", getChatId())
            startActivity(FragmentIntentHelper.createIntent(context, GroupChatConfigFragment::class.java.name, "GroupChatConfigFragment", bundle))
        }, 100)
        hideGiftPanelNOAnim()
    }

    /**
     * Members are keyed by passport.
     */
    override fun getUserInfo(passport: String?): BaseChatUserInfo? = chatViewModel.getState().value?.members?.get(passport)?.userInfo

    override fun getContentList(): RecyclerView = dataBind.contentList

    override fun getInputView(): BaseChatMsgInputView = dataBind.inputView

    /**
     * Null when the base adapter is not the group adapter.
     */
    override fun getMsgAdapter(): BaseChatMsgItemAdapter? = super.getMsgAdapter() as? GroupChatMsgItemAdapter

    override fun getChatDataSource(): ChatDataSource? = chatViewModel

    override fun onBackPressed(): Boolean {
        // An open gift panel consumes back and animates closed.
        if (dataBind.giftSelector.visibility == View.VISIBLE) {
            dataBind.giftSelector.dismissPanel()
            return true
        }
        return super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        groupChatHome = arguments?.getSerializable("arg_chat_home") as? GroupChatHomeBean
        chatMsgInfo = arguments?.getSerializable("arg_chat_msg") as? ChatMsgInfoBean
        setChatType(InstantChatType.GROUP)
        // Listens for message updates of this chat, backlog audits, group info and member info;
        // onDestroy removes the same keys, so both lists must stay equal.
        SupportManager.getInstance().getCacheProvider().addListeners(arrayOf("key_im_chat_msg_update_%s".format(getChatId()), "key_im_chat_backlog_audit", "key_im_chat_group_info", "key_im_chat_group_member_info"), this)
        SupportManager.getInstance().getCacheProvider().addListener("key_app_foreground", this)
        ChatStatHelper.onEnterChat(getChatId())
    }

    override fun onDestroy() {
        ChatStatHelper.onExitChat(getChatId(), getStatParam())
        // Unregistered before setImListener(true) clears the field, so IM receives the registered
        // instance.
        IM.getInstance().unregisterCallback(getChatId(), imListener)
        ChatMessageUtils.clearCache(getChatId())
        ChatSendQueue.getInstance().clear(getChatId())
        setImListener(true)
        SupportManager.getInstance().getCacheProvider().removeListeners(arrayOf("key_im_chat_msg_update_%s".format(getChatId()), "key_im_chat_backlog_audit", "key_im_chat_group_info", "key_im_chat_group_member_info"), this)
        SupportManager.getInstance().getCacheProvider().removeListener("key_app_foreground", this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        dataBind.contentList.removeCallbacks(inviteWatchRunnable)
        super.onDestroyView()
    }

    /**
     * Group info refreshes only for this group's id; audit and member updates apply only when chat
     * id and type match and their time is newer; message updates rewrite the last matching item;
     * going to the background hides the gift panel.
     */
    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        super.onListenerChange(key, type, code, value)
        if (key == "key_im_chat_group_info") {
            if (value is SkyNetInstructionMessageBean) {
                val content = value.content
                if (content != null) {
                    val json = content.extractJson()
                    if (json != null) {
                        var groupId: String? = null
                        try {
                            groupId = JSONObject(json).getString("groupId")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // A missing or unparsable groupId stays null and nothing is refreshed.
                        if (groupId == chatViewModel.getGroupId() && !groupId.isNullOrEmpty()) {
                            chatViewModel.dispatch(GroupChatIntent.RefreshGroupInfo(groupId))
                        }
                    }
                }
            }
            if (value is String && value == chatViewModel.getGroupId() && value.isNotEmpty()) {
                chatViewModel.dispatch(GroupChatIntent.RefreshGroupInfo(value))
            }
        } else if (key == "key_im_chat_backlog_audit") {
            if (value is SkyNetInstructionMessageBean) {
                val record = GsonUtils.fromJson(value.content, SkyNetMsgGroupBacklogAuditInfoBean::class.java) ?: return
                val updateTime = record.updateTime ?: 0L
                val joinWaitingNum = record.joinWaitingNum ?: 0
                val config = chatViewModel.getState().value?.homeBean
                if (config != null) {
                    val groupId = config.groupInfo?.groupId
                    if (groupId != null && TextUtils.equals(groupId, value.chatId) && value.chatType == InstantChatType.GROUP.value()) {
                        // Only newer audit data replaces joinWaitingNum and updateTime.
                        if (updateTime > (config.updateTime ?: 0L)) {
                            chatViewModel.dispatch(GroupChatIntent.UpdateHome(config.copy(joinWaitingNum = joinWaitingNum, updateTime = updateTime)))
                        }
                    }
                }
            }
        } else if (key == "key_im_chat_group_member_info") {
            if (value is SkyNetInstructionMessageBean) {
                val record = GsonUtils.fromJson(value.content, SkyNetMsgGroupMemberInfoBean::class.java) ?: return
                val updateTime = record.updateTime ?: 0L
                val config = chatViewModel.getState().value?.homeBean
                if (config != null) {
                    val groupId = config.groupInfo?.groupId
                    if (groupId != null && TextUtils.equals(groupId, value.chatId) && value.chatType == InstantChatType.GROUP.value()
                            && updateTime > chatViewModel.getMemberUpdateTs()) {
                        record.userList?.let { userList ->
                            val changedUserList = userList.toMutableList()
                            if (changedUserList.isNotEmpty() && getChatId().isNotEmpty()) {
                                IM.getInstance().queryUserInfos(getChatId(), null) { imUserList ->
                                    onMemberInfoChanged(changedUserList, updateTime, imUserList)
                                }
                                // The member timestamp advances right away, before the query
                                // returns, so a repeat of the same update fails the time check
                                // above.
                                chatViewModel.setMemberUpdateTs(updateTime)
                            }
                        }
                    }
                }
            }
        } else if (key == "key_im_chat_msg_update_%s".format(getChatId())) {
            if (value is MsgUpdateEvent) {
                val oldList = getMsgAdapter()?.getDataList() ?: return
                // The last matching item is rewritten by the event's updater, shown and persisted.
                val index = oldList.indexOfLast { value.matches(it.message, false) }
                if (index >= 0 && index < oldList.size) {
                    val msg = value.getUpdater().invoke(oldList[index].message) as InstantMessageBean
                    getMsgAdapter()?.updateItem(index, oldList[index].copy(message = msg))
                    IM.getInstance().updateMessage(getChatId(), msg, null)
                }
            }
        } else if (key == "key_app_foreground" && value == false) {
            // Leaving the foreground (value false) closes the gift panel without animation.
            hideGiftPanelNOAnim()
        }
    }

    override fun onPause() {
        super.onPause()
        // Saves the draft with group info and waiting count, -1 when unknown: empty while
        // disabled, the input text with @ users and quote as JSON otherwise, and nothing once the
        // group is dissolved.
        val chatInfoBuilder = ChatMessageUtils.toChatInfoBuilder(chatViewModel.getState().value?.homeBean?.groupInfo)
        val joinWaitingNum: Int = chatViewModel.getState().value?.homeBean?.joinWaitingNum ?: -1
        if (isChatDisabled) {
            IM.getInstance().saveDraft(getChatId(), true, joinWaitingNum, "", "", chatInfoBuilder)
        } else {
            val textCommonExtraBean = TextCommonExtraBean(dataBind.inputView.getAtUserList(true), dataBind.inputView.reference)
            if (!isGroupDisbanded) {
                IM.getInstance().saveDraft(
                        getChatId(),
                        true,
                        joinWaitingNum,
                        dataBind.inputView.draftText,
                        GsonUtils.toJson(textCommonExtraBean),
                        chatInfoBuilder
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imListener?.let {
            ChatMessageUtils.addMsgCallback(getChatId(), it)
        }
        // Pins flow from the home into msgViewModel, whose list drives the pin bar.
        chatViewModel.getState().map { it?.homeBean?.pinMessages }.distinctUntilChanged().observe(viewLifecycleOwner) {
            msgViewModel.setPinMessages(it ?: emptyList())
        }
        dataBind.topMessageLayout.topMessageItem.topMessageRemoveIcon.setOnClickListener {
            // Acts on the first pin; refreshPinState shows the icon only when exactly one pin
            // exists.
            removePinMessage(msgViewModel.getPinMessages().value?.firstOrNull())
        }
        dataBind.topMessageLayout.container.setOnClickListener {
            // One pin jumps straight to it; more open the pin list.
            if (msgViewModel.getPinMessages().value?.size == 1) {
                locatePinMessage(msgViewModel.getPinMessages().value?.firstOrNull())
            } else {
                msgViewModel.showPinList(true)
            }
        }
        dataBind.pinListView.bind(msgViewModel, getChatId(), { removePinMessage(it) }) {
            msgViewModel.showPinList(false)
            locatePinMessage(it)
        }
        msgViewModel.getPinMessages().observe(viewLifecycleOwner) {
            refreshPinState(it)
        }
        msgViewModel.getHideKeyboardEvent().observe(viewLifecycleOwner) { hide ->
            if (hide) {
                KeyBoardUtils.hideSoftInput(dataBind.root)
            }
        }
        // Tries to show an invite one second after the view is created.
        dataBind.contentList.postDelayed(inviteWatchRunnable, 1000)
    }

    /**
     * Shows the first pin's text; the bar appears for any pin, the stack for two or more, and the
     * remove icon for a single pin when the user manages the group.
     */
    private fun refreshPinState(list: List<PinMessage>?) {
        dataBind.topMessageLayout.topMessageItem.topMessageContent.text = EmojiUtils.parseEmoji(list?.firstOrNull()?.msgBody ?: "")
        val topMessage = dataBind.topMessageLayout
        // 置顶栏首次出现且列表在底部时，需要滚动到底部避免遮挡
        val needScroll = topMessage.container.visibility != View.VISIBLE && !dataBind.contentList.canScrollVertically(1)
        topMessage.container.visibleOrGone(!list.isNullOrEmpty())
        topMessage.topMessageItemStack.visibleOrGone((list?.size ?: 0) > 1)
        topMessage.topMessageItem.topMessageRemoveIcon.visibleOrGone(
                list != null && list.size == 1 && ChatMessageUtils.isGroupManager(chatViewModel.getGroupId() ?: "")
        )
        if (topMessage.container.visibility == View.VISIBLE && needScroll) {
            scrollToBottom()
        }
    }

    /**
     * Wires the input and gift selector, registers inputListener with the send queue, feeds game
     * links, and loads the cached conversation to restore draft and hints.
     */
    @SuppressLint("SetTextI18n")
    override fun initViews() {
        super.initViews()
        dataBind.inputView.bindChat(getChatId(), childFragmentManager, inputListener)
        val giftSelector = dataBind.giftSelector
        giftSelector.mIsGroupChat = true
        giftSelector.mTargetId = getChatId()
        giftSelector.mGiftPanelListener = object : GiftPanelListener {
            override fun onDismiss() {
                // Closing scrolls to the newest item and restores the input area.
                scrollToBottom()
                hideGiftPanelNOAnim()
            }

            override fun onShow() {
                scrollToBottom()
            }

            override fun onGiftSelected(gift: Gift?) {
            }
        }
        dataBind.giftOutsideView.setParentView(dataBind.list)
        inputListener?.let {
            ChatSendQueue.getInstance().register(getChatId(), it)
        }
        chatViewModel.getState().observeDistinct(viewLifecycleOwner, { it?.homeBean }) { bean: GroupChatHomeBean? ->
            dataBind.inputView.setGameLinks(bean?.gameLinks ?: emptyList())
        }
        IM.getInstance().getChatListItem(getChatId()) { bean ->
            onChatListItemLoaded(bean)
        }
    }

    /**
     * A new invite replaces the stored one and is tried again.
     */
    override fun onNewIntent(bundle: Bundle?) {
        NTLog.i("GroupChatMsgFragment", "onNewIntent ")
        val bean = bundle?.getSerializable("arg_chat_msg") as? ChatMsgInfoBean
        if (bean != null) {
            chatMsgInfo = bean
            setInviteWatchState()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initMsgList() {
        super.initMsgList()
        hideUnconsumedHint()
        setNewMsgHintVisible(false)
        // A touch starting while any panel is open collapses it; returning false lets the list
        // still scroll.
        dataBind.contentList.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN && (isPanelShowing() || isExtraPanelShown)) {
                dataBind.inputView.collapsePanel(false)
            }
            false
        }
        // Top footer: an older page of 20 before the oldest shown message; with an empty list no
        // anchor is set.
        topFooterAdapter = FooterAdapter(object : FooterAdapter.FooterListener {
            override fun onStateChange(footerState: FooterState) {
                if (footerState == FooterState.LOADING) {
                    val builder = LoadMessageArgs.newBuilder()
                    getMsgAdapter()?.getDataList()?.let { list ->
                        list.getOrNull((getMsgAdapter()?.itemCount ?: 0) - 1)?.let {
                            builder.msgId(it.message.msgId)
                                    .clientMsgId(it.message.clientMsgId)
                                    .pagingSize(20)
                                    .faceToPrevious(true)
                        }
                    }
                    val args = builder.build()
                    IM.getInstance().loadMessages(getChatId(), args, imListener)
                }
            }
        })
        // Bottom footer: a newer page after the newest shown message, sized by msgLoadLimit.
        bottomFooterAdapter = FooterAdapter(object : FooterAdapter.FooterListener {
            override fun onStateChange(footerState: FooterState) {
                if (footerState == FooterState.LOADING) {
                    val builder = LoadMessageArgs.newBuilder()
                    getMsgAdapter()?.getDataList()?.let { list ->
                        list.getOrNull(0)?.let {
                            builder.msgId(it.message.msgId)
                                    .clientMsgId(it.message.clientMsgId)
                                    .pagingSize(msgLoadLimit)
                                    .faceToPrevious(false)
                        }
                    }
                    val args = builder.build()
                    IM.getInstance().loadMessages(getChatId(), args, imListener)
                }
            }
        })
        // Reverse layout puts data index 0, the newest message, at the bottom.
        val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, true)
        layoutManager.stackFromEnd = true
        // The bottom footer takes the first positions, which onMessagesLoaded adds to target
        // indices.
        listAdapter = ConcatAdapter(bottomFooterAdapter, getMsgAdapter(), topFooterAdapter)
        val recyclerView: RecyclerView = dataBind.contentList
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = listAdapter
        recyclerView.itemAnimator = null
        recyclerView.setHasFixedSize(true)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Uses the item at the list's top-left corner, the oldest visible row, to decide
                // which hints to drop.
                val view = recyclerView.findChildViewUnder(0f, 0f)
                val pos = dataBind.contentList.getItemPosition(view)
                getMsgAdapter()?.getDataList()?.getOrNull(pos)?.let { item ->
                    if (dataBind.unconsuemdHint.visibility == View.VISIBLE) {
                        // The unread hint hides once the top row is at or before the first unread
                        // message; while the top row is newer it hides only when that row is the
                        // oldest loaded item.
                        if (item.message.msgId > getFirstUnreadMsgId() && getFirstUnreadMsgId() > 0) {
                            if (getMsgAdapter()?.getDataList()?.let { pos == it.size - 1 } == true) {
                                updateUnreadHint(false)
                            }
                        } else {
                            updateUnreadHint(false)
                        }
                    }
                }

                // The @ hint goes away when its message reaches the top row.
                getMsgAdapter()?.getDataList()?.getOrNull(pos)?.let { item ->
                    if (dataBind.unconsuemdHint.visibility == View.VISIBLE && item.message.msgId > 0
                            && prefixMsgId > 0 && item.message.msgId == prefixMsgId) {
                        updateAtHint(false)
                    }
                }
                // Reaching the bottom clears the new-message hint.
                if (dataBind.newMsgHint.visibility == View.VISIBLE && !dataBind.contentList.canScrollVertically(1)) {
                    setNewMsgHintVisible(false)
                }
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        // From here loads and live messages for this chat reach imListener.
        IM.getInstance().registerCallback(getChatId(), imListener)
    }

    override fun loadData() {
        // Skips without a chat id; local user profiles seed the member map only when it is still
        // empty, then group info is refreshed.
        if (getChatId().isEmpty()) return
        IM.getInstance().queryUserInfos(getChatId(), null) { imUserList ->
            if (!imUserList.isNullOrEmpty() && chatViewModel.getState().value?.members.isNullOrEmpty()) {
                chatViewModel.dispatch(GroupChatIntent.InitMembers(imUserList))
            }
        }
        chatViewModel.dispatch(GroupChatIntent.RefreshGroupInfo(getChatId()))
    }

    override fun initTopBar() {
        super.initTopBar()
        // The title tracks name, member count and mute, the latter two hidden while disabled; the
        // right button dot shows when join requests wait.
        chatViewModel.getState().observeDistinct(viewLifecycleOwner, { it?.homeBean }) { bean: GroupChatHomeBean? ->
            getTopBar()?.let {
                it.updateCell("tag_group_chat_title") { view: GroupChatTitleCellImpl ->
                    val name = bean?.groupInfo?.name ?: ""
                    val memberNum = if (!isChatDisabled) bean?.groupInfo?.memberNum ?: 0 else 0
                    val isMute = !isChatDisabled && bean?.userConfigInfo?.chatMode == ChatMode.MUTE.value
                    view.bindTitle(name, memberNum, isMute)
                }
                it.updateCell("component_with_dot_right") { view: ImageBtnWithDotCellImpl ->
                    view.setDotVisibility((bean?.joinWaitingNum ?: 0) > 0)
                }
            }
        }
    }

    override fun bindViewModel() {
        super.bindViewModel()
        dataBind.setViewModel(chatViewModel)
    }

    override fun initObservers() {
        super.initObservers()
        observeHomeData()
        observeChatEvent()
    }

    /**
     * Unread counts must exceed this to show the unread hint; it is also the size a short page
     * must reach while detached to still count as having more.
     */
    protected fun getUnreadThreshold(): Int {
        return 18
    }

    override fun getContentLayoutId(): Int = R.layout.layout_im_group_chat_page_main
}
