package com.netease.community.modules.publishnew.fragment

import analytics.GalaxyReporter
import android.animation.ValueAnimator
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.text.TextUtils
import android.view.DragEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.DataUtils
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.account.ProfileManager
import com.netease.community.modules.publish.api.bean.AuthorStatement
import com.netease.community.modules.publish.api.bean.PublishTargetReqBean
import com.netease.community.modules.publishnew.PublishFlowManager
import com.netease.community.modules.publishnew.PublishMediaManager
import com.netease.community.modules.publishnew.PublishNewPresenter
import com.netease.community.modules.publishnew.ReaderPublishFragmentActivity
import com.netease.community.modules.publishnew.advanced.OwnStatementFragment
import com.netease.community.modules.publishnew.atuser.AtUserCallback
import com.netease.community.modules.publishnew.declaration.PublishDeclarationInterceptDialog
import com.netease.community.modules.publishnew.generateLocalDraftId
import com.netease.community.modules.publishnew.hideKeyboard
import com.netease.community.modules.publishnew.topic.HashTagTopicManager
import com.netease.community.modules.publishnew.topic.TopicSelectionListener
import com.netease.community.modules.publishnew.utils.TopicTextUtils
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import app.databinding.PublishFragmentBinding
import dimen.dpToPx
import dimen.dpToPxRounded
import app.editor.PlaceholderSpan
import keyboard.KeyboardMonitor
import kotlin.jvm.internal.Ref.IntRef
import app.lifecycle.ActivityTracker
import app.listener.ChangeListenerHolder
import app.res.ColorRes2
import app.res.ResourceIds
import res.expandTouchArea
import app.callback2.FragmentIntentHelper

@StabilityInferred(parameters = 0)
class PublishNewFragment : BaseVDBFragment<PublishFragmentBinding>(), TopicSelectionListener, AtUserCallback, PublishActionListener, KeyboardMonitor.KeyboardCallback {

    private val handler = KeyboardHandler()

    private var presenter: PublishNewPresenter? = null
    private var pagePanel: FragmentPagePanel? = null
    private var topicSelector: HashTagTopicManager? = null
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var currentDraftKey: String
    private var currentTopicTag: CharSequence? = null
    private var currentTopic: PreTopicData? = null
    private var pendingSpanState: PreTopicData? = null
    private var exitDialog: PreTopicData? = null
    private var hasPendingSave = false

    private var collapsedHeight = 0
    private var editorHeight = 0
    private var editorSpacerHeight = 0
    private var bottomInset = 0
    private var editorFocused = false

    /**
     * This is read once when the fragment is constructed and does not follow later profile
     * changes.
     */
    private var isJoinedHive = ProfileManager.getCurrentProfile().isJoinedHive

    private val editorExpandRunnable: Runnable
    private val expandRunnable: Runnable
    private var newlineFilter = NewlineInputFilter()

    private lateinit var albumLauncher: ActivityResultLauncher<Any>
    private lateinit var cameraLauncher: ActivityResultLauncher<Any>
    private lateinit var documentPickLauncher: ActivityResultLauncher<Any>
    private lateinit var audioLauncher: ActivityResultLauncher<Any>
    private lateinit var eighthResultLauncher: ActivityResultLauncher<Any>

