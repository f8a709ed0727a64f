/*
 * Runs the note editor of the publish flow. It holds a title field, a content editor with #topic
 * and @user triggers, a media grid, voice, emoji and audio panels, and a row of attachments such
 * as score, link, group chat, collection, comment reward, welreVio prize, vote or PK, and private
 * chat text. Nearly all state sits in the activity-scoped PublishNewViewModel, and the LiveData
 * observers registered in observeViewModel redraw the views. onCreate registers the result
 * launchers. View setup then adds the cache listeners, wires views and watchers, and calls
 * startPublishFlow, whose presenter feeds ReaderPublishParam into initWithParams and
 * applyDraftData. The content TextWatcher tracks the edited range in currentTopic and exitDialog
 * to open or close the topic and @user search lists, and publishing or drafting goes through
 * publishPost, which hands the built params to PublishFlowManager.
 */
package com.netease.community.modules.publishnew.fragment

import android.text.InputFilter
import android.text.Selection
import android.text.Spannable
import android.text.Spanned
import android.text.TextUtils
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.DataUtils
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.community.modules.publishnew.PublishHelper
import com.netease.community.modules.publishnew.hive.HiveSelectCallback
import com.netease.community.modules.publishnew.scoreobj.SearchScoreObjFragment
import com.netease.community.modules.publishnew.topic.TopicRecommendHelper
import com.netease.community.modules.publishnew.topic.TopicRecommendState
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean
import com.netease.newsreader.common.base.view.ToastUtils
import app.editor.PlaceholderSpan
import app.R
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog
import scoreobj.search.ScoreObjClickListener
import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.activityViewModels
import analytics.GalaxyReporter
import com.netease.cm.core.Core
import com.netease.community.base.BaseVDBFragment
import com.netease.community.base.config.PrivateChatTextBean
import com.netease.community.biz.account.ProfileManager
import com.netease.community.modules.publish.api.bean.PoiInfo
import com.netease.community.modules.publish.api.bean.PublishTargetReqBean
import com.netease.community.modules.publishnew.ReaderPublishFragmentActivity
import com.netease.community.modules.publishnew.PublishMediaManager
import com.netease.community.modules.publishnew.atuser.AtUserCallback
import com.netease.community.modules.publishnew.audio.AudioRecordModel
import com.netease.community.modules.publishnew.bean.PublishMediaBean
import com.netease.community.modules.publishnew.musicphotos.SelectMusicPhotosCoverFragment
import com.netease.community.modules.publishnew.topic.HashTagTopicManager
import com.netease.community.modules.publishnew.topic.RecommendTopicManager
import com.netease.community.modules.publishnew.topic.TopicSelectionListener
import com.netease.community.modules.vote.bean.VoteInfo
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import app.databinding.PublishFragmentBinding
import app.ui.keyboard.SoftKeyboardWatcher
import app.callback2.FragmentIntentHelper
import app.res.DimenIds
import app.res.ResourceIds as StringIds
import app.res.prepareIntent
import app.util3.SystemUtils
import app.touch.ViewUtils
import com.netease.newsreader.chat.util.sendDeleteKey
import android.animation.ValueAnimator
import android.net.Uri
import android.widget.EditText
import androidx.activity.result.ActivityResult
import androidx.lifecycle.ViewModelProvider
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.biz.collection.list.CollectionListFragment
import com.netease.community.biz.musicalbum.data.MusicAlbumData
import com.netease.community.biz.musicalbum.preview.MusicAlbumPreviewArguments
import com.netease.community.biz.musicalbum.preview.MusicAlbumPreviewFragment
import com.netease.community.biz.reader.detail.beans.VoiceInfo
import com.netease.community.modules.mood.bean.MoodBean
import com.netease.community.modules.publish.api.bean.AuthorStatement
import com.netease.community.modules.publishnew.PublishNewPresenter
import com.netease.community.modules.publishnew.welrevio.PublishAddWelreVioFragment
import com.netease.community.modules.publishnew.utils.TopicTextUtils
import com.netease.community.modules.publishnew.vote.PkCreateFragment
import com.netease.community.modules.publishnew.vote.VoteCreateFragment
import com.netease.community.utils.PublishTagUtils
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import app.text2.TimeUtils
import androidx.compose.runtime.internal.StabilityInferred
import app.res.DrawableIds
import app.res.ResourceIds
import app.storage.MemoryCache2
import com.netease.community.base.config.GameImgConfigBean
import com.netease.community.base.config.GlobalConfigBean
import com.netease.community.biz.account.data.GameConfig
import com.netease.community.biz.account.data.ProfileData
import com.netease.community.modules.comment.bean.CommentReward
import com.netease.community.modules.welrevio.bean.WelreVioInfo
import com.netease.community.modules.publishnew.PublishFlowManager
import com.netease.community.modules.publishnew.commentreward.PublishAddCommentRewardFragment
import com.netease.community.modules.publishnew.media.gridview.MediaPublishGridView
import com.netease.community.modules.publishnew.view.VoicePreviewButton
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import config.ConfigHelper
import android.text.style.RelativeSizeSpan
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import app.storage.MemoryCache2 as MemoryCache
import comment.helper.PressableLinkMovement
import com.netease.community.modules.publish.publish.view.ReaderPublishAddDialog
import com.netease.community.modules.publishnew.topic.bean.SelectTopicBean
import android.text.Editable
import android.text.TextWatcher
import com.netease.newsreader.ui.text.CommentEditView
import textspan.ColorForegroundSpan
import app.touch.TextWidthUtils
import android.content.DialogInterface
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.viewModels
import com.netease.community.modules.publishnew.audio.AudioRecognizePreviewFragment
import com.netease.community.modules.publishnew.more.MoreToolsFragment
import com.netease.community.modules.publishnew.more.PrivateChatTextSelectFragment
import com.netease.community.modules.publishnew.vote.VotePkPanelFragment
import com.netease.newsreader.chat.session.group.selectlist.ChatGroupSelectListFragment
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import android.view.DragEvent
import androidx.fragment.app.Fragment
import com.netease.community.modules.publishnew.advanced.OwnStatementFragment
import com.netease.community.modules.publishnew.declaration.PublishDeclarationInterceptDialog
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat.util.dpToPx
import app.util.res.dpToPxRounded
import kotlin.jvm.internal.Ref.IntRef
import app.lifecycle.ActivityTracker
import app.listener.ChangeListenerHolder
import app.res.ColorRes2
import app.res.expandTouchArea
import android.view.MotionEvent
import app.emoji.EmojiManager
import app.emoji.EmojiUtils
import app.emoji.FrequentEmojiManager
import app.perf.PerfTracker
import com.netease.community.modules.comment.api.data.Emoji
import com.netease.community.modules.comment.reply.view.emoji.EmojiLayout
import com.netease.community.modules.publish.publish.ReaderPublishParam
import com.netease.community.modules.publishnew.game.ImageSelectPanelFragment
import com.netease.community.modules.publishnew.location.SelectLocationFragment
import com.netease.community.modules.publishnew.mood.SelectMoodCallback
import com.netease.community.modules.publishnew.mood.SelectMoodFragment
import com.netease.community.modules.publishnew.visiblerange.VisibleRangeCallback
import com.netease.community.modules.publishnew.visiblerange.VisibleRangeSelectorFragment
import com.netease.newsreader.common.bean.SimpleUserInfo
import com.netease.newsreader.support.utils.sys.ScreenUtils
import functional.Func0
import kotlin.jvm.internal.Ref
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.setting.SettingNavigator
import com.netease.community.biz.collection.CollectionInfoBean
import com.netease.community.biz.permission.config.SceneConfig
import com.netease.community.modules.publishnew.advanced.AdvancedSettingListDM
import com.netease.community.modules.publishnew.bean.PublishBarBean
import com.netease.community.modules.publishnew.hive.SelectHiveFragment
import com.netease.community.modules.publishnew.hive.join.JoinHiveListFragment
import com.netease.newsreader.common.location.NtesLocationBean
import com.netease.newsreader.common.newsconfig.CommonConfigDefault
import com.netease.newsreader.ui.setting.fragment.LegoSettingFragment
import app.ui.popup.BackPromptPopup
import text.EditTextUtils
import app.ui.popup.ScheduledReleasePopup
import com.netease.community.modules.publish.api.bean.LocationInfo
import com.netease.community.modules.publish.frame.VideoFramePreloader
import location.NtesLocationController
import com.netease.community.modules.publishnew.bean.AtUserInfo
import com.netease.community.modules.publishnew.topic.TopicColorSpan
import com.netease.community.utils.DialogUtils
import app.res.ViewIds
import android.app.Activity
import android.text.style.CharacterStyle
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import res.AppLayouts as LayoutRes2
import app.serverconfig.ServerConfigManager2
import app.theme.ThemeSetter
import com.netease.community.modules.publishnew.atuser.bean.GroupUserInfo
import com.netease.community.modules.publishnew.audio.AudioRecordFromPage
import com.netease.community.modules.publishnew.utils.AtUserHelper
import com.netease.community.utils.ConfigUtils
import com.netease.community.verify.VerifyGuideHelper
import com.netease.newsreader.chat.session.basic.view.voice.BaseChatMsgVoiceStaticPanel
import kotlin.math.min
import kotlinx.coroutines.launch
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import com.netease.community.biz.config.ConfigDefault
import com.netease.community.modules.publishnew.PublishManager as ReaderPublishManager
import com.netease.newsreader.support.Support
import res.AppLayouts as LayoutIds

@StabilityInferred(parameters = 0)
class PublishNewFragment : BaseVDBFragment<PublishFragmentBinding>(), TopicSelectionListener, AtUserCallback, PublishActionListener, SoftKeyboardWatcher.KeyboardCallback {

