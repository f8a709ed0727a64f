/*
 * Collects a short text, with emoji, as the first step of a text-to-image publish flow and opens a
 * preview with that text. It runs as a fragment hosted in PublishBackActivity, with its options
 * passed as arguments. Keyboard show/hide callbacks and the emoji button update two flags, and
 * updateKeyboardLayout turns these into heights for the edit area and the panel below it. Leaving
 * goes through checkSaveDraftOnExit, and every path that finishes sets isDraftSaved, which onStop
 * reads to choose between saving and deleting a temp draft. Draft data is written into the publish
 * param shared through PublishFlowManager.
 */
package com.netease.community.modules.publishnew.textimage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.netease.ASMPrivacyUtil
import com.netease.cm.core.Core
import com.netease.cm.core.utils.KeyBoardUtils
import app.R
import com.netease.community.modules.comment.api.data.Emoji
import com.netease.community.modules.comment.reply.view.emoji.EmojiLayout
import com.netease.community.modules.publish.api.bean.Text2MediaInfo
import com.netease.community.modules.publish.publish.ReaderPublishParam
import com.netease.community.modules.publishnew.PublishBackActivity
import com.netease.community.modules.publishnew.PublishFlowManager
import com.netease.community.modules.publishnew.PublishHelper
import com.netease.community.utils.LongTextConfig
import com.netease.community.utils.ScreenUtils
import com.netease.newsreader.chat.util.ChatUtils
import com.netease.newsreader.common.base.fragment.BaseFragment
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.base.view.keyboard.KeyBoardListener
import com.netease.newsreader.common.dialog.BottomDialogSimple
import com.netease.newsreader.common.utils.ClickUtils
import com.netease.newsreader.support.Support
import com.netease.newsreader.ui.text.CommentEditView
import display.DensityUtils
import emoji.CollectionItem
import emoji.EmojiStatRecorder
import emoji.EmojiUtils
import keyboard.KeyBoardSpHelper
import navigation.IntentUtils
import statistics.ChatStatistics
import app.touch.ViewUtils
import tools.WordCountUtils
import kotlin.math.min

class TextInputFragment : BaseFragment(), KeyBoardListener.KeyBoardCallback {

