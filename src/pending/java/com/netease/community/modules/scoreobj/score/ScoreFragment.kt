package com.netease.community.modules.scoreobj.score

import android.animation.Animator
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.netease.ASMPrivacyUtil
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.AppRouter
import com.netease.community.modules.comment.api.data.Emoji
import com.netease.community.modules.comment.api.data.SendCommentResultBean
import com.netease.community.modules.comment.api.emoji.EmojiPackage
import com.netease.community.modules.comment.reply.bean.DraftBean
import com.netease.community.modules.comment.reply.view.emoji.EmojiLayout
import com.netease.community.modules.publish.publish.view.TipPopupWindow
import com.netease.community.modules.publishnew.PublishHelper
import com.netease.community.modules.publishnew.fragment.PublishActionListener
import com.netease.community.modules.publishnew.utils.AtUserHelper
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean
import com.netease.community.modules.scoreobj.bean.ScoreSubmitResponse
import com.netease.community.utils.ConfigUtils
import com.netease.community.utils.DisplayHelper
import com.netease.community.utils.MainHandler
import com.netease.community.utils.SelectedAlbumManager
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat.util.hideView
import com.netease.newsreader.chat.util.sendDeleteKey
import com.netease.newsreader.common.album.AlbumCallback
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import com.netease.newsreader.common.newsconfig.CommonConfigDefault
import com.netease.newsreader.common.thirdsdk.api.uploader.PreUploadType
import com.netease.newsreader.common.thirdsdk.api.uploader.PublishPreUploadHelper
import com.netease.newsreader.support.Support
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import com.netease.newsreader.ui.text.CommentEditView
import album.AlbumMediaItem
import analytics.AnalyticsHelper
import anim.SimpleAnimatorListener
import app.R
import app.res.applyThemeBackgroundRes
import app.res.expandTouchArea
import app.databinding.ScoreBinding
import comment.input.DraftRepositoryImpl
import text.EditTextUtils
import app.emoji.EmojiManager
import app.emoji.EmojiUtils
import app.emoji.FrequentEmojiManager
import app.io.FileUtil
import app.feed.command.CounterFlags
import app.feed.command.CounterFlagsAlt
import glide.mediastore.ImageLoaderImpl
import app.thumb.ImageUrlBuilder
import app.ui.keyboard.SoftKeyboardWatcher
import app.model.PublishMedia
import app.pager.PanelListener
import rating.RatingLabels
import rating.ScoreApi
import request.helpers.ResponseCodeChecker
import scoring.ScoreListener
import theme.ThemeManager
import comment2.SoftInputPrefs
import app.sysinfo.SystemUtils
import app.theme.ThemeSetter
import app.touch.TextWidthUtils
import app.touch.ViewUtils
import app.util.res.dpToPxRounded
import java.io.File