    /**
     * Keeps a line break right after the first PlaceholderSpan, the voice preview button. Deleting
     * a '\n' that starts at the span end is turned into writing "\n" back, with the cursor moved
     * one place left, unless the next character is also '\n'. Typing at the span end without a
     * newline puts "\n" in front of the typed text. For example, with a span over 0..6, typing "a"
     * at 6 inserts "\na". Returning null accepts the edit unchanged, as the InputFilter contract
     * defines.
     */
    class NewlineInputFilter : InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            if (dest == null) {
                return null
            }
            try {
                val placeholderSpans =
                    dest.getSpans(0, dest.length, PlaceholderSpan::class.java)
                if (DataUtils.isEmpty(placeholderSpans)) {
                    return null
                }
                // Only the first placeholder span is considered. Its end offset is where the break
                // must stay.
                val span = placeholderSpans[0]
                val placeholderPos = dest.getSpanEnd(span)
                // A non-empty destination range means existing characters are being replaced or
                // deleted, not just inserted.
                if (dend - dstart > 0) {
                    if (placeholderPos == dstart && dest[dstart] == '\n') {
                        Selection.setSelection(dest as Spannable, dstart - 1)
                        if (dstart + 1 < dest.length && dest[dstart + 1] == '\n') {
                            return null
                        }
                        return "\n"
                    }
                    return null
                }
                // A plain insertion at the span end. Text that already carries its own newline is
                // accepted as is.
                if (placeholderPos == dstart) {
                    if (source != null && source.contains("\n")) {
                        return null
                    }
                    return TextUtils.concat("\n", source)
                }
            } catch (e: Exception) {
                // filtering errors fall back to accepting the input unchanged
            }
            return null
        }
    }

    /**
     * Lets the hive pickers read and write viewModel.hiveInfo directly. onHiveClick passes it to
     * both the join list and the select panel.
     */
    class HiveInfoBinder(private val fragment: PublishNewFragment) : HiveSelectCallback {
        override fun getSelectedHive(): HiveInfo? = fragment.viewModel.hiveInfo.value

        override fun onHiveSelected(hiveInfo: HiveInfo?) {
            fragment.viewModel.hiveInfo.value = hiveInfo
        }
    }

    /**
     * Adds a score object picked in the search panel. It shows a toast, stores the item in
     * scoreObjInfo (whose observer rewrites the more-tools row), dismisses the panel hosting the
     * search fragment and hides the keyboard.
     */
    class SearchScoreObjCallback(
        private val searchFragment: SearchScoreObjFragment,
        private val fragment: PublishNewFragment
    ) : ScoreObjClickListener {
        override fun onScoreObjClick(item: ScoreObjInfoBean?) {
            ToastUtils.showToastFromRes(
                searchFragment.context,
                R.string.biz_publish_add_score_obj
            )
            fragment.viewModel.scoreObjInfo.value = item
            with(PagePanelHelper) { searchFragment.dismissParentPanel() }
            PublishHelper.hideKeyboard(searchFragment.activity)
        }
    }

    private suspend fun loadTopicSuggestions(
        title: String?,
        gameCoveUrl: String?,
        searKey: String?
    ) {
        // The recommend request is built from the title plus the texts and media type of
        // text2Media, with a fixed type of 2 and, for game drafts, the game cover url.
        val contentList = viewModel.text2Media?.texts
        val mediaInfo = viewModel.text2Media
        val mediaType = mediaInfo?.mediaType

        val state = TopicRecommendHelper.buildParams(
            title = title ?: "",
            texts = contentList,
            text2MediaType = mediaType,
            type = 2,
            gameCoveUrl = gameCoveUrl
        )

        // Success searches with the built params. Idle or a null state searches with no params.
        // Loading leaves the current list as it is.
        when (state) {
            is TopicRecommendState.Success -> {
                getBinding().publishTopicList.search(searKey, state.params, R.layout.biz_publish_topic_select_small_item_layout, this@PublishNewFragment)
            }

            is TopicRecommendState.Idle, null -> {
                getBinding().publishTopicList.search(searKey, null, R.layout.biz_publish_topic_select_small_item_layout, this@PublishNewFragment)
            }

            is TopicRecommendState.Loading -> {
                // 参数未变化 → skip，保持当前列表
                NTLog.i("PublishNewFragment", "openSelectTopicView: params unchanged, skip request")
            }
        }
    }


    /**
     * Read once from the profile when the fragment is built. onHiveClick uses it to choose between
     * the join list and the select panel.
     */
    private var isJoinedHive: Boolean = ProfileManager.getProfile().isJoinedHive

    /**
     * Built lazily, so the model gets the activity only on first use, from onClickAudio or the
     * record callback, by which time the fragment is attached.
     */
    private val audioRecordModel: AudioRecordModel by lazy { createAudioRecordModel() }

    /**
     * Shows the keyboard for the content editor. postCollapse posts it with a 200 ms delay, and
     * onDestroyView removes it.
     */
    private val collapseRunnable: Runnable = Runnable {
        showKeyboard(this)
    }

    // Keeps sending a delete key to the content editor every 40 ms once started
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Message 1 is sent 300 ms after an emoji-panel touch down. It starts message 2,
                // which deletes one character and queues itself again every 40 ms until touch up
                // or cancel removes it. Holding for one second therefore deletes about (1000 −
                // 300) / 40 ≈ 17 characters.
                1 -> sendEmptyMessage(2)
                2 -> {
                    binding3.commentEditView.sendDeleteKey()
                    sendEmptyMessageDelayed(2, 40)
                }
            }
        }
    }

    /**
     * Debounced by adjustLayoutForKeyboard, which removes and reposts it 100 ms ahead. A burst of
     * layout passes therefore ends in a single adjustEditorMinHeight call.
     */
    private val expandRunnable: Runnable = Runnable {
        adjustEditorMinHeight()
    }

    private var panelMinHeight: Int = 143.dpToPxRounded()

    private var panelMaxHeight: Int = 143.dpToPxRounded()

    private var draftKey: String = ""

    /**
     * Starts at 705 dp and is replaced by the keyboard height in onKeyboardShow.
     * onMediaShrinkStart uses it as the height the tags bar grows to.
     */
    private var editorHeight: Int = 705.dpToPxRounded()

    /**
     * Of this field and hashTagTopicManager, the topic code shown uses topicManager and
     * topicSelector instead.
     */
    private var recommendTopicManager: RecommendTopicManager? = null

    private var hashTagTopicManager: HashTagTopicManager? = null

    private lateinit var pickMediaLauncher: ActivityResultLauncher<Intent>

    private lateinit var selectMusicCoverLauncher: ActivityResultLauncher<Intent>

    private lateinit var selectTopicLauncher: ActivityResultLauncher<Intent>

    private lateinit var selectHiveLauncher: ActivityResultLauncher<Intent>

    private lateinit var selectLocationLauncher: ActivityResultLauncher<Intent>

    private lateinit var selectVoteLauncher: ActivityResultLauncher<Intent>

    private lateinit var selectScoreObjLauncher: ActivityResultLauncher<Intent>

    private lateinit var selectCollectionLauncher: ActivityResultLauncher<Intent>

    private var hasDraftRestored = false

    private var pendingTitle: CharSequence? = null

    private var pendingContent: CharSequence? = null

    /**
     * Set by onDraftSaved, which runs before the link, mood and hive dialogs open, and cleared by
     * onTopicCleared when they close. While it is true, onKeyboardShow and onKeyboardHide return
     * early, so a dialog's keyboard does not reflow the editor.
     */
    private var isFullscreenInput = false

    private var isMediaShrunk = false

    private var editorSpacerHeight = 0

    private var isPublishing = false

    private var keyboardHeight = 0

    /**
     * Set just before code replaces the editor text for a topic. The next afterTextChanged clears
     * it, checks the 50-topic limit and reformats instead of running the trigger analysis.
     */
    private var isTopicEditing: Boolean = false

    private var isAtPanelActive: Boolean = false

    private var fragmentPagePanel: FragmentPagePanel? = null

    /**
     * Base height of frameRecommend for the shrink animation. onMediaShrinkStart picks it from the
     * draft type.
     */
    private var bottomInset = 0

    private fun collapseFullscreenInput() {
        // In these ViewPropertyAnimator update listeners the animator's value is used as a 0-to-1
        // fraction. The audio bar's top margin moves from its current value to 0. For example,
        // −300 becomes −150 halfway.
        val layoutParams = binding3.llAudioBar.layoutParams
        val params = layoutParams as ViewGroup.MarginLayoutParams
        val topInset = params.topMargin
        val originHeight: Int = binding3.llAudioBar.height
        val toppestInset = 0
        // frameAudioPanel fades out while frameTopicPanel's alpha follows the fraction and fades
        // in. The topic panel is made visible once the fraction reaches 0.9.
        binding3.frameAudioPanel.animate().setUpdateListener { valueAnimator ->
            params.topMargin = (topInset + (valueAnimator.animatedValue as Float) * (toppestInset - topInset)).toInt()
            binding3.llAudioBar.requestLayout()
            binding3.frameTopicPanel.alpha = valueAnimator.animatedValue as Float
            if (valueAnimator.animatedValue as Float >= 0.9f) {
                ViewUtils.show(binding3.frameTopicPanel)
            }
        }.alpha(0f).setDuration(200).start()
        GalaxyReporter.reportEntrance("发布页_全屏输入收起")
    }

    private fun onPrivateChatTextChanged(bean: PrivateChatTextBean?) {
        // A null bean passes null, so applyPrimaryBar rebuilds the row from whichever attachments
        // remain.
        applyPrimaryBar(bean?.let { buildPrivateChatBar(it) })
    }

    private fun onVisibleRangeClick(view: View) {
        showVisibleRangeSelector()
        GalaxyReporter.reportEntrance("发布页_公开可见")
    }

    private fun applyCollectionInfo(resultBean: PublishTargetReqBean?) {
        // Only a present collection is applied. A missing one leaves the current value untouched.
        if (resultBean?.collectionInfo != null) {
            viewModel.collectionInfo.value = resultBean.collectionInfo
        }
    }

    private fun onMediaShrinkStart() {
        val layoutParams = binding3.frameRecommend.layoutParams
        val params = layoutParams as ViewGroup.MarginLayoutParams
        // Video and music-photo drafts use the video media height, game drafts the game height,
        // and all others the image height.
        bottomInset = if (viewModel.draftType.value == "video" ||
            viewModel.draftType.value == "musicPhotos") {
            Core.context().resources.getDimensionPixelSize(DimenIds.biz_publish_media_video_height)
        } else if (viewModel.draftType.value == "game") {
            Core.context().resources.getDimensionPixelSize(DimenIds.biz_publish_media_game_height)
        } else {
            Core.context().resources.getDimensionPixelSize(DimenIds.biz_publish_media_height)
        }
        val layoutParamsTag = binding3.llTagsBar.layoutParams
        val sLTags = binding3.llTagsBar.height
        val maxL = editorHeight
        // The tags bar is animated only when it has been measured and is not already at
        // editorHeight.
        val shouldHandleTag = sLTags > 0 && sLTags != maxL
        binding3.frameRecommend.animate().setUpdateListener { valueAnimator ->
            params.height = (bottomInset * (1f - (1f - 0.6f) * (valueAnimator.animatedValue as Float))).toInt()
            binding3.ratioFrameMedia.scaleX = (1f - (1f - 0.6f) * (valueAnimator.animatedValue as Float))
            binding3.ratioFrameMedia.scaleY = (1f - (1f - 0.6f) * (valueAnimator.animatedValue as Float))
            binding3.ratioFrameCover.scaleX = (1f - (1f - 0.6f) * (valueAnimator.animatedValue as Float))
            binding3.ratioFrameCover.scaleY = (1f - (1f - 0.6f) * (valueAnimator.animatedValue as Float))
            if (shouldHandleTag) {
                layoutParamsTag.height = (sLTags + (valueAnimator.animatedValue as Float) * (maxL - sLTags)).toInt()
                binding3.llTagsBar.requestLayout()
            }
            binding3.frameRecommend.requestLayout()
            binding3.mediaGridView.applyZoom((1f - (1f - 0.6f) * (valueAnimator.animatedValue as Float)), false)
            // The draft count and publish time labels stay visible only while the scale is exactly
            // 1, so they hide on the first frame after the shrink starts.
            ViewUtils.setVisible(binding3.textDraftCount, (1f - (1f - 0.6f) * (valueAnimator.animatedValue as Float)) == 1f)
            ViewUtils.setVisible(binding3.textPublishTime, (1f - (1f - 0.6f) * (valueAnimator.animatedValue as Float)) == 1f)
        }.start()
    }

    private fun onVoteInfoChanged(info: VoteInfo?) {
        // A null vote passes null, so the row falls back to the priority order in buildPrimaryBar.
        applyPrimaryBar(info?.let { toVoteEntry(it) })
    }

    private fun onAtUserClick(view: View) {
        GalaxyReporter.reportEntrance("发布页_选择@用户")
        val atUserHelper = viewModel.atUserProvider
        // With 50 mentions already present, a toast is shown and nothing is inserted. Otherwise
        // the typed "@" reaches the TextWatcher, which opens the @user list.
        if ((atUserHelper?.getAtUserCount() ?: 0) >= 50) {
            ToastUtils.showToastFromRes(context, StringIds.at_user_limit_max_toast)
            return
        }
        insertTextAtCursor(binding3.commentEditView, "@")
    }

    private fun applyHiveInfo(hiveInfo: HiveInfo?) {
        // postValue applies the value later on the main thread, so this works from any thread. The
        // hiveInfo observer then updates the hive row.
        viewModel.hiveInfo.postValue(hiveInfo)
    }

    private fun expandFullscreenInput() {
        val layoutParams = binding3.llAudioBar.layoutParams
        val params = layoutParams as ViewGroup.MarginLayoutParams
        val topTmp = params.topMargin
        // The offset is about 0.4 of the media height, the part the 0.6 shrink frees: the image
        // height for image drafts and the video height otherwise. For example, status bar 72,
        // media 300 and spacer 0 give a target margin of 72 + 120 = 192.
        val mediaOffset = (if (viewModel.draftType.value == "img") {
            Core.context().resources.getDimensionPixelSize(DimenIds.biz_publish_media_height)
        } else {
            Core.context().resources.getDimensionPixelSize(DimenIds.biz_publish_media_video_height)
        }) * 0.39999998f
        val toTmp = -editorSpacerHeight + SystemUtils.getStatusBarHeight() + mediaOffset
        // The topic bar's negative top margin is animated back to 0 only when it is currently
        // negative.
        val shouldHandleTopic = (binding3.llTopicBar.layoutParams as ViewGroup.MarginLayoutParams).topMargin < 0
        val originTopic = (binding3.llTopicBar.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        val originHeight: Int = binding3.llAudioBar.height
        binding3.frameAudioPanel.animate().setUpdateListener { valueAnimator ->
            params.topMargin = (topTmp + valueAnimator.animatedValue as Float  * (toTmp - topTmp)).toInt()
            // The audio bar's height shrinks by the same amount its top margin moves, so its
            // bottom edge stays in place.
            params.height = originHeight - (topTmp + valueAnimator.animatedValue as Float * (toTmp - topTmp)).toInt()
            if (shouldHandleTopic) {
                (binding3.llTopicBar.layoutParams as ViewGroup.MarginLayoutParams).topMargin = (originTopic + valueAnimator.animatedValue as Float * (0 - originTopic)).toInt()
            }
            binding3.llAudioBar.requestLayout()
            binding3.frameTopicPanel.alpha = 1 - (valueAnimator.animatedValue as Float)
            // frameTopicPanel fades out and becomes invisible once the fraction reaches 0.9.
            if (valueAnimator.animatedValue as Float >= 0.9f) {
                ViewUtils.setInvisible(binding3.frameTopicPanel)
            }
        }.alpha(1f).setDuration(200).start()
        GalaxyReporter.reportEntrance("发布页_全屏输入展开")
    }

    private fun onPoiChanged(info: PoiInfo?) {
        showPoi(info)
    }

    private fun onTopicClick(view: View) {
        GalaxyReporter.reportEntrance("发布页_话题")
        // MAX_TOPIC_COUNT is 10. Above it the max-count toast is shown, at exactly 10 the count
        // toast, and below it "#" is inserted for the TextWatcher to handle.
        if ((viewModel.topicSelector?.topicCount ?: 0) > MAX_TOPIC_COUNT) {
            ToastUtils.showToastFromRes(context, StringIds.biz_publish_topic_out_max_count_toast)
            return
        }
        if ((viewModel.topicSelector?.topicCount ?: 0) == MAX_TOPIC_COUNT) {
            ToastUtils.showToast(context,
                Core.context().getString(StringIds.biz_publish_topic_out_count_toast, MAX_TOPIC_COUNT))
            return
        }
        insertTextAtCursor(binding3.commentEditView, "#")
    }

    private fun applyScoreObjInfo(resultBean: PublishTargetReqBean?) {
        val info = resultBean?.scoreObjRankInfo
        if (info != null) {
            // The ranking name from the outer rank info is copied into the score object when the
            // object's own name is empty. The bean is changed in place before it is stored.
            viewModel.scoreObjInfo.value = info.scoreObjInfo.also {
                if (it != null && TextUtils.isEmpty(it.rankingName)) {
                    it.rankingName = resultBean.scoreObjRankInfo?.rankingName
                }
            }
        }
    }

    private fun onMediaExposeComplete() {
        // Reverses onMediaExposeStart's shrink: onCoverScaleUpdate scales from 0.6 back to 1.0
        // and, when the topic bar margin is negative, brings it to 0.
        val layoutParams = binding3.frameRecommend.layoutParams
        val params = layoutParams as ViewGroup.MarginLayoutParams
        val shouldHandleTopic = (binding3.llTopicBar.layoutParams as ViewGroup.MarginLayoutParams).topMargin < 0
        val originTopic = (binding3.llTopicBar.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        binding3.frameRecommend.animate().setUpdateListener { valueAnimator ->
            onCoverScaleUpdate(0.6f, 1.0f, params, shouldHandleTopic, originTopic, 0, valueAnimator)
        }.setListener(object: Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // At the end the grid reapplies its current zoom with the second flag true. The
                // per-frame calls pass false.
                binding3.mediaGridView.applyZoom(binding3.mediaGridView.zoom, true)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        }).start()
    }

    private fun onRecommendListChanged(list: List<*>?) {
        // Elements that are not SelectTopicBean are dropped before the list is updated. A null or
        // empty list hides the view.
        if (list != null && !list.isEmpty()) {
            binding3.recommendTopicList.visibility = View.VISIBLE
            binding3.recommendTopicList.updateList(list.filterIsInstance<SelectTopicBean>())
        } else {
            binding3.recommendTopicList.visibility = View.GONE
        }
    }

    private fun onMusicCoverClick(view: View) {
        // The current media list is passed as album files, together with the media frame's
        // width-to-height ratio. The result returns through coverLauncher to onCoverResult.
        val intent = SelectMusicPhotosCoverFragment.createIntent(context, PublishMediaBean.toAlbumFiles(PublishMediaManager.get().getMediaList()), binding3.ratioFrameMedia.getWHRatio())
        intent?.prepareIntent()?.let {
            coverLauncher.launch(it)
        }
        GalaxyReporter.reportEntrance("发布页_音乐图集_添加封面")
    }

    companion object {
        private const val POPUP_DISMISS_DELAY = 3000L

        /**
         * Limit for topics added through triggers and pickers. Whole-text checks elsewhere use 50.
         */
        private const val MAX_TOPIC_COUNT = 10

        /**
         * A companion field, so it is shared by every instance. It is the 50 dp reserve used by
         * the keyboard and editor height calculations.
         */
        private var availableHeight: Int = 50.dpToPxRounded()

        fun createIntent(context: Context?): Intent? {
            // A null context gives no intent. start and start2 both skip a null context.
            if (context == null) {
                return null
            }

            val args = Bundle()

            val intent = FragmentIntentHelper.createIntentWithClass(context, PublishNewFragment::class.java.name, PublishNewFragment::class.java.name, args, ReaderPublishFragmentActivity::class.java)
            // The flag and the status bar type are set on the intent for the host
            // ReaderPublishFragmentActivity. The fragment class is passed by name with an empty
            // Bundle.
            intent.putExtra("KEY_PARAMS_ADJUST_NOTHING", true)
            FragmentIntentHelper.applyStatusBarType4(intent)
            return intent
        }

        fun start(context: Context?) {
            context ?: return
            context.startActivity(createIntent(context))
        }

        fun start2(context: Context?) {
            if (context != null) {
                context.startActivity(createIntent(context))
            }
        }
    }

    /**
     * Shared with publishTopicList in initTopicManagers. It reads viewModel.topicSelector lazily.
     */
    private var topicSelector: HashTagTopicManager? = null
    private lateinit var audioPickLauncher: ActivityResultLauncher<Any>
    private lateinit var documentPickLauncher: ActivityResultLauncher<Any>
    private lateinit var audioLauncher: ActivityResultLauncher<Any>
    private lateinit var eighthResultLauncher: ActivityResultLauncher<Any>
    private var hasPendingSave: Boolean = false
    /**
     * State of the open topic search: preStr is the typed key, flag the index of '#', and index
     * the end of the topic. A non-null value means the topic list is open, and closeTopicPanel
     * clears it.
     */
    private var currentTopic: PreTopicData? = null
    private var exitDialog: PreTopicData? = null
    private var lastSelection: Int = 0
    /**
     * True while the content editor has focus and false after the title gains it. When false,
     * insertTextAtCursor and insertTopic append at the end instead of inserting at the cursor.
     */
    private var editorFocused: Boolean = false

    private var pagePanel: FragmentPagePanel? = null
    private var presenter: PublishNewPresenter? = null
    private var musicCoverHeight: Int = 0
    private var contentTopMargin: Int = 0
    private var contentCollapsedTopMargin: Int = 0

    /**
     * For new posts only (isModify not 1): users who cannot use prizes get a toast and the prize
     * is cleared. An end time already past, or less than 24 hours away, zeroes the end time and
     * shows a dialog. For example, an end 10 hours away shows the within-24-hours strings. A null
     * end time counts as now, so it is treated as expired. Edited posts keep the prize unchanged.
     */
    private fun checkWelreVio(resultBean: PublishTargetReqBean?) {
        if (resultBean?.welreVioInfo != null) {
            if (resultBean.isModify != 1) {
                if (!ProfileManager.getData().showWelreVio) {
                    ToastUtils.showToastFromRes(Core.context(), R.string.biz_draw_prize_disable_invalid);
                    viewModel.welreVioInfo.setValue(null);
                    return;
                }
                val isInvalid = (resultBean.welreVioInfo?.endTime
                    ?: System.currentTimeMillis()) <= System.currentTimeMillis()
                val isOverNextDay = ((resultBean.welreVioInfo?.endTime
                    ?: System.currentTimeMillis()) - System.currentTimeMillis()) < 24 * 60 * 60 * 1000L
                if (isInvalid || isOverNextDay) {
                    // The original end time is kept before it is zeroed, so the dialog shows the
                    // real expiry.
                    val endTime = resultBean.welreVioInfo.endTime;
                    resultBean.welreVioInfo.endTime = 0;
                    viewModel.welreVioInfo.setValue(resultBean.welreVioInfo)
                    StandardCornerDialog.newBuilder()
                        .setTitle(
                            Core.context().getString(
                                if (isInvalid) R.string.biz_draw_prize_invalid else R.string.biz_draw_prize_invalid_within24hours
                            )
                        )
                        .setSubtitle(
                            String.format(
                                Core.context().getString(
                                    if (isInvalid) R.string.biz_draw_prize_invalid_time else R.string.biz_draw_prize_invalid_within24hours_time
                                ), TimeUtils.formatTime(endTime!!, "yyyy-MM-dd HH:mm")
                            )
                        )
                        .setPositiveText("去设置")
                        .setPositiveListener({
                            // "去设置" reopens the prize editor with the zeroed info. The result
                            // returns to onWelreVioResult through welreVioLauncher.
                            val intent = PublishAddWelreVioFragment.createIntent(
                                requireContext(),
                                viewModel.welreVioInfo.getValue()
                            )
                            FragmentIntentHelper.applyStatusBarType4(intent)
                            welreVioLauncher.launch(intent)
                            false
                        })
                        .setNegativeText("取消")
                        .setNegativeListener({
                            // Cancel drops the prize. The dialog cannot be dismissed otherwise, so
                            // one of the two buttons must run.
                            viewModel.welreVioInfo.setValue(null)
                            false
                        })
                        .setCancelable(false)
                        .show(activity)
                    return;
                }
            }
            viewModel.welreVioInfo.setValue(resultBean.welreVioInfo)
        }
    }

    // Scales the music cover between two sizes while the animator runs
    private fun onCoverScaleUpdate(
        fromScale: Float,
        toScale: Float,
        params: ViewGroup.MarginLayoutParams,
        updateMargin: Boolean,
        fromMargin: Int,
        toMargin: Int,
        animator: ValueAnimator
    ) {
        // Example: from 0.6 to 1.0 at fraction 0.5 gives a scale of 0.8 and a frame height of 0.8
        // × musicCoverHeight. The tags bar's top margin is interpolated the same way when
        // updateMargin is true.
        val scale = fromScale + (animator.animatedValue as Float) * (toScale - fromScale)
        params.height = (musicCoverHeight * scale).toInt()
        binding.ratioFrameMedia.scaleX = scale
        binding.ratioFrameMedia.scaleY = scale
        binding.ratioFrameCover.scaleX = scale
        binding.ratioFrameCover.scaleY = scale
        if (updateMargin) {
            val contentParams = binding.llTagsBar.layoutParams as ViewGroup.MarginLayoutParams
            contentParams.topMargin = (fromMargin + (animator.animatedValue as Float) * (toMargin - fromMargin)).toInt()
        }
        binding.root.requestLayout()
        binding.mediaGridView.applyZoom(scale, false)
        // The location title shows only when the scale is exactly 1, that is, when fully expanded.
        ViewUtils.setVisible(binding.textLocationTitle, scale == 1.0f)
        ViewUtils.setVisible(binding.textLocationTitle, scale == 1.0f)
    }

    private fun finishWithSave(saveDraft: Boolean = true) {
        PublishHelper.hideKeyboard(activity)
        // With saveDraft true, the current state is saved as a temp draft. With false, the temp
        // draft is deleted. The activity is finished either way.
        if (saveDraft) saveDraft(true) else PublishFlowManager.getInstance().deleteTempDraft()
        activity?.finish()
    }

    private fun onMoodEnabledChanged(enabled: Boolean?) {
        // Disabling mood clears the chosen mood. Enabling it on a typed draft shows the guide
        // once, when the MOOD_EMOJI_TAG new-tag check allows it. A null value does neither.
        if (enabled == false) {
            viewModel.moodInfo.setValue(null)
        }
        if (viewModel.draftType.value != "") {
            if (enabled == true && viewModel.showMoodGuide.value == false && PublishTagUtils.shouldShowNewTag("MOOD_EMOJI_TAG", 1)) {
                viewModel.showMoodGuide.setValue(true)
            }
        }
    }

    private fun onMusicAlbumClick(view: View) {
        val albumFiles = PublishMediaManager.get().getEditItems()
        val file = viewModel.coverMedia.value?.albumFile
        val context = getContext()
        if (context != null) {
            // The preview gets the current edit items, the music info and the cover file. Its
            // confirm callback writes back the cover (or null), the music, the replaced media list
            // and the cover UI, then saves a temp draft. Its second callback publishes through
            // finishPublishPage.
            MusicAlbumPreviewFragment.launch(
                context,
                MusicAlbumPreviewArguments(
                    MusicAlbumData(albumFiles, viewModel.musicInfo, file),
                    { data ->
                        val coverData = viewModel.coverMedia
                        val cover = data.cover
                        val bean: PublishMediaBean?
                        if (cover == null) {
                            bean = null
                        } else {
                            bean = PublishMediaBean.fromAlbumFile(cover)
                            bean.coverRatio = cover.ratio
                        }
                        coverData.setValue(bean)
                        viewModel.musicInfo = data.musicInfo
                        PublishMediaManager.get().replaceMediaList(PublishMediaBean.fromEditImages(data.images))
                        onMusicCoverChanged(viewModel.coverMedia.value)
                        saveDraft(true)
                    },
                    { finishPublishPage() }
                )
            )
        }
    }

    private fun onMoodChanged(bean: MoodBean?) {
        updateMoodVisibility()
    }

    private fun insertTopicText(tagFromBtn: CharSequence? = null, needCheckPreTopic: Boolean? = true) {
        // Works only when a topic search is open. If "#"+preStr sits at flag with no space after
        // it, a space is added. For example, "hi #cat" with flag 3 and preStr "cat" becomes "hi
        // #cat ".
        var originText = binding.commentEditView.text.toString()

        val topicData = currentTopic

        var replacedText = originText
        if (null != topicData) {
            val preIdx: Int = topicData?.flag ?: -1
            val preStrLength: Int = topicData?.preStr?.length ?: 0
            if (preStrLength > 0 && preIdx >= 0) {
                val preStr: String = "#" + topicData?.preStr
                val preStrLength: Int = preStr.length
                // #前置#  相同， 且 #前置# 后没有空格， 在 #前置# 后追加空格
                if (replacedText.indexOf(preStr, preIdx) == preIdx && replacedText.indexOf("$preStr ", preIdx) < 0) {
                    replacedText = replacedText.replaceRange(preIdx, preIdx + preStrLength, "$preStr ")
                }
            }
            // currentTopic was copied into topicData first, because closing the panel sets it to
            // null.
            closeTopicPanel()

            if (!TextUtils.equals(replacedText, binding.commentEditView.text)) {
                // The whole text is replaced with the flag set, so the watcher reformats it
                // instead of reanalysing triggers. The cursor then moves one place right, past the
                // added space, when that stays in range.
                isTopicEditing = true
                binding.commentEditView.text.replace(0, binding.commentEditView.text.length, replacedText)
                var nextPos = binding.commentEditView.selectionEnd + 1
                if (nextPos <= binding.commentEditView.text.length) {
                    try {
                        binding.commentEditView.setSelection(nextPos)
                    } catch (e: Exception) {
                    }
                }
            }
        }

        // A single character that TopicTextUtils does not allow reformats the text. Otherwise
        // checkTopicInput runs only when needCheckPreTopic is true.
        if (tagFromBtn?.length == 1 && !TopicTextUtils.isAllowedText(tagFromBtn)) {
            val formattedText = TopicTextUtils.formatTopicText(replacedText)

            if (!TextUtils.equals(formattedText, binding.commentEditView.text)) {
                isTopicEditing = true
                binding.commentEditView.text.replace(0, binding.commentEditView.text.length, formattedText)
            }
        } else {
            if (needCheckPreTopic == true) {
                checkTopicInput()
            }
        }
    }

    private fun onMoodUpdated(bean: MoodBean?) {
        updateMoodVisibility()
    }

    private fun onAuthorStatementChanged(statement: AuthorStatement?) {
        updateDeclarationLabel()
    }

    private fun insertTextAtCursor(editText: EditText, text: String) {
        var cursorPosition = editText.selectionStart
        val editable = editText.editableText
        // A negative selection means no cursor, so the end of the text is used.
        if (cursorPosition < 0) {
            cursorPosition = editable.length
        }
        // An unfocused editor gets the text appended at the end, is scrolled to the cursor and
        // shows the keyboard. A focused one inserts at the cursor.
        if (!editorFocused) {
            editText.setSelection(editable.length)
            editable.append(text)
            scrollToCursor()
            KeyBoardUtils.showSoftInput(binding.commentEditView)
        } else {
            editable.insert(cursorPosition, text)
        }
        // The editor is focused in both cases, so the inserted "@" or "#" reaches the TextWatcher
        // with the keyboard open.
        if (binding.commentEditView.requestFocus()) {
            KeyBoardUtils.showSoftInput(binding.commentEditView)
        }
    }

    private fun onMusicCoverChanged(bean: PublishMediaBean?) {
        binding.textLocationTitle.setText(
            if (bean == null) R.string.biz_publish_edit_music_photos_add_cover else R.string.biz_publish_edit_music_photos_cover
        )
        // Orientation comes from the cover ratio when it is positive (≤ 1 is portrait), then from
        // the cover width and height, then from the media size. Without a cover the first media
        // item decides, and an empty list counts as portrait. For example, a cover ratio of 0.5
        // gives portrait and a 0.75 frame.
        val isPortrait: Boolean
        if (bean != null) {
            // A chosen cover is saved at once as a temp draft.
            saveDraft(true)
            val coverRatio = bean.coverRatio
            isPortrait = if (coverRatio != null && coverRatio > 0.0f) {
                coverRatio <= 1.0f
            } else if (bean.coverWith > 0L && bean.coverHeight > 0L) {
                bean.coverWith <= bean.coverHeight
            } else {
                bean.mediaHeight >= bean.mediaWidth
            }
        } else {
            val firstMedia = PublishMediaManager.get().getMediaList().firstOrNull()
            isPortrait = if (firstMedia != null) {
                if (firstMedia.ratio == 0.0f) firstMedia.mediaHeight >= firstMedia.mediaWidth else firstMedia.ratio <= 1.0f
            } else {
                true
            }
        }
        // Portrait covers use a 3:4 frame, landscape ones 4:3
        binding.ratioFrameMedia.setRatio(if (isPortrait) 0.75f else 1.3333334f)
        // The preview image is the cover's uri or, when there is no cover, the first media item's
        // cover uri.
        val mediaUri: Uri? = bean?.mediaUri ?: PublishMediaManager.get().getMediaList().firstOrNull()?.coverUri
        binding.imageClose.loadImageFromUri(null, mediaUri)
    }

    private fun onCollectionResult(result: ActivityResult) {
        val bean = CollectionListFragment.parseSelectResult(result)
        if (bean != null) {
            ToastUtils.showToastFromRes(context, R.string.biz_publish_react_collection_in_edit)
            val data = viewModel.collectionInfo
            // A null content count is stored as 0.
            bean.contentNum = bean.contentNum ?: 0
            data.setValue(bean)
        }
    }

    /**
     * Observer of draftType. Music-photo, video and game drafts turn off image type and image
     * tools and set toolbar state 2. Any other type keeps image tools on and marks image type only
     * for "img". postValue applies these later on the main thread.
     */
    private fun onMediaTypeChanged(type: String?) {
        when (type) {
            "musicPhotos" -> {
                viewModel.isImageType.postValue(false)
                // The current value is checked first, so no post is queued when the value would
                // not change.
                if (viewModel.imageToolsEnabled.value != false) {
                    viewModel.imageToolsEnabled.postValue(false)
                }
                viewModel.toolbarState.postValue(2)
                showTopicRecommendIfNeeded()
            }
            "video" -> {
                viewModel.isImageType.postValue(false)
                if (viewModel.imageToolsEnabled.value != false) {
                    viewModel.imageToolsEnabled.postValue(false)
                }
                binding.mediaGridView.notifyAdapterChanged()
                viewModel.toolbarState.postValue(2)
                showTopicRecommendIfNeeded()
            }
            "game" -> {
                viewModel.isImageType.postValue(false)
                if (viewModel.imageToolsEnabled.value != false) {
                    viewModel.imageToolsEnabled.postValue(false)
                }
                viewModel.toolbarState.postValue(2)
                showTopicRecommendIfNeeded()
            }
            else -> {
                viewModel.isImageType.postValue(type == "img")
                if (viewModel.imageToolsEnabled.value != true) {
                    viewModel.imageToolsEnabled.postValue(true)
                }
                val state = viewModel.toolbarState.value
                // A toolbar state of 1 is kept once reached. Otherwise it becomes 1 when a publish
                // target exists and 0 when none does.
                if (state == null || state != 1) {
                    if (viewModel.publishTarget.value == null) {
                        viewModel.toolbarState.postValue(0)
                    } else {
                        viewModel.toolbarState.postValue(1)
                    }
                }
                binding.mediaGridView.notifyAdapterChanged()
                showTopicRecommendIfNeeded()
            }
        }
    }

    private fun onVoteResult(result: ActivityResult) {
        val info = VoteCreateFragment.parseVoteInfo(result)
        if (info != null) {
            // A null parse result leaves any existing vote unchanged.
            viewModel.voteInfo.setValue(info)
            ToastUtils.showToast(context, "已添加投票")
        }
    }

    private fun onVoiceInfoChanged(info: VoiceInfo?) {
        // The handler is deferred 100 ms on the editor's queue. It runs after the current text
        // change and layout, and insertVoicePreview then reads the editor width.
        binding.commentEditView.postDelayed({ onVoiceInfoChanged(info, this) }, 100L)
    }

    private fun onPkResult(result: ActivityResult) {
        val info = PkCreateFragment.parseResult(result)
        if (info != null) {
            viewModel.voteInfo.setValue(info)
            ToastUtils.showToast(context, "已添加PK")
        }
    }
    /**
     * Height given to the tags bar by expandEditor. resetEditorLayout sets it back to
     * wrap_content.
     */
    private var collapsedHeight = 0
    private var contentHeight = 0
    private var bottomBarHeight = 0
    /**
     * Drives the recommended-topic list. It is created in initTopicManagers, which onViewReady
     * calls after the view model's topic helper is set.
     */
    private var topicManager: RecommendTopicManager? = null

    // endregion

    // region Media Callback

    /** 初始化媒体列表的空/非空状态回调。 */
    private fun setupMediaCallback() {
        // The grid calls back whenever its media list changes between empty and non-empty.
        binding.mediaGridView.setMediaEmptyCallback(object : MediaPublishGridView.EmptyCallback {
            override fun onEmptyStateChanged(isEmpty: Boolean, isInit: Boolean) {
                binding!!.mediaGridView.requestLayout()
                // When media arrive: stale local drafts are removed asynchronously, the game entry
                // is refreshed, and the media type is set once if still empty, then recommended
                // topics are requested.
                if (!isEmpty) {
                    PublishMediaManager.get().removeLocalDraftsAsync()
                    refreshGameEntry()
                    if (viewModel.mediaTypeName.value == "") {
                        val typeName = PublishMediaManager.get().getModeName()
                        if (viewModel.mediaTypeName.value != typeName) {
                            viewModel.mediaTypeName.value = typeName
                        }
                        binding!!.mediaGridView.setMediaType(
                            PublishMediaManager.get().getMode()
                        )
                    }
                    updateRecommendTopics()
                } else {
                    // 媒体全部删除后隐藏主题推荐列表
                    topicManager?.hideList()
                }
            }

            override fun onAddHandled() {
                GalaxyReporter.reportEntrance("发布页_图片/视频")
            }
        })
    }

    // endregion

    private fun onEditorFocusChanged(focused: Boolean) {
        // Runs from the viewModel.loading observer. True expands the fullscreen input, and the
        // keyboard shows only when both the emoji panel and panelShowing are false (a null value
        // also blocks it). False collapses the input.
        if (focused) {
            expandFullscreenInput()

            if (binding!!.commentEditView.requestFocus()) {
                if (viewModel.emojiPanelShown.value == false && viewModel.panelShowing.value == false) {
                    KeyBoardUtils.showSoftInput(binding!!.commentEditView)
                }
            }
        } else {
            collapseFullscreenInput()
        }
    }

    private fun applyMoodInfo(resultBean: PublishTargetReqBean?) {
        if (resultBean?.moodInfo != null) {
            // Only a present mood is applied. A missing one keeps the current mood.
            viewModel.moodInfo.value = resultBean.moodInfo
        }
    }

    private fun applyMusicInfo(resultBean: PublishTargetReqBean?) {
        // Music info is overwritten even with null. The cover UI is refreshed only when music
        // exists.
        viewModel.musicInfo = resultBean?.musicInfo
        if (resultBean?.musicInfo != null) {
            onMusicCoverChanged(viewModel.coverMedia.value)
        }
    }

    private fun applyPoiInfo(resultBean: PublishTargetReqBean?) {
        if (resultBean?.poiInfo != null) {
            viewModel.poiInfo.value = resultBean.poiInfo
        }
    }

    private fun checkScheduledTime(resultBean: PublishTargetReqBean?) {
        // A positive but past scheduled time shows a non-cancellable dialog, drops the cached
        // schedule and zeroes the time on the bean. A future time shows the scheduled tip. Zero or
        // null does neither. The !! is reached only after the first check has shown the bean is
        // non-null.
        if ((resultBean?.scheduledPublishTime ?: 0L) > 0L && resultBean!!.scheduledPublishTime < System.currentTimeMillis()) {
            val dialogBuilder = StandardCornerDialog.newBuilder()
                    .setTitle(Core.context().getString(ResourceIds.biz_schedule_release_invalid))
                    .setSubtitle(
                        String.format(
                            Core.context().getString(ResourceIds.biz_schedule_release_invalid_time),
                            TimeUtils.formatTime(
                                resultBean.scheduledPublishTime,
                                "yyyy-MM-dd HH:mm"
                            )
                        )
                    )
                    .setPositiveText("去设置")
                    .setPositiveListener(this::onSettingsClicked)
                    .setNegativeText("取消")
                    .setNegativeListener(this::clearScheduledReleaseStatus)
            dialogBuilder.setCancelable(false).show(activity)
            MemoryCache2.remove("KEY_PUBLISH_SCHEDULED_RELEASE")
            resultBean.scheduledPublishTime = 0
        } else if ((resultBean?.scheduledPublishTime ?: 0L) > System.currentTimeMillis()) {
            updateScheduledTip()
        }
    }

    private fun onSettingsClicked(view: View): Boolean {
        // Clicks the advanced settings entry, whose listener is onAdvancedSettingsClick.
        binding.imageTextHeader.callOnClick()
        return false
    }

    /** 创作互动内容：校验游戏生成状态与图片数量后发起创作。 */
    private fun startGameCreation() {
        // A game still generating or at its limit stops with a toast, and an empty media list
        // stops silently.
        GalaxyReporter.reportEntrance("发布页_创作互动内容")
        val gameConfig: GameConfig? = (ProfileManager.getData() as ProfileData).gameConfig
        if (gameConfig != null && gameConfig.isGenerating) {
            ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_game_generating_tip)
            return
        }
        val limitConfig: GameConfig? = (ProfileManager.getData() as ProfileData).gameConfig
        if (limitConfig != null && limitConfig.isLimited) {
            ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_game_generate_limit_tip)
            return
        }
        val mediaList: List<PublishMediaBean> = PublishMediaManager.get().getMediaList()
        if (mediaList.isEmpty()) {
            return
        }
        // maxImgNum is 1 unless the global game config sets it. For example, 3 images with a
        // maximum of 1 open the image selection panel instead of starting.
        var maxImgNum = 1
        val globalConfig: GlobalConfigBean? = ConfigHelper.getInstance().getGlobalConfig()
        val gameImgConfig: GameImgConfigBean? = globalConfig?.gameConfig
        gameImgConfig?.maxImgNum?.let { maxImgNum = it }
        if (mediaList.size <= maxImgNum) {
            // Publishing is disabled and a progress dialog shown while the flow manager starts the
            // game with every media uri that is not null.
            viewModel.canPublish.value = false
            NRProgressDialog.createBuilder().show(activity)
            val uris = ArrayList<Uri>()
            for (media in mediaList) {
                media.mediaUri?.let { uris.add(it) }
            }
            if (uris.isNotEmpty()) {
                PublishFlowManager.getInstance().startGameWithImages(requireContext(), uris)
            }
        } else {
            showImageSelectPanel(mediaList)
        }
    }

    private fun resetEditorLayout() {
        // The tags bar returns to wrap_content on every call, even when the input is not expanded.
        binding.llTagsBar.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        binding.llTagsBar.requestLayout()

        // Only an expanded input is collapsed: recommend and topic views hide, the tag scroll and
        // input row show, and the primary bar and mood row are rebuilt.
        if (viewModel.inputExpanded.value == true) {
            viewModel.inputExpanded.value = false
            if (viewModel.recommendShown.value == true) {
                viewModel.recommendShown.postValue(false)
            }
            ViewUtils.setGone(binding!!.imageY)
            ViewUtils.setGone(binding!!.recommendTopicList)
            ViewUtils.setGone(binding!!.llTopicList)
            ViewUtils.setGone(binding!!.countText)
            ViewUtils.setGone(binding!!.rlRecommendBar)

            ViewUtils.show(binding!!.hsTagScroll)
            ViewUtils.show(binding.frameMediaPreview, binding.llInputRow)

            applyPrimaryBar()
            updateMoodVisibility()

            // Topic text is reformatted when needed, and the cursor is clamped to the new length.
            // For example, a cursor at 20 in text that shrinks to 18 ends at 18.
            val text = TopicTextUtils.formatTopicText(binding.commentEditView.text.toString())
            if (!TextUtils.equals(text, binding.commentEditView.text)) {
                val selection = binding.commentEditView.selectionStart
                binding.commentEditView.setText(text)
                binding.commentEditView.setSelection(
                    selection.coerceAtMost(text.length),
                    selection.coerceAtMost(text.length)
                )
            }

            // Finally the media frames animate back from 0.6 to full size.
            onMediaExposeComplete()
        }
    }
    /**
     * 语音信息回调：无语音时移除预览按钮，有语音时显示预览。
     */
    private fun onVoiceInfoChanged(info: VoiceInfo?, fragment: PublishNewFragment) {
        // No voice: the preview button, if any, resets its playback, every view in
        // frameTopicFilter is removed, content type 1 falls back to 0, and the editor is redrawn
        // on its next frame.
        if (info == null) {
            val contentLayout: ViewGroup = fragment.binding.frameTopicFilter
            if (contentLayout.childCount != 0) {
                val button = fragment.binding.frameTopicFilter.getChildAt(0) as? VoicePreviewButton
                button?.resetPreview()
            }
            fragment.binding.frameTopicFilter.removeAllViews()
            val type = fragment.viewModel.contentType.value
            if (type != null && type == 1) {
                fragment.viewModel.contentType.value = 0
            }
            fragment.binding.commentEditView.post { refreshGridLayout(fragment) }
        } else {
            // With a voice, the preview button is inserted and content type 1 marks the post as
            // carrying voice.
            fragment.insertVoicePreview(info)
            fragment.viewModel.contentType.value = 1
        }
    }

    /**
     * Result handler for launcher and advancedSettingLauncher, whose results are not used.
     */
    private fun handleNoOpResult(result: ActivityResult) {
        // 空白占位，无实际业务操作
    }

    /**
     * 重绘编辑输入框。
     */
    private fun refreshGridLayout(instance: PublishNewFragment) {
        instance.binding!!.commentEditView.invalidate()
    }

    /**
     * 封面选择结果回调：将选中的封面写入视图模型。
     */
    private fun onCoverResult(fragment: PublishNewFragment, result: ActivityResult) {
        // A null selection leaves the cover as it is. A new cover reaches onMusicCoverChanged
        // through the coverMedia observer.
        SelectMusicPhotosCoverFragment.getSelectedFile(result)?.let { albumFile ->
            fragment.viewModel.coverMedia.value = PublishMediaBean.fromAlbumFile(albumFile)
        }
    }

    /**
     * 评论奖励变化回调：刷新状态并记录奖励结束时间。
     */
    private fun onRewardUpdated(fragment: PublishNewFragment, config: CommentReward?) {
        fragment.updateRewardAndPrizeState()
        // A null reward or an end time of 0 or less removes the cached KEY_PUBLISH_REWARD_TIME.
        // The !! runs only when the end time is positive, so config is non-null there.
        val endTime: Long = config?.endTime ?: 0L
        if (endTime > 0) {
            MemoryCache2.put(
                "KEY_PUBLISH_REWARD_TIME",
                config!!.endTime
            )
        } else {
            MemoryCache2.remove("KEY_PUBLISH_REWARD_TIME")
        }
    }

    /**
     * 添加评论奖励结果回调：有效时提示并写入视图模型，否则清空。
     */
    private fun onCommentRewardResult(fragment: PublishNewFragment, result: ActivityResult) {
        val rewardConfig = PublishAddCommentRewardFragment.parseResult(result)
        // Both a null result and a missing or non-positive end time count as no reward.
        val endTime: Long = rewardConfig?.endTime ?: 0L
        if (endTime > 0) {
            ToastUtils.showToastFromRes(
                fragment.context,
                ResourceIds.biz_publish_add_comment_reward
            )
            fragment.viewModel.commentReward.value = rewardConfig
        } else {
            fragment.viewModel.commentReward.value = null
        }
    }

    /**
     * 根据可见范围更新图标与文字。
     */
    private fun updateVisibilityRange(fragment: PublishNewFragment, range: Int?) {
        // A null range changes nothing. Any range other than 1 drops the collection, matching
        // isRangeEnabled, which allows only range 1 while a collection is attached.
        if (range == null) {
            return
        }
        if (range != 1) {
            fragment.viewModel.collectionInfo.value = null
        }
        when (range) {
            1 -> {
                fragment.binding.imageTextEmojiToggle.setText(
                    Core.context().getString(ResourceIds.biz_visible_public)
                )
                fragment.binding.imageTextEmojiToggle.mImageRes =
                    DrawableIds.biz_visible_range_publish_icon_selected
                fragment.binding.imageTextKeyboard.setText("")
            }

            2 -> {
                fragment.binding.imageTextEmojiToggle.setText(
                    Core.context().getString(ResourceIds.biz_visible_private)
                )
                fragment.binding.imageTextEmojiToggle.mImageRes =
                    DrawableIds.biz_visible_range_publish_icon_unselected
                fragment.binding.imageTextKeyboard.setText("")
            }

            4 -> {
                fragment.binding.imageTextEmojiToggle.setText(
                    Core.context().getString(ResourceIds.biz_visible_friend)
                )
                fragment.binding.imageTextEmojiToggle.mImageRes =
                    DrawableIds.biz_visible_range_publish_icon_friend
                fragment.binding.imageTextKeyboard.setText("")
            }

            5 -> {
                fragment.binding.imageTextEmojiToggle.setText(
                    Core.context().getString(ResourceIds.biz_visible_only)
                )
                fragment.binding.imageTextEmojiToggle.mImageRes =
                    DrawableIds.biz_visible_range_publish_icon_only_to
                // User names are joined with "、", so users A and B show "A、B". A null name is
                // skipped while the joined text is still empty.
                var selectedUsers = ""
                fragment.viewModel.selectedUsers?.forEach {
                    if (TextUtils.isEmpty(selectedUsers)) {
                        selectedUsers = it.nameText ?: return@forEach
                    } else {
                        selectedUsers += "、" + it.nameText
                    }
                }
                fragment.binding.imageTextKeyboard.setText(selectedUsers)
            }

            6 -> {
                fragment.binding.imageTextEmojiToggle.setText(
                    Core.context().getString(ResourceIds.biz_visible_not)
                )
                fragment.binding.imageTextEmojiToggle.mImageRes =
                    DrawableIds.biz_visible_range_publish_icon_not_to
                var selectedUsers = ""
                fragment.viewModel.selectedUsers?.forEach {
                    if (TextUtils.isEmpty(selectedUsers)) {
                        selectedUsers = it.nameText ?: return@forEach
                    } else {
                        selectedUsers += "、" + it.nameText
                    }
                }
                fragment.binding.imageTextKeyboard.setText(selectedUsers)
            }

            else -> {}
        }
        // Codes outside 1, 2, 4, 5 and 6 leave the texts unchanged but still refresh the view and
        // the reward and prize states.
        fragment.binding.imageTextEmojiToggle.refreshAppearance()

        fragment.updateRewardAndPrizeState()
    }

    /**
     * 群聊选择结果回调：提示并写入选中的群聊信息。
     */
    private fun onGroupChatResult(fragment: PublishNewFragment, result: ActivityResult) {
        // The group is stored only when both id and name are returned. A missing member count
        // defaults to 1.
        val groupId = result.data?.getStringExtra("KEY_CHAT_GROUP_ID")
        val groupName = result.data?.getStringExtra("KEY_CHAT_GROUP_NAME")
        val memberNum = result.data?.getIntExtra("KEY_CHAT_GROUP_MEMBER", 1)
        if (groupId != null && groupName != null) {
            ToastUtils.showToastFromRes(
                fragment.context,
                ResourceIds.biz_publish_react_group_chat_tip_in_edit
            )
            fragment.viewModel.groupInfo.value = GroupInfo().apply {
                this.groupId = groupId
                this.name = groupName
                this.memberNum = memberNum ?: 1
            }
        }
    }

    /**
     * 抽奖变化回调：刷新状态并记录抽奖结束时间。
     */
    private fun onWelreVioUpdated(fragment: PublishNewFragment, config: WelreVioInfo?) {
        // Mirrors onRewardUpdated for the prize, caching its end time under KEY_PUBLISH_PRIZE_TIME
        // or removing it.
        fragment.updateRewardAndPrizeState()
        val endTime: Long = config?.endTime ?: 0L
        if (endTime > 0) {
            MemoryCache2.put(
                "KEY_PUBLISH_PRIZE_TIME",
                config!!.endTime
            )
        } else {
            MemoryCache2.remove("KEY_PUBLISH_PRIZE_TIME")
        }
    }

    /**
     * 添加抽奖结果回调：有效时提示并写入视图模型，否则清空。
     */
    private fun onWelreVioResult(fragment: PublishNewFragment, result: ActivityResult) {
        val prizeConfig = PublishAddWelreVioFragment.parseResult(result)
        // A null result or a non-positive end time clears the stored prize.
        val endTime: Long = prizeConfig?.endTime ?: 0L
        if (endTime > 0) {
            ToastUtils.showToastFromRes(
                fragment.context,
                ResourceIds.biz_publish_add_draw_prize_toast
            )
            fragment.viewModel.welreVioInfo.value = prizeConfig
        } else {
            fragment.viewModel.welreVioInfo.value = null
        }
    }


    private fun initTopicManagers() {
        // The lambdas read viewModel.topicSelector on each call, so the manager sees the instance
        // installed in onViewReady. A selected recommendation goes through
        // insertTopic(SelectTopicBean).
        topicManager = RecommendTopicManager(
            viewLifecycleOwner,
            binding.recommendTopicList,
            binding.publishTopicList,
            { viewModel.topicSelector },
            { isSearch -> showTopicRecommendIfNeeded() }
        ).apply {
            setOnTopicSelectedListener { topic ->
                insertTopic(topic)
            }
        }

        topicSelector = HashTagTopicManager(
            { viewModel.topicSelector }
        )
        binding.publishTopicList.setHashTagTopicManager(topicSelector)
    }

    // Long-click handler: clears the cached scheduled-release status and does not consume the event
    private fun clearScheduledReleaseStatus(view: View): Boolean {
        // With the status key gone, canShowScheduledRelease and the draft-edit checks no longer
        // see status 1.
        MemoryCache.remove("KEY_PUBLISH_SCHEDULED_RELEASE_STATUS")
        return false
    }

    private fun onGameButtonClick(bean: PublishTargetReqBean?, view: View) {
        val drafts = PublishFlowManager.getInstance()

        // Flow steps 9, 10 and 13 open the game editor and move to step 14. Step 11 only refreshes
        // the game entry. Every other step opens the editor and moves to step 12.
        when (drafts.getFlowStep()) {
            9, 10, 13 -> {
                drafts.openGameEditor(requireContext(), bean?.gameInfo, bean?.coverInfo?.url)
                drafts.setFlowStep(14)
            }
            11 -> { refreshGameEntry() }
            else -> {
                drafts.openGameEditor(requireContext(), bean?.gameInfo, bean?.coverInfo?.url)
                drafts.setFlowStep(12)
            }
        }
        GalaxyReporter.reportEntrance("发布页_查看互动内容")
    }

    private fun applySystemBarInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Left, top and right padding follow the system bars, and bottom padding is forced to 0.
        // The insets are returned unconsumed, so child views still receive them.
        val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.updatePadding(
            left = systemBarsInsets.left,
            top = systemBarsInsets.top,
            right = systemBarsInsets.right,
            bottom = 0
        )
        return insets
    }

    private fun bindGameCover(requestParams: PublishTargetReqBean?) {
        // Runs only for game drafts. A non-empty cover url is loaded, and tapping the cover routes
        // through onGameButtonClick.
        if (viewModel.draftType.value != "game") return

        requestParams?.coverInfo?.url?.takeIf { it.isNotEmpty() }?.let {
            binding.imageLocationIcon.loadImageFromUri(null, Uri.parse(it))
        }

        binding.ratioFrameCover.setOnClickListener {
            onGameButtonClick(requestParams, it)
        }

        updateRecommendTopics()

        // The label says modify when an existing draft is being edited and the flow is not in
        // editing mode, and view otherwise.
        if(PublishFlowManager.getInstance().isDraftEdit() && !PublishFlowManager.getInstance().isEditing()) {
            binding.textPublishTime.text = "修改互动内容"
        } else {
            binding.textPublishTime.text = "查看互动内容"
        }
    }

    private fun applyText2Media(resultBean: PublishTargetReqBean?) {
        // text2Media is replaced only when the params carry one.
        resultBean?.text2media?.let {
            viewModel.text2Media = it
        }
    }

    private fun setVoiceInfo(resultBean: PublishTargetReqBean?) {
        // Voice info is always overwritten, so params without voice clear it. The observer then
        // removes the preview.
        viewModel.voiceInfo.value = resultBean?.voiceInfo
    }

    private fun checkPendingDrafts() {
        // Topics are recommended from the title only when media exist.
        if (PublishMediaManager.get().getMediaList().isNotEmpty()) {
            updateRecommendTopics()
        }
    }

    private fun insertTopic(topic: SelectTopicBean) {
        val topicTitle = topic.title ?: return

        // At 10 topics a toast is shown and nothing is inserted.
        val topicCount = viewModel.topicSelector?.topicCount ?: 0
        if (topicCount >= MAX_TOPIC_COUNT) {
            ToastUtils.showToast(context, "最多添加10个话题")
            return
        }

        // A title starting with '#' gets a trailing space unless it already contains one. Any
        // other title becomes "#title ".
        val needSpaceAfterTopic = topicTitle.run {
            if (startsWith("#")) {
                if (contains(" ")) this else "$this "
            } else "#$this "
        }

        val editable = (binding.commentEditView.editableText ?: return)
        var cursorPosition = binding.commentEditView.selectionStart.coerceAtLeast(0)
        // A space goes in front when the character before the cursor is not a space or newline.
        // For example, "hello|" plus "cat" inserts " #cat ".
        val prefix = buildString {
            if (cursorPosition > 0) {
                val charBefore = editable.getOrNull(cursorPosition - 1)
                if (charBefore != null && charBefore != ' ' && charBefore != '\n') append(" ")
            }
        }

        val textToInsert = prefix + needSpaceAfterTopic
        // A focused editor inserts at the cursor and moves the cursor past the text. Otherwise the
        // text is appended and the editor is focused with the keyboard shown.
        if (editorFocused) {
            editable.insert(cursorPosition, textToInsert)
            cursorPosition += textToInsert.length
            binding.commentEditView.setSelection(cursorPosition)
        } else {
            editable.append(textToInsert)
            focusContent(this)
            KeyBoardUtils.showSoftInput(binding.commentEditView)
        }
        viewModel.topicSelector?.addTopic(topicTitle)

        // After the topic is registered the text is reformatted, and the cursor is clamped to the
        // new length.
        val formatedText = TopicTextUtils.formatTopicText(binding.commentEditView.text.toString())
        if (!TextUtils.equals(formatedText, binding.commentEditView.text)) {
            val cursor = binding.commentEditView.selectionStart
            binding.commentEditView.setText(formatedText)

            binding.commentEditView.setSelection(cursor.coerceAtMost(formatedText.length))
        }
    }

    // Animation step for the topic container: interpolates its height and, if requested, the topic bar's top margin
    private fun onEditorHeightAnimationUpdate(
        params: ViewGroup.LayoutParams,
        start: Int,
        end: Int,
        changeMargin: Boolean,
        initMargin: Int,
        endMargin: Int,
        animator: ValueAnimator
    ) {
        // Example: start 400, end 0 and fraction 0.25 give a height of 300. closeAtUserPanel
        // drives it.
        params.height = (start + (animator.animatedValue as Float) * (end - start)).toInt()
        if (changeMargin) {
            val resetMargin = binding.llTopicBar.layoutParams as ViewGroup.MarginLayoutParams
            resetMargin.topMargin = (initMargin + (animator.animatedValue as Float) * (endMargin - initMargin)).toInt()
        }
        binding.atUserListView.requestLayout()
    }

    // Animation step for the topic search list: interpolates its height and, if requested, the topic bar's top margin
    private fun onSearchListHeightAnimationUpdate(
        params: ViewGroup.LayoutParams,
        start: Int,
        end: Int,
        changeMargin: Boolean,
        initMargin: Int,
        endMargin: Int,
        animator: ValueAnimator
    ) {
        // closeTopicPanel drives it from the list's current height to 0, and the topic bar margin
        // goes to 0 when it started negative.
        params.height = (start + (animator.animatedValue as Float) * (end - start)).toInt()
        if (changeMargin) {
            val resetMargin = binding.llTopicBar.layoutParams as ViewGroup.MarginLayoutParams
            resetMargin.topMargin = (initMargin + (animator.animatedValue as Float) * (endMargin - initMargin)).toInt()
        }
        binding.publishTopicList.requestLayout()
    }

    private fun showAddLinkDialog() {
        GalaxyReporter.reportEntrance("发布页_链接")
        // The keyboard callbacks are paused while the dialog is up. Dismissing it resumes them
        // through onDialogDismiss, onPanelDismiss and onTopicCleared.
        onDraftSaved()
        ReaderPublishAddDialog.show(
            this,
            viewModel.barBean.value?.url,
            { url: String ->
                viewModel.parseWebLink(url)
                // pagePanel is the more-tools panel, closed once a link has been submitted.
                pagePanel?.dismiss()
            },
            { onDialogDismiss(it) },
        )
    }

    private fun insertVoicePreview(voiceInfo: VoiceInfo) {
        val ctx = context ?: return
        val publishContentLayout = binding.frameTopicFilter
        // Only one preview is added. An existing child view stops the call.
        if (publishContentLayout.childCount != 0) return
        val editable = binding.commentEditView.text
        val voiceTagIndex = editable.indexOf("[语音]")

        // Make sure the voice tag is followed by a line break
        if (editable.indexOf("[语音]\r\n") < 0 && voiceTagIndex >= 0) {
            // "[语音]" is 4 characters, so the break goes at index + 4. With the tag at 0, the text
            // becomes "[语音]\r\n" and the span runs over 0..6.
            editable.insert(voiceTagIndex + 4, "\r\n")
        }

        // The span covers "[语音]\r\n"
        val start = voiceTagIndex
        val end = voiceTagIndex + 6
        // A missing tag gives index −1, so no span or button is added.
        if (start >= 0 && end <= editable.length) {
            val btn = VoicePreviewButton(ctx)
            btn.setPreviewWidthDp(140)
            btn.bindVoice(voiceInfo)
            // When publishing is possible the button is 3 dp narrower than the editor. Otherwise
            // it is the editor's full width.
            if (PublishHelper.canPublish()) {
                btn.setViewWidth(binding.commentEditView.width - 3.dpToPxRounded())
            } else {
                btn.setViewWidth(binding.commentEditView.width)
            }
            btn.setOnLongClickListener {
                onPlaceholderLongClick(it)
            }
            btn.setOnClickListener {
                onPlaceholderClick(it)
            }
            // The tripled text size gives the placeholder the room the button draws in.
            // PlaceholderSpan ties the button to the editor, and PressableLinkMovement passes
            // touches to it.
            editable.setSpan(RelativeSizeSpan(3.0f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            editable.setSpan(PlaceholderSpan(btn, binding.commentEditView), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.commentEditView.movementMethod = PressableLinkMovement.getInstance()
            binding.frameTopicFilter.addView(
                btn,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 40.dpToPxRounded())
            )
            btn.setPreviewClick {
                onVoicePreviewClick(btn, voiceInfo)
            }
        }
    }
    private fun setupCommentEdit(){
        // Posted so the height is computed after the first layout.
        binding.commentEditView.post { updateEditorHeight() }
        binding.commentEditView.setPasteCallback { false }
        binding.commentEditView.setTextIsSelectable(true)
        binding.commentEditView.addTextChangedListener(object : TextWatcher {
            private var changeStart = 0// 输入框变动开始的下标
            private var changeCount = 0 // 输入框变动的长度
            private var lengthDiff = 0 // 变动前后字符串长度差异
            private var previousText: CharSequence = ""
            private var topicText: CharSequence? = null
            private var atText: CharSequence? = null
            // Each change updates stepIndex with the text width rounded up, and the stepIndex
            // observer redraws the counter. It then decides, first for '@' and then for '#',
            // whether to open, update or close a search list.
            override fun afterTextChanged(editable: Editable) {
                viewModel.stepIndex.value=Math.ceil(TextWidthUtils.getTextWidth(editable)).toInt()
                val start = editable.length
                topicText = null
                atText = null
                //截取改变的文字长度
                val lengths: Int //此为字符长度
                // subText runs from 0 to the end of the change, capped at the text length.
                // subText3 is the inserted text when the length grew and "" otherwise. For
                // example, typing "#" after "ab" gives "ab#" and "#".
                lengths = if (changeStart + changeCount > editable.length) editable.length else changeStart + changeCount
                val subText = editable.subSequence(0, lengths)
                val subText3= if (lengthDiff > 0) {
                    editable.subSequence(changeStart, lengths) //此为改变的文字内容
                } else {
                    ""
                }
                //确保正在插入新话题是原子操作
                if (isTopicEditing) {
                    isTopicEditing = false
                    // More than 50 topics, counted on the text plus a space, restores
                    // previousText. Otherwise the text is reformatted. Each replace runs this
                    // watcher again with the flag already cleared.
                    if(TopicTextUtils.countTopics("$editable ")>50){
                        editable.replace(0,editable.length,previousText)
                        ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_topic_out_max_count_toast)
                        return
                    }
                    val content=TopicTextUtils.formatTopicText(editable.toString())
                    editable.replace(0, editable.length, content)
                    return
                }
                //计算出@号、#号、空格号、换行号的位置
                var atIndex = subText.indexOf("@")
                // These are the first positions of '@', '#', space and newline in the text up to
                // the end of the change.
                var topicIndex = subText.indexOf("#")
                val spaceIndex = subText.indexOf(" ")
                val netIndex = subText.indexOf("\n")
                // Highlights are refreshed before the @user-insert early return, so an inserted
                // mention is colored too.
                onEditContentChanged(binding.commentEditView, editable)
                if (isAtPanelActive) {//标记已设置时，不再分析数据正确性，直接跳过此逻辑。
                    isAtPanelActive = false
                    return
                }

                // A typed "@" is refused with a toast at 50 mentions. Otherwise the topic state is
                // checked and the @user list opens with an empty key.
                if (TextUtils.equals(subText3, "@")) { //插入@
                    val atCount = viewModel.atUserProvider?.getAtUserCount() ?: 0
                    if (atCount >= 50) {
                        ToastUtils.showToastFromRes(context, ResourceIds.at_user_limit_max_toast)
                        return
                    }
                    checkTopicInput()
                    openAtUserView("",atIndex, changeStart + changeCount)
                    return
                } else if (TextUtils.equals(subText3, "#")) { //插入#
                    // A typed "#" restores previousText when it would go past 10 topics. The first
                    // check catches the case where both the text and the previous text already
                    // count 10.
                    val subTopicCount=TopicTextUtils.countTopics(editable)
                    val preSubTopicCount=TopicTextUtils.countSpacedTopics(previousText)
                    if(subTopicCount==MAX_TOPIC_COUNT&&preSubTopicCount==MAX_TOPIC_COUNT){
                        editable.replace(0,editable.length,previousText)
                        ToastUtils.showToast(context,Core.context().getString(ResourceIds.biz_publish_topic_out_count_toast,MAX_TOPIC_COUNT))
                        return
                    }
                    if(TopicTextUtils.countTopics(editable)>MAX_TOPIC_COUNT){
                        editable.replace(0,editable.length,previousText)
                        ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_topic_out_max_count_toast)
                        return
                    }
                    // With a topic search already open, a "#" that pushes the count of the text up
                    // to the cursor to 10 while the whole text's counts agree has its first '#'
                    // removed.
                    if ((currentTopic?.preStr?.length ?: 0) > 0) {
                        val subCount=TopicTextUtils.countTopics(subText);
                        val preSubCount=TopicTextUtils.countSpacedTopics(subText)
                        checkTopicInput()
                        val totalCount=TopicTextUtils.countTopics(editable)
                        val preTotalCount=TopicTextUtils.countSpacedTopics(editable)
                        if(subCount!=preSubCount&&subCount==MAX_TOPIC_COUNT&&totalCount==preTotalCount){
                            if(TopicTextUtils.countSpacedTopics(editable)==MAX_TOPIC_COUNT){
                                val index=editable.indexOf("#")
                                editable.replace(index,index+1,"")
                                ToastUtils.showToast(context,Core.context().getString(ResourceIds.biz_publish_topic_out_count_toast,MAX_TOPIC_COUNT))
                            }
                        }
                    } else if (binding.commentEditView.getSelectionStart() > 0) {
                        // With no open search, a "#" after the first character opens the topic
                        // list with an empty key.
                        openSelectTopicView("",topicIndex, changeStart + changeCount)
                    }
                    closeAtUserPanel()
                    return
                } else if (!subText3.isEmpty() && !isAtTrigger(subText3)) {
                    closeAtUserPanel()
                } else if (lengthDiff == 1 && netIndex > atIndex && atIndex >= 0) {
                    //输入换行符加上一个@符，取消@操作
                    if (exitDialog != null) { //如果有过时的@字符，清除.若没有则保留
                        // A newline typed after an '@' closes the @user list only when an @user
                        // search is open.
                        closeAtUserPanel()
                    }
                } else if (atIndex >= 0 && ((spaceIndex in 1.. atIndex-1) || spaceIndex < 0|| spaceIndex < atIndex)) {
                    // atText runs from '@' to the end of the change. At 50 mentions nothing opens,
                    // and the toast appears only when text was just inserted and the trigger is
                    // the bare "@".
                    atText = subText.subSequence(atIndex, subText.length)
                    if (viewModel.atUserProvider?.getAtUserCount() ?: 0 >= 50) {
                        if (atText?.length == 1 && atText?.contains("@") == true) {
                            if (subText3.isNotEmpty()) {
                                ToastUtils.showToastFromRes(context, ResourceIds.at_user_limit_max_toast)
                            }
                        }
                        return
                    } else {
                        // preStr is the key without '@'. For example, "@ab" plus "c" gives "abc",
                        // which is 3 wide and within the 10 limit, so the list searches "abc".
                        val preStr = atText?.replace(Regex("@"), "")
                        // isTheEnd is true when the change lies inside the open search's range
                        // from flag to index. An edit outside that range closes the list.
                        val isTheEnd = changeStart >= exitDialog?.flag ?: Int.MAX_VALUE && changeStart <= (exitDialog?.index ?: -1)
                        if (((exitDialog?.preStr?.length ?: 0) > 0) && !isTheEnd) {
                            closeAtUserPanel()
                        } else if (isAtTrigger(atText) && TextWidthUtils.getCeilTextWidth(preStr) <= 10) {
                            openAtUserView(preStr, atIndex, changeStart + changeCount)
                        } else {
                            if(TextWidthUtils.getCeilTextWidth(exitDialog?.preStr)>0){
                                ToastUtils.showToast(context,"用户名最多10个字")
                            }
                            closeAtUserPanel()
                        }
                    }

                } else if (exitDialog != null) {
                    // With no '@' in range, an open search with an empty key closes. Otherwise a
                    // change before flag shifts both ends by lengthDiff. For example, flag 5 and
                    // index 9 become 7 and 11 when 2 characters are typed at 0.
                    if(exitDialog?.preStr?.isEmpty() ?: true){
                        closeAtUserPanel()
                    }else{
                        if (changeStart <= (exitDialog?.flag ?: -1)) {
                            exitDialog?.flag = (exitDialog?.flag ?: 0) + lengthDiff
                            exitDialog?.index = (exitDialog?.index ?: 0) + lengthDiff
                        }
                    }
                }
                // Topic phase. Inserted text that does not form a topic trigger runs
                // checkTopicInput and returns before the location check at the end.
                if (subText3.isNotEmpty()&&!isTopicTrigger(subText3)) {
                    checkTopicInput()
                    return
                } else if (lengthDiff == 1 && netIndex > topicIndex && topicIndex >= 0) {
                    //输入换行符加上一个#符
                    if (currentTopic != null) {
                        // A newline after '#' closes a search with an empty key. Otherwise the key
                        // is cut at the change, the highlight is cleared and the topic is checked
                        // again.
                        if((currentTopic?.preStr?.length ?: 0)==0){
                            closeTopicPanel()
                        }else{
                            currentTopic?.preStr = subText.subSequence(topicIndex, changeStart).replace(Regex("#"), "")
                            currentTopic?.index= changeStart
                            applyTopicSpan(editable, topicIndex, changeStart + changeCount,true)
                            checkTopicInput()
                        }
                    }
                } else if (topicIndex >= 0 && ((spaceIndex in 1.. topicIndex-1) || spaceIndex < 0|| spaceIndex < topicIndex)) {
                    topicText = subText.subSequence(topicIndex, subText.length)
                    // At 10 topics nothing opens, and the count toast appears only when the bare
                    // "#" was just typed.
                    if (viewModel.topicSelector?.topicCount ?: 0 >= MAX_TOPIC_COUNT) {
                        if (topicText?.length == 1 && topicText?.contains("#") == true) {
                            if (subText3.isNotEmpty()) {
                                ToastUtils.showToast(context,Core.context().getString(ResourceIds.biz_publish_topic_out_count_toast,MAX_TOPIC_COUNT))
                            }
                        }
                        return
                    } else {
                        val preStr = topicText?.replace(Regex("#"), "")
                        val isTheEnd = changeStart >= currentTopic?.flag ?: Int.MAX_VALUE && changeStart <= (currentTopic?.index ?: -1)

                        // With an open search and a change outside its range, the highlight is
                        // cleared and checkTopicInput decides again.
                        if (((currentTopic?.preStr?.length ?: 0) > 0) && !isTheEnd) {
                            applyTopicSpan(editable, topicIndex, changeStart + changeCount,true)
                            checkTopicInput()
                        } else if (currentTopic != null && isTheEnd &&
                            (changeStart < (currentTopic?.index ?: -1) ||
                                (lengthDiff > 0 && changeStart <= (currentTopic?.index ?: -1)))
                        ) {
                            //在已有话题内编辑，更新话题范围
                            currentTopic?.index = (currentTopic?.index ?: 0) + lengthDiff
                            // The end index is clamped between flag and the text length. For
                            // example, flag 4 and index 8 with 6 characters deleted gives 2, which
                            // is raised to 4.
                            if ((currentTopic?.index ?: 0) > editable.length) {
                                currentTopic?.index = editable.length
                            }
                            if ((currentTopic?.index ?: 0) < (currentTopic?.flag ?: 0)) {
                                currentTopic?.index = currentTopic?.flag
                            }
                            // preStr is rebuilt from the text between flag and index.
                            currentTopic?.preStr = editable.subSequence(
                                currentTopic?.flag?.coerceIn(0, editable.length) ?: 0,
                                currentTopic?.index?.coerceIn(0, editable.length) ?: 0
                            )
                            val checkedContent = currentTopic?.preStr?.replace(Regex("#"), "")
                            // A key wider than 15 shows a toast and closes the list.
                            if (TextWidthUtils.getCeilTextWidth(checkedContent) > 15) {
                                ToastUtils.showToast(context,"话题最多只允许输入15个字")
                                closeTopicPanel()
                            } else {
                                val topicContent = currentTopic?.preStr?.replace(Regex("#"), "")
                                val topicSpans = editable.getSpans(
                                    currentTopic!!.flag ?: 0,
                                    currentTopic?.index ?: 0,
                                    ColorForegroundSpan::class.java
                                )
                                // If a colored topic span already lies in the range, the end moves
                                // to that span's end and the highlight is cleared. Otherwise the
                                // range is highlighted. The search then runs with the key.
                                if (topicSpans.isNotEmpty()) {
                                    currentTopic?.index = editable.getSpanEnd(topicSpans[0])
                                    applyTopicSpan(editable, topicIndex, changeStart + changeCount,true)
                                } else {
                                    applyTopicSpan(editable, topicIndex, changeStart + changeCount,false)
                                }
                                openSelectTopicView(topicContent, currentTopic!!.flag, currentTopic!!.index)
                            }
                        } else if (isTopicTrigger(topicText) && TextWidthUtils.getCeilTextWidth(preStr)<=15) {
                            applyTopicSpan(editable, topicIndex, changeStart + changeCount,false)
                            openSelectTopicView(preStr, topicIndex, changeStart + changeCount)
                        } else {
                            if(TextWidthUtils.getCeilTextWidth(currentTopic?.preStr)>0){
                                ToastUtils.showToast(context,"话题最多只允许输入15个字")
                            }
                            applyTopicSpan(editable, topicIndex, changeStart + changeCount,true)
                            closeTopicPanel()
                        }
                    }
                } else if (currentTopic != null) {
                    if((currentTopic?.preStr?.length ?: 0)==0){
                        closeTopicPanel()
                    }else{
                        if (changeStart <= (currentTopic?.flag ?: -1)) {
                            currentTopic?.flag = (currentTopic?.flag ?: 0) + lengthDiff
                            currentTopic?.index = (currentTopic?.index ?: 0) + lengthDiff
                        } else {
                            currentTopic?.index
                        }
                        applyTopicSpan(editable, topicIndex, changeStart + changeCount,true)
                        checkTopicInput()
                    }
                } else if (lengthDiff > 0 && subText3.length > 1) {
                    checkTopicInput()
                }

                lastSelection = start
                // Once no PlaceholderSpan remains in the text, any chosen POI is cleared.
                val placeHolder= editable.getSpans(0, editable.length, PlaceholderSpan::class.java)
                if(placeHolder.isEmpty()){
                    if(viewModel.poiInfo.value!=null){
                        viewModel.poiInfo.value = null
                    }
                }
            }

            // previousText is the snapshot that the limit checks restore.
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
                lengthDiff = 0
                previousText=charSequence.toString()
            }

            // lengthDiff is characters added minus characters removed. Replacing 3 characters with
            // 1 gives −2.
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                changeStart = start
                changeCount = count
                lengthDiff = changeCount - before
            }
        })
        viewModel.stepIndex.observe(this) {
            refreshContentCount(it)
        }
        // This runs on every layout pass of the audio bar, and adjustLayoutForKeyboard debounces
        // its own follow-up.
        binding.llAudioBar.getViewTreeObserver()
            .addOnGlobalLayoutListener { adjustLayoutForKeyboard(this) }
        binding.commentEditView.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
            onEditorFocusChanged(this, v, hasFocus)
        }
        // Keeps the caret out of the placeholder span. A caret in the first half snaps to the
        // start and one in the second half to the end. For example, with a span of 10..16 the
        // midpoint is 13, so 12 goes to 10 and 14 to 16.
        binding.commentEditView.setOnSelectionListener(object : CommentEditView.SelectionListener {
            override fun onSelectionChanged(start: Int, end: Int) {
                val selectionStart = binding.commentEditView.selectionStart
                val selectionEnd = binding.commentEditView.selectionEnd
                val placeimage =
                    binding.commentEditView.text.getSpans(0, binding.commentEditView.text.length, PlaceholderSpan::class.java)
                if (DataUtils.isEmpty(placeimage)) return
                val placeimageVesselStart = binding.commentEditView.text.getSpanStart(placeimage[0])
                val placeimageVesselEnd = binding.commentEditView.text.getSpanEnd(placeimage[0])
                if (selectionStart == selectionEnd) {
                    val midSeletion = (placeimageVesselEnd + placeimageVesselStart) / 2
                    if (placeimageVesselStart < 0) { //占位符不存在
                        return
                    }
                    if (selectionStart >= placeimageVesselStart && selectionStart <= midSeletion) {
                        Selection.setSelection(binding.commentEditView.text, placeimageVesselStart)
                    } else if (selectionEnd <= placeimageVesselEnd && selectionEnd >= midSeletion) {
                        Selection.setSelection(binding.commentEditView.text, placeimageVesselEnd)
                    }
                    placeimage[0].view.isSelected = false
                } else {
                    // A selection that covers the span whole, or part of it, is widened to include
                    // all of it and marks the button selected. Otherwise the button is unselected.
                    if (placeimageVesselStart >= selectionStart && placeimageVesselEnd <= selectionEnd) {
                        placeimage[0].view.isSelected = true
                    } else if (placeimageVesselStart >= selectionStart && placeimageVesselStart < selectionEnd) {
                        Selection.setSelection(binding.commentEditView.text, selectionStart, placeimageVesselEnd)
                        placeimage[0].view.isSelected = true
                    } else if (placeimageVesselEnd > selectionStart && placeimageVesselEnd <= selectionEnd) {
                        Selection.setSelection(binding.commentEditView.text, placeimageVesselStart, selectionEnd)
                        placeimage[0].view.isSelected = true
                    } else {
                        placeimage[0].view.isSelected = false
                    }
                }
            }
        })
        // Drag events are left unhandled.
        binding.commentEditView.setOnDragListener { view, dragEvent -> ignoreDragEvent(view, dragEvent) }
        // A long click counts as handled only while a range is already selected.
        binding.commentEditView.setOnLongClickListener { view -> hasTextSelection(view) }
    }


    private lateinit var cameraLauncher: ActivityResultLauncher<Any>
    private lateinit var launcherHive: ActivityResultLauncher<Any>

    private var idleHandled = false

    private var topSpaceHeight = 0

    private var publishHelper: PublishHelper? = null

    /**
     * activityViewModels gives the fragments of the host activity one shared instance that
     * outlives this view.
     */
    private val viewModel: PublishNewViewModel by activityViewModels()

    private var lastKeyboardHeight = 0


    private fun initTitleWatcher() {
        //编辑标题
        binding.editTextContent.addTextChangedListener(object : TextWatcher {
            private var start = 0
            private var count = 0

            // Only onTextChanged and afterTextChanged are needed. Nothing is done before a change.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                this.start = start
                this.count = count
            }

            override fun afterTextChanged(s: Editable) {
                // 标题不允许换行，否则显示剩余字数
                val breakLinePos = s.indexOf("\n")
                if (breakLinePos >= 0) {
                    s.delete(breakLinePos, breakLinePos + 1)
                } else {
                    ViewUtils.setText(binding.textTopicHint, "${20 - TextWidthUtils.getCeilTextWidth(s)}字")
                }

            }
        })

        // Gaining focus shows the hint and clears editorFocused. Losing it hides the hint, syncs
        // the texts into the view model and, when media exist, refreshes topics.
        binding.editTextContent.setOnFocusChangeListener { _, hasFocus ->

            if (hasFocus) {
                handleTitleFocus()
            } else {
                binding.textTopicHint.isVisible = false
                syncEditContent()
                checkPendingDrafts()
            }

        }
    }

    private fun onDialogDismiss(dialog: DialogInterface) {
        onPanelDismiss()
    }

    // A closed panel or dialog hands the input back as a cleared topic picker does.
    private fun onPanelDismiss() {
        onTopicCleared()
    }

    /**
     * 游戏入口：仅图片发布、非编辑、已有媒体且无文转媒体类型时显示
     */
    private fun refreshGameEntry() {
        // Besides the conditions in the doc comment, the game config must exist and be enabled.
        // The click listener is attached only when the entry becomes visible.
        val mediaType = viewModel.draftType.value
        val isEditMode = PublishFlowManager.getInstance().isEditing()
        val noMedia = PublishMediaManager.get().getMediaList().isEmpty()
        val text2MediaType = viewModel.text2Media?.mediaType
        val gameConfig = ProfileManager.getData().gameConfig
        val visible = gameConfig != null && gameConfig.isEnabled && mediaType == "img" &&
            !isEditMode && !noMedia && text2MediaType.isNullOrEmpty()
        binding.llEmojiPanel.isVisible = visible
        if (visible) {
            binding.llEmojiPanel.setOnClickListener { startGameCreation() }
        }
    }

    private fun onPlaceholderLongClick(view: View): Boolean {
        // Focuses the editor, shows the keyboard and selects the whole first placeholder span.
        // Returning true consumes the long click.
        val text = binding.commentEditView.text
        if (binding.commentEditView.requestFocus()) {
            KeyBoardUtils.showSoftInput(binding.commentEditView)
        }
        val spans = text.getSpans(0, text.length, PlaceholderSpan::class.java)
        if (!DataUtils.isEmpty(spans)) {
            val spanStart = text.getSpanStart(spans.first())
            val spanEnd = text.getSpanEnd(spans.first())
            binding.commentEditView.setSelection(spanStart, spanEnd)
        }
        return true
    }

    private fun updateTopSpaceHeight() {
        // The bottom spacer takes the divider's top offset as its height.
        topSpaceHeight = binding.dividerView.top
        binding.spacerBottom.layoutParams.height = topSpaceHeight
    }

    // MARK: - 更多面板支持方法
    private fun showMoreTools() {
        // Each tool's new tag comes from the view model. pagePanel is kept so showAddLinkDialog
        // can close it after a link is parsed.
        GalaxyReporter.reportEntrance("发布页_更多工具")
        pagePanel = PagePanelHelper.newPanel(
            childFragmentManager,
            MoreToolsFragment().apply {
                setCollectionVisible(viewModel.collectionNewTag.value)
                setCommentRewardVisible(viewModel.commentRewardNewTag.value)
                setWelreVioVisible(viewModel.welreVioNewTag.value)
                setVoteVisible(viewModel.votePkNewTag.value)
                setOnToolSelectedListener(object : MoreToolsFragment.OnToolSelectedListener {
                    override fun onToolSelected(type: Int) {
                        // Tool codes: 0 score, 1 web link, 2 group chat, 3 collection, 4 comment
                        // reward, 5 draw prize, 6 vote or PK, 7 private chat text. Any other code
                        // does nothing.
                        when (type) {
                            0 -> showScorePanel()
                            1 -> showAddLinkDialog()
                            2 -> { //一起聊天
                                // The current group id goes to the group picker, and the result
                                // arrives in onGroupChatResult.
                                val args = Bundle().apply {
                                    putString(
                                        "KEY_CHAT_GROUP_ID",
                                        viewModel.groupInfo.value?.groupId
                                    )
                                }
                                val intent = FragmentIntentHelper.createIntent(
                                    context,
                                    ChatGroupSelectListFragment::class.java.name,
                                    ChatGroupSelectListFragment::class.java.name,
                                    args
                                ).also {
                                    FragmentIntentHelper.applyStatusBarType4(it)
                                }
                                groupChatLauncher.launch(intent)
                            }
                            3 -> {
                                // The current collection id, or "" when none, goes to the picker.
                                // The result arrives in onCollectionResult.
                                val intent = CollectionListFragment.createSelectIntent(
                                    requireContext(),
                                    viewModel.collectionInfo.value?.collectionId.orEmpty()
                                ).also {
                                    FragmentIntentHelper.applyStatusBarType4(it)
                                }
                                selectCollectionLauncher.launch(intent)
                            }
                            4 -> {      // 快评红包
                                val commentRewardinfo = viewModel.commentReward.value
                                // When editing, the reward stored on the edit bean is passed along
                                // with the current reward.
                                val intent = PublishAddCommentRewardFragment.createIntent(
                                    requireContext(),
                                    commentRewardinfo,
                                    PublishFlowManager.getInstance().getPublishData()?.editExitsBean?.commentReward
                                )
                                commentRewardLauncher.launch(intent)
                            }
                            5 -> {
                                val intent = PublishAddWelreVioFragment.createIntent(requireContext(), viewModel.welreVioInfo.value).also {
                                    FragmentIntentHelper.applyStatusBarType4(it)
                                }
                                welreVioLauncher.launch(intent)
                            }
                            6 -> {
                                // Without an activity nothing opens. An existing vote opens its
                                // editor by type, with a null type treated as "single" and unknown
                                // types ignored. Otherwise the vote or PK choice panel opens.
                                val supportFragmentManager = activity?.supportFragmentManager ?: return
                                val voteInfo = viewModel.voteInfo.value
                                if (voteInfo != null) {
                                    // 已有投票时按类型直接进入编辑
                                    when (voteInfo.voteType ?: "single") {
                                        "pk" -> pkLauncher.launch(PkCreateFragment.createIntent(requireContext(), voteInfo))
                                        "single", "multiple" -> voteLauncher.launch(VoteCreateFragment.buildIntent(requireContext(), voteInfo))
                                    }
                                } else {
                                    PagePanelHelper.newPanel(
                                        supportFragmentManager,
                                        VotePkPanelFragment().apply {
                                            setVoteCallback { openVoteCreate(this) }
                                            setPkCallback { openPKCreate(this) }
                                        }
                                    )
                                }
                            }
                            7 -> {
                                val supportFragmentManager = activity?.supportFragmentManager ?: return
                                PagePanelHelper.newPanel(
                                    supportFragmentManager,
                                    PrivateChatTextSelectFragment().apply {
                                        // The current text is preselected. A chosen text shows a
                                        // toast and is stored, and the stored value updates the
                                        // more-tools row through its observer.
                                        setSelectedText(viewModel.privateChatText.value?.text)
                                        setOnTextSelectedListener { privateChatText ->
                                            ToastUtils.showToastFromRes(context,R.string.biz_publish_private_chat_in_edit)
                                            viewModel.privateChatText.value = PrivateChatTextBean(privateChatText)
                                        }
                                    }
                                )
                            }
                        }
                    }

                })
            }
        )
    }

    private fun onPlaceholderClick(view: View) {
        // Moves the cursor to the end of the first placeholder span after focusing the editor.
        val text = binding.commentEditView.text
        if (binding.commentEditView.requestFocus()) {
            KeyBoardUtils.showSoftInput(binding.commentEditView)
        }
        val spans = text.getSpans(0, text.length, PlaceholderSpan::class.java)
        if (!DataUtils.isEmpty(spans)) {
            val spanEnd = text.getSpanEnd(spans.first())
            binding.commentEditView.setSelection(spanEnd)
        }
    }

    private fun onIdle(): Boolean {
        // Records that it ran. The false it returns goes back to whoever invoked it.
        idleHandled = true
        return false
    }

    private fun handleTitleFocus() {
        // Title focus means insertions into the content editor append at the end.
        editorFocused = false
        binding.textTopicHint.isVisible = true
    }

    private fun showTitleLimitToast(maxLength: Int) {
        ToastUtils.showToast(context, "标题最多输入${maxLength}字哦")
    }

    private fun showScorePanel() {
        GalaxyReporter.reportEntrance("发布页_评分")
        PublishHelper.hideKeyboard(activity)
        val context = Core.context()
        val bundle = Bundle()
        // Built by class name with a no-argument constructor and an empty Bundle whose class
        // loader is the fragment's own. Closing the panel runs onPanelDismiss.
        val fragmentClass = FragmentFactory.loadFragmentClass(
            context.classLoader,
            SearchScoreObjFragment::class.java.name
        )
        val fragment = fragmentClass.getConstructor().newInstance()
        bundle.classLoader = fragment.javaClass.classLoader
        fragment.arguments = bundle
        val scoreFragment = fragment as SearchScoreObjFragment
        scoreFragment.setScoreObjListener(SearchScoreObjCallback(scoreFragment, this))
        PagePanelHelper.showPanel(
            childFragmentManager,
            scoreFragment,
            bundle = null,
            listener = { onPanelDismiss() }
        )
        PublishHelper.hideKeyboard(activity)
    }

    /**
     * 定时发布：仅视频、未设置作者声明且开关未关闭时可用
     */
    private fun canShowScheduledRelease(): Boolean {
        // Only the first media item counts, and it must be a video. A statement with a type, or a
        // cached scheduled status of 1, disables it. finishPublishPage routes through the
        // declaration dialog when this returns true.
        val media = PublishMediaManager.get().getMediaList().firstOrNull()
        if (media?.mediaType != "video") {
            return false
        }
        val statement = viewModel.authorStatement.value
        if (statement != null && statement.statementType != null) {
            return false
        }
        return MemoryCache.getInt("KEY_PUBLISH_SCHEDULED_RELEASE_STATUS") != 1
    }

    private fun onVoicePreviewClick(button: VoicePreviewButton, info: VoiceInfo) {
        // Playback on the button is reset before the full preview opens with the local paths, the
        // url and the duration.
        button.resetPreview()
        GalaxyReporter.reportEntrance("发布页_预览语音")
        PublishHelper.hideKeyboard(activity)
        AudioRecognizePreviewFragment.show(
            activity,
            info.voiceLocalPath,
            info.getAudioUrl(),
            info.voiceDuration
        )
    }

    private fun refreshContentCount(count: Int) {
        // The count turns red past 3000 while "/3000" stays plain. For example, 3012 shows
        // "3012/3000" with only "3012" colored.
        val countText = count.toString()
        val builder = SpannableStringBuilder("$countText/3000")
        if (count > 3000) {
            builder.setSpan(
                ForegroundColorSpan(Core.context().getColor(R.color.bee_New_Red)),
                0,
                countText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding.textTopicHint.text = builder
    }

    /**
     * 打开投票创建界面
     */
    private fun openVoteCreate(parent: VotePkPanelFragment){
        // Opens an empty vote editor, and the result arrives in onVoteResult. openPKCreate does
        // the same for PK through onPkResult.
        val context = parent.requireContext()
        voteLauncher.launch(VoteCreateFragment.buildIntent(requireContext(), null))
    }

    /**
     * 打开PK创建界面
     */
    private fun openPKCreate(parent: VotePkPanelFragment){
        val context: Context = parent.requireContext()
        pkLauncher.launch(PkCreateFragment.createIntent(requireContext(), null))
    }

    private lateinit var currentDraftKey: String
    private var currentTopicTag: CharSequence? = null
    private var pendingSpanState: PreTopicData? = null

    private var newlineFilter = NewlineInputFilter()

    private lateinit var albumLauncher: ActivityResultLauncher<Any>

    private fun adjustLayoutForKeyboard(publishNewFragment: PublishNewFragment) {
        val keyboardHeight = publishNewFragment.binding.recommendTopicList.measuredHeight
        val availableSpace = availableHeight
        // Example: an availableHeight of 150 px and a 50 px recommend list leave 100. With a 300
        // px scrollEditor the capped editorHeight is 100 and editorAdjust is 200. When the space
        // exceeds the scroll height, the adjustment is 0 and the margins stay.
        val keyboardSpace = availableSpace - keyboardHeight
        // 调整后编辑区域高度
        val editorHeight = keyboardSpace.coerceAtMost(publishNewFragment.binding.scrollEditor.height)
        // 编辑区调整高度
        val editorAdjust = publishNewFragment.binding.scrollEditor.height - editorHeight
        if (editorAdjust != 0) {
            // The top margin is 0 while neither allowDownload nor allowForward is true. Otherwise it
            // is set to editorAdjust, 200 in the example above.
            if (publishNewFragment.viewModel.allowDownload.value != true && publishNewFragment.viewModel.allowForward.value != true) {
                (publishNewFragment.binding.llLeftActions.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
            } else {
                (publishNewFragment.binding.llLeftActions.layoutParams as ViewGroup.MarginLayoutParams).topMargin = editorAdjust
            }
            publishNewFragment.binding.frameTopicPanel.setBackgroundResource(ColorRes2.milk_background)
        }
        // The minimum-height update is reposted 100 ms ahead on every pass, so only the last pass
        // in a burst runs it.
        publishNewFragment.handler.removeCallbacks(publishNewFragment.expandRunnable)
        publishNewFragment.handler.postDelayed(publishNewFragment.expandRunnable, 100)
    }

    private fun applyDraftData(obj: PublishTargetReqBean?) {
        val publishBean = PublishFlowManager.getInstance().getPublishData()
        // An existing local draft id is reused, and a new one is generated when it is missing or
        // empty.
        publishBean.localDraftId = obj?.localDraftId?.emptyToNull() ?: PublishHelper.generateLocalDraftId()
        addAtUsers(obj?.atUserInfo)
        viewModel.barBean.value = obj?.linkParam
        binding.editTextContent.setText(obj?.recTitle ?: "")
        val content = TopicTextUtils.formatTopicText(obj?.viewpoint ?: "")
        // The filters are removed while the restored text is set, so filters such as
        // NewlineInputFilter cannot alter it, and then put back.
        val filters = binding.commentEditView.getFilters()
        binding.commentEditView.setFilters(arrayOfNulls<InputFilter>(0))
        binding.commentEditView.setText(content)
        binding.commentEditView.setFilters(filters)
        if (!TextUtils.isEmpty(content)) {
            binding.commentEditView.setSelection(content.length)
        }
        updateAnonymousState(obj)
        applyScoreObjInfo(obj)
        restoreGroupAndPrivateChat(obj)
        applyHiveInfo(obj?.hiveInfo)
        viewModel.applyPublishSettings(obj)
        viewModel.selectedUsers = obj?.visibleRangeInfo?.selectedUserList
        // A missing visible range defaults to 1.
        viewModel.visibleRange.value = obj?.visibleRangeInfo?.visibleRange ?: 1
        applyCollectionInfo(obj)
        checkCommentReward(obj)
        applyMoodInfo(obj)
        applyText2Media(obj)
        applyMusicInfo(obj)
        setVoiceInfo(obj)
        checkWelreVio(obj)
        checkScheduledTime(obj)
        restoreVote(obj)
        applyPoiInfo(obj)
        PublishFlowManager.getInstance().getPublishData().recommendId = obj?.recommendId

        // hasVideo is true exactly for modify posts. The first modify bean is kept as the edit
        // bean and is not replaced on later calls.
        viewModel.hasVideo.value = obj != null && obj.isModify == 1
        if (obj != null && obj.isModify == 1) {
            if (PublishFlowManager.getInstance().getPublishData().editExitsBean == null) {
                PublishFlowManager.getInstance().getPublishData().editExitsBean = obj
            }
            if (PublishMediaManager.get().getMode() == 3) {
                binding.imageTextVideo.setOnClickListener { v -> setCoverFromMedia(this@PublishNewFragment, v) }
            }
        }
        // Runs 100 ms later, after the LiveData values set above have reached their observers.
        Handler(Looper.getMainLooper()).postDelayed({ handleSendDraftModification(obj) }, 100)
    }

    private fun updateTitleWidth(publishNewFragment: PublishNewFragment) {
        val lp = publishNewFragment.binding.hsTagScroll.layoutParams
        // The tag scroll is sized to end 11.5 dp before the media preview. onViewReady posts this
        // 50 ms ahead so the preview has been laid out.
        lp.width = publishNewFragment.binding.frameMediaPreview.left - dpToPx(11.5f).toInt()
        publishNewFragment.binding.hsTagScroll.requestLayout()
    }

    private fun animateHeight(publishNewFragment: PublishNewFragment, layoutParams: ViewGroup.LayoutParams, i: Int, intRef: IntRef, valueAnimator: ValueAnimator) {
        val animatedValue = valueAnimator.animatedValue as Float
        // Used by openAtUserView: the height goes from i to the IntRef's value, panelMaxHeight.
        layoutParams.height = (i + animatedValue * (intRef.element - i)).toInt()
        publishNewFragment.binding.atUserListView.requestLayout()
    }

    private fun bindClickListeners() {
        // Several handlers are shared. The two audio views share one listener, the two @user views
        // another, and the two topic views a third. expandTouchArea widens the small targets.
        binding.countText.setOnClickListener { v: View -> onPublishClick(this@PublishNewFragment, v) }
        binding.textDraftCount.expandTouchArea(9.dpToPxRounded())
        binding.textDraftCount.setOnClickListener { v: View -> onFinishHideKeyboardClick(this@PublishNewFragment, v) }
        val emojiClick = View.OnClickListener { v -> onClickSmallEmoji(v) }
        binding.imageEmoji.expandTouchArea(9.dpToPxRounded())
        binding.imageEmoji.setOnClickListener(emojiClick)
        val audioClick = View.OnClickListener { v -> onClickAudio(v) }
        binding.imageAudio.expandTouchArea(9.dpToPxRounded())
        binding.bizPublishAudio1.expandTouchArea(9.dpToPxRounded())
        binding.imageAudio.setOnClickListener(audioClick)
        binding.bizPublishAudio1.setOnClickListener(audioClick)
        binding.titleText.setOnClickListener { v -> onClickPublish(v) }
        binding.textAudioTime.setOnClickListener { v -> onClickSaveDraft(v) }
        binding.llLocationPanel.setOnClickListener { v -> onPreviewClick(this@PublishNewFragment, v) }
        binding.themeImageRecord.setOnClickListener { v -> onHideTipClick(this@PublishNewFragment, v) }
        binding.imageAtUser.setOnClickListener { v -> onBackClick(this@PublishNewFragment, v) }
        binding.bizPublishExpendBtnOut.setOnClickListener { v -> toggleFlag(this@PublishNewFragment, v) }
        binding.bizPublishExpendBtnOut.expandTouchArea(15.dpToPxRounded())
        // The anonymous checkbox is hidden for officially verified accounts.
        binding.bizPublishAnonymousCheckbox.visibility = if (ProfileManager.getData().authInfo.isOfficialVerified()) (View.GONE) else (View.VISIBLE)
        binding.bizPublishAnonymousCheckbox.setOnClickListener { v -> onAnonymousClick(this@PublishNewFragment, v) }
        binding.imageTextHeader.setOnClickListener { v -> onAdvancedSettingsClick(this@PublishNewFragment, v) }
        binding.imageTextPicture.setOnClickListener { v -> onStatementClick(v) }
        binding.llEditBar.setOnClickListener { v -> onLocationClick(v) }
        binding.imageAvatarFrame.setOnClickListener { v -> onPoiRemoveClick(v) }
        binding.recommendLocationList.onLocationClick = { locationInfo -> onLocationSelected(locationInfo) }
        binding.llActionBar.setOnClickListener { v -> onMoodEmojiClick(this@PublishNewFragment, v) }
        binding.imageLocation.expandTouchArea(8.dpToPxRounded())
        binding.imageLocation.setOnClickListener { v -> onMoodDeleteClick(this@PublishNewFragment, v) }
        binding.themeLayoutAudio.setOnClickListener { v -> onRecommendMoodAdd(this@PublishNewFragment, v) }
        binding.frameTextCount.setOnClickListener { v -> onVisibleRangeClick(v) }
        val atUserClick = View.OnClickListener { v -> onAtUserClick(v) }
        binding.avatarImage.expandTouchArea(9.dpToPxRounded())
        binding.imageTextTopic.expandTouchArea(9.dpToPxRounded())
        binding.avatarImage.setOnClickListener(atUserClick)
        binding.imageTextTopic.setOnClickListener(atUserClick)
        val topicClick = View.OnClickListener { v -> onTopicClick(v) }
        binding.imageLocationCover.expandTouchArea(9.dpToPxRounded())
        binding.imageTextAudio.expandTouchArea(9.dpToPxRounded())
        binding.imageLocationCover.setOnClickListener(topicClick)
        binding.imageTextAudio.setOnClickListener(topicClick)
        val musicCoverClick = View.OnClickListener { v -> onMusicCoverClick(v) }
        binding.textLocationTitle.setOnClickListener(musicCoverClick)
        binding.ratioFrameMedia.setOnClickListener { v -> onMusicAlbumClick(v) }
        updateDeclarationLabel()
    }

    private fun insertVoiceTag() {
        // The tag is written first. The voiceInfo observer then turns it into the preview button.
        insertTextAtCursor(binding.commentEditView, "[语音]\r\n")
    }

    private fun showDeclarationDialog() {
        try {
            // Confirm publishes with the "no statement" type, and cancel opens the statement
            // editor.
            val dialog = PublishDeclarationInterceptDialog()
            GalaxyReporter.reportPopup("发文声明提示弹窗_曝光")
            dialog.setConfirmCallback { publishDeclarationStatement(this@PublishNewFragment) }
            dialog.setCancelCallback { openAddStatement(this@PublishNewFragment) }
            PublishDeclarationInterceptDialog.show(childFragmentManager, dialog)
        } catch (e: Exception) {
            NTLog.w("PublishNewFragment", "Failed to show declaration intercept dialog: " + e.message)
            // 兜底：直接执行实际保存
            val butSaved = validateAndSave(0)
            // If the dialog cannot be shown, the page publishes the way finishPublishPage does
            // after its checks.
            if (butSaved && viewModel.hasVideo.value == true) {
                ActivityTracker.finishAllActivities()
            }
            if (butSaved) {
                ChangeListenerHolder.getManager().notifyChange("KEY_PUBLISH_PAGE_FINISH", viewModel.hiveInfo.value)
            }
        }
    }

    private fun ignoreDragEvent(view: View?, event: DragEvent?): Boolean {
        return false
    }

    private fun onEditorFocusChanged(publishNewFragment: PublishNewFragment, view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            // On focus gain, a saved @user state is reopened only when the caret is collapsed, the
            // key and text are non-empty, flag is below the text length and index is within it. A
            // null flag blocks the reopen. The saved state is cleared either way.
            publishNewFragment.editorFocused = true
            val spanState = publishNewFragment.pendingSpanState
            if (spanState != null) {
                val editable2 = publishNewFragment.binding.commentEditView.getText()
                val selectionStart = publishNewFragment.binding.commentEditView.selectionStart
                val selectionEnd = publishNewFragment.binding.commentEditView.selectionEnd
                if (selectionStart == selectionEnd && !TextUtils.isEmpty(spanState.preStr) && !TextUtils.isEmpty(editable2)) {
                    val maxLen = spanState.flag ?: editable2.length
                    if (maxLen < editable2.length && (spanState.index ?: editable2.length) <= editable2.length) {
                        publishNewFragment.openAtUserView(spanState.preStr, spanState.flag, spanState.index)
                    }
                }
                publishNewFragment.pendingSpanState = null
            }
        } else {
            // On blur the open @user state is kept for later, the placeholder button is unselected
            // and the texts are synced into the view model.
            publishNewFragment.pendingSpanState = publishNewFragment.exitDialog
            val placeholderArr = publishNewFragment.binding.commentEditView.getText().getSpans(0, publishNewFragment.binding.commentEditView.getText().length, PlaceholderSpan::class.java)
            if (!DataUtils.isEmpty(placeholderArr)) {
                placeholderArr.get(0).view.setSelected(false)
            }
            publishNewFragment.syncEditContent()
        }
    }

    private fun onPublishClick(publishNewFragment: PublishNewFragment, view: View?) {
        publishNewFragment.finishActivity()
        GalaxyReporter.reportEntrance("发布页_发布")
    }

    private fun setCoverFromMedia(publishNewFragment: PublishNewFragment, view: View?) {
        // The first media item's cover uri goes into the cover view.
        val coverUri = PublishMediaManager.get().getMediaList()?.firstOrNull()?.coverUri
        publishNewFragment.binding.publishCoverView.loadImageFromUri(null, coverUri)
    }

    private fun onFinishHideKeyboardClick(publishNewFragment: PublishNewFragment, view: View?) {
        // Called with a null view from showImageSelectPanel. Each open panel flag is cleared, and
        // the layout is reset when any of them was open. An open allowDownload can reset it twice.
        if (publishNewFragment.viewModel.allowDownload.value == true) {
            PublishHelper.hideKeyboard(publishNewFragment.activity)
            publishNewFragment.viewModel.allowDownload.value = false
            publishNewFragment.resetEditorLayout()
        }
        // 收起其余面板，有变化时恢复编辑区布局
        var panelClosed = false
        if (publishNewFragment.viewModel.allowForward.value == true) {
            publishNewFragment.viewModel.allowForward.value = false
            panelClosed = true
        }
        if (publishNewFragment.viewModel.panelShowing.value == true) {
            publishNewFragment.viewModel.panelShowing.value = false
            panelClosed = true
        }
        if (panelClosed) {
            publishNewFragment.resetEditorLayout()
        }
        // If the title still has focus, insertions go back to appending at the end.
        if (publishNewFragment.binding.editTextContent.hasFocus()) {
            publishNewFragment.handleTitleFocus()
        }
    }

    private fun onDialogDismiss(publishNewFragment: PublishNewFragment, dialogInterface: DialogInterface?) {
        publishNewFragment.onTopicCleared()
    }

    private fun openAddStatement(publishNewFragment: PublishNewFragment) {
        GalaxyReporter.reportPopup("发文声明提示弹窗_添加声明")
        try {
            // 直接打开 OwnStatementFragment 弹窗
            val context = Core.context()
            // Loaded by class name with empty arguments in read-only mode. Both skip and confirm
            // save a non-temp draft. A load failure shows a toast and is logged.
            val args = Bundle()
            val fragment = FragmentFactory.loadFragmentClass(context.classLoader, OwnStatementFragment::class.java.name).getConstructor().newInstance() as Fragment
            val classLoader: ClassLoader? = fragment.javaClass.classLoader
            args.classLoader = classLoader
            fragment.arguments = args
            val ownStatementFragment = fragment as OwnStatementFragment
            ownStatementFragment.setReadOnly(true)
            ownStatementFragment.setOnSkipCallback {
                saveDraftOnLeave()
            }
            ownStatementFragment.setOnConfirmCallback {
                saveDraftOnConfirm()
            }
            OwnStatementFragment.show(publishNewFragment.childFragmentManager, ownStatementFragment)
        } catch (e: Exception) {
            ToastUtils.showToastFromRes(publishNewFragment.context, ResourceIds.biz_publish_declaration_load_failed)
            NTLog.w("PublishNewFragment", "Failed to open OwnStatementFragment: " + e.message)
        }
    }

    private fun publishDeclarationStatement(publishNewFragment: PublishNewFragment) {
        GalaxyReporter.reportPopup("发文声明提示弹窗_发布笔记")
        // 提交时设置为"不做声明"
        val authorStatementData = publishNewFragment.viewModel.authorStatement
        // statementType 0 is set before validateAndSave(0) runs publishPost, so the params are
        // built after the change.
        val authorStatement = AuthorStatement()
        authorStatement.statementType = 0
        authorStatementData.value = authorStatement
        publishNewFragment.updateDeclarationLabel()
        // 执行实际保存
        val saved = publishNewFragment.validateAndSave(0)
        if (saved && publishNewFragment.viewModel.hasVideo.value == true) {
            ActivityTracker.finishAllActivities()
        }
        if (saved) {
            ChangeListenerHolder.getManager().notifyChange("KEY_PUBLISH_PAGE_FINISH", publishNewFragment.viewModel.hiveInfo.value)
        }
    }
    private var hasPendingChanges = false

    private fun launchLocationSelection() {
        activity?.also { it ->
            val latitude = viewModel.latitude
            val longitude = viewModel.longitude
            val locationId = viewModel.poiInfo.value?.id
            val poiSelectListener = object : SelectLocationFragment.PoiSelectListener {
                override fun onPoiSelected(poiInfo: PoiInfo?) {
                    viewModel.clearLocations()
                    viewModel.poiInfo.value = poiInfo
                    GalaxyReporter.reportEntrance("选择标记地点_${if (poiInfo != null) poiInfo.name else "不显示位置"}")
                }
            }
            SelectLocationFragment.show(it, latitude, longitude, locationId, poiSelectListener) {
                onTopicCleared()
            }
        }
    }

    private fun saveDraftOnConfirm() {
        saveDraft(false)
    }

    private fun handleSendDraftModification(postData: PublishTargetReqBean?) {
        // A modify post from a user muted for gift rewards loses its reward. The bar, the
        // declaration label and the entry states are then refreshed.
        if (postData != null && postData.isModify == 1 && ProfileManager.getProfile().isMuted("giftReward")) {
            ToastUtils.showToastFromRes(context, R.string.biz_publish_add_comment_reward_muted_disable)
            viewModel.commentReward.value = null
        }
        applyPrimaryBar()
        updateDeclarationLabel()
        updateRewardAndPrizeState()
    }

    private fun hasTextSelection(view: View): Boolean {
        return binding.commentEditView.selectionStart != binding.commentEditView.selectionEnd
    }

    private fun onClickSmallEmoji(view: View) {
        val data = viewModel.emojiPanelShown
        // Toggles the emoji panel. Opening it closes the audio panel, scrolls to the cursor, hides
        // the keyboard and marks a panel as showing. Closing it brings the keyboard back.
        data.value = viewModel.emojiPanelShown.value != true

        if (viewModel.emojiPanelShown.value == true) {
            viewModel.audioPanelShown.value = false
            scrollToCursor()
            PublishHelper.hideKeyboard(activity)
            viewModel.panelShowing.value = true
        } else {
            KeyBoardUtils.showSoftInput(binding.commentEditView)
        }
        // The first package is marked read and the badge cleared on every toggle.
        EmojiManager.getInstance().markFirstPackageRead()
        viewModel.emojiNewBadge.postValue(false)
    }

    private fun saveDraftOnLeave() {
        saveDraft(false)
    }

    private fun initWithParams(params: ReaderPublishParam) {
        // Order matters: draft data first, then the posted cover, then the media type that sets
        // draftType and its observer, then the target, the entry states and the location request.
        PerfTracker.finishOnDraw("publish_editor", binding.root)
        applyDraftData(params.requestParams)
        viewModel.coverMedia.postValue(params.photosCover)
        applyMediaType(params)
        viewModel.publishTarget.value = params.requestParams
        updateRewardAndPrizeState()
        requestLocation(params)
    }

    private fun onClickAudio(view: View) {
        GalaxyReporter.reportEntrance("发布页_语音")
        val value = viewModel.mediaCount.value
        // Audio is allowed only when there is no media. A null count counts as a conflict and
        // shows the toast.
        if (value == null || value != 0) {
            ToastUtils.showToastFromRes(context, R.string.publish_conflict_tip_audio_only_one)
        } else if (viewModel.audioPanelShown.value != true) {
            audioRecordModel.checkPermissions { showAudioPanel() }
        } else {
            viewModel.audioPanelShown.value = false
            KeyBoardUtils.showSoftInput(binding.commentEditView)
        }
    }

    private fun handleMoodSelection() {
        // The keyboard callbacks are paused while the mood picker is open. Dismissing it resumes
        // them through onTopicCleared.
        onDraftSaved()
        activity?.also { it ->
            SelectMoodFragment.show(it, object : SelectMoodCallback {
                override fun getSelectedMood(): MoodBean? {
                    return viewModel.moodInfo.value
                }

                override fun setSelectedMood(moodBean: MoodBean?) {
                    // A chosen mood sets hasMood true. Clearing an existing mood sets it false,
                    // and its observer also clears moodInfo. moodInfo is then written in every
                    // case.
                    if (moodBean != null) {
                        ToastUtils.showToastFromRes(context, R.string.biz_publish_add_mood_in_edit)

                        viewModel.hasMood.value = true

                        GalaxyReporter.reportEntrance("发布页_确认情绪")
                    } else if (viewModel.moodInfo.value != null) {
                        ToastUtils.showToastFromRes(context, R.string.biz_publish_cancel_add_mood_in_edit)
                        viewModel.hasMood.value = false
                        GalaxyReporter.reportEntrance("发布页_情绪删除")
                    }
                    viewModel.moodInfo.value = moodBean
                }
            }) {
                onTopicCleared()
            }
            PublishHelper.hideKeyboard(it)
        }
    }

    private fun showConfirmDialog(title: String, posText: String, negText: String, posFunc: Func0<Boolean>,
            negFunc: Func0<Boolean>) {
        // The dialog cannot be cancelled by back or an outside touch; closing it is left to the
        // button callbacks.
        DialogUtils.showConfirmDialog(activity, title, "", posText, negText, posFunc, negFunc)
    }

    private fun restoreVote(resultBean: PublishTargetReqBean?) {
        // A vote in the params is applied. A modify post that is not scheduled and carries a vote
        // keeps it read-only through voteEditable false.
        if (resultBean != null) {
            val voteInfo = resultBean.voteInfo
            if (voteInfo != null) {
                viewModel.voteInfo.value = voteInfo
            }
        }
        val isModify = resultBean != null && resultBean.isModify == 1
        val isScheduled = resultBean != null && resultBean.scheduled == 1
        if (isModify && !isScheduled && resultBean?.voteInfo != null) {
            viewModel.voteEditable.value = false
        }
    }

    private fun onPublishParamsLoaded(params: ReaderPublishParam) {
        initWithParams(params)
    }

    private fun showAudioPanel() {
        // The editor is focused before the keyboard is hidden, so later insertions such as the
        // voice tag go into it.
        viewModel.audioPanelShown.value = true
        viewModel.emojiPanelShown.value = false
        binding.commentEditView.requestFocus()
        PublishHelper.hideKeyboard(activity)
        viewModel.panelShowing.value = true
        binding.audioRecordView.showGuideIfNeeded()
    }

    private fun createAudioRecordModel(): AudioRecordModel {
        return AudioRecordModel(activity)
    }

    private fun onHiveSelected(info: HiveInfo?) {
        applyHiveInfo(info)
    }

    private fun onClickPublish(view: View) {
        finishPublishPage()
        GalaxyReporter.reportEntrance("发布页_发布笔记")
    }

    private fun finishWithoutTemp() {
        finishWithSave(false)
    }

    private fun onClickSaveDraft(view: View) {
        // Confirm runs confirmSaveDraft, and cancel does nothing.
        GalaxyReporter.reportEntrance("发布页_存草稿")
        val title = Core.context().getString(R.string.biz_publish_save_draft_to_draft_box)
        val posText = Core.context().getString(R.string.app_save)
        val negText = Core.context().getString(R.string.app_cancel)
        showConfirmDialog(title, posText, negText, Func0 { confirmSaveDraft() }, Func0 { defaultFalse() })
    }

    private fun onPanelHeightAnimated(params: ViewGroup.LayoutParams, startHeight: Int, endHeight: Ref.IntRef,
            animator: ValueAnimator) {
        // Used by openSelectTopicView. The height goes from 0 to panelMaxHeight. With 143 dp, a
        // fraction of 0.5 gives about 71 dp.
        val fraction = animator.animatedValue as Float
        params.height = (startHeight + fraction * (endHeight.element - startHeight)).toInt()
        binding.atUserListView.requestLayout()
    }

    private fun showImageSelectPanel(mediaInfos: List<PublishMediaBean>) {
        // Open panels are closed first. The chosen images go to onImagesSelected, and the panel is
        // fixed at 625 dp tall.
        onFinishHideKeyboardClick(this, null)
        val panel = ImageSelectPanelFragment()
        panel.mediaList = mediaInfos
        panel.onSelectionChanged = { selectedList -> onImagesSelected(this, panel, selectedList) }
        PagePanelHelper.newPanelWithFixedHeight(childFragmentManager, panel, Bundle(), true, 0,
                ScreenUtils.dp2px(625.0f).toInt(), null)
    }

    private fun cancelAndFinish() {
        // Cancels the running share task before the page is finished.
        publishFlowPresenter?.cancelShareSdk(true)
        // The temp draft is deleted, not saved, before finishing.
        finishWithSave(false)
    }

    private fun initEmojiLayout() {
        if (EmojiManager.getInstance().hasSmallEmojiRedDot()) {
            viewModel.emojiNewBadge.postValue(true)
        }
        binding.emojiPanel.setScene(1)
        val list = EmojiManager.getInstance().getPackages()
        binding.emojiPanel.setPackages(list)
        binding.emojiPanel.setEmojiCallback(object : EmojiLayout.EmojiCallback {
            override fun onEmojiClicked(emoji: Emoji?, emojiType: Int) {
                // Only type 0 is handled. The delete emoji sends a delete key. An emoji with a
                // file path or an image is inserted as a span at the cursor. A cursor at or past
                // the end, or a negative one, appends instead.
                if (emojiType == 0) {
                    if (emoji == null) {
                        return
                    }
                    if (EmojiUtils.isDeleteEmoji(emoji)) {
                        val view = binding.commentEditView
                        view.sendDeleteKey()
                    } else if (!TextUtils.isEmpty(emoji.filePath)) {
                        val sequence = EmojiUtils.createEmojiSpan(emoji) ?: return
                        val view = binding.commentEditView
                        if (sequence.length > 0) {
                            val selectionStart = view.selectionStart
                            val text = view.text
                            if (selectionStart >= 0 && selectionStart < text.length) {
                                text.insert(selectionStart, sequence)
                            } else {
                                text.append(sequence)
                            }
                        }
                    } else if (!TextUtils.isEmpty(emoji.image)) {
                        val sequence = EmojiUtils.createEmojiSpan(emoji) ?: return
                        val view = binding.commentEditView
                        if (sequence.length > 0) {
                            val selectionStart = view.selectionStart
                            val text = view.text
                            if (selectionStart >= 0 && selectionStart < text.length) {
                                text.insert(selectionStart, sequence)
                            } else {
                                text.append(sequence)
                            }
                        }
                    }
                    // Every non-null type-0 emoji, the delete one included, is added to the recent
                    // list.
                    FrequentEmojiManager.addRecentEmoji(emoji)
                }
            }

            override fun onEmojiTouch(event: MotionEvent?) {
                if (event == null) {
                    return
                }
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // A press starts the 300 ms wait for repeated deleting. Releasing early
                    // deletes one character, and any release stops the repeat.
                    handler.sendEmptyMessageDelayed(1, 300L)
                } else if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
                    // Released before the delayed message fired: delete a single character
                    if (handler.hasMessages(1)) {
                        handler.removeMessages(1)
                        val view = binding.commentEditView
                        view.sendDeleteKey()
                    }
                    handler.removeMessages(2)
                }
            }

            override fun onTabSelected(groupId: String?) {}
        })
    }

    /**
     * Listeners are notified only when validateAndSave(10) reports success. The return value is false in
     * every case.
     */
    private fun confirmSaveDraft(): Boolean {
        // The draft path refuses text past 5000 and saves a non-temp draft. Listeners are told
        // only after that succeeds.
        if (validateAndSave(10)) {
            ChangeListenerHolder.getManager().notifyChange("KEY_PUBLISH_SAVE_DRAFT", null)
        }
        return false
    }

    private fun showVisibleRangeSelector() {
        val fragmentManager = childFragmentManager
        val context = Core.context()
        val bundle = Bundle()
        val name = VisibleRangeSelectorFragment::class.java.name
        val fragmentClass = FragmentFactory.loadFragmentClass(context.classLoader, name)
        val fragment: Fragment = fragmentClass.getConstructor().newInstance()
        bundle.classLoader = fragment.javaClass.classLoader
        fragment.arguments = bundle
        val selector = fragment as VisibleRangeSelectorFragment
        // The current range and chosen users are passed in. The panel is shown through the parent
        // fragment manager.
        selector.rangeType = viewModel.visibleRange.value
        selector.selectedUsers = viewModel.selectedUsers
        selector.selectCallback = object : VisibleRangeCallback {
            private fun showRangeToast(fragment: VisibleRangeSelectorFragment, range: Int) {
                // Toast for the chosen range. An unknown code uses the public text.
                ToastUtils.showToastFromRes(fragment.context, when (range) {
                    1 -> R.string.biz_visible_set_public
                    2 -> R.string.biz_visible_set_private
                    4 -> R.string.biz_visible_set_friend
                    5 -> R.string.biz_visible_set_only_to
                    6 -> R.string.biz_visible_set_only_not
                    else -> R.string.biz_visible_set_public
                })
            }

            override fun selectRange(range: Int, selectUser: List<SimpleUserInfo>?) {
                viewModel.selectedUsers = selectUser
                viewModel.visibleRange.value = range
                // The toast is posted to the main looper and not shown inline.
                Handler(Looper.getMainLooper()).post { showRangeToast(selector, range) }
            }

            override fun handleRangeClick(range: Int, clickToDo: (() -> Unit)?) {
                // A disabled range shows a reason. The collection text covers non-public ranges
                // while a collection exists. Otherwise there is a reward toast only for a public
                // post in draft edit, and a prize toast whose text depends on the same two
                // conditions. Enabled ranges run clickToDo.
                if (!isRangeEnabled(range)) {
                    if (range != 1 && viewModel.collectionInfo.value != null) {
                        ToastUtils.showToastFromRes(selector.context,
                                R.string.biz_publish_add_collection_anonymouse_disable)
                    } else {
                        if (viewModel.commentReward.value != null) {
                            val value = viewModel.visibleRange.value
                            if (value != null && value == 1 && PublishFlowManager.getInstance().isDraftEdit()) {
                                ToastUtils.showToastFromRes(selector.context,
                                        R.string.biz_publish_visible_add_comment_reward_disable)
                            }
                        }
                        if (viewModel.welreVioInfo.value != null) {
                            val value = viewModel.visibleRange.value
                            if (value == null || value != 1 || !PublishFlowManager.getInstance().isDraftEdit()) {
                                ToastUtils.showToastFromRes(selector.context,
                                        R.string.biz_publish_visible_add_draw_prize_disable)
                            } else {
                                ToastUtils.showToastFromRes(selector.context,
                                        R.string.biz_publish_visible_add_draw_prize_2_disable)
                            }
                        }
                    }
                    return
                }
                clickToDo?.invoke()
            }

            override fun isRangeEnabled(range: Int): Boolean {
                // With a collection only range 1 is allowed. With no reward and no prize all are
                // allowed. In draft edit of a public post none is allowed. Otherwise only 1 and 2.
                // For example, a reward on a new post enables ranges 1 and 2 but not 4.
                val value = viewModel.collectionInfo.value
                if (value != null) {
                    return range == 1
                }
                if (viewModel.commentReward.value == null && viewModel.welreVioInfo.value == null) {
                    return true
                }
                if (PublishFlowManager.getInstance().isDraftEdit()) {
                    val current = viewModel.visibleRange.value
                    if (current != null && current == 1) {
                        return false
                    }
                }
                return range == 2 || range == 1
            }
        }
        PagePanelHelper.newPanel(parentFragmentManager, selector)
    }
    private var isInitialized: Boolean = false
    private var cachedText: CharSequence? = null
    private var requestContentFocus: Boolean = false
    private var draftId: String = ""


    /**
     * Priority when rebuilding: reward, prize, vote, collection, group, private chat with
     * non-empty text, link, score, then an empty entry. For example, a vote and a link together
     * show the vote.
     */
    private fun buildPrimaryBar(): MoreToolsEntry {
        val commentReward = viewModel.commentReward.value
        if (commentReward != null) {
            return buildCommentRewardBar(commentReward)
        }
        val welreVio = viewModel.welreVioInfo.value
        if (welreVio != null) {
            return buildWelreVioBar(welreVio)
        }
        val voteInfo = viewModel.voteInfo.value
        if (voteInfo != null) {
            return toVoteEntry(voteInfo)
        }
        val collectionInfo = viewModel.collectionInfo.value
        if (collectionInfo != null) {
            return buildCollectionBar(collectionInfo)
        }
        val groupInfo = viewModel.groupInfo.value
        if (groupInfo != null) {
            return buildGroupBar(groupInfo)
        }
        val privateChatText = viewModel.privateChatText.value
        if (privateChatText != null) {
            val text = privateChatText.text
            if (!(text == null || text.length == 0)) {
                return buildPrivateChatBar(privateChatText)
            }
        }
        val publishBar = viewModel.barBean.value
        if (publishBar != null) {
            return buildPublishBar(publishBar)
        }
        val scoreObjInfo = viewModel.scoreObjInfo.value
        if (scoreObjInfo != null) {
            return toScoreEntry(scoreObjInfo)
        }
        return MoreToolsEntry()
    }

    /**
     * Observers pass the entry of the attachment that just changed, so the row shows the latest
     * change. null falls back to the priority order in buildPrimaryBar.
     */
    private fun applyPrimaryBar(primary: MoreToolsEntry? = null) {
        var entry = primary
        if (entry == null) {
            entry = buildPrimaryBar()
        }
        // The more-tools row shows what was added; with nothing added it keeps its own label.
        val text = entry.text.toString() + entry.suffix
        // text and suffix are joined. A vote entry has empty text and its name as suffix, and its
        // icon shows only when non-zero.
        binding.llInputRow.findViewById<TextView>(ViewIds.moreToolsText).text =
            if (text.isEmpty()) getString(ResourceIds.biz_publish_more_tools) else text
        val icon = binding.llInputRow.findViewById<ImageView>(ViewIds.moreToolsEntryIcon)
        ViewUtils.setVisible(icon, entry.entryIcon != 0)
        if (entry.entryIcon != 0) icon.setImageResource(entry.entryIcon)
    }

    private fun buildCommentRewardBar(reward: CommentReward): MoreToolsEntry {
        // A null gift count shows as 0.
        val giftNum = reward.giftCount
        return MoreToolsEntry(
            Core.context().getString(ResourceIds.biz_publish_comment_reward)
                .toString() + "：" + "礼物" + (giftNum ?: 0) + "个", ""
        )
    }

    private fun buildWelreVioBar(prize: WelreVioInfo): MoreToolsEntry {
        // A null count string shows as empty after the label.
        val prizeCount = prize.getCountStr()
        return MoreToolsEntry(
            Core.context().getString(ResourceIds.biz_publish_draw_prize)
                .toString() + "：" + (prizeCount ?: ""), ""
        )
    }

    private fun buildCollectionBar(collection: CollectionInfoBean): MoreToolsEntry {
        val title = collection.title
        return MoreToolsEntry(
            Core.context().getString(ResourceIds.biz_publish_collection) + "："
                    + (title ?: ""), ""
        )
    }

    private fun buildGroupBar(group: GroupInfo): MoreToolsEntry {
        val groupName = group.name
        return MoreToolsEntry(
            Core.context().getString(ResourceIds.biz_publish_groupchat) + "："
                    + (groupName ?: ""), ""
        )
    }

    private fun buildPrivateChatBar(bean: PrivateChatTextBean): MoreToolsEntry {
        val text = bean.text
        return MoreToolsEntry(
            Core.context().getString(ResourceIds.biz_publish_private_chat) + "："
                    + (text ?: ""), ""
        )
    }

    private fun buildPublishBar(bean: PublishBarBean): MoreToolsEntry {
        val label = Core.context().getString(ResourceIds.app_link)
        val title = bean.title
        // The text after the label is the title or, when emptyToNull yields null, the url, and
        // finally "".
        val linkText = title.emptyToNull() ?: (bean.url ?: "")
        return MoreToolsEntry(label + "：" + linkText, "")
    }

    private fun observeHiveAndClick() {
        // Both use the fragment as lifecycle owner. The observer redraws the hive row, and the row
        // click opens a picker.
        viewModel.hiveInfo.observe(this, Observer { updateHiveInfo(this@PublishNewFragment, it) })
        getBinding().llAtBar.setOnClickListener({ onHiveClick(this@PublishNewFragment, it) })
    }

    private fun updateHiveInfo(fragment: PublishNewFragment, info: HiveInfo?) {
        // The tip row is refreshed first. A chosen hive shows its icon and bold name, and the hint
        // view appears only on the first selection ever because the shown flag is set right after
        // being read.
        fragment.refreshHiveTip(info != null)
        if (info != null) {
            fragment.getBinding().imageDelete.loadImage(info.icon)
            val publishChangeHiveHasShowed = CommonConfigDefault.getPublishChangeHiveHasShowed()
            CommonConfigDefault.setPublishChangeHiveHasShowed()
            // 首次选择蜂巢时展示修改提示
            if (!publishChangeHiveHasShowed) {
                fragment.getBinding().imageTextVideo.visibility = View.VISIBLE
                fragment.getBinding().imageMore.visibility = View.GONE
            } else {
                fragment.getBinding().imageTextVideo.visibility = View.GONE
                fragment.getBinding().imageMore.visibility = View.VISIBLE
            }
            fragment.getBinding().imageTextAtUser.setText(info.name ?: "", true)
            fragment.getBinding().imageTextAtUser.setTextBold(true)
        } else {
            fragment.getBinding().imageDelete.setImageResource(DrawableIds.biz_publish_add_hive)
            fragment.getBinding().imageTextVideo.visibility = View.GONE
        }
    }

    private fun defaultFalse(): Boolean {
        return false
    }

    private fun onHideTipClick(fragment: PublishNewFragment, view: View) {
        // Hides the verify guide bar that onViewReady may have shown.
        fragment.getBinding().rlRecordBar.setVisibility(View.GONE)
    }

    private fun onAdvancedSettingsClick(fragment: PublishNewFragment, view: View) {
        val intent: Intent = SettingNavigator.buildFragmentIntent(
            fragment.context,
            LegoSettingFragment::class.java,
            AdvancedSettingListDM::class.java,
            ResourceIds.biz_publish_advanced_settings,
            Bundle().apply {
                // The draft type goes to the settings page. Editing a draft whose cached schedule
                // status is not 1 turns off the scheduled option.
                putString(
                    "KEY_PUBLISH_DRAFT_TYPE",
                    fragment.viewModel.draftType.value
                )

                // 编辑非定时草稿时不展示定时选项
                if (PublishFlowManager.getInstance().isDraftEdit() && MemoryCache.getInt(
                        "KEY_PUBLISH_SCHEDULED_RELEASE_STATUS"
                    ) != 1
                ) {
                    putBoolean("key_setting_support_scheduled_release", false)
                }
            }
        )
        fragment.advancedSettingLauncher.launch(intent)
        GalaxyReporter.reportEntrance("发布页_高级设置")
    }

    private fun onWatermarkToggleClick(fragment: PublishNewFragment, view: View) {
        val data = fragment.viewModel.allowWatermark
        val value = fragment.viewModel.allowWatermark.value
        // A null value counts as false, so the first toggle turns the watermark on.
        data.postValue(!(value ?: false))
    }

    private fun onBackClick(fragment: PublishNewFragment, view: View) {
        fragment.onBackPressed()
    }

    private fun onPreviewClick(fragment: PublishNewFragment, view: View) {
        //发布页_预览
        GalaxyReporter.reportEntrance("发布页_预览")
        // The media list is copied and the current texts passed to viewModel.publish before the
        // preview opens. The preview's publish click comes back through
        // KEY_PUBLISH_PREVIEW_PUBLISH.
        val mediaList = arrayListOf<PublishMediaBean>()
        mediaList.addAll(PublishMediaManager.get().getMediaList())
        fragment.viewModel.publish(
            fragment.viewModel.anonymousState.value
                ?: ReaderPublishParam.ANONYMOUS_NO,
            EditTextUtils.getTrimmedText(fragment.binding.editTextContent),
            EditTextUtils.getTrimmedText(fragment.binding.commentEditView),
            fragment.viewModel.barBean.value, mediaList
        )
        val intent = FragmentIntentHelper.createIntent(
            fragment.context,
            NotePreviewFragment::class.java.name,
            NotePreviewFragment::class.java.name,
            null
        )
        FragmentIntentHelper.applyStatusBarType3(intent)
        fragment.startActivity(intent)
    }

    private fun toggleFlag(fragment: PublishNewFragment, view: View) {
        // Toggles between the collapsed and expanded editor layouts.
        if (fragment.viewModel.inputExpanded.value == true) {
            fragment.resetEditorLayout()
        } else {
            fragment.expandEditor()
        }
    }

    private fun onAnonymousClick(fragment: PublishNewFragment, view: View) {
        // The checks run in order and the first match shows its toast: editing a non-scheduled
        // draft, an unverified account, then an existing reward, prize, collection or private chat
        // text. Only when all pass does the state toggle.
        if (PublishFlowManager.getInstance().isDraftEdit() && MemoryCache.getInt(
                "KEY_PUBLISH_SCHEDULED_RELEASE_STATUS"
            ) != 1
        ) {
            ToastUtils.showToastFromRes(
                fragment.context,
                ResourceIds.biz_publish_anonymous_tip_in_edit
            )
            return
        }
        if (!ProfileManager.getProfile().authInfo.isVerified()) {
            ToastUtils.showToastFromRes(fragment.context, ResourceIds.biz_publish_anonymous_tip)
            return
        }
        if (fragment.viewModel.commentReward.value != null) {
            ToastUtils.showToastFromRes(
                fragment.context,
                ResourceIds.biz_publish_anonymous_tip_in_comment_reward
            )
            return
        }
        if (fragment.viewModel.welreVioInfo.value != null) {
            ToastUtils.showToastFromRes(
                fragment.context,
                ResourceIds.biz_publish_anonymous_tip_in_draw_prize
            )
            return
        }
        if (fragment.viewModel.collectionInfo.value != null) {
            ToastUtils.showToastFromRes(
                fragment.context,
                ResourceIds.biz_publish_anonymous_tip_in_add_collection
            )
            return
        }
        if (fragment.viewModel.privateChatText.value != null) {
            ToastUtils.showToastFromRes(
                fragment.context,
                ResourceIds.biz_publish_anonymous_tip_in_add_private_chat
            )
            return
        }
        fragment.viewModel.anonymousState.value =
            if (fragment.viewModel.anonymousState.value == ReaderPublishParam.ANONYMOUS_NO) {
                ReaderPublishParam.ANONYMOUS_YES
            } else {
                ReaderPublishParam.ANONYMOUS_NO
            }
        // imageTextTopic's selected state mirrors the anonymous flag set in updateAnonymousState.
        // When it is set, the collection is dropped.
        if (fragment.getBinding().imageTextTopic.isSelected) {
            fragment.viewModel.collectionInfo.value = null//匿名后话题不能选
        }
        // Anonymous posts disable the reward and prize entries, so their states are recomputed.
        fragment.updateRewardAndPrizeState()
    }

    private fun onImagesSelected(
        fragment: PublishNewFragment,
        target: ImageSelectPanelFragment,
        selectedList: List<PublishMediaBean>
    ) {
        // The current params are pushed first, then the game starts with the selected images that
        // have a uri.
        fragment.viewModel.shouldRefresh = false
        fragment.publishPost()
        val uriList = ArrayList(selectedList.mapNotNull { it.mediaUri })
        if (uriList.isNotEmpty()) {
            PublishFlowManager.getInstance()
                .startGameWithImages(target.requireContext(), uriList)
        }
    }

    private fun onHiveClick(fragment: PublishNewFragment, view: View) {
        // The keyboard callbacks are paused while a hive dialog is open. Both dialogs resume them
        // on dismiss.
        fragment.onDraftSaved()
        fragment.activity?.let {
            val itemListener = HiveInfoBinder(fragment)
            if (!fragment.isJoinedHive) {
                JoinHiveListFragment.launch(it, itemListener) { di -> onJoinHiveDialogDismiss(fragment, di) }
            } else {
                SelectHiveFragment.show(it, itemListener) { di -> onHiveDialogDismiss(fragment, di) }
                PublishHelper.hideKeyboard(fragment.activity)
            }

            if (fragment.viewModel.hiveInfo.value == null) {
                //发布页_添加蜂巢入口
                GalaxyReporter.reportEntrance("发布页_添加蜂巢")
            } else {
                GalaxyReporter.reportEntrance("发布页_修改蜂巢")
            }
        }
    }

    private fun onJoinHiveDialogDismiss(fragment: PublishNewFragment, di: DialogInterface) {
        fragment.onTopicCleared()
    }

    private fun onHiveDialogDismiss(fragment: PublishNewFragment, di: DialogInterface) {
        fragment.onTopicCleared()
    }

    private fun finishPublishPage() {
        // Publish routing: the declaration dialog when scheduled release applies, otherwise the
        // checks in validateAndSave(0). Success with hasVideo finishes every activity, and
        // listeners get KEY_PUBLISH_PAGE_FINISH with the hive.
        if (canShowScheduledRelease()) {
            showDeclarationDialog()
            return
        }
        if (!validateAndSave(0)) {
            return
        }
        if (viewModel.hasVideo.value == true) {
            ActivityTracker.finishAllActivities()
        }
        ChangeListenerHolder.getManager().notifyChange("KEY_PUBLISH_PAGE_FINISH", viewModel.hiveInfo.value)
    }

    private fun postCollapse() {
        // Shows the keyboard 200 ms later through collapseRunnable.
        handler.postDelayed(collapseRunnable, 200L)
    }

    /**
     * 校验字数与话题数；draft 为 10 时按草稿保存，否则按发布处理
     */
    private fun validateAndSave(draft: Int): Boolean {
        // stepIndex is the rounded text width from the watcher. For example, 3200 is refused for
        // publishing with the 3000 toast but is accepted as a draft, whose limit is 5000.
        if (draft == 10) {
            if ((viewModel.stepIndex.value ?: 0) > 5000) {
                val string = Core.context().getString(ResourceIds.biz_publish_draft_out_prompt)
                ToastUtils.showToast(context, String.format(string, 5000))
                return false
            }
            saveDraft(false)
        } else {
            if ((viewModel.stepIndex.value ?: 0) > 3000) {
                val string = Core.context().getString(ResourceIds.biz_publish_out_prompt)
                ToastUtils.showToast(context, String.format(string, 3000))
                return false
            }
            if (TopicTextUtils.countTopics(EditTextUtils.getTrimmedText(binding.commentEditView)) > 50) {
                ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_topic_out_max_count_toast)
                return false
            }
            // Params are pushed before publishNow. Both paths end in finishWithSave(false), which
            // deletes the temp draft and finishes the activity.
            publishPost()
            PublishFlowManager.getInstance().publishNow()
            PublishHelper.finishPublishActivities()
        }
        finishWithSave(false)
        return true
    }

    private fun expandEditor() {
        // The tags bar height is set on every call, even when the editor is already expanded.
        getBinding().llTagsBar.layoutParams.height = collapsedHeight
        getBinding().llTagsBar.requestLayout()
        if (viewModel.inputExpanded.value == true) {
            return
        }
        viewModel.inputExpanded.value = true
        viewModel.publishParam?.dismiss()
        ViewUtils.show(getBinding().expandedToolbar)
        getBinding().bottomToolbar.expand(true)
        ViewUtils.show(getBinding().frameMediaPreview)
        ViewUtils.show(getBinding().bottomBar)
        ViewUtils.show(getBinding().extraLayout)
        ViewUtils.setGone(getBinding().collapsedBar)
        ViewUtils.setInvisible(getBinding().collapseButton)
        ViewUtils.setInvisible(getBinding().keyboardButton)
        // An auto-focus request focuses the content editor 200 ms after the layout change. The
        // media frames then shrink.
        if (requestContentFocus || viewModel.autoFocusContent.value == true
            || viewModel.autoShowKeyboard.value == true
        ) {
            handler.postDelayed({ focusContent(this@PublishNewFragment) }, 200L)
        }
        onMediaShrinkStart()
    }

    private fun updateDeclarationLabel() {
        // A statement with any type shows the selected label. Without a context the fixed text
        // "声明" is used.
        val textRes: Int =
            if (viewModel.authorStatement.value?.statementType != null) {
                ResourceIds.biz_publish_declaration_selected
            } else {
                ResourceIds.biz_publish_declaration
            }
        getBinding().imageTextPicture.setText(
            context?.getString(textRes) ?: "声明"
        )
    }

    private fun focusContent(fragment: PublishNewFragment) {
        fragment.getBinding().commentEditView.requestFocus()
    }

    private fun showKeyboard(fragment: PublishNewFragment) {
        KeyBoardUtils.showSoftInput(fragment.getBinding().commentEditView)
    }

    private fun requestLocation(params: ReaderPublishParam) {
        // Location is requested only when the scene is enabled and the params have no POI. A
        // result stores the coordinates and requests recommended places.
        if (SceneConfig.LOCATION_PUBLISH_CONTENT.enable && params.requestParams.poiInfo == null) {
            val activity = activity
            if (activity != null) {
                NtesLocationController().requestLocation(SceneConfig.LOCATION_PUBLISH_CONTENT, activity) { onLocationResult(this@PublishNewFragment, it) }
            }
        }
        // locationEvent is set from the ADD_LOCATION new-tag check either way.
        viewModel.locationEvent.value = PublishTagUtils.shouldShowNewTag("ADD_LOCATION", 1)
    }

    private fun onLocationResult(fragment: PublishNewFragment, bean: NtesLocationBean?) {
        if (bean != null) {
            fragment.viewModel.latitude = bean.latitude.toString()
            fragment.viewModel.longitude = bean.longitude.toString()
            fragment.viewModel.requestRecommendLocation(bean.latitude.toString(), bean.longitude.toString())
        }
    }

    private fun syncEditContent() {
        // Game drafts do not sync their texts into the view model.
        if (viewModel.draftType.value == "game") {
            return
        }
        val text = getBinding().editTextContent.text
        val title = text?.toString()
        val content = EditTextUtils.getTrimmedText(getBinding().commentEditView)
        viewModel.updateTextContent(title, content)
    }

    private fun showBackPrompt(activity: FragmentActivity, fragment: PublishNewFragment) {
        val popup = BackPromptPopup(activity, fragment.getBinding().imageAtUser)
        popup.show()
        // The prompt dismisses itself after 3000 ms through the fragment's handler.
        fragment.handler.postDelayed({ dismissDialog(popup) }, 3000L)
    }


    /**
     * viewModels gives a fragment-scoped instance, separate from the activity-scoped viewModel.
     */
    private val viewModelLazy: Lazy<PublishNewViewModel> = viewModels<PublishNewViewModel>()
    private var gridColumnCount = 3
    private var lastTextLength = 0

    private fun updateRecommendTopics() {
        // The game cover url is sent only for game drafts, and null otherwise.
        val isGameDraft = viewModel.draftType.value == "game"
        topicManager?.requestRecommendTopics(
            title = binding.editTextContent.text?.toString().orEmpty(),
            texts = viewModel.text2Media?.texts,
            text2MediaType = viewModel.text2Media?.mediaType,
            viewpoint = EditTextUtils.getTrimmedText(binding.commentEditView),
            text = viewModel.text2Media?.text,
            gameCoveUrl = if (isGameDraft) {
                    PublishFlowManager.getInstance()
                        .getPublishParam()
                        ?.requestParams
                        ?.coverInfo
                        ?.url
                } else {
                    null
                }
        )
    }

    private fun toScoreEntry(score: ScoreObjInfoBean): MoreToolsEntry {
        val label = Core.context().getString(ResourceIds.app_score)
        val scoreObjName = score.scoreObjName
        var scoreText = ""
        val title = label + "\uff1a" + (scoreObjName ?: "")
        // A score text is added only when the switch is not 2 and the count is positive. Style 1
        // uses the UI text as is, and other styles append a unit character to it.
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
        // PK votes get the PK icon and all others the vote icon. The name is the suffix.
        val iconRes = if (voteInfo.voteType == "pk") DrawableIds.biz_publish_pk_tag_icon else DrawableIds.biz_publish_vote_tag_icon
        val voteName = voteInfo.voteName
        return MoreToolsEntry("", voteName ?: "", iconRes)
    }
    private lateinit var coverPickLauncher: ActivityResultLauncher<Any>

    private fun onStatementClick(view: View) {
        GalaxyReporter.reportEntrance("\u53d1\u5e03\u9875_\u58f0\u660e")
        try {
            OwnStatementFragment.show(childFragmentManager)
        } catch (e: Exception) {
            ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_declaration_load_failed)
            NTLog.w("PublishNewFragment", "Failed to open OwnStatementFragment: " + e.message)
        }
    }

    private fun onLocationClick(view: View) {
        // With a known location the picker opens at once. Otherwise location is requested first,
        // and recommendations are fetched only when the scene was disabled at request time and no
        // POI is set.
        if (viewModel.hasLocation()) {
            launchLocationSelection()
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
                    launchLocationSelection()
                }
            }
        }
        // These run on every click, whether or not the picker opens.
        viewModel.titleChanged.value = false
        PublishTagUtils.clearNewCount("ADD_LOCATION")
        GalaxyReporter.reportEntrance("\u53d1\u5e03\u9875_\u6807\u8bb0\u5730\u70b9")
    }

    private fun applyMediaType(params: ReaderPublishParam) {
        // The grid takes the mode from the media manager. Image, video and music-photo modes mark
        // the grid as publishing media, and video preloads the first frame of its first item.
        binding.mediaGridView.setMediaType(PublishMediaManager.get().getMode())
        var mediaType = PublishMediaManager.get().getModeName()
        if ("img" == mediaType || "video" == mediaType || "musicPhotos" == mediaType) {
            binding.mediaGridView.setPublishMediaInfos(true)
        }
        if ("video" == mediaType) {
            PublishMediaManager.get().getMediaList().getOrNull(0)?.mediaUri?.let {
                VideoFramePreloader.preload(videoUri = it)
            }
        }
        // An empty mode with game info becomes a game draft.
        if (mediaType == "" && (params.requestParams?.gameInfo != null)) {
            mediaType = "game"
        }
        // Maintain consistency.
        params.requestParams.draftType = mediaType
        // The value is compared first, so the draftType observer is not notified again for the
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
        val showCollectionTag = (ProfileManager.getData().collectionCount ?: 0) > 0 &&
                PublishTagUtils.shouldShowNewTag("ADD_TO_COLLECTION", 1)
        // The comment-reward and vote tags are consumed whatever the other conditions are.
        val showCommentRewardTag = PublishTagUtils.consumeNewTag("ADD_COMMENT_REWARD")
        val showWelreVioTag = ProfileManager.getData().showWelreVio &&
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
        // The row click opens the tools and consumes the tags. The prize tag is passed along so it
        // is consumed only when it was shown.
        binding.llInputRow.setOnClickListener { view -> onSubmitClick(showWelreVioTag, view) }
    }


    /**
     * Shows the advanced settings tip and dismisses it after a delay.
     */
    private fun showAdvancedSettingsTip(activity: FragmentActivity) {
        // Anchored to the advanced settings entry and dismissed after POPUP_DISMISS_DELAY, 3000
        // ms.
        ScheduledReleasePopup(activity, binding.imageTextHeader).apply {
            show()
            handler.postDelayed({
                dismissTip(this)
            }, POPUP_DISMISS_DELAY)
        }
    }

    private fun scrollToCursor() {
        // With no cursor, the last character is used. Empty text leaves the offset at −1, and the
        // target is then the emoji panel's height instead of a line top.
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
        // The scroll goes to the top of the cursor's line, and the selection is written back 100
        // ms later.
        binding.scrollEditor.smoothScrollTo(0, targetY)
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
        // Recommended locations are cleared before the chosen POI is set.
        viewModel.clearLocations()
        viewModel.poiInfo.value = locationInfo.poiInfo

        GalaxyReporter.reportEntrance("\u53d1\u5e03\u9875_\u63a8\u8350\u5730\u70b9_" + locationInfo.poiInfo?.name)

    }

    private fun updateEditorHeight() {
        binding.imageLocationIcon.height
        // The space left is the panel height minus the media preview, topic panel, topic bar,
        // filter frame and its top margin.
        val availableAreaHeight = binding.llEmojiPanel.height -
                binding.frameMediaPreview.height -
                binding.frameTopicPanel.height -
                binding.llTopicBar.height -
                binding.frameTopicFilter.height -
                (binding.frameTopicFilter.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        // The input row gets 25 dp more when the location list is hidden. For example, 800 space,
        // 150 reserve and a 100 list cap scrollMain at 550, so a 120 minimum stays 120.
        val minContentHeight = binding.llInputRow.measuredHeight + (if (binding.recommendLocationList.isVisible) 0 else 25.dpToPxRounded())
        val topicListHeight = binding.recommendTopicList.measuredHeight
        binding.scrollMain.layoutParams.height = minContentHeight.coerceAtMost(availableAreaHeight -(availableHeight + topicListHeight))
        binding.scrollMain.requestLayout()
    }

    private fun adjustEditorMinHeight() {
        val topicListHeight = binding.recommendTopicList.measuredHeight
        // The room is availableHeight minus the recommend list, but never less than the scroll
        // area's height.
        val maxContentHeight = (availableHeight - topicListHeight).coerceAtLeast(binding.scrollEditor.height)
        val topMargin = (binding.commentEditView.parent as? View)
            ?.let { it.layoutParams as? ViewGroup.MarginLayoutParams }
            ?.topMargin ?: 0

        // The editor's parent top margin is subtracted, with 0 as the floor. The minimum height is
        // written only when it changes, which avoids an extra relayout.
        val minEditorHeight = (maxContentHeight - topMargin).coerceAtLeast(0)

        if (binding.commentEditView.minHeight != minEditorHeight) {
            binding.commentEditView.minHeight = minEditorHeight
        }
        binding.scrollEditor.post { scrollToTopIfShort(this, topMargin) }
    }

    private fun onSubmitClick(key: Boolean, view: View) {
        showMoreTools()
        // The collection tag is consumed only for users with collections, and the prize tag only
        // when key is true.
        val hasCollection = (ProfileManager.getData().collectionCount ?: 0) > 0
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
        // Reported with the removed POI's name before it is cleared.
        GalaxyReporter.reportEntranceWithId("\u53d1\u5e03\u9875_\u6807\u8bb0\u5730\u70b9\u5220\u9664", viewModel.poiInfo.value?.name)
        viewModel.poiInfo.value = null
    }

    private fun observeViewModel() {
        // Every observer uses the fragment as lifecycle owner, and viewModel.loading drives the
        // fullscreen input. Most attachment observers rebuild the more-tools row.
        viewModel.visibleRange.observe(this) {
            updateVisibilityRange(this, it)
        }
        viewModel.loading.observe(this) {
            onEditorFocusChanged(it)
        }
        viewModel.scoreObjInfo.observe(this) {
            applyPrimaryBar(it?.let { bean -> toScoreEntry(bean) })
        }

        viewModel.barBean.observe(this) {
             onPublishBarSelected(this, it)
        }
        viewModel.collectionInfo.observe(this) {
            onCollectionSelected(this, it)
        }
        viewModel.commentReward.observe(this) {
            onCommentRewardSelected(this, it)
        }
        viewModel.welreVioInfo.observe(this) {
            onWelreVioSelected(this, it)
        }
        viewModel.groupInfo.observe(this) {
             onGroupSelected(this, it)
        }
        viewModel.privateChatText.observe(this) {
            onPrivateChatTextChanged(it)
        }
        viewModel.voteInfo.observe(this) {
            onVoteInfoChanged(it)
        }
        viewModel.poiInfo.observe(this) {
             onPoiChanged(it)
        }
        viewModel.locations.observe(this) {
            onRecommendListChanged(it)
        }
        viewModel.hasMood.observe(this) {
             onMoodEnabledChanged(it)
        }
        viewModel.moodInfo.observe(this) {
             onMoodChanged(it)
        }
        viewModel.repostMoodInfo.observe(this) {
             onMoodUpdated(it)
        }
        viewModel.authorStatement.observe(this) {
            onAuthorStatementChanged(it)
        }
        viewModel.coverMedia.observe(this) {
            onMusicCoverChanged(it)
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
             onRewardUpdated(this, it)
        }
        viewModel.welreVioInfo.observe(this) {
            onWelreVioUpdated(this, it)
        }

    }

    /**
     * Id of the root view for the base fragment.
     */
    override fun getViewId(): Int = ViewIds.publish_new_main_page

    private fun showPoi(poi: PoiInfo?) {
        // A POI shows the location row with its name and hides the back image. No POI reverses
        // that.
        if (poi != null) {
            dataBinding.themeLayoutBottom.visibility = View.VISIBLE
            dataBinding.themeImageBack.visibility = View.GONE
            dataBinding.textSubmit.text = poi.name ?: ""
        } else {
            dataBinding.themeLayoutBottom.visibility = View.GONE
            dataBinding.themeImageBack.visibility = View.VISIBLE
        }
    }

    private fun onEditContentChanged(mEditView: EditText, content: Editable) {
        // The topic set is read again from scratch. Highlights are cleared and mentions recolored.
        // For example, old topics {a} and new {a, b} report only b to topicManager.
        val oldTopicSet = viewModel.topicSelector?.topics?.toSet() ?: emptySet()
        viewModel.topicSelector?.reset()
        applyTopicSpan(content, 0, 0, true)
        viewModel.atUserProvider?.let {
            if (it.checkAtSymbol(content)) {
                it.highlightAtUsers(content)
            }
        }
        if (!TextUtils.isEmpty(content)) {
            val start: Int = mEditView.selectionStart
            val end: Int = mEditView.selectionEnd
            if (viewModel.topicSelector?.containsTopic(content) == true) {
                viewModel.topicSelector?.highlightTopics(content)
            }
            val newTopicSet = viewModel.topicSelector?.topics ?: emptySet()
            // 只通知本次新增的话题
            for (topic in newTopicSet - oldTopicSet) {
                topicManager?.onContentTopicAdded(topic)
            }
            if (EmojiUtils.containsEmojiTag(content) && viewModel.isConfigEnabled()) {
                //编辑内容有emoji，替换emoji
                EmojiManager.getInstance().replaceEmojiSpans(content)
            }
            // A selection with either end at 0 is not written back.
            if (start != 0 && end != 0) {
                mEditView.setSelection(start, end)
            }
        }
    }

    /**
     * 内容高度不超过滚动区域时，回到顶部
     */
    private fun scrollToTopIfShort(fragment: PublishNewFragment, topMargin: Int) {
        // When the editor plus the top margin is taller than the scroll area, the current scroll
        // position is kept.
        if (fragment.dataBinding.commentEditView.height + topMargin > fragment.dataBinding.scrollEditor.height) {
            return
        }

        // scrollTo runs only when the editor is not already at the top.
        if (fragment.dataBinding.scrollEditor.scrollY != 0) {

            fragment.dataBinding.scrollEditor.scrollTo(0, 0)
        }
    }

    /**
     * 清除已有的话题高亮，非清除模式下高亮[start, end)区间
     */
    private fun applyTopicSpan(content: Editable, start: Int, end: Int, final: Boolean) {
        // All topic highlights are removed first.
        val spans = content.getSpans(0, content.length, TopicColorSpan::class.java)
        if (DataUtils.valid(spans as Any)) {
            for (span in spans) {
                content.removeSpan(span)
            }
        }
        // Nothing is added when final is true, the range is out of bounds, or it is shorter than 2
        // characters, so a lone "#" stays uncolored. For example, 3..4 is skipped.
        // INCLUSIVE_EXCLUSIVE lets text typed at the start join the span.
        if (final || start < 0 || end > content.length || end <= start + 1) {
            return
        }
        content.setSpan(TopicColorSpan(ColorRes2.topic_color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    private fun onPublishBarSelected(fragment: PublishNewFragment, bean: PublishBarBean?) {
        // These handlers map a changed attachment to its row entry, and null falls back to the
        // priority order.
        fragment.applyPrimaryBar(bean?.let { fragment.buildPublishBar(it) })
    }

    private fun onMoodEmojiClick(fragment: PublishNewFragment, view: View) {
        // Opens the mood picker, resets contentChanged and clears the mood new-tag count.
        fragment.handleMoodSelection()
        fragment.viewModel.contentChanged.value = false
        PublishTagUtils.clearNewCount("MOOD_EMOJI_TAG")
        GalaxyReporter.reportEntrance("发布页_情绪")
    }

    private fun addAtUsers(atUserInfo: List<AtUserInfo>?) {
        // Mentions restored from a draft are registered with the helper one by one.
        if (atUserInfo != null) {
            for (users in atUserInfo) {
                viewModel.atUserProvider?.addAtUser(users)
            }
        }
    }

    private fun onCollectionSelected(fragment: PublishNewFragment, bean: CollectionInfoBean?) {
        fragment.applyPrimaryBar(bean?.let { fragment.buildCollectionBar(it) })
    }

    private fun onMoodDeleteClick(fragment: PublishNewFragment, view: View) {
        // The confirm button runs onMoodDeleteConfirmed, and cancel does nothing.
        val activity1 = fragment.requireActivity()
        val cancelText: String = fragment.getString(ResourceIds.app_cancel)

        DialogUtils.showConfirmDialog(
            activity1, "确认删除情绪?", "", "确认删除", cancelText,
            { onMoodDeleteConfirmed(fragment) },
            { returnFalse() }
        )
    }

    private fun restoreGroupAndPrivateChat(resultBean: PublishTargetReqBean?) {
        //restore 圈子信息
        if (ProfileManager.getProfile().groupCreatedTotal > 0) {
            val groupInfoUpLoadBeans =
                resultBean?.chatInfo?.groupChatList

            val firstGroup = if (groupInfoUpLoadBeans.isNullOrEmpty()) {
                null
            } else {
                groupInfoUpLoadBeans.firstOrNull()
            }
            viewModel.groupInfo.value = GroupInfo().let { groupInfo ->
                if (firstGroup == null) {
                    null
                } else {
                    groupInfo.apply {
                        groupId = firstGroup.groupId
                        name = firstGroup.name
                        memberNum = firstGroup.memberNum
                    }
                }
            }
        }
        //清空或restore私信信息
        viewModel.privateChatText.value = resultBean?.chatInfo?.privateChat?.text?.let {
            PrivateChatTextBean(it)
        }
    }

    private fun publishPost() {
        // The media list is copied. Anonymous defaults to no, and both texts are trimmed before
        // the params go to the flow manager.
        val media = ArrayList<PublishMediaBean>()
        media.addAll(PublishMediaManager.get().getMediaList())
        PublishFlowManager.getInstance().applyPublishParam(
            viewModel.buildPublishParam(
                viewModel.anonymousState.value ?: ReaderPublishParam.ANONYMOUS_NO,
                EditTextUtils.getTrimmedText(binding.editTextContent),
                EditTextUtils.getTrimmedText(binding.commentEditView),
                viewModel.barBean.value, media
            )
        )
    }

    private fun onCommentRewardSelected(fragment: PublishNewFragment, reward: CommentReward?) {
        fragment.applyPrimaryBar(reward?.let { fragment.buildCommentRewardBar(it) })
    }

    private fun onMoodDeleteConfirmed(fragment: PublishNewFragment): Boolean {
        // Clears the mood and pendingChanges, then shows the cancel toast.
        fragment.viewModel.moodInfo.value = null
        fragment.viewModel.pendingChanges = false
        ToastUtils.showToastFromRes(fragment.context, ResourceIds.biz_publish_cancel_add_mood_in_edit)
        GalaxyReporter.reportEntrance("发布页_情绪删除")
        return false
    }

    private fun checkCommentReward(resultBean: PublishTargetReqBean?) {
        // For new posts the gift count must lie within the global min and max, with a missing
        // config bound counting as 0. The balance must cover the total, and the gift code must be
        // non-empty. Each failure shows a toast and clears the reward. For example, 5 gifts
        // against a minimum of 10 is refused.
        val reward = resultBean?.commentReward ?: return
        if (resultBean.isModify != 1) {
            //小于最低配置礼物数量
            if ((reward.giftCount ?: 0) < (ConfigHelper.getInstance().getGlobalConfig()
                    ?.commentRewardGift?.minGiftNum ?: 0)
            ) {
                ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_comment_reward_invalid)
                viewModel.commentReward.value = null
                return
            }

            //大于最大配置礼物数量
            if ((reward.giftCount ?: 0) >  (ConfigHelper.getInstance().getGlobalConfig()
                    ?.commentRewardGift?.maxGiftNum ?: 0) ) {
                ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_comment_reward_invalid)
                viewModel.commentReward.value = null
                return
            }


            //余额不足
            val coinBalance = ProfileManager.getProfile().coinBalance
            if (reward.totalValue > (if (coinBalance == null) 0L else coinBalance)) {
                ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_comment_reward_invalid)
                viewModel.commentReward.value = null
                return
            }

            //礼物编码为空
            if (reward.giftCode == null || reward.giftCode!!.length <= 0) {
                ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_comment_reward_invalid)
                viewModel.commentReward.value = null
                return
            }

            //奖励激励已过期或者已结束
            val endTime =
                if (reward.endTime == null) System.currentTimeMillis() else reward.endTime!!
            // A null end time counts as now and so is invalid. Anything less than 86400000 ms (24
            // h) away also triggers the dialog.
            val invalid = endTime <= System.currentTimeMillis()
            //是否距离结束时间不足24小时
            val withIn24 = endTime - System.currentTimeMillis() < 86400000L
            if (invalid || withIn24) {
                // The original end time is kept for the subtitle before it is zeroed on the bean.
                val endTime2 = reward.endTime
                //将激励结束时间置为0，使其失效
                reward.endTime = 0L
                viewModel.commentReward.value = reward
                StandardCornerDialog.newBuilder().setTitle(
                    Core.context().getString(
                        if (invalid) ResourceIds.biz_comment_reward_invalid
                        else ResourceIds.biz_comment_reward_invalid_within24hours
                    )
                ).setSubtitle(
                    String.format(
                        Core.context().getString(
                            if (invalid) ResourceIds.biz_comment_reward_invalid_time
                            else ResourceIds.biz_comment_reward_invalid_within24hours_time
                        ),
                        TimeUtils.formatTime(endTime2!!, "yyyy-MM-dd HH:mm")
                    )
                )
                    .setPositiveText("去设置")
                    .setPositiveListener { view: View? -> onCommentRewardEdit(this, view) }
                    .setNegativeText("取消")
                    .setNegativeListener { view: View? -> onCommentRewardCancel(this, view) }.setCancelable(false).show(activity)
                return
            }
        }
        //可以正常使用
        viewModel.commentReward.value = reward
    }

    private fun onWelreVioSelected(fragment: PublishNewFragment, info: WelreVioInfo?) {
        fragment.applyPrimaryBar(info?.let { fragment.buildWelreVioBar(it) })
    }

    private fun returnFalse(): Boolean {
        return false
    }

    private fun onCommentRewardEdit(fragment: PublishNewFragment, view: View?): Boolean {
        val context = fragment.requireContext()
        // Reopens the reward editor with the current reward and no edit bean.
        val value = fragment.viewModel.commentReward.value
        fragment.commentRewardLauncher.launch(
            PublishAddCommentRewardFragment.createIntent(
                context,
                value, null
            )
        )
        return false
    }

    private fun updateScheduledTip() {
        // Returns early when the fragment is not attached, because getString would fail. A
        // positive cached time shows the scheduled labels with month, day, weekday and time.
        // Otherwise the defaults are shown.
        if (!isAdded) return
        val scheduledPublishTime = MemoryCache2.getLong("KEY_PUBLISH_SCHEDULED_RELEASE")
        if (scheduledPublishTime > 0) {

            dataBinding.countText.text = getString(ResourceIds.rec_post_tip_scheduled)
            dataBinding.titleText.text =
                Core.context()
                    .getString(ResourceIds.rec_post_tip_scheduled) + "  " + TimeUtils.formatTime(
                    scheduledPublishTime,
                    "M月d日 E HH:mm"
                )
        } else {
            dataBinding.countText.text = getString(ResourceIds.app_publish)
            dataBinding.titleText.text = getString(ResourceIds.rec_post_tip)
        }

    }

    private fun onGroupSelected(fragment: PublishNewFragment, info: GroupInfo?) {
        fragment.applyPrimaryBar(info?.let { fragment.buildGroupBar(it) })
    }

    private fun onRecommendMoodAdd(fragment: PublishNewFragment, view: View) {
        // A recommended mood becomes the chosen one and the recommendation is cleared.
        val moodBean = fragment.viewModel.repostMoodInfo.value
        if (moodBean != null) {
            GalaxyReporter.reportEntryClick("发布页_推荐情绪", moodBean.moodId)
            fragment.viewModel.moodInfo.value = moodBean
            fragment.viewModel.pendingChanges = true
            fragment.viewModel.repostMoodInfo.value = null
            ToastUtils.showToastFromRes(fragment.context, ResourceIds.biz_publish_add_mood_in_edit)
        }
    }

    private fun onCommentRewardCancel(fragment: PublishNewFragment, view: View?): Boolean {
        fragment.viewModel.commentReward.value = null
        return false
    }

    private fun updateAnonymousState(resultBean: PublishTargetReqBean?) {
        // Anonymity is restored only for verified accounts. A missing value counts as not
        // anonymous.
        if (!ProfileManager.getProfile().authInfo.isVerified()) return
        viewModel.anonymousState.value = resultBean?.anonymous ?: ReaderPublishParam.ANONYMOUS_NO
        dataBinding.imageTextTopic.isSelected =
            viewModel.anonymousState.value == ReaderPublishParam.ANONYMOUS_YES
    }

    private fun updateMoodVisibility() {

        // The recommendation shows only when there is a repost mood and no chosen mood. It is
        // reported each time it shows.
        if (viewModel.repostMoodInfo.value != null && viewModel.moodInfo.value == null) {
            GalaxyReporter.reportEntryShowWithType(
                "发布页_推荐情绪",
                viewModel.repostMoodInfo.value!!.moodId
            )
            dataBinding.themeLayoutAudio.visibility = View.VISIBLE

        } else {
            dataBinding.themeLayoutAudio.visibility = View.GONE

        }
    }

    override fun getSelectedUsers(): MutableList<String> {
        // Returns the names of the mentions tracked by the helper, or an empty list when there is
        // none.
        val usersName = ArrayList<String>()
        val atUserInfos = viewModel.atUserProvider?.getAtUsers()
        if (atUserInfos != null) {
            for (user in atUserInfos) {
                usersName.add(user.atUserName)
            }
        }
        return usersName
    }
    var currentTopicTitle: CharSequence? = null
    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        finishSingleActivity()
        // The topic and mention helpers and the callbacks are installed before the watchers and
        // observers that read them. startPublishFlow runs last, so loaded params meet ready
        // observers.
        binding.setPublishData(viewModel)
        // 注册回调
        viewModel.topicSelector = TopicTextUtils()
        viewModel.atUserProvider = AtUserHelper()
        viewModel.fragment = this
        viewModel.publishCallback = this
        if(VerifyGuideHelper.needsVerifyGuide()){
            binding.rlRecordBar.visibility = View.VISIBLE
            ServerConfigManager2.getInstance().resetVerifyPublish()
            GalaxyReporter.reportProgEffectIfChanged(
                ServerConfigManager2.getInstance().verifyPublishItem
            )
        }
        binding.frameTopicPanel.setPadding(0,SystemUtils.getStatusBarHeight(),0,0)
        viewModel.backEditPromptShown = showBackEditPromptIfNeeded()
        showScheduledReleaseGuide()

        binding.audioRecordView.bind(
            AudioRecordFromPage.PUBLISH_REC,
            object : BaseChatMsgVoiceStaticPanel.RecordCallback {
                override fun onStateChanged(
                    recordState: BaseChatMsgVoiceStaticPanel.RecordState,
                    recordFilePath: List<String>,
                    recordLength: Float,
                ) {
                    val voiceInfo = VoiceInfo()
                    voiceInfo.voiceLocalPath = recordFilePath
                    voiceInfo.voiceDuration = recordLength
                    // A finished recording is ignored when voice already exists. Otherwise the tag
                    // is written, voice is stored, the emoji panel is closed and the keyboard
                    // returns.
                    if (recordState == BaseChatMsgVoiceStaticPanel.RecordState.STOP_AND_ENCODE_FINISH) {
                        if (viewModel.voiceInfo.value != null) {
                            return
                        } else {
                            updateMoodVisibility()
                            insertVoiceTag()
                            viewModel.voiceInfo.setValue(voiceInfo)
                            // 关闭面板后重新弹出键盘
                            viewModel.emojiPanelShown.setValue(false)
                            KeyBoardUtils.showSoftInput(binding.commentEditView)
                        }
                    }
                    // The callback writes the uploaded urls into the same VoiceInfo object, which
                    // is also the value stored above.
                    audioRecordModel.handleRecordState(recordState, recordFilePath.toMutableList(), recordLength, {
                        voiceInfo.opusUrl = AudioRecordModel.getOpusUrl(it)
                        voiceInfo.voiceUrl = AudioRecordModel.getSpxUrl(it)
                    })
                }
            }, this)
        observeHiveAndClick()
        bindClickListeners()
        initEmojiLayout()
        observeViewModel()
        initMoreToolsNewTags()
        initTitleWatcher()
        setupCommentEdit()
        updateRewardAndPrizeState()
        initTopicManagers()
        binding.editTextContent.setLimitListener { charsRequiredWithMinimum ->
            showTitleLimitToast(charsRequiredWithMinimum)
        }
        // The width is set after layout so the media preview has a position.
        binding.llTagsBar.postDelayed({ updateTitleWidth(this) }, 50)
        startPublishFlow()
    }

    override fun onKeyboardShow(keyboardHeight: Int) {
        // The keyboard height is kept as the target height for the tags bar in onMediaShrinkStart.
        this.editorHeight = keyboardHeight
        if(isFullscreenInput){
            return
        }
        expandEditor()
        viewModel.keyboardVisible.setValue(true)
        viewModel.panelShowing.setValue(false)
        viewModel.emojiPanelShown.setValue(false)

    }

    /**
     * Nullable accessors to the title and content editors for outside callers.
     */
    val commentEditView: EditText?
        get() = binding.commentEditView

    val editTextContent: EditText?
        get() = binding.editTextContent


    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, view: View?) {
        super.onApplyTheme(themeSettingsHelper, view)

    }


    override fun onDraftSaved() {
        super<PublishActionListener>.onDraftSaved()
        // Set before a dialog opens, so its keyboard does not reflow the editor.
        isFullscreenInput = true
    }
    fun refreshRecommendTopics(){
        updateRecommendTopics()
    }
    override fun onTopicCleared() {
        super<PublishActionListener>.onTopicCleared()
        // Keyboard handling resumes, and the editor expands again if the keyboard is still up.
        isFullscreenInput = false
        if(viewModel.keyboardVisible.value == true){
            expandEditor()
        }
    }

    override fun onKeyboardHide() {
        // With no panel open, a hidden keyboard collapses the layout, syncs the texts and
        // refreshes topics. With the emoji or another panel open, the layout stays expanded.
        if(isFullscreenInput){
            return
        }
        viewModel.keyboardVisible.setValue(false)
        val showing =
            viewModel.panelShowing.value == true ||
                    viewModel.emojiPanelShown.value == true
        if (!showing) {
            resetEditorLayout()
            syncEditContent()
            updateRecommendTopics()
        }
    }
    private var publishFlowPresenter: PublishNewPresenter? = null

    fun insertTopic(topicTitle: CharSequence?) {
        // Works only while a topic search is open. The topic, with a trailing space, is registered
        // before the list closes.
        if (binding.commentEditView.getEditableText() != null) {
            if (currentTopic == null || topicTitle == null) {
                return
            }
            val finalTopic =  if (topicTitle.endsWith(" ")) topicTitle.toString() else "$topicTitle "
            viewModel.topicSelector?.addTopic(finalTopic)
            topicManager?.onContentTopicAdded(finalTopic)
            val editableText = binding.commentEditView.editableText
            val cursor = binding.commentEditView.getSelectionStart()
            val start = currentTopic?.flag ?: 0
            val end = currentTopic?.index ?: start
            closeTopicPanel()
            if (start < 0 || end > editableText.length) {
                return
            }
            isTopicEditing = true

            // A caret inside the range from flag to index replaces from flag up to the end of the
            // topic span at the caret, or up to the caret. For example, "hi #ca|" with flag 3 and
            // title T becomes "hi " + T. A caret elsewhere inserts T at the caret.
            if (cursor <= end && cursor - 1 >= start) {
                val topicSpans =
                    editableText.getSpans(cursor, cursor, ColorForegroundSpan::class.java)
                var updatedTopicSpan: CharacterStyle? = topicSpans.firstOrNull()

                if (updatedTopicSpan == null) {
                    updatedTopicSpan = editableText.getSpans(
                        cursor,
                        cursor,
                        TopicColorSpan::class.java
                    )
                        .firstOrNull()
                }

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
        // Highlights are cleared after the insertion.
        applyTopicSpan(binding.commentEditView.text, 0, 0, true)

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
        // Stops at 10 topics. currentTopic is created or updated, and an already open list only
        // refreshes its content.
        val topicCount = viewModel.topicSelector?.getTopicCount() ?: 0
        if (topicCount >= MAX_TOPIC_COUNT) {
            NTLog.i("PublishNewFragment", "openSelectTopicView: topic count reached max (${topicCount}), skip")
            return
        }
        val isDialog = (currentTopic != null)
        if (currentTopic == null) {
            currentTopic = PreTopicData(searKey, flag, index)
        }
        currentTopic?.preStr = searKey
        currentTopic?.flag = flag
        currentTopic?.index = index
        val isSearch = !searKey.isNullOrEmpty()
        val postId = if (viewModel.draftType.value == "game") {
            // 获取游戏封面信息，供话题推荐使用
            PublishFlowManager.getInstance().getPublishParam()?.requestParams?.coverInfo?.url
        } else null
        // A non-empty key searches directly. An empty key loads suggestions in a coroutine from
        // the title and, for game drafts, the cover url.
        if (isSearch){
            binding.publishTopicList.search(searKey, null, LayoutRes2.biz_publish_topic_select_small_item_layout, this)
        } else {
            val currentContent = binding.editTextContent.text?.toString()?: ""
            lifecycleScope.launch {
                loadTopicSuggestions(
                    currentContent,
                    postId,
                    searKey
                )
            }
        }

        if (isDialog) {
            return
        }
        // The first open hides the recommend list, shows loading and animates the height from 0 to
        // panelMaxHeight over 200 ms.
        topicManager?.temporaryHide()
        val expandParams = binding.publishTopicList.layoutParams
        // The IntRef lets the update lambda share a mutable value, seeded from panelMaxHeight.
        val animationHelper = Ref.IntRef()
        animationHelper.element = panelMaxHeight
        binding.publishTopicList.showLoading()

        binding.publishTopicList.animate()
            .setUpdateListener { animator ->
                onPanelHeightAnimated(expandParams, 0, animationHelper, animator)
            }
            .alpha(1f)
            .setDuration(200.toLong())
            .start()
    }
    /**
     * 打开@窗口列表
     */
    fun openAtUserView(searKey: CharSequence?, flag: Int?, index: Int?) {
        // Same scheme as the topic search: exitDialog is created or updated, the list searches the
        // key, and the height is animated only on first open.
        var isDialog = false
        if (exitDialog == null) {
            exitDialog = PreTopicData(searKey, flag, index)
        } else {
            isDialog = true
        }
        exitDialog?.preStr = searKey
        exitDialog?.flag = flag
        exitDialog?.index = index
        binding.atUserListView.search(searKey.toString(), this)
        if (isDialog) {
            return
        }
        val expandParams = binding.atUserListView.getLayoutParams()

        val animationHelper = Ref.IntRef()
        animationHelper.element = panelMaxHeight
                binding.atUserListView.animate()
            .setUpdateListener { animator ->
                animateHeight(this,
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
        // Does nothing when no @user search is open. Otherwise the state is cleared and the list
        // height animates to 0, with the topic bar margin going to 0 when it started negative.
        if (exitDialog == null) {
            return
        }
        exitDialog = null

        val expandParams = binding.atUserListView.getLayoutParams()
        val fixedHeight = expandParams.height

        // 根据话题栏当前可视状态和弹窗模式，决定动画起点和终点值
        val relayoutChanged =
            binding.llTopicBar.getLayoutParams() as ViewGroup.MarginLayoutParams
        val fromMarginTop =
            relayoutChanged.topMargin < 0
        val lp2 = binding.llTopicBar.getLayoutParams() as ViewGroup.MarginLayoutParams
        val fromCloseHint = lp2.topMargin

        binding.atUserListView.animate()
            .setUpdateListener { animator ->
                onEditorHeightAnimationUpdate(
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
        var insertContent = "@" + userInfo?.atUserName + " "
        // Works only while an @user search is open. The user is registered and the list closed
        // before the text changes.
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
        val start = exitDialog?.flag ?: 0
        val end = exitDialog?.index ?: start
        closeAtUserPanel()
        if (start < 0 || end > editableText.length) {
            return
        }
        // Set so the watcher skips trigger analysis for this write.
        isAtPanelActive = true

        // 在需要替换的位置插入insertContent
        if (cursor <= end && cursor - 1 >= start) {
            // Both paths replace from flag. For example, "hi @al" with flag 3 and index 6 becomes
            // "hi @alice ". The else path uses the larger of flag and index as the end.
            editableText.replace(start, end, insertContent)
        } else {
            // 在指定位置插入@内容
            val insertPos = if (end < start) start else end
            editableText.replace(start, insertPos, insertContent)
        }
    }

    fun startPublishFlow() {

        // The presenter delivers the params to onPublishParamsLoaded and the hive to
        // onHiveSelected. Its exit callback finishes without a temp draft.
        setupMediaCallback()
        val hostActivity = activity
        if (hostActivity != null) {
            publishFlowPresenter = PublishNewPresenter(hostActivity)
            publishFlowPresenter?.startPublish(
                { onPublishParamsLoaded(it) },
                { onHiveSelected(it) }
            ) { finishWithoutTemp() }
        }
        val linkUrl = PublishFlowManager.getInstance().getPublishData().linkUrl.emptyToNull()
        if (linkUrl != null) {
            // A link carried in the publish data is parsed once at start.
            viewModel.parseWebLink(linkUrl, isInit = true)
        }
    }
    /**
     * 关闭搜索话题视图动画
     */
    fun closeTopicPanel() {
        // Does nothing when no topic search is open. The recommend list hidden on open is
        // restored, and the height animates to 0.
        if (currentTopic == null) {
            return
        }
        currentTopic = null

        // 恢复被临时隐藏的内容区
        topicManager?.restoreFromTemporaryHide()

        val expandParams = binding.publishTopicList.getLayoutParams()
        val fixedHeight = expandParams.height

        // 根据话题栏当前可视状态和弹窗模式，决定动画起点和终点值
        val relayoutChanged =
            binding.llTopicBar.getLayoutParams() as ViewGroup.MarginLayoutParams
        val fromMarginTop =
            relayoutChanged.topMargin < 0
        val lp = binding.llTopicBar.getLayoutParams() as ViewGroup.MarginLayoutParams
        val fromCloseHint = lp.topMargin

        binding.publishTopicList.animate()
            .setUpdateListener { animator ->
                onSearchListHeightAnimationUpdate(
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
        // A picked user is inserted as a mention built from id and nick.
        if (bean != null) {
            val userId = bean.userId
            val nick: String = bean.nick
            insertAtUser(AtUserInfo(userId, nick))
        }
    }

    fun handleBackPressed() {
        PublishMediaManager.get().prepareAllMedia()
        publishPost()
        // Media are prepared and publishPost() runs before the flow manager decides. Share
        // cancellation and finishWithSave run only when handleExit returns true.
        if (PublishFlowManager.getInstance().handleExit(activity
            ) { cancelAndFinish() }) {
            publishFlowPresenter?.cancelShareSdk(true)
            finishWithSave(true)
        }
    }

    override fun onTopicSelected(bean: SelectTopicBean?) {
        if (bean != null) {
            // The title plus a space goes through insertTopic, then the text is reformatted with
            // the cursor clamped to the new length.
            insertTopic(bean.title + " ")
            val formatted =
                TopicTextUtils.formatTopicText(binding.commentEditView.text.toString())
            if (!TextUtils.equals(formatted, binding.commentEditView.text)) {
                val cursor = binding.commentEditView.selectionStart
                binding.commentEditView.setText(formatted)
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
        // The prompt is posted to the cover view so the anchor is laid out before the popup shows.
        if (PublishTagUtils.shouldShowNewTag("PUBLISH_BACK_EDIT_PROMPT", 1)) {
            val act = activity
            if (act != null) {
                binding.imageCover.post { showBackPrompt(act, this) }
            }
            return true
        }
        return false
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // In adjust-nothing mode the watcher reports through insets. Otherwise it uses global
        // layout callbacks.
        if (ConfigUtils.isAdjustNothingMode()){
            SoftKeyboardWatcher(activity).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING).setInsetsCallback(this)
        }else {
            SoftKeyboardWatcher(activity).setGlobalLayoutCallback(this)
        }
        // 保留 adjust 位，状态位设为 3（始终隐藏键盘）
        val hostActivity: Activity? = activity
        if (hostActivity != null) {
            val hostWindow: Window? = hostActivity.window
            if (hostWindow != null) {
                // The adjust bits are kept and the state bits replaced.
                hostWindow.setSoftInputMode((hostWindow.attributes.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST) or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // Returns true, so the host treats back as handled. handleBackPressed decides whether to
        // leave.
        PublishHelper.hideKeyboard(activity)
        handleBackPressed()
        return true
    }




    /**
     * Content of the more-tools row: text, suffix, and an icon resource where 0 means none.
     */
    private data class MoreToolsEntry(
        val text: CharSequence = "",
        val suffix: CharSequence = "",
        val entryIcon: Int = 0,
    )

    /**
     * Launchers for result.
     *
     */

    private lateinit var launcher: ActivityResultLauncher<Intent>
    /**
     * Result launchers registered in onCreate, each routing its result to the handler of the same
     * topic.
     */
    private lateinit var commentRewardLauncher: ActivityResultLauncher<Intent>
    private lateinit var voteLauncher: ActivityResultLauncher<Intent>
    private lateinit var groupChatLauncher: ActivityResultLauncher<Intent>
    private lateinit var advancedSettingLauncher: ActivityResultLauncher<Intent>
    private lateinit var coverLauncher: ActivityResultLauncher<Intent>
    private lateinit var welreVioLauncher: ActivityResultLauncher<Intent>
    private lateinit var pkLauncher: ActivityResultLauncher<Intent>
    private var publishPresenter: PublishNewPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved process id that differs from the current one means the process was recreated.
        // The page then closes, for example with saved 1234 and current 5678.
        val restoredPid =
            savedInstanceState?.getInt("KEY_PROCESS_ID", -1) ?: -1
        val currentPid = android.os.Process.myPid()
        if (restoredPid != -1 && restoredPid != currentPid) {
            hasPendingSave = true
            NTLog.w("PublishNewFragment", "publish session lost after process death, close publish page")
            // Returns before the launchers are registered. onViewCreated finishes the activity,
            // and onResume and onStop skip their work.
            return
        }
        GalaxyReporter.reportEntryShow("\u53d1\u5e03\u9875\u4e3b\u9875")
        PerfTracker.startTransaction("page.publish.editor", "publish_editor")

        launcher =
            registerForActivityResult<Intent, ActivityResult>(ActivityResultContracts.StartActivityForResult()) { result ->
                handleNoOpResult(result)
            }

        commentRewardLauncher =
            registerForActivityResult<Intent, ActivityResult>(ActivityResultContracts.StartActivityForResult()) {
                onCommentRewardResult(this, it)
            }

        voteLauncher =
            registerForActivityResult<Intent, ActivityResult>(ActivityResultContracts.StartActivityForResult()) {
                onVoteResult(it)
            }

        groupChatLauncher =
            registerForActivityResult<Intent, ActivityResult>(ActivityResultContracts.StartActivityForResult()) { result ->
                onGroupChatResult(this, result)
            }

        advancedSettingLauncher =
            registerForActivityResult<Intent, ActivityResult>(ActivityResultContracts.StartActivityForResult()) { result ->
                handleNoOpResult(result)
            }

        coverLauncher =
            registerForActivityResult<Intent, ActivityResult>(ActivityResultContracts.StartActivityForResult()) { result ->
                onCoverResult(this, result)
            }

        welreVioLauncher =
            registerForActivityResult<Intent, ActivityResult>(ActivityResultContracts.StartActivityForResult()) { result ->
                onWelreVioResult(this, result)
            }

        pkLauncher =
            registerForActivityResult<Intent, ActivityResult>(ActivityResultContracts.StartActivityForResult()) { result ->
                onPkResult(result)
            }

        selectCollectionLauncher =
            registerForActivityResult<Intent, ActivityResult>(ActivityResultContracts.StartActivityForResult()) { result ->
                onCollectionResult(result)
            }

    }


    override fun onDestroyView() {
        // The keys removed here are the ones added in onViewCreated.
        publishFlowPresenter?.stopShareSdk()
        binding.mediaGridView.release()
        handler.removeCallbacks(collapseRunnable)
        topicManager?.cancelPendingCallbacks()
        binding.publishTopicList.listView.release()
        TopicRecommendHelper.clearCache()
        super.onDestroyView()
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
        // Preview publish runs finishPublishPage. A schedule change redraws the tip. A reward time
        // update of type 1 applies to the reward and type 2 to the prize, and a value that is not
        // a Long is ignored. A game change marks the params modified and rebinds the cover.
        when (key) {
            "KEY_PUBLISH_PREVIEW_PUBLISH" -> finishPublishPage()
            "key_publish_scheduled_time_changed" -> updateScheduledTip()
            "key_publish_modify_reward_time" -> {
                val updatedTime = (value as? Long) ?: return
                when (type) {
                    1 -> {
                        viewModel.commentReward.value?.let { reward ->
                            reward.endTime = updatedTime
                            viewModel.commentReward.value = reward
                            MemoryCache.put(
                                "KEY_PUBLISH_REWARD_TIME",
                                updatedTime
                            )
                        }
                    }

                    2 -> {
                        viewModel.welreVioInfo.value?.let { prize ->
                            prize.endTime = updatedTime
                            viewModel.welreVioInfo.value = prize
                            MemoryCache.put(
                                "KEY_PUBLISH_PRIZE_TIME",
                                updatedTime
                            )
                        }
                    }
                }
            }
            "key_publish_modify_game_change" -> {
                PublishFlowManager.getInstance().getPublishParam()?.isModified = true
                bindGameCover(PublishFlowManager.getInstance().getPublishParam()?.requestParams)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the page hides the keyboard and collapses any open panel layout.
        PublishHelper.hideKeyboard(activity)
        if (viewModel.panelShowing.value == true) {
            viewModel.panelShowing.value = false
            resetEditorLayout()
        }
    }

    override fun onResume() {
        super.onResume()
        // Skipped after process recreation. A failed label refresh is only logged.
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
        // The process id saved here is checked in onCreate.
        outState.putInt("KEY_PROCESS_ID", android.os.Process.myPid())
    }

    override fun onStart() {
        super.onStart()
        // Media are prepared each time the page becomes visible.
        PublishMediaManager.get().prepareAllMedia()
    }

    override fun onStop() {
        super.onStop()
        // Skipped after process recreation. Content is saved as a temp draft. Without content, the
        // temp flag and the temp draft are cleared.
        if (hasPendingSave) {
            return
        }
        if (viewModel.hasDraftContent()) {
            saveDraft(true)
        } else {
            CommonConfigDefault.setLocalDraftHasTemp("")
            ReaderPublishManager.clearLocalDraftTempAsync()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After process recreation the page closes before any listener is added.
        if (hasPendingSave) {
            activity?.finish()
            return
        }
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
        // Confirmation is skipped in the flow manager. The panel's insets are handled by
        // applySystemBarInsets.
        PublishFlowManager.getInstance().setSkipConfirm(true)
        ViewCompat.setOnApplyWindowInsetsListener(binding.llEmojiPanel) { v, insets ->
            applySystemBarInsets(v, insets)
        }
    }

    fun saveDraft(isTemp: Boolean) {
        // publishPost runs first so the flow manager holds the latest params. isTemp chooses a
        // temp draft or a normal draft.
        publishPost()
        if (isTemp) {
            PublishFlowManager.getInstance().saveTempDraft()
        } else {
            PublishFlowManager.getInstance().saveDraft()
        }

    }

    fun showScheduledReleaseGuide() {
        // Shown once while the SCHEDULED_RELEASE_GUIDE_PROMPT tag allows it, after the entry is
        // laid out.
        if (PublishTagUtils.shouldShowNewTag("SCHEDULED_RELEASE_GUIDE_PROMPT", 1)) {
            activity?.let {
                binding.imageTextHeader.post {
                    showAdvancedSettingsTip(it)
                }
            }
        }
    }

    override fun onAtUserInserted(atUserStr: String) {
        // With the caret at 0 and no focus, the text is appended. Otherwise it is inserted at the
        // caret.
        val index = binding.commentEditView.selectionStart
        if (index == 0 && !binding.commentEditView.hasFocus()) {
            binding.commentEditView.editableText.append(atUserStr)
        } else {
            binding.commentEditView.editableText.insert(index, atUserStr)
        }
    }

    fun showTopicRecommendIfNeeded() {
        // Skipped while a panel is open, or when the scroll area minus the recommend list still
        // exceeds availableHeight. Otherwise the heights are recomputed 100 ms later.
        if (viewModel.panelShowing.value == true) {
            return
        }
        val totalHeight: Int = binding.scrollEditor.height
        val topicHeight: Int = binding.recommendTopicList.height
        if (totalHeight - topicHeight > availableHeight) {
            return
        }
        binding.commentEditView.postDelayed({
            updateEditorHeight()
        }, 100)
    }

    override fun getLayoutId3(): Int {
        // Layout resource inflated by the base fragment.
        return LayoutIds.biz_publish_layout
    }

    fun isAtTrigger(fromFlagToIndex: CharSequence?): Boolean {
        // A lone "@" counts as a trigger. Otherwise the helper checks the text with every '@'
        // removed, and null counts as false.
        fromFlagToIndex ?: return false
        if (TextUtils.equals(fromFlagToIndex, "@")) {
            return true
        }
        return viewModel.atUserProvider?.checkContent(fromFlagToIndex.replace(Regex("@"), "")) == true
    }

    /**
     * Updates the entry states of the reward and draw prize options.
     */
    fun updateRewardAndPrizeState() {
        // Muted users get 0 with no reward and −1 with one. Otherwise anonymous posts and publish
        // types 4, 5 and 6 give −1, as do a reward that cannot be modified and an existing prize.
        // Else the state is 1 when the global gift code is set and 0 when not.
        val muted = ProfileManager.getData().isMuted("giftReward")
        if (muted) {
            if (viewModel.commentReward.value == null) {
                viewModel.rewardEntryState.value = 0
            } else {
                viewModel.rewardEntryState.value = -1
            }
        } else
            when {
                (viewModel.anonymousState.value == ReaderPublishParam.ANONYMOUS_YES)
                        || (viewModel.publishType.value == 4)
                        || (viewModel.publishType.value == 5)
                        || (viewModel.publishType.value == 6) -> {
                    viewModel.rewardEntryState.value = -1
                }

                viewModel.commentReward.value?.canModify == false -> {
                    // An existing reward that can no longer be modified.
                    viewModel.rewardEntryState.value = -1
                }

                viewModel.welreVioInfo.value != null -> {
                    // A draw prize already exists.
                    viewModel.rewardEntryState.value = -1
                }

                else -> {
                    val gift = ConfigHelper.getInstance().getGlobalConfig()?.commentRewardGift
                    viewModel.rewardEntryState.value = if (gift?.giftCode.isNullOrEmpty()) {
                        0
                    } else {
                        1
                    }
                }
            }

        // The prize entry follows the same pattern: without showWelreVio, 0 or −1. Otherwise
        // anonymous posts and types 4 to 6, a prize that cannot be modified, or an existing reward
        // give −1, and else 1.
        if (!ProfileManager.getData().showWelreVio) {
            if (viewModel.welreVioInfo.value == null){
                viewModel.welreVioEntryState.value = 0
            } else {
                viewModel.welreVioEntryState.value = -1
            }
        } else {
            when {
                (viewModel.anonymousState.value == ReaderPublishParam.ANONYMOUS_YES)
                        || (viewModel.publishType.value == 4)
                        || (viewModel.publishType.value == 5)
                        || (viewModel.publishType.value == 6) -> {
                    viewModel.welreVioEntryState.value = -1
                }
                viewModel.welreVioInfo.value?.canModify == false -> {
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
        // Does nothing when a hive is chosen. The tip id joins the tip's id with today, so each
        // tip shows at most once per day. For example, id 7 gives "7" + today.
        if (hasHiveSelect) {
            return
        }
        val tipId = "${ProfileManager.getData().hivePubTip?.id}${TimeUtils.today()}"
        val showTip = ProfileManager.getData().hivePubTip?.tip ?: ""
        // The default label is used when today's id was already shown, the tip is empty, or the
        // view model is initialized. Otherwise the id is stored and the tip shown.
        if (ConfigDefault.getKeyPublishHiveTipId("") == tipId || TextUtils.isEmpty(showTip) || viewModel.initialized) {
            binding.imageTextTopicAdd.setText(Core.context().getString(StringIds.biz_select_hive), true)
            binding.imageTextTopicAdd.setTextBold(false)
        } else {
            ConfigDefault.setKeyPublishHiveTipId(tipId)
            binding.imageTextTopicAdd.setText(showTip, true)
            binding.imageTextTopicAdd.setTextBold(false)
        }
    }

    /**
     * At 50 topics, highlights are cleared and nothing opens. Otherwise the text up to the caret
     * is searched for its last '#'. For example, "hi #ca|" gives "#ca", which is highlighted and
     * searched with "ca" when its width is at most 15.
     */
    fun checkTopicInput() {
        val currentTopicCount = viewModel.topicSelector?.getTopicCount() ?: 0
        if (currentTopicCount >= 50) {
            applyTopicSpan(binding.commentEditView.text, 0, 0, true)
            return
        }
        val cursorIndex: Int = binding.commentEditView.selectionStart
        if (cursorIndex < 0) {
            return
        }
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
            if (topicTextWidth > 15) {
                return
            }
            applyTopicSpan(binding.commentEditView.text, cursorIndexInTopic, cursorIndex, false)

            openSelectTopicView(topicText, cursorIndexInTopic, cursorIndex)
        }
    }

    /**
     * A lone "#" counts as a trigger. Otherwise TopicTextUtils checks the text with every '#'
     * removed, and null counts as false.
     */
    fun isTopicTrigger(fromFlagToIndex: CharSequence?): Boolean {
        fromFlagToIndex ?: return false
        if (TextUtils.equals(fromFlagToIndex, "#")) {
            return true
        }
        return TopicTextUtils.hasValidText(fromFlagToIndex.replace(Regex("#"), ""))
    }
}
