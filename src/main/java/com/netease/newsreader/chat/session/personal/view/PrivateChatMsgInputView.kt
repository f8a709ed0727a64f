/*
 * Extends the base chat input bar for one-to-one chats. It sends typed text, camera shots and
 * voice records through MessageUtils and the input listener, and it gates actions behind
 * verification, mute and block checks. Chat info arrives through the chatUserInfo binding adapter,
 * which stores it in _chatInfo before building the paid-message marker views, refreshing hint and
 * text, and switching the AI bot layout. When the target only takes paid messages and none are
 * left, a leading-margin span draws a marker view before the hint and the typed text;
 * afterTextChanged and setEditTextContent keep it there as the text changes. A note share bar
 * offers the source note and reports back through NoteShareCallback once the note is sent or
 * closed.
 */
package com.netease.newsreader.chat.session.personal.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import analytics.GalaxyReporter
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import app.touch.TextWidthUtils
import app.touch.ViewUtils
import app.bridge3.CommonUiHelper
import dialog.DialogHelper
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.album.CameraResultData
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog
import com.netease.newsreader.chat.session.basic.view.input.BaseChatInputExtraState
import com.netease.cm.core.Core
import com.netease.community.biz.AppRouter
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.feedback.bean.FeedBackParamsBean
import com.netease.community.biz.setting.fragment.VerifyPromptConfig
import com.netease.community.verify.VerifyGuideHelper
import com.netease.community.verify.VerifyType
import com.netease.newsreader.chat.session.basic.view.input.BaseChatInputSendState
import com.netease.newsreader.chat.session.basic.view.input.BaseChatMsgInputView
import com.netease.newsreader.chat.session.basic.view.input.ChatInputListener
import com.netease.newsreader.chat.session.basic.view.input.ViewLeadingMarginSpan
import com.netease.newsreader.chat.session.basic.view.input.more.BaseChatMsgMoreView
import com.netease.newsreader.chat.session.personal.bean.PrivateChatHomeBean
import com.netease.newsreader.chat.session.personal.bean.PrivateChatReceiveCondition
import com.netease.newsreader.chat.session.personal.bean.PrivateChatReceiveType
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat_api.IM
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.chat_api.router.SourceNoteInfo
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.ToastUtils
import theme.ThemeManager

open class PrivateChatMsgInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : BaseChatMsgInputView(context, attrs, defStyleAttr) {

