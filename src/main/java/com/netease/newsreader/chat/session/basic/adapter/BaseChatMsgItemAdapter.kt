/*
 * Turns a list of chat message beans into RecyclerView rows, one holder class per kind of message.
 * getItemType maps each message's msgType to an ItemType ordinal and packs a sent/received bit
 * into the view type; createItemViewHolder unpacks that number and builds the matching holder.
 * Holder clicks go through onClickCallback, and notification operations through onSkipCallback,
 * into the single childEventListener. Selection state, changed only by updateSelection, reroutes
 * content clicks to shareCallback, and both updateSelection and the enabled setter rebind every
 * row. createPreviewHolder uses the same encoding to build a holder outside the list.
 */
package com.netease.newsreader.chat.session.basic.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.chat.sysmsg.SystemMsgContentHolder
import app.recycler2.DataListAdapter
import app.recycler2.ItemDelegate
import app.recycler2.ItemTypeFactory
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.biz.account.AccountManager
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgBean
import com.netease.newsreader.chat.session.basic.holder.BaseChatMsgHolder
import com.netease.newsreader.chat.session.basic.holder.CardMessageHolder
import com.netease.newsreader.chat.session.basic.holder.ChatEmojiHolder
import com.netease.newsreader.chat.session.basic.holder.ChatFileHolder
import com.netease.newsreader.chat.session.basic.holder.ChatMsgShareContentHolder
import com.netease.newsreader.chat.session.basic.holder.ChatMsgTextHolder
import com.netease.newsreader.chat.session.basic.holder.EmptyMsgHolder
import com.netease.newsreader.chat.session.basic.holder.GiftHolder
import com.netease.newsreader.chat.session.basic.holder.ImageMsgHolder
import com.netease.newsreader.chat.session.basic.holder.InviteMsgHolder
import com.netease.newsreader.chat.session.basic.holder.LivePhotoMsgHolder
import com.netease.newsreader.chat.session.basic.holder.NotificationCardHolder
import com.netease.newsreader.chat.session.basic.holder.NotificationMsgHolder
import com.netease.newsreader.chat.session.basic.holder.SubmitResumeHolder
import com.netease.newsreader.chat.session.basic.holder.UnknownMsgViewHolder
import com.netease.newsreader.chat.session.basic.holder.VideoMsgHolder
import com.netease.newsreader.chat.session.basic.holder.VoiceMessageHolder
import com.netease.newsreader.chat.session.basic.holder.AlbumUploadViewHolder
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatHomeBean
import com.netease.newsreader.chat.session.personal.share.isShareable
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import glide.mediastore.ImageSession
import java.util.HashMap

/**
 * childEventListener is the only outlet for row events: content clicks arrive as click data with a
 * null operation, and notification operations arrive with null click data.
 */
