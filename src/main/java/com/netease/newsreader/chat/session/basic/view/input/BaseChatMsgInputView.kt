/*
 * Builds the chat input bar from one data-bound layout and keeps a single extraState naming the
 * panel open under the edit box, such as HIDE, VOICE, MORE or GIFT. Opening a panel hides the
 * keyboard, creates the voice or more view on first use inside extraContainer, and then
 * showExtraItems sets visibilities and tells inputCallback; a keyboard that comes up closes the
 * panel again. Subclasses supply the chat type, the more items and the hooks for sending, album,
 * camera, file, call and voice results. initViews must run before the bar reacts to typing or
 * taps.
 */
package com.netease.newsreader.chat.session.basic.view.input

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import app.databinding.ChatInputBindingBase
import app.theme.ThemeRefreshable
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.cm.core.utils.NetUtils
import com.netease.community.biz.account.AccountManager
import com.netease.newsreader.chat.session.basic.view.input.more.BaseChatMsgMoreView
import com.netease.newsreader.chat.session.basic.view.voice.BaseChatMsgVoiceStaticPanel
import com.netease.newsreader.chat.session.basic.view.voice.BaseChatMsgVoiceStaticPanel.RecordState
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import res.AppLayouts

/**
 * Base of the chat input bars (layout_im_chat_input): the edit box with send, voice and more
 * buttons, the quoted message above the box and the panel area below it. Which panel is open is
 * reported to inputCallback; subclasses add their chat's checks, items and send logic.
 */
abstract class BaseChatMsgInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), TextWatcher, View.OnKeyListener, ThemeRefreshable {

    /**
     * Inflated while the base constructor runs, so the layout's views exist before any subclass
     * code touches them.
     */
    protected val dataBinding: ChatInputBindingBase =
        DataBindingUtil.inflate(LayoutInflater.from(context), AppLayouts.layout_im_chat_input, this, true)

    /**
     * The edit box; the chat page sends key events to it.
     */
    val edit: EditText
        get() = dataBinding.edit

    /**
     * Empty means no chat, and checkSendState then reports CHAT_ID_EMPTY. The voice panel copies
     * this value only when it is created, whereas the more panel gets it on every open, so set it
     * before the voice panel is first shown.
     */
    var chatId: String = ""

    var inputCallback: ChatInputListener? = null

    /**
     * The quoted message that the next text message carries; null when nothing is quoted.
     */
    protected var _stashReferBean: InstantMessageContentBean.Text.Reference? = null

    /**
     * Created on first open of the more panel.
     */
    protected var morePanel: BaseChatMsgMoreView? = null

    /**
     * Created on first open of the voice panel; holding its button records a voice.
     */
    private var voicePanel: BaseChatMsgVoiceStaticPanel? = null

    /**
     * Starts at HIDE; only showExtraItems changes it.
     */
    private var extraState = BaseChatInputExtraState.HIDE

    /** Whether the soft keyboard is up, as last reported through updateKeyboardShown. */
    protected var showKeyboard = false
        private set

    /**
     * Maps taps in the more panel to the four hooks; any other item type is ignored by this
     * listener.
     */
    private val moreItemClickListener = object : BaseChatMsgMoreView.ItemClickListener {
        override fun onItemClick(itemData: BaseChatMsgMoreView.ItemData) {
            when (itemData.itemType) {
                BaseChatMsgMoreView.ItemType.ALBUM -> onAlbumClick()
                BaseChatMsgMoreView.ItemType.CAMERA -> onCameraClick()
                BaseChatMsgMoreView.ItemType.FILE -> onFileClick()
                BaseChatMsgMoreView.ItemType.PHONE_CALL -> onPhoneCallClick()
                else -> {}
            }
        }
    }

    /**
     * InstantChatType value of the chat.
     */
    abstract fun getChatType(): Int

