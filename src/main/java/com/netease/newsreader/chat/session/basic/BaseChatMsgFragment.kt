/*
 * Base chat screen that ties a message list, an input bar, the soft keyboard, a per-chat
 * background and runtime permissions to one conversation named by chatId and chatType. onCreate
 * reads the chat id, then registers the cache, database and keyboard listeners, and only then
 * calls observeViewModel. onViewCreated runs the setup hooks in a fixed order, and the adapter is
 * created first. inputCallback turns input-bar content into SENDING messages and sends them over
 * NimMessageServiceController. handleMessageItemChange applies updates, retries and deletions to
 * the adapter list in place, treating position 0 as the newest message and the bottom of the list.
 */
package com.netease.newsreader.chat.session.basic

import android.annotation.SuppressLint
import android.app.SharedElementCallback
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.biz.permission.config.PermissionConfig
import com.netease.community.biz.permission.config.PermissionConfigManager as PermissionManager
import com.netease.community.biz.permission.config.SceneConfig
import com.netease.community.utils.ConfigUtils
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.chat.nim.MessageListenerAdapter
import com.netease.newsreader.chat.nim.NimController
import com.netease.newsreader.chat.nim.NimLocalExtensionHelper
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.session.basic.audio.ChatAudioManager
import com.netease.newsreader.chat.session.basic.background.ChatBackgroundImageHelper as ChatBackgroundHelper
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgBean
import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo
import com.netease.newsreader.chat.session.basic.view.content.ChatMsgRecyclerView
import com.netease.newsreader.chat.session.basic.view.input.BaseChatMsgInputView
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat_api.IM
import android.view.MotionEvent
import com.netease.community.modules.comment.api.data.Emoji
import com.netease.newsreader.chat.nim.NimMessageServiceController
import com.netease.newsreader.chat.nim.toInstantMessage
import com.netease.newsreader.chat.nim.toNimMessage
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.community.biz.account.AccountManager
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgLocalMediaBean
import com.netease.newsreader.chat.session.basic.bean.MsgBatchInfo
import com.netease.newsreader.chat.session.basic.view.input.BaseChatInputExtraState
import com.netease.newsreader.chat.session.basic.view.input.ChatInputListener
import com.netease.newsreader.chat.session.basic.view.voice.BaseChatMsgVoiceStaticPanel
import com.netease.newsreader.chat_api.bean.biz.ChatListItemBean
import com.netease.newsreader.chat_api.bean.biz.InstanceMessageStatus
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.chat_api.db.NimDbManager
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.common.notify.InnerNotificationManager
import com.netease.newsreader.common.notify.InnerNotificationType
import com.netease.newsreader.support.Support
import chat.settings.ChatBackgroundSettings as ChatBackgroundStore
import theme.ThemeManager as Common
import comment2.SoftInputPrefs
import gift.GiftHelper
import app.ui.keyboard.SoftKeyboardWatcher
import app.perf.PerfTracker
import app.R
import app.sysinfo.SystemUtils
import app.theme.ThemeSetter as IThemeSettingsHelper
import theme.ThemeManager as ThemeSettingsHelper
import transition.SharedElementHolder
import app.touch.ViewUtils
import kotlin.Pair

abstract class BaseChatMsgFragment<DB : ViewDataBinding> : BaseVDBFragment<DB>() {

    /**
     * First hook in onViewCreated; it runs before the adapter exists.
     */
    protected open fun onPreViewSetup() {}

    /**
     * Runs after onPreViewSetup and before setupChatList; empty by default.
     */
    protected open fun onViewBindingReady() {}

