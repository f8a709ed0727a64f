package com.netease.community.modules.publishnew.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.style.CharacterStyle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import analytics.GalaxyReporter
import app.callback2.FragmentIntentHelper
import app.databinding.PublishFragmentBinding
import app.res.LayoutRes2
import app.serverconfig.ServerConfigManager2
import app.theme.ThemeSetter
import app.ui.keyboard.SoftKeyboardWatcher
import app.util3.SystemUtils
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.reader.detail.beans.VoiceInfo
import com.netease.community.modules.publishnew.PublishFlowManager
import com.netease.community.modules.publishnew.PublishHelper
import com.netease.community.modules.publishnew.PublishMediaManager
import com.netease.community.modules.publishnew.PublishNewPresenter
import com.netease.community.modules.publishnew.ReaderPublishFragmentActivity
import com.netease.community.modules.publishnew.atuser.AtUserCallback
import com.netease.community.modules.publishnew.atuser.bean.GroupUserInfo
import com.netease.community.modules.publishnew.audio.AudioRecordFromPage
import com.netease.community.modules.publishnew.audio.AudioRecordModel
import com.netease.community.modules.publishnew.bean.AtUserInfo
import com.netease.community.modules.publishnew.topic.RecommendTopicManager
import com.netease.community.modules.publishnew.topic.TopicColorSpan
import com.netease.community.modules.publishnew.topic.TopicSelectionListener
import com.netease.community.modules.publishnew.topic.bean.SelectTopicBean
import com.netease.community.modules.publishnew.utils.AtUserHelper
import com.netease.community.modules.publishnew.utils.TopicTextUtils
import com.netease.community.utils.ConfigUtils
import com.netease.community.utils.PublishTagUtils
import com.netease.community.verify.VerifyGuideHelper
import com.netease.newsreader.chat.session.basic.view.voice.BaseChatMsgVoiceStaticPanel
import com.netease.newsreader.chat.util.emptyToNull
import kotlin.jvm.internal.Ref
import kotlin.math.min
import kotlinx.coroutines.launch
import textspan.ColorForegroundSpan

