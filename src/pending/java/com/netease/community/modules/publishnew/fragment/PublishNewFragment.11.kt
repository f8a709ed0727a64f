package com.netease.community.modules.publishnew.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import analytics.GalaxyReporter
import app.callback2.FragmentIntentHelper
import app.databinding.PublishFragmentBinding
import app.res.DrawableIds
import app.res.ResourceIds
import app.ui.keyboard.SoftKeyboardWatcher
import app.ui.popup.BackPromptPopup
import popup.BasePopupWindow
import app.ui.popup.ScheduledReleasePopup
import dimen.dpToPxRounded
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.permission.config.SceneConfig
import com.netease.community.modules.publish.api.bean.LocationInfo
import com.netease.community.modules.publish.frame.VideoFramePreloader
import com.netease.community.modules.publish.publish.ReaderPublishParam
import com.netease.community.modules.publishnew.PublishFlowManager
import com.netease.community.modules.publishnew.PublishMediaManager
import com.netease.community.modules.publishnew.PublishNewPresenter
import com.netease.community.modules.publishnew.ReaderPublishFragmentActivity
import com.netease.community.modules.publishnew.advanced.OwnStatementFragment
import com.netease.community.modules.publishnew.atuser.AtUserCallback
import com.netease.community.modules.publishnew.topic.RecommendTopicManager
import com.netease.community.modules.publishnew.topic.TopicSelectionListener
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean
import com.netease.community.modules.vote.bean.VoteInfo
import com.netease.community.utils.PublishTagUtils
import com.netease.newsreader.common.base.view.ToastUtils
import location.NtesLocationController
import text.EditTextUtils