    companion object {

        /**
         * Returns without doing anything when context is null. The fragment name is passed both as
         * the container and as the fragment class. fromPreviewSave goes onto the intent as an
         * extra rather than into the fragment arguments. A context that is not an Activity cannot
         * start an activity without FLAG_ACTIVITY_NEW_TASK, so the flag is added in that case.
         */
        fun launch(context: Context?, initialText: String, hideLongTextEntrance: Boolean, fromPreviewSave: Boolean) {
            context ?: return
            val containerClass = TextInputFragment::class.java.name
            val clazz = TextInputFragment::class.java.name
            val args = Bundle()
            args.putString("KEY_PARAM_INITIAL_TEXT", initialText)
            args.putBoolean("KEY_PARAM_HIDE_LONG_TEXT_ENTRANCE", hideLongTextEntrance)
            val intent = IntentUtils.buildFragmentIntent(context, containerClass, clazz, args, PublishBackActivity::class.java)
            if (fromPreviewSave) {
                intent.putExtra("KEY_PARAMS_BACK_EDIT", true)
            }
            IntentUtils.decorateIntent(intent)
            if (context !is Activity && !ASMPrivacyUtil.hasIntentFlag(intent, Intent.FLAG_ACTIVITY_NEW_TASK)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private lateinit var mRootView: View
    private lateinit var mNextBtn: TextView
    private lateinit var mCancelBtn: View
    private lateinit var mEditText: CommentEditView
    private lateinit var mEditContainer: View
    private lateinit var mEmojiView: View
    private lateinit var mWordCount: MyTextView
    private lateinit var mKeyboardCover: View
    private lateinit var mKeyboardLayout: View
    private lateinit var mKeyBoardTool: View
    private lateinit var mEmojiLayout: EmojiLayout
    private lateinit var mLongTextEntrance: View

    /**
     * Serves both as the edit area's height with no panel open and as the cap on that height while
     * a panel is open.
     */
    private val minEditHeight = DensityUtils.dp2px(394)
    private var isToolbarVisible = CollectionItem.getInstance().isKeyboardToolEnabled(false)
    /**
     * Holds the stored value until onKeyBoardShow reports the real keyboard height; it also sizes
     * the emoji panel area, which can open before the keyboard has ever shown.
     */
    private var keyboardHeight = KeyBoardSpHelper.getKeyboardHeight(705)
    private var isEmojiVisible = false
    private var isKeyboardVisible = false
    /**
     * Set by every path that finishes the screen, so onStop can tell a deliberate exit from the
     * app simply going to the background.
     */
    private var isDraftSaved = false

    // Keeps deleting while the emoji delete key is held down
    private val uiHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Message 1 is the 300 ms hold delay posted on ACTION_DOWN, and message 2 repeats
            // every 40 ms. Holding for 500 ms deletes at about 300, 340 … 500 ms, which is six
            // characters, until the release removes message 2.
            when (msg.what) {
                1 -> sendEmptyMessage(2)
                2 -> {
                    ChatUtils.deleteBackward(mEditText)
                    sendEmptyMessageDelayed(2, 40L)
                }
            }
        }
    }

    private val initialText: String by lazy {
        // A missing argument gives an empty string, which checkSaveDraftOnExit treats as "no
        // initial text".
        arguments?.getString("KEY_PARAM_INITIAL_TEXT") ?: ""
    }

    private val hideLongTextEntrance: Boolean by lazy {
        arguments?.getBoolean("KEY_PARAM_HIDE_LONG_TEXT_ENTRANCE") ?: false
    }

    /**
     * Always consumes back; whether the screen actually closes is decided by checkSaveDraftOnExit
     * and its dialog.
     */
    override fun onBackPressed(): Boolean {
        checkSaveDraftOnExit()
        return true
    }

    override fun onKeyBoardShow(keyboardHeight: Int) {
        this.keyboardHeight = keyboardHeight
        // The soft keyboard replaces the emoji panel, so the panel flag is cleared whenever the
        // keyboard appears.
        this.isEmojiVisible = false
        isKeyboardVisible = true
        updateKeyboardLayout()
    }

    override fun onKeyBoardHide() {
        isKeyboardVisible = false
        updateKeyboardLayout()
    }

    override fun getLayoutId(): Int {
        return R.layout.biz_publish_text_input_fragment_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the removal in onDestroy, so the broadcast below reaches this fragment only
        // while it exists.
        Support.get().listenerManager().addListener("KEY_PUBLISH_SAVE_DRAFT", this)
    }

    override fun onDestroy() {
        Support.get().listenerManager().removeListener("KEY_PUBLISH_SAVE_DRAFT", this)
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        // Reached on backgrounding, for example; the current text is stored as a temp draft, while
        // after a deliberate exit the temp draft is removed instead.
        if (!isDraftSaved) {
            saveDraft(mEditText.text.toString())
            PublishFlowManager.getInstance().saveTempDraft()
        } else {
            PublishFlowManager.getInstance().deleteTempDraft()
        }
    }

    override fun onListenerChange(key: String?, id: Int, flag: Int, args: Any?) {
        super.onListenerChange(key, id, flag, args)
        // Another screen firing this key counts as the draft being handled, so this screen closes
        // without its own dialog.
        if ("KEY_PUBLISH_SAVE_DRAFT" == key) {
            isDraftSaved = true
            finishActivity()
        }
    }

    override fun initViews(view: View) {
        super.initViews(view)
        ChatStatistics.trackPageShow("发布页文生图")
        setupBaseView()

        mRootView = view.findViewById(R.id.rootView)
        mNextBtn = view.findViewById(R.id.biz_publish_next_btn)
        mCancelBtn = view.findViewById(R.id.biz_publish_text_input_back)
        mEditContainer = view.findViewById(R.id.edit_container)
        mEmojiView = view.findViewById(R.id.keyboard_emoji)
        mWordCount = view.findViewById(R.id.keyboard_word_count)
        mKeyboardCover = view.findViewById(R.id.keyboard_cover)
        mKeyboardLayout = view.findViewById(R.id.keyboard_area)
        mKeyBoardTool = view.findViewById(R.id.keyboard_tool)
        mEmojiLayout = view.findViewById(R.id.emoji_layout)
        mLongTextEntrance = view.findViewById(R.id.longTextEntrance)

        // Stays disabled until the text watcher sees non-blank text.
        mNextBtn.isEnabled = false
        ChatUtils.showIf(mLongTextEntrance, !hideLongTextEntrance)

        mEditText = view.findViewById(R.id.biz_publish_text_input_edit)
        mEditText.addTextChangedListener(object : TextWatcher {
            private var start = 0
            private var count = 0

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                this.start = start
                this.count = count
            }

            override fun afterTextChanged(s: Editable) {
                // Blank input such as "   " trims to empty, which keeps the button disabled and
                // hides the counter.
                mNextBtn.isEnabled = !TextUtils.isEmpty(s.trim())
                val editEmpty = TextUtils.isEmpty(s.trim())
                ChatUtils.showIf(mWordCount, !editEmpty)
                val wordCount = WordCountUtils.count(s.toString())
                // Shows the count from WordCountUtils, truncated to an Int, against a fixed "120字"
                // label; the toast for going over the limit comes from setLimitListener.
                mWordCount.text = "${wordCount.toInt()}/120字"
                // At most 10 lines: drop the character that was just typed
                if (mEditText.lineCount > 10) {
                    if (!ClickUtils.isFastClick()) {
                        ToastUtils.show(Core.context(), "最多输入10行")
                    }
                    // Guards against a caret at position 0, where there is no preceding character
                    // to delete.
                    if (mEditText.selectionEnd > 0) {
                        mEditText.text?.delete(mEditText.selectionEnd - 1, mEditText.selectionStart)
                    }
                }
            }
        })
        mEditText.setLimitListener { limit -> showWordLimitToast(limit) }
        mEditText.setOnFocusChangeListener { v, hasFocus -> onEditFocusChanged(v, hasFocus) }
        val text = ChatUtils.toDisplayText(initialText)
        // ChatUtils.toDisplayText can return null, in which case the field is left empty.
        if (text != null) {
            mEditText.setText(text)
            ViewUtils.show(mNextBtn)
        }

        mNextBtn.setOnClickListener { v -> onGenerateClick(v) }
        mCancelBtn.setOnClickListener { v -> onCancelClick(v) }
        mEditContainer.setOnClickListener { v -> onEditContainerClick(v) }
        mEmojiView.setOnClickListener { v -> onEmojiButtonClick(v) }
        mLongTextEntrance.setOnClickListener { v -> onLongTextClick(v) }

        // Routes keyboard visibility changes from the host activity to onKeyBoardShow and
        // onKeyBoardHide.
        val keyBoardListener = KeyBoardListener(activity)
        keyBoardListener.setLayoutCallback(this)

        setupEmojiLayout()

        // Applied after the argument-based showIf, so a disabled config hides the entrance even
        // when the caller asked to show it.
        if (!LongTextConfig.isEnabled()) {
            mLongTextEntrance.visibility = View.GONE
        }
    }