    /**
     * Wires the text watcher, key listener and click handlers, then sets the first button state.
     * Until it runs, typing does not swap send and more, and the buttons do nothing.
     */
    open fun initViews() {
        dataBinding.edit.addTextChangedListener(this)
        dataBinding.edit.setOnKeyListener(this)
        dataBinding.send.setOnClickListener { trackReferenceClick() }
        dataBinding.voice.setOnClickListener { showVoicePanel() }
        dataBinding.more.setOnClickListener {
            // The more button toggles: a second tap while the more panel is open closes it, and
            // any other state opens it.
            if (extraState == BaseChatInputExtraState.MORE) showExtraItems(BaseChatInputExtraState.HIDE) else showMorePanel()
        }
        dataBinding.referenceCloseIcon.setOnClickListener { clearReference() }
        updateButtons()
        refreshTheme()
    }

    /**
     * morePanel is null until the more panel first opens, so nothing is refreshed before then.
     */
    override fun refreshTheme() {
        morePanel?.refreshTheme()
    }

    /**
     * Send button click; subclasses send the text.
     */
    open fun trackReferenceClick() {}

    protected open fun onAlbumClick() {}

    protected open fun onCameraClick() {}

    protected open fun onFileClick() {}

    protected open fun onPhoneCallClick() {}

    protected open fun isGiftEnabled(): Boolean = true

    /**
     * Called on every open of the more panel, so an override can return different items as the
     * chat's state changes.
     */
    protected open fun createMoreItems(): List<BaseChatMsgMoreView.ItemData> = listOf(
        BaseChatMsgMoreView.ItemData(BaseChatMsgMoreView.ItemType.ALBUM),
        BaseChatMsgMoreView.ItemData(BaseChatMsgMoreView.ItemType.CAMERA),
        BaseChatMsgMoreView.ItemData(BaseChatMsgMoreView.ItemType.FILE)
    )

    protected open fun showVoicePanel() {
        toggleKeyboard(false)
        // Created once and kept. Later calls only switch state, so the panel and its callback
        // survive closing and reopening.
        if (voicePanel == null) {
            voicePanel = BaseChatMsgVoiceStaticPanel(context).also {
                it.chatId = chatId
                it.callback = object : BaseChatMsgVoiceStaticPanel.RecordCallback {
                    override fun onStateChanged(recordState: RecordState, recordFilePath: List<String>, recordLength: Float) {
                        when (recordState) {
                            RecordState.STOP_AND_ENCODE_FINISH -> sendVoiceRecord(recordFilePath, recordLength)
                            RecordState.CANCEL -> onVoiceCancel()
                            else -> inputCallback?.updateFuncExtraState(extraState, recordState)
                        }
                    }
                }
                dataBinding.extraContainer.addView(it)
            }
        }
        showExtraItems(BaseChatInputExtraState.VOICE)
    }

    /**
     * A finished voice record (its Opus and Speex paths); subclasses send it.
     */
    protected open fun sendVoiceRecord(recordFilePath: List<String>, recordLength: Float) {}

    protected open fun onVoiceCancel() {}

    protected open fun showMorePanel() {
        toggleKeyboard(false)
        // Reuses the existing panel but refreshes its items and chatId on every open.
        val panel = morePanel ?: BaseChatMsgMoreView(context).also {
            morePanel = it
            dataBinding.extraContainer.addView(it)
        }
        panel.updateItems(chatId, createMoreItems(), moreItemClickListener)
        showExtraItems(BaseChatInputExtraState.MORE)
    }

    protected open fun showGiftPanel() {
        // When gifts are disabled nothing happens: the keyboard stays up and the state is
        // unchanged. No gift view is created here, only the state and the callback.
        if (!isGiftEnabled()) return
        toggleKeyboard(false)
        showExtraItems(BaseChatInputExtraState.GIFT)
    }