open class BaseChatMsgItemAdapter(
    protected val lifecycleOwner: LifecycleOwner,
    private val currChatType: InstantChatType = InstantChatType.GROUP,
    private val requestManager: ImageSession? = null,
    protected var liveGroupChatHomeBean: LiveData<GroupChatHomeBean>? = null,
    protected var liveChatMemberMap: LiveData<HashMap<String, ChatMember>>?,
    private val childEventListener: (BaseChatMsgHolderClickData?, InstantMessageContentBean.Notification.Operation?) -> Unit
) : DataListAdapter<BaseChatMsgBean>() {

    var showAvatar = false
    var showNickname = false
    /**
     * batchMode is read only when a holder is created, passed as isClawChat or as a plain
     * argument, so holders already made keep the value they got.
     */
    var batchMode = false

    /**
     * Passed only to NotificationCardHolder, and read when that holder is created.
     */
    var headerViewProvider: (() -> View)? = null

    /**
     * Extra data of a row that the page's view model supplies; null when the page has none.
     */
    private var extraInfoProvider: ((BaseChatMsgBean) -> Any?)? = null

    fun setExtraInfoProvider(provider: (BaseChatMsgBean) -> Any?) {
        extraInfoProvider = provider
    }

    /**
     * Returns null until setExtraInfoProvider has been called.
     */
    fun getExtraInfo(item: BaseChatMsgBean): Any? = extraInfoProvider?.invoke(item)

    /**
     * The setter rebinds rows only on a real change and sends no payload, so every visible row
     * fully rebinds; new card-notification holders also take the current value as their
     * default-sent state.
     */
    var enabled = true
        set(value) {
            if (field != value) {
                field = value
                notifyItemRangeChanged(0, itemCount)
            }
        }

    /**
     * Each entry's ordinal is packed into the view type, so reordering or inserting entries
     * changes every view type number. EMPTY and GROUP_ACTIVE have no branch of their own in
     * createItemViewHolder and get EmptyMsgHolder.
     */
    enum class ItemType {
        UNKNOWN,
        EMPTY,
        TEXT,
        IMG,
        LIVE_PHOTO,
        SUBMIT_RESUME,
        FILE,
        AUDIO,
        VIDEO,
        NOTIFICATION,
        INVITE,
        CARD,
        CARD_NOTIFICATION,
        SHARE_CONTENT,
        SYSTEM_MESSAGE,
        GROUP_ACTIVE,
        GIFT,
        EMOJI,
        ALBUM_UPLOAD,
    }

    /**
     * In selection mode, CONTENT_CLICK, CONTENT_LONG_CLICK, GIFT and QUICK_ENTRANCE_CLICK are
     * swallowed by onClickCallback; the rest still reach childEventListener.
     */
    enum class ClickType {
        RETRY,
        CANCEL,
        CONTINUE,
        CONTENT_CLICK,
        CONTENT_LONG_CLICK,
        AVATAR_CLICK,
        AVATAR_LONG_CLICK,
        REFERENCE_CLICK,
        RE_EDIT,
        GIFT,
        UN_CREAM,
        FORWARD,
        CREAM_TAG,
        GROUP_FILE_TAG,
        REACT_EMOJI,
        REACT_EMOJI_LONG_CLICK,
        DOUBLE_TAP_TEXT,
        PRIVATE_CHAT_REACT_EMOJI,
        SUBMIT_RESUME_IMG_CLICK,
        BOT_SUGGESTION_CLICK,
        BOT_FEEDBACK_CLICK,
        BOT_MARK_CLICK,
        QUICK_ENTRANCE_CLICK,
    }

    /**
     * streaming holds the adapter's streaming flag as it was when the click happened, not a live
     * value.
     */
    data class BaseChatMsgHolderClickData(
        val anchorView: View,
        val clickType: ClickType,
        val itemData: BaseChatMsgBean,
        val holder: RecyclerView.ViewHolder,
        val streaming: Boolean
    )

    // 当前是否在多选模式
    var selectionMode = false
        /**
         * Changes only through updateSelection, which also rebinds the rows.
         */
        private set
    // 已选中消息的 clientMsgId 集合
    private var selectedIds: Set<String> = emptySet()

    // 多选模式下点击可分享消息时，回调该消息的 clientMsgId
    var shareCallback: ((String) -> Unit)? = null

    var clearCallback: (() -> Unit)? = null


    // 语音转文字状态
    data class VoiceToTextState(val isLoading: Boolean, val resultText: String?)

    // 语音转文字回调，返回转换状态
    var voiceToTextCallback: ((String) -> VoiceToTextState)? = null

    // 是否拦截长按
    var interceptLongClick: (() -> Boolean)? = null

    /**
     * Copied into each BaseChatMsgHolderClickData that onClickCallback builds.
     */
    var streaming = false

    /** Called when a row's content grows in place (markdown reveal ticks, inflated images). */
    var onContentGrow: (() -> Unit)? = null

    // 会话是否设置了背景图，以及背景图是否为浅色
    private var hasBackground = false
    private var lightBackground = false

    /**
     * Only stores the flag; no rows are rebound here.
     */
    fun setHasBackground(hasBackground: Boolean) {
        this.hasBackground = hasBackground
    }

    fun setLightBackground(lightBackground: Boolean) {
        this.lightBackground = lightBackground
    }

    /**
     * Row types here come from the getItemType override rather than from this delegate.
     */
    override fun createDelegate(): ItemDelegate<BaseChatMsgBean> {
        return ItemTypeFactory.createEmptyType()
    }

    /**
     * The view type is split into a direction bit and an ItemType index: 7 gives a low bit of 1,
     * so received, and 7 shr 1 = 3, so IMG. Most branches give their holder the same chat
     * arguments; NOTIFICATION, CARD_NOTIFICATION, SYSTEM_MESSAGE and the fallback types are built
     * differently.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        val isSend = isSendMessage(viewType)
        val type = toItemType(viewType)
        return when (type) {
            ItemType.UNKNOWN -> {
                UnknownMsgViewHolder(parent)
            }
            ItemType.TEXT -> {
                ChatMsgTextHolder(parent = parent, { view, clickType, holder ->
                    onClickCallback(view, clickType, holder)
                }).also {
                    it.initChatArgs(lifecycleOwner, currChatType, liveChatMemberMap, isSend, isClawChat = batchMode)
                }
            }
            ItemType.AUDIO -> {
                VoiceMessageHolder(parent, { view, clickType, holder ->
                    onClickCallback(view, clickType, holder)
                }).also {
                    it.initChatArgs(lifecycleOwner, currChatType, liveChatMemberMap, isSend, isClawChat = batchMode)
                }
            }

            ItemType.IMG -> {
                ImageMsgHolder(parent, { view, clickType, holder ->
                    onClickCallback(view, clickType, holder)
                }).also {
                    it.initChatArgs(lifecycleOwner, currChatType, liveChatMemberMap, isSend, isClawChat = batchMode)
                }
            }

            ItemType.LIVE_PHOTO -> {
                LivePhotoMsgHolder(parent, { view, clickType, holder ->
                    onClickCallback(view, clickType, holder)
                }).also {
                    it.initChatArgs(lifecycleOwner, currChatType, liveChatMemberMap, isSend, isClawChat = batchMode)
                }
            }

            ItemType.ALBUM_UPLOAD -> {
                AlbumUploadViewHolder(parent, { view, clickType, holder ->
                    onClickCallback(view, clickType, holder)
                }).also {
                    it.initChatArgs(lifecycleOwner, currChatType, liveChatMemberMap, isSend, isClawChat = batchMode)
                }
            }

            ItemType.FILE -> {
                ChatFileHolder(parent, { view, clickType, holder ->
                    onClickCallback(view, clickType, holder)
                }).also {
                    it.initChatArgs(lifecycleOwner, currChatType, liveChatMemberMap, isSend, isClawChat = batchMode)
                }
            }

            ItemType.CARD -> {
                CardMessageHolder(parent, { view, clickType, holder ->
                    onClickCallback(view, clickType, holder)
                }).also {
                    it.initChatArgs(lifecycleOwner, currChatType, liveChatMemberMap, isSend, isClawChat = batchMode)
                }
            }
            ItemType.VIDEO -> {
                VideoMsgHolder(parent, { view, clickType, holder ->
                    onClickCallback(view, clickType, holder)
                }).also {
                    it.initChatArgs(lifecycleOwner, currChatType, liveChatMemberMap, isSend, isClawChat = batchMode)
                }
            }
            ItemType.NOTIFICATION -> {
                // Notification holders report operations, not clicks, so they bypass
                // onClickCallback and the selection-mode filter.
                NotificationMsgHolder(parent, { onSkipCallback(it) }).apply {
                    setChatMemberMap(liveChatMemberMap)
                }
            }
            ItemType.CARD_NOTIFICATION -> {
                NotificationCardHolder(parent, { onSkipCallback(it) }, batchMode, headerViewProvider).apply {
                    setChatMemberMap(liveChatMemberMap)
                    setDefaultSent(this@BaseChatMsgItemAdapter.enabled)
                }
            }
            ItemType.INVITE -> {
                InviteMsgHolder(parent, { view, clickType, holder ->
                    onClickCallback(view, clickType, holder)
                }).also {
                    it.initChatArgs(lifecycleOwner, currChatType, liveChatMemberMap, isSend, isClawChat = batchMode)
                }
            }
            ItemType.SUBMIT_RESUME -> {
                SubmitResumeHolder(parent, { view, clickType, holder ->
                    onClickCallback(view, clickType, holder)
                }).also {
                    it.initChatArgs(lifecycleOwner, currChatType, liveChatMemberMap, isSend, isClawChat = batchMode)
                }
            }
            ItemType.GIFT -> {
                GiftHolder(parent, { view, clickType, holder ->
                    onClickCallback(view, clickType, holder)
                }).also {
                    it.initChatArgs(lifecycleOwner, currChatType, liveChatMemberMap, isSend, isClawChat = batchMode)
                }
            }
            ItemType.SHARE_CONTENT -> {
                ChatMsgShareContentHolder(parent, { view, clickType, holder ->
                    onClickCallback(view, clickType, holder)
                }).also {
                    // Unlike the other message holders, this one also gets the group home data,
                    // and batchMode is passed positionally.
                    it.initChatArgs(lifecycleOwner, currChatType, liveChatMemberMap, isSend, liveGroupChatHomeBean, batchMode)
                }
            }
            ItemType.EMOJI -> {
                ChatEmojiHolder(parent, { view, clickType, holder ->
                    onClickCallback(view, clickType, holder)
                }).also {
                    it.initChatArgs(lifecycleOwner, currChatType, liveChatMemberMap, isSend, isClawChat = batchMode)
                }
            }
            ItemType.SYSTEM_MESSAGE -> {
                // The only holder given the image session, and it takes the click callback as its
                // last argument.
                SystemMsgContentHolder(requestManager, lifecycleOwner, parent, liveChatMemberMap, isSend, currChatType, batchMode, { view, clickType, holder ->
                    onClickCallback(view, clickType, holder)
                })
            }
            else -> {
                // Reached by EMPTY and GROUP_ACTIVE.
                EmptyMsgHolder(parent)
            }
        }
    }

    private fun onSkipCallback(operation: InstantMessageContentBean.Notification.Operation?) {
        // Null click data tells the listener this is an operation event.
        childEventListener.invoke(null, operation)
    }

    /**
     * An even view type means a sent message and an odd one a received message, e.g. 6 is sent and
     * 7 is received.
     */
    protected fun isSendMessage(itemType: Int): Boolean {
        return itemType and 1 == 0
    }


    /**
     * The row is looked up by its current bindingAdapterPosition; if getItem gives null, the click
     * is dropped. The steps run in order: selection-mode filter, long-press intercept, keyboard
     * hide, then forwarding to childEventListener.
     */
    protected fun onClickCallback(anchorView: View, clickType: ClickType, holder: RecyclerView.ViewHolder) {
        getItem(holder.bindingAdapterPosition)?.let { itemData ->
            // 多选模式下，内容类点击不再触发原逻辑，只回调可分享消息的 clientMsgId
            if (selectionMode && (clickType == ClickType.CONTENT_CLICK ||
                            clickType == ClickType.CONTENT_LONG_CLICK ||
                            clickType == ClickType.GIFT ||
                            clickType == ClickType.QUICK_ENTRANCE_CLICK)) {
                // Non-shareable messages, or ones without a clientMsgId, are silently ignored in
                // selection mode, but the click is still consumed.
                if (itemData.message.isShareable()) {
                    itemData.message.clientMsgId?.let { shareCallback?.invoke(it) }
                }
                return
            }
            // interceptLongClick is consulted only outside selection mode and only for content
            // long presses.
            if (clickType == ClickType.CONTENT_LONG_CLICK) {
                // 是否拦截长按
                if (interceptLongClick?.invoke() == true) {
                    return
                }
            }
            // The keyboard is hidden for every other click type, including AVATAR_LONG_CLICK and
            // REACT_EMOJI_LONG_CLICK.
            if (clickType != ClickType.CONTENT_LONG_CLICK) {
                KeyBoardUtils.hideSoftInput(anchorView)
            }
            childEventListener.invoke(BaseChatMsgHolderClickData(anchorView, clickType, itemData, holder, streaming), null)
        }
    }

    /**
     * A position without an item falls back to the base adapter's view type instead of the
     * encoding below.
     */
    override fun getItemType(position: Int): Int {
        if (getItem(position) == null) {
            return super.getItemViewType(position)
        }
        val message = getItem(position)!!.message
        val isSend = getItem(position)!!.isSent
        return encodeViewType(resolveItemType(message), isSend)
    }

    // viewType 的最低位标记是否为接收的消息，其余位为 ItemType 的序号
    private fun encodeViewType(itemType: Int, isSendMessage: Boolean): Int {
        // For example, IMG has ordinal 3, so a received image gives (3 shl 1) + 1 = 7 and a sent
        // one gives 6.
        return (itemType shl 1) + if (!isSendMessage) 1 else 0
    }

    /**
     * The FrameLayout only supplies a parent to inflate against and is never attached. A message
     * counts as sent when its senderId equals the main account. The result is null when the built
     * holder is not a BaseChatMsgHolder.
     */
    fun createPreviewHolder(context: Context, msg: InstantMessageBean): BaseChatMsgHolder? {
        val emptyParent = FrameLayout(context)
        val newItemViewType = encodeViewType(resolveItemType(msg), msg.senderId == AccountManager.getData().mainAccount)
        val holder = createItemViewHolder(emptyParent, newItemViewType)
        return holder as? BaseChatMsgHolder
    }

    protected fun toItemType(viewType: Int): ItemType {
        // A shifted value past the last ItemType entry would throw an index error.
        return ItemType.values()[toBaseType(viewType)]
    }

    protected fun toBaseType(itemType: Int): Int {
        return itemType shr 1
    }

    /**
     * TEXT, GROUP_ANNOUNCEMENT and GROUP_WELCOME all share the text holder; a null message or an
     * unlisted msgType gives UNKNOWN.
     */
    private fun resolveItemType(msgBean: InstantMessageBean?): Int {
        val itemType = when (msgBean?.msgType) {
            InstantMessageType.TEXT.value() -> ItemType.TEXT
            InstantMessageType.GROUP_ANNOUNCEMENT.value() -> ItemType.TEXT
            InstantMessageType.GROUP_WELCOME.value() -> ItemType.TEXT
            InstantMessageType.IMAGE.value() -> ItemType.IMG
            InstantMessageType.LIVE_PHOTO.value() -> ItemType.LIVE_PHOTO
            InstantMessageType.SUBMIT_RESUME.value() -> ItemType.SUBMIT_RESUME
            InstantMessageType.FILE.value() -> ItemType.FILE
            InstantMessageType.ALBUM_UPLOAD.value() -> ItemType.ALBUM_UPLOAD
            InstantMessageType.VOICE.value() -> ItemType.AUDIO
            InstantMessageType.VIDEO.value() -> ItemType.VIDEO
            InstantMessageType.NOTIFICATION.value() -> ItemType.NOTIFICATION
            InstantMessageType.INVITE.value() -> ItemType.INVITE
            InstantMessageType.CARD.value() -> ItemType.CARD
            InstantMessageType.CARD_NOTIFICATION.value() -> ItemType.CARD_NOTIFICATION
            InstantMessageType.SYSTEM_MESSAGE.value() -> ItemType.SYSTEM_MESSAGE
            InstantMessageType.GROUP_ACTIVE.value() -> ItemType.GROUP_ACTIVE
            InstantMessageType.GIFT.value() -> ItemType.GIFT
            InstantMessageType.EMOJI.value() -> ItemType.EMOJI
            InstantMessageType.SHARE_CONTENT.value() -> {
                (msgBean.contentBean as InstantMessageContentBean.ShareContent?)?.let {
                    val isValid = InstantMessageContentBean.ShareContent.supportCardType.contains(it.cardType)
                    if (isValid) ItemType.SHARE_CONTENT else ItemType.UNKNOWN
                } ?: ItemType.UNKNOWN
            }
            else -> ItemType.UNKNOWN
        }
        return itemType.ordinal
    }

    // 进入/退出多选模式，同步已选消息 ID 集合并刷新列表
    fun updateSelection(on: Boolean, selectedIds: Set<String>) {
        // Returns early only when neither the mode nor the set of ids has changed; set equality
        // compares contents, so an equal new set causes no rebind.
        if (selectionMode == on && this.selectedIds == selectedIds) return
        selectionMode = on
        this.selectedIds = selectedIds
        // Every row is rebound with this payload string, so holders can tell a selection refresh
        // from a full bind.
        notifyItemRangeChanged(0, itemCount, "payload_claw_selection")
    }

    /**
     * A null id gives false, since the set holds only non-null ids.
     */
    fun isSelected(clientMsgId: String?): Boolean = selectedIds.contains(clientMsgId)

    companion object
}
