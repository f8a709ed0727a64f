/*
 * Shows a bottom panel where the user rates a score object and can add a comment with one picture,
 * video or emoji media, then submits it. Launcher.show packs the object and the user's earlier
 * score into a bundle; onViewReady reads them into AtUserSelectViewModel and then either limits
 * the panel (scoreSwitch or commentSwitch equal to 2) or wires the rating view, emoji layout, text
 * watcher and keyboard watcher. Rating, text and media changes all lead to updateSendEnabled,
 * which sets selectedIndex from 0 to 3. That index decides in submit whether ScoreApi sends only a
 * score, a score with a comment, or only a comment. Keyboard callbacks and the emoji toggle set
 * visibleLive and loadingLive, and updatePanelLayout sizes emojiPanel from those flags. When the
 * view is destroyed, the unsent text, media and mentioned users are stored as a temporary draft
 * keyed by searchKeyword, or the draft is cleared after a submit.
 */
package com.netease.community.modules.scoreobj.score

import android.animation.Animator
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import app.net.NetworkUtils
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
import com.netease.newsreader.common.album.Callback2
import gallery.GalleryConfig
import gallery.GalleryLauncher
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
import analytics.GalaxyReporter
import android.animation.AnimatorListenerAdapter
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

    /**
     * Set only by onPanelShow, so every panel call here is null-safe and does nothing until the
     * host panel has reported itself.
     */
    private var panel: FragmentPagePanel? = null
    /**
     * Kept so showSoftKeyboard can dismiss the sync guide popup once the user starts typing.
     */
    private var guidePopup: TipPopupWindow? = null
    /**
     * True while an external album page is open, so keyboard show/hide callbacks caused by leaving
     * the screen don't reset visibleLive or collapse the panel.
     */
    private var suppressKeyboard = false
    /**
     * Guards updatePanelLayout against starting a second height change while one is running;
     * cleared by the animator listener or by the posted runnable.
     */
    private var animating = false
    private val viewModelLazy: AtUserSelectViewModel by viewModels()
    /**
     * Starts from the stored soft-input height and is replaced with the measured height on each
     * onKeyboardShow; emojiPanel, emojiLayout and adjustScrollHeight all size themselves from it.
     */
    private var keyboardHeight = SoftInputPrefs.getSoftInputHeight(705)

    // what 1: long press on the delete key started, what 2: repeat deleting while pressed
    private val uiHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> sendEmptyMessage(2)
                2 -> {
                    binding.commentInput.sendDeleteKey()
                    sendEmptyMessageDelayed(2, 40L)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * The layout resource that the base fragment inflates into ScoreBinding.
     */
    override fun getLayoutId3(): Int {
        return R.layout.biz_scorobj_score_panel_layout
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        // searchKeyword falls back to an empty string when the object or its replyId is missing;
        // it then serves as the draft key and as the id in GalaxyReporter reports.
        binding.setScore(getViewModel())
        val score = arguments?.getSerializable("EXTRA_SCORE_OBJECT") as? ScoreObjInfoBean
        getViewModel().searchKeyword = score?.replyId ?: ""
        getViewModel().scoreObjLive.value = score
        // The view model needs the publish listener and the at-user helper before restoreDraft
        // runs, because restoreDraft adds the draft's users to that helper.
        getViewModel().setPublish(this)
        getViewModel().setAtUsers(AtUserHelper())
        // Disabled until updateCharLimit enables it, which happens only after text changes with a
        // width from 1 to 1000.
        binding.shareButton.isEnabled = false
        binding.shareButton.isSelected = false
        loadHeadImage(score)

        // With scoreSwitch 2 no score observer is installed, so alphaLive stays at its initial
        // value and the rating view is hidden. If PARAM_SCORE_MY was never put, Bundle.getFloat
        // returns 0f and the panel opens with no score selected.
        if (score != null && score.scoreSwitch == 2) {
            showScoreOnly()
        } else {
            observeScore(arguments?.getFloat("PARAM_SCORE_MY"))
        }

        // With commentSwitch 2 the keyboard watcher, emoji panel, text watcher and draft restore
        // are all skipped, so the input never reacts to typing or media.
        if (score != null && score.commentSwitch == 2) {
            disableCommentInput(score)
        } else {
            // In adjust-nothing mode the watcher reports keyboard height through window insets;
            // otherwise it measures it from global layout changes. Both report through
            // onKeyboardShow and onKeyboardHide.
            if (ConfigUtils.isAdjustNothingMode()) {
                SoftKeyboardWatcher(this.panel?.dialog).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING).setInsetsCallback(this)
            } else {
                SoftKeyboardWatcher(this.panel?.dialog).setGlobalLayoutCallback(this)
            }
            setupEmojiPanel()
            setupInputListeners()
            restoreDraft()
        }

        binding.submitButton.setOnClickListener { submit() }
        binding.authorAvatar.setOnClickListener { panel?.dismiss() }
        // Any change in emojiPanel's bounds (keyboard shown, emoji panel opened, animation frames)
        // recomputes the scroll area's height.
        binding.emojiPanel.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            adjustScrollHeight()
        }

        maybeShowSyncGuide()
    }

    /**
     * Leaves the text visible but not focusable, so no keyboard opens, and shows commentSwitchText
     * as the hint, or an empty hint if that text is null or empty.
     */
    private fun disableCommentInput(scoreObj: ScoreObjInfoBean?) {
        PublishHelper.hideKeyboard(activity)
        binding.mediaLayout.isEnabled = false
        binding.commentInput.setFocusable(View.NOT_FOCUSABLE)
        binding.commentInput.hint = scoreObj?.commentSwitchText?.emptyToNull() ?: ""
        binding.backButton.isEnabled = false
        binding.atButton.isEnabled = false
        binding.emojiButton.isEnabled = false
        binding.voteButton.isEnabled = false
    }

    /**
     * Hides the rating widgets and shows countText with publishScoreText, falling back to the
     * biz_score_obj_score_close string when that text is null or empty.
     */
    private fun showScoreOnly() {
        binding.contentLayout.visibility = View.GONE
        binding.tagText.visibility = View.GONE
        binding.ratingView.visibility = View.GONE
        binding.countText.visibility = View.VISIBLE
        binding.countText.text = getViewModel().scoreObjLive.value?.publishScoreText?.emptyToNull() ?: Core.context().getString(R.string.biz_score_obj_score_close)
        binding.thumbnail.visibility = View.VISIBLE
    }

    /**
     * Shows the guide once per install: the flag is read here and set to true in
     * showSyncNoteGuide. The 500 ms delay gives the panel time to lay out shareButton.
     */
    private fun maybeShowSyncGuide() {
        if (!CommonConfigDefault.getScoreSynNoteGuide()) {
            MainHandler.handler.postDelayed({ showSyncNoteGuide() }, 500L)
        }
    }

    private fun showSyncNoteGuide() {
        // The delayed post can run after the fragment or activity has gone, so it stops when there
        // is no context or the activity is finishing or destroyed.
        val currentContext = context ?: return
        if (currentContext is Activity) {
            if (currentContext.isFinishing) return
            if (currentContext.isDestroyed) return
        }
        val bean = arguments?.getSerializable("EXTRA_SCORE_OBJECT") as? ScoreObjInfoBean
        // The arguments are read again instead of using scoreObjLive; in either restricted mode
        // the share button is not usable, so no guide is shown.
        if (bean != null && bean.scoreSwitch == 2 || bean != null && bean.commentSwitch == 2) return
        if (CommonConfigDefault.getScoreSynNoteGuide()) return
        if (binding.shareButton.visibility != View.VISIBLE) return
        val location = IntArray(2)
        binding.shareButton.getLocationOnScreen(location)
        val popup = TipPopupWindow.TipPopupBuilder(context)
            .setText4("\u8bc4\u8bba\u53ef\u4ee5\u8f6c\u4e3a\u7b14\u8bb0\u4e86")
            .setResId(R.layout.biz_praise_guide_popup_layout)
            .build()
        guidePopup = popup
        // The popup is anchored to titleText with mode 3 of TipPopupWindow.show.
        popup?.show(binding.titleText, 3)
        // Setting the flag after showing means the guide never appears again, even if the popup is
        // dismissed at once.
        CommonConfigDefault.setScoreSynNoteGuide(true)
    }

    private fun loadHeadImage(scoreObj: ScoreObjInfoBean?) {
        val headUrl = scoreObj?.scoreObjHead
        // resourceStyle 1 selects cut type 1, which loads a width-bounded thumbnail URL. Every
        // other style, or a null object, loads headUrl directly.
        val cutType = if (scoreObj != null && scoreObj.resourceStyle == 1) 1 else 0
        binding.cover.cutType(cutType)
        if (cutType == 0) {
            binding.cover.loadImage(headUrl)
            return
        }
        if (TextUtils.isEmpty(headUrl)) {
            binding.cover.clearImageDrawable(true)
            return
        }
        // Before the first layout, width is 0, so the layout-params width is used instead. If both
        // are missing the thumbnail is requested with width 0.
        var width = binding.cover.width.takeIf { it > 0 }
        if (width == null) {
            width = binding.cover.layoutParams?.width ?: 0
        }
        val url = ImageUrlBuilder.buildThumbUrl(headUrl, width, Int.MAX_VALUE)
        binding.cover.buildOption(null, url, false).size(Int.MIN_VALUE, Int.MIN_VALUE).display(binding.cover)
    }

    /**
     * Users are added to the at-user helper before setText. setText fires the text watcher, and
     * handleAtUserText can then highlight them in the restored text.
     */
    private fun restoreDraft() {
        val draft = DraftRepositoryImpl.getInstance().getDraft(getViewModel().searchKeyword)
        if (DataUtils.valid(draft?.atUserInfo) && draft != null) {
            draft.atUserInfo?.forEach {
                getViewModel().getAtUsers()?.addAtUser(it)
            }
        }
        // With no draft, content is empty and the media preview is reset through
        // updateMediaPreview(null).
        val content: String? = if (draft != null) draft.content else ""
        binding.commentInput.setText(EmojiManager.getInstance().toSpannable(content ?: ""))
        binding.commentInput.setSelection(content?.length ?: 0)
        updateMediaPreview(draft?.media)
    }

    /**
     * An empty draft is stored as null, so the repository entry and cache listeners see no draft
     * instead of an empty one.
     */
    private fun saveDraft(draft: DraftBean) {
        var savedDraft: DraftBean? = draft
        if (draft.isEmpty()) {
            savedDraft = null
        }
        DraftRepositoryImpl.getInstance().putTempDraft(getViewModel().searchKeyword, savedDraft)
        // The cache key joins a fixed prefix with searchKeyword, so listeners only get drafts for
        // this score object.
        Support.getInstance().getCacheProvider().notifyChange("key_score_object_comment_cancel" + getViewModel().searchKeyword, savedDraft)
    }

    /**
     * Sets loadingLive false and visibleLive true before the keyboard appears. Outside
     * adjust-nothing mode emojiPanel is sized to keyboardHeight at once, so the layout doesn't
     * jump while the keyboard slides in.
     */
    private fun showSoftKeyboard() {
        getViewModel().loadingLive.value = false
        getViewModel().visibleLive.value = true
        if (!ConfigUtils.isAdjustNothingMode()) {
            binding.emojiPanel.layoutParams.height = keyboardHeight
            binding.emojiPanel.requestLayout()
        }
        KeyBoardUtils.showSoftInput(binding.commentInput)
        guidePopup?.dismiss()
    }

    /**
     * Media index 1 is the emoji form built by emojiToMedia and is shown in largeEmojiView;
     * indices 2 and 3 from pictureToMedia are shown in imageOne and pre-uploaded for the comment.
     * Null or invalid media clears imageOne.
     */
    private fun updateMediaPreview(mediaResource: PublishMedia?) {
        getViewModel().eventLive.value = mediaResource
        if (DataUtils.valid(mediaResource)) {
            if (mediaResource != null && mediaResource.getIndex() == 1) {
                binding.largeEmojiView.setEmoji(mediaResource.getEmoji())
            } else {
                binding.imageOne.loadImageFromUri(ImageLoaderImpl.getInstance().fromContext(context), mediaResource?.getUri(), false)
                PublishPreUploadHelper.preUploadUri(PreUploadType.COMMENT, mediaResource?.getUri())
            }
        } else {
            binding.imageOne.clearImageDrawable(false)
        }

        // Media counts toward the content through its caption in getContentText, so the send state
        // is recalculated after every media change.
        updateSendEnabled()
        // Without media the input area uses the 85/65/275 dp heights; with media it grows to the
        // 150/70/340 dp heights to make room for the preview frame.
        if (mediaResource == null) {
            binding.frameContainer.visibility = View.GONE
            binding.mediaLayout.layoutParams.height = 85.dpToPxRounded()
            binding.scrollView.layoutParams.height = 65.dpToPxRounded()
            binding.commentInput.minHeight = 65.dpToPxRounded()
            binding.nestedScroll.layoutParams.height = 275.dpToPxRounded()
        } else {
            binding.frameContainer.visibility = View.VISIBLE
            binding.mediaLayout.layoutParams.height = 150.dpToPxRounded()
            binding.scrollView.layoutParams.height = 70.dpToPxRounded()
            binding.commentInput.minHeight = 70.dpToPxRounded()
            binding.nestedScroll.layoutParams.height = 340.dpToPxRounded()
        }
    }

    /**
     * When neither visibleLive nor loadingLive is true, the panel collapses: it becomes
     * cancelable, takes touches, drops emojiPanel to height 0 and uses ADJUST_PAN outside
     * adjust-nothing mode. Otherwise the panel blocks cancel and touches and grows emojiPanel to
     * keyboardHeight.
     */
    private fun updatePanelLayout() {
        synchronized(this) {
            if (!animating) {
                if (getViewModel().visibleLive.value != true && getViewModel().loadingLive.value != true) {
                    panel?.isCancelable = true
                    panel?.setIgnoreTouch(false)
                    binding.emojiPanel.layoutParams.height = 0
                    binding.emojiPanel.requestLayout()
                    if (!ConfigUtils.isAdjustNothingMode()) {
                        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                    }
                } else {
                    panel?.isCancelable = false
                    panel?.setIgnoreTouch(true)
                    // emojiLayout takes the keyboard's height, so switching between keyboard and
                    // emoji grid keeps the same bottom space.
                    binding.emojiLayout.layoutParams.height = keyboardHeight
                    binding.emojiLayout.requestLayout()
                    if (!animating) {
                        animating = true
                        if (ConfigUtils.isAdjustNothingMode()) {
                            // The animator's value runs from 0 to 1 and the height is
                            // interpolated. With start 0 and keyboardHeight 700, a value of 0.5
                            // gives 350 px.
                            val startHeight = binding.emojiPanel.layoutParams.height
                            binding.emojiPanel.animate().setUpdateListener { animator ->
                                val fraction = animator.animatedValue as Float
                                val height = startHeight + fraction * (keyboardHeight - startHeight)
                                binding.emojiPanel.layoutParams.height = height.toInt()
                                binding.emojiPanel.requestLayout()
                            }.setListener(object : AnimatorListenerAdapter() {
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
                            // Outside adjust-nothing mode the height is set in one step on the
                            // next main-loop turn, and animating is cleared in the same runnable.
                            uiHandler.postDelayed({
                                binding.emojiPanel.layoutParams.height = keyboardHeight
                                animating = false
                                binding.emojiPanel.requestLayout()
                            }, 0L)
                        }
                    }
                }
                binding.emojiPanel.requestLayout()
            }
        }
    }

    /**
     * After at-user highlighting changes the spans, the earlier selection is restored. A selection
     * at index 0 is left alone.
     */
    private fun handleAtUserText(editText: EditText, content: Editable) {
        if (!TextUtils.isEmpty(content)) {
            val selectionStart = editText.selectionStart
            val selectionEnd = editText.selectionEnd
            val helper = getViewModel().getAtUsers()
            if (helper != null && helper.checkAtSymbol(content)) {
                getViewModel().getAtUsers()?.highlightAtUsers(content)
            }
            if (selectionStart != 0 && selectionEnd != 0) {
                editText.setSelection(selectionStart, selectionEnd)
            }
        }
    }

    /**
     * Content width includes the media caption. For a width of 1005, remaining is -5 and nameText
     * shows the too-long message followed by two spaces and 5.
     */
    private fun updateSubmitState() {
        val currentContent = getContentText().trim { it <= ' ' }
        val remaining = 1000 - TextWidthUtils.getCeilTextWidth(currentContent)
        if (remaining < 0) {
            ViewUtils.setVisible(binding.nameText, true)
            binding.nameText.text = Core.context().getString(R.string.biz_tie_comment_reply_failed_long_notify) + "  " + (-remaining)
        } else {
            ViewUtils.setVisible(binding.nameText, false)
        }
    }

    // Limits the scroll area so the input stays visible above the keyboard or emoji panel
    private fun adjustScrollHeight() {
        // When neither keyboard nor emoji panel is showing, the scroll area simply wraps its
        // content.
        if (getViewModel().loadingLive.value != true && getViewModel().visibleLive.value != true) {
            binding.nestedScroll.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            // Space left for the scroll area is the screen minus status bar, keyboard, header,
            // bottom bar and emojiPanel's top. For 2400 − 80 − 700 − 150 − 120 − 300, maxHeight is
            // 1050.
            val maxHeight = DisplayHelper.getScreenHeight() - SystemUtils.getStatusBarHeight() - keyboardHeight -
                binding.headerLayout.height - binding.bottomBar.height - binding.emojiPanel.top
            if (binding.mediaLayout.height +
                Core.context().resources.getDimensionPixelOffset(R.dimen.biz_score_obj_score_layout_height) > maxHeight
            ) {
                // Content taller than that is capped and scrolled to the bottom after layout, so
                // the cursor line stays in view.
                binding.nestedScroll.layoutParams.height = maxHeight
                binding.nestedScroll.post { binding.nestedScroll.fullScroll(View.FOCUS_DOWN) }
            } else {
                binding.nestedScroll.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        binding.nestedScroll.requestLayout()
    }

    /**
     * Emoji media is always index 1, with the emoji's name as caption. A URI is set only when the
     * emoji has a local file path.
     */
    private fun emojiToMedia(emoji: Emoji): PublishMedia? {
        if (!DataUtils.valid(emoji)) {
            return null
        }
        val media = PublishMedia()
        media.setCaption(emoji.name)
        media.setEmoji(emoji)
        if (emoji.filePath != null) {
            media.setUri(FileUtil.toUri(File(emoji.filePath)))
        }
        media.setIndex(1)
        return media
    }

    /**
     * Album files with media type 1 become index 2 with the image caption; every other type
     * becomes index 3 with the video caption.
     */
    private fun pictureToMedia(picture: AlbumMediaItem?): PublishMedia? {
        if (DataUtils.valid(picture) && DataUtils.valid(picture?.getAlbumFile())) {
            val media = PublishMedia()
            val file = picture!!.getAlbumFile()
            media.setUri(file.getMediaUri())
            media.setCaption(
                if (1 == file.getMediaType()) Core.context().getString(R.string.biz_tie_comment_reply_user_image_name)
                else Core.context().getString(R.string.biz_tie_comment_reply_user_video_name)
            )
            media.setIndex(if (1 == file.getMediaType()) 2 else 3)
            media.setAlbumFile(file)
            return media
        }
        return null
    }

    /**
     * Copies the media index directly as the album item's type, so items built here carry 1, 2 or
     * 3.
     */
    private fun mediaToPicture(picDraft: PublishMedia?): AlbumMediaItem? {
        if (picDraft == null) {
            return null
        }
        val item = AlbumMediaItem()
        item.setType(picDraft.getIndex())
        item.setUri(picDraft.getUri())
        item.setAlbumFile(picDraft.getAlbumFile())
        return item
    }

    /**
     * Returns with a toast when offline, and silently when a score is needed but alphaLive is null
     * or 0. Index 3 is exempt, because it sends a comment without a new score.
     */
    private fun submit() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.makeToastWithText(context, Core.context().getString(R.string.net_err), 0).show()
            return
        }
        val scoreObj = getViewModel().scoreObjLive.value
        if (getViewModel().selectedIndexValue != 3) {
            if ((getViewModel().alphaLive.value ?: 0F) == 0F) {
                return
            }
        }
        // The draft is captured before the panel closes, so a failed send can restore exactly what
        // was submitted.
        val media = getViewModel().eventLive.value
        val draft = DraftBean()
        draft.content = EditTextUtils.getTrimmedText(binding.commentInput)
        draft.media = media
        draft.atUserInfo = getViewModel().getAtUsers()?.getAtUsers()
        when (getViewModel().selectedIndexValue) {
            1 -> {
                ToastUtils.showToast(Core.context(), Core.context().getString(R.string.biz_score_publish_sending))
                val bean = scoreObj!!
                // Index 1 sends only the score value. The panel is dismissed right after the
                // request starts and the result arrives in onScoreSubmitted.
                ScoreApi.submitScoreValue(bean.scoreObjId, getViewModel().alphaLive.value!!) { result ->
                    onScoreSubmitted(bean, result)
                }
                dismissPanel()
            }
            2 -> {
                ToastUtils.showToast(Core.context(), Core.context().getString(R.string.biz_score_publish_sending))
                val pics = ArrayList<AlbumMediaItem>()
                // Emoji media (index 1) is never uploaded as a picture; it is passed as
                // media?.getEmoji() instead.
                if (needsPicUpload()) {
                    val picture = mediaToPicture(media)
                    if (picture != null) {
                        pics.add(picture)
                    }
                }
                val wordCount = TextWidthUtils.getCeilTextWidth(getContentText().trim { it <= ' ' })
                val bean = scoreObj!!
                // The limitLive flag is sent only when the content has width; a media caption
                // alone counts as width, since getContentText includes it. Empty content always
                // sends 0.
                val syncNote = if (wordCount > 0) getViewModel().limitLive.value ?: 0 else 0
                ScoreApi.sendComment(
                    bean, pics, getContentText(), getViewModel().getAtUsers()?.getAtUsers(), media?.getEmoji(),
                    getViewModel().alphaLive.value!!, getViewModel().countLive.value ?: 0, syncNote
                ) { result -> onCommentPublished(bean, draft, result) }
                dismissPanel()
            }
            3 -> {
                ToastUtils.showToast(Core.context(), Core.context().getString(R.string.biz_score_publish_sending))
                val pics = ArrayList<AlbumMediaItem>()
                if (needsPicUpload()) {
                    val picture = mediaToPicture(media)
                    if (picture != null) {
                        pics.add(picture)
                    }
                }
                val bean = scoreObj!!
                // Index 3 sends the comment with the sync argument fixed at 0.
                ScoreApi.sendComment(
                    bean, pics, getContentText(), getViewModel().getAtUsers()?.getAtUsers(), media?.getEmoji(),
                    getViewModel().alphaLive.value!!, getViewModel().countLive.value ?: 0, 0
                ) { result -> onCommentOnlyPublished(bean, draft, result) }
                dismissPanel()
            }
            else -> return
        }
        GalaxyReporter.reportCommentPost(getViewModel().searchKeyword, "post", "", getViewModel().searchKeyword, "scoreObj")
        // isEnabled false tells onDestroyView that a send is in progress, so the temporary draft
        // is cleared instead of saved. The failure callbacks set it back to true.
        getViewModel().isEnabled = false
    }

    /**
     * On success the returned scoreInfo is copied onto the same bean that was sent, and it is
     * broadcast with status 0. On failure the bean goes out unchanged with status 1, and no draft
     * is saved for a score-only send.
     */
    private fun onScoreSubmitted(bean: ScoreObjInfoBean, result: NGBaseDataBean<ScoreSubmitResponse>?) {
        if (ResponseCodeChecker.isSuccessNgCode(result)) {
            bean.scoreValue = result?.data?.scoreInfo?.scoreValue
            bean.scoreCount = result?.data?.scoreInfo?.scoreCount
            bean.joinPersonNum = result?.data?.scoreInfo?.joinPersonNum
            bean.authorScoreInfo = result?.data?.scoreInfo?.myScoreInfo
            bean.myScoreInfo = result?.data?.scoreInfo?.myScoreInfo
            bean.scoreInfo = result?.data?.scoreInfo
            Support.getInstance().getCacheProvider().notifyChangeDetailed("key_score_object_score_result", getViewModel().selectedIndexValue, 0, bean)
            Support.getInstance().getCacheProvider().notifyChange("key_score_object_comment_send_success_for_rn", bean)
            ToastUtils.showToast(Core.context(), result?.msg?.emptyToNull() ?: Core.context().getString(R.string.biz_score_publish_sending_success))
        } else {
            getViewModel().isEnabled = true
            ToastUtils.showToast(Core.context(), result?.msg?.emptyToNull() ?: Core.context().getString(R.string.biz_score_publish_sending_error))
            Support.getInstance().getCacheProvider().notifyChangeDetailed("key_score_object_score_result", getViewModel().selectedIndexValue, 1, bean)
        }
    }

    private fun onCommentPublished(bean: ScoreObjInfoBean, draft: DraftBean, result: SendCommentResultBean?) {
        if (ResponseCodeChecker.isSuccessCode(result)) {
            bean.scoreInfo = result?.scoreInfo
            bean.scoreValue = result?.scoreInfo?.scoreValue
            bean.scoreCount = result?.scoreInfo?.scoreCount
            bean.joinPersonNum = result?.scoreInfo?.joinPersonNum
            bean.authorScoreInfo = result?.scoreInfo?.myScoreInfo
            bean.myScoreInfo = result?.scoreInfo?.myScoreInfo
            // countLive is stored on the bean as anonymous, with 0 when it has no value.
            bean.anonymous = getViewModel().countLive.value ?: 0
            Support.getInstance().getCacheProvider().notifyChangeDetailed("key_score_object_score_result", getViewModel().selectedIndexValue, 0, bean)
        } else {
            getViewModel().isEnabled = true
            // A failed comment keeps the user's text by storing the draft captured in submit.
            saveDraft(draft)
            Support.getInstance().getCacheProvider().notifyChangeDetailed("key_score_object_score_result", getViewModel().selectedIndexValue, 1, bean)
        }
    }

    private fun onCommentOnlyPublished(bean: ScoreObjInfoBean, draft: DraftBean, result: SendCommentResultBean?) {
        if (ResponseCodeChecker.isSuccessCode(result)) {
            Support.getInstance().getCacheProvider().notifyChangeDetailed("key_score_object_score_result", getViewModel().selectedIndexValue, 0, bean)
        } else {
            getViewModel().isEnabled = true
            saveDraft(draft)
            Support.getInstance().getCacheProvider().notifyChangeDetailed("key_score_object_score_result", getViewModel().selectedIndexValue, 1, bean)
        }
    }

    fun dismissPanel() {
        KeyBoardUtils.hideSoftInput(binding.commentInput)
        val currentPanel = panel
        currentPanel?.dismiss()
    }

    fun setSoftInputMode(softInputMode: Int) {
        // Window attributes are written back only when the mode differs, which avoids extra window
        // updates on each layout pass.
        val layoutParams = panel?.dialog?.window?.attributes
        if (layoutParams == null || layoutParams.softInputMode != softInputMode) {
            layoutParams?.softInputMode = softInputMode
            panel?.dialog?.window?.attributes = layoutParams
        }
    }

    /**
     * Returns the trimmed input followed by the media caption, so a media item alone gives
     * non-empty content.
     */
    fun getContentText(): String {
        var content: String = EditTextUtils.getTrimmedText(binding.commentInput)
        if (getViewModel().eventLive.value != null) {
            content += getViewModel().eventLive.value?.getCaption()
        }
        return content
    }

    private fun getViewModel(): AtUserSelectViewModel {
        return viewModelLazy
    }

    fun setAnimating(b: Boolean) {
        animating = b
    }

    /**
     * True for no media and for picture or video media; false only for emoji media (index 1).
     */
    private fun needsPicUpload(): Boolean {
        val media = getViewModel().eventLive.value
        return !(media != null && media.getIndex() == 1)
    }

    /**
     * Maps media index 1 to GIF, 3 to MP4 and everything else, including no media, to JPEG.
     */
    private fun getMediaMimeType(): String {
        val type = getViewModel().eventLive.value?.getIndex()
        return if (type == 1) "image/gif" else if (type == 3) "video/mp4" else "image/jpeg"
    }

    /**
     * With scoreSwitch 2: no content and no album selection gives 0, content width up to 1000
     * gives 3, and longer gives 0. Otherwise no score gives 0, a score with no content gives 1, a
     * score with width up to 1000 gives 2, and longer gives 0. Index 0 disables the submit button.
     */
    fun updateSendEnabled() {
        val content = getContentText().trim { it <= ' ' }
        val wordCount = TextWidthUtils.getCeilTextWidth(content)
        if (getViewModel().scoreObjLive.value?.scoreSwitch == 2) {
            when {
                wordCount == 0 && SelectedAlbumManager.getSelectedSnapshot().isEmpty() -> getViewModel().setSelectedIndex(0)
                wordCount <= 1000 -> getViewModel().setSelectedIndex(3)
                else -> getViewModel().setSelectedIndex(0)
            }
        } else {
            when {
                (getViewModel().alphaLive.value ?: 0F) == 0F -> getViewModel().setSelectedIndex(0)
                wordCount == 0 && SelectedAlbumManager.getSelectedSnapshot().isEmpty() -> getViewModel().setSelectedIndex(1)
                wordCount <= 1000 -> getViewModel().setSelectedIndex(2)
                else -> getViewModel().setSelectedIndex(0)
            }
        }
        binding.submitButton.isEnabled = getViewModel().selectedIndexValue != 0
    }

    private fun clearMedia() {
        updateMediaPreview(null)
    }

    /**
     * Sets suppressKeyboard before the album opens, so the resulting keyboard hide doesn't
     * collapse the panel. The callback clears it when the album returns.
     */
    private fun openMediaPicker() {
        onOpenExternalPage()
        GalaxyReporter.reportEntranceWithId("", getViewModel().searchKeyword)
        SelectedAlbumManager.openAlbum(activity, 1, 0, "PUBLISH_CONTENT", true) {
            onReturnFromExternalPage()
        }
    }

    /**
     * Opens a gallery preview of the current media in mode 5. An empty result list from the
     * preview removes the media from the panel.
     */
    private fun pickMedia() {
        val mediaResource = getViewModel().eventLive.value
        if (mediaResource != null) {
            if (mediaResource.getEmoji() != null) {
                val albums = ArrayList<AlbumFile>()
                AlbumFile().also {
                    it.setPreviewEmoji(mediaResource.getEmoji())
                    it.setMediaType(3)
                    albums.add(it)
                }
                GalleryLauncher.launch(requireContext(), GalleryConfig(resultCallback = Callback2<List<AlbumFile>> { result ->
                    if (DataUtils.isEmpty(result)) {
                        clearMedia()
                    }
                }, fileList = albums, initIndex = 0, mode = 5))
            } else {
                val albums = ArrayList<AlbumFile>()
                // A copy of the stored album file is used, so setting checked, MIME type and URI
                // for the preview doesn't change the file held by the media.
                val album = mediaResource.getAlbumFile()?.copy() ?: AlbumFile()
                album.setChecked(true)
                album.setMimeType(getMediaMimeType())
                album.setMediaUri(mediaResource.getUri())
                album.setMediaPath(mediaResource.getUri().toString())
                album.setMediaType(if (mediaResource.getIndex() == 3) 2 else 1)
                albums.add(album)
                GalleryLauncher.launch(requireContext(), GalleryConfig(resultCallback = Callback2<List<AlbumFile>> { result ->
                    if (DataUtils.isEmpty(result)) {
                        clearMedia()
                    }
                }, fileList = albums, initIndex = 0, mode = 5))
            }
        }
    }

    /**
     * Inserts at the cursor when it is inside the text; a cursor at the end, or a negative one,
     * appends instead. Empty codes are ignored.
     */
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
        val hasNewEmoji = EmojiManager.getInstance().hasRedDot()
        ViewUtils.setVisible(binding.photo, hasNewEmoji)
        binding.emojiLayout.setScene(1)
        val emojiPackages: List<EmojiPackage> = EmojiManager.getInstance().getPackages()
        binding.emojiLayout.setPackages(emojiPackages)
        binding.emojiLayout.setEmojiCallback(object : EmojiLayout.EmojiCallback {
            override fun onEmojiClicked(emoji: Emoji?, emojiType: Int) {
                if (emoji == null) return
                // Type 0 edits the text, either deleting one character or inserting the emoji's
                // name as its code, and records the emoji as recent. Types 2 and 3 replace the
                // current media with the emoji.
                when (emojiType) {
                    0 -> {
                        if (EmojiUtils.isDeleteEmoji(emoji)) {
                            binding.commentInput.sendDeleteKey()
                        } else if (!TextUtils.isEmpty(emoji.filePath)) {
                            val code = emoji.name ?: return
                            insertText(binding.commentInput, code)
                        } else if (!TextUtils.isEmpty(emoji.image)) {
                            val code = emoji.name ?: return
                            insertText(binding.commentInput, code)
                        }
                        FrequentEmojiManager.addRecentEmoji(emoji)
                    }
                    2 -> applyEmojiMedia(emoji)
                    3 -> applyStickerMedia(emoji)
                }
            }

            override fun onEmojiTouch(event: MotionEvent?) {
                if (event == null) return
                // A touch shorter than 300 ms still finds message 1 pending on up or cancel, which
                // counts as one tap: one deletion. A longer press has already started the repeat
                // loop, which is stopped by removing message 2.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    uiHandler.sendEmptyMessageDelayed(1, 300L)
                } else if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
                    if (uiHandler.hasMessages(1)) {
                        uiHandler.removeMessages(1)
                        binding.commentInput.sendDeleteKey()
                    }
                    uiHandler.removeMessages(2)
                }
            }

            override fun onTabSelected(groupId: String?) {}
        })

        binding.atButton.expandTouchArea(10.dpToPxRounded())
        // Toggles loadingLive, treating null as true, so the first tap sets it false. When it
        // turns true, the keyboard is hidden and updatePanelLayout keeps emojiPanel at keyboard
        // height; when false, the keyboard is shown again.
        binding.atButton.setOnClickListener {
            val emojiShowing = getViewModel().loadingLive
            emojiShowing.value = !(getViewModel().loadingLive.value ?: true)
            if (getViewModel().loadingLive.value == true) {
                KeyBoardUtils.hideSoftInput(binding.commentInput)
                updatePanelLayout()
            } else {
                showSoftKeyboard()
            }
            // Opening the panel once hides the red-dot view and marks the emoji entrance as read.
            hideView(binding.photo)
            EmojiManager.getInstance().markEntranceRead()
        }
        // Registered here and removed in onDestroyView, so album selections reach
        // onSelectionChanged only while the view exists.
        SelectedAlbumManager.addListener(this)
        binding.voteButton.expandTouchArea(10.dpToPxRounded())
        binding.voteButton.setOnClickListener { openMediaPicker() }
        binding.emojiButton.expandTouchArea(10.dpToPxRounded())
        // Opens the at-user panel with an empty prefix; the input filter opens the same panel with
        // "@".
        binding.emojiButton.setOnClickListener { getViewModel().showAtUserPanel(this, "") }
    }

    /**
     * applyEmojiMedia and applyStickerMedia do the same thing: report the click and set the emoji
     * as the current media.
     */
    fun applyEmojiMedia(emoji: Emoji) {
        GalaxyReporter.reportEntryClick(emoji.name, getViewModel().searchKeyword)
        updateMediaPreview(emojiToMedia(emoji))
    }

    fun applyStickerMedia(emoji: Emoji) {
        GalaxyReporter.reportEntryClick(emoji.name, getViewModel().searchKeyword)
        updateMediaPreview(emojiToMedia(emoji))
    }

    private fun setupInputListeners() {
        binding.mediaLayout.setOnClickListener {
            if (binding.commentInput.requestFocus()) {
                showSoftKeyboard()
            }
        }
        // Returns false so the edit view still handles the touch, including moving the cursor.
        binding.commentInput.setOnTouchListener { _, event ->
            if (event != null && event.action == MotionEvent.ACTION_UP) {
                showSoftKeyboard()
            }
            false
        }
        binding.commentInput.addTextChangedListener(object : TextWatcher {
            private var changeStart = 0
            private var changeCount = 0

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                changeStart = start
                changeCount = count
            }

            // Each edit re-highlights mentions and then recomputes the submit index, the too-long
            // message and the share button, in that order.
            override fun afterTextChanged(s: Editable) {
                handleAtUserText(binding.commentInput, s)
                updateSendEnabled()
                updateSubmitState()
                updateCharLimit()
            }
        })
        // The filter is appended to the existing ones. It opens the at-user panel only when the
        // inserted text is exactly "@", and returns the source so the character is still inserted.
        binding.commentInput.filters = binding.commentInput.filters + InputFilter { source, _, _, _, _, _ ->
            if (source == "@") {
                getViewModel().showAtUserPanel(this, "@")
            }
            source
        }
        binding.imageOne.setOnClickListener { pickMedia() }
        binding.largeEmojiView.setOnClickListener { pickMedia() }
        binding.clearButton.setOnClickListener { clearMedia() }
        // Flips countLive between CounterFlags.defaultValue and 0; a null value counts as not
        // default and becomes defaultValue.
        binding.backButton.setOnClickListener {
            val anonymous = getViewModel().countLive
            val value = getViewModel().countLive.value
            anonymous.value = if (value == null || value != CounterFlags.defaultValue) CounterFlags.defaultValue else 0
            updateCharLimit()
        }
        // Flips limitLive between CounterFlagsAlt.defaultValue and CounterFlagsAlt.value. Whenever
        // it becomes defaultValue, countLive is set to CounterFlags.value, which ties the two
        // toggles together.
        binding.shareButton.setOnClickListener {
            val syncNote = getViewModel().limitLive
            val value = getViewModel().limitLive.value
            syncNote.value = if (value == null || value != CounterFlagsAlt.defaultValue) CounterFlagsAlt.defaultValue else CounterFlagsAlt.value
            if (getViewModel().limitLive.value == CounterFlagsAlt.defaultValue) {
                getViewModel().countLive.value = CounterFlags.value
            }
        }
    }

    private fun observeScore(score: Float?) {
        // scoreObjLive already has a value, so LiveData sends it once the view lifecycle is
        // active; that sets alphaLive to the score passed in and shows it in the rating view as an
        // Int.
        getViewModel().scoreObjLive.observe(viewLifecycleOwner) { bean ->
            if (bean != null) {
                getViewModel().alphaLive.value = score
                binding.ratingView.setScore(score?.toInt() ?: 0)
            }
            updateSendEnabled()
        }

        getViewModel().alphaLive.observe(viewLifecycleOwner) { value ->
            if (value != null && value != 0.0F) {
                binding.sourceText.text = value.toString()
                binding.timeText.text = RatingLabels.labelFor(value)
                ViewUtils.show(binding.contentLayout)
                ViewUtils.setVisible(binding.tagText, false)
            } else {
                ViewUtils.show(binding.tagText)
                ViewUtils.setVisible(binding.contentLayout, false)
                binding.sourceText.text = ""
                binding.timeText.text = ""
            }
            updateSendEnabled()
        }

        // Rating taps write the score into alphaLive, and the alphaLive observer then updates the
        // labels and the send state.
        binding.ratingView.bonusContainer = binding.emojiPanel
        binding.ratingView.scoreCallback = object : ScoreListener {
            override fun onScore(score: Int) {
                getViewModel().alphaLive.value = score.toFloat()
            }
        }
    }

    /**
     * The share button is enabled only for content width from 1 to 1000 when scoreSwitch is not 2;
     * otherwise it is disabled and tinted. When countLive equals CounterFlags.defaultValue,
     * limitLive is forced to CounterFlagsAlt.value.
     */
    fun updateCharLimit() {
        val currentContent = getContentText().trim { it <= ' ' }
        val wordCount = TextWidthUtils.getCeilTextWidth(currentContent)
        if ((1..1000).contains(wordCount) && getViewModel().scoreObjLive.value?.scoreSwitch != 2) {
            binding.shareButton.isEnabled = true
            binding.shareButton.getImageView()?.setColorFilter(0)
        } else {
            binding.shareButton.isEnabled = false
            binding.shareButton.getImageView()?.setColorFilter(ThemeManager.getInstance().resolveColorStateList(Core.context(), R.color.bee_BlackEE).defaultColor)
        }

        if (getViewModel().countLive.value == CounterFlags.defaultValue) {
            getViewModel().limitLive.value = CounterFlagsAlt.value
        }
    }

    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, view: View?) {
        super.onApplyTheme(themeSettingsHelper, view)

        // With commentSwitch 2 the input background becomes the dashed resource and all action
        // icons use the lighter tint; otherwise the at, emoji and vote icons use the darker tint.
        if (getViewModel().scoreObjLive.value?.commentSwitch == 2) {
            binding.mediaLayout.applyThemeBackgroundRes(R.drawable.base_common_radius_6_f2_dash_bg)
            binding.atButton.setColorFilter(ThemeManager.getInstance().resolveColorStateList(Core.context(), R.color.bee_BlackEE).defaultColor)
            binding.emojiButton.setColorFilter(ThemeManager.getInstance().resolveColorStateList(Core.context(), R.color.bee_BlackEE).defaultColor)
            binding.voteButton.setColorFilter(ThemeManager.getInstance().resolveColorStateList(Core.context(), R.color.bee_BlackEE).defaultColor)
            binding.backButton.getImageView()?.setColorFilter(ThemeManager.getInstance().resolveColorStateList(Core.context(), R.color.bee_BlackEE).defaultColor)
        } else {
            binding.atButton.setColorFilter(ThemeManager.getInstance().resolveColorStateList(Core.context(), R.color.bee_Black33).defaultColor)
            binding.emojiButton.setColorFilter(ThemeManager.getInstance().resolveColorStateList(Core.context(), R.color.bee_Black33).defaultColor)
            binding.voteButton.setColorFilter(ThemeManager.getInstance().resolveColorStateList(Core.context(), R.color.bee_Black33).defaultColor)
        }

        // The share tint follows isEnabled, so a theme change keeps the state set by
        // updateCharLimit.
        if (binding.shareButton.isEnabled) {
            binding.shareButton.getImageView()?.setColorFilter(0)
        } else {
            binding.shareButton.getImageView()?.setColorFilter(ThemeManager.getInstance().resolveColorStateList(Core.context(), R.color.bee_BlackEE).defaultColor)
        }

        binding.emojiLayout.refreshTheme3(themeSettingsHelper)
    }

    /**
     * The height is stored even while suppressed, so the next layout uses the most recent keyboard
     * size.
     */
    override fun onKeyboardShow(keyboardHeight: Int) {
        this.keyboardHeight = keyboardHeight
        if (suppressKeyboard) return

        getViewModel().loadingLive.value = false
        getViewModel().visibleLive.value = true
        updatePanelLayout()
        binding.nestedScroll.fullScroll(View.FOCUS_DOWN)
    }

    override fun onPanelShow(dialog: FragmentPagePanel?) {
        panel = dialog
    }

    /**
     * Clears suppression and, if the keyboard was open before leaving, shows it again after 500 ms
     * so the page transition can finish first.
     */
    fun onReturnFromExternalPage() {
        suppressKeyboard = false
        if (getViewModel().visibleLive.value == true) {
            uiHandler.postDelayed({ KeyBoardUtils.showSoftInput(binding.commentInput) }, 500L)
        }
    }

    fun onOpenExternalPage() {
        suppressKeyboard = true
        KeyBoardUtils.hideSoftInput(binding.commentInput)
    }

    override fun onKeyboardHide() {
        if (suppressKeyboard) return
        getViewModel().visibleLive.value = false
        updatePanelLayout()
    }

    /**
     * Only the first selected item is used, since the panel holds a single media item.
     */
    override fun onSelectionChanged(selectedPics: List<AlbumMediaItem>?, beginEdit: Boolean) {
        if (DataUtils.valid(selectedPics)) {
            updateMediaPreview(pictureToMedia(selectedPics!![0]))
        }
    }

    /**
     * Inserts the mention at the cursor and moves the cursor after it, clamped to the text length.
     * Example: cursor 5 and a 7-character mention give selection 12.
     */
    override fun onAtUserInserted(atUserStr: String) {
        val selectionStart = binding.commentInput.selectionStart
        binding.commentInput.editableText.insert(selectionStart, atUserStr)
        val end = Math.min(selectionStart + atUserStr.length, binding.commentInput.text.length)
        binding.commentInput.setSelection(end, end)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * A still-enabled view model means nothing was sent, or a send failed: listeners get status 1
     * and the current content is kept as a temporary draft. After a send in progress, the draft
     * entry is cleared.
     */
    override fun onDestroyView() {
        SelectedAlbumManager.clearSelection()
        SelectedAlbumManager.removeListener(this)
        if (getViewModel().isEnabled) {
            Support.getInstance().getCacheProvider().notifyChangeDetailed("key_score_object_score_result", getViewModel().selectedIndexValue, 1, getViewModel().scoreObjLive.value)
        }

        // Removing every handler message stops pending or repeating deletions before the binding
        // goes away.
        uiHandler.removeCallbacksAndMessages(null)
        if (getViewModel().isEnabled) {
            val draft = DraftBean()
            draft.content = EditTextUtils.getTrimmedText(binding.commentInput)
            draft.media = getViewModel().eventLive.value
            draft.atUserInfo = getViewModel().getAtUsers()?.getAtUsers()
            DraftRepositoryImpl.getInstance().putTempDraft(getViewModel().searchKeyword, draft)
            Support.getInstance().getCacheProvider().notifyChange("key_score_object_comment_cancel" + getViewModel().searchKeyword, draft)
        } else {
            DraftRepositoryImpl.getInstance().putTempDraft(getViewModel().searchKeyword, null)
            Support.getInstance().getCacheProvider().notifyChange("key_score_object_comment_cancel" + getViewModel().searchKeyword, null)
        }
        super.onDestroyView()
    }

    companion object Launcher {

        /**
         * Does nothing without a FragmentManager. The score object is copied with copyOne before
         * being serialized, and PARAM_SCORE_MY is put only when myScore is non-null.
         */
        fun show(fragmentManager: FragmentManager?, scoreObj: ScoreObjInfoBean?, myScore: Float?) {
            fragmentManager ?: return
            val args = Bundle()
            args.putSerializable("EXTRA_SCORE_OBJECT", scoreObj?.copyOne())
            if (myScore != null) {
                args.putFloat("PARAM_SCORE_MY", myScore)
            }
            val context = Core.context()
            val fragmentArgs = Bundle()
            // The fragment is created through FragmentFactory and its no-argument constructor. Its
            // own arguments start as an empty bundle, and args goes to PagePanelHelper.showPanel
            // with the fragment.
            val fragmentClass = FragmentFactory.loadFragmentClass(context.classLoader, ScoreFragment::class.java.name)
            val fragment = fragmentClass.getConstructor().newInstance()
            fragmentArgs.classLoader = fragment.javaClass.classLoader
            fragment.arguments = fragmentArgs
            PagePanelHelper.showPanel(fragmentManager, fragment as ScoreFragment, args, null)
        }
    }
}
