package com.netease.community.modules.publishnew.fragment

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.activityViewModels

import analytics.GalaxyReporter

import com.netease.cm.core.Core
import com.netease.community.base.BaseVDBFragment
import com.netease.community.base.config.PrivateChatTextBean
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.community.modules.publish.api.bean.PoiInfo
import com.netease.community.modules.publish.api.bean.PublishTargetReqBean
import com.netease.community.modules.publishnew.ReaderPublishFragmentActivity
import com.netease.community.modules.publishnew.PublishMediaManager
import com.netease.community.modules.publishnew.PublishNewController
import com.netease.community.modules.publishnew.atuser.AtUserCallback
import com.netease.community.modules.publishnew.audio.AudioRecordModel
import com.netease.community.modules.publishnew.bean.PublishMediaBean
import com.netease.community.modules.publishnew.musicphotos.SelectMusicPhotosCoverFragment
import com.netease.community.modules.publishnew.topic.HashTagTopicManager
import com.netease.community.modules.publishnew.topic.RecommendTopicManager
import com.netease.community.modules.publishnew.topic.TopicSelectionListener
import com.netease.community.modules.vote.bean.VoteInfo
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel

import app.databinding.PublishFragmentBinding
import display.dpToPxRounded
import app.ui.keyboard.SoftKeyboardWatcher
import app.callback2.FragmentIntentHelper
import app.res.DimenIds
import res.StringIds
import res.prepareIntent
import screen.adaptSize
import app.util3.SystemUtils
import app.touch.ViewUtils
import com.netease.newsreader.chat.util.sendDeleteKey

