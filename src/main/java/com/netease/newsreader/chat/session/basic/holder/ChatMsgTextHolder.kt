package com.netease.newsreader.chat.session.basic.holder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DensityUtils
import com.netease.newsreader.support.utils.sys.ScreenUtils
import com.netease.newsreader.chat.nim.NimCallback
import com.netease.newsreader.chat.nim.NimMessageServiceController
import com.netease.newsreader.chat.nim.toInstantMessage
import com.netease.newsreader.chat.session.basic.ChatFeatureConfig
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgLocalMediaBean
import com.netease.newsreader.chat.session.basic.view.BaseChatMsgRatioImageView
import com.netease.newsreader.chat.session.basic.view.markdown.MarkDownStyle
import com.netease.newsreader.chat.util.getOrCreateMediaBean
import com.netease.newsreader.chat.util.hide
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.chat.util.show
import com.netease.newsreader.chat_api.bean.biz.InstanceMessageStatus
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.biz.LoadMessageArgs
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.chat_api.bean.socket.QuickEntranceItem
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.nimlib.sdk.v2.V2NIMError
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageStreamStatus
import comment.helper.PressableLinkMovement
import comment.helper.LinkSpan as PressableSpan
import theme.ThemeManager
import app.R
import app.res.applyThemeImageMode
import app.res.applyThemeImageRes
import app.res.applyThemeTextColor
import app.emoji.EmojiUtils
import app.util3.JsonUtils
import app.databinding.ArticleContentBinding
import app.databinding.ChatBotMarkItemBinding
import app.databinding.ChatBotSuggestionItemBinding
import app.databinding.ChatEmojiMsgBinding
import app.databinding.QuickEntranceItemBinding
import app.util.res.dpToPxRounded

/**
 * Every user interaction (tap, long press, double tap, quote, mark, feedback, suggestion and
 * quick-entrance clicks) goes out through onClickCallback with a ClickType and this holder. The
 * one exception is the invisible-quote toast, which the holder shows itself.
 */
