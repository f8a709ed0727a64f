package com.netease.community.modules.publishnew.fragment

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import analytics.GalaxyReporter
import app.callback2.FragmentIntentHelper
import app.databinding.PublishFragmentBinding
import app.emoji.EmojiManager
import app.emoji.EmojiUtils
import app.emoji.FrequentEmojiManager
import app.listener.ChangeListenerHolder
import app.perf.PerfTracker
import app.res.R
import app.ui.keyboard.SoftKeyboardWatcher
import com.netease.cm.core.Core
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.community.modules.comment.api.data.Emoji
import com.netease.community.modules.comment.reply.view.emoji.EmojiLayout
import com.netease.community.modules.mood.bean.MoodBean
import com.netease.community.modules.publish.api.bean.PoiInfo
import com.netease.community.modules.publish.api.bean.PublishTargetReqBean
import com.netease.community.modules.publish.publish.ReaderPublishParam
import com.netease.community.modules.publishnew.PublishFlowManager
import com.netease.community.modules.publishnew.PublishHelper
import com.netease.community.modules.publishnew.PublishNewPresenter
import com.netease.community.modules.publishnew.ReaderPublishFragmentActivity
import com.netease.community.modules.publishnew.atuser.AtUserCallback
import com.netease.community.modules.publishnew.audio.AudioRecordModel
import com.netease.community.modules.publishnew.bean.PublishMediaBean
import com.netease.community.modules.publishnew.game.ImageSelectPanelFragment
import com.netease.community.modules.publishnew.location.SelectLocationFragment
import com.netease.community.modules.publishnew.mood.SelectMoodCallback
import com.netease.community.modules.publishnew.mood.SelectMoodFragment
import com.netease.community.modules.publishnew.topic.HashTagTopicManager
import com.netease.community.modules.publishnew.topic.RecommendTopicManager
import com.netease.community.modules.publishnew.topic.TopicSelectionListener
import com.netease.community.modules.publishnew.visiblerange.VisibleRangeCallback
import com.netease.community.modules.publishnew.visiblerange.VisibleRangeSelectorFragment
import com.netease.newsreader.chat.util.sendDeleteKey
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.bean.SimpleUserInfo
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import com.netease.newsreader.support.utils.sys.ScreenUtils
import functional.Func0
import kotlin.jvm.internal.Ref

