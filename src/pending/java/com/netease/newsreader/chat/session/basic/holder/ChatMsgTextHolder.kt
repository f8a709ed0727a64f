package com.netease.newsreader.chat.session.basic.holder

import android.text.Spannable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import app.emoji.EmojiUtils
import com.netease.newsreader.chat.nim.NimCallback
import com.netease.newsreader.chat.nim.toInstantMessage
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.session.basic.view.BaseChatMsgRatioImageView
import com.netease.newsreader.chat.util.getOrCreateMediaBean
import com.netease.newsreader.chat.util.hide
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.chat.util.show
import com.netease.newsreader.chat_api.IM
import com.netease.newsreader.chat_api.bean.biz.InstanceMessageStatus
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.biz.LoadMessageArgs
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.nimlib.sdk.v2.V2NIMError
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import comment.helper.LinkSpan
import kotlin.jvm.internal.Ref
import km.ThemeManager
import app.emoji.convertEmojiText
import app.databinding.ChatMsgTextBinding
import app.databinding.ChatMsgTextReferenceBinding

class ChatMsgTextHolder(view: View) : BaseChatMsgHolder<ChatMsgTextBinding>(view) {

    /**
     * Adapts a NimCallback to ReferenceBinder. The args sit in a Ref so they can be filled after
     * this object is built, but they must be set before onSuccess runs.
     */
    class ReferenceLoadCallback(
        private val binder: ReferenceBinder,
        private val loadArgs: Ref.ObjectRef<LoadMessageArgs?>
    ) : NimCallback<V2NIMMessage> {
        override fun onSuccess(result: V2NIMMessage?) {
            // A null result, or one that toInstantMessage turns into null, arrives as an empty
            // list. The binder then shows the placeholder instead of a reference.
            binder.onLoadMessages(loadArgs.element!!, mutableListOf<InstantMessageBean>().also {
                if (result != null) {
                    val item  = result.toInstantMessage()
                    if (item != null) {
                        it.add(item)
                    }
                }
            })
        }
        /**
         * A failed load leaves the reference layout in whatever state the last bind left it.
         */
        override fun onFailure(error: V2NIMError) {
        }
    }


