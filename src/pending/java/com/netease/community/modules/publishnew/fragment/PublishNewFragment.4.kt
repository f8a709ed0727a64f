package com.netease.community.modules.publishnew.fragment

import analytics.GalaxyReporter
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.internal.StabilityInferred
import app.callback2.FragmentIntentHelper
import app.databinding.PublishFragmentBinding
import app.res.DrawableIds
import app.res.ResourceIds
import app.storage.MemoryCache2
import app.text2.TimeUtils
import app.touch.ViewUtils
import app.ui.keyboard.SoftKeyboardWatcher
import com.netease.cm.core.Core
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.base.BaseVDBFragment
import com.netease.community.base.config.GameImgConfigBean
import com.netease.community.base.config.GlobalConfigBean
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.GameConfig
import com.netease.community.biz.account.data.ProfileData
import com.netease.community.biz.reader.detail.beans.VoiceInfo
import com.netease.community.modules.comment.bean.CommentReward
import com.netease.community.modules.welrevio.bean.WelreVioInfo
import com.netease.community.modules.publish.api.bean.PublishTargetReqBean
import com.netease.community.modules.publishnew.PublishFlowManager
import com.netease.community.modules.publishnew.PublishMediaManager
import com.netease.community.modules.publishnew.PublishNewPresenter
import com.netease.community.modules.publishnew.ReaderPublishFragmentActivity
import com.netease.community.modules.publishnew.atuser.AtUserCallback
import com.netease.community.modules.publishnew.bean.PublishMediaBean
import com.netease.community.modules.publishnew.commentreward.PublishAddCommentRewardFragment
import com.netease.community.modules.publishnew.welrevio.PublishAddWelreVioFragment
import com.netease.community.modules.publishnew.media.gridview.MediaPublishGridView
import com.netease.community.modules.publishnew.musicphotos.SelectMusicPhotosCoverFragment
import com.netease.community.modules.publishnew.topic.HashTagTopicManager
import com.netease.community.modules.publishnew.topic.RecommendTopicManager
import com.netease.community.modules.publishnew.topic.TopicSelectionListener
import com.netease.community.modules.publishnew.utils.TopicTextUtils
import com.netease.community.modules.publishnew.view.VoicePreviewButton
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import config.ConfigHelper

/**
 * Publish page fragment. It receives topic selection, @-user, publish action and keyboard
 * callbacks, and routes activity results into PublishNewViewModel.
 */
