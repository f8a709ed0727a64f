/*
 * Binds one chat message row: a shared frame (avatar, nickname, time, send-state icons, praise,
 * paid info, react emojis, recall notice, highlight) around a content view that a subclass
 * supplies through a ViewStub. The owner calls initArgs, and optionally setHighlight, before
 * bindData, because bindData reads the isSelf, chatType and LiveData sources stored there.
 * bindData first collapses illegal messages, then mirrors the layout for the sender's side and
 * sets send state and time. It then builds either the recall notice or the full message body.
 * Clicks on any part go out through onClickCallback with a ClickType and this holder, and the
 * holder is a ThemeManager listener only while its view is attached.
 */
package com.netease.newsreader.chat.session.basic.holder

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

import app.binding.DataBindingViewHolder as BaseViewHolder

import com.netease.cm.core.Core
import com.netease.cm.core.utils.KeyBoardUtils
import app.R
import com.netease.newsreader.chat.nim.NimLocalExtensionHelper
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter.ClickType
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgBean
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgLocalMediaBean
import com.netease.newsreader.chat.session.basic.media.ChatMediaHelper
import com.netease.newsreader.chat.session.basic.view.BaseChatMsgRatioImageView
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatHomeBean
import com.netease.newsreader.chat.util.ChatUtils
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat_api.bean.biz.InstanceMessageStatus
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.bean.biz.InstantMessagePaidInfo
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import theme.ThemeManager as Common
import theme.ThemeManager

import f8.LayoutImChatPageMsgBaseBinding

import app.touch.ViewUtils

import ho.JsonUtils

/**
 * Abstract base for chat message holders: subclasses give the content layout in layoutId and fill
 * it in bindContent, and this class handles every part around that content. The holder passes
 * itself as the LifecycleOwner when it observes highlight, member and group-home LiveData, so
 * removeObservers(this) clears only this holder's own observers before it adds new ones.
 */