class PublishNewFragment : BaseVDBFragment<PublishFragmentBinding>(), TopicSelectionListener, AtUserCallback,
        PublishActionListener, SoftKeyboardWatcher.KeyboardCallback {

    companion object {

        fun createIntent(context: Context?): Intent? {
            if (context == null) {
                return null
            }
            val args = Bundle()
            val intent = FragmentIntentHelper.createIntentWithClass(context, PublishNewFragment::class.java.name,
                    PublishNewFragment::class.java.name, args, ReaderPublishFragmentActivity::class.java)
            // Extra read by the host activity. createIntent returns null only for a null context,
            // so start always passes a real intent.
            intent.putExtra("KEY_PARAMS_ADJUST_NOTHING", true)
            FragmentIntentHelper.applyStatusBarType4(intent)
            return intent
        }

        fun start(context: Context?) {
            if (context == null) return
            context.startActivity(createIntent(context))
        }
    }

    private lateinit var launcher: ActivityResultLauncher<Any>

    private lateinit var documentPickLauncher: ActivityResultLauncher<Any>

    private lateinit var audioLauncher: ActivityResultLauncher<Any>

    private lateinit var albumLauncher: ActivityResultLauncher<Any>

    private var topicManager: RecommendTopicManager? = null

    private var topicSelector: HashTagTopicManager? = null

    private var currentTopic: PreTopicData? = null
    private var exitDialog: PreTopicData? = null

    private var hasPendingChanges = false

    private var isKeyboardVisible = false

    private var collapsedHeight: Int = 0

    private var presenter: PublishNewPresenter? = null

    private var bottomInset = 0
    private val handler = KeyboardHandler()

    private var gridColumnCount: Int = 0
    private var editorHeight: Int = 0

    private fun launchLocationSelection() {
        activity?.also { it ->
            val latitude = viewModel.latitude
            val longitude = viewModel.longitude
            val locationId = viewModel.selectedPoi.value?.id
            val poiSelectListener = object : SelectLocationFragment.PoiSelectListener {
                override fun onPoiSelected(poiInfo: PoiInfo?) {
                    // Clears the stored location list before recording the new pick. A null
                    // poiInfo means the location was removed, and the report then uses a fixed
                    // label instead of a name.
                    viewModel.clearLocations()
                    viewModel.selectedPoi.value = poiInfo
                    GalaxyReporter.reportEntrance("选择标记地点_${if (poiInfo != null) poiInfo.name else "不显示位置"}")
                }
            }
            SelectLocationFragment.show(it, latitude, longitude, locationId, poiSelectListener) {
                onTopicCleared()
            }
        }
    }

    private fun saveDraftOnConfirm() {
        saveDraft(0)
    }

    private fun handleSendDraftModification(postData: PublishTargetReqBean?) {
        // An edited post from a profile muted for "giftReward" loses its comment reward. It is
        // cleared before the refresh calls, so the views redraw without it.
        if (postData != null && postData.isModify == 1 && ProfileManager.getProfile().isMuted("giftReward")) {
            ToastUtils.showToastFromRes(context, R.string.biz_publish_add_comment_reward_muted_disable)
            viewModel.commentReward.value = null
        }
        refreshViews()
        refreshSettingItems()
        updateRewardAndPrizeState()
    }

    private fun hasTextSelection(view: View): Boolean {
        // True only when a range is selected, not when there is a bare caret.
        return binding.publishContentEdit.selectionStart != binding.publishContentEdit.selectionEnd
    }

    private fun onClickSmallEmoji(view: View) {
        val data = viewModel.emojiPanelShown
        // Toggles the emoji panel. A null value counts as hidden, so the first tap opens it.
        data.value = viewModel.emojiPanelShown.value != true

        if (viewModel.emojiPanelShown.value == true) {
            viewModel.audioPanelShown.value = false
            scrollToCursor()
            PublishHelper.hideKeyboard(activity)
            expandBottomPanel()
        } else {
            KeyBoardUtils.showSoftInput(binding.publishContentEdit)
        }
        // Runs on every tap, opening or closing, so the new-package badge is cleared either way.
        EmojiManager.getInstance().markFirstPackageRead()
        viewModel.emojiNewBadge.postValue(false)
    }

    private fun saveDraftOnLeave() {
        saveDraft(0)
    }

    private fun initWithParams(params: ReaderPublishParam) {
        PerfTracker.markPage("publish_editor", binding.root)
        restoreFromResult(params.requestParams)
        viewModel.photosCover.postValue(params.photosCover)
        restoreMediaInfo(params)
        applyTargetParams(params.requestParams)
        refreshPublishState()
        restoreExtraInfo(params)
    }

    private fun onClickAudio(view: View) {
        GalaxyReporter.reportEntrance("发布页_语音")
        val value = viewModel.mediaType.value
        // Audio is allowed only when mediaType is exactly 0. A null mediaType counts as a conflict
        // and shows the toast.
        if (value == null || value != 0) {
            ToastUtils.showToastFromRes(context, R.string.publish_conflict_tip_audio_only_one)
        } else if (viewModel.audioPanelShown.value != true) {
            audioRecordModel.requestRecordPermission { showAudioPanel() }
        } else {
            viewModel.audioPanelShown.value = false
            KeyBoardUtils.showSoftInput(binding.publishContentEdit)
        }
    }

    private fun handleMoodSelection() {
        onDraftSaved()
        activity?.also { it ->
            SelectMoodFragment.show(it, object : SelectMoodCallback {
                override fun getSelectedMood(): MoodBean? {
                    return viewModel.selectedMood.value
                }

                override fun setSelectedMood(moodBean: MoodBean?) {
                    if (moodBean != null) {
                        ToastUtils.showToastFromRes(context, R.string.biz_publish_add_mood_in_edit)

                        viewModel.setHasMood(true)

                        // Choosing a mood drops any mood-exclusive content.
                        viewModel.moodExclusiveContent.value = null
                        GalaxyReporter.reportEntrance("发布页_确认情绪")
                    } else if (viewModel.selectedMood.value != null) {
                        ToastUtils.showToastFromRes(context, R.string.biz_publish_cancel_add_mood_in_edit)
                        viewModel.setHasMood(false)
                        GalaxyReporter.reportEntrance("发布页_情绪删除")
                    }
                    // Assigned last, so the else-if above still sees the previous mood. Clearing
                    // with no mood set shows no toast and reports nothing.
                    viewModel.selectedMood.value = moodBean
                }
            }) {
                onTopicCleared()
            }
            PublishHelper.hideKeyboard(it)
        }
    }

    private fun showConfirmDialog(title: String, posText: String, negText: String, posFunc: Func0<Boolean>,
            negFunc: Func0<Boolean>) {
        val builder = StandardCornerDialog.builder()
        builder.setTitle(title)
        // The dialog cannot be cancelled by back or an outside touch, and it does not dismiss
        // itself on click. Closing it is left to the button callbacks.
        builder.positiveTextColor(R.color.bee_Orange).positiveText(posText).negativeText(negText)
                .onPositiveClick { posFunc.call() }.onNegativeClick { negFunc.call() }.setCancelable(false)
                .setCanceledOnTouchOutside(false).setAutoDismiss(false).show(activity)
    }

    private fun restoreVote(resultBean: PublishTargetReqBean?) {
        if (resultBean != null) {
            val voteInfo = resultBean.voteInfo
            if (voteInfo != null) {
                viewModel.voteInfo.value = voteInfo
            }
        }
        val isModify = resultBean != null && resultBean.isModify == 1
        val isScheduled = resultBean != null && resultBean.scheduled == 1
        // Votes become read-only only when editing an existing, non-scheduled post that already
        // has a vote. New posts and scheduled edits keep them editable.
        if (isModify && !isScheduled && resultBean?.voteInfo != null) {
            viewModel.voteEditable.value = false
        }
    }

    private fun onPublishParamsLoaded(params: ReaderPublishParam) {
        initWithParams(params)
    }

    private fun showAudioPanel() {
        // The audio and emoji panels are mutually exclusive. Showing one always hides the other.
        viewModel.audioPanelShown.value = true
        viewModel.emojiPanelShown.value = false
        binding.publishContentEdit.requestFocus()
        PublishHelper.hideKeyboard(activity)
        expandBottomPanel()
        binding.audioRecordView.showPanel()
    }

    private fun createAudioRecordModel(): AudioRecordModel {
        return AudioRecordModel(activity)
    }

    private fun onHiveSelected(info: HiveInfo) {
        applyHiveInfo(info)
    }

    private fun onClickPublish(view: View) {
        publish()
        GalaxyReporter.reportEntrance("发布页_发布笔记")
    }

    private fun finishWithoutTemp() {
        finishPublish(false)
    }

    private fun onClickSaveDraft(view: View) {
        GalaxyReporter.reportEntrance("发布页_存草稿")
        val title = Core.context().getString(R.string.biz_publish_save_draft_to_draft_box)
        val posText = Core.context().getString(R.string.app_save)
        val negText = Core.context().getString(R.string.app_cancel)
        showConfirmDialog(title, posText, negText, Func0 { confirmSaveDraft() }, Func0 { cancelSaveDraft() })
    }

    /**
     * Moves the panel height linearly from startHeight toward endHeight. For example, start 200,
     * end 600 and fraction 0.5 give 400, and the result is truncated to an Int. endHeight is a
     * Ref, so every frame reads its current element, and a target changed mid-animation is picked
     * up.
     */
    private fun onPanelHeightAnimated(params: ViewGroup.LayoutParams, startHeight: Int, endHeight: Ref.IntRef,
            animator: ValueAnimator) {
        val fraction = animator.animatedValue as Float
        params.height = (startHeight + fraction * (endHeight.element - startHeight)).toInt()
        binding.emotionLl.requestLayout()
    }

    private fun showImageSelectPanel(mediaInfos: List<PublishMediaBean>) {
        collapseInputPanels()
        val panel = ImageSelectPanelFragment()
        panel.setMediaList(mediaInfos)
        panel.setOnSelectListener { selectedList -> onImagesSelected(panel, selectedList) }
        // Fixed panel height of 625 dp, converted to pixels for the current screen.
        PagePanelHelper.showFixedHeight(childFragmentManager, panel, Bundle(), true, 0,
                ScreenUtils.dp2px(625.0f).toInt(), null)
    }

    private fun cancelAndFinish() {
        // Marks the presenter cancelled before the page is finished.
        presenter?.setCanceled(true)
        finishPublish(false)
    }

    private fun initEmojiLayout() {
        if (EmojiManager.getInstance().hasUnreadPackage()) {
            viewModel.emojiNewBadge.postValue(true)
        }
        binding.emojiLayout.setScene(1)
        val list = EmojiManager.getInstance().getEmojiPackages()
        binding.emojiLayout.setEmojiPackages(list)
        binding.emojiLayout.setEmojiCallback(object : EmojiLayout.EmojiCallback {
            override fun onEmojiClick(emoji: Emoji?, emojiType: Int) {
                if (emojiType == 0) {
                    if (emoji == null) {
                        return
                    }
                    if (TextUtils.equals(EmojiUtils.getEmojiName(EmojiUtils.DELETE_EMOJI), emoji.name)) {
                        val view = binding.publishContentEdit
                        sendDeleteKey(view)
                    } else if (!TextUtils.isEmpty(emoji.filePath)) {
                        val sequence = EmojiUtils.toEmojiText(emoji) ?: return
                        val view = binding.publishContentEdit
                        if (sequence.length > 0) {
                            val selectionStart = view.selectionStart
                            val text = view.text
                            // Inserts at the caret only when it lies strictly inside the text. A
                            // caret at the end (index == length) or a missing one (-1) appends
                            // instead, which avoids an out-of-range insert.
                            if (selectionStart >= 0 && selectionStart < text.length) {
                                text.insert(selectionStart, sequence)
                            } else {
                                text.append(sequence)
                            }
                        }
                    } else if (!TextUtils.isEmpty(emoji.image)) {
                        val sequence = EmojiUtils.toEmojiText(emoji) ?: return
                        val view = binding.publishContentEdit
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
                    FrequentEmojiManager.record(emoji)
                }
            }

            override fun onDeleteTouch(event: MotionEvent?) {
                if (event == null) {
                    return
                }
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // Holding down on delete queues message 1 for 300 ms later. If the finger
                    // lifts before it fires, the up or cancel branch below deletes one character.
                    handler.sendEmptyMessageDelayed(1, 300L)
                } else if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
                    // Released before the delayed message fired: delete a single character
                    if (handler.hasMessages(1)) {
                        handler.removeMessages(1)
                        val view = binding.publishContentEdit
                        sendDeleteKey(view)
                    }
                    // Any pending message 2 is dropped whenever the touch ends or is cancelled.
                    handler.removeMessages(2)
                }
            }

            override fun onGroupSelected(groupId: String?) {}
        })
    }

    /**
     * Listeners are notified only when saveDraft(10) reports success. The return value is false in
     * every case.
     */
    private fun confirmSaveDraft(): Boolean {
        if (saveDraft(10)) {
            ChangeListenerHolder.getInstance().notifyChange("KEY_PUBLISH_SAVE_DRAFT")
        }
        return false
    }

    private fun showVisibleRangeSelector() {
        val fragmentManager = childFragmentManager
        val context = Core.context()
        val bundle = Bundle()
        val name = VisibleRangeSelectorFragment::class.java.name
        // Built through FragmentFactory with the no-arg constructor. The arguments bundle uses the
        // fragment's own class loader.
        val fragmentClass = FragmentFactory.loadFragmentClass(context.classLoader, name)
        val fragment: Fragment = fragmentClass.getConstructor().newInstance()
        bundle.classLoader = fragment.javaClass.classLoader
        fragment.arguments = bundle
        val selector = fragment as VisibleRangeSelectorFragment
        selector.setVisibleRange(viewModel.visibleRange.value)
        selector.setSelectedUsers(viewModel.visibleUsers)
        selector.setCallback(object : VisibleRangeCallback {
            // Range codes 1, 2, 4, 5 and 6 have their own messages. Any other code, including 3,
            // falls back to the public text.
            private fun showRangeToast(fragment: VisibleRangeSelectorFragment, range: Int) {
                ToastUtils.showToastFromRes(fragment.context, when (range) {
                    1 -> R.string.biz_visible_set_public
                    2 -> R.string.biz_visible_set_private
                    4 -> R.string.biz_visible_set_friend
                    5 -> R.string.biz_visible_set_only_to
                    6 -> R.string.biz_visible_set_only_not
                    else -> R.string.biz_visible_set_public
                })
            }

            override fun onRangeSelected(range: Int, selectUser: List<SimpleUserInfo>?) {
                viewModel.setVisibleUsers(selectUser)
                viewModel.visibleRange.value = range
                // Posted to the main looper, so the toast runs after this callback returns instead
                // of inside it.
                Handler(Looper.getMainLooper()).post { showRangeToast(selector, range) }
            }

            // A disabled range only shows a toast explaining why and never runs clickToDo. A
            // collection takes precedence over the reward and prize messages.
            override fun onRangeClick(range: Int, clickToDo: (() -> Unit)?) {
                if (!isRangeEnabled(range)) {
                    if (range != 1 && viewModel.collection.value != null) {
                        ToastUtils.showToastFromRes(selector.context,
                                R.string.biz_publish_add_collection_anonymouse_disable)
                    } else {
                        if (viewModel.commentReward.value != null) {
                            val value = viewModel.visibleRange.value
                            // The reward toast shows only when the current range is 1 and the flow
                            // is range-locked. In every other disabled case the reward gives no
                            // toast.
                            if (value != null && value == 1 && PublishFlowManager.getInstance().isRangeLocked()) {
                                ToastUtils.showToastFromRes(selector.context,
                                        R.string.biz_publish_visible_add_comment_reward_disable)
                            }
                        }
                        if (viewModel.welreVio.value != null) {
                            val value = viewModel.visibleRange.value
                            // When the range is not both public and locked, the first prize
                            // message is used. Otherwise the second one is used.
                            if (value == null || value != 1 || !PublishFlowManager.getInstance().isRangeLocked()) {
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

            // Rules: when a collection is set, only range 1 is allowed. With neither a comment
            // reward nor a draw prize, every range is allowed. When the flow is range-locked and
            // the current range is 1, nothing is allowed. Otherwise only ranges 1 and 2 are
            // allowed.
            override fun isRangeEnabled(range: Int): Boolean {
                val value = viewModel.collection.value
                if (value != null) {
                    return range == 1
                }
                if (viewModel.commentReward.value == null && viewModel.welreVio.value == null) {
                    return true
                }
                if (PublishFlowManager.getInstance().isRangeLocked()) {
                    val current = viewModel.visibleRange.value
                    if (current != null && current == 1) {
                        return false
                    }
                }
                return range == 2 || range == 1
            }
        })
        PagePanelHelper.show(fragmentManager, selector)
    }
}