    fun showKeyboard() {
        // The keyboard and the next button are shown only if the field actually took focus.
        if (mEditText.requestFocus()) {
            KeyBoardUtils.showSoftInput(mEditText)
            ViewUtils.show(mNextBtn)
        }
    }

    fun openPreview() {
        KeyBoardUtils.hideSoftInput(mEditText)
        // Passes plain text through toString, so emoji spans reach the preview in their text form.
        TextImagePreviewFragment.start(context, mEditText.text.toString())
    }

    private fun setupEmojiLayout() {
        // Read once at construction, so the toolbar does not change for the life of this screen.
        ViewUtils.setVisible(mKeyBoardTool, isToolbarVisible)
        mEmojiLayout.setScene(1)
        val emojiList = CollectionItem.getInstance().getEmojiPackages()
        mEmojiLayout.setEmojiPackages(emojiList)
        mEmojiLayout.setEmojiCallback(object : EmojiLayout.EmojiCallback {
            // A tap shorter than 300 ms finds message 1 still pending on release, removes it and
            // deletes a single character; a longer hold has already been handled by uiHandler.
            override fun onDeleteTouch(ev: MotionEvent?) {
                ev ?: return
                if (ev.action == MotionEvent.ACTION_DOWN) {
                    uiHandler.sendEmptyMessageDelayed(1, 300L)
                } else if (ev.action == MotionEvent.ACTION_CANCEL || ev.action == MotionEvent.ACTION_UP) {
                    if (uiHandler.hasMessages(1)) {
                        uiHandler.removeMessages(1)
                        ChatUtils.deleteBackward(mEditText)
                    }
                    uiHandler.removeMessages(2)
                }
            }

            override fun onEmojiClick(emoji: Emoji?, index: Int) {
                // Only index 0 is acted on; the delete key deletes backward, and other emoji are
                // inserted as spans.
                if (index == 0) {
                    emoji ?: return
                    if (TextUtils.equals(EmojiUtils.getEmojiName(EmojiUtils.DELETE_KEY), emoji.name)) {
                        ChatUtils.deleteBackward(mEditText)
                    } else if (!TextUtils.isEmpty(emoji.filePath)) {
                        val text = EmojiUtils.toSpannable(emoji) ?: return
                        val ss = mEditText
                        if (text.isNotEmpty()) {
                            val curPos = ss.selectionStart
                            val content = ss.text
                            // Inserts at the caret when it lies inside the text; a caret at the
                            // end, for example at 5 in a 5-character text, or a negative one falls
                            // through to append.
                            if (curPos >= 0 && curPos < content.length) {
                                content.insert(curPos, text)
                            } else {
                                content.append(text)
                            }
                        }
                    } else if (!TextUtils.isEmpty(emoji.image)) {
                        val text = EmojiUtils.toSpannable(emoji) ?: return
                        val ss = mEditText
                        if (text.isNotEmpty()) {
                            val curPos = ss.selectionStart
                            val content = ss.text
                            if (curPos >= 0 && curPos < content.length) {
                                content.insert(curPos, text)
                            } else {
                                content.append(text)
                            }
                        }
                    }
                    // Records the delete key too, but not an emoji whose toSpannable returned
                    // null, because that path returns earlier.
                    EmojiStatRecorder.record(emoji)
                }
            }

            override fun onTextInput(text: String?) {}
        })
    }

