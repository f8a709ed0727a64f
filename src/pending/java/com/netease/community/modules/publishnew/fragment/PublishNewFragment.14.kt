package com.netease.community.modules.publishnew.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import cache.MemoryCache
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.config.ConfigDefault
import com.netease.community.modules.publish.publish.ReaderPublishParam
import com.netease.community.modules.publishnew.PublishFlowManager
import com.netease.community.modules.publishnew.PublishHelper
import com.netease.community.modules.publishnew.PublishMediaManager
import com.netease.community.modules.publishnew.PublishNewPresenter
import com.netease.community.modules.publishnew.ReaderPublishFragmentActivity
import com.netease.community.modules.publishnew.ReaderPublishManager
import com.netease.community.modules.publishnew.atuser.AtUserCallback
import com.netease.community.modules.publishnew.topic.RecommendTopicManager
import com.netease.community.modules.publishnew.topic.TopicRecommendHelper
import com.netease.community.modules.publishnew.topic.TopicSelectionListener
import com.netease.community.modules.publishnew.utils.TopicTextUtils
import com.netease.community.utils.PublishTagUtils
import com.netease.newsreader.common.newsconfig.CommonConfigDefault
import com.netease.newsreader.support.Support
import config.ConfigHelper
import app.databinding.PublishFragmentBinding
import app.ui.keyboard.SoftKeyboardWatcher
import app.callback2.FragmentIntentHelper
import app.perf.PerfTracker
import report.PageReporter
import res.LayoutIds
import res.StringIds
import app.text2.TimeUtils
import app.touch.TextWidthUtils