class ChatMsgTextHolder(
    parent: ViewGroup,
    onClickCallback: (View, BaseChatMsgItemAdapter.ClickType, BaseChatMsgHolder) -> Unit
) : BaseChatMsgHolder(parent, onClickCallback) {
    /**
     * Re-read from the stub view at the start of every bindContent and null before the first bind,
     * so every use is null-safe and does nothing until a binding exists.
     */
    private var contentBinding: ArticleContentBinding? = null
    /**
     * Assigned only by the ViewStub inflate listener in bindReference, so it stays null until the
     * reference stub has been inflated; every reference-rendering call tolerates that.
     */
    private var referenceBinding: ChatEmojiMsgBinding? = null
    /** 引用内容是否不可见 */
    private var isReferenceInvisible= false

    /** 待完成的 reference 信息，在 resolveReferenceForOffscreen() 时处理 */
    private var pendingReference: InstantMessageContentBean.Text.Reference? = null
    /**
     * Always written together with pendingReference, in the off-screen branch of bindReference,
     * and cleared together at the start of each bindReference and when
     * resolveReferenceForOffscreen consumes them. The resolver returns early if either one is
     * null.
     */
    private var pendingChatId: String? = null

    /** 当前绑定消息的引用，用于丢弃过期的异步查询结果 */
    private var boundReference: InstantMessageContentBean.Text.Reference? = null

    /** 流式输出状态（默认 false），onAttached 时注册观察，onDetached 时解除 */
    private val _streamingState = MutableLiveData(false)
    /**
     * Read-only view of the streaming flag; only this holder writes the value, through
     * _streamingState.
     */
    private val streamingState: LiveData<Boolean> = _streamingState
    /**
     * The observed value is ignored. Any change simply replays bindQuickEntrances with the last
     * stored list, and that method checks _streamingState itself. Streaming therefore hides the
     * entrances and the end of streaming shows them again. Because the LiveData starts with a
     * value, registering in onAttached also triggers one replay.
     */
    private val streamingObserver: Observer<Boolean> = Observer { _ ->
        bindQuickEntrances(quickEntrances)
    }

    /** 流式动画结束后，解除列表的流式状态 */
    private val revealListener = object : AnimatorListenerAdapter() {
        // Attached only when a finished (non-streaming) markdown message is bound, and detached
        // while streaming and on recycle. When the reveal finishes it clears both the adapter-wide
        // streaming flag and this holder's state; through streamingObserver that brings the quick
        // entrances back.
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            (bindingAdapter as? BaseChatMsgItemAdapter)?.streaming = false
            _streamingState.value = false
        }
    }
    /**
     * The list from the last bindQuickEntrances call, kept so streamingObserver can rebind it
     * without access to the item data.
     */
    private var quickEntrances: List<QuickEntranceItem>? = null

    /**
     * Passed to setTip on the tips view whenever the bot extension limits the displayed rows.
     */
    private val botMoreText = " 查看更多"
    /**
     * Appended after the truncated title by the split-title listener in bindBotExtension, where it
     * gets the blue pressable span. It holds the same text as botMoreText; at five characters it
     * spans five positions.
     */
    private val expandSuffix = " 查看更多"

    /**
     * Re-applies all colours and backgrounds that depend on the bound state: the sent or received
     * side, whether the chat is a claw chat, and whether the quote is invisible. It must run after
     * the bindings exist to have any effect, because every target is reached through a nullable
     * binding.
     */
    override fun applyTheme(isInitTheme: Boolean) {
        super.applyTheme(isInitTheme)

        // The bubble background behind bottomContainer depends on both the sending side and the
        // claw-chat mode.
        ChatMsgContentHelper.applyBubbleBackground(isSent, isClawChat(), contentBinding?.bottomContainer)

        // Sent messages use the _nodark variant of Black33; received ones use the regular one. The
        // same colour goes to the plain text view and to the markdown view so both paths look
        // alike.
        val beeBlack33 = if (isSent) R.color.bee_Black33_nodark else R.color.bee_Black33
        ThemeManager.getInstance().setTextColor(contentBinding?.tipsView, beeBlack33)
        contentBinding?.markdownView?.setTextColorRes(beeBlack33)

        ThemeManager.getInstance().setViewBackgroundDrawable(referenceBinding?.referenceLayout, R.drawable.biz_im_chat_msg_reference_bg)
        // A quote marked invisible keeps the half-transparent Black66 colour that
        // showInvisibleQuote set, so re-theming does not make it look like a resolved quote.
        if (isReferenceInvisible) {
            ThemeManager.getInstance().setTextColor(referenceBinding?.messageReferenceText, R.color.bee_Black66_a50)
        } else {
            ThemeManager.getInstance().setTextColor(referenceBinding?.messageReferenceText, R.color.bee_Black66)
        }
        // Re-applies the night type on the quoted image and invalidates it so it redraws with the
        // current theme.
        referenceBinding?.messageReferenceImg?.nightType(1)?.invalidate()
        ThemeManager.getInstance().setTextColor(contentBinding?.titleText, R.color.bee_Black33)
        // titleText serves as the bot feedback button, hence the feedback button background.
        ThemeManager.getInstance().setViewBackgroundDrawable(contentBinding?.titleText, R.drawable.biz_im_bot_feedback_btn_bg)
    }

    override fun getLayoutResId() = R.layout.layout_im_chat_page_msg_text

    /**
     * observeForever is not tied to a lifecycle, so registration is paired by hand with removal in
     * onDetached. While detached, streaming changes do not rebind the quick entrances.
     */
    override fun onAttached() {
        super.onAttached()
        _streamingState.observeForever(streamingObserver)
    }

    /**
     * Removing the observer here balances the observeForever call in onAttached; attaching again
     * registers it anew.
     */
    override fun onDetached() {
        super.onDetached()
        _streamingState.removeObserver(streamingObserver)
    }

    /**
     * Saves the markdown reveal progress before the view is cleared, under the message's
     * clientMsgId in the shared progressMap, so a still-streaming message bound again later
     * resumes at that point (see the start calculation in bindContent). A progress of 0 or a
     * missing markdown view saves nothing, and neither does a message without clientMsgId.
     * Example: a stream revealed up to 240 when it scrolled away is stored as 240, and a streaming
     * rebind passes 240 as the start.
     */
    override fun onRecycled() {
        val g = contentBinding?.markdownView
        val total = g?.currentProgress ?: 0
        if (total > 0) {
            currentItemData?.message?.clientMsgId?.let { progressMap[it] = total }
        }
        // The progress is read above, before super.onRecycled and the clear() below run.
        super.onRecycled()
        contentBinding?.tipsView?.text = ""
        // Detaching the listener keeps an animation that ends after reuse from clearing the
        // adapter and holder streaming flags on behalf of a different message.
        contentBinding?.markdownView?.removeRevealListener(revealListener)
        contentBinding?.markdownView?.clear()
        // Resets the streaming flag so the next message bound here starts as not streaming.
        _streamingState.value = false
    }

    /**
     * Binds one message. The order is: width and gravity, then either the text or the markdown
     * path with its click wiring, then reference, bot area, quick entrances and finally the
     * double-tap detector. It returns without doing anything if the layout has no
     * message_stub_content view.
     */
    override fun bindContent(isSent: Boolean, itemData: InstantMessageBean) {
        val stub = itemView.findViewById<View>(R.id.message_stub_content) ?: return

        // getBinding returns the binding already attached to the stub view, or null if there is
        // none; all later steps are null-safe for that case.
        contentBinding = DataBindingUtil.getBinding(stub)
        // Sent bubbles align to the end edge and received ones to the start edge. This applies
        // only when the width-limit layout sits in a FrameLayout.
        contentBinding?.widthLimitLayout?.let {
            if (it.layoutParams is FrameLayout.LayoutParams) {
                val params = it.layoutParams as FrameLayout.LayoutParams
                params.gravity = if (isSent) Gravity.END else Gravity.START
                it.layoutParams = params
            }
        }
        // Outside claw chats, the width is getWindowWidthWithCache minus the minimum side margin
        // on both sides, plus 6dp. For example, 1080 − 2 × 40 + 18 = 1018 px at a density where
        // 6dp is 18px.
        val maxWidth = if (isClawChat()) {
            // Claw chats take their width from getContentMaxWidth instead of the screen-based
            // formula below.
            getContentMaxWidth()
        } else {
            ScreenUtils.getWindowWidthWithCache(itemContext) - Core.context().resources.getDimension(R.dimen.biz_im_chat_msg_min_side_margin).toInt() * 2 + 6.dpToPxRounded()
        }

        // Both containers get the same bubble-derived width and arrow-side margin, so the
        // suggestion list and the quick-entrance row line up with the bubble.
        applyMaxWidthLayoutParams(contentBinding?.themeContainer, isSent, maxWidth)
        applyMaxWidthLayoutParams(contentBinding?.rootContainer, isSent, maxWidth)

        // A null bean still flows through every step: it takes the plain-text path and makes
        // bindReference hide the quote.
        val contentBean = itemData.contentBean as InstantMessageContentBean.Text?

        val widthLimitLayout = contentBinding?.widthLimitLayout
        val textView = contentBinding?.tipsView
        val g = contentBinding?.markdownView
        val bottomContainer = contentBinding?.bottomContainer
        // The markdown style follows the bubble: yellow background for sent messages, grey for
        // received ones.
        g?.setStyle(if (isSent) MarkDownStyle.IN_YELLOW_BG else MarkDownStyle.IN_GREY_BG)

        // Text and markdown binding needs both the width-limit layout and the tips view. Without
        // them this block is skipped, while the reference, bot area and quick entrances below
        // still bind.
        if (widthLimitLayout != null && textView != null) {
            // A fresh movement method for each bind. The long-click listener below shares this
            // instance and sets its longClickPerformed flag after reporting a long press. The
            // press highlight on links is turned off.
            val pLinkMovement = PressableLinkMovement()
            pLinkMovement.pressEffectEnabled = false
            widthLimitLayout.maxWidthPx = maxWidth
            // The markdown view gets the bubble width minus the width-limit layout's horizontal
            // padding. Example: a 1018 px bubble with 24 px padding on each side leaves 970 px for
            // markdown.
            g?.setMaxWidthWithPx(maxWidth - widthLimitLayout.paddingLeft - widthLimitLayout.paddingRight)
            textView.movementMethod = pLinkMovement
            // The linked text goes into the tips view through setTextFromOuter before the branch
            // below, whichever path is then chosen.
            textView.setTextFromOuter(
                ChatMsgContentHelper.buildTextWithLinks(
                    contentBean?.text, contentBean?.link,
                    chatId = itemData.chatId, msgId = itemData.msgId.toString()
                )
            )

            // A single tap on the plain text reports CONTENT_CLICK with the tapped view.
            textView.setOnClickListener { view ->
                onClickCallback.invoke(view, BaseChatMsgItemAdapter.ClickType.CONTENT_CLICK, this@ChatMsgTextHolder)
            }

            // One listener shared by the width-limit layout, the tips view and the markdown view.
            // The bottom container is used as the anchor when present, so menus position against
            // the bubble. Returning true consumes the press.
            val longClickListener: View.OnLongClickListener = View.OnLongClickListener { view ->
                onClickCallback.invoke(bottomContainer ?: view, BaseChatMsgItemAdapter.ClickType.CONTENT_LONG_CLICK, this@ChatMsgTextHolder)
                true.also {
                    pLinkMovement.longClickPerformed = true
                }
            }
            widthLimitLayout.setOnLongClickListener(longClickListener)
            textView.setOnLongClickListener(longClickListener)

            // Markdown rendering is used only when a bean exists and reports isMarkDown.
            // Everything else, including a null bean, takes the plain-text branch.
            if (contentBean != null && contentBean.isMarkDown()) {
                textView.hide()
                if (g != null) {
                    g.show()
                    // The markdown view takes the same long-click listener as the text path, plus
                    // its own tap listener reporting CONTENT_CLICK.
                    g.markdownLongClickListener = longClickListener
                    g.markdownClickListener = View.OnClickListener { v ->
                        onClickCallback.invoke(v, BaseChatMsgItemAdapter.ClickType.CONTENT_CLICK, this@ChatMsgTextHolder)
                    }
                    // Double taps on markdown report DOUBLE_TAP_TEXT with the same anchor choice
                    // as the tips view's gesture detector below.
                    g.setOnDoubleTapListener { _ ->
                        onClickCallback.invoke(contentBinding?.bottomContainer ?: itemView, BaseChatMsgItemAdapter.ClickType.DOUBLE_TAP_TEXT, this@ChatMsgTextHolder)
                    }

                    // Streaming is read from the NIM message's stream config. A missing NIM
                    // message, config or status counts as not streaming.
                    val status = itemData.nimMessage?.streamConfig?.status
                    val isStreaming = status == V2NIMMessageStreamStatus.V2NIM_MESSAGE_STREAM_STATUS_STREAMING

                    // The growth hooks are installed only when the holder is attached to a
                    // BaseChatMsgItemAdapter. Each reveal tick and each inflated image calls the
                    // adapter's onContentGrow, if it has one.
                    val adapter = bindingAdapter as? BaseChatMsgItemAdapter
                    if (adapter != null) {
                        g.onRevealTick = Runnable { adapter.onContentGrow?.invoke() }
                        g.onImageInflate = Runnable { adapter.onContentGrow?.invoke() }
                    }

                    // While streaming, the end listener is detached and both the adapter and the
                    // holder are marked streaming. Through streamingObserver this hides the quick
                    // entrances. A finished message instead gets the end listener, which clears
                    // both flags once its reveal animation ends.
                    if (isStreaming) {
                        g.removeRevealListener(revealListener)
                        adapter?.streaming = true
                        _streamingState.value = true
                    } else {
                        g.addRevealListener(revealListener)
                    }
                    // A streaming message resumes from the progress saved by onRecycled, or from 0
                    // if nothing was saved. A finished message always starts at 0. Example: saved
                    // progress 240 and status STREAMING give a start of 240; any other status
                    // gives 0.
                    val start = if (isStreaming) (itemData.clientMsgId?.let { progressMap[it] } ?: 0) else 0
                    // The message ids are set before the markdown content is handed over.
                    g.setMessageIds(itemData.chatId, itemData.msgId.toString())
                    g.setMarkdown(contentBean.text, isStreaming, start)
                    // Once a message is no longer streaming its saved progress is dropped, so
                    // progressMap keeps entries only for unfinished streams.
                    if (!isStreaming) itemData.clientMsgId?.let { progressMap.remove(it) }
                }
            } else {
                // The plain path hides the markdown view, since a recycled row may have shown
                // markdown before.
                g?.hide()
                textView.show()
                textView.setText(
                    ChatMsgContentHelper.buildTextWithLinks(
                        contentBean?.text, contentBean?.link,
                        chatId = itemData.chatId, msgId = itemData.msgId.toString()
                    )
                )
            }
        }

        // The reference, the bot area and then the quick entrances bind in this order. The quick
        // entrances come after the streaming flag was set above, so a streaming message binds with
        // its entrances hidden.
        bindReference(itemData.chatId, contentBean)
        bindBotArea(isSent, contentBean)
        bindQuickEntrances(itemData.quickEntrance)

        // A new detector is built on each bind. Its double-tap callback reports DOUBLE_TAP_TEXT
        // anchored to the bottom container, or to itemView when that container is missing, and
        // returns true.
        val gestureDetector = GestureDetector(
            contentBinding?.tipsView?.context,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onDoubleTap(e: MotionEvent): Boolean {
                    onClickCallback.invoke(
                        contentBinding?.bottomContainer ?: itemView,
                        BaseChatMsgItemAdapter.ClickType.DOUBLE_TAP_TEXT,
                        this@ChatMsgTextHolder
                    )
                    return true
                }
            }
        )
        // tipsView 拦截双击，交给 GestureDetector 处理（onDoubleTap），不吃单击/长按
        contentBinding?.tipsView?.setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            // Returning false leaves the event to the tips view's own handling, so link taps and
            // the click and long-click listeners set above keep working.
            false
        }
    }

    /** 离屏时延迟的引用查询，在此挂起完成 */
    override suspend fun resolveReferenceForOffscreen() {
        // Consumes the deferred reference exactly once: both pending fields are cleared before the
        // lookup, so a repeated call returns immediately. A rebind in between also clears them,
        // because bindReference resets both fields first.
        val reference = pendingReference ?: return
        if (pendingChatId == null) return
        pendingReference = null
        pendingChatId = null
        LoadMessageArgs.newBuilder().messageId(reference.msgId).messageTypes(
            InstantMessageType.TEXT, InstantMessageType.IMAGE, InstantMessageType.LIVE_PHOTO,
            InstantMessageType.GROUP_ANNOUNCEMENT, InstantMessageType.FILE, InstantMessageType.VIDEO,
            InstantMessageType.EMOJI, InstantMessageType.SHARE_CONTENT, InstantMessageType.INVITE,
            InstantMessageType.ALBUM_UPLOAD, InstantMessageType.SYSTEM_MESSAGE
        ).containCursor(true).build()
        // Unlike the visible path, the quoted message is fetched directly in this suspend call by
        // its NIM client id and converted in place, with no callback or boundReference check.
        val message = NimMessageServiceController.getMessageById(reference.nimClientMsgId)
        val bean = message?.toInstantMessage()
        // A missing bean maps to status -1 here; the bean == null test below routes that case to
        // the invisible quote anyway. Recalled and illegal messages are also treated as invisible.
        val isInvalid = InstanceMessageStatus.isStatus(
            bean?.msgStatus ?: -1,
            InstanceMessageStatus.RECALLED, InstanceMessageStatus.ILLEGAL
        )
        // A valid quote clears the invisible flag and renders by the reference's msgType, the same
        // type that bindReference used earlier to size the layout.
        if (bean != null && !isInvalid) {
            isReferenceInvisible = false
            // Text and group-announcement quotes show the nickname and the quoted text from the
            // reference itself, with no media.
            if (InstantMessageType.isType(reference.msgType, InstantMessageType.TEXT, InstantMessageType.GROUP_ANNOUNCEMENT)) { // TEXT 或者 公告
                bindReferenceContent(true, reference)
                referenceBinding?.messageReferenceMediaContainer?.hide()
            } else if (InstantMessageType.isType(reference.msgType, InstantMessageType.FILE)) {// FILE
                // The file name comes from the local media bean first. If that name is empty, the
                // file content bean's name is used.
                val fileContentBean = bean.contentBean as InstantMessageContentBean.File?
                var fileName = bean.getOrCreateMediaBean().mediaName
                if (fileName.isEmpty() && fileContentBean != null) {
                    fileName = fileContentBean.name
                }
                // File quotes show the file name with a prefix. Colour and media visibility are
                // set explicitly because bindReferenceContent is not called on this path.
                referenceBinding?.messageReferenceText?.text = reference.nickName.formatNickContent("[文件]${fileName}")
                ThemeManager.getInstance().setTextColor(referenceBinding?.messageReferenceText, R.color.bee_Black66)
                referenceBinding?.messageReferenceMediaContainer?.hide()
                // The resolved message is stored on the text view under im_reference_data, for
                // whatever handles clicks on the quote.
                referenceBinding?.messageReferenceText?.setTag(R.id.im_reference_data, bean)
            } else {// 图片、视频、表情等带媒体的引用
                // Media quotes show only the nickname prefix as text. All four media subviews are
                // hidden first, then the branch for the type shows the one it needs, so a recycled
                // row does not keep an earlier quote's icon.
                bindReferenceContent(false, reference)
                referenceBinding?.messageReferenceMediaContainer?.show()
                referenceBinding?.messageReferenceImg?.hide()
                referenceBinding?.messageReferenceImgCircle?.hide()
                referenceBinding?.messageReferenceEmoji?.hide()
                referenceBinding?.messageReferencePlayIcon?.hide()
                if (InstantMessageType.isType(reference.msgType, InstantMessageType.IMAGE)) {
                    // Image quotes size the thumbnail from the local media bean or the image
                    // content bean (see bindReferenceImage).
                    bindReferenceImage(referenceBinding?.messageReferenceImg, bean, bean.contentBean as InstantMessageContentBean.Image?, null, null, bean.getOrCreateMediaBean())
                    referenceBinding?.messageReferenceImg?.show()
                } else if (InstantMessageType.isType(reference.msgType, InstantMessageType.LIVE_PHOTO)) {
                    // Live photos use the same thumbnail view, sized from the local media bean or
                    // the live-photo bean.
                    bindReferenceImage(referenceBinding?.messageReferenceImg, bean, null, null, bean.contentBean as InstantMessageContentBean.LivePhoto?, bean.getOrCreateMediaBean())
                    referenceBinding?.messageReferenceImg?.show()
                } else if (InstantMessageType.isType(reference.msgType, InstantMessageType.EMOJI)) {
                    // Emoji quotes render in the dedicated emoji view, and the emoji content is
                    // stored on it as reference data.
                    val emojiContent = bean.contentBean as InstantMessageContentBean.ChatEmoji?
                    referenceBinding?.messageReferenceEmoji?.setEmoji(emojiContent)
                    referenceBinding?.messageReferenceEmoji?.show()
                    referenceBinding?.messageReferenceEmoji?.setTag(R.id.im_reference_data, emojiContent)
                } else if (InstantMessageType.isType(reference.msgType, InstantMessageType.SHARE_CONTENT)) {
                    val shareContent = bean.contentBean as InstantMessageContentBean.ShareContent?
                    if (!TextUtils.isEmpty(shareContent?.imgsrc)) {
                        referenceBinding?.messageReferenceImg?.show()
                        referenceBinding?.messageReferenceImg?.loadImage(shareContent?.imgsrc)
                    } else {
                        referenceBinding?.messageReferenceMediaContainer?.hide()
                    }

                    // cardType picks the label prefix, and for notes, score rankings and topics an
                    // overlay icon on avatar. Score rankings and collections use subTitle instead
                    // of title. A note shows the video icon only for a video resource.
                    val title: String? = when (shareContent?.cardType) {
                        InstantMessageContentBean.ShareContent.CARD_TYPE_REC -> {
                            val noteContent = bean.contentBean as InstantMessageContentBean.ShareContent?
                            if (noteContent != null && noteContent.resourceType == InstantMessageContentBean.ShareContent.RESOURCE_TYPE_VIDEO) {
                                referenceBinding?.messageReferencePlayIcon?.setImageResource(R.drawable.icon_share_content_vide)
                                referenceBinding?.messageReferencePlayIcon?.show()
                            }
                            "[笔记]" + shareContent?.title
                        }
                        InstantMessageContentBean.ShareContent.CARD_TYPE_RATE_RANK -> {
                            referenceBinding?.messageReferencePlayIcon?.setImageResource(R.drawable.icon_share_content_rank)
                            referenceBinding?.messageReferencePlayIcon?.show()
                            "[评分榜单]" + shareContent?.subTitle
                        }
                        InstantMessageContentBean.ShareContent.CARD_TYPE_TOPIC -> {
                            referenceBinding?.messageReferencePlayIcon?.setImageResource(R.drawable.icon_share_content_topic)
                            referenceBinding?.messageReferencePlayIcon?.show()
                            "[话题]" + shareContent?.title
                        }
                        InstantMessageContentBean.ShareContent.CARD_TYPE_RATE_OBJ -> "[评分对象]" + shareContent?.title
                        InstantMessageContentBean.ShareContent.CARD_TYPE_PROFILE -> "[用户]" + shareContent?.title
                        InstantMessageContentBean.ShareContent.CARD_TYPE_HIVE_DETAIL -> "[蜂巢]" + shareContent?.title
                        InstantMessageContentBean.ShareContent.CARD_TYPE_COLLECTION_DETAIL -> "[合集]" + shareContent?.subTitle
                        InstantMessageContentBean.ShareContent.CARD_TYPE_ENCY -> "[百科]" + shareContent?.title
                        InstantMessageContentBean.ShareContent.CARD_TYPE_EVA_LIB -> "[评分库]" + shareContent?.title
                        InstantMessageContentBean.ShareContent.CARD_TYPE_AI_ARTICAL -> "[智蜂论文]" + shareContent?.title
                        else -> shareContent?.title
                    }
                    referenceBinding?.messageReferenceText?.setTag(R.id.im_reference_data, shareContent)
                    // The prefixed card title goes through emoji conversion; a null title becomes
                    // an empty string, so the text may be just the nickname prefix.
                    referenceBinding?.messageReferenceText?.text = EmojiUtils.convertEmojiText(reference.nickName.formatNickContent(title.orEmpty()))
                } else if (InstantMessageType.isType(reference.msgType, InstantMessageType.INVITE)) {
                    // Invite quotes show the group title after a prefix and load the group image
                    // into the circular image view instead of the square one.
                    referenceBinding?.messageReferenceText?.apply {
                        val invite = bean.contentBean as InstantMessageContentBean.Invite?
                        text = reference.nickName.formatNickContent("[群聊]" + invite?.title)
                    }
                    referenceBinding?.messageReferenceText?.setTag(R.id.im_reference_data, bean.contentBean)

                    // 设置图片
                    referenceBinding?.messageReferenceImgCircle?.apply {
                        val invite = bean.contentBean as InstantMessageContentBean.Invite?
                        loadImage(invite?.imgsrc)
                    }

                    referenceBinding?.messageReferenceImgCircle?.show()
                } else if (InstantMessageType.isType(reference.msgType, InstantMessageType.SYSTEM_MESSAGE)) { // 活动
                    // Only banner-activity system messages get text and an image. Other kinds keep
                    // the nickname-only text from bindReferenceContent and show no media.
                    if ((bean.contentBean as InstantMessageContentBean.SystemMessage).getSystemMessageType() == InstantMessageContentBean.SystemMessage.KIND_BANNER_ACTIVITY) {
                        referenceBinding?.messageReferenceText?.text =
                            reference.nickName.formatNickContent("[活动]" + (bean.contentBean as InstantMessageContentBean.SystemMessage?)?.title)
                        referenceBinding?.messageReferenceText?.setTag(R.id.im_reference_data, bean.contentBean)

                        referenceBinding?.messageReferenceImg?.loadImage((bean.contentBean as InstantMessageContentBean.SystemMessage?)?.img?.src)
                        referenceBinding?.messageReferenceImg?.show()
                    }
                } else if (InstantMessageType.isType(reference.msgType, InstantMessageType.ALBUM_UPLOAD)) { // 群相册
                    (bean.contentBean as InstantMessageContentBean.AlbumUpload?)?.let {
                        // 设置内容
                        referenceBinding?.messageReferenceText?.text =
                            reference.nickName.formatNickContent("[群相册]${(bean.contentBean as InstantMessageContentBean.AlbumUpload?)?.title}")
                        // The album content bean is stored as reference data. The first item of
                        // contentList provides the thumbnail, and the play icon shows only if that
                        // first item is a video.
                        referenceBinding?.messageReferenceText?.setTag(R.id.im_reference_data, bean.contentBean)

                        // 设置图片
                        referenceBinding?.messageReferenceImg?.loadImage(it.contentList?.firstOrNull()?.uiImgUrl())
                        referenceBinding?.messageReferenceImg?.show()

                        // 设置视频标志
                        referenceBinding?.messageReferencePlayIcon?.setVisible(it.contentList?.firstOrNull()?.isVideo() == true)
                    }
                } else {
                    // Of the types bindReference lets through, only VIDEO reaches this branch. It
                    // is sized from the local media or video bean and overlaid with the reference
                    // play icon.
                    bindReferenceImage(referenceBinding?.messageReferenceImg, bean,
                        null, bean.contentBean as InstantMessageContentBean.Video?, null, bean.getOrCreateMediaBean()
                    )
                    referenceBinding?.messageReferencePlayIcon?.setImageResource(R.drawable.biz_im_chat_reference_play_icon)
                    referenceBinding?.messageReferencePlayIcon?.show()
                    referenceBinding?.messageReferenceImg?.show()
                }
            }
        } else {
            // An empty nickname makes formatNickContent return the invisible-quote text alone.
            showInvisibleQuote("")
        }
    }

    /**
     * Called from bindContent and replayed by streamingObserver. The list is stored first, so a
     * later streaming change can rebind it. While streaming, or for a null or empty list, the row
     * is hidden.
     */
    fun bindQuickEntrances(quickEntrance: List<QuickEntranceItem>?) {
        quickEntrances = quickEntrance
        if (_streamingState.value == true || quickEntrance.isNullOrEmpty()) {
            contentBinding?.rootContainer?.hide()
            return
        }

        contentBinding?.rootContainer?.apply {
            show()

            // If the number of existing children matches the list, the views are reused and only
            // their text is updated; this keeps click listeners and avoids re-inflating on every
            // rebind. Example: 3 children and 3 items update in place; 3 children and 2 items
            // clear the row and inflate 2 new buttons.
            if (childCount == quickEntrance.size) {
                quickEntrance.forEachIndexed { index, item ->
                    val view = getChildAt(index)
                    // The tag holds the text last written to the view, so unchanged entries skip
                    // setText.
                    val oldValue = view.getTag(R.id.im_quick_entrance_text) as? String
                    if (oldValue != item.text) {
                        view.setTag(R.id.im_quick_entrance_text, item.text)
                        (view.findViewById<View>(R.id.quickEntranceText) as? MyTextView)?.setText(item.text)
                    }
                }
            } else {
                // Rebuild path: every entry gets a freshly inflated button with its text, its tag
                // and a QUICK_ENTRANCE_CLICK listener.
                removeAllViews()
                val itemLayoutInflater = LayoutInflater.from(itemView.context)
                quickEntrance.forEach { item ->
                    val quickEntranceItemBinding = QuickEntranceItemBinding.inflate(itemLayoutInflater, this, false)
                    quickEntranceItemBinding.titleText.text = item.text
                    quickEntranceItemBinding.root.setTag(R.id.im_quick_entrance_text, item.text)
                    quickEntranceItemBinding.root.setOnClickListener { view ->
                        onClickCallback.invoke(view, BaseChatMsgItemAdapter.ClickType.QUICK_ENTRANCE_CLICK, this@ChatMsgTextHolder)
                    }
                    addView(quickEntranceItemBinding.root)
                }
            }
        }
    }

    /**
     * Narrows a LinearLayout child to the bubble width minus the padding difference between arrow
     * and arrowless bubbles, and places that difference as a margin on the arrow side. Views with
     * other layout params are left alone. Example: paddings of 16 px and 10 px give an offset of
     * 6, so a 1018 px bubble yields width 1012; a sent message gets marginEnd 6, a received one
     * marginStart 6.
     */
    private fun applyMaxWidthLayoutParams(view: View?, isSent: Boolean, bubbleMaxWidth: Int) {
        if (view != null && view.layoutParams is LinearLayout.LayoutParams) {
            val params = view.layoutParams as LinearLayout.LayoutParams
            // 带箭头与不带箭头气泡的内边距差值
            val arrowOffset = Core.context().resources.getDimensionPixelSize(R.dimen.biz_im_chat_msg_padding_has_arrow) -
                Core.context().resources.getDimensionPixelSize(R.dimen.biz_im_chat_msg_padding_no_arrow)
            params.width = bubbleMaxWidth - arrowOffset
            if (isSent) {
                params.marginStart = 0
                params.marginEnd = arrowOffset
            } else {
                params.marginStart = arrowOffset
                params.marginEnd = 0
            }
            view.layoutParams = params
        }
    }

    /**
     * Resets the deferred state and records the reference now bound, then inflates the quote stub
     * on first use and shows, hides or fills the quote. The filling happens immediately, through
     * an async lookup, or later in resolveReferenceForOffscreen.
     */
    private fun bindReference(
        chatId: String,
        contentBean: InstantMessageContentBean.Text?
    ) {
        // 重置待完成状态
        pendingReference = null
        pendingChatId = null
        boundReference = contentBean?.reference

        // The inflate listener is set before inflating so referenceBinding is captured. A ViewStub
        // has a parent only until it is inflated, so the parent check inflates it just once per
        // row.
        val referenceStub = binding.messageExtraStub.viewStub
        if (referenceStub != null) {
            referenceStub.setOnInflateListener { _, inflated ->
                referenceBinding = DataBindingUtil.bind(inflated)
            }
            if (referenceStub.parent != null) {
                referenceStub.layoutResource = R.layout.layout_im_chat_page_msg_reference
                referenceStub.inflate()
            }
        }
        // Without a text bean there is nothing to quote, so the quote layout is hidden. This
        // matters because the row may be recycled from a message that had a quote.
        if (contentBean == null) {
            referenceBinding?.referenceLayout?.hide()
        } else {
            val reference = contentBean.reference
            if (reference == null) {
                // 没有引用信息，隐藏引用消息布局
                referenceBinding?.referenceLayout?.hide()
            } else {
                // Only these types render a real preview. Any other type shows the fixed "not
                // visible" text in the else branch.
                if (InstantMessageType.isType(
                        reference.msgType,
                        InstantMessageType.TEXT, InstantMessageType.GROUP_ANNOUNCEMENT, InstantMessageType.FILE,
                        InstantMessageType.IMAGE, InstantMessageType.VIDEO, InstantMessageType.EMOJI,
                        InstantMessageType.SHARE_CONTENT, InstantMessageType.INVITE, InstantMessageType.LIVE_PHOTO,
                        InstantMessageType.ALBUM_UPLOAD, InstantMessageType.SYSTEM_MESSAGE
                    )
                ) {
                    // A tap on a supported quote reports REFERENCE_CLICK. showInvisibleQuote may
                    // later replace this listener with its toast.
                    referenceBinding?.referenceLayout?.show()
                    referenceBinding?.referenceLayout?.setOnClickListener { view ->
                        onClickCallback.invoke(view, BaseChatMsgItemAdapter.ClickType.REFERENCE_CLICK, this@ChatMsgTextHolder)
                    }

                    // A reference without a positive message id cannot be looked up. Its msgType
                    // is overwritten to TEXT on the bean itself, so the layout uses the two-line
                    // text configuration, and it shows as invisible.
                    if (reference.msgId <= 0) {
                        // 引用消息还没有有效的ID
                        reference.msgType = InstantMessageType.TEXT.value()
                        updateReferenceLayout(reference)
                        showInvisibleQuote("")
                    } else {
                        // Width, line count, ellipsis and media visibility are prepared and the
                        // text cleared before any lookup, so a late result only fills content.
                        updateReferenceLayout(reference)

                        // 如果 holder 不可见，延迟到 resolveReferenceForOffscreen() 处理
                        if (isOffscreen()) {
                            pendingReference = reference
                            pendingChatId = chatId
                            return
                        }

                        // holder 可见，立即查询
                        val referenceCallback = ReferenceBinder(this, reference)
                        val loadArgs = LoadMessageArgs.newBuilder().messageId(reference.msgId).messageTypes(
                            InstantMessageType.TEXT, InstantMessageType.IMAGE, InstantMessageType.LIVE_PHOTO,
                            InstantMessageType.GROUP_ANNOUNCEMENT, InstantMessageType.FILE, InstantMessageType.VIDEO,
                            InstantMessageType.EMOJI, InstantMessageType.SHARE_CONTENT, InstantMessageType.INVITE,
                            InstantMessageType.ALBUM_UPLOAD, InstantMessageType.SYSTEM_MESSAGE
                        ).containCursor(true).build()
                        // The lookup runs only when the reference has a NIM client id. Without one
                        // the quote keeps the empty text set by updateReferenceLayout.
                        reference.nimClientMsgId?.let {
                            NimMessageServiceController.getMessagesByIds(it, ReferenceLoadCallback({ bean ->
                                if (boundReference === reference) referenceCallback(bean)
                            }, loadArgs))
                        }
                    }
                } else {
                    // Unsupported quote types show a fixed notice with no media; the click
                    // listener set by an earlier bind of this row is not reset here.
                    referenceBinding?.referenceLayout?.show()
                    referenceBinding?.messageReferenceMediaContainer?.hide()
                    referenceBinding?.messageReferenceText?.text = "该引用内容不可见"
                }
            }
        }
    }

    /**
     * Uses the message's bot extension, or, for received messages without one while
     * ChatFeatureConfig.isFlagSet() holds, a generated one based on the list position. Without an
     * extension every bot part is reset and hidden, which recycled rows need. With one, the tips,
     * marks, feedback and suggestions bind in that order.
     */
    private fun bindBotArea(isSent: Boolean, contentBean: InstantMessageContentBean.Text?) {
        var botExtension: InstantMessageContentBean.Text.BotExtension? = contentBean?.getBotExtension()
        botExtension = if (ChatFeatureConfig.isFlagSet()
            && botExtension == null && !isSent
        ) {
            // 模拟数据：按列表位置为接收的消息生成
            createMockBotExtension(adapterPosition)
        } else {
            botExtension
        }
        if (botExtension == null) {
            contentBinding?.tipsView?.setTip("")
            contentBinding?.tipsView?.maxLines = Int.MAX_VALUE
            contentBinding?.tipsView?.setSpliteTitleListener(null)
            contentBinding?.topContainer?.hide()
            contentBinding?.titleText?.hide()
            contentBinding?.themeContainer?.hide()
        } else {
            bindBotExtension(botExtension)
            bindBotMarks(botExtension.getMarkList())
            bindFeedback(botExtension.getShowFeedback() == true)
            bindBotSuggestions(botExtension.getSuggestion())
        }
    }

    // 模拟数据生成器
    private fun createMockBotExtension(position: Int): InstantMessageContentBean.Text.BotExtension {
        // The content depends on position % 5: 0 gives four suggested questions, 1 two unselected
        // marks, 2 the same marks with the positive one selected, 3 the feedback button, 4 a
        // three-row limit. Example: position 7 gives 2, a selected positive mark. A position of -1
        // gives -1, which matches no branch and yields an empty extension.
        return InstantMessageContentBean.Text.BotExtension().apply {
            when (position % 5) {
                0 -> suggestion = InstantMessageContentBean.Text.BotSuggestion().apply {
                    title = "猜你想问"
                    items = listOf(
                        InstantMessageContentBean.Text.BotSuggestionItem().apply {
                            faqId = "1"
                            question = "最近有什么活动？有佣金吗？"
                        },
                        InstantMessageContentBean.Text.BotSuggestionItem().apply {
                            faqId = "2"
                            question = "为什么作品被移出了蜂巢社团？"
                        },
                        InstantMessageContentBean.Text.BotSuggestionItem().apply {
                            faqId = "3"
                            question = "拉新活动的具体规则是什么"
                        },
                        InstantMessageContentBean.Text.BotSuggestionItem().apply {
                            faqId = "4"
                            question = "我想反馈一个Bug"
                        }
                    )
                }
                1 -> markList = listOf(
                    InstantMessageContentBean.Text.BotMark().apply { title = "有用"; type = "positive" ; state = 0},
                    InstantMessageContentBean.Text.BotMark().apply { title = "没用"; type = "negative" ; state = 0}
                )
                2 -> markList = listOf(
                    InstantMessageContentBean.Text.BotMark().apply { title = "有用"; type = "positive" ; state = 1},
                    InstantMessageContentBean.Text.BotMark().apply { title = "没用"; type = "negative" ; state = 0}
                )
                3 -> showFeedback = true
                4 -> maxDisplayRows = 3
            }
        }
    }

    /**
     * maxDisplayRows of 0 or less means no truncation: no tip, unlimited lines, no split listener.
     * Otherwise the tip is set and lines are capped. The listener rebuilds the shortened title
     * with expandSuffix, and setTextFromOuter re-submits the current text once the tip, cap and
     * listener are in place.
     */
    private fun bindBotExtension(bot: InstantMessageContentBean.Text.BotExtension) {
        contentBinding?.tipsView?.apply {
            val max = bot.getMaxDisplayRows()
            if ( max <= 0) {
                setTip("")
                maxLines = Int.MAX_VALUE
                setSpliteTitleListener(null)
            } else {
                setTip(botMoreText)
                maxLines = max
                setSpliteTitleListener { title ->
                    val spannable = SpannableStringBuilder(title)
                    // The span starts at the end of the shortened title and covers the appended
                    // suffix. Example: a 40-character title plus the 5-character suffix gives a
                    // blue span over positions 40 to 45.
                    val start = spannable.length
                    spannable.append(expandSuffix)
                    val bluePressable = object : PressableSpan(R.color.bee_text_Blue) {
                        override fun onClick(widget: View) {
                            onClickCallback.invoke(widget, BaseChatMsgItemAdapter.ClickType.CONTENT_CLICK, this@ChatMsgTextHolder)
                        }
                    }.apply {
                        // The span is disabled, so it supplies the blue styling while its onClick,
                        // which would report CONTENT_CLICK, is switched off.
                        isEnabled = false
                    }
                    spannable.setSpan(bluePressable, start, spannable.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    setText(spannable)
                }
                setTextFromOuter(text)
            }
        }
    }

    /**
     * titleText acts as the feedback button. It is hidden unless feedback is requested, and a tap
     * reports BOT_FEEDBACK_CLICK.
     */
    private fun bindFeedback(showFeedback: Boolean) {
        if (!showFeedback) {
            contentBinding?.titleText?.hide()
            return
        }
        contentBinding?.titleText?.show()
        contentBinding?.titleText?.setOnClickListener { view ->
            onClickCallback.invoke(view, BaseChatMsgItemAdapter.ClickType.BOT_FEEDBACK_CLICK, this@ChatMsgTextHolder)
        }
    }

    /**
     * Rebuilds the mark buttons from scratch on every bind. Once any mark has state 1, taps on
     * every mark are ignored, so a choice cannot be changed here. Example: positive with state 1
     * and negative with state 0 give an active positive icon and no reported clicks; both at 0
     * give two grey tappable marks.
     */
    private fun bindBotMarks(markList: List<InstantMessageContentBean.Text.BotMark>?) {
        if (markList.isNullOrEmpty()) {
            contentBinding?.topContainer?.hide()
            return
        }
        contentBinding?.topContainer?.show()
        // 清除旧视图
        contentBinding?.middleContainer?.removeAllViews()
        markList.forEach { item ->
            val hasActive = markList.any { it.state == 1 }
            val markView = ChatBotMarkItemBinding.inflate(LayoutInflater.from(itemView.context), contentBinding?.middleContainer, false)
            markView.label.text = item.title ?: ""
            val isActive = item.state == 1
            val isPositive = "positive" == item.type
            // The icon follows the type and state: positive or negative, each in an active or
            // inactive form; any type other than "positive" counts as negative.
            val iconRes = when {
                isPositive && isActive -> R.drawable.biz_im_bot_mark_positive_active
                isPositive -> R.drawable.biz_im_bot_mark_positive
                isActive -> R.drawable.biz_im_bot_mark_negative_active
                else -> R.drawable.biz_im_bot_mark_negative
            }
            markView.image.applyThemeImageRes(iconRes)
            // Inactive icons are tinted Black99 through the theme, while active ones drop any tint
            // and show the drawable's own colours.
            if (!isActive) {
                markView.image.applyThemeImageMode(R.color.bee_Black99)
            } else {
                markView.image.clearColorFilter()
            }

            markView.label.applyThemeTextColor(
                if (isActive) R.color.bee_Black33 else R.color.bee_Black77
            )
            // The tag records whether the mark is positive, for the BOT_MARK_CLICK receiver.
            markView.root.tag = isPositive
            markView.root.setOnClickListener { view ->
                if (!hasActive) {
                    onClickCallback.invoke(view, BaseChatMsgItemAdapter.ClickType.BOT_MARK_CLICK, this@ChatMsgTextHolder)
                }
            }
            contentBinding?.middleContainer?.addView(markView.root)
        }
    }

    /**
     * Rebuilds the suggestion list: a bold 16sp title (a default text when the title is empty),
     * then the questions with dividers only between them. Example: 4 questions give 1 title + 4
     * items + 3 dividers = 8 children. Each item carries its question as its tag and reports
     * BOT_SUGGESTION_CLICK.
     */
    private fun bindBotSuggestions(suggestion: InstantMessageContentBean.Text.BotSuggestion?) {
        val suggestionItems = suggestion?.getItems()
        if (suggestionItems.isNullOrEmpty()) {
            contentBinding?.themeContainer?.hide()
        } else {
            contentBinding?.themeContainer?.show()
            contentBinding?.themeContainer?.removeAllViews()
            val layoutInflater = LayoutInflater.from(itemView.context)
            // 添加标题项
            val titleView = MyTextView(itemView.context).apply {
                text = if (suggestion?.getTitle().isNullOrEmpty()) {
                    "猜你想问"
                } else {
                    suggestion?.getTitle()
                }
                setPadding(DensityUtils.dp2px(16f).toInt(), 0, DensityUtils.dp2px(16f).toInt(), DensityUtils.dp2px(4f).toInt())
                textSize = 16f
                paint?.isFakeBoldText = true
                ThemeManager.getInstance().setTextColor(this, R.color.bee_Black33)
            }
            contentBinding?.themeContainer?.addView(titleView)
            // 添加问题项列表
            suggestionItems.forEachIndexed { index, item ->
                // 分割线
                if (index > 0) {
                    val divider = View(itemView.context).apply {
                        // The divider is half a dp tall but never under one pixel. Example: at
                        // density 1.0, 0.5 dp converts to 0.5 and truncates to 0, which is raised
                        // to 1.
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            DensityUtils.dp2px(0.5f).toInt().coerceAtLeast(1)
                        ).apply {
                            leftMargin = DensityUtils.dp2px(16f).toInt()
                            rightMargin = DensityUtils.dp2px(16f).toInt()
                        }
                        ThemeManager.getInstance().setViewBackgroundDrawable(this, R.color.bee_BlackDD)
                    }
                    contentBinding?.themeContainer?.addView(divider)
                }
                val tipView = ChatBotSuggestionItemBinding.inflate(layoutInflater, contentBinding?.themeContainer, false)
                tipView.titleText.text = item.getQuestion() ?: ""
                // The question text goes into the tag, with an empty string for null, so the click
                // receiver can read it from the view.
                tipView.root.tag = item.getQuestion() ?: ""
                tipView.root.setOnClickListener { view ->
                    onClickCallback.invoke(view, BaseChatMsgItemAdapter.ClickType.BOT_SUGGESTION_CLICK, this@ChatMsgTextHolder)
                }
                contentBinding?.themeContainer?.addView(tipView.root)
            }
        }
    }

    /**
     *   设置引用处的昵称与内容文本
     */
    private fun bindReferenceContent(isTextType: Boolean, reference: InstantMessageContentBean.Text.Reference) {
        // For text quotes, the reference content is serialised to JSON and parsed back as a Text
        // bean to read its text; if parsing yields no bean the text stays empty. For other types
        // only the nickname prefix is shown, "A：" for nickname "A" or an empty string without a
        // nickname. Either way the colour is reset to the normal Black66.
        if (isTextType) {
            // 引用的是文本
            var jsonText: String? = ""
            val textBean = JsonUtils.fromJsonClass(
                JsonUtils.toJsonWithAdapters(reference.content),
                InstantMessageContentBean.Text::class.java
            )
            if (textBean != null) {
                jsonText = textBean.text
            }
            referenceBinding?.messageReferenceText?.apply {
                text = EmojiUtils.convertEmojiText(reference.nickName.formatNickContent(jsonText!!))
            }
        } else {
            referenceBinding?.messageReferenceText?.text = reference.nickName.formatNickContent("")
        }
        ThemeManager.getInstance().setTextColor(referenceBinding?.messageReferenceText, R.color.bee_Black66)
    }

    private fun updateReferenceLayout(reference: InstantMessageContentBean.Text.Reference) {
        // This width omits the 6 dp extra that bindContent adds for non-claw chats, and it ignores
        // the claw-chat width.
        val maxWidth =
            ScreenUtils.getWindowWidthWithCache(itemContext) - Core.context().resources.getDimensionPixelSize(R.dimen.biz_im_chat_msg_min_side_margin) * 2
        val containerPadding = (referenceBinding?.referenceLayout?.paddingStart ?: 0) + (referenceBinding?.referenceLayout?.paddingEnd
            ?: 0)
        val mediaMaxWidth = Core.context().resources.getDimensionPixelSize(R.dimen.biz_im_chat_msg_reference_media_size)
        // Text-like quotes get two lines with end ellipsis over the full width. Media quotes get
        // one line with middle ellipsis and also give up the media width. Example: a 1000 px width
        // with 24 px padding leaves 976 px for text, or 856 px beside a 120 px thumbnail. Both
        // cases clear the text until a result arrives.
        if (InstantMessageType.isType(
                reference.msgType,
                InstantMessageType.TEXT, InstantMessageType.GROUP_ANNOUNCEMENT, InstantMessageType.FILE,
                InstantMessageType.SHARE_CONTENT, InstantMessageType.SYSTEM_MESSAGE,
                InstantMessageType.ALBUM_UPLOAD, InstantMessageType.INVITE
            )
        ) {
            referenceBinding?.messageReferenceMediaContainer?.hide()
            referenceBinding?.messageReferenceText?.apply {
                maxLines = 2
                ellipsize = TextUtils.TruncateAt.END
                this.maxWidth = maxWidth - containerPadding
                this.text = ""
            }
        } else {
            referenceBinding?.messageReferenceMediaContainer?.show()
            referenceBinding?.messageReferenceText?.apply {
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.MIDDLE
                this.maxWidth = maxWidth - containerPadding - mediaMaxWidth
                this.text = ""
            }
        }
    }

    /**
     * The thumbnail size comes from the first source with both dimensions positive: local media
     * bean, then image, video, live photo. If none qualifies, the view is neither tagged nor
     * bound, although the callers still show it.
     */
    private fun bindReferenceImage(
        view: BaseChatMsgRatioImageView?, itemData: InstantMessageBean, imgContentBean: InstantMessageContentBean.Image?,
        videoContentBean: InstantMessageContentBean.Video?, livePhotoContentBean: InstantMessageContentBean.LivePhoto?,
        localMediaBean: BaseChatMsgLocalMediaBean?
    ) {
        view ?: return

        val mediaWidth: Int
        val mediaHeight: Int
        if (localMediaBean != null && localMediaBean.mediaWidth > 0 && localMediaBean.mediaHeight > 0) {
            mediaWidth = localMediaBean.mediaWidth
            mediaHeight = localMediaBean.mediaHeight
        } else if (imgContentBean != null && imgContentBean.width > 0 && imgContentBean.height > 0) {
            mediaWidth = imgContentBean.width
            mediaHeight = imgContentBean.height
        } else if (videoContentBean != null && videoContentBean.width > 0 && videoContentBean.height > 0) {
            mediaWidth = videoContentBean.width
            mediaHeight = videoContentBean.height
        } else if (livePhotoContentBean != null && livePhotoContentBean.width > 0 && livePhotoContentBean.height > 0) {
            mediaWidth = livePhotoContentBean.width
            mediaHeight = livePhotoContentBean.height
        } else {
            return
        }
        view.setTag(R.id.im_reference_data, itemData)
        view.bindImage(itemData, mediaWidth, mediaHeight, true)
    }

    /**
     * Marks the quote as invisible, hides the media, shows the invisible notice in the faded
     * colour and replaces the quote's click handling with a toast of the same notice. Callers pass
     * an empty nickname, which leaves the notice without a prefix.
     */
    private fun showInvisibleQuote(fromNickName: String?) {
        isReferenceInvisible = true
        referenceBinding?.messageReferenceMediaContainer?.hide()
        referenceBinding?.messageReferenceText?.text =
            fromNickName.formatNickContent(Core.context().getString(R.string.im_quote_content_invisible))
        referenceBinding?.referenceLayout?.setOnClickListener {
            ToastUtils.showToastFromRes(Core.context(), R.string.im_quote_content_invisible)
        }
        ThemeManager.getInstance().setTextColor(referenceBinding?.messageReferenceText, R.color.bee_Black66_a50)
    }

    /**
     * A null or empty nickname returns the content unchanged; otherwise the nickname and content
     * are joined with a full-width colon. Example: "A" and "hi" give "A：hi".
     */
    private fun String?.formatNickContent(contentText: String): String {
        return if (this.isNullOrEmpty()) {
            contentText
        } else {
            "${this}：${contentText}"
        }
    }

    /**
     * 绑定引用的回调
     */
    private class ReferenceBinder(
        val textHolder: ChatMsgTextHolder,
        val reference: InstantMessageContentBean.Text.Reference
    ) : (InstantMessageBean?) -> Unit {

        /**
         * Renders a loaded quote the way resolveReferenceForOffscreen does, except that system
         * messages go through a when on their kind. A null message, or a recalled or illegal one,
         * becomes the invisible quote. It runs only if the boundReference guard in bindReference
         * still matches.
         */
        override fun invoke(bean: InstantMessageBean?) {
            textHolder.apply {
                if (bean == null || InstanceMessageStatus.isStatus(bean.msgStatus, InstanceMessageStatus.RECALLED, InstanceMessageStatus.ILLEGAL)) {
                    showInvisibleQuote("")
                } else {
                    isReferenceInvisible = false
                    if (InstantMessageType.isType(reference.msgType, InstantMessageType.TEXT, InstantMessageType.GROUP_ANNOUNCEMENT)) { // TEXT 或者 公告
                        bindReferenceContent(true, reference)
                        referenceBinding?.messageReferenceMediaContainer?.hide()
                    } else if (InstantMessageType.isType(reference.msgType, InstantMessageType.FILE)) {// FILE
                        val fileContentBean = bean.contentBean as InstantMessageContentBean.File?
                        var fileName = bean.getOrCreateMediaBean().mediaName
                        if (fileName.isEmpty() && fileContentBean != null) {
                            fileName = fileContentBean.name
                        }
                        referenceBinding?.messageReferenceText?.text = reference.nickName.formatNickContent("[文件]${fileName}")
                        ThemeManager.getInstance().setTextColor(referenceBinding?.messageReferenceText, R.color.bee_Black66)
                        referenceBinding?.messageReferenceMediaContainer?.hide()
                        referenceBinding?.messageReferenceText?.setTag(R.id.im_reference_data, bean)
                    } else {// 图片、视频、表情等带媒体的引用
                        bindReferenceContent(false, reference)
                        referenceBinding?.messageReferenceMediaContainer?.show()
                        referenceBinding?.messageReferenceImg?.hide()
                        referenceBinding?.messageReferenceImgCircle?.hide()
                        referenceBinding?.messageReferenceEmoji?.hide()
                        referenceBinding?.messageReferencePlayIcon?.hide()
                        if (InstantMessageType.isType(reference.msgType, InstantMessageType.IMAGE)) {
                            bindReferenceImage(referenceBinding?.messageReferenceImg, bean, bean.contentBean as InstantMessageContentBean.Image?, null, null, bean.getOrCreateMediaBean())
                            referenceBinding?.messageReferenceImg?.show()
                        } else if (InstantMessageType.isType(reference.msgType, InstantMessageType.LIVE_PHOTO)) {
                            bindReferenceImage(referenceBinding?.messageReferenceImg, bean, null, null, bean.contentBean as InstantMessageContentBean.LivePhoto?, bean.getOrCreateMediaBean())
                            referenceBinding?.messageReferenceImg?.show()
                        } else if (InstantMessageType.isType(reference.msgType, InstantMessageType.EMOJI)) {
                            val emojiContent = bean.contentBean as InstantMessageContentBean.ChatEmoji?
                            referenceBinding?.messageReferenceEmoji?.setEmoji(emojiContent)
                            referenceBinding?.messageReferenceEmoji?.show()
                            referenceBinding?.messageReferenceEmoji?.setTag(R.id.im_reference_data, emojiContent)
                        } else if (InstantMessageType.isType(reference.msgType, InstantMessageType.SHARE_CONTENT)) {
                            val shareContent = bean.contentBean as InstantMessageContentBean.ShareContent?
                            if (!TextUtils.isEmpty(shareContent?.imgsrc)) {
                                referenceBinding?.messageReferenceImg?.show()
                                referenceBinding?.messageReferenceImg?.loadImage(shareContent?.imgsrc)
                            } else {
                                referenceBinding?.messageReferenceMediaContainer?.hide()
                            }

                            val title: String? = when (shareContent?.cardType) {
                                InstantMessageContentBean.ShareContent.CARD_TYPE_REC -> {
                                    val noteContent = bean.contentBean as InstantMessageContentBean.ShareContent?
                                    if (noteContent != null && noteContent.resourceType == InstantMessageContentBean.ShareContent.RESOURCE_TYPE_VIDEO) {
                                        referenceBinding?.messageReferencePlayIcon?.setImageResource(R.drawable.icon_share_content_vide)
                                        referenceBinding?.messageReferencePlayIcon?.show()
                                    }
                                    "[笔记]" + shareContent?.title
                                }
                                InstantMessageContentBean.ShareContent.CARD_TYPE_RATE_RANK -> {
                                    referenceBinding?.messageReferencePlayIcon?.setImageResource(R.drawable.icon_share_content_rank)
                                    referenceBinding?.messageReferencePlayIcon?.show()
                                    "[评分榜单]" + shareContent?.subTitle
                                }
                                InstantMessageContentBean.ShareContent.CARD_TYPE_TOPIC -> {
                                    referenceBinding?.messageReferencePlayIcon?.setImageResource(R.drawable.icon_share_content_topic)
                                    referenceBinding?.messageReferencePlayIcon?.show()
                                    "[话题]" + shareContent?.title
                                }
                                InstantMessageContentBean.ShareContent.CARD_TYPE_RATE_OBJ -> "[评分对象]" + shareContent?.title
                                InstantMessageContentBean.ShareContent.CARD_TYPE_PROFILE -> "[用户]" + shareContent?.title
                                InstantMessageContentBean.ShareContent.CARD_TYPE_HIVE_DETAIL -> "[蜂巢]" + shareContent?.title
                                InstantMessageContentBean.ShareContent.CARD_TYPE_COLLECTION_DETAIL -> "[合集]" + shareContent?.subTitle
                                InstantMessageContentBean.ShareContent.CARD_TYPE_ENCY -> "[百科]" + shareContent?.title
                                InstantMessageContentBean.ShareContent.CARD_TYPE_EVA_LIB -> "[评分库]" + shareContent?.title
                                InstantMessageContentBean.ShareContent.CARD_TYPE_AI_ARTICAL -> "[智蜂论文]" + shareContent?.title
                                else -> shareContent?.title
                            }
                            referenceBinding?.messageReferenceText?.setTag(R.id.im_reference_data, shareContent)
                            referenceBinding?.messageReferenceText?.text = EmojiUtils.convertEmojiText(reference.nickName.formatNickContent(title.orEmpty()))
                        } else if (InstantMessageType.isType(reference.msgType, InstantMessageType.INVITE)) {
                            referenceBinding?.messageReferenceText?.apply {
                                val invite = bean.contentBean as InstantMessageContentBean.Invite?
                                text = reference.nickName.formatNickContent("[群聊]" + invite?.title)
                            }
                            referenceBinding?.messageReferenceText?.setTag(R.id.im_reference_data, bean.contentBean)

                            // 设置图片
                            referenceBinding?.messageReferenceImgCircle?.apply {
                                val invite = bean.contentBean as InstantMessageContentBean.Invite?
                                loadImage(invite?.imgsrc)
                            }

                            referenceBinding?.messageReferenceImgCircle?.show()
                        } else if (InstantMessageType.isType(reference.msgType, InstantMessageType.SYSTEM_MESSAGE)) { // 活动
                            val systemContentBean = bean.contentBean as InstantMessageContentBean.SystemMessage
                            when (systemContentBean.getSystemMessageType()) {
                                InstantMessageContentBean.SystemMessage.KIND_BANNER_ACTIVITY -> {
                                    referenceBinding?.messageReferenceText?.text =
                                        reference.nickName.formatNickContent("[活动]" + (bean.contentBean as InstantMessageContentBean.SystemMessage?)?.title)
                                    referenceBinding?.messageReferenceText?.setTag(R.id.im_reference_data, bean.contentBean)

                                    referenceBinding?.messageReferenceImg?.loadImage((bean.contentBean as InstantMessageContentBean.SystemMessage?)?.img?.src)
                                    referenceBinding?.messageReferenceImg?.show()
                                }
                            }
                        } else if (InstantMessageType.isType(reference.msgType, InstantMessageType.ALBUM_UPLOAD)) { // 群相册
                            (bean.contentBean as InstantMessageContentBean.AlbumUpload?)?.let {
                                // 设置内容
                                referenceBinding?.messageReferenceText?.text =
                                    reference.nickName.formatNickContent("[群相册]${(bean.contentBean as InstantMessageContentBean.AlbumUpload?)?.title}")
                                referenceBinding?.messageReferenceText?.setTag(R.id.im_reference_data, bean.contentBean)

                                // 设置图片
                                referenceBinding?.messageReferenceImg?.loadImage(it.contentList?.let { list ->
                                    list.firstOrNull()?.uiImgUrl()
                                })
                                referenceBinding?.messageReferenceImg?.show()

                                // 设置视频标志
                                referenceBinding?.messageReferencePlayIcon?.setVisible(it.contentList?.let { list -> list.firstOrNull()?.isVideo() == true } == true)
                            }
                        } else {
                            bindReferenceImage(referenceBinding?.messageReferenceImg, bean,
                                null, bean.contentBean as InstantMessageContentBean.Video?, null, bean.getOrCreateMediaBean()
                            )
                            referenceBinding?.messageReferencePlayIcon?.setImageResource(R.drawable.biz_im_chat_reference_play_icon)
                            referenceBinding?.messageReferencePlayIcon?.show()
                            referenceBinding?.messageReferenceImg?.show()
                        }
                    }
                }
            }
        }
    }

    /**
     * 加载被引用的 NIM 消息后，转换为 InstantMessageBean 并回调
     */
    private class ReferenceLoadCallback(
        val callback: (InstantMessageBean?) -> Unit,
        val originArgs: LoadMessageArgs
    ) : NimCallback<V2NIMMessage> {
        /**
         * A successful load with no message gives a null bean, which the callback treats like a
         * failure.
         */
        override fun onSuccess(msg: V2NIMMessage?) {
            val bean = msg?.toInstantMessage()
            callback(bean)
        }

        /**
         * Failed lookups pass null, so the quote shows as invisible rather than staying empty.
         */
        override fun onFailure(error: V2NIMError?) {
            callback(null)
        }
    }

    /**
     * One map shared by all holders in the process, keyed by client message id. onRecycled writes
     * an entry when progress is positive, bindContent reads it when rebinding a streaming message,
     * and a non-streaming bind removes it.
     */
    companion object {
        /** 流式总进度记忆：随 ClientMsgId 记录总进度，完成后清除 */
        private val progressMap = HashMap<String, Int>()
    }
}
