/*
 * Builds a debug input screen where a text field switches between the soft keyboard and an emoji
 * panel shown inside fieldFrame. A keyboard watcher reports show and hide events through
 * keyboardListener. That listener updates two status labels, stores the measured height in
 * panelHeight and closes the panel. The emoji layout is built once in onViewReady and reattached
 * on each show, sized to the last known keyboard height. Emoji clicks insert text at the cursor,
 * and touch-down events on the panel remove the tag or character just before the cursor.
 */
package com.netease.community.biz.debug.showcase

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.base.BaseVDBFragment
import com.netease.community.modules.comment.api.data.Emoji
import com.netease.community.modules.comment.api.emoji.EmojiPackage
import com.netease.community.modules.comment.reply.view.emoji.EmojiLayout
import com.netease.community.utils.ConfigUtils
import com.netease.newsreader.common.base.view.MyEditText
import app.databinding.EditFormBinding3
import app.emoji.EmojiManager
import app.emoji.EmojiUtils
import app.ui.keyboard.SoftKeyboardWatcher
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import comment2.SoftInputPrefs
import app.touch.ViewUtils

/**
 * 输入组件紫炮测试页：展示 EmojiLayout + SoftKeyboardWatcher
 */
class InputShowcaseFragment : BaseVDBFragment<EditFormBinding3>() {

    /**
     * Set true in onKeyboardShow and false in onKeyboardHide.
     */
    private var keyboardVisible = false
    /**
     * True while the panel is attached and visible. The focus, click and keyboard handlers check
     * it so they only call hideEmojiPanel when the panel is actually open.
     */
    private var emojiPanelShown = false
    /**
     * Height given to the emoji panel. It starts from the SoftInputPrefs lookup and is overwritten
     * by every onKeyboardShow, so a panel opened after the keyboard has been seen takes the
     * keyboard's measured height.
     */
    private var panelHeight = SoftInputPrefs.getSoftInputHeight(705)

    // ======== 表情面板 ========
    private var emojiLayout: EmojiLayout? = null

    // ========== 键盘状态监听 ==========

    private val keyboardListener = object : SoftKeyboardWatcher.KeyboardCallback {

        // The height shown in the label is the same value reused for the panel, so switching from
        // keyboard to panel keeps the input area the same size.
        override fun onKeyboardShow(keyboardHeight: Int) {
            panelHeight = keyboardHeight
            keyboardVisible = true

            binding3.cancelText.text = "键盘状态：已弹起 ✅"
            binding3.cancelText.setTextColor(resources.getColor(ColorRes2.bee_Medium_Yellow, null))
            binding3.submitText.text = "键盘高度：${keyboardHeight}px"

            // 键盘弹起时，隐藏表情面板
            if (emojiPanelShown) {
                // Keeps the keyboard and the panel from being open at the same time.
                hideEmojiPanel()
            }
        }

        // Only the flag and label change here; the last measured height stays in panelHeight for
        // the next panel.
        override fun onKeyboardHide() {
            keyboardVisible = false

            binding3.cancelText.text = "键盘状态：已收起"
            binding3.cancelText.setTextColor(resources.getColor(ColorRes2.bee_Black33, null))
        }
    }

    // ========== Fragment 生命周期 ==========

    override fun getLayoutId3(): Int = LayoutRes2.fragment_showcase_input

    override fun hasTopBar(): Boolean = false

    override fun onViewReady(rootView: View?) {
        super.onViewReady(rootView)

        // The watcher is set up first, then the panel, whose initial size is read from
        // panelHeight, and then the listeners that use both.
        setupKeyboardWatcher()
        setupEmojiLayout()
        bindListeners()
    }

    // ========== 初始化 ==========

    private fun setupKeyboardWatcher() {
        // With adjust-nothing the window is not resized for the keyboard, so the watcher uses an
        // insets callback. Otherwise adjust-resize is set and a global layout callback is used.
        // Both paths report through keyboardListener.
        if (ConfigUtils.isAdjustNothingMode()) {
            SoftKeyboardWatcher(activity)
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                .setInsetsCallback(keyboardListener)
        } else {
            SoftKeyboardWatcher(activity)
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setGlobalLayoutCallback(keyboardListener)
        }
    }

