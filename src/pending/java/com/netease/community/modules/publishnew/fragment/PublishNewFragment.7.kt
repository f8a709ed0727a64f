package com.netease.community.modules.publishnew.fragment

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.viewModels

import analytics.GalaxyReporter

import app.databinding.PublishFragmentBinding
import app.editor.PlaceholderSpan
import app.ui.keyboard.SoftKeyboardWatcher
import app.callback2.FragmentIntentHelper
import resources.R
import storage.KeyValueStore
import app.touch.TextWidthUtils
import app.touch.ViewUtils

import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.base.BaseVDBFragment
import com.netease.community.base.config.PrivateChatTextBean
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.collection.list.CollectionListFragment
import com.netease.community.biz.reader.detail.beans.VoiceInfo
import com.netease.community.modules.publishnew.PublishFlowManager
import com.netease.community.modules.publishnew.PublishHelper
import com.netease.community.modules.publishnew.PublishMediaManager
import com.netease.community.modules.publishnew.PublishUiUtils
import com.netease.community.modules.publishnew.ReaderPublishFragmentActivity
import com.netease.community.modules.publishnew.atuser.AtUserCallback
import com.netease.community.modules.publishnew.audio.AudioRecognizePreviewFragment
import com.netease.community.modules.publishnew.commentreward.PublishAddCommentRewardFragment
import com.netease.community.modules.publishnew.welrevio.PublishAddWelreVioFragment
import com.netease.community.modules.publishnew.more.MoreToolsFragment
import com.netease.community.modules.publishnew.more.PrivateChatTextSelectFragment
import com.netease.community.modules.publishnew.scoreobj.SearchScoreObjFragment
import com.netease.community.modules.publishnew.topic.TopicSelectionListener
import com.netease.community.modules.publishnew.view.VoicePreviewButton
import com.netease.community.modules.publishnew.vote.PkCreateFragment
import com.netease.community.modules.publishnew.vote.VoteCreateFragment
import com.netease.community.modules.publishnew.vote.VotePkPanelFragment
import com.netease.newsreader.chat.session.group.selectlist.ChatGroupSelectListFragment
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import com.netease.newsreader.common.dialog.panel.PagePanelHelper