    /**
     * Inner, so it can reach boundView. It fills the reference layout from the loaded original
     * message.
     */
    inner class ReferenceBinder(private val reference: InstantMessageContentBean.Text.Reference) : IM.EmptyMessageListener<InstantMessageBean>() {
        override fun onLoadMessages(loadArgs: LoadMessageArgs, data: MutableList<InstantMessageBean>?) {
            val message: InstantMessageBean? = data?.getOrNull(0)
            // A message with no status is checked as -1. A recalled or illegal original is shown
            // as the invisible-reference placeholder, the same as a missing one.
            val exception = InstanceMessageStatus.isStatus(message?.msgStatus ?: -1, InstanceMessageStatus.RECALLED, InstanceMessageStatus.ILLEGAL)
            if (message == null || exception) {
                showInvisibleReference("")
            } else {
                // Shows the root but hides every child. Each branch below then reveals only the
                // views its message type needs.
                setReferenceInvisible(false)

                // Text and group announcements get up to four lines of the reference's spannable
                // text and no media frame.
                if (InstantMessageType.isType(reference.msgType, InstantMessageType.TEXT, InstantMessageType.GROUP_ANNOUNCEMENT)) {
                    bindReferenceText(true, reference)
                    boundView?.referenceLayout?.frame?.hide()
                } else if (InstantMessageType.isType(reference.msgType, InstantMessageType.FILE)) {
                    // The media bean name wins. The file content name is used only when that name
                    // is empty.
                    val content = message.contentBean as InstantMessageContentBean.File?
                    val name = message.getOrCreateMediaBean().mediaName.let {
                        if (it.isEmpty() && content != null) {
                            content.name
                        } else {
                            it
                        }
                    }
                    boundView?.referenceLayout?.nameText?.apply {
                        text = formatNickContent(reference.nickName, "[文件]$name")
                    }
                    ThemeManager.getInstance().getThemeSettingsHelper().setTextColor(boundView?.referenceLayout?.nameText, app.res.R.color.bee_Black66)
                    boundView?.referenceLayout?.frame?.hide()
                    // The click handler reads this tag back through im_reference_data.
                    boundView?.referenceLayout?.nameText?.setTag(app.res.R.id.im_reference_data, message)
                } else {
                    // All other types get one line of nick plus text, with the media frame shown.
                    // Each child is hidden again so only the matching branch shows its view.
                    bindReferenceText(false, reference)
                    boundView?.referenceLayout?.frame?.show()
                    boundView?.referenceLayout?.leftImage?.hide()
                    boundView?.referenceLayout?.rightImage?.hide()
                    boundView?.referenceLayout?.emojiView?.hide()
                    boundView?.referenceLayout?.avatar?.hide()

                    if (InstantMessageType.isType(reference.msgType, InstantMessageType.IMAGE)) {
                        bindReferenceMedia(
                            boundView?.referenceLayout?.leftImage,
                            message,
                            message.contentBean as InstantMessageContentBean.Image?,
                            null,
                            null,
                            message.getOrCreateMediaBean()
                        )
                        boundView?.referenceLayout?.leftImage?.show()
                    } else if (InstantMessageType.isType(reference.msgType, InstantMessageType.LIVE_PHOTO)) {
                        bindReferenceMedia(
                            boundView?.referenceLayout?.leftImage,
                            message,
                            null,
                            null,
                            message.contentBean as InstantMessageContentBean.LivePhoto?,
                            message.getOrCreateMediaBean()
                        )
                        boundView?.referenceLayout?.leftImage?.show()
                    } else if (InstantMessageType.isType(reference.msgType, InstantMessageType.EMOJI)) {
                        val emojiData = message.contentBean as InstantMessageContentBean.ChatEmoji?
                        boundView?.referenceLayout?.emojiView?.setEmoji(emojiData)
                        boundView?.referenceLayout?.emojiView?.show()
                        boundView?.referenceLayout?.emojiView?.setTag(app.res.R.id.im_reference_data, emojiData)
                    } else if (InstantMessageType.isType(reference.msgType, InstantMessageType.SHARE_CONTENT)) {
                        val shareData = message.contentBean as InstantMessageContentBean.ShareContent?
                        if (shareData?.imgsrc.isNullOrEmpty()) {
                            boundView?.referenceLayout?.frame?.hide()
                        } else {
                            boundView?.referenceLayout?.leftImage?.show()
                            boundView?.referenceLayout?.leftImage?.loadImage(shareData?.imgsrc)
                        }
                        // Card types 2 (topic) and 6 (rating list) also put an icon in the avatar
                        // slot. Types 6 and 8 use subTitle rather than title. The else branch
                        // expects share content to be present.
                        val name = when (shareData?.cardType) {
                            1 -> "[笔记]${shareData.title}"
                            3 -> "[用户]${shareData.title}"
                            5 -> "[评分对象]${shareData.title}"
                            2 -> {
                                boundView?.referenceLayout?.avatar?.setImageResource(app.res.R.drawable.icon_share_content_topic)
                                boundView?.referenceLayout?.avatar?.show()
                                "[话题]${shareData.title}"
                            }
                            6 -> {
                                boundView?.referenceLayout?.avatar?.setImageResource(app.res.R.drawable.icon_share_content_rank)
                                boundView?.referenceLayout?.avatar?.show()
                                "[评分榜单]${shareData.subTitle}"
                            }
                            7 -> "[蜂巢]${shareData?.title}"
                            8 -> "[合集]${shareData?.subTitle}"
                            9 -> "[百科]${shareData?.title}"
                            10 -> "[评分库]${shareData?.title}"
                            11 -> "[智蜂论文]${shareData?.title}"
                            else -> shareData!!.title
                        }
                        // A note card (type 1) with resource type 2 gets the video icon in the
                        // avatar slot.
                        if (shareData?.cardType == 1) {
                            shareData.let {
                                // resource type 2 marks a video note
                                if (it.resourceType == 2) {
                                    boundView?.referenceLayout?.avatar?.setImageResource(app.res.R.drawable.icon_share_content_vide)
                                    boundView?.referenceLayout?.avatar?.show()
                                }
                            }
                        }
                        boundView?.referenceLayout?.nameText?.setTag(app.res.R.id.im_reference_data, shareData)
                        // convertEmojiText runs on the whole nick-plus-name string, so emoji codes
                        // in either part are converted.
                        boundView?.referenceLayout?.nameText?.text = formatNickContent(reference.nickName, name).convertEmojiText()
                    } else if (InstantMessageType.isType(reference.msgType, InstantMessageType.INVITE)) {
                        boundView?.referenceLayout?.nameText?.text = formatNickContent(reference.nickName, "[群聊]${(message.contentBean as InstantMessageContentBean.Invite?)?.title}")
                        boundView?.referenceLayout?.nameText?.setTag(app.res.R.id.im_reference_data, message.contentBean)
                        boundView?.referenceLayout?.rightImage?.loadImage((message.contentBean as InstantMessageContentBean.Invite?)?.imgsrc)
                        boundView?.referenceLayout?.rightImage?.show()
                    } else if (InstantMessageType.isType(reference.msgType, InstantMessageType.SYSTEM_MESSAGE)) {
                        // A non-null cast. Only the banner-activity kind fills the layout; other
                        // kinds leave every child hidden.
                        val systemMessage = message.contentBean as InstantMessageContentBean.SystemMessage
                        if (systemMessage.systemMessageType == InstantMessageContentBean.SystemMessage.KIND_BANNER_ACTIVITY) {
                            boundView?.referenceLayout?.nameText?.text = formatNickContent(reference.nickName, "[活动]${systemMessage.title}")
                            boundView?.referenceLayout?.nameText?.setTag(app.res.R.id.im_reference_data, message.contentBean)
                            boundView?.referenceLayout?.leftImage?.loadImage(systemMessage.img?.src)
                            boundView?.referenceLayout?.leftImage?.show()
                        }
                    } else if (InstantMessageType.isType(reference.msgType, InstantMessageType.ALBUM_UPLOAD)) {
                        val systemMessage = message.contentBean as InstantMessageContentBean.AlbumUpload?
                        if (systemMessage != null) {
                            boundView?.referenceLayout?.nameText?.text = formatNickContent(reference.nickName, "[群相册]${systemMessage.title}")
                            boundView?.referenceLayout?.nameText?.setTag(app.res.R.id.im_reference_data, message.contentBean)
                            // Only the first album item is previewed. The avatar slot marks it
                            // when that item is a video.
                            boundView?.referenceLayout?.leftImage?.loadImage(systemMessage.contentList?.firstOrNull()?.uiImgUrl())
                            boundView?.referenceLayout?.leftImage?.show()
                            boundView?.referenceLayout?.avatar?.setVisible(systemMessage.contentList?.firstOrNull()?.isVideo() == true)
                        }
                    } else {
                        bindReferenceMedia(
                            boundView?.referenceLayout?.leftImage,
                            message,
                            null,
                            message.contentBean as InstantMessageContentBean.Video?,
                            null,
                            message.getOrCreateMediaBean()
                        )
                        boundView?.referenceLayout?.avatar?.setImageResource(app.res.R.drawable.biz_im_chat_reference_play_icon)
                        boundView?.referenceLayout?.avatar?.show()
                        boundView?.referenceLayout?.leftImage?.show()
                    }
                }
            }

            (bindingAdapter as? BaseChatMsgItemAdapter)?.clearCallback?.invoke()
        }
    }