class PublishNewFragment : BaseVDBFragment<PublishFragmentBinding>(), TopicSelectionListener,
    AtUserCallback,
    PublishActionListener,
    SoftKeyboardWatcher.KeyboardCallback {

    private var topicManager: RecommendTopicManager? = null

    /**
     * 话题数据
     */
    private var currentTopic: PreTopicData? = null
    var currentTopicTag: CharSequence? = null
    var currentTopicTitle: CharSequence? = null

    private lateinit var eighthResultLauncher: ActivityResultLauncher<Any>

    var hasPendingChanges: Boolean = false

    private var exitDialog: PreTopicData? = null


    companion object {
        private const val MAX_TOPIC_COUNT = 10

        /**
         * Returns null only for a null context.
         */
        fun createIntent(context: Context?): Intent? {
            if (context == null) {
                return null
            }
            val bundle = Bundle()
            val intent = FragmentIntentHelper.createIntentWithClass(
                context,
                PublishNewFragment::class.java.name,
                PublishNewFragment::class.java.name,
                bundle,
                ReaderPublishFragmentActivity::class.java
            )
            intent.putExtra("KEY_PARAMS_ADJUST_NOTHING", true)
            FragmentIntentHelper.applyStatusBarType4(intent)
            return intent
        }

        fun start2(context: Context?) {
            if (context == null) {
                return
            }
            val intent = createIntent(context)
            intent?.let { context.startActivity(it) }
        }
    }


    var currentDraftKey: String = ""
    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        finishSingleActivity()
        binding.setPublishData(viewModel)
        // 注册回调
        viewModel.topicSelector = TopicTextUtils()
        viewModel.atUserProvider = AtUserHelper()
        viewModel.fragment = this
        viewModel.publishCallback = this
        if(VerifyGuideHelper.needsVerifyGuide()){
            binding.imgVerifyGuideDialog.visibility = View.VISIBLE
            ServerConfigManager2.getInstance().resetVerifyPublish()
            GalaxyReporter.reportProgEffectIfChanged(
                ServerConfigManager2.getInstance().verifyPublishItem
            )
        }
        binding.frameTopicPanel.setPadding(0,SystemUtils.getStatusBarHeight(),0,0)
        viewModel.backEditPromptShown = showBackEditPromptIfNeeded()
        showScheduledReleaseGuide()

        binding.audioRecordView.setRecordCallback(
            AudioRecordFromPage.PUBLISH_REC,
            object : BaseChatMsgVoiceStaticPanel.RecordCallback {
                override fun onStateChanged(
                    recordState: BaseChatMsgVoiceStaticPanel.RecordState,
                    recordFilePath: List<String>,
                    recordLength: Float,
                ) {
                    val voiceInfo = VoiceInfo()
                    voiceInfo.setVoiceLocalPath(recordFilePath)
                    voiceInfo.setVoiceDuration(recordLength)
                    if (recordState == BaseChatMsgVoiceStaticPanel.RecordState.STOP_AND_ENCODE_FINISH) {
                        // A second finished recording is dropped while a voice is already
                        // attached. Returning here also skips handleRecordState below.
                        if (viewModel.voiceInfo.value != null) {
                            return
                        } else {
                            refreshBottomBar()
                            viewModel.voiceInfo.setValue(voiceInfo)
                            // 关闭面板后重新弹出键盘
                            viewModel.emojiVisible().setValue(false)
                            KeyBoardUtils.showSoftInput(binding.commentEditView)
                        }
                    }
                    audioRecordModel.handleRecordState(recordState, recordFilePath, recordLength, {
                        // These URLs are written into the same VoiceInfo object already set on
                        // viewModel.voiceInfo, after it was set.
                        voiceInfo.setOpusUrl(AudioRecordModel.helper.getOpusUrl(it))
                        voiceInfo.setVoiceUrl(AudioRecordModel.helper.getSpxUrl(it))
                    })
                }
            }, this)
        observeHiveAndClick()
        bindClickListeners()
        initEmojiLayout()
        observeViewModel()
        bindPublishSwitches()
        initTitleWatcher()
        setupCommentEdit()
        updateRewardAndPrizeState()
        initTopicManagers()
        binding.editTextContent.setLimitListener { charsRequiredWithMinimum ->
            showTitleLimitToast(charsRequiredWithMinimum)
        }
        // Delayed 50 ms so the title width is measured after layout.
        binding.contentContainer.postDelayed({ updateTitleWidth() }, 50)
    }

    /**
     * The height is recorded even in fullscreen input mode, before the early return.
     */
    override fun onKeyboardShow(keyboardHeight: Int) {
        this.editorHeight = keyboardHeight
        if(isFullscreenInput){
            return
        }
        showEditorLayout()
        viewModel.keyboardVisible().setValue(true)
        viewModel.panelVisible().setValue(false)
        viewModel.emojiVisible().setValue(false)

    }

    val commentEditView: EditText?
        get() = binding.commentEditView

    val editTextContent: EditText?
        get() = binding.editTextContent


    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, view: View?) {
        super.onApplyTheme(themeSettingsHelper, view)

    }


    override fun onDraftSaved() {
        super<PublishActionListener>.onDraftSaved()
        isFullscreenInput = true
    }
    fun refreshRecommendTopics(){
        updateRecommendTopics()
    }
    override fun onTopicCleared() {
        super<PublishActionListener>.onTopicCleared()
        // Leaving fullscreen input re-runs the show logic if the keyboard is still up.
        isFullscreenInput = false
        if(viewModel.keyboardVisible().value == true){
            postShowRunnable()
        }
    }

    override fun onKeyboardHide() {
        if(isFullscreenInput){
            return
        }
        viewModel.keyboardVisible().setValue(false)
        // The layout is reset and content saved only when neither panel nor emoji view took the
        // keyboard's place.
        val showing =
            viewModel.panelVisible().value == true ||
                    viewModel.emojiVisible().value == true
        if (!showing) {
            resetEditorLayout()
            saveEditorContent()
            updateRecommendTopics()
        }
    }


    /** 最近一次的键盘高度 */
    private var editorHeight: Int = 0

    var isKeyboardVisible = false

    private var isFullscreenInput = false
    private var presenter6: PublishNewPresenter? = null
    /**
     * Read once when the fragment is constructed; later profile changes are not seen here.
     */
    private var isJoinedHive: Boolean = ProfileManager.getProfile().isJoinedHive
    private var gridColumnCount = 0
    private var lastTextLength = 0

    fun insertTopic(topicTitle: CharSequence?) {
        if (binding.commentEditView.getEditableText() != null) {
            if (currentTopic == null || topicTitle == null) {
                return
            }
            // Only the topic registry and topicManager get the space-terminated form, e.g. "abc"
            // becomes "abc ". The editable receives topicTitle as passed.
            val finalTopic =  if (topicTitle.endsWith(" ")) topicTitle.toString() else "$topicTitle "
            viewModel.topicSelector?.addTopic(finalTopic)
            topicManager?.onContentTopicAdded(finalTopic)
            val editableText = binding.commentEditView.editableText
            val cursor = binding.commentEditView.getSelectionStart()
            val start = currentTopic?.getFlag() ?: 0
            val end = currentTopic?.getIndex() ?: start
            // closeTopicPanel() sets currentTopic to null, so start and end must be read from it
            // before this call.
            closeTopicPanel()
            // Keeps replace() within the editable's bounds. The panel is already closed when this
            // returns.
            if (start < 0 || end > editableText.length) {
                return
            }
            isKeyboardVisible = true

            // Replace only when the cursor sits inside the typed trigger range (start, end]. With
            // start=5, end=9 and cursor=7 the trigger text is overwritten; any other cursor gets a
            // plain insert at the cursor.
            if (cursor <= end && cursor - 1 >= start) {
                val topicSpans =
                    editableText.getSpans(cursor, cursor, ColorForegroundSpan::class.java)
                // ColorForegroundSpan is preferred; TopicColorSpan is only the fallback.
                var updatedTopicSpan: CharacterStyle? = topicSpans.firstOrNull()

                if (updatedTopicSpan == null) {
                    updatedTopicSpan = editableText.getSpans(
                        cursor,
                        cursor,
                        TopicColorSpan::class.java
                    )
                        .firstOrNull()
                }

                // Extends the replacement to the end of the existing topic span, so the whole old
                // topic is overwritten rather than just the part up to the cursor.
                val replaceEnd = if (updatedTopicSpan != null) {
                    editableText.getSpanEnd(updatedTopicSpan)
                } else {
                    cursor
                }
                editableText.replace(start, replaceEnd, topicTitle)
                binding.commentEditView.setSelection(start + topicTitle.length);
            } else {
                editableText.insert(cursor, topicTitle)
            }
        }
        // Re-applies topic spans over the whole text. The early returns above skip this.
        applyTopicSpan(binding.commentEditView.text, 0, 0, clear = true)

    }

    /**
     * 打开搜索话题视图
     *
     */
    fun openSelectTopicView(
        searKey: String?,
        flag: Int?,
        index: Int?
    ) {
        val topicCount = viewModel.topicSelector?.getTopicCount() ?: 0
        // At MAX_TOPIC_COUNT (10) topics the panel does not open at all.
        if (topicCount >= MAX_TOPIC_COUNT) {
            NTLog.i("PublishNewFragment", "openSelectTopicView: topic count reached max (${topicCount}), skip")
            return
        }
        // A non-null currentTopic means the panel is already open, so only its contents refresh
        // and the open animation is skipped.
        val isDialog = (currentTopic != null)
        if (currentTopic == null) {
            currentTopic = PreTopicData(searKey, flag, index)
        }
        currentTopic?.setPreStr(searKey)
        currentTopic?.setFlag(flag)
        currentTopic?.setIndex(index)
        val isSearch = !searKey.isNullOrEmpty()
        // A cover URL is fetched only for the "game" scene; every other scene passes null.
        val postId = if (viewModel.publishScene.value == "game") {
            // 获取游戏封面信息，供话题推荐使用
            PublishFlowManager.holder.getInstance().getPublishParam()?.requestParams?.coverInfo?.url
        } else null
        if (isSearch){
            binding.publishTopicList.showSearchResults(searKey, null, LayoutRes2.biz_publish_topic_select_small_item_layout, this)
        } else {
            // Content is captured before launch so the coroutine uses the text as it was when the
            // panel opened. lifecycleScope cancels the work with the fragment's lifecycle.
            val currentContent = binding.editTextContent.text?.toString()?: ""
            lifecycleScope.launch {
                loadTopicSuggestions(
                    currentContent,
                    this@PublishNewFragment,
                    postId,
                    searKey
                )
            }
        }

        if (isDialog) {
            return
        }
        topicManager?.temporaryHide()
        val expandParams = binding.publishTopicList.layoutParams
        // The IntRef lets the update lambda share a mutable value, seeded from gridColumnCount.
        val animationHelper = Ref.IntRef()
        animationHelper.element = gridColumnCount
        binding.publishTopicList.clearList()

        binding.publishTopicList.animate()
            .setUpdateListener { animator ->
                onHeightAnimationUpdate(expandParams, 0, animationHelper, animator)
            }
            .alpha(1f)
            .setDuration(200.toLong())
            .start()
    }
    /**
     * 打开@窗口列表
     */
    fun openAtUserView(searKey: CharSequence?, flag: Int?, index: Int?) {
        var isDialog = false
        // exitDialog holds the pending @ query; non-null means the list is already open and only
        // its contents refresh.
        if (exitDialog == null) {
            exitDialog = PreTopicData(searKey, flag, index)
        } else {
            isDialog = true
        }
        exitDialog?.setPreStr(searKey)
        exitDialog?.setFlag(flag)
        exitDialog?.setIndex(index)
        // A null key is passed as the string "null".
        binding.atUserListView.showAtUsers(searKey.toString(), this)
        if (isDialog) {
            return
        }
        val expandParams = binding.atUserListView.getLayoutParams()

        val animationHelper = Ref.IntRef()
        animationHelper.element = lastTextLength
        binding.atUserListView.resetAnimation()
        binding.atUserListView.animate()
            .setUpdateListener { animator ->
                animateHeight(
                    expandParams,
                    0,
                    animationHelper,
                    animator
                )
            }
            .alpha(1f)
            .setDuration(200.toLong())
            .start()
    }

    /**
     * 关闭@窗口列表
     *
     */
    fun closeAtUserPanel() {
        // Clearing exitDialog first makes repeated close calls no-ops.
        if (exitDialog == null) {
            return
        }
        exitDialog = null

        val expandParams = binding.atUserListView.getLayoutParams()
        val fixedHeight = expandParams.height

        // 根据话题栏当前可视状态和弹窗模式，决定动画起点和终点值
        val relayoutChanged =
            binding.llTopicBar.getLayoutParams() as ViewGroup.MarginLayoutParams
        // True when the topic bar currently has a negative top margin.
        val fromMarginTop =
            relayoutChanged.topMargin < 0
        val lp2 = binding.llTopicBar.getLayoutParams() as ViewGroup.MarginLayoutParams
        val fromCloseHint = lp2.topMargin

        binding.atUserListView.animate()
            .setUpdateListener { animator ->
                animateEditorHeight(
                    expandParams,
                    fixedHeight,
                    0,
                    fromMarginTop,
                    fromCloseHint,
                    0,
                    animator
                )
            }
            .alpha(1f)
            .setDuration(200.toLong())
            .start()
    }

    /**
     * 插入@用户
     */
    fun insertAtUser(userInfo: AtUserInfo?) {
        //组织内容
        var insertContent = "@" + userInfo?.getAtUserName() + " "
        if (binding.commentEditView.getEditableText() == null) {
            return
        }
        if (exitDialog == null) {
            return
        }

        // 添加@联系人
        viewModel.atUserProvider?.addAtUser(userInfo)
        val editableText = binding.commentEditView.editableText
        val cursor = binding.commentEditView.selectionStart
        val start = exitDialog?.getFlag() ?: 0
        val end = exitDialog?.getIndex() ?: start
        closeAtUserPanel()
        if (start < 0 || end > editableText.length) {
            return
        }
        isKeyboardVisible = true

        // 在需要替换的位置插入insertContent
        if (cursor <= end && cursor - 1 >= start) {
            editableText.replace(start, end, insertContent)
        } else {
            // 在指定位置插入@内容
            val insertPos = if (end < start) start else end
            editableText.replace(start, insertPos, insertContent)
        }
    }

    fun startPublishFlow() {

        setupMediaCallback()
        val hostActivity = activity
        if (hostActivity != null) {
            // The presenter is created only while attached to an activity; otherwise publishing
            // does not start.
            presenter6 = PublishNewPresenter(hostActivity)
            presenter6?.startPublish(
                { onParamsLoaded(it) },
                { onHiveSelected(it) }
            ) { discardAndExit() }
        }
        val linkUrl = PublishFlowManager.holder.getInstance().publishData.linkUrl.emptyToNull()
        // parseWebLink runs only when emptyToNull returns a non-null link.
        if (linkUrl != null) {
            viewModel.parseWebLink(linkUrl, isFirstTime = true)
        }
    }
    /**
     * 关闭搜索话题视图动画
     */
    fun closeTopicPanel() {
        // Clearing currentTopic first makes repeated close calls no-ops, and makes the next open
        // animate again.
        if (currentTopic == null) {
            return
        }
        currentTopic = null

        // 恢复被临时隐藏的内容区
        topicManager?.restoreFromTemporaryHide()

        val expandParams = binding.publishTopicList.getLayoutParams()
        val fixedHeight = gridColumnCount

        // 根据话题栏当前可视状态和弹窗模式，决定动画起点和终点值
        val relayoutChanged =
            binding.llTopicBar.getLayoutParams() as ViewGroup.MarginLayoutParams
        val fromMarginTop =
            relayoutChanged.topMargin < 0
        val lp = binding.llTopicBar.getLayoutParams() as ViewGroup.MarginLayoutParams
        val fromCloseHint = lp.topMargin

        binding.publishTopicList.animate()
            .setUpdateListener { animator ->
                animateSearchListHeight(
                    expandParams,
                    fixedHeight,
                    0,
                    fromMarginTop,
                    fromCloseHint,
                    0,
                    animator
                )
            }
            .alpha(1f)
            .setDuration(200.toLong())
            .start()
    }
    override fun onUserSelected(bean: GroupUserInfo?) {
        if (bean != null) {
            val userId = bean.userId
            val nick: String = bean.nick
            insertAtUser(AtUserInfo(userId, nick))
        }
    }

    fun handleBackPressed() {
        PublishMediaManager.getInstance().prepareAllMedia()
        publishPost()
        // Media are prepared and publishPost() runs before the flow manager decides. Share
        // cancellation and finishWithSave run only when handleBackPress returns true.
        if (PublishFlowManager.holder.getInstance().handleBackPress(activity
            ) { cancelAndExit() }) {
            presenter6?.cancelShareSdk(true)
            finishWithSave(true)
        }
    }

    override fun onTopicSelected(bean: SelectTopicBean?) {
        if (bean != null) {
            // The trailing space added here means insertTopic finds the title already
            // space-terminated.
            insertTopic(bean.title + " ")
            val formatted =
                TopicTextUtils.formatTopicText(binding.commentEditView.text.toString())
            // setText() is called only when formatting changed the text, because it resets the
            // selection.
            if (!TextUtils.equals(formatted, binding.commentEditView.text)) {
                val cursor = binding.commentEditView.selectionStart
                binding.commentEditView.setText(formatted)
                // Clamps the old cursor to the new length, e.g. cursor 20 with a 15-char result
                // becomes 15.
                val safeCursor = min(cursor, formatted.length)
                binding.commentEditView.setSelection(safeCursor, safeCursor)
            }
        }
    }


    /**
     * 检查是否需要显示返回编辑辅助提示
     * @return true 表示显示了提示；false 表示未显示
     */
    fun showBackEditPromptIfNeeded(): Boolean {
        // Returns true whenever shouldShow does, even if no activity is attached and no tip is
        // posted.
        if (PublishTagUtils.factory.shouldShow("PUBLISH_BACK_EDIT_PROMPT", 1)) {
            val act = activity
            if (act != null) {
                // Posted so the tip is shown after the view is laid out.
                binding.imageCover.post { showCancelTip(act) }
            }
            return true
        }
        return false
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Insets mode uses an insets callback; otherwise keyboard changes come from global layout
        // callbacks.
        if (ConfigUtils.isInsetsKeyboardMode()){
            SoftKeyboardWatcher(activity).setSoftInputMode(48).setInsetsCallback(this)
        }else {
            SoftKeyboardWatcher(activity).setGlobalLayoutCallback(this)
        }
        // 保留 adjust 位，状态位设为 3（始终隐藏键盘）
        val hostActivity: Activity? = activity
        if (hostActivity != null) {
            val hostWindow: Window? = hostActivity.window
            if (hostWindow != null) {
                // Keeps the adjust bits (mask 0xF0) and replaces only the state bits with 3. For
                // example, 0x15 becomes 0x13, so an adjust mode set elsewhere survives.
                hostWindow.setSoftInputMode((hostWindow.attributes.softInputMode and 0xF0) or 3)
            }
        }
    }

    /**
     * Always reports the back press as handled. The keyboard is hidden before the publish back
     * flow runs.
     */
    override fun onBackPressed(): Boolean {
        PublishHelper.hideKeyboard(activity)
        handleBackPressed()
        return true
    }


}