    private fun adjustLayoutForKeyboard(publishNewFragment: PublishNewFragment) {
        val keyboardHeight = publishNewFragment.binding.recommendTopicList.measuredHeight
        val availableSpace = availableHeight
        // The space left is the shared availableHeight minus the recommend topic list's measured
        // height. Example: availableHeight 1000, list 300, scrollEditor 900 gives editorHeight 700
        // and editorAdjust 200.
        val keyboardSpace = availableSpace - keyboardHeight
        // 调整后编辑区域高度
        val editorHeight = keyboardSpace.coerceAtMost(publishNewFragment.binding.scrollEditor.height)
        // 编辑区调整高度
        val editorAdjust = publishNewFragment.binding.scrollEditor.height - editorHeight
        if (editorAdjust != 0) {
            // The top margin resets to 0 only when allowDownload is not true and allowForward is
            // not false. Otherwise it grows by editorAdjust, 200 in the example above.
            if (publishNewFragment.viewModel.allowDownload.value != true && publishNewFragment.viewModel.allowForward.value != false) {
                (publishNewFragment.binding.topLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
            } else {
                (publishNewFragment.binding.topLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin += editorAdjust
            }
            publishNewFragment.binding.frameTopicPanel.setBackgroundResource(ColorRes2.milk_background)
        }
        // Removing before posting means repeated calls within 100 ms run expandRunnable once, 100
        // ms after the last call.
        publishNewFragment.handler.removeCallbacks(publishNewFragment.expandRunnable)
        publishNewFragment.handler.postDelayed(publishNewFragment.expandRunnable, 100)
    }

    private fun applyDraftData(obj: PublishTargetReqBean?) {
        val publishBean = PublishFlowManager.getInstance().publishData
        // A missing draft id, or one emptyToNull turns into null, gets a freshly generated id, so
        // the publish data always has one.
        publishBean.localDraftId = obj?.localDraftId?.let { emptyToNull(it) } ?: generateLocalDraftId()
        addAtUsers(obj?.atUserInfo)
        viewModel.barBean.value = obj?.linkParam
        binding.editTextContent.setText(obj?.recTitle ?: "")
        val content = TopicTextUtils.formatTopicText(obj?.viewpoint ?: "")
        val filters = binding.publishContentEdit.getFilters()
        // Input filters also run on setText, so they are cleared while the saved draft text goes
        // in; otherwise a length or newline filter could cut or change restored content. The
        // original filters are put back right after, so they apply to later typing.
        binding.publishContentEdit.setFilters(arrayOfNulls<InputFilter>(0))
        binding.publishContentEdit.setText(content)
        binding.publishContentEdit.setFilters(filters)
        if (!TextUtils.isEmpty(content)) {
            binding.publishContentEdit.setSelection(content.length)
        }
        updateAnonymousState(obj)
        applyScoreObjInfo(obj)
        restoreGroupAndPrivateChat(obj)
        applyHiveInfo(obj?.hiveInfo)
        viewModel.applyPublishSettings(obj)
        viewModel.setSelectedUsers(obj?.visibleRangeInfo?.selectedUserList)
        // When no visible range is stored, the default is 1.
        viewModel.visibleRange.value = obj?.visibleRangeInfo?.visibleRange ?: 1
        applyCollectionInfo(obj)
        checkCommentReward(obj)
        applyMoodInfo(obj)
        applyText2Media(obj)
        applyMusicInfo(obj)
        setVoiceInfo(obj)
        checkWelreVio(obj)
        checkScheduledTime(obj)
        applyVoteInfo(obj)
        applyPoiInfo(obj)
        PublishFlowManager.getInstance().publishData.recommendId = obj?.recommendId

        // hasVideo is true only when editing an existing post (isModify == 1). The save paths use
        // it to decide whether to finish all activities.
        viewModel.hasVideo.value = obj != null && obj.isModify == 1
        if (obj != null && obj.isModify == 1) {
            // Only the first edit bean is kept. Later calls do not overwrite the snapshot.
            if (PublishFlowManager.getInstance().publishData.editExitsBean == null) {
                PublishFlowManager.getInstance().publishData.editExitsBean = obj
            }
            if (PublishMediaManager.getInstance().mode == 3) {
                binding.imageTextVideo.setOnClickListener { v -> setCoverFromMedia(this@PublishNewFragment, v) }
            }
        }
        // This runs 100 ms later on the main looper, even when obj is null.
        Handler(Looper.getMainLooper()).postDelayed({ handleModifiedResult(obj, this@PublishNewFragment) }, 100)
    }

    private fun updateTitleWidth(publishNewFragment: PublishNewFragment) {
        val lp = publishNewFragment.binding.hsTagScroll.layoutParams
        // The tag scroll ends 11.5 dp left of the media preview. frameMediaPreview.left is only
        // meaningful after layout. Example: left 300 px at density 2 gives width 277.
        lp.width = publishNewFragment.binding.frameMediaPreview.left - dpToPx(11.5f).toInt()
        publishNewFragment.binding.hsTagScroll.requestLayout()
    }

    private fun animateHeight(publishNewFragment: PublishNewFragment, layoutParams: ViewGroup.LayoutParams, i: Int, intRef: IntRef, valueAnimator: ValueAnimator) {
        val animatedValue = valueAnimator.animatedValue as Float
        // The height is interpolated from i toward intRef.element. The animator must produce Float
        // values, or the cast throws. Example: i = 0, target 400, fraction 0.5 gives 200.
        layoutParams.height = (i + animatedValue * (intRef.element - i)).toInt()
        publishNewFragment.binding.atUserListView.requestLayout()
    }

    private fun bindClickListeners() {
        binding.countText.setOnClickListener { v: View -> onPublishClick(this@PublishNewFragment, v) }
        // The hit area grows by 9 dp while the visual size stays the same.
        expandTouchArea(binding.finishHideKeyboard, dpToPxRounded(9))
        binding.finishHideKeyboard.setOnClickListener { v: View -> onFinishHideKeyboardClick(this@PublishNewFragment, v) }
        val emojiClick = View.OnClickListener { view2 -> toggleEmojiPanel(this@PublishNewFragment, view2) }
        expandTouchArea(binding.bizPublishEmoji, dpToPxRounded(9))
        binding.bizPublishEmoji.setOnClickListener(emojiClick)
        val audioClick = View.OnClickListener { view2 -> onAudioClick(this@PublishNewFragment, view2) }
        expandTouchArea(binding.bizPublishAudio, dpToPxRounded(9))
        expandTouchArea(binding.bizPublishAudio1, dpToPxRounded(9))
        binding.bizPublishAudio.setOnClickListener(audioClick)
        binding.bizPublishAudio1.setOnClickListener(audioClick)
        binding.titleText.setOnClickListener { view2 -> onPublishNoteClick(this@PublishNewFragment, view2) }
        binding.textLocationTitle.setOnClickListener { view2 -> onSaveDraftClick(this@PublishNewFragment, view2) }
        binding.llLocationPanel.setOnClickListener { view2 -> onPreviewClick(this@PublishNewFragment, view2) }
        binding.themeImageRecord.setOnClickListener { view2 -> onHideTipClick(this@PublishNewFragment, view2) }
        binding.imageCover.setOnClickListener { view2 -> onBackClick(this@PublishNewFragment, view2) }
        binding.bizPublishExpendBtnOut.setOnClickListener { view2 -> toggleFlag(this@PublishNewFragment, view2) }
        // This button gets a larger 15 dp touch expansion.
        expandTouchArea(binding.bizPublishExpendBtnOut, dpToPxRounded(15))
        // Official-verified accounts never see the anonymous checkbox.
        binding.bizPublishAnonymousCheckbox.visibility = if (ProfileManager.getCurrentProfile().authInfo.isOfficialVerified()) (View.GONE) else (View.VISIBLE)
        binding.bizPublishAnonymousCheckbox.setOnClickListener { view2 -> onAnonymousClick(this@PublishNewFragment, view2) }
        binding.imageTextHeader.setOnClickListener { view2 -> onAdvancedSettingsClick(this@PublishNewFragment, view2) }
        binding.imageTextPicture.setOnClickListener { view2 -> onDeclarationClick(this@PublishNewFragment, view2) }
        binding.llEditBar.setOnClickListener { view2 -> onLocationClick(this@PublishNewFragment, view2) }
        binding.imageAvatarD.setOnClickListener { view2 -> onPoiRemoveClick(this@PublishNewFragment, view2) }
        binding.recommendLocationList.setOnLocationClick { locationInfo -> onLocationInfoChanged(this@PublishNewFragment, locationInfo) }
        binding.llActionBar.setOnClickListener { view2 -> onMoodEmojiClick(this@PublishNewFragment, view2) }
        expandTouchArea(binding.bizPublishMoodDelete, dpToPxRounded(8))
        binding.bizPublishMoodDelete.setOnClickListener { view2 -> onMoodDeleteClick(this@PublishNewFragment, view2) }
        binding.themeLayoutAudio.setOnClickListener { view2 -> onRecommendMoodAdd(this@PublishNewFragment, view2) }
        binding.frameTextCount.setOnClickListener { view2 -> onPublicVisibilityClick(this@PublishNewFragment, view2) }
        val atUserClick = View.OnClickListener { view2 -> onAtUserClick(this@PublishNewFragment, view2) }
        expandTouchArea(binding.bizPublishAtUser, dpToPxRounded(9))
        expandTouchArea(binding.bizPublishAtUser1, dpToPxRounded(9))
        binding.bizPublishAtUser.setOnClickListener(atUserClick)
        binding.bizPublishAtUser1.setOnClickListener(atUserClick)
        val topicClick = View.OnClickListener { view2 -> onTopicClick(this@PublishNewFragment, view2) }
        expandTouchArea(binding.bizPublishTopic, dpToPxRounded(9))
        expandTouchArea(binding.bizPublishTopic1, dpToPxRounded(9))
        binding.bizPublishTopic.setOnClickListener(topicClick)
        binding.bizPublishTopic1.setOnClickListener(topicClick)
        val musicCoverClick = View.OnClickListener { view2 -> onMusicCoverClick(this@PublishNewFragment, view2) }
        binding.textDraftCount.setOnClickListener(musicCoverClick)
        binding.ratioFrameMedia.setOnClickListener { view2 -> openMusicAlbumPreview(this@PublishNewFragment, view2) }
        updateDeclarationLabel()
    }

    private fun insertVoiceTag() {
        // The voice marker is followed by CRLF, so later text starts on a new line.
        insertTextAtCursor(binding.publishContentEdit, "[语音]\r\n")
    }

    private fun showDeclarationDialog() {
        try {
            val dialog = PublishDeclarationInterceptDialog()
            GalaxyReporter.reportPopup("发文声明提示弹窗_曝光")
            dialog.setConfirmCallback { publishDeclarationStatement(this@PublishNewFragment) }
            dialog.setCancelCallback { openAddStatement(this@PublishNewFragment) }
            PublishDeclarationInterceptDialog.show(childFragmentManager, dialog)
        } catch (e: Exception) {
            NTLog.w("PublishNewFragment", "Failed to show declaration intercept dialog: " + e.message)
            // 兜底：直接执行实际保存
            val butSaved = validateAndSave(0)
            if (butSaved && viewModel.hasVideo.value == true) {
                ActivityTracker.finishAllActivities()
            }
            if (butSaved) {
                ChangeListenerHolder.getManager().notifyChange("KEY_PUBLISH_PAGE_FINISH", viewModel.hiveInfo.value)
            }
        }
    }

    /**
     * Returning false leaves every drag event unconsumed.
     */
    private fun ignoreDragEvent(view: View?, event: DragEvent?): Boolean {
        return false
    }

    private fun onEditorFocusChanged(publishNewFragment: PublishNewFragment, view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            publishNewFragment.editorFocused = true
            val spanState = publishNewFragment.pendingSpanState
            if (spanState != null) {
                val editable2 = publishNewFragment.binding.publishContentEdit.getText()
                val selectionStart = publishNewFragment.binding.publishContentEdit.selectionStart
                val selectionEnd = publishNewFragment.binding.publishContentEdit.selectionEnd
                // A pending topic span is reapplied only when there is a bare cursor (no selected
                // range), the saved prefix is non-empty and the editor has text. A null flag
                // defaults to the text length, so the length check fails and nothing is applied.
                if (selectionStart == selectionEnd && !TextUtils.isEmpty(spanState.preStr) && !TextUtils.isEmpty(editable2)) {
                    val maxLen = spanState.flag ?: editable2.length
                    if (maxLen < editable2.length && (spanState.index ?: editable2.length) <= editable2.length) {
                        publishNewFragment.applyPreTopic(spanState.preStr, spanState.flag, spanState.index)
                    }
                }
                // The pending state is cleared whether or not it was applied, so it is used at
                // most once per focus gain.
                publishNewFragment.pendingSpanState = null
            }
        } else {
            // On blur, exitDialog is stashed as the span state to restore on the next focus gain.
            // Only the first PlaceholderSpan's view is deselected. The content is then saved.
            publishNewFragment.pendingSpanState = publishNewFragment.exitDialog
            val placeholderArr = publishNewFragment.binding.publishContentEdit.getText().getSpans(0, publishNewFragment.binding.publishContentEdit.getText().length, PlaceholderSpan::class.java)
            if (!DataUtils.isEmpty(placeholderArr)) {
                placeholderArr.get(0).view.setSelected(false)
            }
            publishNewFragment.saveEditorContent()
        }
    }

    /**
     * The activity is finished before the entrance event is reported.
     */
    private fun onPublishClick(publishNewFragment: PublishNewFragment, view: View?) {
        publishNewFragment.finishActivity()
        GalaxyReporter.reportEntrance("发布页_发布")
    }

    private fun setCoverFromMedia(publishNewFragment: PublishNewFragment, view: View?) {
        val coverUri = PublishMediaManager.getInstance().mediaList?.firstOrNull()?.coverUri
        publishNewFragment.binding.publishCoverView.setCoverUri(coverUri)
    }

    private fun onFinishHideKeyboardClick(publishNewFragment: PublishNewFragment, view: View?) {
        // The keyboard is hidden only while allowDownload is true. resetEditorLayout can run twice
        // in one click when other panels were also open.
        if (publishNewFragment.viewModel.allowDownload.value == true) {
            hideKeyboard(publishNewFragment.activity)
            publishNewFragment.viewModel.allowDownload.value = false
            publishNewFragment.resetEditorLayout()
        }
        // 收起其余面板，有变化时恢复编辑区布局
        var panelClosed = false
        if (publishNewFragment.viewModel.allowForward.value == true) {
            publishNewFragment.viewModel.allowForward.value = false
            panelClosed = true
        }
        // Any panel that was closed sets panelClosed, so the layout is restored once for all of
        // them.
        if (publishNewFragment.viewModel.extraPanelShown.value == true) {
            publishNewFragment.viewModel.extraPanelShown.value = false
            panelClosed = true
        }
        if (panelClosed) {
            publishNewFragment.resetEditorLayout()
        }
        // If the title still holds focus after the panels close, its focus handling runs as well.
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
            val args = Bundle()
            // The fragment is built through FragmentFactory with the app context class loader. The
            // bundle gets the fragment's own class loader so parcelable arguments can be
            // unmarshalled. Any failure here shows a toast instead of the dialog.
            val fragment = FragmentFactory.loadFragmentClass(context.classLoader, OwnStatementFragment::class.java.name).getConstructor().newInstance() as Fragment
            val classLoader: ClassLoader? = fragment.javaClass.classLoader
            args.classLoader = classLoader
            fragment.arguments = args
            val ownStatementFragment = fragment as OwnStatementFragment
            ownStatementFragment.setReadOnly(true)
            // Skip and confirm both end in a draft-save path, so the page is not left without an
            // outcome.
            ownStatementFragment.setOnSkipCallback {
                saveDraftOnBackClick(publishNewFragment)
            }
            ownStatementFragment.setOnConfirmCallback {
                saveDraftOnExitClick(publishNewFragment)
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
        // statementType 0 is set before validateAndSave so the saved post carries the "不做声明"
        // choice. The label is refreshed to match.
        val authorStatement = AuthorStatement()
        authorStatement.statementType = 0
        authorStatementData.value = authorStatement
        publishNewFragment.updateDeclarationLabel()
        // 执行实际保存
        val saved = publishNewFragment.validateAndSave(0)
        // finishAllActivities runs only after a successful save while editing. The finish
        // notification carries the current hive info to listeners.
        if (saved && publishNewFragment.viewModel.hasVideo.value == true) {
            ActivityTracker.finishAllActivities()
        }
        if (saved) {
            ChangeListenerHolder.getManager().notifyChange("KEY_PUBLISH_PAGE_FINISH", publishNewFragment.viewModel.hiveInfo.value)
        }
    }

    companion object {
        /**
         * This is shared by every instance of the fragment and stays 0 until assigned.
         */
        private var availableHeight = 0

        /**
         * Returns null for a null context. start() checks first, so it never passes null to
         * startActivity.
         */
        fun createIntent(context: Context?): Intent? {
            if (context == null) {
                return null
            }
            val params = Bundle()
            val intent = FragmentIntentHelper.createIntentWithClass(context, PublishNewFragment::class.java.name, PublishNewFragment::class.java.name, params, ReaderPublishFragmentActivity::class.java)
            // The extra is set on every intent this builds.
            intent.putExtra("KEY_PARAMS_ADJUST_NOTHING", true)
            FragmentIntentHelper.applyStatusBarType4(intent)
            return intent
        }

        fun start(context: Context?) {
            if (context != null) {
                context.startActivity(createIntent(context))
            }
        }
    }

}