    /**
     * A shown keyboard closes any open panel.
     */
    open fun updateKeyboardShown(show: Boolean) {
        showKeyboard = show
        // Only a keyboard coming up changes the panel; a keyboard going down leaves the open panel
        // as it is.
        if (show && extraState != BaseChatInputExtraState.HIDE) {
            showExtraItems(BaseChatInputExtraState.HIDE)
        }
    }

    /**
     * Any state other than MORE or VOICE, such as GIFT or HIDE, hides both views. A view not yet
     * created is skipped, and the callback fires even when the state is unchanged.
     */
    protected fun showExtraItems(state: BaseChatInputExtraState) {
        extraState = state
        morePanel?.visibility = if (state == BaseChatInputExtraState.MORE) View.VISIBLE else View.GONE
        voicePanel?.visibility = if (state == BaseChatInputExtraState.VOICE) View.VISIBLE else View.GONE
        inputCallback?.updateFuncExtraState(state)
    }

    fun toggleKeyboard(show: Boolean) {
        if (show) {
            // Focus comes first because the soft keyboard attaches to the focused view.
            dataBinding.edit.requestFocus()
            KeyBoardUtils.showSoftInput(dataBinding.edit)
        } else {
            KeyBoardUtils.hideSoftInput(dataBinding.edit)
        }
    }

    fun showEditInput(show: Boolean) {
        // Hiding the edit container does not hide the keyboard; only showing it also raises the
        // keyboard.
        dataBinding.editContainer.visibility = if (show) View.VISIBLE else View.GONE
        if (show) toggleKeyboard(true)
    }

    /**
     * Checks run in order and the first failure wins, so a user who is offline and logged out gets
     * NET_ERROR.
     */
    protected fun checkSendState(): BaseChatInputSendState = when {
        !NetUtils.checkNetwork() -> BaseChatInputSendState.NET_ERROR
        !AccountManager.isLogin2() -> BaseChatInputSendState.NOT_LOGIN
        chatId.isEmpty() -> BaseChatInputSendState.CHAT_ID_EMPTY
        else -> BaseChatInputSendState.NORMAL
    }

    open fun setEditTextContent(content: CharSequence?) {
        dataBinding.edit.setText(content)
    }

    /**
     * Quotes refMsgBean above the edit box; null clears the quote.
     */
    protected fun showReferenceMessage(refMsgBean: InstantMessageBean?, senderNick: () -> String) {
        // senderNick is called only when there is a message to quote. The stored reference carries
        // the message id, the NIM client id, the type and the content, so the next text message
        // can cite it.
        if (refMsgBean == null) {
            clearReference()
            return
        }
        val nick = senderNick()
        _stashReferBean = InstantMessageContentBean.Text.Reference().apply {
            nickName = nick
            msgId = refMsgBean.msgId
            nimClientMsgId = refMsgBean.nimMessage.messageClientId
            msgType = refMsgBean.msgType
            content = refMsgBean.contentBean
        }
        // Shows the nick and the message's sketch, for example "Ann: [image]".
        dataBinding.referenceText.text = "$nick: ${refMsgBean.contentSketch}"
        dataBinding.referenceContainer.visibility = View.VISIBLE
        showEditInput(true)
    }

    fun clearReference() {
        // Dropping the stored reference means the next message goes out without a quote.
        _stashReferBean = null
        dataBinding.referenceContainer.visibility = View.GONE
    }

    fun setVoiceButtonVisible(visible: Boolean) {
        dataBinding.voice.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Send shows only with text in the box; more shows otherwise.
     */
    protected fun updateButtons() {
        // isNullOrEmpty counts spaces as text, so a box holding only " " shows send and hides
        // more.
        val hasText = !dataBinding.edit.text.isNullOrEmpty()
        dataBinding.send.visibility = if (hasText) View.VISIBLE else View.GONE
        dataBinding.more.visibility = if (hasText) View.GONE else View.VISIBLE
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        updateButtons()
    }

    /**
     * Returning false leaves every key to the edit box's own handling; a subclass can override
     * this to consume some keys.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean = false
}