    companion object {

        @JvmStatic
        @BindingAdapter("chatUserInfo")
        @SuppressLint("SetTextI18n")
        fun bindChatUserInfo(view: PrivateChatMsgInputView, chatHomeBean: PrivateChatHomeBean?) {
            // Null chat info leaves the view as it is. The order below matters: every later step
            // reads _chatInfo, and showReceiveCondition must build the marker views before
            // refreshHintAndText looks them up, or no marker is drawn.
            chatHomeBean ?: return
            view._chatInfo = chatHomeBean
            view.showReceiveCondition(chatHomeBean.receiveCondition)
            view.refreshHintAndText()
            view.updateAiBotViewState()
            // This subclass hook runs last, when hint, text and AI bot state already reflect the
            // new chat info.
            view.onChatInfoBound()
        }

        @JvmStatic
        @BindingAdapter("sourceNoteInfo")
        fun bindSourceNoteInfo(view: PrivateChatMsgInputView, info: SourceNoteInfo?) {
            view.setSourceNoteInfo(info)
        }

        private fun InstantMessageBean?.extractSenderNick(target: PrivateChatMsgInputView): String {
            val bean = this
            // A message the current user sent takes the user's own profile nick. Any other sender
            // is shown with the chat partner's nick, or an empty string when the chat info or nick
            // is missing.
            return if (bean?.senderId == IM.instance.userId) {
                ProfileManager.getData().nick
            } else {
                target._chatInfo?.userInfo?.nick ?: ""
            }
        }

        private fun buildVerifyResult(type: VerifyType, status: Int): VerifyPromptConfig {
            // Status 0 or 1 asks the user to complete their info; any other status, such as 2,
            // shows the failed prompt for the given verify type.
            return when (status) {
                0, 1 -> VerifyPromptConfig.CompleteInfoPrompt
                else -> VerifyPromptConfig.VerifyFailedPrompt(type)
            }
        }

        private fun PrivateChatMsgInputView.openAiFeedback(v: View) {
            // Reports the entrance event, then opens feedback with the AI feedback source; the
            // clicked view is not used.
            GalaxyReporter.reportEntrance("意见反馈_AI客服会话")
            AppRouter.openFeedBackWithSource(context, FeedBackParamsBean.FeedbackEntrySource.AI_FEEDBACK)
        }

        private fun PrivateChatMsgInputView.setSelectionToEnd(text: CharSequence?) {
            // A null text puts the cursor at 0.
            dataBinding.edit.setSelection(text?.length ?: 0)
        }

        private fun PrivateChatMsgInputView.sendSourceNote(bar: NoteShareBar, data: SourceNoteInfo) {
            // Builds a share card of type 1 from the note, tagged with the chat partner's nick,
            // head and AI flag (empty or false when unknown), and sends it with null as the second
            // argument. The bar is cleared afterwards so the note is offered once, and the
            // listener is told only if it implements NoteShareCallback.
            val content = InstantMessageContentBean.ShareContent.ShareContentBuilder()
                .cardType(1)
                .title(data.title)
                .imgsrc(data.coverUrl)
                .skipUrl(data.skipUrl)
                .resourceType(data.resourceType)
                .userInfo(InstantMessageContentBean.ShareContent.ShareUserInfo().apply {
                    setNickName(_chatInfo?.userInfo?.nick ?: "")
                    setHead(_chatInfo?.userInfo?.head ?: "")
                    setAi(_chatInfo?.userInfo?.isAi ?: false)
                })
                .build()
            inputCallback?.sendTextMessage(content, null)
            bar.setSourceNote(null)
            (inputCallback as? NoteShareCallback)?.onNoteShareDone()
        }

        private fun PrivateChatMsgInputView.closeSourceNote(bar: NoteShareBar) {
            // Does the same cleanup as after a send, without sending anything.
            bar.setSourceNote(null)
            (inputCallback as? NoteShareCallback)?.onNoteShareDone()
        }
    }

    /**
     * Holds the chat info for the open conversation and stays null until bindChatUserInfo runs.
     * The checks below treat null as not an AI bot, not blocked and not pay-to-chat.
     */
    protected var _chatInfo: PrivateChatHomeBean? = null

    /** Offers the note the chat was opened from; created in initViews. */
    protected var _noteShareBar: NoteShareBar? = null

    private var fragmentManager: FragmentManager? = null

    // Index 0 marks the hint, index 1 marks the edit text.
    private var customViews: Array<View>? = null
    private var lastTextLength = 0
    private var aiBotFeedbackBar: View? = null

    /**
     * Strips leading-margin spans touching position 0, where applyMarkerSpan puts them. Text that
     * is not Spannable comes back unchanged, since it cannot carry spans.
     */
    private fun PrivateChatMsgInputView.removeMarkerSpans(source: CharSequence?): CharSequence? {
        val spanned = source as? Spannable ?: return source
        spanned.getSpans(0, 0, ViewLeadingMarginSpan::class.java).forEach(spanned::removeSpan)
        return source
    }

    /**
     * Both getters return null until showReceiveCondition has filled customViews, and
     * applyMarkerSpan then leaves text untouched.
     */
    private val editMarkerView: View? get() = customViews?.getOrNull(1)

    private val hintMarkerView: View? get() = customViews?.getOrNull(0)

