/*
 * Lets the user edit text spread over pages before it is turned into images, then either opens a
 * preview or leaves with or without a draft. Initial text comes from the launch arguments: a
 * string array first, else a single string, else one empty page. The edit page reports each change
 * back, so the counter and the generate buttons follow the total length. Keyboard events and the
 * emoji toggle both lead into updateLayoutState, which slides the edit page and sizes the bottom
 * frame. The exitConfirmed flag links the exit paths to onStop: each deliberate exit sets it
 * before finishing, and without it onStop stores the current text as a temporary draft.
 */
package com.netease.community.modules.publishnew.textimage

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.EditText
import analytics.GalaxyReporter
import app.block.PageBlock
import app.callback2.FragmentIntentHelper
import app.emoji.EmojiManager
import app.emoji.EmojiUtils
import app.emoji.FrequentEmojiManager
import app.res.ColorRes2
import app.res.DimenIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.touch.ViewUtils
import app.ui.keyboard.SoftKeyboardWatcher
import app.util.res.intToDpPx
import com.netease.cm.core.Core
import com.netease.community.base.BaseVDBFragment
import com.netease.community.modules.comment.api.data.Emoji
import com.netease.community.modules.comment.api.emoji.EmojiPackage
import com.netease.community.modules.comment.reply.view.emoji.EmojiLayout
import com.netease.community.modules.publish.api.bean.Text2MediaInfo
import com.netease.community.modules.publish.publish.ReaderPublishParam
import com.netease.community.modules.publishnew.PublishBackActivity
import com.netease.community.modules.publishnew.PublishFlowManager
import com.netease.community.modules.publishnew.PublishHelper
import com.netease.community.modules.publishnew.textimage.editpage.TextImageEditAdapter
import com.netease.newsreader.chat.util.sendDeleteKey
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.view.MyEditText
import com.netease.newsreader.common.dialog.BottomDialogSimple
import com.netease.newsreader.support.Support
import comment2.SoftInputPrefs
import app.databinding.PublishTextImageBinding

class TextImageEditFragment : BaseVDBFragment<PublishTextImageBinding>(), SoftKeyboardWatcher.KeyboardCallback {

    /**
     * True while the emoji panel should be visible. The toggle flips it, and onKeyboardShow and
     * closeEmojiPanel clear it; updateLayoutState reads it together with keyboardVisible.
     */
    private var emojiPanelShown: Boolean = false
    private var keyboardVisible: Boolean = false
    /**
     * Set just before every deliberate finish and never set back to false, so onStop deletes the
     * temporary draft instead of saving one.
     */
    private var exitConfirmed: Boolean = false
    /**
     * Read once when the fragment is built; setupEmojiLayout uses it only to show or hide
     * editLayout.
     */
    private var layoutVisible: Boolean = EmojiManager.getInstance().hasPackages(false)

    /**
     * Seeded from SoftInputPrefs before any keyboard has been measured, then replaced by each
     * height reported to onKeyboardShow. It sizes contentFrame and the top mask in slideDownPanel,
     * so the emoji panel takes the same space as the keyboard.
     */
    private var keyboardHeight: Int = SoftInputPrefs.getSoftInputHeight(705)

    /**
     * Reads the arguments on first use, which happens in onViewReady or handleBackPress, after the
     * fragment has its arguments.
     */
    private val textListLazy = lazy {
        loadTextList()
    }

    private val textStringLazy = lazy {
        loadTextString()
    }

    private val textString: String?
        get() = textStringLazy.value