    protected open fun setupChatList() {

        // The adapter must exist before refreshChatBackground below sets its background flags and
        // redraws it. By default getMessageAdapter returns this field, so list edits do nothing
        // until this line runs.
        adapter = createAdapter()
        // Rows ask the view model for extra per-message info; with no view model they get null.
        adapter?.setExtraInfoProvider { getViewModel()?.getExtraInfo(it) }
        getRecyclerView().addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only vertical movement counts, so a scroll event with dy of 0 does not notify
                // the view model.
                if (dy != 0) {
                    getViewModel()?.onListScrolled()
                }
            }
        })
        // Sets the activity's exit shared-element callback, so a returning transition can land on
        // a row in this list.
        registerSharedElementCallback()
        refreshChatBackground()
    }

    protected open fun setupLayoutListener() {
        // When the input bar's top edge moves, the list is realigned. Posting defers the work
        // until the current layout pass ends, so child positions are final when scrollAfterLayout
        // reads them.
        getInputView().addOnLayoutChangeListener { v, _, top, _, _, _, oldTop, _, _ ->
            v.post { scrollAfterLayout(oldTop, top) }
        }
        getInputView().initViews()
    }

    /**
     * Last setup hook; it runs after the layout listener is attached.
     */
    protected open fun onViewSetupFinished() {}

    /**
     * The IM conversation the input bar sends to; empty until the chat's home names it.
     */
    protected open fun getInputConversationId(): String = ""

    /**
     * Quotes a message above the input bar.
     */
    protected open fun showReferMessage(refMsgBean: InstantMessageBean?) {}

    /**
     * What the input bar sends through: text, and pictures and voice once uploaded, go out on the
     * chat's IM conversation and show in the list while they are sent.
     */
    protected val inputCallback: ChatInputListener = object : ChatInputListener {
        // Subclasses supply the id by overriding getInputConversationId.
        override fun getConversationId(): String = getInputConversationId()

        override fun setUserInfo(userInfo: BaseChatUserInfo?) {}

        override fun updateFuncExtraState(funcExtraState: BaseChatInputExtraState, recordState: BaseChatMsgVoiceStaticPanel.RecordState) {
            // A press on the record button without the microphone asks for it.
            if (recordState == BaseChatMsgVoiceStaticPanel.RecordState.PERMISSION) requestPermissionsForType(RequestPermissionType.AUDIO)
        }

        // Quoting is delegated to showReferMessage, which does nothing unless a subclass overrides
        // it.
        override fun setRefMessage(refMsgBean: InstantMessageBean?) {
            showReferMessage(refMsgBean)
        }

        override fun setReEditText(reEditText: String) {
            getInputView().setEditTextContent(reEditText)
        }

        override fun sendMessage(clientMsgId: String, type: InstantMessageType, contentBean: Any?, localMediaBean: BaseChatMsgLocalMediaBean?,
                                 ignoreMessageCallback: Boolean, onSaveCallback: IM.ItemCallback<InstantMessageBean>) {
            // A media message shows at once from its local file (on the main thread: album and
            // camera pictures are copied on a worker first); the caller uploads it and the upload
            // hands it back through resendMessage to go out on the IM conversation.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // Re-enters this method on the main thread with the same arguments, and the
                // current call returns. Only the posted call builds the message, so the list
                // listener and onSaveCallback run on the main thread.
                Handler(Looper.getMainLooper()).post {
                    sendMessage(clientMsgId, type, contentBean, localMediaBean, ignoreMessageCallback, onSaveCallback)
                }
                return
            }
            // The local copy gets the signed-in passport, this chat's id and type, and SENDING
            // status. An empty clientMsgId is replaced by a fresh random id, so
            // findMessagePosition can still match the item later.
            val localMessage = InstantMessageBean.newBuilder()
                .msgType(type)
                .content(contentBean)
                .senderId(AccountManager.getData().passport)
                .chatId(getChatId())
                .chatType(getChatType())
                .msgStatus(InstanceMessageStatus.SENDING)
                .clientMsgId(clientMsgId.ifEmpty { IM.getInstance().randomId() })
                .mediaBean(localMediaBean)
                .build()
                .conversationId(getConversationId())
            // Registers this listener with the upload manager under the current chat id.
            ChatUploadManager.getInstance().registerCallback(getChatId(), this)
            // With ignoreMessageCallback set, the message is not pushed to the list listener, but
            // onSaveCallback still receives it.
            if (!ignoreMessageCallback) {
                MessageUtils.getMessageListener(getChatId())?.onReceive(localMessage)
            }
            onSaveCallback.onResult(localMessage)
        }

        override fun sendTextMessage(contentBean: InstantMessageBean.IContentBean, batchInfo: MsgBatchInfo?) {
            // Text is sent directly on the current conversation as a TEXT message with this chat's
            // type and id; this path builds no local SENDING copy.
            NimMessageServiceController.sendInstantMessage(getChatType(), contentBean, InstantMessageType.TEXT,
                getChatId(), getConversationId())
        }

        override fun resendMessage(instantMessageBean: InstantMessageBean) {
            // The message goes out on the conversation id stored in the bean itself, not the
            // current one, and SendMessageCallback reports back to this listener.
            NimMessageServiceController.sendMessage3(instantMessageBean.toNimMessage(true),
                instantMessageBean.conversationId, SendMessageCallback(instantMessageBean, this))
        }

        override fun updateMessage(messageBean: InstantMessageBean, saveToDB: Boolean, isUpdateProgress: Boolean) {
            // Any update from the input side takes the plain update path, which rebuilds the row
            // against its neighbour.
            handleMessageItemChange(Pair("msg_item_change_type_update", messageBean))
        }

        override fun onEmojiClicked(emoji: Emoji?, action: Int) {}

        override fun onEmojiTouch(event: MotionEvent?) {}

        override fun onTabSelected(tabName: String?) {}
    }


    /**
     * Called at the end of onCreate, after chatId is read, so observers can use the id; the view
     * does not exist yet at that point.
     */
    abstract fun observeViewModel()

    /**
     * May return null; every call in this class uses a safe call, so nothing happens then.
     */
    abstract fun getViewModel(): BaseChatMsgVM?

    protected open fun isScrollToTopEnabled(): Boolean = true

    /**
     * When false, scrollAfterLayout does not shift the list when the input bar moves up.
     */
    protected open fun canScrollAfterLayout(): Boolean = true

    /**
     * Every list edit in this class goes through this method; a subclass can override it to serve
     * another adapter.
     */
    protected open fun getMessageAdapter(): BaseChatMsgItemAdapter? = adapter

    abstract fun getUserInfo2(passport: String?): BaseChatUserInfo?

    open fun isMultiSelectMode(): Boolean = false

    abstract fun getRecyclerView(): ChatMsgRecyclerView

    abstract fun getInputView(): BaseChatMsgInputView

    /**
     * Sends a DEL key down and then up to the input's edit text, acting like one backspace press.
     * Nothing happens when the edit field is null.
     */
    fun simulateDelete() {
        val inputView = getInputView()
        val editText = inputView?.edit
        val event: KeyEvent = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
        val event2: KeyEvent = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
        editText?.onKeyDown(KeyEvent.KEYCODE_DEL, event)
        editText?.onKeyUp(KeyEvent.KEYCODE_DEL, event2)
    }

    /**
     * Chooses which scene permissions requestPermissionsForType collects.
     */
    enum class RequestPermissionType {
        AUDIO,
        CAMERA
    }

    /**
     * Decided by the background helper for the current chatId; applyChatBackground uses it to
     * choose between an image and the theme colour.
     */
    protected open fun hasChatBackground(): Boolean = ChatBackgroundHelper.hasBackground(chatId)

    /**
     * Returns isPresetBackground for this chat. applyChatBackground uses it to pick the branch
     * that reloads the preset drawable through the theme manager.
     */
    protected open fun isDarkBackground(): Boolean = ChatBackgroundHelper.isPresetBackground(chatId)

    /**
     * Reads the stored background for this chat again. It runs at list setup and whenever the
     * key_chat_background cache key changes.
     */
    protected open fun refreshChatBackground() {
        val backgroundView =
            getBinding().root.findViewById<NTESImageView2>(R.id.chat_background_img)
        // No stored background: hide the image, restore the plain list background, clear both
        // adapter flags, redraw every row and stop.
        val resourceId = ChatBackgroundStore.getBackground(chatId) ?: run {
            backgroundView?.visibility = View.GONE
            applyChatBackground()
            adapter?.setHasBackground(false)
            adapter?.setLightBackground(false)
            adapter?.notifyDataSetChanged()
            return@refreshChatBackground
        }

        // A preset value is a drawable resource name, looked up in this package and resolved
        // through the theme manager. Any other value is read as an image file path, which yields a
        // null drawable if the file cannot be decoded.
        val backgroundDrawable =
            if (ChatBackgroundHelper.isPresetBackground(chatId)) ThemeSettingsHelper.getInstance().resolveDrawable(
                Core.context(),
                Core.context().resources.getIdentifier(
                    resourceId,
                    "drawable",
                    Core.context().packageName
                )
            ) else Drawable.createFromPath(
                resourceId
            )
        backgroundView?.visibility = View.VISIBLE
        backgroundView?.setImageDrawable(backgroundDrawable)
        // Light means the helper does not judge the drawable dark; a null drawable counts as not
        // light.
        val isLight = backgroundDrawable?.let { !ChatBackgroundHelper.isDark(it) } ?: false
        // For preset backgrounds, applyChatBackground sets the light flag itself and redraws; the
        // lines below then set it again from this drawable.
        applyChatBackground()
        adapter?.setHasBackground(true)
        adapter?.setLightBackground(isLight)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Sets the list and container backgrounds and the dark mask from hasChatBackground and the
     * current theme. It also runs on every theme change.
     */
    private fun applyChatBackground() {
        val root = getBinding().root
        val recyclerView = getRecyclerView()
        val listContainer = root.findViewById<View>(R.id.list)
        val backgroundView = root.findViewById<NTESImageView2>(R.id.chat_background_img)
        val darkMask = root.findViewById<View>(R.id.chat_background_dark_mask)
        val hasImage = hasChatBackground()
        if (!hasImage) {
            Common.getInstance().setViewBackgroundDrawable(recyclerView, R.color.bee_BG_FF)
        }
        // The list itself is always left transparent after the theme colour is set, so the
        // background image view behind it is not covered by the list.
        recyclerView.setBackgroundColor(Color.TRANSPARENT)
        listContainer?.let {
            if (!hasImage) {
                Common.getInstance().setViewBackgroundDrawable(it, R.color.bee_BG_FF)
            }
            it.setBackgroundColor(Color.TRANSPARENT)
        }

        if (hasImage) {
            // A preset background's drawable is resolved again through the theme manager on each
            // call. The dark mask stays hidden for it, and the light flag is recomputed from the
            // new drawable.
            if (isDarkBackground()) {
                val resourceId = ChatBackgroundStore.getBackground(chatId)
                val fallbackThemeResId = Core.context().resources.getIdentifier(
                    resourceId,
                    "drawable",
                    Core.context().packageName
                )
                val drawableRes = ThemeSettingsHelper.getInstance().resolveDrawable(
                    Core.context(),
                    fallbackThemeResId
                )
                backgroundView?.setImageDrawable(drawableRes)

                darkMask?.visibility = View.GONE

                val isLightBackground = drawableRes?.let { !ChatBackgroundHelper.isDark(it) } ?: false
                adapter?.setLightBackground(isLightBackground)
                adapter?.notifyDataSetChanged()
            } else {
                // A custom image gets the dark mask only while the app is in dark mode.
                darkMask?.visibility = if (ThemeSettingsHelper.getInstance().isDarkMode()) View.VISIBLE else View.GONE
            }
        } else {
            darkMask?.visibility = View.GONE
        }
    }

    /**
     * Called once from setupChatList. A null result makes every adapter call in this class do
     * nothing.
     */
    protected abstract fun createAdapter(): BaseChatMsgItemAdapter?
    private val messageListener = NimDbManager.ChatResponseCallback<ChatListItemBean> { onChatListItemUpdated(it) }

    /**
     * Lazy, so the status bar height is queried only on first use.
     */
    private val statusBarHeight = lazy { queryStatusBarHeight() }

    /**
     * Starts at -1; it is only set and read through setSelectedIndex and getSelectedIndex.
     */
    private var selectedIndex: Int = -1
    /**
     * Empty until onCreate reads arg_chat_id; setChatId can replace it later.
     */
    private var chatId = ""
    /**
     * Stays PRIVATE until setChatType is called.
     */
    private var chatType = InstantChatType.PRIVATE
    private var keyboardShown = false

    /**
     * Starts from SoftInputPrefs.getSoftInputHeight(705). Each keyboard show overwrites it, and
     * keyboard hide reports the last stored value.
     */
    private var keyboardHeight: Int = SoftInputPrefs.getSoftInputHeight(705)
    private var pendingScroll: Boolean = false
    /**
     * Set only by setupChatList, so it is null before onViewCreated.
     */
    private var adapter: BaseChatMsgItemAdapter? = null

    private fun registerSharedElementCallback() {
        requireActivity().setExitSharedElementCallback(object : SharedElementCallback() {
            override fun onCaptureSharedElementSnapshot(
                sharedElement: View?,
                viewToGlobalMatrix: Matrix?,
                screenBounds: RectF?
            ): Parcelable? {
                // Any failure while capturing the snapshot yields a null snapshot instead of
                // propagating.
                return try {
                    super.onCaptureSharedElementSnapshot(sharedElement, viewToGlobalMatrix, screenBounds)?.also {
                        // A Bundle snapshot gets CENTER_INSIDE stored under the image scale type
                        // key before it is returned.
                        if (it is Bundle) {
                            it.putString(
                                "sharedElement:snapshot:imageScaleType",
                                ImageView.ScaleType.CENTER_INSIDE.toString()
                            )
                        }
                    }
                } catch (e: Throwable) {
                    null
                }
            }

            override fun onMapSharedElements(names: MutableList<String>?, sharedElements: MutableMap<String, View>?) {
                super.onMapSharedElements(names, sharedElements)
                if (!names.isNullOrEmpty()) {
                    // Runs only when the first transition name was not mapped by default and
                    // contains a colon, such as "12:345".
                    if (sharedElements?.get(names.first()) == null && names.first().contains(":")) {
                        // Only the first two parts are read: "12:345" gives chatId "12" and
                        // nimMsgId "345".
                        val splits = names.first().split(":")
                        val chatId = splits[0]
                        val nimMsgId = splits[1]

                        var targetChatIconElement: View? = null
                        var targetMsgIconElement: View? = null

                        // Only attached rows are scanned. If several holders match a key, the last
                        // one scanned wins.
                        for (i in 0 until getRecyclerView().childCount) {
                            val childView = getRecyclerView().getChildAt(i)
                            val holder = getRecyclerView().getChildViewHolder(childView)
                            if (holder is SharedElementHolder && holder.getSharedElementKey() == chatId) {
                                targetChatIconElement = holder.getSharedElementView()
                            } else if (holder is SharedElementHolder && holder.getSharedElementKey() == nimMsgId) {
                                targetMsgIconElement = holder.getSharedElementView()
                            }
                        }
                        // A row keyed by the chat id is preferred while any of it is visible;
                        // otherwise the row keyed by the message id is used. With neither, the
                        // name stays unmapped.
                        if (targetChatIconElement != null && ViewUtils.getVisibleHeight(targetChatIconElement) > 0) {
                            sharedElements?.put(names.first(), targetChatIconElement)
                        } else if (targetMsgIconElement != null) {
                            sharedElements?.put(names.first(), targetMsgIconElement)
                        }
                    }
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both cache keys route to onListenerChange and are removed again in onDestroy.
        Support.getInstance().cacheProvider.addListener("key_common_pay_success", this)
        Support.getInstance().cacheProvider.addListener("key_chat_background", this)
        // The predicate is bound to this lifecycle at STARTED. It matches only the two listed
        // notification types, and only while the fragment is user-visible.
        InnerNotificationManager.getInstance()
            .registerPredicate(lifecycle, Lifecycle.State.STARTED) { data ->
                userVisibleHint && data.matchTypes(
                    InnerNotificationType.MESSAGE_ADMIN_1,
                    InnerNotificationType.MESSAGE_USER_6
                )
            }
        // Read before the database callback and observeViewModel, so both use the real chat id; a
        // missing argument leaves it empty.
        chatId = arguments?.getString("arg_chat_id") ?: ""
        // Saved changes to this chat reach onChatListItemUpdated until onDestroy.
        NimController.getDatabase()?.addChatCallback(chatId, messageListener)
        // In adjust-nothing mode the window does not resize, so keyboard changes come from insets.
        // Otherwise the window resizes and a global layout callback reports them.
        if (ConfigUtils.isAdjustNothingMode()) {
            SoftKeyboardWatcher(activity).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                .setInsetsCallback(keyboardListener)
        } else {
            SoftKeyboardWatcher(activity).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setGlobalLayoutCallback(keyboardListener)
        }
        observeViewModel()
    }

    override fun onDestroy() {
        Support.getInstance().cacheProvider.removeListener("key_common_pay_success", this)
        Support.getInstance().cacheProvider.removeListener("key_chat_background", this)
        // Removal uses chatId and the same listener instance that onCreate registered.
        NimController.getDatabase()?.removeChatCallback(chatId, messageListener)
        super.onDestroy()
    }

    /**
     * key_common_pay_success is registered too, but only the background key does work here; other
     * keys reach only the superclass.
     */
    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        super.onListenerChange(key, type, code, value)
        if ("key_chat_background" == key) {
            refreshChatBackground()
        }
    }

    /**
     * The full redraw re-themes every row, and applyChatBackground then reloads a preset
     * background for the new theme.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onApplyTheme(themeSettingsHelper: IThemeSettingsHelper, view: View?) {
        super.onApplyTheme(themeSettingsHelper, view)
        getTopBar()?.applyTheme()
        getRecyclerView().adapter?.notifyDataSetChanged()
        getInputView().refreshTheme()
        applyChatBackground()
    }

    /**
     * Shared by both keyboard watcher modes set up in onCreate.
     */
    private val keyboardListener = object : SoftKeyboardWatcher.KeyboardCallback {
        override fun onKeyboardShow(inputHeight: Int) {
            // The height and shown flag are stored before onKeyboardChanged runs, so subclasses
            // that read getKeyboardHeight or isKeyboardShown see the new values.
            setKeyboardHeight(inputHeight)
            setKeyboardShown(true)
            onKeyboardChanged(true, inputHeight)
            getInputView().updateKeyboardShown(true)
        }

        override fun onKeyboardHide() {
            setKeyboardShown(false)
            // On hide, the last known height is reported, since this callback receives none.
            onKeyboardChanged(false, getKeyboardHeight())
            getInputView().updateKeyboardShown(false)
        }
    }

    fun getKeyboardHeight(): Int {
        return keyboardHeight
    }

    fun setKeyboardHeight(height: Int) {
        keyboardHeight = height
    }

    /**
     * Any exception from hiding the keyboard is only logged, so focus is still cleared and
     * super.onPause still runs.
     */
    override fun onPause() {
        try {
            KeyBoardUtils.hideSoftInput(getBinding().root)
        } catch (e: Exception) {
            NTLog.e(logTag, "onPause hideSoftInput failed: $e")
        }
        getBinding().root.clearFocus()
        super.onPause()
    }

    override fun onStop() {
        // Audio playback stops whenever the fragment stops.
        ChatAudioManager.getInstance().stopPlayback()
        super.onStop()
    }

    /**
     * Receives this chat's saved chat-list changes from the database callback registered in
     * onCreate; empty by default.
     */
    protected open fun onChatListItemUpdated(data: ChatListItemBean?) {}

    /**
     * A conversation's listener on the IM link: a message the server changed (recalled) is shown anew where it is.
     */
    protected open inner class ChatMessagesListener : MessageListenerAdapter() {
        /**
         * Messages that toInstantMessage returns null for are dropped; each remaining one takes
         * the plain update path.
         */
        override fun onReceiveMessagesModified(messages: MutableList<V2NIMMessage>?) {
            messages?.mapNotNull { it.toInstantMessage() }?.forEach { handleMessageItemChange(Pair("msg_item_change_type_update", it)) }
        }
    }

    /**
     * Dispatches on the change type string; unknown types are ignored.
     */
    protected fun handleMessageItemChange(changedMsgPair: Pair<String, InstantMessageBean>) {
        val changed = changedMsgPair.first
        val message = changedMsgPair.second
        when (changed) {
            "msg_item_change_type_update" -> updateMessageItem(message, null)
            "MSG_ITEM_CHANGE_TYPE_UPDATE_VOICE_TO_TEXT" -> {
                updateMessageItem(message, "payload_voice_to_text")
                // 消息在可见范围内时，平滑滚动到该消息
                val msgPosition = findMessagePosition(message)
                if (msgPosition >= 0) {
                    val layoutManager = getRecyclerView().layoutManager
                    val linearLayoutManager =
                        if (layoutManager is LinearLayoutManager) layoutManager else null
                    val firstPos = linearLayoutManager?.findFirstVisibleItemPosition() ?: -1
                    val lastPos = linearLayoutManager?.findLastVisibleItemPosition() ?: -1
                    if (firstPos <= msgPosition && msgPosition <= lastPos) {
                        getRecyclerView().smoothScrollToPosition(msgPosition)
                    }
                }
            }
            "msg_item_change_type_retry" -> {
                // A retry match needs a non-empty clientMsgId on both sides; msgId alone is not
                // used here.
                val list = getMessageAdapter()?.getItems() ?: return
                // 用 clientMsgId 定位重发的消息
                var retryPos = -1
                for (i in list.indices) {
                    if (message.clientMsgId.isNotEmpty() && list[i].message.clientMsgId.isNotEmpty()
                        && message.clientMsgId == list[i].message.clientMsgId) {
                        retryPos = i
                        break
                    }
                }
                if (retryPos >= 0) {
                    // Unless the item is already at position 0, it gets a fresh time pair stamped
                    // with the current time. Its time-gap flag is measured against the time of
                    // list[0].
                    if (retryPos > 0) {
                        getMessageAdapter()?.updateItem(
                            retryPos,
                            BaseChatMsgBean(
                                message, Pair(
                                    MessageUtils.isTimeGapOverFiveMinutes(System.currentTimeMillis(), list[0].showTimePair.second),
                                    System.currentTimeMillis()
                                )
                            )
                        )
                    }
                    // 更新前一条消息
                    val prev = if (retryPos - 1 >= 0) list[retryPos - 1] else null
                    // The neighbour at retryPos - 1 is rebuilt against retryPos + 1, the item that
                    // follows it once the retried message moves out. Example: retrying C in [A, B,
                    // C, D] rebuilds B against D and ends as [C, A, B, D].
                    if (prev != null) {
                        val next = if (list.isNotEmpty() && list.size >= 3 && retryPos + 1 < list.size) list[retryPos + 1] else null
                        if (next != null) {
                            getMessageAdapter()?.updateItem(retryPos - 1, MessageUtils.buildChatMsgBean(prev.message, next))
                        } else {
                            getMessageAdapter()?.updateItem(retryPos - 1, MessageUtils.buildChatMsgBean(prev.message, null))
                        }
                    }
                    // The retried message becomes position 0, and after a 200 ms delay the list
                    // jumps to position 0 with no offset.
                    getMessageAdapter()?.moveItem(retryPos, 0)
                    this@BaseChatMsgFragment.getRecyclerView().postDelayed(
                        {
                            val scrollLayoutManager =
                                getRecyclerView().layoutManager as? LinearLayoutManager
                            scrollLayoutManager?.scrollToPositionWithOffset(0, 0)
                        }, 200
                    )
                }

            }
            "msg_item_change_type_del" -> {
                val adapter = getMessageAdapter()
                val list = adapter?.getItems() ?: return
                // Nothing happens when the message is not in the list.
                val delMsgIndex = findMessagePosition(message)
                if (delMsgIndex < 0) return
                // The anchor is chosen before any edit, while the visible rows still include the
                // deleted message.
                val scrollAnchorId = findScrollAnchorId(message, delMsgIndex)
                val recyclerView = getRecyclerView()
                // Layout is suppressed for the batch of edits and turned back on in finally, even
                // if an edit throws.
                recyclerView.suppressLayout(true)
                try {
                    // 更新前一条消息
                    var updatedMsg = list.getOrNull(delMsgIndex - 1)
                    // The item before the deleted one is rebuilt against delMsgIndex + 1, its
                    // neighbour after removal. Example: deleting index 2 of five items rebuilds
                    // item 1 against item 3, which then becomes index 2.
                    if (updatedMsg != null) {
                        val nextMsg = if (list.isNotEmpty() && list.size >= 3 && delMsgIndex + 1 < list.size) list[delMsgIndex + 1] else null
                        if (nextMsg != null) {
                            getMessageAdapter()?.updateItem(delMsgIndex - 1, MessageUtils.buildChatMsgBean(updatedMsg.message, nextMsg))
                        } else {
                            getMessageAdapter()?.updateItem(delMsgIndex - 1, MessageUtils.buildChatMsgBean(updatedMsg.message, null))
                        }
                    }
                    val quotingMsgClientIds = mutableListOf<String>()
                    // Quoting replies are searched only when the deleted message has a msgId above
                    // zero. They are text messages whose reference carries that same msgId.
                    if (list.isNotEmpty() && message.msgId > 0) {
                        list.forEachIndexed { _, item ->
                            item.let {
                                if (InstantMessageType.isType(it.message.msgType, InstantMessageType.TEXT)) {
                                    // 检查引用回复是否是当前删除的消息
                                    val reference =
                                        (it.message.contentBean as InstantMessageContentBean.Text?)?.reference
                                    if (reference != null && reference.msgId > 0 && message.msgId == reference.msgId) {
                                        it.message.clientMsgId?.let {
                                            quotingMsgClientIds.add(it)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    getMessageAdapter()?.removeItem(delMsgIndex)
                    //更新引用回复
                    quotingMsgClientIds.forEach {
                        // Each quoting item is looked up again by clientMsgId in the list after
                        // removal and written back unchanged, so its row rebinds and redraws the
                        // quote.
                        val currentList = getMessageAdapter()?.getItems() ?: return@forEach
                        val qouteMessageIndex = currentList.indexOfFirst { item ->
                            item.message.clientMsgId == it
                        }
                        if (qouteMessageIndex >= 0) {
                            getMessageAdapter()?.updateItem(
                                qouteMessageIndex,
                                currentList[qouteMessageIndex]
                            )
                        }
                    }
                    scrollToAnchorMessage(scrollAnchorId)
                } finally {
                    recyclerView.suppressLayout(false)
                }

            }
        }
    }

    /**
     * 更新单条消息
     */
    private fun updateMessageItem(changedData: InstantMessageBean, payload: Any?) {
        // Silently skipped when the message is not in the list.
        val list = getMessageAdapter()?.getItems() ?: return
        val index = findMessagePosition(changedData)
        if (index >= 0) {
            // The neighbour passed to buildChatMsgBean is the item at index + 1, or null for the
            // last item.
            val nextMsg = if (list.isNotEmpty() && list.size > 1 && index + 1 < list.size) list[index + 1] as BaseChatMsgBean else null
            // Without a payload, the row is rebuilt from the incoming message. With one, the
            // stored message is reused and only the payload part of the row is rebound.
            if (payload == null) {
                getMessageAdapter()?.updateItem(index, MessageUtils.buildChatMsgBean(changedData, nextMsg))
            } else {
                getMessageAdapter()?.updateItemWithPayload(index, MessageUtils.buildChatMsgBean(list[index].message, nextMsg), payload)
            }
        }
    }

    /**
     * 按 msgId 或 clientMsgId 查找消息在列表中的位置，找不到时返回 -1
     */
    fun findMessagePosition(messageBean: InstantMessageBean): Int {
        val list = getMessageAdapter()?.getItems() ?: return -1
        for (i in list.indices) {
            val item = list[i] as BaseChatMsgBean
            // A msgId match needs both ids non-zero, and a clientMsgId match needs the incoming id
            // non-empty; the first matching index is returned.
            if ((messageBean.msgId != 0 && item.message.msgId != 0 && messageBean.msgId == item.message.msgId)
                || (!TextUtils.isEmpty(messageBean.clientMsgId) && messageBean.clientMsgId == item.message.clientMsgId)) {
                return i
            }
        }
        return -1
    }

    /**
     * 删除消息前找出删除后用于保持滚动位置的锚点消息 clientMsgId，"@@scroll_bottom" 表示滚到底部
     */
    private fun findScrollAnchorId(deletedData: InstantMessageBean, deletedIndex: Int): String? {
        val recyclerView = getRecyclerView()
        // If the list cannot scroll further down, it is at the bottom and stays there after the
        // deletion.
        if (!recyclerView.canScrollVertically(1)) {
            return "@@scroll_bottom"
        }
        val list = getMessageAdapter()?.getItems() ?: return null
        // Visible rows are sorted by adapter position. The lowest one with a non-empty clientMsgId
        // other than the deleted one's becomes the anchor. Example: with rows 4 to 7 visible,
        // deleting 4 picks 5.
        val visibleItems = (0 until recyclerView.childCount).mapNotNull { index ->
            val child = recyclerView.getChildAt(index)
            val position = recyclerView.getChildAdapterPosition(child)
            if (position != RecyclerView.NO_POSITION) position to child else null
        }.sortedBy { it.first }
        for ((position, _) in visibleItems) {
            val bean = list.getOrNull(position) ?: continue
            val clientMsgId = bean.message.clientMsgId
            if (!clientMsgId.isNullOrEmpty() && clientMsgId != deletedData.clientMsgId) {
                return clientMsgId
            }
        }
        // If no visible row qualifies, the item at deletedIndex - 1 is used. Deleting position 0
        // with no other anchor falls back to the bottom; any other case returns null and no scroll
        // follows.
        if (deletedIndex > 0) {
            val bean = list.getOrNull(deletedIndex - 1)
            if (!bean?.message?.clientMsgId.isNullOrEmpty()) {
                return bean!!.message.clientMsgId
            }
        }
        return if (deletedIndex == 0) "@@scroll_bottom" else null
    }

    private fun scrollToAnchorMessage(anchorClientMsgId: String?) {
        // A null or empty anchor leaves the scroll position as it is.
        if (anchorClientMsgId.isNullOrEmpty()) return
        val layoutManager = getRecyclerView().layoutManager as? LinearLayoutManager ?: return
        if (anchorClientMsgId == "@@scroll_bottom") {
            layoutManager.scrollToPositionWithOffset(0, 0)
        } else {
            val list = getMessageAdapter()?.getItems() ?: return
            val anchorIndex = list.indexOfFirst { it.message.clientMsgId == anchorClientMsgId }
            if (anchorIndex >= 0) {
                // The anchor is aligned with offset 0; an anchor that is no longer in the list
                // leaves the position unchanged.
                layoutManager.scrollToPositionWithOffset(anchorIndex, 0)
            }
        }
    }

    /**
     * The hooks run in this order: pre-setup, binding ready, list setup (adapter, shared elements,
     * background), layout listener, setup finished.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onPreViewSetup()
        onViewBindingReady()
        setupChatList()
        setupLayoutListener()
        onViewSetupFinished()
        view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener removes itself, so the chat_enter timing finishes once, just before
                // the first draw.
                view.viewTreeObserver.removeOnPreDrawListener(this)
                PerfTracker.finishKey("chat_enter")
                return true
            }
        })
    }

    // 输入区域上移时，列表随之上移相同的距离
    private fun scrollAfterLayout(oldTop: Int, top: Int) {
        val recyclerView = getRecyclerView()
        // When enabled, the list first jumps to position 0 if the row at the top-left corner is
        // not position 0 or there is no row there.
        val topChild = recyclerView.findChildViewUnder(0f, 0f)
        if ((topChild == null || recyclerView.getChildAdapterPosition(topChild) != 0)
            && recyclerView.layoutManager is LinearLayoutManager && isScrollToTopEnabled()) {
            (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
        }
        // Only upward moves of the input bar shift the list: a top going from 1800 to 1200 scrolls
        // by 600 on the next frame, and downward moves scroll nothing.
        if (oldTop - top > 0 && canScrollAfterLayout()) {
            recyclerView.post { recyclerView.scrollBy(0, oldTop - top) }
        }
    }

    /**
     * Default denial handler used by requestPermission.
     */
    private fun showPermissionDeniedTip() {
        ToastUtils.showToast(Core.context(), "请申请权限后使用")
    }

    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
    }


    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    fun setChatId(chatId: String) {
        this.chatId = chatId
    }

    fun getChatId(): String {
        return chatId
    }

    fun setChatType(chatType: InstantChatType) {
        this.chatType = chatType
    }

    fun getChatType(): InstantChatType {
        return chatType
    }

    /**
     * Position 0 holds the newest message, so this returns the latest one, or null for an empty
     * list or no adapter.
     */
    protected fun getLastMessage(): InstantMessageBean? {
        val list = getMessageAdapter()?.getItems() ?: return null
        return list.firstOrNull()?.message
    }

    /**
     * Only stored here.
     */
    fun setPendingScroll(pending: Boolean) {
        pendingScroll = pending
    }

    fun isKeyboardShown(): Boolean {
        return keyboardShown
    }

    fun setKeyboardShown(shown: Boolean) {
        keyboardShown = shown
    }

    protected fun playGiftAnimation(messageBean: InstantMessageBean?, giftContentBean: InstantMessageContentBean.Gift?) {
        NTLog.i(logTag, "playGiftAnim: msgId=${messageBean?.msgId}, giftId=${giftContentBean?.giftInfo?.giftId}, giftCount=${giftContentBean?.giftCount}")
        // The gift id is the gift's code; the effect plays centred over the chat page.
        val giftCode = giftContentBean?.giftInfo?.giftId
        val giftHelper = GiftHelper.getInstance()
        if (!giftHelper.isShowing() && !giftCode.isNullOrEmpty()) {
            // The gift count falls back to 1 when missing.
            giftHelper.showGiftEffect(getRecyclerView(), giftCode, giftContentBean?.giftCount?.toInt() ?: 1, true, null, null)
            if (messageBean != null) {
                // After the effect starts, the message is marked CONSUMED on the bean and in the
                // IM message's local extension. The view model is then told through the plain
                // update change type.
                val status = InstanceMessageStatus.CONSUMED
                messageBean.msgStatus(status)
                NimLocalExtensionHelper.setMessageStatus(messageBean.nimMessage, status)
                getViewModel()?.onMessageChanged(Pair("msg_item_change_type_update", messageBean))
            }
        } else {
            // Nothing plays while another gift effect runs or without a gift code; the message
            // status is then left unchanged.
            ToastUtils.showToast(Core.context(), "礼物资源还未加载好，请稍后重试")
        }
    }

    fun getMsgStatusById(msgId: Int?): Int? {
        if (msgId == null) return null
        // Reads this class's adapter field directly, not getMessageAdapter. Returns null for a
        // null id, no adapter or no match.
        val adapter = this.adapter ?: return null
        return adapter.getItems()?.find { it.message.msgId == msgId }?.message?.msgStatus
    }

    /**
     * Called from keyboardListener after the height and shown flag are stored.
     */
    abstract fun onKeyboardChanged(currSoftKeyboardActive: Boolean, currSoftKeyboardHeight: Int)

    private fun queryStatusBarHeight(): Int {
        return SystemUtils.getStatusBarHeight()
    }


    protected fun requestPermissionsForType(requestPermissionType: RequestPermissionType) {
        // Only scenes not yet enabled are collected, in a fixed order; when none are missing,
        // nothing is asked.
        val permissions = mutableListOf<SceneConfig>()
        when (requestPermissionType) {
            RequestPermissionType.AUDIO -> {
                // 麦克风权限
                if (!SceneConfig.MICROPHONE_IM.enable) permissions.add(SceneConfig.MICROPHONE_IM)
            }

            RequestPermissionType.CAMERA -> {
                // 麦克风、相机、存储权限
                if (!SceneConfig.MICROPHONE_IM.enable) permissions.add(SceneConfig.MICROPHONE_IM)
                if (!SceneConfig.CAMERA_IM.enable) permissions.add(SceneConfig.CAMERA_IM)
                if (!SceneConfig.STORAGE_IM.enable) permissions.add(SceneConfig.STORAGE_IM)
            }
        }
        // The first scene is requested, and each grant triggers the next one through
        // requestPermissionsFrom. A denial runs the denial handler and ends the chain. Example:
        // with microphone and camera missing, the microphone is asked, then the camera on grant,
        // and the chain stops at index 2.
        if (permissions.isNotEmpty()) requestPermission(permissions[0], {
            requestPermissionsFrom(0, permissions)
        })
    }

    // 上一个权限处理完后，依次申请列表中剩下的权限
    private fun requestPermissionsFrom(curIndex: Int, list: List<SceneConfig>) {
        // curIndex is the scene just granted; the chain ends once nextIndex reaches the list size.
        val nextIndex = curIndex + 1
        if (nextIndex < list.size) {
            requestPermission(list[nextIndex], {
                requestPermissionsFrom(nextIndex, list)
            })
        }
    }


    protected fun requestPermission(
        config: SceneConfig, afterGetPermission: () -> Unit, onDeniedPermission: (() -> Unit)? = ::showPermissionDeniedTip
    ) {
        // Nothing is asked while the fragment has no activity. The denial handler defaults to a
        // toast and can be null to stay silent.
        activity?.let { activity ->
            PermissionManager.checkScenePermission(config, activity) { permissionConfig, sceneConfig ->
                onPermissionResult(config, afterGetPermission, onDeniedPermission, permissionConfig, sceneConfig)
            }
        }
    }

    private fun onPermissionResult(config: SceneConfig, afterGetPermission: () -> Unit, onDeniedPermission: (() -> Unit)?, permissionConfig: PermissionConfig, sceneConfig: SceneConfig) {
        // Results for other scenes are ignored. The scene's enable flag is read after the result
        // arrives and decides between the grant and denial callbacks.
        if (sceneConfig == config) {
            if (config.enable) {
                afterGetPermission.invoke()
            } else {
                onDeniedPermission?.invoke()
            }
        }
    }

    companion object
}