@StabilityInferred(parameters = 0)
class PublishNewFragment : BaseVDBFragment<PublishFragmentBinding>(),
    TopicSelectionListener, AtUserCallback, PublishActionListener,
    SoftKeyboardWatcher.KeyboardCallback {

    companion object Launcher {
        fun createIntent(context: Context?): Intent? {
            // A null context yields no intent, and start() then does nothing.
            context ?: return null
            val params = Bundle()
            val intent = FragmentIntentHelper.createIntentWithClass(
                context,
                PublishNewFragment::class.java.name,
                PublishNewFragment::class.java.name,
                params,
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

    private var handler: KeyboardHandler? = null
    private var collapsedHeight = 0
    private var editorFocused = false
    private var pagePanel: FragmentPagePanel? = null
    private val lazyDependency: Lazy<*>
    private val innerCallback: InnerCallback
    private var contentHeight = 0
    private var bottomBarHeight = 0

    // region Logic Components

    private var presenter: PublishNewPresenter? = null
    private var topicManager: RecommendTopicManager? = null
    private var topicSelector: HashTagTopicManager? = null

    // endregion

    // region Launchers

    private lateinit var audioPickLauncher: ActivityResultLauncher<Any?>
    private lateinit var audioLauncher: ActivityResultLauncher<Any?>
    private lateinit var eighthResultLauncher: ActivityResultLauncher<Any?>
    private lateinit var advancedSettingLauncher: ActivityResultLauncher<Any?>

    // endregion

    // region Media Callback

    /** 初始化媒体列表的空/非空状态回调。 */
    private fun setupMediaCallback() {
        mBinding.mediaGridView.setMediaEmptyCallback(object : MediaPublishGridView.EmptyCallback {
            override fun onEmptyStateChanged(isEmpty: Boolean, isInit: Boolean) {
                mBinding!!.mediaGridView.requestLayout()
                if (!isEmpty) {
                    // Once any media is present, local drafts are removed asynchronously.
                    PublishMediaManager.get().removeLocalDraftsAsync()
                    refreshMediaState()
                    // The media mode is taken from PublishMediaManager only while mediaTypeName is
                    // still empty. Media added later does not change the mode chosen when the
                    // first item came in.
                    if (viewModel.mediaTypeName().value == "") {
                        val typeName = PublishMediaManager.get().getModeName()
                        // The write is skipped when the value already matches, so observers are
                        // not told about an unchanged type.
                        if (viewModel.mediaTypeName().value != typeName) {
                            viewModel.mediaTypeName().value = typeName
                        }
                        mBinding!!.mediaGridView.setMediaType(
                            PublishMediaManager.get().getMode()
                        )
                    }
                    requestPublishRefresh()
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
        if (focused) {
            expandFullscreenInput()

            if (mBinding!!.commentEditView.requestFocus()) {
                // A null panel state is not equal to false. The soft keyboard is shown only when
                // both panels are known to be hidden.
                if (viewModel.emojiPanelVisible().value == false && viewModel.toolPanelVisible().value == false) {
                    KeyBoardUtils.showSoftInput(mBinding!!.commentEditView)
                }
            }
        } else {
            collapseFullscreenInput()
        }
    }

    private fun applyMoodInfo(resultBean: PublishTargetReqBean?) {
        if (resultBean?.moodInfo != null) {
            viewModel.moodInfo().value = resultBean.moodInfo
        }
    }

    private fun applyMusicInfo(resultBean: PublishTargetReqBean?) {
        viewModel.updateMusicInfo(resultBean?.musicInfo)
        if (resultBean?.musicInfo != null) {
            showMusicInfo()
        }
    }

    private fun applyPoiInfo(resultBean: PublishTargetReqBean?) {
        if (resultBean?.poiInfo != null) {
            viewModel.poiInfo().value = resultBean.poiInfo
        }
    }

    private fun checkScheduledTime(resultBean: PublishTargetReqBean?) {
        // A positive scheduled time already in the past gets a dialog that cannot be dismissed
        // without a choice. A time that is zero, null or still in the future shows no dialog. Only
        // a future time refreshes the scheduled tip.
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
                    .setNegativeListener(this::onScheduleStatusClick)
            dialogBuilder.setCancelable(false).show(activity)
            // The cached schedule and the bean's time are both cleared, so the stale time is not
            // offered again and the else-branch cannot fire on the next check.
            MemoryCache2.remove("KEY_PUBLISH_SCHEDULED_RELEASE")
            resultBean.scheduledPublishTime = 0
        } else if ((resultBean?.scheduledPublishTime ?: 0L) > System.currentTimeMillis()) {
            updateScheduledTip()
        }
    }

    private fun onSettingsClicked(view: View): Boolean {
        mBinding.imageTextHeader.callOnClick()
        return false
    }

    /** 创作互动内容：校验游戏生成状态与图片数量后发起创作。 */
    private fun startGameCreation() {
        GalaxyReporter.reportEntrance("发布页_创作互动内容")
        // Both checks read the same gameConfig. A generating game is reported before the limit, so
        // only the generating tip shows when both hold.
        val gameConfig: GameConfig? = (ProfileManager.holder.getData() as ProfileData).gameConfig
        if (gameConfig != null && gameConfig.isGenerating) {
            ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_game_generating_tip)
            return
        }
        val limitConfig: GameConfig? = (ProfileManager.holder.getData() as ProfileData).gameConfig
        if (limitConfig != null && limitConfig.isLimited) {
            ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_game_generate_limit_tip)
            return
        }
        val mediaList: List<PublishMediaBean> = PublishMediaManager.get().getMediaList()
        // An empty media list returns without a toast and leaves publishable unchanged.
        if (mediaList.isEmpty()) {
            return
        }
        // The limit falls back to 1 when the global config or its game image config is absent.
        var maxImgNum = 1
        val globalConfig: GlobalConfigBean? = ConfigHelper.getInstance().getGlobalConfig()
        val gameImgConfig: GameImgConfigBean? = globalConfig?.gameConfig
        gameImgConfig?.maxImgNum?.let { maxImgNum = it }
        // Publishing is disabled and loading is shown before the URIs are collected. Media without
        // a URI are skipped, and createGame is called only when at least one URI remains.
        if (mediaList.size <= maxImgNum) {
            viewModel.setPublishable(false)
            showLoading()
            val uris = ArrayList<Uri>()
            for (media in mediaList) {
                media.mediaUri?.let { uris.add(it) }
            }
            if (uris.isNotEmpty()) {
                PublishFlowManager.get().createGame(requireContext(), uris)
            }
        } else {
            // When the media count exceeds the limit, nothing is disabled and only the limit
            // dialog is shown.
            showImageLimitDialog(mediaList)
        }
    }

    private fun resetEditorLayout() {
        mBinding.llTagsBar.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mBinding.llTagsBar.requestLayout()

        // Everything below runs only when input is expanded. Otherwise only the tags bar height is
        // reset to wrap content.
        if (viewModel.inputExpanded().value == true) {
            viewModel.inputExpanded().value = false
            if (viewModel.recommendShown().value == true) {
                viewModel.recommendShown().postValue(false)
            }
            ViewUtils.setGone(mBinding!!.imageY)
            mBinding!!.recommendTopicList.setExpanded(false)
            ViewUtils.setGone(mBinding!!.llTopicList)
            ViewUtils.setGone(mBinding!!.countText)
            ViewUtils.setGone(mBinding!!.rlRecommendBar)

            ViewUtils.show(mBinding!!.hsTagScroll)
            ViewUtils.showAll(mBinding.llMediaContainer, mBinding.llInputRow)

            refreshTagBar()
            refreshBottomBar()

            // Topic text is reformatted only when input collapses. setText runs only if formatting
            // changed the text, so an unchanged text keeps its cursor.
            val text = TopicTextUtils.formatTopicText(mBinding.commentEditView.text.toString())
            if (!TextUtils.equals(text, mBinding.commentEditView.text)) {
                val selection = mBinding.commentEditView.selectionStart
                mBinding.commentEditView.setText(text)
                // The old cursor is clamped to the new length. For example, a selection at 12 in
                // text that formats to 10 characters lands at 10.
                mBinding.commentEditView.setSelection(
                    selection.coerceAtMost(text.length),
                    selection.coerceAtMost(text.length)
                )
            }

            animateMediaExpand()
        }
    }

    private val viewModel: PublishNewViewModel
        get() = publishViewModel.value

    /**
     * 语音信息回调：无语音时移除预览按钮，有语音时显示预览。
     */
    private fun onVoiceInfoChanged(info: VoiceInfo?, fragment: PublishNewFragment) {
        if (info == null) {
            val contentLayout: ViewGroup = fragment.mBinding.publishContentLayout
            // Playback is stopped before removeAllViews so the detached button does not keep
            // playing. A first child of another type is left alone.
            if (contentLayout.childCount != 0) {
                val button = fragment.mBinding.publishContentLayout.getChildAt(0) as? VoicePreviewButton
                button?.stopPlay()
            }
            fragment.mBinding.publishContentLayout.removeAllViews()
            val type = fragment.viewModel.contentType().value
            // Type 1 marks voice content, set in the else-branch. It is reset to 0 only when it
            // was 1, so other content types survive removal of the voice.
            if (type != null && type == 1) {
                fragment.viewModel.contentType().value = 0
            }
            // The redraw is posted to run after the view removal, not during it.
            fragment.mBinding.commentEditView.post { refreshGridLayout(fragment) }
        } else {
            fragment.addVoicePreview(info)
            fragment.viewModel.contentType().value = 1
        }
    }

    private fun handleNoOpResult(result: ActivityResult) {
        // 空白占位，无实际业务操作
    }

    /**
     * 重绘编辑输入框。
     */
    private fun refreshGridLayout(instance: PublishNewFragment) {
        instance.mBinding!!.commentEditView.invalidate()
    }

    /**
     * 封面选择结果回调：将选中的封面写入视图模型。
     */
    private fun onCoverResult(fragment: PublishNewFragment, result: ActivityResult) {
        SelectMusicPhotosCoverFragment.parseResult(result)?.let { albumFile ->
            fragment.viewModel.coverMedia().value = PublishMediaBean.fromAlbumFile(albumFile)
        }
    }

    /**
     * 评论奖励变化回调：刷新状态并记录奖励结束时间。
     */
    private fun onRewardUpdated(fragment: PublishNewFragment, config: CommentReward?) {
        fragment.updateRewardAndPrizeState()
        // A null config or a non-positive end time removes the cached reward time instead of
        // storing it.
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
        val endTime: Long = rewardConfig?.endTime ?: 0L
        // A failed parse or a non-positive end time clears the reward and shows no toast.
        if (endTime > 0) {
            ToastUtils.showToastFromRes(
                fragment.context,
                ResourceIds.biz_publish_add_comment_reward
            )
            fragment.viewModel.commentReward().value = rewardConfig
        } else {
            fragment.viewModel.commentReward().value = null
        }
    }

    /**
     * 根据可见范围更新图标与文字。
     */
    private fun updateVisibilityRange(fragment: PublishNewFragment, range: Int?) {
        // A null range is ignored completely, including the reward and prize refresh at the end.
        if (range == null) {
            return
        }
        // Any range other than 1 clears publicOnlyExtra, unknown values included.
        if (range != 1) {
            fragment.viewModel.publicOnlyExtra().value = null
        }
        when (range) {
            1 -> {
                fragment.mBinding.imageTextEmojiToggle.applyText(
                    Core.context().getString(ResourceIds.biz_visible_public)
                )
                fragment.mBinding.imageTextEmojiToggle.imageSrc =
                    DrawableIds.biz_visible_range_publish_icon_selected
                // Public, private and friend ranges clear the second label. Only ranges 5 and 6
                // list users.
                fragment.mBinding.imageTextKeyboard.applyText("")
            }

            2 -> {
                fragment.mBinding.imageTextEmojiToggle.applyText(
                    Core.context().getString(ResourceIds.biz_visible_private)
                )
                fragment.mBinding.imageTextEmojiToggle.imageSrc =
                    DrawableIds.biz_visible_range_publish_icon_unselected
                fragment.mBinding.imageTextKeyboard.applyText("")
            }

            4 -> {
                fragment.mBinding.imageTextEmojiToggle.applyText(
                    Core.context().getString(ResourceIds.biz_visible_friend)
                )
                fragment.mBinding.imageTextEmojiToggle.imageSrc =
                    DrawableIds.biz_visible_range_publish_icon_friend
                fragment.mBinding.imageTextKeyboard.applyText("")
            }

            5 -> {
                fragment.mBinding.imageTextEmojiToggle.applyText(
                    Core.context().getString(ResourceIds.biz_visible_only)
                )
                fragment.mBinding.imageTextEmojiToggle.imageSrc =
                    DrawableIds.biz_visible_range_publish_icon_only_to
                // Names are joined with "、". Users whose name is null are skipped until the first
                // name is found. For example, names [null, "A", "B"] give "A、B".
                var selectedUsers = ""
                fragment.viewModel.visibleUsers()?.forEach {
                    if (TextUtils.isEmpty(selectedUsers)) {
                        selectedUsers = it.nameText ?: return@forEach
                    } else {
                        selectedUsers += "、" + it.nameText
                    }
                }
                fragment.mBinding.imageTextKeyboard.applyText(selectedUsers)
            }

            6 -> {
                fragment.mBinding.imageTextEmojiToggle.applyText(
                    Core.context().getString(ResourceIds.biz_visible_not)
                )
                fragment.mBinding.imageTextEmojiToggle.imageSrc =
                    DrawableIds.biz_visible_range_publish_icon_not_to
                var selectedUsers = ""
                fragment.viewModel.visibleUsers()?.forEach {
                    if (TextUtils.isEmpty(selectedUsers)) {
                        selectedUsers = it.nameText ?: return@forEach
                    } else {
                        selectedUsers += "、" + it.nameText
                    }
                }
                fragment.mBinding.imageTextKeyboard.applyText(selectedUsers)
            }

            else -> {}
        }

        fragment.updateRewardAndPrizeState()
    }

    /**
     * 群聊选择结果回调：提示并写入选中的群聊信息。
     */
    private fun onGroupChatResult(fragment: PublishNewFragment, result: ActivityResult) {
        val groupId = result.data?.getStringExtra("KEY_CHAT_GROUP_ID")
        val groupName = result.data?.getStringExtra("KEY_CHAT_GROUP_NAME")
        // The member count defaults to 1 when the extra is missing or the result has no data.
        val memberNum = result.data?.getIntExtra("KEY_CHAT_GROUP_MEMBER", 1)
        // The group is applied, with a toast, only when both id and name came back. Otherwise the
        // previous group info stays.
        if (groupId != null && groupName != null) {
            ToastUtils.showToastFromRes(
                fragment.context,
                ResourceIds.biz_publish_react_group_chat_tip_in_edit
            )
            fragment.viewModel.groupInfo().value = GroupInfo().apply {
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
        fragment.updateRewardAndPrizeState()
        // A null config or a non-positive end time removes the cached prize time instead of
        // storing it.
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
        val endTime: Long = prizeConfig?.endTime ?: 0L
        // A failed parse or a non-positive end time clears the prize and shows no toast.
        if (endTime > 0) {
            ToastUtils.showToastFromRes(
                fragment.context,
                ResourceIds.biz_publish_add_draw_prize_toast
            )
            fragment.viewModel.welreVioInfo().value = prizeConfig
        } else {
            fragment.viewModel.welreVioInfo().value = null
        }
    }
}