class PublishNewFragment : BaseVDBFragment<PublishFragmentBinding>(), TopicSelectionListener, AtUserCallback,
    PublishActionListener, SoftKeyboardWatcher.KeyboardCallback {

    private val viewModel: PublishNewViewModel by activityViewModels()

    /**
     * Read once when the fragment is constructed; later profile changes are not reflected here.
     */
    private var isJoinedHive: Boolean = ProfileManager.getProfile().isJoinedHive

    private val audioRecordModel: AudioRecordModel by lazy { createAudioRecordModel(this) }

    private val collapseRunnable: Runnable = Runnable {
        showKeyboard(this)
    }

    // Keeps sending a delete key to the content editor every 40 ms once started
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> sendEmptyMessage(2)
                2 -> {
                    sendDeleteKey(binding3.publishContentEdit)
                    sendEmptyMessageDelayed(2, 40)
                }
            }
        }
    }

    private val expandRunnable: Runnable = Runnable {
        adjustEditorMinHeight(this)
    }

    private var panelMinHeight: Int = dpToPxRounded(143)

    private var panelMaxHeight: Int = dpToPxRounded(143)

    private var draftKey: String = ""

    private var editorHeight: Int = adaptSize(705)

    private var publishCallback = PublishCallback()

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

    private var topicBubble: PublishBubbleHelper? = null

    private var atUserBubble: PublishBubbleHelper? = null

    private var hiveBubble: PublishBubbleHelper? = null

    private var pendingTitle: CharSequence? = null

    private var pendingContent: CharSequence? = null

    private var isFullscreenInput = false

    private var isMediaShrunk = false

    private var editorSpacerHeight = 0

    private var isPublishing = false

    private var keyboardHeight = 0

    private var isKeyboardVisible: Boolean = false

    private var fragmentPagePanel: FragmentPagePanel? = null

    private var publishController: PublishNewController? = null

    private var bottomInset = 0

    private fun collapseFullscreenInput() {
        val layoutParams = binding3.llAudioBar.layoutParams
        val params = layoutParams as ViewGroup.MarginLayoutParams
        val topInset = params.topMargin
        val originHeight: Int = binding3.llAudioBar.height
        val toppestInset = 0
        // The update listener's animatedValue is the animation fraction from 0 to 1, not the view
        // alpha, so it drives the margin and the panel fade.
        binding3.frameAudioPanel.animate().setUpdateListener { valueAnimator ->
            params.topMargin = (topInset + (valueAnimator.animatedValue as Float) * (toppestInset - topInset)).toInt()
            binding3.llAudioBar.requestLayout()
            ViewUtils.setViewAlpha(binding3.frameTopicPanel, valueAnimator.animatedValue as Float)
            // The panel is shown near the end (fraction >= 0.9), once its alpha has mostly faded
            // back in.
            if (valueAnimator.animatedValue as Float >= 0.9f) {
                ViewUtils.show(binding3.frameTopicPanel)
            }
        }.alpha(0f).setDuration(200).start()
        GalaxyReporter.reportEntrance("发布页_全屏输入收起")
    }

    private fun onPrivateChatTextChanged(bean: PrivateChatTextBean?) {
        applyPrimaryBar(bean?.let { buildPrivateChatBar(it) })
    }

    private fun onVisibleRangeClick(view: View) {
        showVisibleRangeDialog()
        GalaxyReporter.reportEntrance("发布页_公开可见")
    }

    private fun applyCollectionInfo(resultBean: PublishTargetReqBean?) {
        // A null result or missing collection leaves the current collectionInfo unchanged.
        if (resultBean?.collectionInfo != null) {
            viewModel.collectionInfo.value = resultBean.collectionInfo
        }
    }

    private fun onMediaShrinkStart() {
        val layoutParams = binding3.frameRecommend.layoutParams
        val params = layoutParams as ViewGroup.MarginLayoutParams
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
        // The tag bar is only resized when it has been laid out (height > 0) and is not already at
        // editorHeight.
        val shouldHandleTag = sLTags > 0 && sLTags != maxL
        binding3.frameRecommend.animate().setUpdateListener { valueAnimator ->
            params.height = (bottomInset * (1f - (1f - 0.6f) * (valueAnimator.animatedValue as Float))).toInt()
            binding3.ratioFrameMedia.scaleX = (1f - (1f - 0.6f) * (valueAnimator.animatedValue as Float))
            binding3.ratioFrameMedia.scaleY = (1f - (1f - 0.6f) * (valueAnimator.animatedValue as Float))
            binding3.ratioFrameCover.scaleX = (1f - (1f - 0.6f) * (valueAnimator.animatedValue as Float))
            binding3.ratioFrameCover.scaleY = (1f - (1f - 0.6f) * (valueAnimator.animatedValue as Float))
            if (shouldHandleTag) {
                // The tag bar grows from its measured height toward editorHeight as the media
                // shrinks.
                layoutParamsTag.height = (sLTags + (valueAnimator.animatedValue as Float) * (maxL - sLTags)).toInt()
                binding3.llTagsBar.requestLayout()
            }
            binding3.frameRecommend.requestLayout()
            binding3.mediaGridView.updateZoom((1f - (1f - 0.6f) * (valueAnimator.animatedValue as Float)), false)
            // The draft count and publish time stay visible only while the factor is exactly 1, so
            // they hide from the first frame on.
            ViewUtils.setVisible(binding3.textDraftCount, (1f - (1f - 0.6f) * (valueAnimator.animatedValue as Float)) == 1f)
            ViewUtils.setVisible(binding3.textPublishTime, (1f - (1f - 0.6f) * (valueAnimator.animatedValue as Float)) == 1f)
        }.start()
    }

    private fun onVoteInfoChanged(info: VoteInfo?) {
        applyPrimaryBar(info?.let { buildVoteTag(it) })
    }

    private fun onAtUserClick(view: View) {
        GalaxyReporter.reportEntrance("发布页_选择@用户")
        val atUserHelper = viewModel.atUserHelper
        // A missing at-user helper counts as zero mentions against the limit of 50.
        if ((atUserHelper?.atUserCount ?: 0) >= 50) {
            ToastUtils.showToast(context, StringIds.at_user_limit_max_toast)
        }
        insertTextAtCursor(binding3.publishContentEdit, "@")
    }

    private fun applyHiveInfo(hiveInfo: HiveInfo?) {
        // postValue may be called off the main thread. Observers receive only the latest of
        // several quick posts.
        viewModel.hiveInfo.postValue(hiveInfo)
    }

    private fun expandFullscreenInput() {
        val layoutParams = binding3.llAudioBar.layoutParams
        val params = layoutParams as ViewGroup.MarginLayoutParams
        val topTmp = params.topMargin
        val mediaOffset = (if (viewModel.draftType.value == "img") {
            Core.context().resources.getDimensionPixelSize(DimenIds.biz_publish_media_height)
        } else {
            Core.context().resources.getDimensionPixelSize(DimenIds.biz_publish_media_video_height)
        }) * 0.39999998f
        val toTmp = -editorSpacerHeight + SystemUtils.getStatusBarHeight() + mediaOffset
        val shouldHandleTopic = (binding3.llTopicBar.layoutParams as ViewGroup.MarginLayoutParams).topMargin < 0
        val originTopic = (binding3.llTopicBar.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        val originHeight: Int = binding3.llAudioBar.height
        binding3.frameAudioPanel.animate().setUpdateListener { valueAnimator ->
            params.topMargin = (topTmp + valueAnimator.animatedValue as Float  * (toTmp - topTmp)).toInt()
            // The height drops by the same amount the top margin grows, so the bar's bottom edge
            // keeps its place.
            params.height = originHeight - (topTmp + valueAnimator.animatedValue as Float * (toTmp - topTmp)).toInt()
            // The topic bar is only pulled back to a zero margin when it was shifted up with a
            // negative margin.
            if (shouldHandleTopic) {
                (binding3.llTopicBar.layoutParams as ViewGroup.MarginLayoutParams).topMargin = (originTopic + valueAnimator.animatedValue as Float * (0 - originTopic)).toInt()
            }
            binding3.llAudioBar.requestLayout()
            ViewUtils.setViewAlpha(binding3.frameTopicPanel, 1 - (valueAnimator.animatedValue as Float))
            // The topic panel becomes invisible near the end, after it has mostly faded out, so it
            // no longer takes touches.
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
        // There is a limit of 10 topics. Above 10 a max toast is shown, at exactly 10 a count
        // toast is shown, and both return before "#" is inserted.
        if ((viewModel.topicTextUtils?.topicCount ?: 0) > 10) {
            ToastUtils.showToast(context, StringIds.biz_publish_topic_out_max_count_toast)
            return
        }
        if ((viewModel.topicTextUtils?.topicCount ?: 0) == 10) {
            ToastUtils.showTextToast(context,
                Core.context().getString(StringIds.biz_publish_topic_out_count_toast, 10))
            return
        }
        insertTextAtCursor(binding3.publishContentEdit, "#")
    }

    private fun applyScoreObjInfo(resultBean: PublishTargetReqBean?) {
        val info = resultBean?.scoreObjRankInfo
        if (info != null) {
            // rankingName is filled in on the object before it is set as the value, so observers
            // get it complete. An existing name is kept.
            viewModel.scoreObjInfo.value = info.scoreObjInfo.also {
                if (it != null && TextUtils.isEmpty(it.rankingName)) {
                    it.rankingName = resultBean.scoreObjRankInfo?.rankingName
                }
            }
        }
    }

    private fun onMediaExposeComplete() {
        val layoutParams = binding3.frameRecommend.layoutParams
        val params = layoutParams as ViewGroup.MarginLayoutParams
        val shouldHandleTopic = (binding3.llTopicBar.layoutParams as ViewGroup.MarginLayoutParams).topMargin < 0
        val originTopic = (binding3.llTopicBar.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        // This plays the shrink in reverse, from 0.6 back to 1.0 scale.
        binding3.frameRecommend.animate().setUpdateListener { valueAnimator ->
            applyAnimationFrame(this, 0.6f, 1.0f, params, shouldHandleTopic, originTopic, 0, valueAnimator)
        }.setListener(object: Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Once the animation ends, the final zoom is applied again with the second flag
                // true. The frame-by-frame updates during the shrink pass false.
                binding3.mediaGridView.updateZoom(binding3.mediaGridView.zoom, true)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        }).start()
    }

    private fun onRecommendListChanged(list: List<*>?) {
        // A null or empty list hides the view without clearing data set earlier.
        if (list != null && !list.isEmpty()) {
            binding3.recommendListView.visibility = View.VISIBLE
            binding3.recommendListView.setData(list)
        } else {
            binding3.recommendListView.visibility = View.GONE
        }
    }

    private fun onMusicCoverClick(view: View) {
        val intent = SelectMusicPhotosCoverFragment.createIntent(context, PublishMediaBean.fromMediaList(PublishMediaManager.getInstance().getMediaList()), binding3.ratioFrameMedia.getWHRatio())
        // Nothing is launched when no cover intent could be built.
        intent?.prepareIntent()?.let {
            selectMusicCoverLauncher.launch(it)
        }
        GalaxyReporter.reportEntrance("发布页_音乐图集_添加封面")
    }

    companion object Launcher {
        private var availableHeight: Int = dpToPxRounded(50)

        fun createIntent(context: Context?): Intent? {
            // A null context yields a null intent.
            context ?: return null
            val args = Bundle()
            val intent = FragmentIntentHelper.createIntentWithClass(context, PublishNewFragment::class.java.name, PublishNewFragment::class.java.name, args, ReaderPublishFragmentActivity::class.java)
            intent.putExtra("KEY_PARAMS_ADJUST_NOTHING", true)
            FragmentIntentHelper.applyStatusBarType4(intent)
            return intent
        }

        fun start2(context: Context?) {
            context?.startActivity(createIntent(context))
        }
    }
}