    private val hintText: CharSequence
        get() {
            val chat = _chatInfo
            // AI bot chats take the bot hint first. For a target whose receive type is REJECTED,
            // the refuse text shows unless followStatus is 2, which falls back to the normal input
            // hint, as every other case does.
            return when {
                chat?.isAiBot == true -> Core.context().getString(ResourceIds.biz_message_ai_bot_input_hint)
                chat?.isTargetReceiveType(PrivateChatReceiveType.REJECTED) == true -> {
                    if (!(chat?.followStatus != null && chat?.followStatus == 2)) {
                        Core.context().getString(ResourceIds.biz_message_chat_refuse_text)
                    } else {
                        Core.context().resources.getString(ResourceIds.biz_message_chat_input_edit_hint)
                    }
                }
                else -> Core.context().resources.getString(ResourceIds.biz_message_chat_input_edit_hint)
            }
        }

    /**
     * The send paths below rely on the chatId and listener stored here, so this must run before
     * any send.
     */
    fun initChat(chatId: String, fragmentManager: FragmentManager?, inputCallback: ChatInputListener?) {
        this.chatId = chatId
        this.fragmentManager = fragmentManager
        this.inputCallback = inputCallback
        showEditInput(false)
    }

    protected open fun sendContentMessage(content: InstantMessageBean.IContentBean) {
        // Subclasses can override this to route messages elsewhere; the default hands the content
        // to MessageUtils with the input listener.
        MessageUtils.dispatchContentBean(inputCallback, content)
    }

    override fun trackReferenceClick() {
        // Sends the typed text, but verification, the width limit and the interceptSend hook can
        // each stop it, in that order. Text measured wider than 1000 only shows a toast and stays
        // in the box. Empty text, or a send state other than NORMAL, sends nothing, and the box
        // and reference are cleared only after a real send.
        super.trackReferenceClick()
        if (verifyBeforeAction()) return
        val sendState = checkSendState()
        val originalText = dataBinding.edit.text?.toString().orEmpty()
        if (TextWidthUtils.getCeilTextWidth(originalText) > 1000) {
            ToastUtils.showToast(context, "字数超出限制")
            return
        }
        if (interceptSend(originalText, sendState)) return
        if (originalText.isNotEmpty() && sendState == BaseChatInputSendState.NORMAL) {
            // The stashed reference, if any, is attached to the text before the bean is built.
            val content = InstantMessageContentBean.Text.TextBuilder()
                .text(originalText)
                .also { _stashReferBean?.let(it::reference) }
                .build()
            sendContentMessage(content)
            setEditTextContent("")
            clearReference()
        }
    }

    /**
     * Returning true stops the send and leaves the text in the box; the default never intercepts.
     */
    protected open fun interceptSend(text: String, state: BaseChatInputSendState): Boolean {
        return false
    }

    open fun verifyBeforeAction(): Boolean {
        // Shows the verify guide when needed, choosing its prompt through buildVerifyResult. When
        // the guide shows, the keyboard is closed and true tells the caller to stop.
        val need = VerifyGuideHelper.showVerifyGuideIfNeeded(
            context,
            { type, status -> buildVerifyResult(type, status) },
            null,
            null
        )
        if (need) {
            toggleKeyboard(false)
        }
        return need
    }

    fun setReferMessage(refMsgBean: InstantMessageBean?) {
        // A lambda resolves the sender nick, picking the current user's or the partner's nick.
        showReferenceMessage(refMsgBean) { refMsgBean.extractSenderNick(this@PrivateChatMsgInputView) }
    }

    override fun onAlbumClick() {
        // Each of these click handlers reports its event with chatId before delegating to the base
        // class.
        GalaxyReporter.reportEntranceWithId("私聊会话_照片", chatId)
        super.onAlbumClick()
    }

    override fun onFileClick() {
        GalaxyReporter.reportEntranceWithId("私聊会话_文件", chatId)
        super.onFileClick()
        showFilePicker()
    }

    override fun onCameraClick() {
        GalaxyReporter.reportEntranceWithId("私聊会话_拍摄", chatId)
        super.onCameraClick()
        // Without a FragmentActivity context the camera is not opened, and a null camera result is
        // ignored.
        val activity = context as? FragmentActivity ?: return
        CommonUiHelper.openImChat(activity) { result -> result?.let { handleCameraImage(activity, it) } }
    }

    protected open fun onChatInfoBound() {}