abstract class ChatMsgBaseHolder(
    parent: ViewGroup,
    protected val onClickCallback: (view: View, type: ClickType, holder: ChatMsgBaseHolder) -> (Unit),
) : BaseViewHolder<BaseChatMsgBean, LayoutImChatPageMsgBaseBinding>(parent, R.layout.layout_im_chat_page_msg_base),
    ThemeManager.ThemeListener
{

    // Kept from initArgs, but the binding methods pass the holder itself as the owner when they
    // observe.
    private var lifecycleOwner: LifecycleOwner? = null
    // Map of chat members that bindRecall and the react-emoji binding read. Only initArgs sets it,
    // so a subclass can read it but never replace it.
    protected var memberLiveData: LiveData<HashMap<String, ChatMember>>? = null
        private set
    // Source of the group home data. bindPraise uses its evaluationPermission to hide praise on
    // shared-content messages.
    private var groupHomeLiveData: LiveData<GroupChatHomeBean>? = null

    // Client id of the message to highlight, set through setHighlight. A null emission clears the
    // background, and an id equal to this row's message client id starts a one-second highlight.
    private var highlightId: LiveData<String>? = null
    // Called after the highlight background is cleared, by the delayed task or on detach.
    private var highlightEndCallback: (() -> Unit)? = null
    // True when the row shows the current user's own message. It decides which side each element
    // is mirrored to in bindAvatar, and how the recall and theme colours are chosen.
    protected var isSelf = false
        private set
    // Message bound last. The emoji helper lambda, bindHighlight's id check, applyTheme and
    // onRecycled read it after bindData.
    private var item: BaseChatMsgBean? = null
    // Chat kind set by initArgs; defaults to GROUP until then. PRIVATE hides the praise view.
    protected var chatType: InstantChatType = InstantChatType.GROUP
        private set

    // Posts clearHighlightTask on the main thread; the detach listener cancels it.
    private val highlightHandler = Handler(Looper.getMainLooper())

    // Built on first use, which is the first non-recalled bindData. isSelf is read once at that
    // moment, while the current item is read through a lambda on each use, so later binds see the
    // new message but keep the first side. Its clicks are forwarded to onClickCallback with this
    // holder.
    private val groupEmojiHelper by lazy {
        GroupReactEmojiContainerHelper(context, dataBind.reactEmojiContainer, isSelf, { item }) { view, type ->
            onClickCallback(
                view, type, this
            )
        }
    }

    // One shared Runnable instance, so removeCallbacks can cancel exactly the task that
    // bindHighlight posted.
    private val clearHighlightTask = Runnable {
        clearHighlight()
    }

    // Layout resource that bindContentStub inflates into the content stub the first time the row
    // binds.
    @get:LayoutRes
    protected abstract val layoutId: Int

    // Called on every bind that is neither illegal nor recalled, after the stub has been inflated.
    // It must fill the content view again for the new message.
    protected abstract fun bindContent(isSelf: Boolean, message: InstantMessageBean)

    // Mirrors the row by sender: own messages put the avatar on the right with the content to its
    // left, and other messages do the reverse. Each block only runs when the view's params are the
    // expected RelativeLayout or ConstraintLayout type, so a layout change that alters a parent
    // type silently skips that block. The message is only used to spot shared content, which gets
    // no react-emoji margin.
    private fun bindAvatar(isSelf: Boolean, message: InstantMessageBean?) {
        // 设置头像
        dataBind.messageAvatar.apply {
            // Forces the avatar to a square of the avatar-size dimension on both sides.
            if (layoutParams is RelativeLayout.LayoutParams) {
                val params = layoutParams as RelativeLayout.LayoutParams
                params.width = Core.context().resources.getDimensionPixelSize(
                    R.dimen.biz_im_chat_msg_avatar_size
                )
                params.height = Core.context().resources.getDimensionPixelSize(
                    R.dimen.biz_im_chat_msg_avatar_size
                )
                if (isSelf) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    params.rightMargin = Core.context().resources.getDimensionPixelSize(
                        R.dimen.biz_im_chat_msg_avatar_margin
                    )
                    params.leftMargin = 0
                } else {
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    params.rightMargin = 0
                    params.leftMargin = Core.context().resources.getDimensionPixelSize(
                        R.dimen.biz_im_chat_msg_avatar_margin
                    )
                }
                // Reassigning layoutParams makes the view request a new layout with the changed
                // rules and margins.
                layoutParams = params
            }
        }

        //调整内容
        dataBind.messageContentLayout.apply {
            if (layoutParams is RelativeLayout.LayoutParams) {
                val params = layoutParams as RelativeLayout.LayoutParams
                if (isSelf) {
                    params.addRule(RelativeLayout.LEFT_OF, R.id.message_avatar)
                    params.rightMargin = Core.context().resources.getDimensionPixelSize(
                        R.dimen.biz_im_chat_msg_margin
                    )
                    params.leftMargin = 0
                } else {
                    params.addRule(RelativeLayout.RIGHT_OF, R.id.message_avatar)
                    params.rightMargin = 0
                    params.leftMargin = Core.context().resources.getDimensionPixelSize(
                        R.dimen.biz_im_chat_msg_margin
                    )
                }
                layoutParams = params
            }
        }
        // 设置昵称
        dataBind.messageNickContainer.apply {
            // Nicknames are shown only for other people's messages; requestLayout makes the
            // reshown container measure again.
            if (isSelf) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                requestLayout()
            }
        }

        // 设置内容位置
        dataBind.messageStubContent.viewStub?.apply {
            if (layoutParams is ConstraintLayout.LayoutParams) {
                val params = layoutParams as ConstraintLayout.LayoutParams
                // Width of the whole avatar column, reserved on the side away from the sender. For
                // example, an avatar margin of 12 px, an avatar size of 40 px and a message margin
                // of 8 px give a 60 px gap.
                val start =
                    Core.context().resources.getDimensionPixelSize(R.dimen.biz_im_chat_msg_avatar_margin) + Core.context().resources.getDimensionPixelSize(
                        R.dimen.biz_im_chat_msg_avatar_size
                    ) + Core.context().resources.getDimensionPixelSize(R.dimen.biz_im_chat_msg_margin)
                if (isSelf) {
                    params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    params.startToStart = ConstraintLayout.LayoutParams.UNSET
                    params.rightMargin = 0
                    params.leftMargin = start
                } else {
                    params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    params.endToEnd = ConstraintLayout.LayoutParams.UNSET
                    params.rightMargin = start
                    params.leftMargin = 0
                }
                layoutParams = params
            }
        }
        // The extra stub gets the same side constraints and column gap as the content stub.
        dataBind.messageStubExtra.viewStub?.apply {
            if (layoutParams is ConstraintLayout.LayoutParams) {
                val params = layoutParams as ConstraintLayout.LayoutParams
                val start =
                    Core.context().resources.getDimensionPixelSize(R.dimen.biz_im_chat_msg_avatar_margin) + Core.context().resources.getDimensionPixelSize(
                        R.dimen.biz_im_chat_msg_avatar_size
                    ) + Core.context().resources.getDimensionPixelSize(R.dimen.biz_im_chat_msg_margin)
                if (isSelf) {
                    params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    params.startToStart = ConstraintLayout.LayoutParams.UNSET
                    params.rightMargin = 0
                    params.leftMargin = start
                } else {
                    params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    params.endToEnd = ConstraintLayout.LayoutParams.UNSET
                    params.rightMargin = start
                    params.leftMargin = 0
                }
                layoutParams = params
            }
        }

        // 设置点赞位置
        dataBind.messagePraiseView.apply {
            if (layoutParams is ConstraintLayout.LayoutParams) {
                val params = layoutParams as ConstraintLayout.LayoutParams
                if (isSelf) {
                    params.endToEnd = R.id.message_stub_content
                    params.startToStart = ConstraintLayout.LayoutParams.UNSET
                    params.marginEnd = ChatUtils.dp2px(10f).toInt()
                    params.marginStart = 0
                } else {
                    params.startToStart = R.id.message_stub_content
                    params.endToEnd = ConstraintLayout.LayoutParams.UNSET
                    params.marginEnd = 0
                    params.marginStart = ChatUtils.dp2px(10f).toInt()
                }
                layoutParams = params
            }

        }

        // 设置表情回复位置，分享消息不留边距
        dataBind.reactEmojiContainer.apply {
            if (layoutParams is ConstraintLayout.LayoutParams) {
                val params = layoutParams as ConstraintLayout.LayoutParams
                // Shared-content messages get a 0 dp inset for the react emojis, and all other
                // types get 6 dp.
                if (message != null && message.msgType == InstantMessageType.SHARE_CONTENT.value()) {
                    if (isSelf) {
                        params.endToEnd = R.id.message_stub_content
                        params.startToStart = ConstraintLayout.LayoutParams.UNSET
                        params.marginEnd = ChatUtils.dp2px(0f).toInt()
                        params.marginStart = 0
                    } else {
                        params.startToStart = R.id.message_stub_content
                        params.endToEnd = ConstraintLayout.LayoutParams.UNSET
                        params.marginEnd = 0
                        params.marginStart = ChatUtils.dp2px(0f).toInt()
                    }
                } else {
                    if (isSelf) {
                        params.endToEnd = R.id.message_stub_content
                        params.startToStart = ConstraintLayout.LayoutParams.UNSET
                        params.marginEnd = ChatUtils.dp2px(6f).toInt()
                        params.marginStart = 0
                    } else {
                        params.startToStart = R.id.message_stub_content
                        params.endToEnd = ConstraintLayout.LayoutParams.UNSET
                        params.marginEnd = 0
                        params.marginStart = ChatUtils.dp2px(6f).toInt()
                    }
                }
                layoutParams = params
            }

        }

        // 设置付费信息位置
        dataBind.messagePaidInfoView.apply {
            if (layoutParams is ConstraintLayout.LayoutParams) {
                val params = layoutParams as ConstraintLayout.LayoutParams
                if (isSelf) {
                    params.endToEnd = R.id.message_stub_content
                    params.startToStart = ConstraintLayout.LayoutParams.UNSET
                } else {
                    params.startToStart = R.id.message_stub_content
                    params.endToEnd = ConstraintLayout.LayoutParams.UNSET
                }
                layoutParams = params
            }

        }

        // 设置发送状态
        dataBind.messageUnreadIcon.apply {
            if (layoutParams is ConstraintLayout.LayoutParams) {
                val params = layoutParams as ConstraintLayout.LayoutParams
                if (isSelf) {
                    params.endToStart = R.id.message_stub_content
                    params.startToEnd = ConstraintLayout.LayoutParams.UNSET
                    params.marginStart = 0
                    params.marginEnd =
                        Core.context().resources.getDimensionPixelSize(R.dimen.biz_im_chat_msg_indicator_margin)
                } else {
                    params.startToEnd = R.id.message_stub_content
                    params.endToStart = ConstraintLayout.LayoutParams.UNSET
                    params.marginStart = Core.context().resources.getDimensionPixelSize(
                            R.dimen.biz_im_chat_msg_indicator_margin
                        )
                    params.marginEnd = 0
                }
                layoutParams = params
            }

        }
        dataBind.messageErrorIcon.apply {
            if (layoutParams is ConstraintLayout.LayoutParams) {
                val params = layoutParams as ConstraintLayout.LayoutParams
                if (isSelf) {
                    params.endToStart = R.id.message_stub_content
                    params.startToEnd = ConstraintLayout.LayoutParams.UNSET
                    params.marginStart = 0
                    params.marginEnd =
                        Core.context().resources.getDimensionPixelSize(R.dimen.biz_im_chat_msg_indicator_margin)
                } else {
                    params.startToEnd = R.id.message_stub_content
                    params.endToStart = ConstraintLayout.LayoutParams.UNSET
                    params.marginStart = Core.context().resources.getDimensionPixelSize(
                            R.dimen.biz_im_chat_msg_indicator_margin
                        )
                    params.marginEnd = 0
                }
                layoutParams = params
            }
        }
        dataBind.messageCancelContinueIcon.apply {
            if (layoutParams is ConstraintLayout.LayoutParams) {
                val params = layoutParams as ConstraintLayout.LayoutParams
                if (isSelf) {
                    params.endToStart = R.id.message_stub_content
                    params.startToEnd = ConstraintLayout.LayoutParams.UNSET
                    params.marginStart = 0
                    params.marginEnd =
                        Core.context().resources.getDimensionPixelSize(R.dimen.biz_im_chat_msg_indicator_margin)
                } else {
                    params.startToEnd = R.id.message_stub_content
                    params.endToStart = ConstraintLayout.LayoutParams.UNSET
                    params.marginStart = Core.context().resources.getDimensionPixelSize(
                            R.dimen.biz_im_chat_msg_indicator_margin
                        )
                    params.marginEnd = 0
                }
                layoutParams = params
            }
        }
        dataBind.messageLoadingButton.apply {
            if (layoutParams is ConstraintLayout.LayoutParams) {
                val params = layoutParams as ConstraintLayout.LayoutParams
                if (isSelf) {
                    params.endToStart = R.id.message_stub_content
                    params.startToEnd = ConstraintLayout.LayoutParams.UNSET
                    params.marginStart = 0
                    params.marginEnd =
                        Core.context().resources.getDimensionPixelSize(R.dimen.biz_im_chat_msg_indicator_margin)
                } else {
                    params.startToEnd = R.id.message_stub_content
                    params.endToStart = ConstraintLayout.LayoutParams.UNSET
                    params.marginStart = Core.context().resources.getDimensionPixelSize(
                            R.dimen.biz_im_chat_msg_indicator_margin
                        )
                    params.marginEnd = 0
                }
                layoutParams = params
            }
        }

    }

    // Inflates the subclass layout once and wires its click and long-click to onClickCallback,
    // then always calls bindContent.
    private fun bindContentStub(isSelf: Boolean, message: InstantMessageBean) {
        dataBind.messageStubContent.viewStub?.apply {
            // An inflated ViewStub is removed from its parent, so this check keeps later binds
            // from inflating a second time.
            if (parent != null) {
                layoutResource = layoutId
                val inflateView = inflate()
                if (inflateView != null) {
                    inflateView.setOnClickListener {
                        onClickCallback(it, ClickType.CONTENT_CLICK, this@ChatMsgBaseHolder)
                    }
                    inflateView.setOnLongClickListener {
                        onClickCallback(it, ClickType.CONTENT_LONG_CLICK, this@ChatMsgBaseHolder)
                        // Returning true consumes the long press, so no plain click follows it.
                        true
                    }
                    inflateView.tag = "long_press_no_dismiss_tag"
                }
            }
        }
        bindContent(isSelf, message)

    }

    // Collapses the whole row to zero height for illegal messages and returns true, so bindData
    // stops before any other part is bound. Any other status restores WRAP_CONTENT, which a
    // recycled, previously collapsed holder needs.
    private fun bindIllegalContent(instantMsgBean: InstantMessageBean): Boolean {
        val toBeIllegal = InstanceMessageStatus.isStatus(instantMsgBean.msgStatus, InstanceMessageStatus.ILLEGAL)
        dataBind.messageRootContainer.apply {
            val params = layoutParams
            params.height = if (toBeIllegal) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams = params
        }
        return toBeIllegal
    }

    // 设置高亮
    private fun bindHighlight() {
        // 重置高亮
        dataBind.messageDetailContainer.setBackgroundColor(context.getColor(R.color.transparent))
        // 高亮状态监听
        highlightId?.removeObservers(this)
        // Only the row whose message client id equals the emitted id turns blue-grey. Other rows
        // ignore the value, and highlightId stays null when setHighlight has not been called.
        highlightId?.observe(this) { id ->
            if (id == null) {
                // 重置背景色
                dataBind.messageDetailContainer.setBackgroundColor(context.getColor(R.color.transparent))
            } else if (id == item?.message?.nimMessage?.messageClientId) {
                // 设置高亮背景色, 1s后隐藏高亮
                dataBind.messageDetailContainer.setBackgroundColor(context.getColor(R.color.bee_Bluegrey0))
                // After 1000 ms the shared task clears the colour and invokes
                // highlightEndCallback.
                highlightHandler.postDelayed(clearHighlightTask, 1000L)
            }
        }
    }

    // Shared by the delayed task and the detach listener. It invokes the end callback every time
    // it runs, even when no highlight was shown.
    private fun clearHighlight() {
        // 重置背景
        dataBind.messageDetailContainer.setBackgroundColor(context.getColor(R.color.transparent))
        // 执行高亮结束回调
        highlightEndCallback?.invoke()
    }

    // Sizes a media thumbnail from local media size when both width and height are positive,
    // otherwise from the message content for IMAGE, LIVE_PHOTO or VIDEO types. For example, a
    // local 0x720 falls back to the content's size. A null view, null content or any other type
    // returns without binding. The `as` casts throw if the content class does not match msgType.
    protected fun bindImageView(
        bind: BaseChatMsgRatioImageView?,
        itemData: InstantMessageBean,
        content: InstantMessageBean.IContentBean?,
        local: BaseChatMsgLocalMediaBean?
    ) {
        if (bind == null) {
            return
        }
        val width: Int
        val height: Int
        if (local != null && local.mediaWidth > 0 && local.mediaHeight > 0) {
            width = local.mediaWidth
            height = local.mediaHeight
        } else {
            if (content == null) {
                return
            }
            if (InstantMessageType.isType(itemData.msgType, InstantMessageType.IMAGE)) {
                val image = content as InstantMessageContentBean.Image
                width = image.width
                height = image.height
            } else if (InstantMessageType.isType(itemData.msgType, InstantMessageType.LIVE_PHOTO)) {
                val livePhoto = content as InstantMessageContentBean.LivePhoto
                width = livePhoto.width
                height = livePhoto.height
            } else if (InstantMessageType.isType(itemData.msgType, InstantMessageType.VIDEO)) {
                val video = content as InstantMessageContentBean.Video
                width = video.width
                height = video.height
            } else {
                return
            }
        }
        bind.bindImage(itemData, width, height)
        // The transition name from ChatMediaHelper ties the thumbnail to a shared-element
        // transition for this message.
        bind.transitionName = ChatMediaHelper.getTransitionName(itemData)
    }

    // Only stores the values; they take effect when bindHighlight runs during the next bindData.
    fun setHighlight(id: LiveData<String>?, endCallback: (() -> Unit)?) {
        highlightId = id
        highlightEndCallback = endCallback
    }

    // Must run before bindData, which reads every value set here. Each call adds another
    // attach-state listener to itemView.
    fun initArgs(
        lifecycleOwner: LifecycleOwner?,
        currChatType: InstantChatType,
        memberLiveData: LiveData<HashMap<String, ChatMember>>?,
        isSelf: Boolean,
        groupHomeLiveData: LiveData<GroupChatHomeBean>? = null
    ) {
        this.lifecycleOwner = lifecycleOwner
        this.chatType = currChatType
        this.memberLiveData = memberLiveData
        this.isSelf = isSelf
        this.groupHomeLiveData = groupHomeLiveData
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            // Registers for theme changes only while the row is on screen.
            override fun onViewAttachedToWindow(v: View) {
                Common.getInstance().addListener(this@ChatMsgBaseHolder)
            }

            // Cancels the pending highlight clear and runs it at once, so a detached row drops its
            // highlight and the end callback fires straight away rather than after the delay.
            override fun onViewDetachedFromWindow(v: View) {
                highlightHandler.removeCallbacks(clearHighlightTask)
                clearHighlightTask.run()
                Common.getInstance().removeListener(this@ChatMsgBaseHolder)
            }
        })
    }

    /**
     * 私聊的表情回复，点击后清空并回调给外层
     */
    private fun bindPrivateReactEmoji(itemData: BaseChatMsgBean) {
        // Any of the three slots clears the stored private reactions to an empty list, hides the
        // container and reports PRIVATE_CHAT_REACT_EMOJI.
        val listener = View.OnClickListener { v ->
            NimLocalExtensionHelper.instance.setPrivateReactEmojis(itemData.message.nimMessage, emptyList())
            ChatUtils.setVisible(dataBind.privateReactEmojiContainer, false)
            onClickCallback(v, ClickType.PRIVATE_CHAT_REACT_EMOJI, this)
        }
        val emojis = NimLocalExtensionHelper.instance.getPrivateReactEmojis(itemData.message.nimMessage)
        // The container appears only with three or more stored emojis. With two, it stays hidden
        // and the third slot is bound with null from getOrNull.
        ChatUtils.setVisible(dataBind.privateReactEmojiContainer, emojis.size >= 3)
        dataBind.privateReactEmoji1.bind(emojis.getOrNull(0), listener)
        dataBind.privateReactEmoji2.bind(emojis.getOrNull(1), listener)
        dataBind.privateReactEmoji3.bind(emojis.getOrNull(2), listener)
    }

    /**
     * 撤回消息的默认提示
     */
    private fun showDefaultRecallText() {
        // Grey notice without a sender name, used for others' recalls until a nickname is known.
        val spannableString = SpannableStringBuilder("撤回了一条消息")
        spannableString.setSpan(
            ForegroundColorSpan(
                Common.getInstance().resolveColorStateList(
                    Core.context(),
                    R.color.bee_Black99
                ).defaultColor
            ),
            0,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        dataBind.messageRecallContainer.text = spannableString
    }

    /**
     * 撤回消息的提示：自己撤回的文本消息可重新编辑，他人撤回的显示其昵称
     */
    private fun bindRecall(
        isSelf: Boolean,
        lifecycleOwner: LifecycleOwner?,
        memberLiveData: LiveData<HashMap<String, ChatMember>>?,
        message: InstantMessageBean
    ) {
        // LinkMovementMethod is what lets the ClickableSpans receive taps, and a transparent
        // highlightColor removes the tap highlight.
        dataBind.messageRecallContainer.apply {
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
        val spannableString = SpannableStringBuilder()
        // Own recall: grey notice, plus a blue, non-underlined clickable suffix for TEXT messages
        // that reports RE_EDIT. For example, if the notice is 8 characters, grey covers 0 to 8 and
        // the clickable suffix covers 8 to the end.
        if (isSelf) {
            spannableString.clear()
            spannableString.append("你撤回了一条消息")
            val strLength = spannableString.length
            spannableString.setSpan(
                ForegroundColorSpan(
                    Common.getInstance().resolveColorStateList(
                        Core.context(),
                        R.color.bee_Black99
                    ).defaultColor
                ),
                0,
                strLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            if (InstantMessageType.isType(message.msgType, InstantMessageType.TEXT)) {
                spannableString.append(" 重新编辑")
                spannableString.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            onClickCallback(widget, ClickType.RE_EDIT, this@ChatMsgBaseHolder)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            // 设置text文字颜色
                            ds.setColor(
                                Common.getInstance().resolveColorStateList(
                                    Core.context(),
                                    R.color.blue
                                ).defaultColor
                            )
                            ds.setUnderlineText(false)
                        }
                    },
                    strLength,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            dataBind.messageRecallContainer.text = spannableString
        } else {
            // The default text shows right away; the observer replaces it once the member map
            // contains a nickname for the sender.
            showDefaultRecallText()
            if (lifecycleOwner != null && memberLiveData != null) {
                // Clearing this owner's observers first means a rebound row listens only for its
                // current message.
                memberLiveData.removeObservers(lifecycleOwner)
                // Reuses one builder across emissions, clearing it each time. With a 3-character
                // nickname, the clickable span covers 0 to 3 and reports AVATAR_CLICK after hiding
                // the keyboard, and the grey span covers 3 to the end. An empty map or a missing
                // nickname shows the default notice.
                memberLiveData.observe(lifecycleOwner) { map ->
                    if (map != null && map.isNotEmpty()) {
                        val member = map[MessageUtils.instance.getMemberKey(message.senderId)]
                        val nick = member?.userInfo?.nick
                        if (nick.isNullOrEmpty()) {
                            showDefaultRecallText()
                        } else {
                            spannableString.clear()
                            spannableString.append(nick)
                            spannableString.setSpan(
                                object : ClickableSpan() {
                                    override fun onClick(widget: View) {
                                        KeyBoardUtils.hideSoftInput(widget)
                                        onClickCallback(widget, ClickType.AVATAR_CLICK, this@ChatMsgBaseHolder)
                                    }

                                    override fun updateDrawState(ds: TextPaint) {
                                        super.updateDrawState(ds)
                                        ds.setColor(
                                            Common.getInstance().resolveColorStateList(
                                                Core.context(),
                                                R.color.bee_Black55
                                            ).defaultColor
                                        )
                                        ds.setUnderlineText(false)
                                    }
                                },
                                0,
                                nick.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            spannableString.append(" 撤回了一条消息")
                            spannableString.setSpan(
                                ForegroundColorSpan(
                                    Common.getInstance().resolveColorStateList(
                                        Core.context(),
                                        R.color.bee_Black99
                                    ).defaultColor
                                ),
                                nick.length,
                                spannableString.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            dataBind.messageRecallContainer.text = spannableString
                        }
                    } else {
                        showDefaultRecallText()
                    }
                }
            }
        }
    }

    // Order matters: the illegal check may stop the bind, layout mirroring must come before the
    // stub is inflated, and applyTheme runs last so colours match the state just set. Recalled
    // messages show only the recall container and skip content, praise, paid info, highlight and
    // emojis.
    override fun bindData(itemData: BaseChatMsgBean) {
        super.bindData(itemData)
        item = itemData
        val message = itemData.message
        // The first part of showTimePair decides whether the time label is shown.
        val showTime = itemData.showTimePair.first
        if (bindIllegalContent(message)) {
            return
        }

        // bind界面显示，并设置相关状态
        bindAvatar(isSelf, message)
        bindSendState(isSelf, message)
        bindShowTime(showTime, message)
        // 根据消息状态显示消息或撤回
        if (InstanceMessageStatus.isStatus(message.msgStatus, InstanceMessageStatus.RECALLED)) {
            ChatUtils.show(dataBind.messageRecallContainer)
            ChatUtils.hide(dataBind.messageDetailContainer)
            bindRecall(isSelf, this, memberLiveData, message)
        } else {
            ChatUtils.hide(dataBind.messageRecallContainer)
            ChatUtils.show(dataBind.messageDetailContainer)
            ReactEmojiAnimationRecord.instance.bindMedia(isSelf, this, memberLiveData, message, dataBind.messageAvatar, onClickCallback, this)
            ReactEmojiAnimationRecord.instance.bindContainer(isSelf, chatType, this, memberLiveData, message, dataBind.messageNickContainer)
            bindPraise(isSelf, chatType, this, groupHomeLiveData, message)
            bindPayInfo(isSelf, message)
            bindContentStub(isSelf, message)
            bindHighlight()
            groupEmojiHelper.bindPrivateChatReact(itemData)
            bindPrivateReactEmoji(itemData)
        }
        applyTheme(true)
    }

    // Parses the message's paidInfo JSON into InfoBean and lets the paid-info view lay itself out
    // by side.
    private fun bindPayInfo(isSelf: Boolean, message: InstantMessageBean) {
        dataBind.messagePaidInfoView.apply {
            bind(isSelf, JsonUtils.fromJson(message.paidInfo, InstantMessagePaidInfo.InfoBean::class.java))
        }
    }

    // Works out which of the send indicators to show from status, type and age. A non-file message
    // stuck in SENDING for more than 60 s counts as failed. For example, a send time 75,000 ms ago
    // exceeds 60,000, so the error icon shows and loading hides. Math.abs also treats a send time
    // far in the future as stale.
    private fun bindSendState(isSelf: Boolean, message: InstantMessageBean) {

        // 未读的语音消息显示未读标记
        ViewUtils.setVisible(
            dataBind.messageUnreadIcon,
            !isSelf && !InstanceMessageStatus.isStatus(message.msgStatus, InstanceMessageStatus.CONSUMED)
                    && InstantMessageType.isType(message.msgType, InstantMessageType.VOICE)
        )
        // NEED_CHARGE is shown with the same error icon as ERROR.
        val isError = InstanceMessageStatus.isStatus(
            message.msgStatus,
            InstanceMessageStatus.ERROR,
            InstanceMessageStatus.NEED_CHARGE
        )
        //消息是文件
        val isFile = InstantMessageType.isType(
            message.msgType,
            InstantMessageType.FILE
        )
        val isSending = InstanceMessageStatus.isStatus(
            message.msgStatus,
            InstanceMessageStatus.SENDING
        )
        //非文件消息发送等待超过60s
        val isWaitingMore = isSending && !isFile && Math.abs(System.currentTimeMillis() - message.sendTime) > 60 * 1000L
        // Only file messages that are SENDING or PAUSED and not failed get the cancel/continue
        // icon instead of the spinner.
        val showContinueOrPause =
            isFile && !(isError || isWaitingMore) && InstanceMessageStatus.isStatus(
                message.msgStatus,
                InstanceMessageStatus.SENDING,
                InstanceMessageStatus.PAUSED
            )
        // Loading shows for a fresh, non-file send. Each case above excludes the others, so at
        // most one of loading, error and cancel/continue is visible.
        val showLoading = isSending && !(isError || isWaitingMore) && !showContinueOrPause
        if (showLoading) {
            dataBind.messageLoadingButton.apply {
                visibility = View.VISIBLE
                // Checking isPlaying keeps repeated binds from restarting the animation.
                if (!isPlaying) {
                    play()
                }
            }
        } else {
            dataBind.messageLoadingButton.apply {
                visibility = View.GONE
                // Stopping the hidden animation keeps a recycled row from animating off screen.
                stop()
            }
        }
        ViewUtils.setVisible(dataBind.messageErrorIcon, isError || isWaitingMore)
        dataBind.messageErrorIcon.setOnClickListener {
            onClickCallback(it, ClickType.RETRY, this@ChatMsgBaseHolder)
        }

        // The click reads the status when tapped: SENDING gives CANCEL, and anything else, in
        // practice PAUSED, gives CONTINUE.
        dataBind.messageCancelContinueIcon.apply {
            visibility = if (showContinueOrPause) View.VISIBLE else View.GONE
            setOnClickListener {
                // 发送中则取消，否则继续
                val action = if (InstanceMessageStatus.isStatus(
                        message.msgStatus, InstanceMessageStatus.SENDING
                    )
                ) ClickType.CANCEL else ClickType.CONTINUE
                onClickCallback(it, action, this@ChatMsgBaseHolder)
            }
        }
    }

    /**
     * bind点赞
     * 显示消息点赞或推荐
     * 1. 私聊隐藏点赞
     * 2. 点赞数为0时隐藏
     * 3. 群聊已经无评论权限的推荐消息,隐藏
     */
    private fun bindPraise(
        isSelf: Boolean, chatType: InstantChatType,
        lifecycleOwner: LifecycleOwner?,
        groupHomeLiveData: LiveData<GroupChatHomeBean>?,
        message: InstantMessageBean
    ) {
        // Clears the previous permission observer even in the branches that then hide the view.
        if (lifecycleOwner != null) {
            groupHomeLiveData?.removeObservers(lifecycleOwner)
        }
        //私聊隐藏点赞
        if (chatType == InstantChatType.PRIVATE) {
            dataBind.messagePraiseView.apply {
                ChatUtils.hide(this)
            }
        } else {
            dataBind.messagePraiseView.apply {
                if (message.supportCount != 0) {
                    ChatUtils.show(this)
                    bind(isSelf, message)
                    setOnClickListener {
                        // The tap toggles the current state: shared content uses the recommend
                        // pair of ClickTypes and other types use praise. For example, an already
                        // supported SHARE_CONTENT message sends CANCEL_RECOMMEND.
                        if (message.isSupportStatus) {
                            onClickCallback(
                                it,
                                if (InstantMessageType.isType(
                                        message.msgType,
                                        InstantMessageType.SHARE_CONTENT
                                    )
                                ) ClickType.CANCEL_RECOMMEND else ClickType.CANCEL_PRAISE,
                                this@ChatMsgBaseHolder
                            )
                        } else {
                            onClickCallback(
                                it,
                                if (InstantMessageType.isType(
                                        message.msgType,
                                        InstantMessageType.SHARE_CONTENT
                                    )
                                ) ClickType.RECOMMEND else ClickType.PRAISE,
                                this@ChatMsgBaseHolder
                            )
                        }
                    }

                    //判断推荐消息的点赞权限
                    if (InstantMessageType.isType(
                            message.msgType, InstantMessageType.SHARE_CONTENT
                        ) && lifecycleOwner != null && groupHomeLiveData != null
                    ) {
                        // A null or false evaluationPermission hides the view. The observer never
                        // shows it again; the next bindData does that through ChatUtils.show.
                        groupHomeLiveData.observe(lifecycleOwner) {
                            if (it?.evaluationPermission != true) {
                                ChatUtils.hide(this)
                            }
                        }
                    }
                } else {
                    ChatUtils.hide(this)
                }
            }
        }
    }

    // The time label is formatted from the message's send time by MessageUtils.
    private fun bindShowTime(isShowTime: Boolean, message: InstantMessageBean) {
        if (isShowTime) {
            dataBind.messageTime.apply {
                visibility = View.VISIBLE
                text = MessageUtils.instance.formatTime(message.sendTime)
            }
        } else {
            dataBind.messageTime.visibility = View.GONE
        }
    }

    // Reapplies theme-dependent colours and drawables; bindData calls it at the end of each bind.
    override fun applyTheme(refresh: Boolean) {
        Common.getInstance().setTextColor(dataBind.messageTime, R.color.bee_Black99)
        dataBind.messageAvatar.nightType(1).invalidate()
        dataBind.messageNickContainer.refreshTheme()
        dataBind.messagePraiseView.refreshTheme()
        dataBind.messagePaidInfoView.refreshTheme()
        Common.getInstance().setImageDrawable(dataBind.messageErrorIcon, R.drawable.biz_im_chat_msg_error)
        // The icon is chosen from the bound item's status when the view is visible: cancel while
        // SENDING, continue otherwise.
        if (dataBind.messageCancelContinueIcon.visibility == View.VISIBLE) {
            item?.message?.let { message ->
                Common.getInstance().setImageDrawable(
                    dataBind.messageCancelContinueIcon,
                    if (InstanceMessageStatus.isStatus(
                            message.msgStatus, InstanceMessageStatus.SENDING
                        )
                    ) R.drawable.biz_im_chat_msg_cancel else R.drawable.biz_im_chat_msg_continue
                )
            }
        }
        Common.getInstance().setViewBackgroundDrawable(dataBind.messageUnreadIcon, R.drawable.biz_im_chat_msg_unread_icon)
        // The night or day loading animation asset is picked from the current mode.
        if (Common.getInstance().isDarkMode()) {
            dataBind.messageLoadingButton.setLoadingLottie("lottie/night_news_base_footer_loading.json")
        } else {
            dataBind.messageLoadingButton.setLoadingLottie("lottie/news_base_footer_loading.json")
        }
        Common.getInstance().setTextColor(dataBind.messageRecallContainer, R.color.bee_Black99)
        val string: CharSequence? = dataBind.messageRecallContainer.text
        // Recolours the recall text when it is a SpannableString. Clickable ranges get blue for
        // own messages and Black55 for others, and each gap before a clickable span, plus the
        // tail, gets Black99. For example, in a 10-character text with a clickable 0 to 3, the gap
        // span is 0 to 0, the clickable is coloured, and the tail is 3 to 10.
        if (!TextUtils.isEmpty(string) && string is SpannableString) {
            val spannableString = string
            val firstClickableSpans = spannableString.getSpans(
                0,
                string.length,
                ClickableSpan::class.java
            )
            if (firstClickableSpans != null) {
                var preEnd = 0
                for (clickableSpan in firstClickableSpans) {
                    val start = spannableString.getSpanStart(clickableSpan)
                    val end = spannableString.getSpanEnd(clickableSpan)

                    spannableString.setSpan(
                        ForegroundColorSpan(if (isSelf) Common.getInstance().resolveColorStateList(
                            Core.context(),
                            R.color.bee_Blue
                        )
                            .defaultColor else Common.getInstance().resolveColorStateList(Core.context(), R.color.bee_Black55).defaultColor),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // Skips a gap span when spans overlap and the next start falls before the
                    // previous end.
                    if (preEnd <= start) {
                        spannableString.setSpan(
                            ForegroundColorSpan(
                                Common.getInstance()
                                    .resolveColorStateList(Core.context(), R.color.bee_Black99).defaultColor
                            ),
                            preEnd,
                            start,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    preEnd = end
                }
                if (preEnd <= string.length) {
                    spannableString.setSpan(
                        ForegroundColorSpan(
                            Common.getInstance()
                                .resolveColorStateList(Core.context(), R.color.bee_Black99).defaultColor
                        ),
                        preEnd,
                        string.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
    }

    // Cancels any react-emoji animation recorded under this message's client id before base
    // recycling.
    override fun onRecycled() {
        val id = item?.message?.clientMsgId ?: ""
        ReactEmojiAnimationRecord.instance.cancel(id)
        super.onRecycled()
    }

    // Reads the flag from the bound adapter. It returns false when the holder is not bound to a
    // BaseChatMsgItemAdapter.
    fun isAdapterFlagSet(): Boolean {
        val adapter = bindingAdapter
        if (adapter is BaseChatMsgItemAdapter) {
            return adapter.isFlagSet()
        }
        return false
    }
}