    /**
     * maxLine true gives the reference's spannable text on up to four lines. False gives nick plus
     * text on one line. Only text and announcement references use the chat reference color.
     */
    private fun bindReferenceText(maxLine: Boolean, reference: InstantMessageContentBean.Text.Reference) {
        boundView?.referenceLayout?.nameText?.apply {
            setVisible(true)
            text = if (maxLine) reference.spannableString() else formatNickContent(reference.nickName, reference.text)
            maxLines = if (maxLine) 4 else 1
            setTextColor(if (InstantMessageType.isType(reference.msgType, InstantMessageType.TEXT, InstantMessageType.GROUP_ANNOUNCEMENT)) getChatColor(R.color.im_chat_color_reference_text) else getResColor(app.res.R.color.bee_Black66))
        }
    }

    /**
     * Does nothing when the message or view is null. target becomes null if the view is not a
     * BaseChatMsgRatioImageView. The sender is createdAccount, falling back to account.
     */
    private fun bindReferenceMedia(view: View?, message: InstantMessageBean?, image: InstantMessageContentBean.Image?, video: InstantMessageContentBean.Video?, livePhoto: InstantMessageContentBean.LivePhoto?, mediaBean: MediaBean?) {
        message?.apply {
            view?.apply {
                context?.apply {
                    wrapperMedia(
                        message.createdAccount ?: message.account,
                        image = image,
                        video = video,
                        livePhoto = livePhoto,
                        mediaBean = mediaBean,
                        target = view as? BaseChatMsgRatioImageView,
                        isShowMaskVideo = true
                    )
                }
            }
        }
    }

    /**
     * Collapses the reference so a recycled holder does not show the previous row's reference.
     */
    override fun unbind() {
        super.unbind()
        setReferenceInvisible(true)
    }