    override fun onAttachedToWindow() {
        // The hook runs on each attach when the context is a ComponentActivity; other contexts
        // skip it.
        super.onAttachedToWindow()
        (context as? ComponentActivity)?.let { onActivityReady(it) }
    }

    /**
     * Called once the view is attached to its activity, so subclasses can register activity
     * result callbacks.
     */
    protected open fun onActivityReady(activity: ComponentActivity) {}

    /**
     * The private chat has no file picker of its own; subclasses that send files open theirs here.
     */
    protected open fun showFilePicker() {}

    /**
     * A camera shot is sent at once as an image message.
     */
    protected open fun handleCameraImage(activity: FragmentActivity, cameraResult: CameraResultData) {
        // A shot without a uri goes to onCameraFailed instead. Width and height are passed as 0,
        // and only the file size is known.
        val uri = cameraResult.uri ?: return onCameraFailed(activity)
        MessageUtils.sendImageUri(chatId, inputCallback, uri, 0, 0, fileSize = cameraResult.fileSize)
    }

    protected fun onCameraFailed(activity: FragmentActivity) {
        // Closes any progress dialog still open for the activity before the invalid-media toast.
        DialogHelper.dismiss(activity, NRProgressDialog::class.java)
        ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_message_chat_media_invalid_msg)
    }

    /**
     * Whether the default extra panel may open; subclasses that show their own previews say no.
     */
    protected open fun shouldShowDefaultPanel(): Boolean = true

    /**
     * A finished voice record is sent as an audio message.
     */
    override fun sendVoiceRecord(recordFilePath: List<String>, recordLength: Float) {
        // Sent with chatId and the input listener, the same pair the camera send uses.
        MessageUtils.sendAudioRecord(chatId, inputCallback, recordFilePath, recordLength)
    }

    override fun onVoiceCancel() {
        // Cancelling a recording closes the extra panel.
        showExtraItems(BaseChatInputExtraState.HIDE)
    }

    /**
     * Attachments waiting to go out with the next send; the private chat sends each one at once.
     */
    protected open fun hasPendingAttachments(): Boolean = false

    /**
     * Brings the send button back in line with the text after a send.
     */
    protected fun resetSendState() {
        updateButtons()
    }

    protected fun updateInputPanelColor(colorRes: Int) {
        ThemeManager.getInstance().setViewBackground(dataBinding.editContainer, colorRes)
    }

    /**
     * Keeps the album items that can be sent: those with a uri or a path.
     */
    protected fun filterAlbumFiles(files: List<AlbumFile>): List<AlbumFile> =
        files.filter { it.mediaUri != null || !it.mediaPath.isNullOrEmpty() }

    override fun showVoicePanel() {
        // Verification comes first, so an unverified user gets the guide and no event is reported.
        if (verifyBeforeAction()) return
        GalaxyReporter.reportEntranceWithId("私聊会话_发语音", chatId)
        super.showVoicePanel()
    }

    override fun showMorePanel() {
        if (verifyBeforeAction()) return
        super.showMorePanel()
    }

    override fun showGiftPanel() {
        // Four checks run in order, and the first that matches shows its toast and stops: muted
        // for private chat, muted for gift reward, then the two black statuses from the chat info.
        // With no chat info, only the mute checks apply.
        if (ProfileManager.getData().isMuted("privateChat")) {
            ToastUtils.showToast(context, ProfileManager.getData().getMutedMsg("privateChat"))
            return
        }
        if (ProfileManager.getData().isMuted("giftReward")) {
            ToastUtils.showToast(context, ProfileManager.getData().getMutedMsg("giftReward"))
            return
        }
        if (_chatInfo?.isInBlackStatus == true) {
            ToastUtils.showToastFromRes(context, ResourceIds.can_not_gift_in_black_status)
            return
        }
        if (_chatInfo?.isInBlackedStatus == true) {
            ToastUtils.showToastFromRes(context, ResourceIds.can_not_gift_in_blacked_status)
            return
        }
        super.showGiftPanel()
    }

    override fun getChatType(): Int {
        return InstantChatType.PRIVATE.value()
    }

    override fun initViews() {
        super.initViews()
        // The note share bar sits inside noteShareContainer, whose visibility setSourceNoteInfo
        // copies from the bar.
        _noteShareBar = NoteShareBar(context).also(dataBinding.noteShareContainer::addView)
        // The feedback bar is inserted first in extraContainer and stays hidden until the chat
        // info marks an AI bot.
        aiBotFeedbackBar = LayoutInflater.from(context).inflate(LayoutRes2.layout_im_ai_bot_feedback_bar, null).also {
            it.visibility = View.GONE
            it.findViewById<View>(ViewIds.aiBotFeedbackBtn)?.setOnClickListener { view ->
                openAiFeedback(view)
            }
        }
        dataBinding.extraContainer.addView(aiBotFeedbackBar, 0)
    }

    override fun refreshTheme() {
        super.refreshTheme()
        // The marker views are themed here too, since they are drawn through spans rather than
        // added to the view tree.
        refreshCustomViewsTheme()
        aiBotFeedbackBar?.findViewById<View>(ViewIds.aiBotFeedbackBtn)?.let { bubble ->
            ThemeManager.getInstance().setViewBackgroundDrawable(bubble, DrawableIds.biz_im_bot_feedback_btn_bg)
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // Re-applies the marker to the live Editable in place, since it is Spannable, so the span
        // follows each edit. AI bot chats hide the voice button after super runs, which gives that
        // setting the last word.
        s ?: return
        if (lastTextLength != s.length) {
            lastTextLength = s.length
        }
        applyMarkerSpan(s, editMarkerView)
        super.afterTextChanged(s)
        if (_chatInfo?.isAiBot == true) {
            setVoiceButtonVisible(false)
        }
    }

    override fun createMoreItems(): List<BaseChatMsgMoreView.ItemData> {
        // AI bot chats get only album and camera; other chats get a mutable copy of the base
        // items.
        return if (_chatInfo?.isAiBot == true) {
            listOf(
                BaseChatMsgMoreView.ItemData(BaseChatMsgMoreView.ItemType.ALBUM),
                BaseChatMsgMoreView.ItemData(BaseChatMsgMoreView.ItemType.CAMERA)
            )
        } else {
            super.createMoreItems().toMutableList()
        }
    }

    override fun isGiftEnabled(): Boolean {
        // Gifts stay enabled when chat info is missing, since only a true isAiBot disables them.
        return _chatInfo?.isAiBot != true
    }

    private fun refreshCustomViewsTheme() {
        // Both marker views get identical theming; nothing happens before showReceiveCondition has
        // built them.
        customViews ?: return
        customViews?.forEach { root ->
            ThemeManager.getInstance().apply {
                setViewBackgroundDrawable(root.findViewById<View>(ViewIds.input_custom_layout), DrawableIds.biz_im_chat_input_custom_bg)
                setImageDrawable(root.findViewById<ImageView>(ViewIds.input_custom_icon), DrawableIds.common_coin_icon)
                setTextColor(root.findViewById<TextView>(ViewIds.input_custom_left_text), ColorRes2.bee_Black33)
                setTextColor(root.findViewById<TextView>(ViewIds.input_custom_right_text), ColorRes2.bee_New_Red)
            }
        }
    }

    private fun showReceiveCondition(cond: PrivateChatReceiveCondition?) {
        // A null condition keeps any earlier marker views. Two identical copies are inflated,
        // index 0 for the hint and index 1 for the edit text, so each span gets its own view.
        cond ?: return
        customViews = Array(2) {
            val root = LayoutInflater.from(context).inflate(LayoutRes2.layout_im_chat_custom_input, null)
            root.findViewById<MyTextView>(ViewIds.input_custom_left_text).text = cond.messageAmountText
            root.findViewById<MyTextView>(ViewIds.input_custom_right_text).text = cond.diamondAmount.toString()
            // The count text shows only when messageAmount is above 1, with null counting as 0: 1
            // hides it, 3 shows it.
            ViewUtils.setVisibility(
                root.findViewById<View>(ViewIds.input_custom_left_text),
                if ((cond.messageAmount ?: 0) > 1) View.VISIBLE else View.GONE
            )
            root
        }

        refreshCustomViewsTheme()
    }

    // True when the target only accepts paid messages and no paid or trial messages are left.
    private val PrivateChatHomeBean?.isPayToChatRequired: Boolean
        get() {
            // All four conditions must hold. For example, a target that takes paid messages, with
            // 0 paid messages left but a trial still available, does not require payment.
            val bean = this ?: return false
            return bean.shouldPayToChat()
                    && bean.isTargetPayReceive
                    && bean.remainingPaidMsgAmount == 0
                    && !bean.canTryChat()
        }

    private fun updateAiBotViewState() {
        // The voice button and the feedback bar switch together, then the buttons refresh for the
        // new state.
        val aiBot = _chatInfo?.isAiBot == true
        setVoiceButtonVisible(!aiBot)
        aiBotFeedbackBar?.visibility = if (aiBot) View.VISIBLE else View.GONE
        updateButtons()
    }

    private fun refreshHintAndText() {
        // The hint and the text get separate marker views. When payment is not required, any old
        // marker is stripped so that a change of chat clears it. The Editable casts hold because
        // both helpers return the given Spannable object itself.
        if (_chatInfo.isPayToChatRequired) {
            dataBinding.edit.hint = applyMarkerSpan(hintText, hintMarkerView)
            dataBinding.edit.text = applyMarkerSpan(dataBinding.edit.text, editMarkerView) as Editable
        } else {
            dataBinding.edit.hint = removeMarkerSpans(hintText)
            dataBinding.edit.text = removeMarkerSpans(dataBinding.edit.text) as Editable
        }
    }

    private fun applyMarkerSpan(content: CharSequence?, marker: View?): CharSequence? {
        // Missing content, marker view or chat info returns the content untouched.
        if (content == null || marker == null || _chatInfo == null) {
            return content
        }

        // Spannable input is changed in place and returned; other text is copied into a
        // SpannableStringBuilder. Only the first existing marker span is removed before a new one
        // is set.
        val builder = content as? Spannable ?: SpannableStringBuilder(content)
        builder.getSpans(0, builder.length, ViewLeadingMarginSpan::class.java).getOrNull(0)?.let(builder::removeSpan)
        if (_chatInfo.isPayToChatRequired) {
            // Empty text gets a zero-length INCLUSIVE_INCLUSIVE span at 0, so the span exists and
            // grows with the first typed character. Non-empty text is marked over its first
            // character, 0 to 1, with exclusive bounds.
            if (builder.isEmpty()) {
                builder.setSpan(
                    ViewLeadingMarginSpan(marker, Spannable.SPAN_INCLUSIVE_INCLUSIVE),
                    0,
                    0,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            } else {
                builder.setSpan(
                    ViewLeadingMarginSpan(marker, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE),
                    0,
                    1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        return builder
    }

    override fun setEditTextContent(content: CharSequence?) {
        // Only pay-to-chat chats get the marker; other content is set as given.
        dataBinding.edit.setText(
            if (_chatInfo.isPayToChatRequired) {
                applyMarkerSpan(content, editMarkerView)
            } else {
                content
            }
        )

        // The delayed selection uses the length of the given content, which the span does not
        // change, and null gives 0.
        dataBinding.edit.postDelayed({ setSelectionToEnd(content) }, 200L)
    }

    /**
     * The input listener implements this when it wants to know that a note was sent or dismissed.
     */
    interface NoteShareCallback {
        fun onNoteShareDone()
    }

    open fun setSourceNoteInfo(data: SourceNoteInfo?) {
        // Handlers are set again on every call, and each acts on the bar it is bound to. The
        // container mirrors the bar's visibility and stays GONE when the bar has not been created.
        _noteShareBar?.apply {
            setSourceNote(data)
            setOnSendClick { sendSourceNote(this, it) }
            setOnCloseClick { closeSourceNote(this) }
        }
        dataBinding.noteShareContainer.visibility = _noteShareBar?.visibility ?: View.GONE
    }

}