    // 1: long press on the delete key started, 2: delete once and repeat
    private val uiHandler = object : Handler(Looper.getMainLooper()) {
        // Message 1 only starts message 2. Message 2 deletes once and posts itself again after 40
        // ms, so the loop runs until onEmojiTouch calls removeMessages(2).
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    this.sendEmptyMessage(2)
                }
                2 -> {
                    hideEditorKeyboard()
                    this.sendEmptyMessageDelayed(2, 40)
                }
            }
        }
    }

    /**
     * Limits are 18 pages and 500 characters, and the page check wins. For example, 20 pages with
     * 600 characters shows the page tip with 18 filled in. With 10 pages and 600 characters it
     * shows the length tip.
     */
    private fun goToPreview() {
        if (getBinding3().editPage.getTextData().size > 18 || getBinding3().editPage.getTextTotalLength() > 500) {
            val str = if (getBinding3().editPage.getTextData().size > 18) {
                Core.context().getString(
                    ResourceIds.biz_publish_text_image_page_invalid_tip,
                    18
                )
            } else {
                Core.context().getString(ResourceIds.biz_publish_text_image_invalid_tip)
            }

            // The dialog cannot be cancelled by touching outside it, and its only button returns
            // false. The user stays on the edit page to trim the text.
            StandardCornerDialog.newBuilder()
                .setTitle(str)
                .setPositiveText(
                    Core.context().getString(ResourceIds.biz_publish_text_image_invalid_btn)
                )
                .setPositiveListener { onDialogButtonClick(it) }
                .setCancelable(false)
                .show(activity)
        } else {
            // The emoji panel is closed before the preview opens. The preview then gets the
            // current page strings.
            closeEmojiPanel()
            TextImagePreviewFragment.launch(context, getBinding3().editPage.getTextStringData())
        }
    }

    private fun onDialogButtonClick(v: View?): Boolean {
        return false
    }

    /**
     * Only group type 0 is handled. The delete emoji sends one delete key. An emoji with a file
     * path or an image becomes a span placed at the cursor of the focused page.
     */
    private fun setupEmojiLayout() {
        ViewUtils.setVisible(getBinding3().editLayout, layoutVisible)
        getBinding3().emojiLayout.setScene(1)
        val list: List<EmojiPackage> = EmojiManager.getInstance().packageList
        getBinding3().emojiLayout.setPackages(list)
        getBinding3().emojiLayout.setEmojiCallback(
            object : EmojiLayout.EmojiCallback {
                override fun onEmojiClicked(emoji: Emoji?, groupType: Int) {
                    if (groupType == 0) {
                        emoji ?: return
                        when {
                            TextUtils.equals(
                                EmojiUtils.formatName(EmojiUtils.DELETE_NAME),
                                emoji.name
                            ) -> {
                                hideEditorKeyboard()
                            }
                            !TextUtils.isEmpty(emoji.filePath) -> {
                                val emojiSpan = EmojiUtils.createEmojiSpan(emoji)
                                emojiSpan ?: return
                                val editText: EditText? = findEditText()
                                if (emojiSpan.length > 0 && editText != null) {
                                    val selectionStart = editText.selectionStart
                                    val spannableStringBuilder = editText.text
                                    // selectionStart is negative when there is no cursor and
                                    // equals the length when the cursor is at the end. In both
                                    // cases the span is appended.
                                    if (selectionStart < 0 || selectionStart >= spannableStringBuilder.length) {
                                        spannableStringBuilder.append(
                                            emojiSpan
                                        )
                                    } else {
                                        spannableStringBuilder.insert(
                                            selectionStart,
                                            emojiSpan
                                        )
                                    }
                                }
                            }
                            !TextUtils.isEmpty(emoji.image) -> {
                                val emojiSpan = EmojiUtils.createEmojiSpan(emoji)
                                emojiSpan ?: return
                                val editText: EditText? = findEditText()
                                if (emojiSpan.length > 0 && editText != null) {
                                    val selectionStart = editText.selectionStart
                                    val spannableStringBuilder = editText.text
                                    if (selectionStart < 0 || selectionStart >= spannableStringBuilder.length) {
                                        spannableStringBuilder.append(
                                            emojiSpan
                                        )
                                    } else {
                                        spannableStringBuilder.insert(
                                            selectionStart,
                                            emojiSpan
                                        )
                                    }
                                }
                            }
                        }
                        // Also reached for the delete emoji and for emojis with neither a path nor
                        // an image. It is skipped when createEmojiSpan returns null, because that
                        // return leaves the whole callback.
                        FrequentEmojiManager.addRecentEmoji(emoji)
                    }
                }

                override fun onTabSelected(groupId: String?) {}
                override fun onEmojiTouch(event: MotionEvent?) {
                    event ?: return
                    // Holding for 300 ms after ACTION_DOWN posts message 1, which starts
                    // repeated deletes every 40 ms until release or cancel.
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        uiHandler.sendEmptyMessageDelayed(1, 300L)
                    } else if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
                        // If message 1 is still pending, the press lasted under 300 ms and counts
                        // as a tap: the long press is cancelled and one delete is sent. If message
                        // 1 already fired, the repeat loop has done the deleting.
                        if (uiHandler.hasMessages(1)) {
                            uiHandler.removeMessages(1)
                            hideEditorKeyboard()
                        }
                        // Stops the repeat loop in either case.
                        uiHandler.removeMessages(2)
                    }
                }
            })
    }

    /**
     * Called through post from onViewReady, so the container is already measured. A top mask of 0
     * matches the centred layout with no keyboard.
     */
    private fun initScrollPosition() {
        val containerHeight = getBinding3().editPage.getContainerHeight()
        getBinding3().editPage.setPageHeights(0, containerHeight)
        resetEditPage()
    }

    private fun onBackClick(view: View?) {
        handleBackPress()
    }

    /**
     * hintText and countText both lead here, and both stay disabled until the text is longer than
     * zero.
     */
    private fun onGenerateClick(view: View?) {
        GalaxyReporter.reportEntrance("发布页文生图编辑_生成")
        goToPreview()
    }

    private fun onGenerateViewClick(view: View?) {
        GalaxyReporter.reportEntrance("发布页文生图编辑_生成")
        goToPreview()
    }

    /**
     * bottomLayout and toolLayout both reset every page to start a new one.
     */
    private fun onRewriteClick(view: View?) {
        clearTextPage()
        GalaxyReporter.reportEntrance("发布页文生图编辑_再写一张")
    }

    private fun onRewriteViewClick(view: View?) {
        clearTextPage()
        GalaxyReporter.reportEntrance("发布页文生图编辑_再写一张")
    }

    /**
     * Despite its name, this only closes the emoji panel, or hides the keyboard when the panel is
     * not shown.
     */
    private fun onClearClick(view: View?) {
        closeEmojiPanel()
    }

    /**
     * Showing the panel hides the keyboard. The onKeyboardHide that follows finds the panel flag
     * set and keeps the page at the top.
     */
    private fun onEmojiToggleClick(view: View?) {
        emojiPanelShown = !emojiPanelShown
        if (emojiPanelShown) {
            PublishHelper.hideKeyboard(activity)
        } else {
            resetEditPage()
        }
        updateLayoutState()
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.biz_publish_text_image_edit_fragment_layout
    }

    private fun clearTextPage() {
        getBinding3().editPage.reset()
    }

    private fun loadTextList(): List<String> {
        return arguments?.getStringArray("KEY_PARAMS_TEXT_ARRAY")?.toList() ?: listOf()
    }

    private fun loadTextString(): String? {
        return arguments?.getString("KEY_PARAMS_TEXT_STRING")
    }

    /**
     * Centres the edit page in its parent over 200 ms. For example, a 2000 px parent and a 1200 px
     * page give targetY = 1000 - 600 = 400. Page heights are reset with a zero mask before the
     * animation starts.
     */
    private fun slideUpPanel() {
        val parent = (getBinding3().editPage.parent as View)
        val targetY = parent.height / 2f - getBinding3().editPage.height / 2f

        val animator = ValueAnimator.ofFloat(getBinding3().editPage.y, targetY)
        animator.duration = 200
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addUpdateListener {
            onSlideUpUpdate(it)
        }
        animator.addListener(SlideUpAnimatorListener())

        val containerHeight = getBinding3().editPage.getContainerHeight()
        getBinding3().editPage.setPageHeights(0, containerHeight)

        animator.start()
    }

    private fun onSlideUpUpdate(valueAnimator: ValueAnimator) {
        val y = valueAnimator.animatedValue as Float
        getBinding3().editPage.y = y
    }

    /**
     * Moves the page to the top and masks everything below the keyboard bar. For example, with
     * pageLayout 2000 px, keyboard 705 px, a 120 px bar and 8 dp at 24 px, the top mask is 1151.
     * toInt drops any fraction.
     */
    private fun slideDownPanel() {
        val targetY = 0f

        val animator = ValueAnimator.ofFloat(getBinding3().editPage.y, targetY)
        animator.duration = 200
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addUpdateListener {
            onSlideDownUpdate(it)
        }
        animator.addListener(SlideDownAnimatorListener())

        val topMask = getBinding3().pageLayout.height - keyboardHeight -
                Core.context().resources.getDimension(DimenIds.biz_publish_panel_keyboard_bar_height) -
                8.intToDpPx()
        val containerHeight = getBinding3().editPage.getContainerHeight()
        getBinding3().editPage.setPageHeights(topMask.toInt(), containerHeight)

        animator.start()
    }

    private fun onSlideDownUpdate(valueAnimator: ValueAnimator) {
        val y = valueAnimator.animatedValue as Float
        getBinding3().editPage.y = y
    }

    /**
     * Each call starts a new animator from the page's current y. A call during a running slide
     * therefore starts from the midpoint rather than from an end.
     */
    private fun updateLayoutState() {
        if (keyboardVisible || emojiPanelShown) {
            slideDownPanel()
            getBinding3().contentFrame.layoutParams.height = keyboardHeight
            ViewUtils.show(
                getBinding3().actionLayout,
                getBinding3().hintText
            )
        } else {
            slideUpPanel()
            getBinding3().contentFrame.layoutParams.height = 0
            ViewUtils.setGone(
                getBinding3().actionLayout,
                getBinding3().hintText
            )
        }

        ViewUtils.setVisible(
            getBinding3().emojiLayout,
            emojiPanelShown
        )
        // The selected state of thumbImage mirrors the panel, so the icon can show which mode a
        // tap will switch to.
        getBinding3().thumbImage.isSelected = emojiPanelShown
    }

    /**
     * Only non-empty text that differs from the launch list prompts. Lists are compared element by
     * element, so ["a","b"] left unchanged exits at once. Text launched as a single string leaves
     * the list empty, so any remaining text prompts.
     */
    private fun handleBackPress() {
        closeEmojiPanel()
        val currentShow = getBinding3().editPage.getTextStringData()
        if (currentShow.isNotEmpty()) {
            if (getTextList().isEmpty() || currentShow != getTextList()) {
                val dialog = BottomDialogSimple.BottomDialogSimpleBuilder()
                    .setTitle("返回后编辑内容将不保存")
                    .setPositiveButton("不保存返回") { onDiscardClick(it) }
                    .setNegativeButton("保存草稿并退出") { onSaveDraftClick(currentShow, it) }
                    .setDismissCallback { onDismissDialog(it) }
                    .setShowCancel(true)

                // If the activity is already null, the fragment manager passed here is null.
                dialog.show(activity?.supportFragmentManager, "simpleTag")
            } else {
                exitConfirmed = true
                finishActivity3()
            }
        } else {
            exitConfirmed = true
            finishActivity3()
        }
    }

    private fun onDiscardClick(view: View?) {
        exitConfirmed = true
        finishActivity3()
    }

    /**
     * The text is written into the publish param before PublishFlowManager persists the draft.
     * exitConfirmed then makes onStop delete the temporary draft rather than save a new one.
     */
    private fun onSaveDraftClick(currentShow: List<String>, view: View?) {
        saveDraft(currentShow)
        PublishFlowManager.getInstance().saveDraft()
        exitConfirmed = true
        finishActivity3()
    }

    private fun onDismissDialog(v: Void?) {

    }

    /**
     * Falls back to a fresh ReaderPublishParam when the flow has none, and applyPublishParam
     * stores the result. The texts are also joined into viewpoint, so ["a","b"] becomes "a\nb".
     */
    private fun saveDraft(inputTextArray: List<String>?) {
        val stat = PublishFlowManager.getInstance()
        val publishParam = PublishFlowManager.getInstance().getPublishParam() ?: ReaderPublishParam()
        val requestParams = publishParam.requestParams
        // step becomes "edit" only when the texts differ from the stored ones. Null input with no
        // stored text2media counts as equal, so step is left as it was.
        if (inputTextArray != requestParams.text2media?.texts) {
            requestParams.step = "edit"
        }

        if (requestParams.text2media == null) {
            requestParams.text2media = Text2MediaInfo(
                "text2img",
                texts = inputTextArray
            )
        } else if (inputTextArray != requestParams.text2media?.texts) {
            requestParams.text2media?.texts = inputTextArray
        }
        requestParams.viewpoint = inputTextArray?.joinToString("\n")
        requestParams.draftType = "img"

        stat.applyPublishParam(publishParam)
    }

    /**
     * Sends one delete key to the focused view when it is a MyEditText and does nothing otherwise.
     * The delete emoji and the long-press loop both rely on this.
     */
    private fun hideEditorKeyboard() {
        val currentFocus = PublishHelper.findFocusedView(activity)
        if (currentFocus is MyEditText) {
            currentFocus.sendDeleteKey()
        }
    }

    /**
     * The flow state is reset even when the activity is already gone. finish is skipped for a null
     * or destroyed activity.
     */
    private fun finishActivity3() {
        PublishFlowManager.getInstance().resetState()

        if (activity != null && !activity!!.isDestroyed) {
            activity?.finish()
        }
    }

    /**
     * Emojis go into whichever page holds focus. With no focused MyEditText this returns null and
     * the click inserts nothing.
     */
    private fun findEditText(): EditText? {
        return PublishHelper.findFocusedView(activity) as? MyEditText
    }

    private fun getTextList(): List<String> {
        return textListLazy.value
    }

    /**
     * When the panel is shown, clearing the flag triggers a relayout directly. Otherwise hiding
     * the keyboard leads to onKeyboardHide, which relayouts.
     */
    fun closeEmojiPanel() {
        if (emojiPanelShown) {
            emojiPanelShown = false
            updateLayoutState()
        } else {
            PublishHelper.hideKeyboard(activity)
        }
    }

    override fun onViewReady(root: View) {
        super.onViewReady(root)
        GalaxyReporter.reportEntryShow("发布页文生图编辑")
        finishSingleActivity()
        // Both generate buttons start disabled, and the edit callback enables them once the text
        // is longer than zero.
        getBinding3().hintText.isEnabled = false
        getBinding3().countText.isEnabled = false
        getBinding3().avatarImage.setOnClickListener{ onBackClick(it) }
        getBinding3().hintText.setOnClickListener{ onGenerateClick(it) }
        getBinding3().countText.setOnClickListener{ onGenerateViewClick(it) }
        getBinding3().bottomLayout.setOnClickListener{ onRewriteClick(it) }
        getBinding3().toolLayout.setOnClickListener{ onRewriteViewClick(it) }
        getBinding3().sizeText.setOnClickListener{ onClearClick(it) }
        getBinding3().thumbImage.setOnClickListener{ onEmojiToggleClick(it) }

        // Registers this fragment for keyboard show and hide reports, which drive keyboardVisible
        // and keyboardHeight.
        SoftKeyboardWatcher(activity).setGlobalLayoutCallback(this)
        setupEmojiLayout()

        // Builds the counter as total/500字 and colours only the number red when over the limit.
        // For example, 523 characters shows 523/500字 with 523 in red.
        getBinding3().editPage.setEditCallBack(object : TextImageEditAdapter.EditCallback {
            override fun onTextListChanged(list: List<PageBlock>?) {
                val total = getBinding3().editPage.getTextTotalLength()
                val tips = "${total}/500字"
                val color = if (total > 500) {
                    Core.context().getColor(ColorRes2.bee_Red)
                } else {
                    Core.context().getColor(ColorRes2.bee_Black99)
                }
                val spannableStringBuilder = SpannableString(tips)
                val index = tips.indexOf("/")
                // The text always starts with the total's digits, so index is at least 1 and the
                // span covers just the number.
                if (index > 0) {
                    val colorSpan = ForegroundColorSpan(color)
                    spannableStringBuilder.setSpan(colorSpan, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                getBinding3().saveText.text = spannableStringBuilder
                // The counter is hidden at zero characters.
                getBinding3().saveText.visibility = if (total > 0) View.VISIBLE else View.GONE
                getBinding3().hintText.isEnabled = total > 0
                getBinding3().countText.isEnabled = total > 0
            }
        })

        // Blank array entries are dropped before pages are made. A single string goes whole to the
        // String overload of setTextData.
        if (getTextList().isNotEmpty()) {
            getBinding3().editPage.setTextData(getTextList().filter { !TextUtils.isEmpty(it) }.map {
                PageBlock(true, it)
            })
        } else if (!textString.isNullOrEmpty()) {
            getBinding3().editPage.setTextData(textString.toString())
        } else {
            getBinding3().editPage.setTextData(listOf(PageBlock(true, "")))
        }

        // Posted so the edit page has been measured before its container height is read.
        getBinding3().editPage.post {
            initScrollPosition()
        }
    }

    /**
     * A keyboard appearing replaces the emoji panel, and the measured height replaces the stored
     * one before relayout.
     */
    override fun onKeyboardShow(currentKeyboardH: Int) {
        keyboardHeight = currentKeyboardH
        emojiPanelShown = false
        keyboardVisible = true
        updateLayoutState()
    }

    override fun onKeyboardHide() {
        keyboardVisible = false
        updateLayoutState()
    }

    fun resetEditPage() {
        getBinding3().editPage.postCheckCurrentPage()
    }

    /**
     * Always consumes the back press, so the system never finishes the activity without
     * handleBackPress deciding.
     */
    override fun onBackPressed(): Boolean {
        handleBackPress()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and removed in onDestroy. This event closes the page without a prompt.
        Support.getInstance().cacheProvider.addListener("KEY_PUBLISH_SAVE_DRAFT", this)
    }

    override fun onDestroy() {
        Support.getInstance().cacheProvider.removeListener("KEY_PUBLISH_SAVE_DRAFT", this)
        // Drops the edit page's page listener before the fragment is destroyed.
        getBinding3().editPage.unregisterPageListener()
        super.onDestroy()
    }

    /**
     * Another screen asks this page to close. Setting exitConfirmed means onStop deletes the
     * temporary draft instead of saving this text.
     */
    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        super.onListenerChange(key, type, code, value)
        if (key == "KEY_PUBLISH_SAVE_DRAFT") {
            closeEmojiPanel()
            exitConfirmed = true
            finishActivity3()
        }
    }

    /**
     * Any stop without a confirmed exit saves the current text as a temporary draft. Opening the
     * preview and moving to the background are both such stops.
     */
    override fun onStop() {
        super.onStop()
        if (!exitConfirmed) {
            saveDraft(getBinding3().editPage.getTextStringData())
            PublishFlowManager.getInstance().saveTempDraft()
        } else {
            PublishFlowManager.getInstance().deleteTempDraft()
        }
    }

    /**
     * Only calls super, so the end of a slide triggers nothing extra.
     */
    private class SlideUpAnimatorListener : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
        }
    }

    private class SlideDownAnimatorListener : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
        }
    }

    companion object {
        /**
         * Does nothing for a null context. Null entries are dropped from the array, and each
         * argument is put in the bundle only when non-null. The fragment is hosted in
         * PublishBackActivity, and the back-edit extra is added only when backEdit is true.
         */
        fun launch(context: Context?, textArray: List<String>?, content: String?, backEdit: Boolean) {
            if (context == null) {
                return
            }

            val type = TextImageEditFragment::class.java.name
            val clazz = TextImageEditFragment::class.java.name
            val bundle = Bundle()
            if (textArray != null) {
                bundle.putStringArray("KEY_PARAMS_TEXT_ARRAY", textArray.filterNotNull().toTypedArray())
            }
            if (content != null) {
                bundle.putString("KEY_PARAMS_TEXT_STRING", content)
            }

            val intent = FragmentIntentHelper.createIntentWithClass(
                context,
                type,
                clazz,
                bundle,
                PublishBackActivity::class.java
            )
            if (backEdit) {
                intent.putExtra("KEY_PARAMS_BACK_EDIT", true)
            }

            FragmentIntentHelper.applyStatusBarType3(
                intent
            )
            FragmentIntentHelper.applyTransitionType3(
                intent
            )
            context.startActivity(intent)
        }
    }
}