class ScoreFragment : BaseVDBFragment<ScoreBinding>(), PanelListener, SoftKeyboardWatcher.KeyboardCallback,
    PublishActionListener, SelectedAlbumManager.SelectionListener {

    private var panel: FragmentPagePanel? = null
    private var guidePopup: TipPopupWindow? = null
    private var suppressKeyboard = false
    private var animating = false
    private val viewModelLazy: AtUserSelectViewModel by viewModels()
    private var keyboardHeight = SoftInputPrefs.getSoftInputHeight(705)

    // what 1: long press on the delete key started, what 2: repeat deleting while pressed
    private val uiHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> sendEmptyMessage(2)
                2 -> {
                    sendDeleteKey(binding.publishContentEdit)
                    sendEmptyMessageDelayed(2, 40L)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.biz_scorobj_score_panel_layout
    }

    override fun initView(view: View?) {
        super.initView(view)
        binding.setViewModel(getViewModel())
        val score = arguments?.getSerializable("EXTRA_SCORE_OBJECT") as? ScoreObjInfoBean
        getViewModel().key = score?.replyId ?: ""
        getViewModel().scoreObjLive.value = score
        getViewModel().bindFragment(this)
        getViewModel().atUserHelper = AtUserHelper()
        binding.syncNoteButton.isEnabled = false
        binding.syncNoteButton.isSelected = false
        loadHeadImage(score)

        if (score != null && score.scoreSwitch == 2) {
            showScoreOnly()
        } else {
            observeScore(arguments?.getFloat("PARAM_SCORE_MY"))
        }

        if (score != null && score.commentSwitch == 2) {
            disableCommentInput(score)
        } else {
            if (ConfigUtils.isAdjustNothingMode()) {
                SoftKeyboardWatcher(this.panel?.dialog).setMode(48).attachWithMode(this)
            } else {
                SoftKeyboardWatcher(this.panel?.dialog).attach(this)
            }
            setupEmojiPanel()
            setupInputListeners()
            restoreDraft()
        }

        binding.sendButton.setOnClickListener { submit() }
        binding.closeButton.setOnClickListener { panel?.closePanel() }
        binding.emojiPanel.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            adjustScrollHeight()
        }

        maybeShowSyncGuide()
    }

    private fun disableCommentInput(scoreObj: ScoreObjInfoBean?) {
        PublishHelper.hideSoftInput(activity)
        binding.inputLayout.isEnabled = false
        binding.publishContentEdit.setFocusable(View.NOT_FOCUSABLE)
        binding.publishContentEdit.hint = scoreObj?.commentSwitchText?.emptyToNull() ?: ""
        binding.anonymousButton.isEnabled = false
        binding.keyboardEmoji.isEnabled = false
        binding.keyboardAtUser.isEnabled = false
        binding.keyboardPic.isEnabled = false
    }

    private fun showScoreOnly() {
        binding.scoreResultLayout.visibility = View.GONE
        binding.scoreHintText.visibility = View.GONE
        binding.scoreView.visibility = View.GONE
        binding.scoreCloseText.visibility = View.VISIBLE
        binding.scoreCloseText.text = getViewModel().scoreObjLive.value?.publishScoreText?.emptyToNull() ?: Core.context().getString(R.string.biz_score_obj_score_close)
        binding.scoreCloseLayout.visibility = View.VISIBLE
    }

    private fun maybeShowSyncGuide() {
        if (!CommonConfigDefault.getScoreSynNoteGuide()) {
            MainHandler.handler.postDelayed({ showSyncNoteGuide() }, 500L)
        }
    }

    private fun showSyncNoteGuide() {
        val currentContext = context ?: return
        if (currentContext is Activity) {
            if (currentContext.isFinishing) return
            if (currentContext.isDestroyed) return
        }
        val bean = arguments?.getSerializable("EXTRA_SCORE_OBJECT") as? ScoreObjInfoBean
        if (bean != null && bean.scoreSwitch == 2 || bean != null && bean.commentSwitch == 2) return
        if (CommonConfigDefault.getScoreSynNoteGuide()) return
        if (binding.syncNoteButton.visibility != View.VISIBLE) return
        val location = IntArray(2)
        binding.syncNoteButton.getLocationOnScreen(location)
        val popup = TipPopupWindow.Builder(context)
            .setText("\u8bc4\u8bba\u53ef\u4ee5\u8f6c\u4e3a\u7b14\u8bb0\u4e86")
            .setLayout(R.layout.biz_praise_guide_popup_layout)
            .build()
        guidePopup = popup
        popup?.show(binding.syncNoteAnchor, 3)
        CommonConfigDefault.setScoreSynNoteGuide(true)
    }

    private fun loadHeadImage(scoreObj: ScoreObjInfoBean?) {
        val headUrl = scoreObj?.scoreObjHead
        val cutType = if (scoreObj != null && scoreObj.resourceStyle == 1) 1 else 0
        binding.headImage.cutType(cutType)
        if (cutType == 0) {
            binding.headImage.loadImage(headUrl)
            return
        }
        if (TextUtils.isEmpty(headUrl)) {
            binding.headImage.clearImageDrawable(true)
            return
        }
        var width = binding.headImage.width.takeIf { it > 0 }
        if (width == null) {
            width = binding.headImage.layoutParams?.width ?: 0
        }
        val url = ImageUrlBuilder.build(headUrl, width, Int.MAX_VALUE)
        binding.headImage.buildOption(null, url, false).size(Int.MIN_VALUE, Int.MIN_VALUE).display(binding.headImage)
    }

    private fun restoreDraft() {
        val draft = DraftRepositoryImpl.getInstance().getDraft(getViewModel().key)
        if (DataUtils.valid(draft?.atUserInfo) && draft != null) {
            draft.atUserInfo?.forEach {
                getViewModel().atUserHelper?.addAtUser(it)
            }
        }
        val content: String? = if (draft != null) draft.content else ""
        binding.publishContentEdit.setText(EmojiManager.getInstance().toEmojiText(content))
        binding.publishContentEdit.setSelection(content?.length ?: 0)
        updateMediaPreview(draft?.media)
    }

    private fun saveDraft(draft: DraftBean) {
        var savedDraft: DraftBean? = draft
        if (draft.isEmpty()) {
            savedDraft = null
        }
        DraftRepositoryImpl.getInstance().putTempDraft(getViewModel().key, savedDraft)
        Support.getInstance().getListenerManager().notify("key_score_object_comment_cancel" + getViewModel().key, savedDraft)
    }

    private fun showSoftKeyboard() {
        getViewModel().visibleLive.value = false
        getViewModel().enabled.value = true
        if (!ConfigUtils.isAdjustNothingMode()) {
            binding.emojiPanel.layoutParams.height = keyboardHeight
            binding.emojiPanel.requestLayout()
        }
        KeyBoardUtils.showSoftInput(binding.publishContentEdit)
        guidePopup?.dismiss()
    }

    private fun updateMediaPreview(mediaResource: PublishMedia?) {
        getViewModel().mediaLive.value = mediaResource
        if (DataUtils.valid(mediaResource)) {
            if (mediaResource != null && mediaResource.getType() == 1) {
                binding.thumbnail.scaleType = ImageView.ScaleType.CENTER_CROP
                binding.thumbnail.loadEmoji(mediaResource.getEmoji())
            } else {
                binding.photo.loadImageFromUri(ImageLoaderImpl.getInstance().fromContext(context), mediaResource?.getUri(), false)
                PublishPreUploadHelper.preUpload(PreUploadType.COMMENT, mediaResource?.getUri())
            }
        } else {
            binding.photo.clearImageDrawable(false)
        }

        updateSendEnabled()
        if (mediaResource == null) {
            binding.frameContainer.visibility = View.GONE
            binding.inputLayout.layoutParams.height = dpToPxRounded(85)
            binding.editContainer.layoutParams.height = dpToPxRounded(65)
            binding.publishContentEdit.minHeight = dpToPxRounded(65)
            binding.scrollView.layoutParams.height = dpToPxRounded(275)
        } else {
            binding.frameContainer.visibility = View.VISIBLE
            binding.inputLayout.layoutParams.height = dpToPxRounded(150)
            binding.editContainer.layoutParams.height = dpToPxRounded(70)
            binding.publishContentEdit.minHeight = dpToPxRounded(70)
            binding.scrollView.layoutParams.height = dpToPxRounded(340)
        }
    }

    private fun updatePanelLayout() {
        synchronized(this) {
            if (!animating) {
                if (getViewModel().enabled.value != true && getViewModel().visibleLive.value != true) {
                    panel?.isCancelable = true
                    panel?.setDismissLocked(false)
                    binding.emojiPanel.layoutParams.height = 0
                    binding.emojiPanel.requestLayout()
                    if (!ConfigUtils.isAdjustNothingMode()) {
                        setSoftInputMode(32)
                    }
                } else {
                    panel?.isCancelable = false
                    panel?.setDismissLocked(true)
                    binding.emojiLayout.layoutParams.height = keyboardHeight
                    binding.emojiLayout.requestLayout()
                    if (!animating) {
                        animating = true
                        if (ConfigUtils.isAdjustNothingMode()) {
                            val startHeight = binding.emojiPanel.layoutParams.height
                            binding.emojiPanel.animate().setUpdateListener { animator ->
                                val fraction = animator.animatedValue as Float
                                val height = startHeight + fraction * (keyboardHeight - startHeight)
                                binding.emojiPanel.layoutParams.height = height.toInt()
                                binding.emojiPanel.requestLayout()
                            }.setListener(object : SimpleAnimatorListener() {
                                override fun onAnimationCancel(animator: Animator) {
                                    super.onAnimationCancel(animator)
                                    setAnimating(false)
                                }

                                override fun onAnimationEnd(animator: Animator) {
                                    super.onAnimationEnd(animator)
                                    setAnimating(false)
                                }
                            }).start()
                        } else {
                            uiHandler.postDelayed({
                                binding.emojiPanel.layoutParams.height = keyboardHeight
                                animating = false
                                binding.emojiPanel.requestLayout()
                            }, 0L)
                        }
                    }
                }
                binding.contentLayout.requestLayout()
            }
        }
    }

    private fun handleAtUserText(editText: EditText, content: Editable) {
        if (!TextUtils.isEmpty(content)) {
            val selectionStart = editText.selectionStart
            val selectionEnd = editText.selectionEnd
            val helper = getViewModel().atUserHelper
            if (helper != null && helper.needsRefresh(content)) {
                getViewModel().atUserHelper?.refreshSpans(content)
            }
            if (selectionStart != 0 && selectionEnd != 0) {
                editText.setSelection(selectionStart, selectionEnd)
            }
        }
    }

    private fun updateSubmitState() {
        val currentContent = getContentText().trim { it <= ' ' }
        val remaining = 1000 - TextWidthUtils.countWords(currentContent)
        if (remaining < 0) {
            ViewUtils.setVisible(binding.limitText, true)
            binding.limitText.text = Core.context().getString(R.string.biz_tie_comment_reply_failed_long_notify) + "  " + (-remaining)
        } else {
            ViewUtils.setVisible(binding.limitText, false)
        }
    }

    // Limits the scroll area so the input stays visible above the keyboard or emoji panel
    private fun adjustScrollHeight() {
        if (getViewModel().visibleLive.value != true && getViewModel().enabled.value != true) {
            binding.scrollView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            val maxHeight = DisplayHelper.getScreenHeight(activity) - SystemUtils.getStatusBarHeight() - keyboardHeight -
                binding.headerLayout.height - binding.bottomBar.height - binding.contentArea.top
            if (binding.inputLayout.height +
                Core.context().resources.getDimensionPixelOffset(R.dimen.biz_score_obj_score_layout_height) > maxHeight
            ) {
                binding.scrollView.layoutParams.height = maxHeight
                binding.scrollView.post { binding.scrollView.fullScroll(View.FOCUS_DOWN) }
            } else {
                binding.scrollView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        binding.scrollView.requestLayout()
    }

    private fun emojiToMedia(emoji: Emoji): PublishMedia? {
        if (!DataUtils.valid(emoji)) {
            return null
        }
        val media = PublishMedia()
        media.setName(emoji.name)
        media.setEmoji(emoji)
        if (emoji.filePath != null) {
            media.setUri(FileUtil.toUri(File(emoji.filePath)))
        }
        media.setType(1)
        return media
    }

    private fun pictureToMedia(picture: AlbumMediaItem?): PublishMedia? {
        if (DataUtils.valid(picture) && DataUtils.valid(picture?.getAlbumFile())) {
            val media = PublishMedia()
            val file = picture!!.getAlbumFile()
            media.setUri(file.getMediaUri())
            media.setName(
                if (1 == file.getMediaType()) Core.context().getString(R.string.biz_tie_comment_reply_user_image_name)
                else Core.context().getString(R.string.biz_tie_comment_reply_user_video_name)
            )
            media.setType(if (1 == file.getMediaType()) 2 else 3)
            media.setAlbumFile(file)
            return media
        }
        return null
    }

    private fun mediaToPicture(picDraft: PublishMedia?): AlbumMediaItem? {
        if (picDraft == null) {
            return null
        }
        val item = AlbumMediaItem()
        item.setType(picDraft.getType())
        item.setUri(picDraft.getUri())
        item.setAlbumFile(picDraft.getAlbumFile())
        return item
    }

    private fun submit() {
        if (!ASMPrivacyUtil.isNetworkConnected()) {
            ToastUtils.makeText(context, Core.context().getString(R.string.net_err), 0).show()
            return
        }
        val scoreObj = getViewModel().scoreObjLive.value
        if (getViewModel().selectedIndex != 3) {
            if ((getViewModel().limitLive.value ?: 0) == 0) {
                return
            }
        }
        val media = getViewModel().mediaLive.value
        val draft = DraftBean()
        draft.content = EditTextUtils.getTrimmedText(binding.publishContentEdit)
        draft.media = media
        draft.atUserInfo = getViewModel().atUserHelper?.getAtUsers()
        when (getViewModel().selectedIndex) {
            1 -> {
                ScoreApi.showTip(Core.context().getString(R.string.biz_score_publish_sending))
                val bean = scoreObj!!
                ScoreApi.submitScore(bean.scoreObjId, getViewModel().limitLive.value!!) { result ->
                    onScoreSubmitted(bean, result)
                }
                dismissPanel()
            }
            2 -> {
                ScoreApi.showTip(Core.context().getString(R.string.biz_score_publish_sending))
                val pics = ArrayList<AlbumMediaItem>()
                if (needsPicUpload()) {
                    val picture = mediaToPicture(media)
                    if (picture != null) {
                        pics.add(picture)
                    }
                }
                val wordCount = TextWidthUtils.countWords(getContentText().trim { it <= ' ' })
                val bean = scoreObj!!
                val syncNote = if (wordCount > 0) getViewModel().syncNoteLive.value ?: 0 else 0
                ScoreApi.publishComment(
                    bean, pics, getContentText(), getViewModel().atUserHelper?.getAtUsers(), media?.getEmoji(),
                    getViewModel().limitLive.value!!, getViewModel().eventLive.value ?: 0, syncNote
                ) { result -> onCommentPublished(bean, draft, result) }
                dismissPanel()
            }
            3 -> {
                ScoreApi.showTip(Core.context().getString(R.string.biz_score_publish_sending))
                val pics = ArrayList<AlbumMediaItem>()
                if (needsPicUpload()) {
                    val picture = mediaToPicture(media)
                    if (picture != null) {
                        pics.add(picture)
                    }
                }
                val bean = scoreObj!!
                ScoreApi.publishComment(
                    bean, pics, getContentText(), getViewModel().atUserHelper?.getAtUsers(), media?.getEmoji(),
                    getViewModel().limitLive.value!!, getViewModel().eventLive.value ?: 0, 0
                ) { result -> onCommentOnlyPublished(bean, draft, result) }
                dismissPanel()
            }
            else -> return
        }
        AnalyticsHelper.reportPublish(getViewModel().key, "post", "", getViewModel().key, "scoreObj")
        getViewModel().keepDraft = false
    }

    private fun onScoreSubmitted(bean: ScoreObjInfoBean, result: NGBaseDataBean<ScoreSubmitResponse>?) {
        if (ResponseCodeChecker.isSuccess(result)) {
            bean.scoreValue = result?.data?.scoreInfo?.scoreValue
            bean.scoreCount = result?.data?.scoreInfo?.scoreCount
            bean.joinPersonNum = result?.data?.scoreInfo?.joinPersonNum
            bean.authorScoreInfo = result?.data?.scoreInfo?.myScoreInfo
            bean.myScoreInfo = result?.data?.scoreInfo?.myScoreInfo
            bean.scoreInfo = result?.data?.scoreInfo
            Support.getInstance().getListenerManager().notifyWithArgs("key_score_object_score_result", getViewModel().selectedIndex, 0, bean)
            Support.getInstance().getListenerManager().notify("key_score_object_comment_send_success_for_rn", bean)
            ScoreApi.showTip(result?.msg?.emptyToNull() ?: Core.context().getString(R.string.biz_score_publish_sending_success))
        } else {
            getViewModel().keepDraft = true
            ScoreApi.showTip(result?.msg?.emptyToNull() ?: Core.context().getString(R.string.biz_score_publish_sending_error))
            Support.getInstance().getListenerManager().notifyWithArgs("key_score_object_score_result", getViewModel().selectedIndex, 1, bean)
        }
    }

    private fun onCommentPublished(bean: ScoreObjInfoBean, draft: DraftBean, result: SendCommentResultBean?) {
        if (ResponseCodeChecker.isCommentSuccess(result)) {
            bean.scoreInfo = result?.scoreInfo
            bean.scoreValue = result?.scoreInfo?.scoreValue
            bean.scoreCount = result?.scoreInfo?.scoreCount
            bean.joinPersonNum = result?.scoreInfo?.joinPersonNum
            bean.authorScoreInfo = result?.scoreInfo?.myScoreInfo
            bean.myScoreInfo = result?.scoreInfo?.myScoreInfo
            bean.anonymous = getViewModel().eventLive.value ?: 0
            Support.getInstance().getListenerManager().notifyWithArgs("key_score_object_score_result", getViewModel().selectedIndex, 0, bean)
        } else {
            getViewModel().keepDraft = true
            saveDraft(draft)
            Support.getInstance().getListenerManager().notifyWithArgs("key_score_object_score_result", getViewModel().selectedIndex, 1, bean)
        }
    }

    private fun onCommentOnlyPublished(bean: ScoreObjInfoBean, draft: DraftBean, result: SendCommentResultBean?) {
        if (ResponseCodeChecker.isCommentSuccess(result)) {
            Support.getInstance().getListenerManager().notifyWithArgs("key_score_object_score_result", getViewModel().selectedIndex, 0, bean)
        } else {
            getViewModel().keepDraft = true
            saveDraft(draft)
            Support.getInstance().getListenerManager().notifyWithArgs("key_score_object_score_result", getViewModel().selectedIndex, 1, bean)
        }
    }

    fun dismissPanel() {
        KeyBoardUtils.hideSoftInput(binding.publishContentEdit)
        val currentPanel = panel
        currentPanel?.closePanel()
    }

    fun setSoftInputMode(softInputMode: Int) {
        val layoutParams = panel?.dialog?.window?.attributes
        if (layoutParams == null || layoutParams.softInputMode != softInputMode) {
            layoutParams?.softInputMode = softInputMode
            panel?.dialog?.window?.attributes = layoutParams
        }
    }

    fun getContentText(): String {
        var content: String = EditTextUtils.getTrimmedText(binding.publishContentEdit)
        if (getViewModel().mediaLive.value != null) {
            content += getViewModel().mediaLive.value?.getText()
        }
        return content
    }

    private fun getViewModel(): AtUserSelectViewModel {
        return viewModelLazy
    }

    fun setAnimating(b: Boolean) {
        animating = b
    }

    private fun needsPicUpload(): Boolean {
        val media = getViewModel().mediaLive.value
        return !(media != null && media.getType() == 1)
    }

    private fun getMediaMimeType(): String {
        val type = getViewModel().mediaLive.value?.getType()
        return if (type == 1) "image/gif" else if (type == 3) "video/mp4" else "image/jpeg"
    }

    fun updateSendEnabled() {
        val content = getContentText().trim { it <= ' ' }
        val wordCount = TextWidthUtils.countWords(content)
        if (getViewModel().scoreObjLive.value?.scoreSwitch == 2) {
            when {
                wordCount == 0 && SelectedAlbumManager.getSelected().isEmpty() -> getViewModel().selectedIndex = 0
                wordCount <= 1000 -> getViewModel().selectedIndex = 3
                else -> getViewModel().selectedIndex = 0
            }
        } else {
            when {
                (getViewModel().limitLive.value ?: 0F) == 0F -> getViewModel().selectedIndex = 0
                wordCount == 0 && SelectedAlbumManager.getSelected().isEmpty() -> getViewModel().selectedIndex = 1
                wordCount <= 1000 -> getViewModel().selectedIndex = 2
                else -> getViewModel().selectedIndex = 0
            }
        }
        binding.sendButton.isEnabled = getViewModel().selectedIndex != 0
    }

    private fun clearMedia() {
        updateMediaPreview(null)
    }

    private fun openMediaPicker() {
        onOpenExternalPage()
        AnalyticsHelper.reportEntrance("", getViewModel().key)
        SelectedAlbumManager.openAlbum(activity, 1, 0, "PUBLISH_CONTENT", true) {
            onReturnFromExternalPage()
        }
    }

    private fun pickMedia() {
        val mediaResource = getViewModel().mediaLive.value
        if (mediaResource != null) {
            if (mediaResource.getEmoji() != null) {
                val albums = ArrayList<AlbumFile>()
                AlbumFile().also {
                    it.setPreviewEmoji(mediaResource.getEmoji())
                    it.setMediaType(3)
                    albums.add(it)
                }
                AppRouter.openMediaPreview(context, albums, 0, 5, AlbumCallback<List<*>> { result ->
                    if (DataUtils.isEmpty(result)) {
                        clearMedia()
                    }
                }, null)
            } else {
                val albums = ArrayList<AlbumFile>()
                val album = mediaResource.getAlbumFile()?.copy() ?: AlbumFile()
                album.setChecked(true)
                album.setMimeType(getMediaMimeType())
                album.setMediaUri(mediaResource.getUri())
                album.setMediaPath(mediaResource.getUri().toString())
                album.setMediaType(if (mediaResource.getType() == 3) 2 else 1)
                albums.add(album)
                AppRouter.openMediaPreview(context, albums, 0, 5, AlbumCallback<List<*>> { result ->
                    if (DataUtils.isEmpty(result)) {
                        clearMedia()
                    }
                }, null)
            }
        }
    }

    private fun insertText(editText: CommentEditView, code: CharSequence) {
        if (code.length > 0) {
            val selectionStart = editText.selectionStart
            val text = editText.text
            if (selectionStart >= 0 && selectionStart < text.length) {
                text.insert(selectionStart, code)
            } else {
                text.append(code)
            }
        }
    }

    private fun setupEmojiPanel() {
        val hasNewEmoji = EmojiManager.getInstance().hasNewEmoji()
        ViewUtils.setVisible(binding.keyboardEmojiDot, hasNewEmoji)
        binding.emojiLayout.setScene(1)
        val emojiPackages: List<EmojiPackage> = EmojiManager.getInstance().getEmojiPackages()
        binding.emojiLayout.bindEmojiPackages(emojiPackages)
        binding.emojiLayout.setEmojiCallback(object : EmojiLayout.EmojiCallback {
            override fun onEmojiClicked(emoji: Emoji?, emojiType: Int) {
                if (emoji == null) return
                when (emojiType) {
                    0 -> {
                        if (TextUtils.equals(EmojiUtils.getEmojiName(EmojiUtils.DELETE), emoji.name)) {
                            sendDeleteKey(binding.publishContentEdit)
                        } else if (!TextUtils.isEmpty(emoji.filePath)) {
                            val code = EmojiUtils.getEmojiCode(emoji) ?: return
                            insertText(binding.publishContentEdit, code)
                        } else if (!TextUtils.isEmpty(emoji.image)) {
                            val code = EmojiUtils.getEmojiCode(emoji) ?: return
                            insertText(binding.publishContentEdit, code)
                        }
                        FrequentEmojiManager.record(emoji)
                    }
                    2 -> applyEmojiMedia(emoji)
                    3 -> applyStickerMedia(emoji)
                }
            }

            override fun onEmojiTouch(event: MotionEvent?) {
                if (event == null) return
                if (event.action == MotionEvent.ACTION_DOWN) {
                    uiHandler.sendEmptyMessageDelayed(1, 300L)
                } else if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
                    if (uiHandler.hasMessages(1)) {
                        uiHandler.removeMessages(1)
                        sendDeleteKey(binding.publishContentEdit)
                    }
                    uiHandler.removeMessages(2)
                }
            }

            override fun onTabSelected(groupId: String?) {}
        })

        binding.keyboardEmoji.expandTouchArea(dpToPxRounded(10))
        binding.keyboardEmoji.setOnClickListener {
            val emojiShowing = getViewModel().visibleLive
            emojiShowing.value = !(getViewModel().visibleLive.value ?: true)
            if (getViewModel().visibleLive.value == true) {
                KeyBoardUtils.hideSoftInput(binding.publishContentEdit)
                updatePanelLayout()
            } else {
                showSoftKeyboard()
            }
            hideView(binding.keyboardEmojiDot)
            EmojiManager.getInstance().clearNewFlag()
        }
        SelectedAlbumManager.register(this)
        binding.keyboardPic.expandTouchArea(dpToPxRounded(10))
        binding.keyboardPic.setOnClickListener { openMediaPicker() }
        binding.keyboardAtUser.expandTouchArea(dpToPxRounded(10))
        binding.keyboardAtUser.setOnClickListener { getViewModel().startSelectAtUser(this, "") }
    }

    fun applyEmojiMedia(emoji: Emoji) {
        AnalyticsHelper.reportEntryClick(emoji.name, getViewModel().key)
        updateMediaPreview(emojiToMedia(emoji))
    }

    fun applyStickerMedia(emoji: Emoji) {
        AnalyticsHelper.reportEntryClick(emoji.name, getViewModel().key)
        updateMediaPreview(emojiToMedia(emoji))
    }

    private fun setupInputListeners() {
        binding.inputLayout.setOnClickListener {
            if (binding.publishContentEdit.requestFocus()) {
                showSoftKeyboard()
            }
        }
        binding.publishContentEdit.setOnTouchListener { _, event ->
            if (event != null && event.action == MotionEvent.ACTION_UP) {
                showSoftKeyboard()
            }
            false
        }
        binding.publishContentEdit.addTextChangedListener(object : TextWatcher {
            private var changeStart = 0
            private var changeCount = 0

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                changeStart = start
                changeCount = count
            }

            override fun afterTextChanged(s: Editable) {
                handleAtUserText(binding.publishContentEdit, s)
                updateSendEnabled()
                updateSubmitState()
                updateCharLimit()
            }
        })
        binding.publishContentEdit.setFilter { source, _, _, _, _, _ ->
            if (source == "@") {
                getViewModel().startSelectAtUser(this, "@")
            }
            source
        }
        binding.photo.setOnClickListener { pickMedia() }
        binding.thumbnail.setOnClickListener { pickMedia() }
        binding.deleteButton.setOnClickListener { clearMedia() }
        binding.anonymousButton.setOnClickListener {
            val anonymous = getViewModel().eventLive
            val value = getViewModel().eventLive.value
            anonymous.value = if (value == null || value != CounterFlags.ON) CounterFlags.ON else 0
            updateCharLimit()
        }
        binding.syncNoteButton.setOnClickListener {
            val syncNote = getViewModel().syncNoteLive
            val value = getViewModel().syncNoteLive.value
            syncNote.value = if (value == null || value != CounterFlagsAlt.ON) CounterFlagsAlt.ON else CounterFlagsAlt.OFF
            if (getViewModel().syncNoteLive.value == CounterFlagsAlt.ON) {
                getViewModel().eventLive.value = CounterFlags.OFF
            }
        }
    }

    private fun observeScore(score: Float?) {
        getViewModel().scoreObjLive.observe(viewLifecycleOwner) { bean ->
            if (bean != null) {
                getViewModel().limitLive.value = score
                binding.scoreView.setScore(score?.toInt() ?: 0)
            }
            updateSendEnabled()
        }

        getViewModel().limitLive.observe(viewLifecycleOwner) { value ->
            if (value != null && value != 0.0F) {
                binding.scoreValueText.text = value.toString()
                binding.scoreDescText.text = RatingLabels.getScoreDesc(value)
                ViewUtils.show(binding.scoreResultLayout)
                ViewUtils.hide(binding.scoreHintText)
            } else {
                ViewUtils.show(binding.scoreHintText)
                ViewUtils.hide(binding.scoreResultLayout)
                binding.scoreValueText.text = ""
                binding.scoreDescText.text = ""
            }
            updateSendEnabled()
        }

        binding.scoreView.setBonusContainer(binding.contentLayout)
        binding.scoreView.setScoreCallback(object : ScoreListener {
            override fun onScore(score: Int) {
                getViewModel().limitLive.value = score.toFloat()
            }
        })
    }

    fun updateCharLimit() {
        val currentContent = getContentText().trim { it <= ' ' }
        val wordCount = TextWidthUtils.countWords(currentContent)
        if ((1..1000).contains(wordCount) && getViewModel().scoreObjLive.value?.scoreSwitch != 2) {
            binding.syncNoteButton.isEnabled = true
            binding.syncNoteButton.imageView?.setColorFilter(0)
        } else {
            binding.syncNoteButton.isEnabled = false
            binding.syncNoteButton.imageView?.setColorFilter(ThemeManager.getInstance().getThemeHelper().getColorStateList(Core.context(), R.color.bee_BlackEE).defaultColor)
        }

        if (getViewModel().eventLive.value == CounterFlags.ON) {
            getViewModel().syncNoteLive.value = CounterFlagsAlt.OFF
        }
    }

    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, view: View?) {
        super.onApplyTheme(themeSettingsHelper, view)

        if (getViewModel().scoreObjLive.value?.commentSwitch == 2) {
            binding.inputLayout.applyThemeBackgroundRes(R.drawable.base_common_radius_6_f2_dash_bg)
            binding.keyboardEmoji.setColorFilter(ThemeManager.getInstance().getThemeHelper().getColorStateList(Core.context(), R.color.bee_BlackEE).defaultColor)
            binding.keyboardAtUser.setColorFilter(ThemeManager.getInstance().getThemeHelper().getColorStateList(Core.context(), R.color.bee_BlackEE).defaultColor)
            binding.keyboardPic.setColorFilter(ThemeManager.getInstance().getThemeHelper().getColorStateList(Core.context(), R.color.bee_BlackEE).defaultColor)
            binding.anonymousButton.imageView?.setColorFilter(ThemeManager.getInstance().getThemeHelper().getColorStateList(Core.context(), R.color.bee_BlackEE).defaultColor)
        } else {
            binding.keyboardEmoji.setColorFilter(ThemeManager.getInstance().getThemeHelper().getColorStateList(Core.context(), R.color.bee_Black33).defaultColor)
            binding.keyboardAtUser.setColorFilter(ThemeManager.getInstance().getThemeHelper().getColorStateList(Core.context(), R.color.bee_Black33).defaultColor)
            binding.keyboardPic.setColorFilter(ThemeManager.getInstance().getThemeHelper().getColorStateList(Core.context(), R.color.bee_Black33).defaultColor)
        }

        if (binding.syncNoteButton.isEnabled) {
            binding.syncNoteButton.imageView?.setColorFilter(0)
        } else {
            binding.syncNoteButton.imageView?.setColorFilter(ThemeManager.getInstance().getThemeHelper().getColorStateList(Core.context(), R.color.bee_BlackEE).defaultColor)
        }

        binding.emojiLayout.applyTheme(themeSettingsHelper)
    }

    override fun onKeyboardShown(keyboardHeight: Int) {
        this.keyboardHeight = keyboardHeight
        if (suppressKeyboard) return

        getViewModel().visibleLive.value = false
        getViewModel().enabled.value = true
        updatePanelLayout()
        binding.scrollView.fullScroll(View.FOCUS_DOWN)
    }

    override fun attachPanel(dialog: FragmentPagePanel?) {
        panel = dialog
    }

    override fun onReturnFromExternalPage() {
        super.onReturnFromExternalPage()
        suppressKeyboard = false
        if (getViewModel().enabled.value == true) {
            uiHandler.postDelayed({ KeyBoardUtils.showSoftInput(binding.publishContentEdit) }, 500L)
        }
    }

    override fun onOpenExternalPage() {
        super.onOpenExternalPage()
        suppressKeyboard = true
        KeyBoardUtils.hideSoftInput(binding.publishContentEdit)
    }

    override fun onKeyboardHidden() {
        if (suppressKeyboard) return
        getViewModel().enabled.value = false
        updatePanelLayout()
    }

    override fun onPicsSelected(selectedPics: List<AlbumMediaItem>?, beginEdit: Boolean) {
        if (DataUtils.valid(selectedPics)) {
            updateMediaPreview(pictureToMedia(selectedPics!![0]))
        }
    }

    override fun insertAtUser(atUserStr: String) {
        val selectionStart = binding.publishContentEdit.selectionStart
        binding.publishContentEdit.editableText.insert(selectionStart, atUserStr)
        val end = Math.min(selectionStart + atUserStr.length, binding.publishContentEdit.text.length)
        binding.publishContentEdit.setSelection(end, end)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        SelectedAlbumManager.clear()
        SelectedAlbumManager.unregister(this)
        if (getViewModel().keepDraft) {
            Support.getInstance().getListenerManager().notifyWithArgs("key_score_object_score_result", getViewModel().selectedIndex, 1, getViewModel().scoreObjLive.value)
        }

        uiHandler.removeCallbacksAndMessages(null)
        if (getViewModel().keepDraft) {
            val draft = DraftBean()
            draft.content = EditTextUtils.getTrimmedText(binding.publishContentEdit)
            draft.media = getViewModel().mediaLive.value
            draft.atUserInfo = getViewModel().atUserHelper?.getAtUsers()
            DraftRepositoryImpl.getInstance().putTempDraft(getViewModel().key, draft)
            Support.getInstance().getListenerManager().notify("key_score_object_comment_cancel" + getViewModel().key, draft)
        } else {
            DraftRepositoryImpl.getInstance().putTempDraft(getViewModel().key, null)
            Support.getInstance().getListenerManager().notify("key_score_object_comment_cancel" + getViewModel().key, null)
        }
        super.onDestroyView()
    }

    companion object Launcher {

        fun show(fragmentManager: FragmentManager?, scoreObj: ScoreObjInfoBean?, myScore: Float?) {
            fragmentManager ?: return
            val args = Bundle()
            args.putSerializable("EXTRA_SCORE_OBJECT", scoreObj?.copyOne())
            if (myScore != null) {
                args.putFloat("PARAM_SCORE_MY", myScore)
            }
            val context = Core.context()
            val fragmentArgs = Bundle()
            val fragmentClass = FragmentFactory.loadFragmentClass(context.classLoader, ScoreFragment::class.java.name)
            val fragment = fragmentClass.getConstructor().newInstance()
            fragmentArgs.classLoader = fragment.javaClass.classLoader
            fragment.arguments = fragmentArgs
            PagePanelHelper.show(fragmentManager, fragment as ScoreFragment, args)
        }
    }
}