class PublishNewFragment : BaseVDBFragment<PublishFragmentBinding>(), TopicSelectionListener, AtUserCallback, PublishActionListener,
    SoftKeyboardWatcher.PanelCloseListener {

    private val viewModelLazy: Lazy<PublishNewViewModel> = viewModels<PublishNewViewModel>()

    /**
     * Bound to the main looper, so delayed popup dismissals run on the UI thread.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {}

    private val collapseRunnable = Runnable { }

    private var collapsedHeight = 0
    private var bottomInset = 0
    private var gridColumnCount = 3
    private var isFullscreenInput = false
    private var lastTextLength = 0
    private var hasPendingChanges = false

    private var presenter: PublishNewPresenter? = null
    private var topicManager: RecommendTopicManager? = null

    /**
     * A cover URL is only sent for game drafts; other drafts send null.
     */
    private fun updateRecommendTopics() {
        val isGameDraft = viewModel.draftType.value == "game"
        topicManager?.requestRecommendTopics(
            composerText = binding.editTextContent.text?.toString().orEmpty(),
            existingTopics = viewModel.text2Media?.texts,
            contentValue = viewModel.text2Media?.mediaType,
            title = EditTextUtils.getTrimmedText(binding.commentEditView),
            location = viewModel.text2Media?.text,
            coverUrl = if (isGameDraft) {
                    PublishFlowManager.get()
                        .publishParam
                        ?.requestParams
                        ?.coverInfo
                        ?.url
                } else {
                    null
                }
        )
    }

    /**
     * A scoreSwitch of 2, or a missing or zero scoreCount, leaves the score text empty. Style 1
     * uses uiScoreText as is, and other styles append a suffix.
     */
    private fun toScoreEntry(score: ScoreObjInfoBean): MoreToolsEntry {
        val label = Core.context().getString(ResourceIds.app_score)
        val scoreObjName = score.scoreObjName
        var scoreText = ""
        val title = label + "\uff1a" + (scoreObjName ?: "")
        if (score.scoreSwitch != 2) {
            if ((score.scoreCount ?: 0L) > 0L) {
                val scoreStyle = score.scoreStyle
                val uiScoreText = score.uiScoreText()
                if (scoreStyle != 1) {
                    scoreText = uiScoreText + "\u5206"
                } else if (uiScoreText != null) {
                    scoreText = uiScoreText
                }
            }
        }
        return MoreToolsEntry(title, scoreText)
    }

    private fun toVoteEntry(voteInfo: VoteInfo): MoreToolsEntry {
        // A "pk" vote type picks the PK icon. The title is always empty, and a null vote name
        // becomes "".
        val iconRes = if (voteInfo.voteType == "pk") DrawableIds.biz_publish_pk_tag_icon else DrawableIds.biz_publish_vote_tag_icon
        val voteName = voteInfo.voteName
        return MoreToolsEntry("", voteName ?: "", iconRes)
    }

    private lateinit var cameraLauncher: ActivityResultLauncher<Any>
    private lateinit var albumLauncher: ActivityResultLauncher<Any>
    private lateinit var audioPickLauncher: ActivityResultLauncher<Any>
    private lateinit var documentPickLauncher: ActivityResultLauncher<Any>
    private lateinit var coverPickLauncher: ActivityResultLauncher<Any>

    private fun onStatementClick(view: View) {
        GalaxyReporter.reportEntrance("\u53d1\u5e03\u9875_\u58f0\u660e")
        // A failure to open the statement page shows a toast and is logged, and is not rethrown.
        try {
            OwnStatementFragment.show(childFragmentManager)
        } catch (e: Exception) {
            ToastUtils.showToast(context, ResourceIds.biz_publish_declaration_load_failed)
            NTLog.w("PublishNewFragment", "Failed to open OwnStatementFragment: " + e.message)
        }
    }

    /**
     * With a stored location the picker opens at once. Otherwise a location request comes first,
     * and the picker opens in its callback.
     */
    private fun onLocationClick(view: View) {
        if (viewModel.hasLocation()) {
            showLocationPicker()
        } else {
            val locationConfig = SceneConfig.LOCATION_PUBLISH_CONTENT
            val isConfigEnabled = locationConfig.enable
            NtesLocationController().requestLocation(locationConfig, requireActivity()) {
               it?.let { locationBean ->
                    viewModel.latitude = locationBean.latitude.toString()
                    viewModel.longitude = locationBean.longitude.toString()
                    if (!isConfigEnabled && viewModel.poiInfo.value == null) {
                        viewModel.requestRecommendLocation(
                            locationBean.latitude.toString(),
                            locationBean.longitude.toString()
                        )
                    }
                }
                // The config is read again here rather than using the value captured before the request.
                if (SceneConfig.LOCATION_PUBLISH_CONTENT.enable) {
                    showLocationPicker()
                }
            }
        }
        // These steps run right away in both branches and do not wait for the location callback.
        viewModel.titleChanged.value = false
        PublishTagUtils.clearNewCount("ADD_LOCATION")
        GalaxyReporter.reportEntrance("\u53d1\u5e03\u9875_\u6807\u8bb0\u5730\u70b9")
    }

    /**
     * An empty mode name becomes "game" when the request carries game info. The resulting type is
     * written to both the publish params and the view model.
     */
    private fun applyMediaType(params: ReaderPublishParam) {
        binding.mediaGridView.setMediaType(PublishMediaManager.get().mode)
        var mediaType = PublishMediaManager.get().modeName
        if ("img" == mediaType || "video" == mediaType) {
            binding.mediaGridView.setPublishMediaInfos(true)
        }
        if ("video" == mediaType) {
            // Only the first media item's frames are preloaded, and only for video.
            PublishMediaManager.get().mediaList.getOrNull(0)?.mediaUri?.let {
                VideoFramePreloader.preload(uri = it)
            }
        }
        if (mediaType == "" && (params.requestParams?.gameInfo != null)) {
            mediaType = "game"
        }
        // Maintain consistency.
        params.requestParams.draftType = mediaType
        // The view model is only set on a real change, so onMediaTypeChanged does not fire for the
        // same type.
        if (viewModel.draftType.value != mediaType) {
            viewModel.draftType.value = mediaType
        }
    }

    /**
     * Sets the "new" tags of the more-tools entries and binds the more-tools button.
     */
    private fun initMoreToolsNewTags() {
        // The collection tag needs at least one collection, and the draw-prize tag needs
        // showWelreVio. Because of &&, those tags are not consumed when the first condition
        // fails.
        val showCollectionTag = (ProfileManager.getProfileData().collectionCount ?: 0) > 0 &&
                PublishTagUtils.shouldShowNewTag("ADD_TO_COLLECTION", 1)
        val showCommentRewardTag = PublishTagUtils.consumeNewTag("ADD_COMMENT_REWARD")
        val showWelreVioTag = ProfileManager.getProfileData().showWelreVio &&
                PublishTagUtils.consumeNewTag("ADD_DRAW_PRIZE")
        if (showCollectionTag) {
            viewModel.collectionNewTag.value = true
        }
        if (showCommentRewardTag) {
            viewModel.commentRewardNewTag.value = true
        }
        if (showWelreVioTag) {
            viewModel.welreVioNewTag.value = true
        }
        if (PublishTagUtils.consumeNewTag("ADD_VOTE_PK")) {
            viewModel.votePkNewTag.value = true
        }
        if (showCollectionTag) {
            PublishTagUtils.clearNewCount("ADD_TO_COLLECTION")
        }
        // The draw-prize flag captured here decides whether a click consumes that tag again.
        binding.moreToolsButton.setOnClickListener { view -> onSubmitClick(showWelreVioTag, view) }
    }

    private var powerPopupListener = object : BasePopupWindow.OnPopupStatusListener {
        override fun onPopupDismiss(anchorView: View?) {
            viewModel.showKeyboard = true
            if (viewModel.showKeyboard) {
                viewModel.toggleKeyboard.value = true
            }
        }
    }

    /**
     * Shows the advanced settings tip and dismisses it after a delay.
     */
    private fun showAdvancedSettingsTip(activity: FragmentActivity) {
        ScheduledReleasePopup(activity, binding.bizPublishAdvancedSettings).apply {
            show()
            handler.postDelayed({
                dismissTip(this)
            }, POPUP_DISMISS_DELAY)
        }
    }

    /**
     * A negative selection falls back to the last character. With empty text the position stays
     * -1, and the scroll target stays at the emoji panel height.
     */
    private fun scrollToCursor() {
        var cursorPosition = binding.commentEditView.selectionStart
        if (cursorPosition < 0) {
            cursorPosition = binding.commentEditView.length() - 1
        }
        var targetY = binding.llEmojiPanel.height
        if (cursorPosition >= 0) {
            val layout = binding.commentEditView.layout
            val line = layout.getLineForOffset(cursorPosition)
            targetY = layout.getLineTop(line)
        }

        binding.commentEditView.requestFocus()
        binding.scrollEditor.smoothScrollTo(0, targetY)
        // The cursor is restored 100 ms later, after the smooth scroll has started.
        binding.commentEditView.postDelayed(
            {
                binding.commentEditView.setSelection(cursorPosition)
            },
            100L
        )
    }

    private fun dismissDialog(dialog: BackPromptPopup) {
        dialog.dismiss()
    }

    private fun dismissTip(tip: ScheduledReleasePopup) {
        tip.dismiss()
    }

    private fun onLocationSelected(locationInfo: LocationInfo) {
        // Recommended locations are cleared before the chosen POI is stored.
        viewModel.clearLocations()
        viewModel.poiInfo.value = locationInfo.poiInfo

        GalaxyReporter.reportEntrance("\u53d1\u5e03\u9875_\u63a8\u8350\u5730\u70b9_" + locationInfo.poiInfo?.name)

    }

    /**
     * The editor height is the smaller of its minimum content height and what is left of the emoji
     * panel area after the other panels and availableHeight plus the topic list. For example, a
     * 1200 px panel minus 300 px of bars leaves 900; minus (400 + 100) caps it at 400, so a 150 px
     * minimum content height wins.
     */
    private fun updateEditorHeight() {
        binding.imageCoverY.height
        val availableAreaHeight = binding.llEmojiPanel.height -
                binding.llMediaContainer.height -
                binding.frameTopicPanel.height -
                binding.llTopicBar.height -
                binding.frameTopicFilter.height -
                (binding.frameTopicFilter.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        // When the recommended-location list is hidden, 25 dp is added to the minimum content
        // height.
        val minContentHeight = binding.llInputRow.measuredHeight + (if (binding.recommendLocationListView.isVisible) 0 else dpToPxRounded(25))
        val topicListHeight = binding.recommendTopicList.measuredHeight
        binding.scrollMain.layoutParams.height = minContentHeight.coerceAtMost(availableAreaHeight -(availableHeight + topicListHeight))
        binding.scrollMain.requestLayout()
    }

    /**
     * The editor's min height is the larger of (availableHeight - topic list height) and the
     * scroll view's height, less the parent's top margin, and never below 0. For example, max(600
     * - 100, 450) - 20 = 480.
     */
    private fun adjustEditorMinHeight() {
        val topicListHeight = binding.recommendTopicList.measuredHeight
        val maxContentHeight = (availableHeight - topicListHeight).coerceAtLeast(binding.scrollEditor.height)
        val topMargin = (binding.commentEditView.parent as? View)
            ?.let { it.layoutParams as? ViewGroup.MarginLayoutParams }
            ?.topMargin ?: 0

        val minEditorHeight = (maxContentHeight - topMargin).coerceAtLeast(0)

        // The min height is only assigned when it changes, so repeated calls do not ask for
        // another layout.
        if (binding.commentEditView.minHeight != minEditorHeight) {
            binding.commentEditView.minHeight = minEditorHeight
        }
        // Posted so the check runs after the new min height has been laid out.
        binding.scrollEditor.post { scrollToTopIfShort(topMargin) }
    }

    /**
     * Opening more tools consumes each new-tag. The collection and draw-prize tags are consumed
     * only under the same conditions used when they were shown.
     */
    private fun onSubmitClick(key: Boolean, view: View) {
        showMoreTools()
        val hasCollection = (ProfileManager.getProfileData().collectionCount ?: 0) > 0
        if (hasCollection) {
            PublishTagUtils.consumeNewTag("ADD_TO_COLLECTION")
        }
        PublishTagUtils.consumeNewTag("ADD_COMMENT_REWARD")
        if (key) {
            PublishTagUtils.consumeNewTag("ADD_DRAW_PRIZE")
        }
        PublishTagUtils.consumeNewTag("ADD_VOTE_PK")
    }

    private fun onPoiRemoveClick(view: View) {
        // The name is read for reporting before the POI is cleared.
        GalaxyReporter.reportEntranceWithId("\u53d1\u5e03\u9875_\u6807\u8bb0\u5730\u70b9\u5220\u9664", viewModel.poiInfo.value?.name)
        viewModel.poiInfo.value = null
    }

    private fun observeViewModel() {
        // Every observer uses this fragment as the lifecycle owner.
        viewModel.visibleRange.observe(this) {
            updateVisibilityRange(it)
        }
        viewModel.loading.observe(this) {
            onEditorFocusChanged(it)
        }
        viewModel.scoreObjInfo.observe(this) {
            applyPrimaryBar(it?.let { bean -> toScoreEntry(bean) })
        }

        viewModel.getBarBean().observe(this) {
             onPublishBarSelected(it)
        }
        viewModel.collectionInfo.observe(this) {
            onCollectionSelected(it)
        }
        viewModel.commentReward.observe(this) {
            onCommentRewardSelected(it)
        }
        viewModel.welreVio.observe(this) {
            onWelreVioSelected(it)
        }
        viewModel.groupInfo.observe(this) {
             onGroupSelected(it)
        }
        viewModel.privateChatText.observe(this) {
            applyChatText(it)
        }
        viewModel.voteInfo.observe(this) {
            applyVoteInfo(it)
        }
        viewModel.poiInfo.observe(this) {
             applyPoiInfo(it)
        }
        viewModel.getLocations().observe(this) {
            applyRecommendTopics(it)
        }
        viewModel.moodEmojiToggle.observe(this) {
             onMoodEmojiToggle(it)
        }
        viewModel.moodChosen.observe(this) {
             onMoodChosen(it)
        }
        viewModel.moodRemoved.observe(this) {
             onMoodRemoved(it)
        }
        viewModel.authorStatement.observe(this) {
            onAuthorStatementChanged(it)
        }
        viewModel.coverMedia.observe(this) {
            updateCoverPreview(it)
        }
        viewModel.draftType.observe(this) {
             onMediaTypeChanged(it)
        }
        viewModel.voiceInfo.observe(this) {
            onVoiceInfoChanged(it)
        }
        // commentReward and welreVio each have a second observer here, so both handlers run on
        // every change.
        viewModel.commentReward.observe(this) {
             onRewardUpdated(it)
        }
        viewModel.welreVio.observe(this) {
            onWelreVioUpdated(it)
        }

    }

    companion object {
        private const val POPUP_DISMISS_DELAY = 3000L

        // Shared by all instances of the fragment.
        private var availableHeight = 0

        /**
         * Returns null when the context is null. Otherwise the intent hosts this fragment in
         * ReaderPublishFragmentActivity.
         */
        fun createIntent(context: Context?): Intent? {
            return context?.let {
                val args = Bundle()
                val intent = FragmentIntentHelper.createIntentWithClass(
                    it,
                    PublishNewFragment::class.java.name,
                    PublishNewFragment::class.java.name,
                    args,
                    ReaderPublishFragmentActivity::class.java
                )
                intent.putExtra("KEY_PARAMS_ADJUST_NOTHING", true)
                FragmentIntentHelper.applyStatusBarType4(intent)
                return intent
            }
        }

        fun start(context: Context?) {
            // A null context starts nothing.
            context?.startActivity(createIntent(context))
        }
    }
}
