package com.netease.community.modules.publishnew.fragment

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spanned
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import app.editor.PlaceholderSpan
import app.ui.keyboard.SoftKeyboardWatcher
import analytics.GalaxyReporter
import app.callback2.FragmentIntentHelper
import storage.MemoryCache
import app.util.res.ResourceUtils
import comment.helper.PressableLinkMovement
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.reader.detail.beans.VoiceInfo
import com.netease.community.modules.publish.api.bean.PublishTargetReqBean
import com.netease.community.modules.publish.publish.view.ReaderPublishAddDialog
import com.netease.community.modules.publishnew.ReaderPublishFragmentActivity
import com.netease.community.modules.publishnew.PublishFlowManager
import com.netease.community.modules.publishnew.PublishMediaManager
import com.netease.community.modules.publishnew.PublishHelper
import com.netease.community.modules.publishnew.topic.HashTagTopicManager
import com.netease.community.modules.publishnew.topic.RecommendTopicManager
import com.netease.community.modules.publishnew.topic.TopicSelectionListener
import com.netease.community.modules.publishnew.topic.bean.SelectTopicBean
import com.netease.community.modules.publishnew.utils.TopicTextUtils
import com.netease.community.modules.publishnew.view.VoicePreviewButton
import com.netease.community.modules.publishnew.atuser.AtUserCallback
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import app.databinding.PublishFragmentBinding