class PublishNewFragment : BaseVDBFragment<PublishFragmentBinding>(), TopicSelectionListener,
    AtUserCallback, PublishActionListener, SoftKeyboardWatcher.PanelCloseListener {

    private data class MoreToolsEntry(
        val text: CharSequence = "",
        val suffix: CharSequence = "",
        val entryIcon: Int = 0,
    )

    private var topicManager: RecommendTopicManager? = null

    /**
     * Launchers for result.
     *
     */

    private lateinit var launcher: ActivityResultLauncher<Intent>
    private lateinit var commentRewardLauncher: ActivityResultLauncher<Intent>
    private lateinit var voteLauncher: ActivityResultLauncher<Intent>
    private lateinit var groupChatLauncher: ActivityResultLauncher<Intent>
    private lateinit var advancedSettingLauncher: ActivityResultLauncher<Intent>
    private lateinit var coverLauncher: ActivityResultLauncher<Intent>
    private lateinit var welreVioLauncher: ActivityResultLauncher<Intent>
    private lateinit var pkLauncher: ActivityResultLauncher<Intent>

    private var hasPendingSave = false
    private var currentTopicTag: CharSequence? = null
    private var publishPresenter: PublishNewPresenter? = null
    private val collapseRunnable: Runnable
    private val handler: Handler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A process id saved by a different process means the app was killed and recreated while
        // this page was open. The editing session is treated as lost, so no launchers are
        // registered and no listeners are added. hasPendingSave makes onViewCreated finish the
        // activity and makes onResume and onStop skip their work. The launchers stay uninitialized
        // on this path and must not be touched.
        val restoredPid =
            savedInstanceState?.getInt("KEY_PROCESS_ID", -1) ?: -1
        val currentPid = android.os.Process.myPid()
        if (restoredPid != -1 && restoredPid != currentPid) {
            hasPendingSave = true
            NTLog.w("PublishNewFragment", "publish session lost after process death, close publish page")
            return
        }
        PageReporter.reportPageShow("\u53d1\u5e03\u9875\u4e3b\u9875")
        PerfTracker.startPage("page.publish.editor", "publish_editor")

        // Launchers must be registered before the fragment reaches STARTED, so they are all
        // created here in onCreate.
        launcher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                handleNoOpResult(result)
            }

        commentRewardLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                onCommentRewardResult(it)
            }

        voteLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                onVoteResult(it)
            }

        groupChatLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                onGroupChatResult(result)
            }

        advancedSettingLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                onAdvancedSettingResult(result)
            }

        coverLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                onCoverResult(result)
            }

        welreVioLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                onWelreVioResult(result)
            }

        pkLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                onPkResult(result)
            }

    }


    override fun onDestroyView() {
        publishPresenter?.stopShareSdk()
        binding.mediaGridView.release()
        // Pending delayed callbacks are removed so they cannot run against a destroyed view. The
        // views are released before the superclass call.
        handler.removeCallbacks(collapseRunnable)
        topicManager?.cancelPendingCallbacks()
        binding.publishTopicList.listView.release()
        TopicRecommendHelper.clearCache()
        super.onDestroyView()
        // Each cache key added in onViewCreated is removed here, one for one. Keep both lists in
        // sync when adding a key.
        Support.getInstance().cacheProvider
            .removeListener("KEY_PUBLISH_PREVIEW_PUBLISH", this)
        Support.getInstance().cacheProvider.removeListener(
            "key_publish_scheduled_time_changed",
            this
        )
        Support.getInstance().cacheProvider.removeListener(
            "key_publish_modify_reward_time",
            this
        )
        Support.getInstance().cacheProvider.removeListener(
            "key_publish_modify_game_change",
            this
        )
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        super.onListenerChange(key, type, code, value)
        when (key) {
            "KEY_PUBLISH_PREVIEW_PUBLISH" -> finishPublishPage()
            "key_publish_scheduled_time_changed" -> updateScheduledTip()
            "key_publish_modify_reward_time" -> {
                // A value that is not a Long is ignored. type 1 updates the comment reward and
                // type 2 the draw prize; other types do nothing.
                val updatedTime = (value as? Long) ?: return
                when (type) {
                    1 -> {
                        viewModel.commentReward.value?.let { reward ->
                            reward.endTime = updatedTime
                            // The same object is assigned back after being changed in place so
                            // that observers are notified. The new time is also kept in
                            // MemoryCache.
                            viewModel.commentReward.value = reward
                            MemoryCache.put(
                                "KEY_PUBLISH_REWARD_TIME",
                                updatedTime
                            )
                        }
                    }

                    2 -> {
                        viewModel.welreVio.value?.let { prize ->
                            prize.endTime = updatedTime
                            viewModel.welreVio.value = prize
                            MemoryCache.put(
                                "KEY_PUBLISH_PRIZE_TIME",
                                updatedTime
                            )
                        }
                    }
                }
            }
            "key_publish_modify_game_change" -> {
                // The param is marked modified before the game cover is rebound from its request
                // params.
                PublishFlowManager.getInstance().currentParam?.isModified = true
                bindGameCover(PublishFlowManager.getInstance().currentParam?.requestParams)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        PublishHelper.hideKeyboard(activity)
        // An open panel is closed on pause and the editor layout reset, so the page does not
        // resume with a stale panel.
        if (viewModel.panelShowing.value == true) {
            viewModel.panelShowing.value = false
            resetEditorLayout()
        }
    }

    override fun onResume() {
        super.onResume()
        if (hasPendingSave) {
            return
        }
        try {
            updateDeclarationLabel()
        } catch (cause: Exception) {
            NTLog.w("PublishNewFragment", "Failed to refresh declaration entry: ${cause.message}")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored so onCreate can tell a configuration change (same pid) from a restore after
        // process death (different pid). -1 means no saved state.
        outState.putInt("KEY_PROCESS_ID", android.os.Process.myPid())
    }

    override fun onStart() {
        super.onStart()
        PublishMediaManager.getInstance().prepareAllMedia()
    }

    override fun onStop() {
        super.onStop()
        if (hasPendingSave) {
            return
        }
        // Leaving the page saves a temporary draft when there is content. With no content, the
        // temp-draft flag is cleared and any stored temp draft is deleted.
        if (viewModel.hasDraftContent()) {
            saveDraft(true)
        } else {
            CommonConfigDefault.setLocalDraftHasTemp("")
            ReaderPublishManager.clearLocalDraftTempAsync()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (hasPendingSave) {
            activity?.finish()
            return
        }
        setupEditor()
        Support.getInstance().cacheProvider.addListener(
            "KEY_PUBLISH_PREVIEW_PUBLISH",
            this
        )
        Support.getInstance().cacheProvider.addListener(
            "key_publish_scheduled_time_changed",
            this
        )
        Support.getInstance().cacheProvider.addListener(
            "key_publish_modify_reward_time",
            this
        )
        Support.getInstance().cacheProvider.addListener(
            "key_publish_modify_game_change",
            this
        )
        PublishFlowManager.getInstance().isSkipConfirm = true
        ViewCompat.setOnApplyWindowInsetsListener(binding.llEmojiPanel) { v, insets ->
            applySystemBarInsets(v, insets)
        }
    }

    /**
     * isTemp is true for the automatic save from onStop. publishPost() always runs before either
     * save.
     */
    fun saveDraft(isTemp: Boolean) {
        publishPost()
        if (isTemp) {
            PublishFlowManager.getInstance().saveTempDraft()
        } else {
            PublishFlowManager.getInstance().saveDraft()
        }

    }

    fun showScheduledReleaseGuide() {
        if (PublishTagUtils.shouldShow("SCHEDULED_RELEASE_GUIDE_PROMPT", 1)) {
            activity?.let {
                binding.imageTextHeader.post {
                    showAdvancedSettingsTip(it, this)
                }
            }
        }
    }

    override fun onAtUserInserted(atUserStr: String) {
        val index = binding.commentEditView.selectionStart
        // A cursor at 0 in an unfocused field is treated as unset, so the mention is appended to
        // the end instead of inserted at the start.
        if (index == 0 && !binding.commentEditView.hasFocus()) {
            binding.commentEditView.editableText.append(atUserStr)
        } else {
            binding.commentEditView.editableText.insert(index, atUserStr)
        }
    }

    fun showTopicRecommendIfNeeded() {
        if (viewModel.panelShowing.value == true) {
            return
        }
        val totalHeight: Int = binding.scrollEditor.height
        val topicHeight: Int = binding.recommendTopicList.height
        // Nothing is done when the editor, minus the topic list, already exceeds availableHeight.
        // Otherwise the height update is deferred by 100 ms.
        if (totalHeight - topicHeight > availableHeight) {
            return
        }
        binding.commentEditView.postDelayed({
            updateEditorHeight(this)
        }, 100)
    }

    override fun getLayoutId(): Int {
        return LayoutIds.biz_publish_layout
    }

    fun isAtTrigger(fromFlagToIndex: CharSequence?): Boolean {
        fromFlagToIndex ?: return false
        // A lone "@" always triggers. Otherwise every "@" is stripped and the rest is checked, and
        // a null atUserHelper gives false.
        if (TextUtils.equals(fromFlagToIndex, "@")) {
            return true
        }
        return viewModel.atUserHelper?.checkContent(fromFlagToIndex.replace(Regex("@"), "")) == true
    }

    /**
     * Updates the entry states of the reward and draw prize options.
     */
    fun updateRewardAndPrizeState() {
        // Entry states: 1 enabled, 0 hidden or unavailable, -1 disabled. When muted, the entry is
        // 0 with no reward and -1 if one exists. Reward and draw prize exclude each other.
        val muted = ProfileManager.getData().isMuted("giftReward")
        if (muted) {
            if (viewModel.commentReward.value == null) {
                viewModel.rewardEntryState.value = 0
            } else {
                viewModel.rewardEntryState.value = -1
            }
        } else
            when {
                (viewModel.anonymous.value == ReaderPublishParam.ANONYMOUS_YES)
                        || (viewModel.publishType.value == 4)
                        || (viewModel.publishType.value == 5)
                        || (viewModel.publishType.value == 6) -> {
                    viewModel.rewardEntryState.value = -1
                }

                viewModel.commentReward.value?.canModify == false -> {
                    // An existing reward that can no longer be modified.
                    viewModel.rewardEntryState.value = -1
                }

                viewModel.welreVio.value != null -> {
                    // A draw prize already exists.
                    viewModel.rewardEntryState.value = -1
                }

                else -> {
                    val gift = ConfigHelper.getInstance().getGlobalConfig()?.commentRewardGift
                    // With no gift code in the global config, or no config at all, the entry is 0.
                    viewModel.rewardEntryState.value = if (gift?.giftCode.isNullOrEmpty()) {
                        0
                    } else {
                        1
                    }
                }
            }

        // Same rules as the reward entry, except that the enabled case needs no gift config and is
        // always 1.
        if (!ProfileManager.getData().showWelreVio) {
            if (viewModel.welreVio.value == null){
                viewModel.welreVioEntryState.value = 0
            } else {
                viewModel.welreVioEntryState.value = -1
            }
        } else {
            when {
                (viewModel.anonymous.value == ReaderPublishParam.ANONYMOUS_YES)
                        || (viewModel.publishType.value == 4)
                        || (viewModel.publishType.value == 5)
                        || (viewModel.publishType.value == 6) -> {
                    viewModel.welreVioEntryState.value = -1
                }
                viewModel.welreVio.value?.canModify == false -> {
                    // An existing draw prize that can no longer be modified.
                    viewModel.welreVioEntryState.value = -1
                }
                viewModel.commentReward.value != null -> {
                    // A reward already exists.
                    viewModel.welreVioEntryState.value = -1
                }
                else -> {
                    viewModel.welreVioEntryState.value = 1
                }
            }
        }
    }

    /**
     * Update the hive tip shortcut state.
     *
     * @param hasHiveSelect Whether a hive is currently selected
     */
    fun refreshHiveTip(hasHiveSelect: Boolean) {
        if (hasHiveSelect) {
            return
        }
        // The key joins the tip id with today's date, so a given tip shows at most once per day. A
        // null tip id becomes the text "null" in the key.
        val tipId = "${ProfileManager.getData().hivePubTip?.id}${TimeUtils.today()}"
        val showTip = ProfileManager.getData().hivePubTip?.tip ?: ""
        if (ConfigDefault.getKeyPublishHiveTipId("") == tipId || TextUtils.isEmpty(showTip) || viewModel.isInitialized) {
            binding.imageTextTopicAdd.applyText(Core.context().getString(StringIds.biz_select_hive), true)
            binding.imageTextTopicAdd.setTextBold(false)
        } else {
            // The key is stored before the tip is shown, so the next call shows the default label.
            ConfigDefault.setKeyPublishHiveTipId(tipId)
            binding.imageTextTopicAdd.applyText(showTip, true)
            binding.imageTextTopicAdd.setTextBold(false)
        }
    }

    fun checkTopicInput() {
        val currentTopicCount = viewModel.topicUtils?.getTopicCount() ?: 0
        // At 50 or more topics, highlighting is reapplied over the whole text with the last flag
        // true and no search is shown.
        if (currentTopicCount >= 50) {
            applyTopicSpan(binding.commentEditView.text, 0, 0, true)
            return
        }
        val cursorIndex: Int = binding.commentEditView.selectionStart
        // selectionStart is -1 when the field has no selection.
        if (cursorIndex < 0) {
            return
        }
        // Only the text before the cursor is scanned, for the last "#". Example: "hi #cat" with
        // the cursor at 7 gives index 3, tag "#cat" and search text "cat".
        val editText = binding.commentEditView.text.subSequence(0, cursorIndex).toString()
        val cursorIndexInTopic =
            editText.lastIndexOf("#")
        if (cursorIndexInTopic < 0) {
            return
        }

        currentTopicTag = editText.subSequence(cursorIndexInTopic, editText.length)
        val topicText =
            currentTopicTag?.replace(Regex("#"), "") ?: return
        if (isTopicTrigger(currentTopicTag)) {
            val topicTextWidth = TextWidthUtils.getCeilTextWidth(topicText)
            // Topics wider than 15 by getCeilTextWidth get no span and no search.
            if (topicTextWidth > 15) {
                return
            }
            applyTopicSpan(binding.commentEditView.text, cursorIndexInTopic, cursorIndex, false)

            showTopicSearch(topicText, cursorIndexInTopic, cursorIndex)
        }
    }

    fun isTopicTrigger(fromFlagToIndex: CharSequence?): Boolean {
        fromFlagToIndex ?: return false
        // A lone "#" always triggers. Otherwise every "#" is stripped and the remainder must pass
        // TopicTextUtils.hasValidText.
        if (TextUtils.equals(fromFlagToIndex, "#")) {
            return true
        }
        return TopicTextUtils.hasValidText(fromFlagToIndex.replace(Regex("#"), ""))
    }

    companion object {
        private var availableHeight: Int = 0

        /**
         * A null context yields a null intent, and start() then does nothing.
         */
        fun createIntent(context: Context?): Intent? {
            context ?: return null
            val args = Bundle()
            val intent = FragmentIntentHelper.createIntentWithClass(
                context,
                PublishNewFragment::class.java.name,
                PublishNewFragment::class.java.name,
                args,
                ReaderPublishFragmentActivity::class.java
            )
            intent.putExtra("KEY_PARAMS_ADJUST_NOTHING", true)
            FragmentIntentHelper.applyStatusBarType4(intent)
            return intent
        }

        fun start(context: Context?) {
            context ?: return
            context.startActivity(createIntent(context))
        }
    }
}