class PublishNewFragment() : BaseVDBFragment<PublishFragmentBinding>(),
    TopicSelectionListener,
    AtUserCallback, PublishActionListener ,SoftKeyboardWatcher.KeyboardCallback{

    private lateinit var cameraLauncher: ActivityResultLauncher<Any>
    private lateinit var audioPickLauncher: ActivityResultLauncher<Any>
    private lateinit var launcherHive: ActivityResultLauncher<Any>

    private var presenter: PublishNewPresenter? = null

    private var idleHandled = false

    private var topSpaceHeight = 0

    private var contentHeight = 0

    private var editorFocused = false

    private var pagePanel: FragmentPagePanel? = null

    private var publishHelper: PublishHelper? = null

    private var keyboardHeight = 0

    /**
     * This is read once when the fragment is constructed. Later profile changes are not reflected.
     */
    private var isJoinedHive = ProfileManager.currentProfile().isJoinedHive

    private val viewModel: PublishNewViewModel by viewModels()

    private val callback = Callback()

    private var lastKeyboardHeight = 0

    companion object Launcher {
        /**
         * This lives in the companion object, so every instance of this fragment shares it.
         */
        private var availableHeight:Int=0

        fun createIntent(context: Context?): Intent? {
            // A null context yields a null intent, and start2 then starts nothing.
            context ?: return null
            val b = Bundle()

            val i = FragmentIntentHelper.createIntentWithClass(
                context,
                PublishNewFragment::class.java.name,
                PublishNewFragment::class.java.name,
                b,
                ReaderPublishFragmentActivity::class.java
            )
            // The host activity reads this flag. The fragment itself gets an empty argument
            // bundle.
            i.putExtra("KEY_PARAMS_ADJUST_NOTHING", true)
            FragmentIntentHelper.applyStatusBarType4(i)
            return i
        }

        fun start2(context: Context?) {
            context?.startActivity(createIntent(context))
        }
    }

    private fun initTitleWatcher() {
        //编辑标题
        binding.editTextContent.addTextChangedListener(object : TextWatcher {
            private var start = 0
            private var count = 0

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                this.start = start
                this.count = count
            }

            // Deleting the newline edits the Editable again, so this watcher runs once more on the
            // shortened text. Each pass removes only the first newline. Pasted text with several
            // newlines is cleaned one pass at a time, and the remaining-count hint is written only
            // on the final pass, when no newline is left.
            override fun afterTextChanged(s: Editable) {
                // 标题不允许换行，否则显示剩余字数
                val breakLinePos = s.indexOf("\n")
                if (breakLinePos >= 0) {
                    s.delete(breakLinePos, breakLinePos + 1)
                } else {
                    // The hint shows 20 minus the rounded-up text width. A width of 7 shows "13字",
                    // and it goes negative once the title is wider than 20.
                    ViewUtils.setText(binding.textTopicHint, "${20 - TextWidthUtils.getCeilTextWidth(s)}字")
                }

            }
        })

        binding.editTextContent.setOnFocusChangeListener { _, hasFocus ->

            if (hasFocus) {
                editorFocused = false
                binding.textTopicHint.isVisible = true
                setEditorText(showHint = false)

                hideEditCover()

                uiReadyToTopic()
            } else {
                binding.textTopicHint.isVisible = false
                // The editor content is saved before pending drafts are checked, so that check
                // runs against the latest text.
                saveEditorContent()
                checkPendingDrafts()
            }

        }
    }

    private fun onDialogDismiss(dialog: DialogInterface) {
        onPanelDismiss()
    }

    /**
     * 游戏入口：仅图片发布、非编辑、已有媒体且无文转媒体类型时显示
     */
    private fun refreshGameEntry() {
        val mediaType = viewModel.mediaType.value
        val isEditMode = PublishFlowManager.getInstance().isEditMode()
        val noMedia = PublishMediaManager.getInstance().mediaList.isEmpty()
        val text2MediaType = viewModel.text2MediaInfo?.mediaType
        val gameConfig = ProfileManager.currentProfile().gameConfig
        // The entry shows only when a game config exists and is enabled, the media type is "img",
        // this is not edit mode, at least one media item exists, and no text-to-media type is set.
        val visible = gameConfig != null && gameConfig.isEnabled && mediaType == "img" &&
            !isEditMode && !noMedia && text2MediaType.isNullOrEmpty()
        binding.gameEntry.isVisible = visible
        if (visible) {
            // The click listener is attached only while the entry is visible. A hidden entry keeps
            // whatever listener it had before.
            binding.gameEntry.setOnClickListener { showGamePanel() }
        }
    }

    private fun onPlaceholderLongClick(view: View): Boolean {
        val text = binding.editorContent.text
        if (binding.editorContent.requestFocus()) {
            KeyBoardUtils.showSoftInput(binding.editorContent)
        }
        // Long press selects the whole first placeholder span so the next keystroke replaces it.
        // Focus is requested first so the selection lands in the focused editor. The keyboard
        // opens only if focus was granted.
        val spans = text.getSpans(0, text.length, PlaceholderSpan::class.java)
        if (!DataUtils.isEmpty(spans)) {
            val spanStart = text.getSpanStart(spans.first())
            val spanEnd = text.getSpanEnd(spans.first())
            binding.editorContent.setSelection(spanStart, spanEnd)
        }
        return true
    }

    private fun updateTopSpaceHeight() {
        topSpaceHeight = binding.editorTopAnchor.top
        binding.topSpace.layoutParams.height = topSpaceHeight
    }

    // MARK: - 更多面板支持方法
    private fun showMoreTools() {
        GalaxyReporter.reportEntrance("发布页_更多工具")
        pagePanel = PagePanelHelper.newPanel(
            childFragmentManager,
            MoreToolsFragment().apply {
                setCollectionVisible(viewModel.hasCollection.value)
                setCommentRewardVisible(viewModel.firstComment.value)
                setWelreVioVisible(viewModel.isPublishAd.value)
                setVoteVisible(viewModel.showRedPoint.value)
                setListener(object : MoreToolsFragment.OnToolSelectedListener {
                    override fun onToolSelected(type: Int) {
                        // Tool codes: 0 scheduled release, 1 author statement, 2 group chat, 3
                        // collection, 4 comment reward, 5 draw prize, 6 vote or PK, 7 private chat
                        // text. Any other code does nothing.
                        when (type) {
                            0 -> openScheduledRelease()
                            1 -> openAuthorStatement()
                            2 -> { //一起聊天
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
                                launcherGroupChat.launch(intent)
                            }
                            3 -> {
                                val intent = CollectionListFragment.navigator.createSelectIntent(
                                    requireContext(),
                                    viewModel.collectionInfo.value?.collectionId.orEmpty()
                                ).also {
                                    FragmentIntentHelper.applyStatusBarType4(it)
                                }
                                launcherCollectionList.launch(intent)
                            }
                            4 -> {      // 快评红包
                                val commentRewardinfo = viewModel.commentReward.value
                                val intent = PublishAddCommentRewardFragment.RewardIntentHelper.createIntent(
                                    requireContext(),
                                    commentRewardinfo,
                                    PublishFlowManager.getInstance().getPublishData()?.editExitsBean?.commentReward
                                )
                                launcherCommentReward.launch(intent)
                            }
                            5 -> {
                                val intent = PublishAddWelreVioFragment.createIntent(requireContext(), viewModel.welreVioInfo.value).also {
                                    FragmentIntentHelper.applyStatusBarType4(it)
                                }
                                launcherWelreVio.launch(intent)
                            }
                            6 -> {
                                // This returns from onToolSelected, not from showMoreTools, and
                                // only when the fragment has no activity.
                                val supportFragmentManager = activity?.supportFragmentManager ?: return
                                val voteInfo = viewModel.voteInfo.value
                                if (voteInfo != null) {
                                    // 已有投票时按类型直接进入编辑
                                    when (voteInfo.voteType ?: "single") {
                                        "pk" -> launcherPk.launch(PkCreateFragment.createIntent(requireContext(), voteInfo))
                                        "single", "multiple" -> launcherVote.launch(VoteCreateFragment.createIntent(requireContext(), voteInfo))
                                    }
                                } else {
                                    // With no existing vote, a chooser panel opens on the
                                    // activity's fragment manager rather than this fragment's
                                    // child manager.
                                    PagePanelHelper.newPanel(
                                        supportFragmentManager,
                                        VotePkPanelFragment().apply {
                                            setOnVoteClickListener { openVoteCreate(this) }
                                            setOnPkClickListener { openPKCreate(this) }
                                        }
                                    )
                                }
                            }
                            7 -> {
                                val supportFragmentManager = activity?.supportFragmentManager ?: return
                                PagePanelHelper.newPanel(
                                    supportFragmentManager,
                                    PrivateChatTextSelectFragment().apply {
                                        setSelectedText(viewModel.privateChatText.value?.text)
                                        // The toast is shown before the choice is stored. Each
                                        // selection replaces the previous value with a new
                                        // PrivateChatTextBean.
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
        val text = binding.editorContent.text
        if (binding.editorContent.requestFocus()) {
            KeyBoardUtils.showSoftInput(binding.editorContent)
        }
        val spans = text.getSpans(0, text.length, PlaceholderSpan::class.java)
        if (!DataUtils.isEmpty(spans)) {
            // Unlike the long press, a tap only moves the cursor to the end of the first
            // placeholder and leaves the placeholder text in place.
            val spanEnd = text.getSpanEnd(spans.first())
            binding.editorContent.setSelection(spanEnd)
        }
    }

    private fun onIdle(): Boolean {
        idleHandled = true
        return false
    }

    private fun showTitleLimitToast(maxLength: Int) {
        ToastUtils.showToast(context, "标题最多输入${maxLength}字哦")
    }

    private fun showScorePanel() {
        GalaxyReporter.reportEntrance("发布页_评分")
        hideKeyboard()
        val context = Core.context()
        val bundle = Bundle()
        // The panel fragment is created by class name through its public no-arg constructor, so
        // SearchScoreObjFragment must keep one.
        val fragmentClass = FragmentFactory.loadFragmentClass(
            context.classLoader,
            SearchScoreObjFragment::class.java.name
        )
        val fragment = fragmentClass.getConstructor().newInstance()
        // The arguments bundle is given the fragment's class loader so any values later put into
        // it unparcel with that loader. It starts empty.
        bundle.classLoader = fragment.javaClass.classLoader
        fragment.arguments = bundle
        val scoreFragment = fragment as SearchScoreObjFragment
        scoreFragment.setOnScoreObjSelectListener(ScoreObjSelectListener(scoreFragment, this))
        PagePanelHelper.showPanel(
            childFragmentManager,
            scoreFragment,
            onDismiss = { onPanelDismiss() }
        )
        PublishUiUtils.hideSoftInput(activity)
    }

    /**
     * 定时发布：仅视频、未设置作者声明且开关未关闭时可用
     */
    private fun canShowScheduledRelease(): Boolean {
        // Only the first media item decides. An empty list gives null here and returns false.
        val media = PublishMediaManager.getInstance().mediaList.firstOrNull()
        if (media?.mediaType != "video") {
            return false
        }
        val statement = viewModel.authorStatement.value
        // Any author statement that has a type blocks scheduled release.
        if (statement != null && statement.statementType != null) {
            return false
        }
        // A stored status of exactly 1 turns scheduled release off. Every other value leaves it
        // available.
        return KeyValueStore.getInt("KEY_PUBLISH_SCHEDULED_RELEASE_STATUS") != 1
    }

    private fun onVoicePreviewClick(button: VoicePreviewButton, info: VoiceInfo) {
        // Playback on the inline button is stopped before the full preview opens.
        button.stop()
        GalaxyReporter.reportEntrance("发布页_预览语音")
        PublishUiUtils.hideSoftInput(activity)
        AudioRecognizePreviewFragment.show(
            activity,
            info.voiceLocalPath,
            info.audioUrl,
            info.voiceDuration
        )
    }

    private fun refreshContentCount(count: Int) {
        val countText = count.toString()
        val builder = SpannableStringBuilder("$countText/3000")
        // Only the count digits turn red, not the "/3000" suffix. For 3012 the text is "3012/3000"
        // and the span covers 0 until 4.
        if (count > 3000) {
            builder.setSpan(
                ForegroundColorSpan(Core.context().getColor(R.color.bee_New_Red)),
                0,
                countText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding.textContentCount.text = builder
    }

    /**
     * 打开投票创建界面
     */
    private fun openVoteCreate(parent: VotePkPanelFragment){
        val context = parent.requireContext()
        // Passing null opens the vote editor with no existing vote, as a fresh vote.
        launcherVote.launch(VoteCreateFragment.createIntent(context, null))
    }

    /**
     * 打开PK创建界面
     */
    private fun openPKCreate(parent: VotePkPanelFragment){
        val context: Context = parent.requireContext()
        // Passing null opens the PK editor with no existing vote, as a fresh PK.
        launcherPk.launch(PkCreateFragment.createIntent(context, null))
    }

}