class PublishNewFragment : BaseVDBFragment<PublishFragmentBinding>(), TopicSelectionListener, AtUserCallback,
    PublishActionListener, SoftKeyboardWatcher.KeyboardCallback {

    private var bottomInset = 0
    private var topicManager: RecommendTopicManager? = null
    private var topicSelector: HashTagTopicManager? = null
    private var currentTopic: PreTopicData? = null
    private var collapsedHeight: Int = 0
    private var editorFocused = false
    private var pagePanel: FragmentPagePanel? = null

    companion object {
        fun createIntent(context: Context?): Intent? {
            // A null context yields a null intent, and start() then does nothing because its call
            // is null-safe.
            if (context == null) {
                return null
            }

            val bundle = Bundle()
            val intent = FragmentIntentHelper.createIntentWithClass(
                context, PublishNewFragment::class.java.name,
                PublishNewFragment::class.java.name,
                bundle, ReaderPublishFragmentActivity::class.java
            )
            intent.putExtra("KEY_PARAMS_ADJUST_NOTHING", true)
            FragmentIntentHelper.applyStatusBarType4(intent)
            return intent
        }

        fun start(context: Context?) {
            context?.startActivity(createIntent(context))
        }
    }

    private fun initTopicManagers() {
        topicManager = RecommendTopicManager(
            viewLifecycleOwner,
            binding.recommendTopicList,
            binding.searchList,
            { getViewModel().topicSelector },
            { isSearch -> showTopicRecommendIfNeeded() }
        ).apply {
            setOnTopicSelectedListener { topic ->
                insertTopic(topic)
            }
        }

        topicSelector = HashTagTopicManager(
            { getViewModel().topicSelector }
        )
        binding.searchList.setHashTagTopicManager(topicSelector)
    }

    // Long-click handler: clears the cached scheduled-release status and does not consume the event
    private fun clearScheduledReleaseStatus(view: View): Boolean {
        MemoryCache.remove("KEY_PUBLISH_SCHEDULED_RELEASE_STATUS")
        return false
    }

    private fun onGameButtonClick(bean: PublishTargetReqBean?, view: View) {
        val drafts = PublishFlowManager.holder

        // Steps 9, 10 and 13 move to 14 and step 11 only refreshes the button. Every other step
        // opens the maker and moves to 12. The entrance is reported in every branch.
        when (drafts.flowStep) {
            9, 10, 13 -> {
                drafts.openGameMaker(requireContext(), bean?.gameInfo, bean?.coverInfo?.url)
                drafts.flowStep = 14
            }
            11 -> { updateGameButton() }
            else -> {
                drafts.openGameMaker(requireContext(), bean?.gameInfo, bean?.coverInfo?.url)
                drafts.flowStep = 12
            }
        }
        GalaxyReporter.reportEntrance("发布页_查看互动内容")
    }

    private fun applySystemBarInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Bottom padding is kept at 0 while the other sides follow the system bars. The insets are
        // returned unconsumed, so child views still receive them.
        v.updatePadding(
            left = systemBarsInsets.left,
            top = systemBarsInsets.top,
            right = systemBarsInsets.right,
            bottom = 0
        )
        return insets
    }

    private fun bindGameCover(requestParams: PublishTargetReqBean?) {
        // Only "game" drafts get a cover; an empty or missing cover URL skips loading but still
        // wires the click.
        if (getViewModel().draftType.value != "game") return

        requestParams?.coverInfo?.url?.takeIf { it.isNotEmpty() }?.let {
            binding.imageCoverY.loadImageFromUri(null, Uri.parse(it))
        }

        binding.ratioFrameCover.setOnClickListener {
            onGameButtonClick(requestParams, it)
        }

        updateRecommendTopics()

        if(PublishFlowManager.holder.isDraftMode && !PublishFlowManager.holder.isEditing) {
            binding.textPublishTime.text = "修改互动内容"
        } else {
            binding.textPublishTime.text = "查看互动内容"
        }
    }

    private fun applyText2Media(resultBean: PublishTargetReqBean?) {
        // A null text2media keeps the previous value, whereas setVoiceInfo below overwrites with
        // null.
        resultBean?.text2media?.let {
            getViewModel().text2Media = it
        }
    }

    private fun setVoiceInfo(resultBean: PublishTargetReqBean?) {
        getViewModel().voiceInfo.value = resultBean?.voiceInfo
    }

    private fun checkPendingDrafts() {
        // Recommended topics are only refreshed when media has already been picked.
        if (PublishMediaManager.instance.mediaList.isNotEmpty()) {
            updateRecommendTopics()
        }
    }

    private fun insertTopic(topic: SelectTopicBean) {
        val topicTitle = topic.title ?: return

        val maxTopicCount = getViewModel().topicSelector?.topicCount ?: 0
        // This check runs before any text changes, so an eleventh topic leaves the editor
        // untouched.
        if (maxTopicCount >= 10) {
            ToastUtils.showToast(context, "最多添加10个话题")
            return
        }

        // Titles are normalised to a hashtag with a trailing space: "cat" becomes "#cat ", "#cat"
        // becomes "#cat ", and "#a b" is left as it is.
        val needSpaceAfterTopic = topicTitle.run {
            if (startsWith("#")) {
                if (contains(" ")) this else "$this "
            } else "#$this "
        }

        val editable = (binding.publishContentEdit.editableText ?: return)
        // selectionStart is -1 when the field has no selection, so it is clamped to 0 to stay a
        // valid insert index.
        var cursorPosition = binding.publishContentEdit.selectionStart.coerceAtLeast(0)
        val prefix = buildString {
            // A leading space is added unless the cursor is at the start or follows a space or
            // newline. For example, with the cursor at 5 after "hello", " #cat " is inserted and
            // the cursor moves to 11.
            if (cursorPosition > 0) {
                val charBefore = editable.getOrNull(cursorPosition - 1)
                if (charBefore != null && charBefore != ' ' && charBefore != '\n') append(" ")
            }
        }

        val textToInsert = prefix + needSpaceAfterTopic
        if (editorFocused) {
            editable.insert(cursorPosition, textToInsert)
            cursorPosition += textToInsert.length
            binding.publishContentEdit.setSelection(cursorPosition)
        } else {
            editable.append(textToInsert)
            requestEditorFocus()
            KeyBoardUtils.showSoftInput(binding.publishContentEdit)
        }
        getViewModel().topicSelector?.addTopic(topicTitle)

        val formatedText = TopicTextUtils.formatTopicText(binding.publishContentEdit.text.toString())
        // setText replaces the whole content and resets the selection. The old cursor is therefore
        // restored, clamped in case formatting made the text shorter.
        if (!TextUtils.equals(formatedText, binding.publishContentEdit.text)) {
            val cursor = binding.publishContentEdit.selectionStart
            binding.publishContentEdit.setText(formatedText)

            binding.publishContentEdit.setSelection(cursor.coerceAtMost(formatedText.length))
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
        // animatedValue must be a Float, typically running from 0 to 1. For example, start 100,
        // end 300 and a fraction of 0.5 give a height of 200.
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
        // This uses the same linear interpolation as the editor animation, with the search list
        // laid out instead.
        params.height = (start + (animator.animatedValue as Float) * (end - start)).toInt()
        if (changeMargin) {
            val resetMargin = binding.llTopicBar.layoutParams as ViewGroup.MarginLayoutParams
            resetMargin.topMargin = (initMargin + (animator.animatedValue as Float) * (endMargin - initMargin)).toInt()
        }
        binding.searchList.requestLayout()
    }

    private fun showAddLinkDialog() {
        GalaxyReporter.reportEntrance("发布页_链接")
        // The draft is saved before the dialog opens.
        onDraftSaved()
        ReaderPublishAddDialog.show(
            this,
            getViewModel().barBean.value?.url,
            { url: String ->
                getViewModel().applyLinkUrl(url)
                pagePanel?.dismiss()
            },
            { onPanelDismissed(it) },
        )
    }

    private fun insertVoicePreview(voiceInfo: VoiceInfo) {
        val ctx = context ?: return
        val publishContentLayout = binding.publishContentLayout
        // Any existing child means a preview is already attached, so repeated calls never stack a
        // second button.
        if (publishContentLayout.childCount != 0) return
        val editable = binding.publishContentEdit.text
        val voiceTagIndex = editable.indexOf("[语音]")

        // Make sure the voice tag is followed by a line break
        if (editable.indexOf("[语音]\r\n") < 0 && voiceTagIndex >= 0) {
            // "[语音]" is four characters, so this inserts the line break directly after the tag.
            // The insert only runs when the tag exists and is not already followed by "\r\n".
            editable.insert(voiceTagIndex + 4, "\r\n")
        }

        // The span covers "[语音]\r\n"
        val start = voiceTagIndex
        val end = voiceTagIndex + 6
        // A missing tag leaves start at -1, and an end beyond the text would make setSpan throw,
        // so either case skips the preview entirely.
        if (start >= 0 && end <= editable.length) {
            val btn = VoicePreviewButton(ctx)
            btn.setPreviewWidthDp(140)
            btn.bindVoice(voiceInfo)
            if (PublishHelper.canPublish()) {
                btn.setViewWidth(binding.publishContentEdit.width - ResourceUtils.dpToPxRounded(3))
            } else {
                btn.setViewWidth(binding.publishContentEdit.width)
            }
            btn.setOnLongClickListener {
                onVoicePreviewLongClick(it)
            }
            btn.setOnClickListener {
                onVoicePreviewClick(it)
            }
            // Scaling the covered text threefold makes its line taller, leaving vertical room for
            // the button drawn over it by the placeholder span.
            editable.setSpan(RelativeSizeSpan(3.0f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            editable.setSpan(PlaceholderSpan(btn, binding.publishContentEdit), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Without this movement method, clicks inside the edit text would not reach the span.
            binding.publishContentEdit.movementMethod = PressableLinkMovement.getInstance()
            publishContentLayout.addView(
                btn,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ResourceUtils.dpToPxRounded(40))
            )
            btn.setPreviewClick {
                onVoicePreviewPlay(btn, voiceInfo, it)
            }
        }
    }
}