    /**
     * gone controls only the root. The children are hidden either way.
     */
    private fun setReferenceInvisible(gone: Boolean) {
        boundView?.referenceLayout?.root?.setVisible(!gone)
        boundView?.referenceLayout?.leftImage?.hide()
        boundView?.referenceLayout?.rightImage?.hide()
        boundView?.referenceLayout?.nameText?.hide()
        boundView?.referenceLayout?.emojiView?.hide()
        boundView?.referenceLayout?.frame?.hide()
        boundView?.referenceLayout?.avatar?.hide()
    }

    /**
     * Placeholder for a missing, recalled or illegal original: frame shown, gray text, up to four
     * lines.
     */
    private fun showInvisibleReference(account: String?) {
        boundView?.referenceLayout?.root?.show()
        boundView?.referenceLayout?.leftImage?.hide()
        boundView?.referenceLayout?.rightImage?.hide()
        boundView?.referenceLayout?.emojiView?.hide()
        boundView?.referenceLayout?.avatar?.hide()
        boundView?.referenceLayout?.frame?.show()
        boundView?.referenceLayout?.nameText?.apply {
            setVisible(true)
            setTextColor(context.resources.getColor(R.color.common_black_66))
            maxLines = 4
            text = formatNickContent(account, context.getString(R.string.biz_im_chat_invisible_reference))
        }
    }

    override fun onBind(inflater: LayoutInflater, parent: ViewGroup?) = ChatMsgTextBinding.inflate(inflater, context.wrapView(parent))
    override fun initView() {
        super.initView()
        // Reference background uses 14dp rounded corners.
        val bg = getChatRoundCornerDrawable(R.color.im_chat_color_bg, 14.dp())
        boundView?.referenceLayout?.root?.background = bg
        context.themeSetter().setTextColor(boundView?.replenishText, app.res.R.color.biz_im_chat_text_normal_color)
        boundView?.text?.apply {
            linkTextColor = getResColor(app.res.R.color.base_color_text_link_self_msg)
            // With a room id, the current room is closed to a floating window before joining.
            // Without one, a live-ended toast is shown instead.
            addRoomClick({
                getInstantMessage().getAudience()?.roomId?.let {
                    AudienceGateway.closeRoomAndShowFloat()
                    getOrCreateRoomHandle().joinRoom(it)
                } ?: run {
                    NTToastUtils.showToast(context.getString(app.res.R.string.biz_im_chat_room_live_end))
                }
            })
        }
    }

    override fun getMsgContentContainer(): View? {
        return boundView?.textContainer
    }

    override fun onBindFollow(annotationView: View?, position: Int, message: InstantMessageBean?, reason: String?) {
        super.onBindFollow(annotationView, position, message, reason)
        message ?: return
        val needFollow = message.needFollow()
        val isFollowState = message.isFollowedMsgState()
        boundView?.text?.apply {
            // In the followed state, a link click is reported as DOUBLE_TAP_TEXT. A long click is
            // forwarded to bottomContainer only while its tag is TAG_ENABLE_LONG_CLICK, and is
            // always consumed.
            if (isFollowState) {
                createOrUpdateMovementMethod {
                    LinkManager.onTextPreClick(showToastWhenLinkNull = true, clickCallback = { clickSpan ->
                        invokeClickCallback(annotationView, BaseChatMsgItemAdapter.ClickType.DOUBLE_TAP_TEXT, BaseChatMsgTextHolder@ this)
                    }, longClickCallback = { view: View?, longClickSpan: LongClickLinkSpan? ->
                        boundView?.bottomContainer?.takeIf { bottomContainer -> bottomContainer.tag == BaseChatMsgItemAdapter.TAG_ENABLE_LONG_CLICK }?.apply {
                            performLongClick()
                        }
                        true
                    })
                }
            } else {
                // Outside the followed state, links use the default movement method.
                movementMethod = DefaultLinkMovementMethod.getInstance()
            }
        }
        // Followed messages are drawn in the highlight red; others use the normal text color.
        boundView?.text?.setTextColor(if (isFollowState) getResColor(app.res.R.color.bee_ff0045) else getResColor(app.res.R.color.biz_im_chat_text_normal_color))
        handleFollowMsg(boundView?.replenishText, message, needFollow, reason, isFollowState)
    }

    /**
     * Drops the tag and touch listener so a recycled view keeps no handler from its previous
     * message.
     */
    override fun onReset() {
        boundView?.text?.apply {
            tag = null
            setOnTouchListener(null)
        }
    }