    private fun setupEmojiLayout() {
        // Created once and kept in emojiLayout; showEmojiPanel only moves this same instance into
        // the container.
        emojiLayout = EmojiLayout(requireContext()).also { layout ->
            layout.setScene(1)

            // 加载 Emoji 包数据
            val packages: List<EmojiPackage> = EmojiManager.getInstance().packages
            layout.setPackages(packages)

            // 设置回调
            layout.setEmojiCallback(object : EmojiLayout.EmojiCallback {
                // A null emoji is ignored, and emojiType is not used.
                override fun onEmojiClicked(emoji: Emoji?, emojiType: Int) {
                    emoji?.let { insertEmoji(it) }
                }

                // Any ACTION_DOWN reported by the panel deletes one unit before the cursor; every
                // other action is ignored.
                override fun onEmojiTouch(ev: MotionEvent?) {
                    if (ev?.action == MotionEvent.ACTION_DOWN) {
                        deleteEmojiTag()
                    }
                }

                override fun onTabSelected(groupId: String?) {
                    // Tab 切换回调
                }
            })

            // Initial height is panelHeight as it is at creation; showEmojiPanel sets the height
            // again before each show.
            layout.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                panelHeight
            )
        }
    }

    private fun bindListeners() {
        // 触发按钮 — 切换表情面板
        binding3.avatarImage.setOnClickListener {
            toggleEmojiPanel()
        }

        // 提交按钮
        binding3.titleText.setOnClickListener {
            // A null text returns early. The trimmed text is toasted and the field is cleared only
            // when it is non-empty, so whitespace-only input leaves the field unchanged.
            val text = binding3.etEmojiInput.text?.toString()?.trim() ?: return@setOnClickListener
            if (text.isNotEmpty()) {
                Toast.makeText(requireContext(), "发送消息: $text", Toast.LENGTH_SHORT).show()
                binding3.etEmojiInput.text?.clear()
            }
        }

        // 输入框获取焦点时，收起表情面板
        binding3.etEmojiInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && emojiPanelShown) {
                hideEmojiPanel()
            }
        }

        // 输入框点击时，收起表情面板
        binding3.etEmojiInput.setOnClickListener {
            // Clicks also close the panel, because tapping a field that already has focus produces
            // no new focus change.
            if (emojiPanelShown) {
                hideEmojiPanel()
            }
        }
    }

    // ========== 表情面板操作 ==========

    private fun toggleEmojiPanel() {
        // If the panel is open, it is closed and the keyboard is brought back to the field.
        // Otherwise the keyboard is hidden first and the panel is shown 200 ms later, so the
        // keyboard is dismissed before the panel appears.
        if (emojiPanelShown) {
            hideEmojiPanel()
            binding3.etEmojiInput.requestFocus()
            KeyBoardUtils.showSoftInput(binding3.etEmojiInput)
        } else {
            // 收起键盘，显示表情面板
            KeyBoardUtils.hideSoftInput(binding3.etEmojiInput)
            binding3.etEmojiInput.postDelayed({
                showEmojiPanel()
            }, 200)
        }
    }

    /**
     * State and the trigger's selected look are set first. The layout is then resized, detached
     * from any former parent and added as the only child of fieldFrame. Detaching matters because
     * addView throws if the view still has a parent.
     */
    private fun showEmojiPanel() {
        emojiPanelShown = true
        binding3.avatarImage.isSelected = true

        // 设置面板高度
        emojiLayout?.layoutParams?.height = panelHeight

        binding3.fieldFrame.let { container ->
            container.removeAllViews()
            emojiLayout?.let { layout ->
                if (layout.parent != null) {
                    (layout.parent as ViewGroup).removeView(layout)
                }
                container.addView(layout)
            }
            ViewUtils.show(container)
        }
    }

    /**
     * Only the container is hidden; the emoji layout stays inside it until the next show
     * reattaches it.
     */
    private fun hideEmojiPanel() {
        emojiPanelShown = false
        binding3.avatarImage.isSelected = false
        ViewUtils.setGone(binding3.fieldFrame)
    }

    /**
     * 向输入框插入表情
     */
    private fun insertEmoji(emoji: Emoji) {
        val editText: MyEditText = binding3.etEmojiInput
        // selectionStart is -1 when the field has no cursor. Any value outside 0..length falls
        // back to appending at the end. For example, cursor 3 in "hello" inserts after "hel".
        val cursorPosition = editText.selectionStart

        val emojiText = EmojiUtils.convertEmojiText(emoji.nameKey)
        val editable = editText.text ?: return
        if (cursorPosition in 0..editable.length) {
            editable.insert(cursorPosition, emojiText)
        } else {
            editable.append(emojiText)
        }
    }

    /**
     * 删除表情标签
     */
    private fun deleteEmojiTag() {
        // Returns without change when the cursor is at the start or the field is empty. Otherwise
        // it removes findEmojiTagLength chars ending at the cursor. For example, "hi[smile]" with
        // the cursor at 9 removes 7 chars and leaves "hi".
        val editText: MyEditText = binding3.etEmojiInput
        val editable = editText.text ?: return
        val cursorPosition = editText.selectionStart
        if (cursorPosition <= 0 || editable.isEmpty()) return

        val emojiLength = findEmojiTagLength(editable.toString(), cursorPosition)
        if (emojiLength > 0 && cursorPosition >= emojiLength) {
            editable.delete(cursorPosition - emojiLength, cursorPosition)
        }
    }

    /**
     * Returns how many chars before the cursor form one deletable unit: a bracketed tag, a
     * surrogate pair or a single char. It returns 0 only when the cursor is at or before the
     * start.
     */
    private fun findEmojiTagLength(text: String, cursorPosition: Int): Int {
        if (cursorPosition <= 0) return 0
        val textBeforeCursor = text.substring(0, cursorPosition)
        // Measures from the last '[' before the cursor. That span counts only if the text before
        // the cursor ends with ']' and the span is at most 20 chars long. For example, "[smile]"
        // with the cursor at 7 gives 7.
        if (textBeforeCursor.endsWith("]")) {
            // lastIndexOf picks the nearest '[', so in "a[x]b[yy]" only "[yy]" is measured.
            val startIndex = textBeforeCursor.lastIndexOf("[")
            // With no '[' or a span longer than 20 chars, control falls through to the single-char
            // or surrogate-pair case. For example, "ab]" with the cursor at 3 gives 1.
            if (startIndex >= 0) {
                val substringFromBracket = textBeforeCursor.substring(startIndex)
                if (substringFromBracket.startsWith("[") &&
                    substringFromBracket.contains("]") &&
                    substringFromBracket.length <= 20
                ) {
                    return substringFromBracket.length
                }
            }
        }
        // 代理对字符占两个 char
        return if (Character.isLowSurrogate(text[cursorPosition - 1]) && cursorPosition >= 2) 2 else 1
    }
}
