package com.netease.community.modules.publishnew.fragment

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModelProvider
import com.netease.cm.core.Core
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.collection.list.CollectionListFragment
import com.netease.community.biz.musicalbum.data.MusicAlbumData
import com.netease.community.biz.musicalbum.preview.MusicAlbumPreviewArguments
import com.netease.community.biz.musicalbum.preview.MusicAlbumPreviewFragment
import com.netease.community.biz.reader.detail.beans.VoiceInfo
import com.netease.community.modules.mood.bean.MoodBean
import com.netease.community.modules.publish.api.bean.AuthorStatement
import com.netease.community.modules.publish.api.bean.PublishTargetReqBean
import com.netease.community.modules.publishnew.PublishHelper
import com.netease.community.modules.publishnew.PublishMediaManager
import com.netease.community.modules.publishnew.PublishNewPresenter
import com.netease.community.modules.publishnew.ReaderPublishFragmentActivity
import com.netease.community.modules.publishnew.atuser.AtUserCallback
import com.netease.community.modules.publishnew.audio.AudioRecordModel
import com.netease.community.modules.publishnew.bean.PublishMediaBean
import com.netease.community.modules.publishnew.welrevio.PublishAddWelreVioFragment
import com.netease.community.modules.publishnew.topic.HashTagTopicManager
import com.netease.community.modules.publishnew.topic.TopicSelectionListener
import com.netease.community.modules.publishnew.utils.TopicTextUtils
import com.netease.community.modules.publishnew.vote.PkCreateFragment
import com.netease.community.modules.publishnew.vote.VoteCreateFragment
import com.netease.community.utils.PublishTagUtils
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import app.databinding.PublishFragmentBinding
import app.ui.keyboard.SoftKeyboardWatcher
import app.callback2.FragmentIntentHelper
import res.R
import app.text2.TimeUtils
import app.touch.ViewUtils

class PublishNewFragment : BaseVDBFragment<PublishFragmentBinding>(), TopicSelectionListener, AtUserCallback, PublishActionListener, SoftKeyboardWatcher.KeyboardCallback {
    companion object {

        /**
         * Returns null only when context is null, so start2 never passes a null intent to
         * startActivity.
         */
        fun createIntent(context: Context?): Intent? {
            if (context == null) {
                return null
            }

            val args = Bundle()

            val intent = FragmentIntentHelper.createIntentWithClass(context, PublishNewFragment::class.java.name, PublishNewFragment::class.java.name, args, ReaderPublishFragmentActivity::class.java)
            // Asks the host activity not to resize or pan for the soft keyboard; keyboard space is
            // tracked here through the keyboard callback and keyboardHeight instead.
            intent.putExtra("KEY_PARAMS_ADJUST_NOTHING", true)
            FragmentIntentHelper.applyStatusBarType4(intent)
            return intent
        }

        fun start2(context: Context?) {
            if (context != null) {
                context.startActivity(createIntent(context))
            }
        }
    }

    private var topicSelector: HashTagTopicManager? = null

    private lateinit var advancedSettingLauncher: ActivityResultLauncher<Any>
    private lateinit var launcher: ActivityResultLauncher<Any>
    private lateinit var launcherWelreVio: ActivityResultLauncher<Any>
    private lateinit var audioPickLauncher: ActivityResultLauncher<Any>
    private lateinit var documentPickLauncher: ActivityResultLauncher<Any>
    private lateinit var audioLauncher: ActivityResultLauncher<Any>
    private lateinit var eighthResultLauncher: ActivityResultLauncher<Any>
    private var hasPendingSave: Boolean = false
    private var currentTopic: PreTopicData? = null
    private var exitDialog: PreTopicData? = null
    private var isKeyboardVisible: Boolean = false
    private var lastSelection: Int = 0
    private var keyboardHeight: Int = 0
    private var editorFocused: Boolean = false

    private var pagePanel: FragmentPagePanel? = null
    private var presenter: PublishNewPresenter? = null
    private var musicCoverHeight: Int = 0

    private val audioRecordModel by lazy { ViewModelProvider(this).get(AudioRecordModel::class.java) }
    private lateinit var collapseRunnable: Runnable
    private lateinit var expandRunnable: Runnable
    private var contentTopMargin: Int = 0
    private var contentCollapsedTopMargin: Int = 0