    private fun showWordLimitToast(limit: Int) {
        ToastUtils.show(context, "最多输入${limit}个字")
    }

    private fun onEditFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            ViewUtils.show(mNextBtn)
        }
    }

    private fun onGenerateClick(view: View) {
        ChatStatistics.trackClick("发布页文生图_生成")
        openPreview()
    }

    private fun onCancelClick(view: View) {
        checkSaveDraftOnExit()
    }

    private fun onEditContainerClick(view: View) {
        showKeyboard()
    }

    private fun onEmojiButtonClick(view: View) {
        // Hiding the soft input leads to onKeyBoardHide, which lays out with the emoji flag
        // already set, so the panel takes the keyboard's space. Turning the panel off reopens the
        // keyboard, and onKeyBoardShow clears the flag again.
        isEmojiVisible = !isEmojiVisible
        if (isEmojiVisible) {
            KeyBoardUtils.hideSoftInput(mEditText)
        } else {
            showKeyboard()
        }
    }

    private fun onLongTextClick(view: View) {
        PublishFlowManager.getInstance().startLongTextEdit(context)
        ChatStatistics.trackClick("发布页文生图_长文")
    }

    // Fits the edit area above the keyboard or emoji panel while either is shown
    private fun updateKeyboardLayout() {
        ViewUtils.setVisible(mEmojiLayout, isEmojiVisible)
        if (isKeyboardVisible || isEmojiVisible) {
            // The cover reserves the keyboard's height so the emoji panel or keyboard tools sit
            // where the keyboard is or was.
            mKeyboardCover.layoutParams.height = keyboardHeight
            val toolHeight = if (isToolbarVisible) Core.context().resources.getDimension(R.dimen.biz_publish_panel_keyboard_bar_height).toInt() else 0
            // Example: screen 2400, toolbar 120, keyboard 900, container top 200, 11 dp = 33 at
            // density 3 gives 2400-120-900-200-33 = 1147; with 394 dp = 1182, the smaller 1147 is
            // used.
            val maxEditHeight = ScreenUtils.getScreenHeight() - toolHeight - keyboardHeight - mEditContainer.top - DensityUtils.dp2px(11)
            mEditContainer.layoutParams.height = min(minEditHeight, maxEditHeight)
            ViewUtils.show(mKeyboardLayout)
        } else {
            mKeyboardCover.layoutParams.height = 0
            mEditContainer.layoutParams.height = minEditHeight
            ViewUtils.setGone(mKeyboardLayout)
        }
        mEmojiView.isSelected = isEmojiVisible
        // The layout params were changed in place, so a new layout pass is needed for the heights
        // to apply.
        mRootView.requestLayout()
    }

    private fun checkSaveDraftOnExit() {
        PublishHelper.beforeExit(activity)
        val inputText = mEditText.text.toString()
        // The dialog appears only for non-empty text that differs from the initial text; unchanged
        // or empty text closes at once. Dismissing the dialog does nothing, so cancelling keeps
        // the user on this screen.
        if (!TextUtils.isEmpty(inputText) && (TextUtils.isEmpty(initialText) || initialText != inputText)) {
            BottomDialogSimple.BottomDialogSimpleBuilder()
                .setPositiveButton("不保存返回") { v -> exitWithoutSaving(v) }
                .setNegativeButton("保存草稿并退出") { v -> saveDraftAndExit(inputText, v) }
                .setDismissCallback { v -> onDialogDismiss(v) }
                .setShowCancel(true)
                .setTitle("返回后编辑内容将不保存")
                .show(activity?.supportFragmentManager, "simpleTag")
        } else {
            isDraftSaved = true
            finishActivity()
        }
    }

    private fun onDialogDismiss(v: Void?) {
    }

    /**
     * Writes the text into the shared param before PublishFlowManager saves the draft. The flag
     * then makes onStop delete the temp draft rather than save one.
     */
    private fun saveDraftAndExit(inputText: String, v: View) {
        saveDraft(inputText)
        PublishFlowManager.getInstance().saveDraft()
        isDraftSaved = true
        finishActivity()
    }

    private fun exitWithoutSaving(v: View) {
        isDraftSaved = true
        finishActivity()
    }

    /**
     * The flow state is reset even when there is no activity left to finish, or it is already
     * destroyed.
     */
    private fun finishActivity() {
        PublishHelper.beforeExit(activity)
        PublishFlowManager.getInstance().resetState()
        val ctx = activity ?: return
        if (ctx.isDestroyed) return
        ctx.finish()
    }

    private fun saveDraft(viewpoint: String) {
        val publishFlow = PublishFlowManager.getInstance()
        var publishParam = publishFlow.getPublishParam()
        // Uses the flow's current param when there is one, otherwise a new one, which is stored
        // back at the end.
        if (publishParam == null) {
            publishParam = ReaderPublishParam()
        }
        val param = publishParam.requestParams
        // A text differing from the one stored in text2media, or no text2media at all, marks the
        // step as "edit"; for example, "hi" stored and "hi!" typed.
        if (viewpoint != param.text2media?.text) {
            param.step = "edit"
        }
        // An existing text2media keeps its own text; only viewpoint receives the new text here.
        if (param.text2media == null) {
            param.text2media = Text2MediaInfo("text2img", text = viewpoint)
        }
        param.viewpoint = viewpoint
        param.draftType = "img"
        publishFlow.setPublishParam(publishParam)
    }
}
