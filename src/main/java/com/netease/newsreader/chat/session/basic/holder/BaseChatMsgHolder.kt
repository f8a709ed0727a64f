/*
 * Base view holder for one chat message row. It lays out the avatar, nickname, status indicators,
 * timestamp and a content stub on the right for sent messages or on the left for received ones,
 * and subclasses fill the stub through getLayoutResId and bindContent. initChatArgs must run
 * before the first bindItem, because bindItem and the lazily built emoji binder read the chat
 * type, the sent flag and the member LiveData that it stores. bindItem runs a fixed sequence: the
 * illegal check, layout, selection, send status and timestamp, then either the recall notice or
 * the avatar, nickname, paid info, content or typing indicator, highlight and reactions, and
 * applyTheme last. Every click is forwarded to onClickCallback together with a ClickType and this
 * holder.
 */
package com.netease.newsreader.chat.session.basic.holder

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

import app.databinding.ChatMsgItemBindingBase
import app.recycler2.LifecycleBindingViewHolder
import app.res.ColorRes2
import app.res.DimenIds
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.touch.ViewUtils
import app.util3.JsonUtils

import com.netease.cm.core.Core
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.newsreader.support.utils.sys.ScreenUtils
import com.netease.newsreader.chat.nim.NimLocalExtensionHelper
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgBean
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgLocalMediaBean
import com.netease.newsreader.chat.session.basic.view.BaseChatMsgNickView
import com.netease.newsreader.chat.session.basic.view.BaseChatMsgRatioImageView
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatHomeBean
import com.netease.newsreader.chat.session.personal.share.isShareable
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat.util.hide
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.chat.util.show
import com.netease.newsreader.chat.util.toPx
import com.netease.newsreader.chat_api.bean.biz.InstanceMessageStatus
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.bean.biz.InstantMessagePaidInfo
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.common.base.activity.FragmentActivity

import theme.ThemeManager

import theme.ThemeManager as ThemeSettingsHelper

import transition.ThemeAware

import callback.ClickCallback

import java.util.HashMap
import kotlin.math.abs

/**
 * - All chat message holders
 */