    /**
     * Draw-prize info marked as a modification (isModify == 1) skips the feature and end-time
     * checks and is stored unchanged.
     */
    private fun checkWelreVio(resultBean: PublishTargetReqBean?) {
        if (resultBean?.welreVioInfo != null) {
            if (resultBean.isModify != 1) {
                // With the feature switched off, any incoming draw-prize info is dropped after a
                // toast.
                if (!ProfileManager.instance.showWelreVio) {
                    ToastUtils.showToastFromRes(Core.context(), R.string.biz_draw_prize_disable_invalid);
                    viewModel.welreVioInfo.setValue(null);
                    return;
                }
                // A missing end time falls back to "now", so it counts as already expired.
                val isInvalid = (resultBean.welreVioInfo?.endTime
                    ?: System.currentTimeMillis()) <= System.currentTimeMillis()
                // Also true when already expired. With an end time 23 hours ahead: 82,800,000 <
                // 86,400,000 ms, so it is rejected.
                val isOverNextDay = ((resultBean.welreVioInfo?.endTime
                    ?: System.currentTimeMillis()) - System.currentTimeMillis()) < 24 * 60 * 60 * 1000L
                if (isInvalid || isOverNextDay) {
                    // The original end time is kept so the dialog can still show it after the
                    // stored copy is cleared.
                    val endTime = resultBean.welreVioInfo.endTime;
                    // Clearing the end time makes the stored info carry no valid time until the
                    // user sets one again.
                    resultBean.welreVioInfo.endTime = 0;
                    viewModel.welreVioInfo.setValue(resultBean.welreVioInfo)
                    // The dialog cannot be dismissed. The user must either reopen the draw-prize
                    // editor with the current info or drop the draw prize.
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
                            val intent = PublishAddWelreVioFragment.createIntent(
                                requireContext(),
                                viewModel.welreVioInfo.getValue()
                            )
                            FragmentIntentHelper.applyStatusBarType4(intent)
                            launcherWelreVio.launch(intent)
                            false
                        })
                        .setNegativeText("取消")
                        .setNegativeListener({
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
        // Linear interpolation on the animator fraction, e.g. from 1.0 to 0.5 at fraction 0.4
        // gives 0.8, so the height becomes 80% of musicCoverHeight.
        val scale = fromScale + (animator.animatedValue as Float) * (toScale - fromScale)
        params.height = (musicCoverHeight * scale).toInt()
        binding.musicCoverLayout.scaleX = scale
        binding.musicCoverLayout.scaleY = scale
        binding.musicCoverFrame.scaleX = scale
        binding.musicCoverFrame.scaleY = scale
        if (updateMargin) {
            val contentParams = binding.contentLayout.layoutParams as ViewGroup.MarginLayoutParams
            // Uses the same fraction as the scale, e.g. from 40 to 0 at 0.4 gives 24.
            contentParams.topMargin = (fromMargin + (animator.animatedValue as Float) * (toMargin - fromMargin)).toInt()
        }
        // The layout params were changed in place, so a new layout pass is needed for the height
        // and margin to take effect.
        binding.rootLayout.requestLayout()
        binding.mediaPreviewView.updateScale(scale, false)
        // The cover text and edit button appear only at exactly full scale and stay hidden for the
        // whole animation.
        ViewUtils.setVisible(binding.musicCoverText, scale == 1.0f)
        ViewUtils.setVisible(binding.musicEditButton, scale == 1.0f)
    }

    private fun finishWithSave(saveDraft: Boolean = true) {
        // The keyboard is hidden before the exit handling and finish.
        PublishHelper.hideKeyboard(activity)
        viewModel.onExit(saveDraft);
        activity?.finish()
    }

    private fun onMoodEnabledChanged(enabled: Boolean?) {
        // Turning mood off clears any selected mood. A null value leaves it as it is.
        if (enabled == false) {
            viewModel.mood.setValue(null)
        }
        if (viewModel.mediaType.value != "") {
            // The guide is shown only when its flag is explicitly false; a null flag leaves it
            // off.
            if (enabled == true && viewModel.showMoodGuide.value == false && PublishTagUtils.isEnabled("MOOD_EMOJI_TAG")) {
                viewModel.showMoodGuide.setValue(true)
            }
        }
    }

    private fun onMusicAlbumClick(view: View) {
        val albumFiles = PublishMediaManager.instance.getAlbumFiles()
        val file = viewModel.musicAlbumCover.value?.albumFile
        val context = getContext()
        if (context != null) {
            MusicAlbumPreviewFragment.show(
                context,
                MusicAlbumPreviewArguments(
                    MusicAlbumData(albumFiles, viewModel.musicInfo, file),
                    { data ->
                        val coverData = viewModel.musicAlbumCover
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
                        PublishMediaManager.instance.setMediaBeans(PublishMediaBean.fromAlbumFiles(data.images))
                        refreshMusicAlbum()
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
        var originText = binding.commentEditView.text.toString()

        val topicData = currentTopic

        var replacedText = originText
        if (null != topicData) {
            // flag is the index in the text where the pre-filled "#topic" starts.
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
            onPreTopicChecked()

            if (!TextUtils.equals(replacedText, binding.commentEditView.text)) {
                isKeyboardVisible = true
                // The whole text is replaced inside the existing Editable instead of calling
                // setText.
                binding.commentEditView.text.replace(0, binding.commentEditView.text.length, replacedText)
                // Moves the cursor one place past the selection end, but only while that stays
                // within the text. Any failure of setSelection is ignored.
                var nextPos = binding.commentEditView.selectionEnd + 1
                if (nextPos <= binding.commentEditView.text.length) {
                    try {
                        binding.commentEditView.setSelection(nextPos)
                    } catch (e: Exception) {
                    }
                }
            }
        }

        // A single typed character that is not allowed in topic text triggers reformatting of the
        // whole text. Any other input goes through the normal topic check unless needCheckPreTopic
        // is false.
        if (tagFromBtn?.length == 1 && !TopicTextUtils.isAllowedText(tagFromBtn)) {
            val formattedText = TopicTextUtils.formatTopicText(replacedText)

            if (!TextUtils.equals(formattedText, binding.commentEditView.text)) {
                isKeyboardVisible = true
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
        // selectionStart is negative when there is no cursor, so the end of the text is used.
        if (cursorPosition < 0) {
            cursorPosition = editable.length
        }
        // Without editor focus the cursor position is ignored and the text is always appended at
        // the end.
        if (!editorFocused) {
            editText.setSelection(editable.length)
            editable.append(text)
            scrollToCursor()
            KeyBoardUtils.showSoftInput(binding.commentEditView)
        } else {
            editable.insert(cursorPosition, text)
        }
        if (binding.commentEditView.requestFocus()) {
            KeyBoardUtils.showSoftInput(binding.commentEditView)
        }
    }

    private fun onMusicCoverChanged(bean: PublishMediaBean?) {
        binding.musicCoverText.setText(
            if (bean == null) R.string.biz_publish_edit_music_photos_add_cover else R.string.biz_publish_edit_music_photos_cover
        )
        val isPortrait: Boolean
        if (bean != null) {
            saveDraft(true)
            val coverRatio = bean.coverRatio
            // The orientation comes from the first usable source: a positive coverRatio, then
            // positive cover dimensions, then the media dimensions. A ratio of 1, a square, counts
            // as portrait.
            isPortrait = if (coverRatio != null && coverRatio > 0.0f) {
                coverRatio <= 1.0f
            } else if (bean.coverWith > 0L && bean.coverHeight > 0L) {
                bean.coverWith <= bean.coverHeight
            } else {
                bean.mediaHeight >= bean.mediaWidth
            }
        } else {
            // With no cover, the first media item decides; a zero ratio falls back to its
            // dimensions. With no media at all, portrait is used.
            val firstMedia = PublishMediaManager.instance.getMediaBeans().firstOrNull()
            isPortrait = if (firstMedia != null) {
                if (firstMedia.ratio == 0.0f) firstMedia.mediaHeight >= firstMedia.mediaWidth else firstMedia.ratio <= 1.0f
            } else {
                true
            }
        }
        // Portrait covers use a 3:4 frame, landscape ones 4:3
        binding.musicCoverLayout.setRatio(if (isPortrait) 0.75f else 1.3333334f)
        // Without a cover bean, the cover URI of the first media item is shown.
        val mediaUri: Uri? = bean?.mediaUri ?: PublishMediaManager.instance.getMediaBeans().firstOrNull()?.coverUri
        binding.musicCoverImage.loadImageFromUri(null, mediaUri)
    }

    private fun onCollectionResult(result: ActivityResult) {
        val bean = CollectionListFragment.parseResult(result)
        if (bean != null) {
            ToastUtils.showToastFromRes(context, R.string.biz_publish_react_collection_in_edit)
            val data = viewModel.collection
            // A missing content count is stored as 0.
            bean.contentNum = bean.contentNum ?: 0
            data.setValue(bean)
        }
    }

    private fun onMediaTypeChanged(type: String?) {
        when (type) {
            "musicPhotos" -> {
                // postValue delivers these updates later on the main thread, not before this
                // method returns.
                viewModel.isImageType.postValue(false)
                // Posted only when the value would change, so observers are not triggered again
                // without need.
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
                binding.mediaPreviewView.resetState()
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
                // A toolbar state of 1 is kept. Otherwise the state is 1 when a publish target
                // exists and 0 when none does.
                if (state == null || state != 1) {
                    if (viewModel.publishTarget.value == null) {
                        viewModel.toolbarState.postValue(0)
                    } else {
                        viewModel.toolbarState.postValue(1)
                    }
                }
                binding.mediaPreviewView.resetState()
                showTopicRecommendIfNeeded()
            }
        }
    }

    private fun onVoteResult(result: ActivityResult) {
        val info = VoteCreateFragment.parseResult(result)
        if (info != null) {
            viewModel.voteInfo.setValue(info)
            ToastUtils.showToast(context, "已添加投票")
        }
    }

    private fun onVoiceInfoChanged(info: VoiceInfo?) {
        // The voice preview update runs 100 ms later on the edit view's handler, not right away.
        binding.commentEditView.postDelayed({ updateVoicePreview(info) }, 100L)
    }

    private fun onPkResult(result: ActivityResult) {
        val info = PkCreateFragment.parseResult(result)
        if (info != null) {
            // PK results are stored in the same voteInfo as votes, so adding one replaces the
            // other.
            viewModel.voteInfo.setValue(info)
            ToastUtils.showToast(context, "已添加PK")
        }
    }
}