    override fun onBindElements(
        annotationView: View?,
        position: Int,
        message: InstantMessageBean?,
        index: Int,
        captureData: Any?,
        isCapture: Boolean,
        captureFileKey: String?,
        isDraft: Boolean,
        searchKey: String?,
        firstUnreadMessageId: String?,
        keySearchMessageId: String?
    ) {
        super.onBindElements(
            annotationView,
            position,
            message,
            index,
            captureData,
            isCapture,
            captureFileKey,
            isDraft,
            searchKey,
            firstUnreadMessageId,
            keySearchMessageId
        )
        if (isCapture) {
            val contentData = message?.contentBean as? InstantMessageContentBean.Text
            val processEmoji = if (!isCapture) EmojiUtils.extractTextAndCCEmoji(message ?: return, contentData?.imgJson ?: return, context.themeSetter().isNightMode()) else contentData
            val convertedEmoji = if (!isCapture) processEmoji?.text.convertEmojiText() else contentData?.text
            val processedMessage = if (!isCapture) extractTextAndCCEmoji(message, processEmoji?.text ?: return, context.themeSetter().isNightMode()) else contentData?.text
            val highLightMessage = highlightItemWithKey(convertedEmoji, searchKey, SearchHighlightConfig(getResColor(app.res.R.color.biz_chat_session_search_higchlight_color), SearchHighlightConfig.TYPE_TEXT_COLOR)) ?: convertedEmoji
            boundView?.text?.apply {
                setText(convertedEmoji ?: processedMessage ?: contentData?.text)
            }
            // The whole text gets a DoubleTapSpan, so a tap on it is reported as DOUBLE_TAP_TEXT.
            highlightItemWithKey(boundView?.text, searchKey, SearchHighlightConfig(getResColor(app.res.R.color.biz_chat_session_search_higchlight_color), SearchHighlightConfig.TYPE_TEXT_COLOR, onHighlight = {
                it?.setSpan(DoubleTapSpan(BaseChatMsgTextHolder@ this, app.res.R.color.common_link_text_selector), 0, it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }))

            // The reference starts collapsed. It is shown below only when the message qualifies.
            setReferenceInvisible(true)
            // A reference is bound only for content format 200, and never for remote drafts or for
            // muted or banned messages.
            if (contentData?.content?.format == 200 && !message.isRemoteDraft && !(message.isMute || message.isBan)) {
                val reference = contentData.reference
                if (reference != null) {
                    // Inside this branch isCapture is true, so the root is visible only for
                    // drafts.
                    boundView?.referenceLayout?.root?.setVisible(!isCapture || isDraft)
                    boundView?.referenceLayout?.nameText?.apply {
                        // Records the bound position. The click handler compares it before acting,
                        // so a stale click on a recycled row is ignored.
                        setTag(app.res.R.id.im_reference_position, position)
                    }
                    // Shared by the load request, the click handler and the clear callback. It
                    // stays null when the reference has no refer, and then no listener is
                    // registered.
                    val loadArgs = Ref.ObjectRef<LoadMessageArgs?>()
                    val binder = ReferenceBinder(reference)
                    reference.refer?.apply {
                        loadArgs.element = (loadArgs.element ?: IM.loadMessageArgs(message.conversationId) { this }) as? LoadMessageArgs
                        loadArgs.element?.apply {
                            // The binder is registered as a listener before the load is requested,
                            // so the result can reach it.
                            getOrCreateRoomHandle().bindMessageListener(binder)?.buildInstantMessages(loadArgs.element ?: return, binder)
                        }
                    }

                    when (reference?.msgType) {
                        InstantMessageType.TEXT -> {
                            boundView?.referenceLayout?.nameText?.setTag(app.res.R.id.im_reference_type, chatRecord)
                        }
                    }

                    // Clicks do nothing in the followed state. Otherwise bottomContainer's tag is
                    // cleared first, which stops long clicks being forwarded to it.
                    boundView?.referenceLayout?.root?.setOnClickListener {
                        if (message.isFollowedMsgState()) {
                            return@setOnClickListener
                        }
                        boundView?.bottomContainer?.tag = null
                        boundView?.referenceLayout?.nameText?.apply {
                            if (getTag(app.res.R.id.im_reference_position) != position.toString()) {
                                return@setOnClickListener
                            }
                            if (reference == null) {
                                return@setOnClickListener
                            }
                            (if (reference.refer != null) JumpUtils.RouteMessage(reference.refer!!) else (getTag(app.res.R.id.im_reference_data) as? InstantMessageBean)?.let { JumpUtils.RouteMessage(it) })?.let { routeMessage ->
                                AudienceGateway.closeRoomAndShowFloat()
                                JumpUtils.dealMsgJump(
                                    context,
                                    routeMessage,
                                    rateViewModel = viewModel,
                                    enterTypeForStatistics = EnterTypeForStatistics.TYPE_FROM_REFERENCE
                                )
                            } ?: getTag(app.res.R.id.im_reference_type)?.apply {
                                if (this is File) {
                                    downloadFileWithJump(context, this, BaseChatMsgTextBinder@ binder::class.java, BaseChatMsgTextBinder@ binder) { success ->
                                        if (success) {
                                            JumpUtils.openFileUrl(Core.context(), this)
                                        }
                                    }
                                } else if (this is InstantMessageContentBean.ChatEmoji) {
                                    INSTANCE.showImageBrowser(context, InstantMessage().apply {
                                        contentBean = InstantMessageContentBean.Image().buildAsImage(imgURL).copy(id = imgURL)
                                        account = message.account
                                        createdAccount = message.createdAccount
                                    }, composeId = null, showComment = false)
                                } else if (this is InstantMessageContentBean.Image) {
                                    // Browsing media needs load args. The message is the refer, or
                                    // one looked up by server id in the same conversation. If
                                    // either is missing, the click ends.
                                    loadArgs.element?.apply {
                                        INSTANCE.showImageBrowser(context, reference?.refer ?: (loadArgs.element ?: return@setOnClickListener).let {
                                            IM.findMessageByPlatformId(message.conversationId, reference?.messageServerId ?: return@setOnClickListener)
                                        } ?: return@setOnClickListener, composeId = binderDataId, showComment =  true)
                                    }
                                } else if (this is InstantMessageContentBean.Video) {
                                    loadArgs.element?.apply {
                                        INSTANCE.showImageBrowser(context, reference?.refer ?: (loadArgs.element ?: return@setOnClickListener).let {
                                            IM.findMessageByPlatformId(message.conversationId, reference?.messageServerId ?: return@setOnClickListener)
                                        } ?: return@setOnClickListener, composeId = null, showComment = false)
                                    }
                                } else if (this is InstantMessageContentBean.LivePhoto) {
                                    loadArgs.element?.apply {
                                        INSTANCE.showImageBrowser(context, reference?.refer ?: (loadArgs.element ?: return@setOnClickListener).let {
                                            IM.findMessageByPlatformId(message.conversationId, reference?.messageServerId ?: return@setOnClickListener)
                                        } ?: return@setOnClickListener, composeId = null, showComment = false)
                                    }
                                }
                            } ?: run {
                                reference?.replenishData?.apply {
                                    startBizInnerWebView(context, InstantMessageContentBean.WebView().apply {
                                        this.url = url
                                        title = replenishText
                                        webViewType = InnerWebViewConstant.WEB_TYPE_NORMAL
                                    })
                                }
                            }
                        }

                    }

                    getReferenceBinding()?.leftImage?.setOnLongClickListener(View.OnLongClickListener { it.performLongClick() })

                    (bindingAdapter as? BaseChatMsgItemAdapter)?.setClearCallback {
                        // The listener is removed only when one was registered, which is when load
                        // args were built.
                        if (loadArgs.element != null) {
                            getOrCreateRoomHandle().removeMessageListener(binder)
                        }
                    }
                }
            }
        }
    }

    private fun getReferenceBinding(): ChatMsgTextReferenceBinding? {
        return boundView?.referenceLayout
    }

    override fun dismissAnnotationDialog(): Boolean {
        // Clears any link still marked as touched before the dialog closes, so it does not stay
        // highlighted.
        LinkManager.clearTouchLink()
        return super.dismissAnnotationDialog()
    }

    /**
     * Reports a click as DOUBLE_TAP_TEXT on bottomContainer, falling back to itemView when no
     * binding is present.
     */
    private class DoubleTapSpan(private val holder: ChatMsgTextHolder, @ColorRes colorRes: Int) : LinkSpan(colorRes, false) {
        override fun onClick(widget: View) {
            holder.onClickCallback.invoke(holder.getBinding()?.bottomContainer ?: holder.itemView, BaseChatMsgItemAdapter.ClickType.DOUBLE_TAP_TEXT, holder)
        }
    }

    private fun getBinding(): ChatMsgTextBinding? {
        return boundView
    }


}