abstract class BaseChatMsgHolder(
    parent: ViewGroup,
    protected val onClickCallback: ClickCallback<View, BaseChatMsgItemAdapter.ClickType, BaseChatMsgHolder, Unit>
) : LifecycleBindingViewHolder<BaseChatMsgBean, ChatMsgItemBindingBase>(
    parent,
    LayoutRes2.layout_im_chat_page_msg_base
),
    ThemeSettingsHelper.ThemeListener {
    private var lifecycleOwner: LifecycleOwner? = null
    /**
     * Member LiveData used for avatars, nicknames and recall notices. bindRecallState looks
     * members up by MessageUtils.encryptPassport of the sender id, so that encrypted form is the
     * key.
     */
    private var chatMemberMap: LiveData<HashMap<String, ChatMember>>? = null
    private var groupChatHomeData: LiveData<GroupChatHomeBean>? = null
    /**
     * Whether this holder shows the current user's messages. It is fixed by initChatArgs and
     * mirrors every layout decision: sent rows hang on the right edge and received rows on the
     * left.
     */
    private var sent = false
    /**
     * Item from the latest bindItem. The highlight observer, applyTheme, onDetached and the emoji
     * binder's supplier all read it, so it must be assigned before any of them runs for a new
     * item.
     */
    private var currentMessage: BaseChatMsgBean? = null
    private var clawChat = false
    /**
     * Client id of the message to flash, supplied through setHighLightMsg and observed on every
     * non-recalled bind.
     */
    private var highLightMsgId: LiveData<String?>? = null
    private var highLightOverCallback: (() -> Unit)? = null
    /**
     * Set from outside through setOffscreen; subclasses read it via isOffscreen to tell that the
     * row is being bound without being shown.
     */
    private var offscreen = false
    /**
     * Keeps the typing-indicator Lottie from being reloaded on every rebind. onRecycled clears it
     * together with the animation, so the next streaming bind loads the asset again.
     */
    private var inputAnimationLoaded = false
    /**
     * Main-looper handler that schedules resetRunnable one second after a highlight starts.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Built on first access, which is the first non-recalled bindItem. It captures the value of
     * sent at that moment. Its message supplier uses currentMessage!!, which works because
     * bindItem assigns currentMessage before calling reactEmojiHelper.bind.
     */
    private val reactEmojiHelper: ReactEmojiBinder by lazy { createReactEmojiHelper() }
    /**
     * Stays GROUP until initChatArgs supplies the real type; bindNickName receives it on every
     * bind.
     */
    protected var chatType: InstantChatType = InstantChatType.GROUP
        private set
    /**
     * Ends a highlight by clearing the detail background and then notifying the owner through
     * highLightOverCallback. It runs either after the delay or right away on detach.
     */
    private val resetRunnable = Runnable {
        binding.messageDetailContainer.setBackgroundColor(itemContext.getColor(ColorRes2.transparent))
        highLightOverCallback?.invoke()
    }

    protected fun isOffscreen() = offscreen
    protected val isSent get() = sent
    protected val chatMemberMapValue get() = chatMemberMap
    protected val currentItemData: BaseChatMsgBean? get() = currentMessage

    fun setOffscreen(offscreen: Boolean) {
        this.offscreen = offscreen
    }

    /**
     * Stores the per-chat arguments that bindItem depends on. Call it before binding. Each call
     * also adds one more attach listener to itemView.
     */
    fun initChatArgs(
        lifecycleOwner: LifecycleOwner?,
        currChatType: InstantChatType,
        liveChatMemberMap: LiveData<HashMap<String, ChatMember>>?,
        isSent: Boolean,
        liveGroupChatHomeBean: LiveData<GroupChatHomeBean>? = null,
        isClawChat: Boolean = false,
    ) {
        this.lifecycleOwner = lifecycleOwner
        this.chatType = currChatType
        this.chatMemberMap = liveChatMemberMap
        this.sent = isSent
        // 群聊home页面数据
        this.groupChatHomeData = liveGroupChatHomeBean
        this.clawChat = isClawChat
        // While attached, the holder listens for theme changes, so applyTheme reruns for visible
        // rows only.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                ThemeManager.getInstance().addListener(this@BaseChatMsgHolder)
            }

            // Cancels any pending reset and runs it right away. A detached row then drops its
            // highlight at once, and the owner still receives highLightOverCallback.
            override fun onViewDetachedFromWindow(v: View) {
                handler.removeCallbacks(resetRunnable)
                resetRunnable.run()
                ThemeManager.getInstance().removeListener(this@BaseChatMsgHolder)
            }

        })
    }

    fun isClawChat() = this.clawChat

    /**
     * Tells ChatMsgContentHelper to forget the client id of the bound message before the base
     * class handles detach.
     */
    override fun onDetached() {
        ChatMsgContentHelper.removeClientMsgId(currentMessage?.message?.clientMsgId ?: "")
        super.onDetached()
    }

    /**
     * Stops the typing Lottie, clears its animation, hides its layout and resets
     * inputAnimationLoaded. The reused holder then starts from a clean indicator state.
     */
    override fun onRecycled() {
        binding.chatMsgInputLoading.cancelAnimation()
        binding.chatMsgInputLoading.setAnimation(null as String?)
        binding.chatMsgInputLoadingLayout.visibility = View.GONE
        inputAnimationLoaded = false
        super.onRecycled()
    }

    /**
     * Default resolves the reference deferred by an offscreen bind; subclasses with other
     * asynchronous content can override it.
     */
    open suspend fun waitForCompletion() {
        resolveReferenceForOffscreen()
    }

    /** Reference lookup that an offscreen bind defers; the default has none. */
    open suspend fun resolveReferenceForOffscreen() {
    }

    /**
     * Picks the media size for a ratio image view. Local media dimensions win only when both are
     * positive; otherwise the width and height come from the content bean, cast according to
     * msgType. Example: local media 0x0 with an Image content of 800x600 binds 800x600. With a
     * null view, null content and no usable local size, or any other message type, it returns
     * without binding.
     */
    protected fun bindImageSize(
        view: BaseChatMsgRatioImageView?,
        itemData: InstantMessageBean,
        contentBean: InstantMessageBean.IContentBean?,
        localMediaBean: BaseChatMsgLocalMediaBean?
    ) {
        if (view == null) {
            return
        }

        // 优先使用本地信息，其次使用消息内容信息
        val realWidth: Int
        val realHeight: Int
        if (localMediaBean != null && localMediaBean.mediaWidth > 0 && localMediaBean.mediaHeight > 0) {
            realWidth = localMediaBean.mediaWidth
            realHeight = localMediaBean.mediaHeight
        } else if (contentBean == null) {
            return
        } else if (InstantMessageType.isType(itemData.msgType, InstantMessageType.IMAGE)) {
            // The cast requires contentBean to match msgType; a mismatched bean throws
            // ClassCastException here and in the two branches below.
            val contentBean2 = contentBean as InstantMessageContentBean.Image
            realWidth = contentBean2.width
            realHeight = contentBean2.height
        } else if (InstantMessageType.isType(itemData.msgType, InstantMessageType.LIVE_PHOTO)) {
            val contentBean2 = contentBean as InstantMessageContentBean.LivePhoto
            realWidth = contentBean2.width
            realHeight = contentBean2.height
        } else if (InstantMessageType.isType(itemData.msgType, InstantMessageType.VIDEO)) {
            val contentBean2 = contentBean as InstantMessageContentBean.Video
            realWidth = contentBean2.width
            realHeight = contentBean2.height
        } else return
        view.bindImage(itemData, realWidth, realHeight)
        // Sets the transition name from the message so that a shared-element transition can match
        // this image view.
        view.transitionName = ThemeAware.getTransitionName(itemData)
    }

    @LayoutRes
    protected abstract fun getLayoutResId(): Int

    /**
     * Fills the inflated content stub; it is called on every non-streaming, non-recalled bind,
     * after the stub has been inflated.
     */
    protected abstract fun bindContent(isSent: Boolean, itemData: InstantMessageBean)

    /**
     * Full rebind of the row in a fixed order. The layout must run before any view is shown, and
     * applyTheme runs last so that colours cover the freshly set text and drawables.
     */
    override fun bindItem(itemData: BaseChatMsgBean) {
        super.bindItem(itemData)
        currentMessage = itemData
        val instantMsgBean = itemData.message
        val timestampInfo = itemData.showTimePair
        val showTimestamp = timestampInfo.first

        // An illegal message collapses the detail container to zero height and skips all further
        // binding, including the theme pass.
        if (bindIllegalState(instantMsgBean)) return

        layoutContentViews(sent, instantMsgBean)
        bindSelectionState(itemData)
        bindMessageStatus(sent, instantMsgBean)
        bindTimestamp(showTimestamp, instantMsgBean)

        // A recalled message swaps the detail container for the recall notice. Avatar, content,
        // highlight and reactions are then skipped.
        if (InstanceMessageStatus.isStatus(instantMsgBean.msgStatus, InstanceMessageStatus.RECALLED)) {
            binding.messageRecallContainer.show()
            binding.messageDetailContainer.hide()
            bindRecallState(sent, this, chatMemberMap, instantMsgBean)
        } else {
            binding.messageRecallContainer.hide()
            binding.messageDetailContainer.show()
            // Claw chats show no avatar; layoutContentViews also anchors their content to the
            // parent edge rather than to the avatar.
            if (!clawChat) {
                ChatMsgContentHelper.bindAvatar(sent, this, chatMemberMap, instantMsgBean, binding.messageAvatar, onClickCallback, this)
            } else {
                binding.messageAvatar.hide()
            }
            ChatMsgContentHelper.bindNickName(sent, chatType, this, chatMemberMap, instantMsgBean, binding.chatMsgNick)
            bindPaidInfo(sent, instantMsgBean)
            // Streaming start and interrupt replace the content with the typing indicator. Start
            // plays it, and interrupt shows it frozen on its first frame.
            when (instantMsgBean.streaming) {
                InstantMessageBean.STREAMING_START, InstantMessageBean.STREAMING_INTERRUPT-> {
                    binding.contentFrame.visibility = View.GONE
                    binding.chatMsgInputLoadingLayout.visibility = View.VISIBLE
                    ChatMsgContentHelper.applyBubbleBackground(sent, clawChat, binding.chatMsgInputLoadingLayout)
                    if (!inputAnimationLoaded) {
                        if (clawChat) {
                            binding.chatMsgInputLoading.setAnimation("lottie/im/im_inputing_loading.json")
                        } else {
                            binding.chatMsgInputLoading.setAnimations("lottie/im/im_inputing_loading.json", "lottie/im/im_inputing_loading_night.json")
                        }
                        inputAnimationLoaded = true
                    }
                    if (instantMsgBean.streaming == InstantMessageBean.STREAMING_START) {
                        binding.chatMsgInputLoading.playAnimation()
                    } else {
                        binding.chatMsgInputLoading.progress = 0F
                        binding.chatMsgInputLoading.pauseAnimation()
                    }
                }

                else -> {
                    binding.contentFrame.visibility = View.VISIBLE
                    binding.chatMsgInputLoadingLayout.visibility = View.GONE
                    binding.chatMsgInputLoading.pauseAnimation()
                    bindContentStub(sent, instantMsgBean)
                }
            }
            // Rebinds the highlight observer and clears any leftover highlight on every
            // non-recalled bind, so a recycled holder never keeps another row's background.
            observeHighLightMsgId()
            // Reaction state is bound twice: the lazily created helper fills reactEmojiContainer,
            // and bindReactEmojis fills the private-chat preview faces.
            reactEmojiHelper.bind(itemData)
            bindReactEmojis(itemData)
        }
        applyTheme(true)
    }

    /**
     * Makes the container height 0 for illegal messages and WRAP_CONTENT otherwise. Resetting the
     * height on every bind matters because holders are reused between legal and illegal rows.
     */
    private fun bindIllegalState(instantMsgBean: InstantMessageBean): Boolean {
        val illegal = InstanceMessageStatus.isStatus(instantMsgBean.msgStatus, InstanceMessageStatus.ILLEGAL)
        val layoutParams = binding.messageDetailContainer.layoutParams
        layoutParams.height = if (illegal) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
        binding.messageDetailContainer.layoutParams = layoutParams
        return illegal
    }

    /**
     * The selection payload avoids a full rebind while selection mode stays on: only the selection
     * icon and margins are refreshed. When the mode is off, it hides the icon and falls back to
     * bindItem. Any other payload list also triggers a full bindItem.
     */
    override fun bindPayloads(
        itemData: BaseChatMsgBean,
        payload: List<Any>
    ) {
        if (payload.contains("payload_claw_selection")) {
            val adapter = bindingAdapter as? BaseChatMsgItemAdapter
            if (adapter?.selectionMode == true) {
                bindSelectionState(itemData)
            } else {
                bindClawSelectIcon(false, false, true)
                bindItem(itemData)
            }
            return
        }
        bindItem(itemData)
    }

    /**
     * Derives the side indicators from the status. The unread dot shows only on received VOICE
     * messages that are not CONSUMED. Retry shows on ERROR or NEED_CHARGE, or on a stale send. The
     * cancel/continue icon is for file messages that are SENDING or PAUSED without a retry. The
     * spinner covers the remaining SENDING case.
     */
    private fun bindMessageStatus(isSent: Boolean, instantMsgBean: InstantMessageBean) {
        ViewUtils.setVisible(binding.chatMsgUnread, !isSent && !InstanceMessageStatus.isStatus(instantMsgBean.msgStatus, InstanceMessageStatus.CONSUMED) && InstantMessageType.isType(instantMsgBean.msgType, InstantMessageType.VOICE))
        val fail = InstanceMessageStatus.isStatus(instantMsgBean.msgStatus, InstanceMessageStatus.ERROR, InstanceMessageStatus.NEED_CHARGE)
        val isFileMessage = InstantMessageType.isType(instantMsgBean.msgType, InstantMessageType.FILE)
        // A non-file message still SENDING is treated as timed out when its sendTime is more than
        // SEND_TIMEOUT away from now. Example: sent 70,000 ms ago gives 70,000 > 60,000, so retry
        // shows and the spinner hides. Because abs is used, a sendTime more than 60 s in the
        // future also counts.
        val timeout = InstanceMessageStatus.isStatus(instantMsgBean.msgStatus, InstanceMessageStatus.SENDING) && !isFileMessage && abs(System.currentTimeMillis() - instantMsgBean.sendTime) > SEND_TIMEOUT
        val showRetry = fail || timeout
        val showCancelOrContinue = isFileMessage && !showRetry && InstanceMessageStatus.isStatus(instantMsgBean.msgStatus, InstanceMessageStatus.SENDING, InstanceMessageStatus.PAUSED)
        if (InstanceMessageStatus.isStatus(instantMsgBean.msgStatus, InstanceMessageStatus.SENDING) && !showRetry && !showCancelOrContinue) {
            binding.chatMsgLoading.visibility = View.VISIBLE
            // Starts the loading animation only when it is not already running, so rebinding a row
            // that is still sending does not restart it.
            if (!binding.chatMsgLoading.isLoading) {
                binding.chatMsgLoading.showLoading()
            }
        } else {
            binding.chatMsgLoading.visibility = View.GONE
            binding.chatMsgLoading.hideLoading()
        }
        ViewUtils.setVisible(binding.chatMsgRetry, showRetry)
        // Listeners are replaced on every bind, so they always report this holder. The
        // cancel/continue lambda checks the status of the message captured at bind time.
        binding.chatMsgRetry.setOnClickListener {
            onClickCallback.invoke(it, BaseChatMsgItemAdapter.ClickType.RETRY, this@BaseChatMsgHolder)
        }
        binding.messageCancelContinueIcon.visibility = if (showCancelOrContinue) View.VISIBLE else View.GONE
        binding.messageCancelContinueIcon.setOnClickListener {
            // SENDING maps to CANCEL and any other status (PAUSED in practice) maps to CONTINUE.
            // applyTheme picks the cancel or continue drawable with the same test.
            onClickCallback.invoke(it, if (InstanceMessageStatus.isStatus(instantMsgBean.msgStatus, InstanceMessageStatus.SENDING)) BaseChatMsgItemAdapter.ClickType.CANCEL else BaseChatMsgItemAdapter.ClickType.CONTINUE, this@BaseChatMsgHolder)
        }
    }

    /**
     * Builds the recall notice. Sent messages get a gray notice, and TEXT messages also get a
     * trailing clickable span that reports RE_EDIT. Received messages first get the generic
     * notice. Once the member map yields a nickname, the nickname becomes a clickable prefix that
     * reports AVATAR_CLICK, followed by the gray suffix. LinkMovementMethod is what makes these
     * spans respond to taps.
     */
    private fun bindRecallState(isSent: Boolean, lifecycleOwner: LifecycleOwner?, liveChatMemberMap: LiveData<HashMap<String, ChatMember>>?, instantMsgBean: InstantMessageBean) {
        binding.messageRecallContainer.movementMethod = LinkMovementMethod.getInstance()
        binding.messageRecallContainer.highlightColor = Color.TRANSPARENT
        val recallMsgSpan = SpannableStringBuilder()
        if (isSent) {
            recallMsgSpan.clear()
            recallMsgSpan.append("你撤回了一条消息")
            val recallTextLength = recallMsgSpan.length
            val foregroundColorSpan = ForegroundColorSpan(ThemeManager.getInstance().resolveColorStateList(Core.context(), ColorRes2.bee_Black99).defaultColor)
            recallMsgSpan.setSpan(foregroundColorSpan, 0, recallTextLength, SPAN_EXCLUSIVE_EXCLUSIVE)
            if (InstantMessageType.isType(instantMsgBean.msgType, InstantMessageType.TEXT)) {
                recallMsgSpan.append(" 重新编辑")
                val reEditClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        onClickCallback.invoke(widget, BaseChatMsgItemAdapter.ClickType.RE_EDIT, this@BaseChatMsgHolder)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = ThemeManager.getInstance().resolveColorStateList(Core.context(), ColorRes2.blue).defaultColor
                        ds.isUnderlineText = false
                    }
                }
                // The span covers only the appended part, from the end of the gray text to the new
                // end of the builder.
                recallMsgSpan.setSpan(reEditClickableSpan, recallTextLength, recallMsgSpan.length, SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            binding.messageRecallContainer.text = recallMsgSpan
        } else {
            bindRecalledText()
            if (lifecycleOwner != null && liveChatMemberMap != null) {
                // The observer rebuilds the notice each time the map emits. An empty map, a
                // missing member or an empty nick falls back to the generic text without a name.
                // Each bind of a received recalled message adds another observer.
                liveChatMemberMap.observe(lifecycleOwner) { chatMemberMap ->
                    if (chatMemberMap.isNullOrEmpty()) {
                        bindRecalledText()
                    } else {
                        val chatMember = chatMemberMap[MessageUtils.encryptPassport(instantMsgBean.senderId)]
                        val nickName = chatMember?.userInfo?.nick
                        if (nickName.isNullOrEmpty()) {
                            bindRecalledText()
                        } else {
                            recallMsgSpan.clear()
                            recallMsgSpan.append(nickName)
                            val accountClickableSpan = object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    KeyBoardUtils.hideSoftInput(widget)
                                    onClickCallback.invoke(widget, BaseChatMsgItemAdapter.ClickType.AVATAR_CLICK, this@BaseChatMsgHolder)
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    super.updateDrawState(ds)
                                    ds.color = ThemeManager.getInstance().resolveColorStateList(Core.context(), ColorRes2.bee_Black55).defaultColor
                                    ds.isUnderlineText = false
                                }
                            }
                            // The nickname span covers indices 0 to the nickname's length. The
                            // gray span added below starts at that same index, so the two colours
                            // never overlap.
                            recallMsgSpan.setSpan(accountClickableSpan, 0, nickName.length, SPAN_EXCLUSIVE_EXCLUSIVE)
                            recallMsgSpan.append(" 撤回了一条消息")
                            val foregroundColorSpan = ForegroundColorSpan(ThemeManager.getInstance().resolveColorStateList(Core.context(), ColorRes2.bee_Black99).defaultColor)
                            recallMsgSpan.setSpan(foregroundColorSpan, nickName.length, recallMsgSpan.length, SPAN_EXCLUSIVE_EXCLUSIVE)
                            binding.messageRecallContainer.text = recallMsgSpan
                        }
                    }
                }
            }
        }
    }

    /**
     * Generic recall notice with no name, coloured bee_Black99 over its whole length.
     */
    private fun bindRecalledText() {
        val recallMsgSpan = SpannableStringBuilder("撤回了一条消息")
        val foregroundColorSpan = ForegroundColorSpan(
            ThemeManager.getInstance().resolveColorStateList(Core.context(), ColorRes2.bee_Black99).defaultColor
        )
        recallMsgSpan.setSpan(foregroundColorSpan, 0, recallMsgSpan.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.messageRecallContainer.text = recallMsgSpan
    }

    /**
     * Shows the formatted sendTime only when the item's showTimePair allows it; otherwise the view
     * is GONE.
     */
    private fun bindTimestamp(isShowTimestamp: Boolean, instantMsgBean: InstantMessageBean) {
        if (isShowTimestamp) {
            binding.chatMsgTimestamp.visibility = View.VISIBLE
            binding.chatMsgTimestamp.text = MessageUtils.formatChatTime(instantMsgBean.sendTime)
        } else {
            binding.chatMsgTimestamp.visibility = View.GONE
        }
    }

    /**
     * Mirrors every child for the sent or received side. stubSide is the space the content must
     * leave for the avatar column: avatar margin plus avatar size plus header gap. For example,
     * 12, 36 and 8 px give 56 px; claw chats use a fixed 15 dp instead. Each block runs only when
     * the view's layout params have the expected type.
     */
    private fun layoutContentViews(isSent: Boolean, msg: InstantMessageBean?) {
        val avatarSide = Core.context().resources.getDimensionPixelSize(DimenIds.biz_im_chat_msg_avatar_margin)
        val avatarSize = Core.context().resources.getDimensionPixelSize(DimenIds.biz_im_chat_msg_avatar_size)
        val headerToContent = Core.context().resources.getDimensionPixelSize(DimenIds.biz_im_chat_msg_margin_to_header)
        val contentInnerSide =
            if (clawChat) 15F.toPx().toInt() else Core.context().resources.getDimensionPixelSize(DimenIds.biz_im_chat_msg_margin_inner)
        val stubSide = if (clawChat) 15F.toPx().toInt() else avatarSide + avatarSize + headerToContent
        if (binding.messageAvatar.layoutParams is RelativeLayout.LayoutParams) {
            binding.messageAvatar.updateLayoutParams<RelativeLayout.LayoutParams> {
                this.width = avatarSize
                this.height = avatarSize
                if (isSent) {
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    this.rightMargin = avatarSide
                    this.leftMargin = 0
                } else {
                    addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    this.rightMargin = 0
                    this.leftMargin = avatarSide
                }
            }
        }
        if (binding.chatMsgMain.layoutParams is RelativeLayout.LayoutParams) {
            binding.chatMsgMain.updateLayoutParams<RelativeLayout.LayoutParams> {
                if (isSent) {
                    if (!clawChat) {
                        addRule(RelativeLayout.LEFT_OF, ViewIds.message_avatar)
                    }else {
                        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    }
                    this.rightMargin = contentInnerSide
                    this.leftMargin = 0
                } else {
                    if (!clawChat) {
                     addRule(RelativeLayout.RIGHT_OF, ViewIds.message_avatar)
                    }else {
                     addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    }
                    this.rightMargin = 0
                    this.leftMargin = contentInnerSide
                }
            }
        }
        // Sent rows never show a nickname. For received rows the width is set explicitly and a new
        // layout is requested, so the new width takes effect.
        if (isSent) {
            binding.chatMsgNick.visibility = View.GONE
        } else if (binding.chatMsgNick.layoutParams is LinearLayout.LayoutParams) {
            // The nick width is getWindowWidthWithCache minus the minimum side margin plus the
            // inner margin; all three are pixel sizes.
            binding.chatMsgNick.layoutParams.width = ScreenUtils.getWindowWidthWithCache(itemContext) -
                    Core.context().resources.getDimensionPixelSize(DimenIds.biz_im_chat_msg_min_side_margin) +
                    Core.context().resources.getDimensionPixelSize(DimenIds.biz_im_chat_msg_margin_inner)
            binding.chatMsgNick.visibility = View.VISIBLE
            binding.chatMsgNick.requestLayout()
        }
        // Once a ViewStubProxy has been inflated it no longer returns a stub. These constraints
        // therefore apply before the first inflation, and the inflated view keeps the stub's
        // layout params.
        binding.messageStubContent.viewStub?.let {
            if (it.layoutParams is ConstraintLayout.LayoutParams) {
                it.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    if (isSent) {
                        this.endToEnd = ConstraintSet.PARENT_ID
                        this.startToStart = ConstraintSet.UNSET
                        this.rightMargin = 0
                        this.leftMargin = stubSide
                    } else {
                        this.startToStart = ConstraintSet.PARENT_ID
                        this.endToEnd = ConstraintSet.UNSET
                        this.rightMargin = stubSide
                        this.leftMargin = 0
                    }
                }
            }
        }
        binding.messageExtraStub.viewStub?.let {
            if (it.layoutParams is ConstraintLayout.LayoutParams) {
                it.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    // The extra stub leaves a gap equal to headerToContent on the avatar side,
                    // except in claw chats, where it has no gap.
                    val stubToHeader = if (clawChat) 0 else headerToContent
                    if (isSent) {
                        this.endToEnd = ConstraintSet.PARENT_ID
                        this.startToStart = ConstraintSet.UNSET
                        this.rightMargin = stubToHeader
                        this.leftMargin = stubSide
                    } else {
                        this.startToStart = ConstraintSet.PARENT_ID
                        this.endToEnd = ConstraintSet.UNSET
                        this.rightMargin = stubSide
                        this.leftMargin = stubToHeader
                    }
                }
            }
        }
        // Keeps the paid-info view flush with the outer edge of the content, end-aligned for sent
        // and start-aligned for received.
        if (binding.chatMsgBindPaidInfoView.layoutParams is ConstraintLayout.LayoutParams) {
            binding.chatMsgBindPaidInfoView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                if (isSent) {
                    this.endToEnd = ViewIds.message_stub_content
                    this.startToStart = ConstraintSet.UNSET
                } else {
                    this.startToStart = ViewIds.message_stub_content
                    this.endToEnd = ConstraintSet.UNSET
                }
            }
        }
        if (binding.reactEmojiContainer.layoutParams is ConstraintLayout.LayoutParams) {
            binding.reactEmojiContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                if (isSent) {
                    this.endToEnd = ConstraintSet.PARENT_ID
                    this.startToStart = ConstraintSet.PARENT_ID

                    // Shared-content messages drop the inner margin on the avatar side; all other
                    // types keep contentInnerSide.
                    this.marginEnd = if (msg != null && msg.msgType == InstantMessageType.SHARE_CONTENT.value()) 0 else contentInnerSide
                    this.marginStart = stubSide
                } else {
                    this.startToStart = ConstraintSet.PARENT_ID
                    this.endToEnd = ConstraintSet.PARENT_ID

                    this.marginEnd = stubSide
                    this.marginStart = if (msg != null && msg.msgType == InstantMessageType.SHARE_CONTENT.value()) 0 else contentInnerSide
                }
            }
        }
        // The unread dot, retry, cancel/continue and loading indicators all sit just outside the
        // content on its inner side. That is left of the content for sent rows and right of it for
        // received rows, separated by the indicator margin.
        if (binding.chatMsgUnread.layoutParams is ConstraintLayout.LayoutParams) {
            binding.chatMsgUnread.updateLayoutParams<ConstraintLayout.LayoutParams> {
                if (isSent) {
                    this.endToStart = ViewIds.message_stub_content
                    this.startToEnd = ConstraintSet.UNSET
                    this.marginStart = 0
                    this.marginEnd = Core.context().resources.getDimensionPixelSize(DimenIds.biz_im_chat_msg_indicator_margin)
                } else {
                    this.startToEnd = ViewIds.message_stub_content
                    this.endToStart = ConstraintSet.UNSET
                    this.marginStart = Core.context().resources.getDimensionPixelSize(DimenIds.biz_im_chat_msg_indicator_margin)
                    this.marginEnd = 0
                }
            }
        }
        if (binding.chatMsgRetry.layoutParams is ConstraintLayout.LayoutParams) {
            binding.chatMsgRetry.updateLayoutParams<ConstraintLayout.LayoutParams> {
                if (isSent) {
                    this.endToStart = ViewIds.message_stub_content
                    this.startToEnd = ConstraintSet.UNSET
                    this.marginStart = 0
                    this.marginEnd = Core.context().resources.getDimensionPixelSize(DimenIds.biz_im_chat_msg_indicator_margin)
                } else {
                    this.startToEnd = ViewIds.message_stub_content
                    this.endToStart = ConstraintSet.UNSET
                    this.marginStart = Core.context().resources.getDimensionPixelSize(DimenIds.biz_im_chat_msg_indicator_margin)
                    this.marginEnd = 0
                }
            }
        }
        if (binding.messageCancelContinueIcon.layoutParams is ConstraintLayout.LayoutParams) {
            binding.messageCancelContinueIcon.updateLayoutParams<ConstraintLayout.LayoutParams> {
                if (isSent) {
                    this.endToStart = ViewIds.message_stub_content
                    this.startToEnd = ConstraintSet.UNSET
                    this.marginStart = 0
                    this.marginEnd = Core.context().resources.getDimensionPixelSize(DimenIds.biz_im_chat_msg_indicator_margin)
                } else {
                    this.startToEnd = ViewIds.message_stub_content
                    this.endToStart = ConstraintSet.UNSET
                    this.marginStart = Core.context().resources.getDimensionPixelSize(DimenIds.biz_im_chat_msg_indicator_margin)
                    this.marginEnd = 0
                }
            }
        }
        if (binding.chatMsgLoading.layoutParams is ConstraintLayout.LayoutParams) {
            binding.chatMsgLoading.updateLayoutParams<ConstraintLayout.LayoutParams> {
                if (isSent) {
                    this.endToStart = ViewIds.message_stub_content
                    this.startToEnd = ConstraintSet.UNSET
                    this.marginStart = 0
                    this.marginEnd = Core.context().resources.getDimensionPixelSize(DimenIds.biz_im_chat_msg_indicator_margin)
                } else {
                    this.startToEnd = ViewIds.message_stub_content
                    this.endToStart = ConstraintSet.UNSET
                    this.marginStart = Core.context().resources.getDimensionPixelSize(DimenIds.biz_im_chat_msg_indicator_margin)
                    this.marginEnd = 0
                }
            }
        }
        // The typing indicator follows the avatar in normal chats and aligns to the parent start
        // in claw chats.
        if (binding.chatMsgInputLoadingLayout.layoutParams is RelativeLayout.LayoutParams) {
            binding.chatMsgInputLoadingLayout.updateLayoutParams<RelativeLayout.LayoutParams> {
                if (!clawChat) {
                    addRule(RelativeLayout.END_OF, ViewIds.message_avatar)
                } else {
                    addRule(RelativeLayout.ALIGN_PARENT_START)
                }
            }
        }
    }

    /**
     * Adjusts the layout for the selection checkbox. When selection is on, sent rows reserve 20 +
     * 12 + 8 = 40 dp on the left. Received rows move the avatar (or, in claw chats, the main
     * column) to the right of iv_claw_select with an 8 dp gap. Turning selection off restores the
     * parent-left anchor with avatarSide, or 15 dp for the claw main column.
     */
    private fun layoutClawSelection(on: Boolean) {
        val checkboxWidth = if (on) (20F.toPx() + 12F.toPx() + 8F.toPx()).toInt() else 0
        val avatarSide = Core.context().resources.getDimensionPixelSize(DimenIds.biz_im_chat_msg_avatar_margin)

        if (binding.messageAvatar.layoutParams is RelativeLayout.LayoutParams) {
            binding.messageAvatar.updateLayoutParams<RelativeLayout.LayoutParams> {
                if (sent) {
                    // Sent avatars stay on the right edge whether or not selection is on; only the
                    // left margin of the main column changes.
                    removeRule(RelativeLayout.RIGHT_OF)
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                } else {
                    if (on) {
                        if (!clawChat) {
                            removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
                            addRule(RelativeLayout.RIGHT_OF, ViewIds.iv_claw_select)
                            this.leftMargin = 8F.toPx().toInt()
                        }
                    } else {
                        removeRule(RelativeLayout.RIGHT_OF)
                        addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                        this.leftMargin = avatarSide
                    }
                }
            }
        }

        // In claw chats the checkbox is stretched to the top and bottom of content_container, so
        // it stays vertically centred on the bubble.
        if (clawChat && binding.ivClawSelect.layoutParams is RelativeLayout.LayoutParams) {
            binding.ivClawSelect.updateLayoutParams<RelativeLayout.LayoutParams> {
                removeRule(RelativeLayout.ALIGN_TOP)
                removeRule(RelativeLayout.ALIGN_BOTTOM)
                addRule(RelativeLayout.ALIGN_TOP, ViewIds.content_container)
                addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.content_container)
            }
        }

        if (binding.chatMsgMain.layoutParams is RelativeLayout.LayoutParams) {
            binding.chatMsgMain.updateLayoutParams<RelativeLayout.LayoutParams> {
                if (sent) {
                    leftMargin = checkboxWidth
                } else {
                    if (clawChat && on) {
                        removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
                        addRule(RelativeLayout.RIGHT_OF, ViewIds.iv_claw_select)
                        this.leftMargin = 8F.toPx().toInt()
                    }else if (clawChat && !on) {
                        removeRule(RelativeLayout.RIGHT_OF)
                        addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                        this.leftMargin = 15F.toPx().toInt()
                    }
                }
            }
        }
    }

    /**
     * Hides the checkbox when selection is off. Otherwise the icon is chosen in priority order: a
     * non-selectable message shows the disabled icon even if it is marked selected, then selected,
     * then unselected.
     */
    fun bindClawSelectIcon(on: Boolean, isSelected: Boolean, isSelectable: Boolean) {
        binding.ivClawSelect.isVisible = on
        if (!on) return
        binding.ivClawSelect.setImageResource(
            when {
                !isSelectable -> DrawableIds.icon_claw_conv_disable
                isSelected -> DrawableIds.icon_claw_conv_select
                else -> DrawableIds.icon_claw_conv_unselect
            }
        )
    }

    /**
     * Does nothing unless the holder is bound to a BaseChatMsgItemAdapter. The adapter supplies
     * the selection mode and the selected ids, while isShareable decides whether the message can
     * be picked.
     */
    private fun bindSelectionState(itemData: BaseChatMsgBean) {
        val adapter = bindingAdapter as? BaseChatMsgItemAdapter ?: return
        val selecting = adapter.selectionMode
        val clientMsgId = itemData.message.clientMsgId
        val selected = adapter.isSelected(clientMsgId)
        val selectable = itemData.message.isShareable()

        bindClawSelectIcon(selecting, selected, selectable)
        layoutClawSelection(selecting)

        // In selection mode a tap on the row reports the client id to shareCallback, but only for
        // selectable messages with a non-null id. Long presses are consumed so they do nothing.
        if (selecting) {
            itemView.setOnClickListener {
                if (selectable) {
                    adapter.shareCallback?.let { cb ->
                        clientMsgId?.let {
                            cb.invoke(clientMsgId)
                        }
                    }
                }
            }
            itemView.setOnLongClickListener { true }
        } else {
            // Listeners are cleared and clickability reset so that a row previously bound in
            // selection mode stops intercepting touches.
            itemView.setOnClickListener(null)
            itemView.setOnLongClickListener(null)
            itemView.isClickable = false
            itemView.isLongClickable = false
        }
    }

    /**
     * Inflates the subclass layout into the stub once, then calls bindContent on every call.
     */
    private fun bindContentStub(isSent: Boolean, instantMsgBean: InstantMessageBean) {
        binding.messageStubContent.viewStub?.let { stub ->
            if (stub.parent == null) return@let
            stub.layoutResource = getLayoutResId()
            val returnView = stub.inflate()
            returnView?.apply {
                setOnClickListener {
                    onClickCallback.invoke(it, BaseChatMsgItemAdapter.ClickType.CONTENT_CLICK, this@BaseChatMsgHolder)
                }
                setOnLongClickListener {
                    onClickCallback.invoke(it, BaseChatMsgItemAdapter.ClickType.CONTENT_LONG_CLICK, this@BaseChatMsgHolder)
                    true
                }
                // The content view carries this tag, and its long click reports
                // CONTENT_LONG_CLICK, alongside the tap that reports CONTENT_CLICK.
                tag = "long_press_no_dismiss_tag"
            }
        }
        bindContent(isSent, instantMsgBean)
    }

    /**
     * Clears the background, then observes the highlight id with the holder as lifecycle owner. A
     * null id clears the background again.
     */
    private fun observeHighLightMsgId() {
        binding.messageDetailContainer.setBackgroundColor(itemContext.getColor(ColorRes2.transparent))
        highLightMsgId?.observe(this) { msgClientId ->
            if (msgClientId == null) {
                binding.messageDetailContainer.setBackgroundColor(itemContext.getColor(ColorRes2.transparent))
                return@observe
            }
            // Only the row whose NIM client id equals the emitted id turns bee_Bluegrey0.
            // resetRunnable then clears it after 1000 ms, or at once if the row detaches first.
            if (msgClientId == currentMessage?.message?.nimMessage?.messageClientId) {
                binding.messageDetailContainer.setBackgroundColor(itemContext.getColor(ColorRes2.bee_Bluegrey0))
                handler.postDelayed(resetRunnable, 1000L)
            }
        }
    }

    /**
     * Only stores the source and the callback; the observer is attached on the next non-recalled
     * bindItem.
     */
    fun setHighLightMsg(highLightMsgId: LiveData<String?>?, onHighLightOver: (() -> Unit)?) {
        this.highLightMsgId = highLightMsgId
        highLightOverCallback = onHighLightOver
    }

    /**
     * The binder receives the sent flag once. It reads the current message through a supplier, so
     * it always works on the latest bound item.
     */
    private fun createReactEmojiHelper(): ReactEmojiBinder {
        return ReactEmojiBinder(
            itemContext,
            binding.reactEmojiContainer,
            sent,
            { currentMessage!! },
            { view, click ->
                onClickCallback.invoke(view, click, this@BaseChatMsgHolder)
            }
        )
    }

    val itemContext: Context
        get() = itemView.context

    /**
     * Maximum content width: the cached window width minus the claw-chat max-width margin.
     */
    protected fun getContentMaxWidth(): Int {
        return ScreenUtils.getWindowWidthWithCache(itemContext) -
                Core.context().resources.getDimensionPixelSize(DimenIds.biz_im_claw_chat_msg_max_width_margin)
    }

    /**
     * Reapplies theme-dependent colours and drawables. bindItem calls it last, and the attach
     * listener makes ThemeManager call it on theme changes. Timestamp and recall backgrounds
     * appear only when the adapter shows avatars.
     */
    override fun applyTheme(isInitTheme: Boolean) {
            ThemeManager.getInstance().setTextColor(
                binding.chatMsgTimestamp,
                if (clawChat) ColorRes2.bee_Black66 else ColorRes2.bee_Black99
            )
            val adapter = bindingAdapter as? BaseChatMsgItemAdapter
            val isAvatarShown = adapter?.showAvatar == true
            val isNickNameShown = adapter?.showNickname == true
            ThemeManager.getInstance().setViewBackgroundDrawable(binding.chatMsgTimestamp, if (isAvatarShown) DrawableIds.biz_im_chat_msg_timestamp_bg else 0)
            ThemeManager.getInstance().setViewBackgroundDrawable(binding.messageRecallContainer, if (isAvatarShown) DrawableIds.biz_im_chat_msg_timestamp_bg else 0)
            binding.messageAvatar.nightType(1).invalidate()
            // Nick colour: DEFAULT without avatars; with avatars, LIGHT when nicknames are shown
            // and DARK when they are not.
            binding.chatMsgNick.setNickColorMode(if (!isAvatarShown) BaseChatMsgNickView.NickColorMode.DEFAULT else if (isNickNameShown) BaseChatMsgNickView.NickColorMode.LIGHT else BaseChatMsgNickView.NickColorMode.DARK)
            binding.chatMsgNick.refreshTheme()
            binding.chatMsgBindPaidInfoView.refreshTheme()
            ThemeManager.getInstance().setImageDrawable(binding.chatMsgRetry, DrawableIds.biz_im_chat_msg_error)
            // Refreshes the cancel/continue drawable only while that icon is visible, using the
            // same SENDING test as its click handler.
            if (binding.messageCancelContinueIcon.visibility == View.VISIBLE && currentMessage?.message != null) {
                val instantMsgBean = currentMessage!!.message!!
                val showRetry = InstanceMessageStatus.isStatus(
                    instantMsgBean.msgStatus,
                    InstanceMessageStatus.SENDING
                )
                ThemeManager.getInstance().setImageDrawable(binding.messageCancelContinueIcon, if (showRetry) DrawableIds.biz_im_chat_msg_cancel else DrawableIds.biz_im_chat_msg_continue)
            }
            ThemeManager.getInstance().setViewBackgroundDrawable(binding.chatMsgUnread, DrawableIds.biz_im_chat_msg_unread_icon)
            // Activities whose isNoDarkTheme returns true always use the day loading Lottie; all
            // other contexts follow ThemeManager's dark mode.
            if (itemView.context is FragmentActivity && (itemView.context as FragmentActivity).isNoDarkTheme()) {
                binding.chatMsgLoading.setLoadingLottie("lottie/news_base_footer_loading.json")
            } else {
                if (ThemeManager.getInstance().isDarkMode) {
                    if (ThemeManager.getInstance().isDarkMode) {
                        binding.chatMsgLoading.setLoadingLottie("lottie/night_news_base_footer_loading.json")
                    }
                } else {
                    binding.chatMsgLoading.setLoadingLottie("lottie/news_base_footer_loading.json")
                }
            }
            // Recolours an existing recall notice after a theme change. Each clickable span gets
            // blue for sent rows or bee_Black55 for received ones, and the gaps before each span
            // and after the last span get bee_Black99. This runs only when the stored text is a
            // non-empty SpannableString.
            ThemeManager.getInstance().setTextColor(binding.messageRecallContainer, ColorRes2.bee_Black99)
            val text = binding.messageRecallContainer.text
            if (!text.isNullOrEmpty() && text is SpannableString) {
                var previousEndIndex = 0
                val spans = text.getSpans(0, text.length, ClickableSpan::class.java)
                if (spans != null) {
                    spans.forEach { span ->
                        val startIndex = text.getSpanStart(span)
                        val endIndex = text.getSpanEnd(span)
                        val colorSpan =
                            ForegroundColorSpan(if (sent) ThemeManager.getInstance().resolveColorStateList(Core.context(), ColorRes2.bee_Blue).defaultColor else ThemeManager.getInstance().resolveColorStateList(Core.context(), ColorRes2.bee_Black55).defaultColor)
                        text.setSpan(colorSpan, startIndex, endIndex, SPAN_EXCLUSIVE_EXCLUSIVE)
                        // The gap span is added only when the previous span ended at or before
                        // this one's start. Example: a nickname span at 0..5 gives a zero-length
                        // gap at 0..0, then previousEndIndex becomes 5.
                        if (previousEndIndex <= startIndex) {
                            val commonColorSpan =
                                ForegroundColorSpan(ThemeManager.getInstance().resolveColorStateList(Core.context(), ColorRes2.bee_Black99).defaultColor)
                            text.setSpan(
                                commonColorSpan,
                                previousEndIndex,
                                startIndex,
                                SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        previousEndIndex = endIndex
                    }
                    // Colours the tail after the last clickable span. For a received notice with
                    // the nickname at 0..5, the tail runs from 5 to the end of the text.
                    if (previousEndIndex <= text.length) {
                        val commonColorSpan =
                            ForegroundColorSpan(
                                ThemeManager.getInstance().resolveColorStateList(Core.context(), ColorRes2.bee_Black99).defaultColor
                            )
                        text.setSpan(
                            commonColorSpan,
                            previousEndIndex,
                            text.length,
                            SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
    }

    /**
     * Shows up to three randomly exposed emojis stored in the NIM message's local extension.
     * Tapping any of them clears the stored list, hides the row and reports
     * PRIVATE_CHAT_REACT_EMOJI, so the previews do not come back on rebind.
     */
    private fun bindReactEmojis(itemData: BaseChatMsgBean) {
        val clickListener = View.OnClickListener {
            NimLocalExtensionHelper.setRandomExposedEmojiList(itemData.message.nimMessage, emptyList())
            binding.privateReactEmojiContainer.setVisible(false)
            onClickCallback.invoke(it, BaseChatMsgItemAdapter.ClickType.PRIVATE_CHAT_REACT_EMOJI, this)
        }

        val emojiList = NimLocalExtensionHelper.getRandomExposedEmojiList(itemData.message.nimMessage)

        // The preview row is visible only when the stored list has at least three entries. Fewer
        // entries hide it, while the faces still receive getOrNull results.
        binding.privateReactEmojiContainer.setVisible(emojiList.size >= 3)

        binding.reactPreviewFace1.showEmoji(emojiList.getOrNull(0), clickListener)
        binding.reactPreviewFace2.showEmoji(emojiList.getOrNull(1), clickListener)
        binding.reactPreviewFace3.showEmoji(emojiList.getOrNull(2), clickListener)
    }

    /**
     * Parses the message's paidInfo JSON into an InfoBean and passes it to the paid-info view with
     * the sent flag.
     */
    private fun bindPaidInfo(isSent: Boolean, instantMsgBean: InstantMessageBean) {
        binding.chatMsgBindPaidInfoView.bindTipsInfo(isSent, JsonUtils.fromJson(instantMsgBean.paidInfo, InstantMessagePaidInfo.InfoBean::class.java))
    }

    companion object {
        /**
         * Milliseconds a non-file message may stay SENDING before bindMessageStatus shows the
         * retry icon.
         */
        private const val SEND_TIMEOUT = 60_000L
    }
}
