/*
 * Extends the private-chat input bar with an attachment tray that holds either album items or
 * files, at most nine of either, plus a row of quick-question chips. Picks from the gallery, the
 * camera, a local multi-file picker or a remote file list land in _selectedImages or
 * _selectedFiles. The shared ClawPreviewAdapter renders these lists according to _previewMode, and
 * adding one kind clears the other. Album items start a pre-upload keyed by their path. Local
 * files appear as COPYING placeholders while they are copied in the background. On send,
 * interceptSend or sendVoiceRecord turns the tray into one message batch, with typed text or a
 * recording last, then clears the selection. The remaining methods recolor the bar for the dark
 * and active states.
 */
package com.netease.newsreader.chat.session.personal.view

import app.bridge3.CommonUiHelper
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.net.Uri
import android.util.AttributeSet
import android.util.Size
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.databinding.BindingAdapter
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cm.core.Core
import com.netease.cm.core.call.ICallback
import com.netease.cm.core.failure.Failure
import com.netease.community.App
import com.netease.community.biz.permission.config.PermissionConfigManager
import com.netease.community.biz.permission.config.SceneConfig
import com.netease.newsreader.chat.audiochat.SpeechChatType
import com.netease.newsreader.chat.audiochat.SpeechFragment
import com.netease.newsreader.chat.nim.ChatMessageUtils
import com.netease.newsreader.chat.session.basic.ChatUploadManager
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgLocalMediaBean
import com.netease.newsreader.chat.session.basic.bean.ClawFileCopyState
import com.netease.newsreader.chat.session.basic.bean.ClawFilePreviewItem
import com.netease.newsreader.chat.session.basic.bean.ClawPreviewMode
import com.netease.newsreader.chat.session.basic.bean.MsgBatchInfo
import com.netease.newsreader.chat.session.basic.file.fragment.FileDetailFragment
import com.netease.newsreader.chat.session.basic.file.imfile.IMFilePage
import com.netease.newsreader.chat.session.basic.file.imfile.PendingFileCallbacks
import com.netease.newsreader.chat.session.basic.view.input.BaseChatInputExtraState
import com.netease.newsreader.chat.session.basic.view.input.BaseChatInputSendState
import com.netease.newsreader.chat.session.basic.view.input.ClawPreviewAdapter
import com.netease.newsreader.chat.session.basic.view.input.more.BaseChatMsgMoreView
import com.netease.newsreader.chat.session.personal.bean.QuickMsgItem
import com.netease.newsreader.chat.util.ContentUriUtils
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean.Text
import com.netease.newsreader.chat_api.db.IMFileRecord
import com.netease.newsreader.chat_api.router.SourceNoteInfo
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.album.CameraResultData
import com.netease.newsreader.common.album.util.AlbumMediaUtils
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.BottomDialogSimple
import com.netease.newsreader.common.preview.CommonPreviewMediaArguments
import com.netease.newsreader.common.preview.CommonPreviewMediaFragment
import dialog.DialogHelper
import app.video2.ImageItem
import app.video2.LivePhotoItemInfo
import app.video2.VideoItem
import app.video2.toItem
import app.res.ColorRes2 as AppColors
import app.res.ResourceIds as AppStrings
import analytics.GalaxyReporter as Galaxy

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicLong
import app.util.res.dpToPxRounded

/**
 * 龙虾聊天输入框
 * 支持文本输入与多文件选择
 */
open class ClawChatMsgInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : PrivateChatMsgInputView(context, attrs, defStyleAttr) {

    /**
     * Which kind of attachment the tray shows. The adapter reads the current value through the
     * supplier lambda given at construction rather than keeping a copy.
     */
    protected val _previewMode = MutableLiveData(ClawPreviewMode.NONE)
    val previewMode: LiveData<ClawPreviewMode> = _previewMode
    /**
     * Held by every copy completion while it runs onFileCopyDone on the main thread.
     */
    private val copyLock = Any()
    /**
     * Gives each local-file placeholder a distinct id (uri_1, uri_2 and so on) that is unique for
     * the life of this view.
     */
    private val fileCounter = AtomicLong(0L)
    /**
     * Deferred copy jobs for local files, awaited by awaitAllCopyDoneThenSend and cancelled on
     * detach. They are touched from both the main thread and IO coroutines, so every access
     * synchronizes on the list. Finished jobs stay here until detach, and awaiting them again
     * returns at once.
     */
    private val uploadJobs = mutableListOf<Deferred<Unit>>()
    /**
     * The same list object is handed to ClawPreviewAdapter, so every change here is followed by an
     * adapter notify call.
     */
    private val _selectedImages = mutableListOf<AlbumFile>()
    /**
     * Files waiting in the tray, each with its own copy state. It is also handed to the adapter
     * and trimmed to nine by addFilePreviewItems.
     */
    private val _selectedFiles = mutableListOf<ClawFilePreviewItem>()
    private var _imagePreviewAdapter: ClawPreviewAdapter? = null
    private var _quickMsgAdapter: QuickMsgAdapter? = null
    /** Upload id of each pre-uploaded image, keyed by its media path (or URI). */
    private val _preUploadCache = HashMap<String, String>()

    /**
     * Root background used while the input panel is inactive. While it is null, applyThemeColors
     * leaves the background untouched.
     */
    private var figureBgColor: Int? = null
    /**
     * When true, applyThemeColors uses a white background and the default icon colors whatever
     * darkMode says.
     */
    private var inputPanelActive = false
    private var darkMode = false
    /**
     * Registered in onActivityReady and dropped on detach. While it is null, the local option of
     * the file picker does nothing.
     */
    private var localFileLauncher: ActivityResultLauncher<Unit>? = null
    /**
     * Set while a send waits for copies to finish, so further send taps in that time are ignored.
     */
    private var sendingFiles = false
    /**
     * The identity hash keeps each instance's result-registry key apart from other input views in
     * the same activity.
     */
    private val multiFileKey = "claw_chat_input_multi_file_${System.identityHashCode(this)}"

    companion object {
        /**
         * Lets a layout bind sourceNoteInfo straight to setSourceNoteInfo.
         */
        @JvmStatic
        @BindingAdapter("sourceNoteInfo")
        fun bindSourceNoteInfo(view: ClawChatMsgInputView, info: SourceNoteInfo?) {
            view.setSourceNoteInfo(info)
        }
    }

    override fun initViews() {
        super.initViews()
        initImagePreview()
        initQuickMessages()
        // Default hint color; resetIconColors restores this same value after dark tinting.
        dataBinding.edit.setHintTextColor(context.resources.getColor(AppColors.bee_Black66))
    }

    private fun initImagePreview() {
        // The adapter gets both lists and a mode supplier, and routes remove, add-slot, image and
        // file clicks back to the handlers below.
        _imagePreviewAdapter = ClawPreviewAdapter(
            context, _selectedImages, _selectedFiles,
            { _previewMode.value ?: ClawPreviewMode.NONE },
            { onImageRemoveClick(it) },
            { onAddClick() },
            { onImageClick(it) },
            { onFileItemClick(it) }
        )
        dataBinding.imagePreviewList.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = _imagePreviewAdapter
            // Adds an 8dp gap before every item except the first.
            addItemDecoration(PreviewItemDecoration())
        }
    }

    private fun initQuickMessages() {
        _quickMsgAdapter = QuickMsgAdapter { onQuickMessageClick(it) }
        dataBinding.quickMsgList.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = _quickMsgAdapter
            // Adds a 4dp gap before every item except the first.
            addItemDecoration(QuickMsgItemDecoration())
        }
    }

    /**
     * With anything in the tray, the question only fills the text box and closes the panels and
     * keyboard, so it goes out later as the text at the end of the attachment batch. With an empty
     * tray it is sent at once as a plain text message.
     */
    private fun onQuickMessageClick(item: QuickMsgItem) {
        // Reported before the branch, so every click is counted whether or not a message is sent.
        val eventName = getQuickMsgEventName(item.text)
        Galaxy.reportEntranceWithId(eventName, chatId)
        when {
            _selectedFiles.isNotEmpty() -> {
                dataBinding.edit.setText(item.text)
                trackReferenceClick()
            }
            _selectedImages.isNotEmpty() -> {
                dataBinding.edit.setText(item.text)
                trackReferenceClick()
            }
            else -> {
                val builder = Text.TextBuilder().text(item.text)
                MessageUtils.dispatchContentBean(inputCallback, builder.build())
            }
        }
    }

    /**
     * Branches are tested in order. The four file questions are matched against their localized
     * strings and the four image questions against literal text, and each maps to a fixed event
     * name. Any other text is appended to the common prefix.
     */
    private fun getQuickMsgEventName(text: String): String = when (text) {
        context.getString(AppStrings.claw_quick_msg_summary) -> "私聊会话_快捷提问_总结内容"
        context.getString(AppStrings.claw_quick_msg_abstract) -> "私聊会话_快捷提问_生成摘要"
        context.getString(AppStrings.claw_quick_msg_translate) -> "私聊会话_快捷提问_翻译文档"
        context.getString(AppStrings.claw_quick_msg_mindmap) -> "私聊会话_快捷提问_生成脑图"
        "这是什么" -> "私聊会话_快捷提问_这是什么"
        "提取图中文字" -> "私聊会话_快捷提问_提取图中文字"
        "图片配文" -> "私聊会话_快捷提问_图片配文"
        "翻译图中文字" -> "私聊会话_快捷提问_翻译图中文字"
        else -> "私聊会话_快捷提问_$text"
    }

    /**
     * Recomputes note-bar visibility because the bar hides whenever chips exist.
     */
    fun setQuickMessages(messages: List<QuickMsgItem>) {
        _quickMsgAdapter?.submitList(messages)
        refreshQuickMsgBarVisibility()
    }

    /**
     * Rewires the note bar's send and close actions on each call. With no bar, nothing is wired,
     * but visibility is still recomputed.
     */
    override fun setSourceNoteInfo(info: SourceNoteInfo?) {
        _noteShareBar?.let { bar ->
            bar.setSourceNote(info)
            bar.setOnSendClick { onNoteSendClick(bar, it) }
            bar.setOnCloseClick { onNoteCloseClick(bar) }
        }
        refreshQuickMsgBarVisibility()
    }

    /**
     * Sends the note as a share card that carries the chat info's user nickname, avatar and AI
     * flag, using blanks or false when chat info is missing. It then clears the bar and, if
     * inputCallback implements ShareDoneCallback, reports the share as finished.
     */
    private fun onNoteSendClick(bar: NoteShareBar, noteInfo: SourceNoteInfo) {
        val builder = InstantMessageContentBean.ShareContent.ShareContentBuilder()
            .cardType(1)
            .title(noteInfo.title)
            .imgsrc(noteInfo.coverUrl)
            .skipUrl(noteInfo.skipUrl)
            .resourceType(noteInfo.resourceType)
        val userInfo = InstantMessageContentBean.ShareContent.ShareUserInfo()
        userInfo.setNickName(_chatInfo?.userInfo?.nick ?: "")
        userInfo.setHead(_chatInfo?.userInfo?.head ?: "")
        userInfo.setAi(_chatInfo?.userInfo?.isAi ?: false)
        val content = builder.userInfo(userInfo).build()
        inputCallback?.sendTextMessage(content, null)
        bar.setSourceNote(null)
        (inputCallback as? ShareDoneCallback)?.onShareFinished()
    }

    /**
     * Dismissing without sending reports the share as finished too, the same as the send path.
     */
    private fun onNoteCloseClick(bar: NoteShareBar) {
        bar.setSourceNote(null)
        (inputCallback as? ShareDoneCallback)?.onShareFinished()
    }

    /**
     * position is the adapter index of the tapped row. In FILE mode it indexes _selectedFiles,
     * otherwise _selectedImages.
     */
    private fun onImageRemoveClick(position: Int) {
        when (_previewMode.value) {
            ClawPreviewMode.FILE -> {
                // Removing a file does not stop its copy. When the copy ends, onFileCopyDone no
                // longer finds the id and deletes the copied file.
                _selectedFiles.removeAt(position)
                _imagePreviewAdapter?.notifyDataSetChanged()
                refreshRichInputButtonState()
                updateButtons()
                refreshQuickHintLayout()
            }
            else -> {
                val oldSize = _selectedImages.size
                // Reads the item before it is removed, so its pre-upload can be cancelled by path.
                removeImagePreUpload(_selectedImages[position])
                _selectedImages.removeAt(position)
                // The notify logic treats the tray as showing an add slot only below nine images.
                // Going from 9 to 8 images brings the slot back, so the row count stays at nine
                // and only a full refresh is correct.
                if (oldSize >= 9 && _selectedImages.size < 9) {
                    _imagePreviewAdapter?.notifyDataSetChanged()
                } else {
                    _imagePreviewAdapter?.notifyItemRemoved(position)
                    // Rebinds every later row, since each of them shifted down by one position.
                    _imagePreviewAdapter?.notifyItemRangeChanged(position, _selectedImages.size - position)
                }
                if (_selectedImages.isEmpty()) {
                    _previewMode.value = ClawPreviewMode.NONE
                }
                refreshRichInputButtonState()
                updateButtons()
                refreshQuickHintLayout()
            }
        }
    }

    /**
     * The add slot opens the picker for the tray's current kind. The file picker opens only while
     * sending is allowed, and pickImagesFromGallery checks that itself.
     */
    private fun onAddClick() {
        when (_previewMode.value) {
            ClawPreviewMode.FILE -> {
                Galaxy.reportEntranceWithId("私聊会话_文件预览_增加文件", chatId)
                if (checkSendState() == BaseChatInputSendState.NORMAL) {
                    showFilePicker()
                }
            }
            else -> {
                Galaxy.reportEntranceWithId("私聊会话_图片预览_增加图片", chatId)
                pickImagesFromGallery()
            }
        }
    }

    /**
     * 点击图片: 打开预览
     */
    private fun onImageClick(position: Int) {
        previewImage(position)
    }

    /**
     * 文件项点击: 按文件类型分发预览
     * - 图片/视频 → 统一预览
     * - 其他文件 → 文件详情
     */
    private fun onFileItemClick(item: ClawFilePreviewItem) {
        // Items still COPYING or FAILED have an empty local path, so tapping them only shows a
        // toast.
        if (item.copyState != ClawFileCopyState.READY) {
            ToastUtils.showToast(context, "文件处理中，请稍候")
            return
        }

        val filePath = item.localPath
        when {
            ChatMessageUtils.isDecodableImage(BaseChatMsgLocalMediaBean(filePath)) -> {
                CommonPreviewMediaFragment.launch(
                    context,
                    CommonPreviewMediaArguments(
                        mediaList = listOf(ImageItem(item.id, localUri = Uri.fromFile(File(filePath)))),
                        startIndex = 0,
                        supportEdit = false,
                        supportDelete = false,
                        supportLongPress = false,
                        isPopupMode = true,
                        videoAutoReplay = false,
                    )
                )
            }

            ChatMessageUtils.isVideoFileName(filePath) -> {
                CommonPreviewMediaFragment.launch(
                    context,
                    CommonPreviewMediaArguments(
                        mediaList = listOf(VideoItem(item.id, localUri = Uri.fromFile(File(filePath)))),
                        startIndex = 0,
                        supportEdit = false,
                        supportDelete = false,
                        supportLongPress = false,
                        isPopupMode = true,
                        videoAutoReplay = false,
                    )
                )
            }

            else -> {
                // File details need an Activity; from any other context the tap does nothing.
                val activity = context as? Activity ?: return
                FileDetailFragment.startCommonFileDetail(
                    activity,
                    item.fileSize,
                    item.fileName,
                    item.localPath,
                    null,
                    item.id,
                    false,
                    false,
                )
            }
        }
    }

    fun pickImagesFromGallery() {
        // Offers only the room left in the tray, e.g. 6 selected leaves 3.
        val remain = 9 - _selectedImages.size
        if (remain <= 0) return
        if (checkSendState() != BaseChatInputSendState.NORMAL) return
        CommonUiHelper.pickImagesNonSquare(context, remain) { result -> onImagesPicked(result) }
    }

    override fun onAlbumClick() {
        // Reports the album event, then opens the square picker with the remaining room if sending
        // is allowed.
        Galaxy.reportEntranceWithId("私聊会话_照片", chatId)
        if (checkSendState() != BaseChatInputSendState.NORMAL) return
        val remain = 9 - _selectedImages.size
        CommonUiHelper.pickSquareImages(context, remain) { result -> onImagesPicked(result) }
    }

    /**
     * Picked items with mediaType 2 are sent immediately, one message each, and the rest go to the
     * tray. For example, two such items and three others send two messages and add three previews.
     */
    private fun onImagesPicked(result: List<AlbumFile>?) {
        if (result.isNullOrEmpty()) return
        // If filtering drops every item, a toast says the media is invalid and nothing is added.
        val filtered = filterAlbumFiles(result)
        if (filtered.isEmpty()) {
            ToastUtils.showToastFromRes(Core.context(), AppStrings.biz_message_chat_media_invalid_msg)
            return
        }
        val images = mutableListOf<AlbumFile>()
        val files = mutableListOf<AlbumFile>()
        for (album in filtered) {
            if (album.mediaType == 2) {
                images.add(album)
            } else {
                files.add(album)
            }
        }
        for (album in images) {
            MessageUtils.sendAlbumFile(chatId, inputCallback, album)
        }
        if (files.isNotEmpty()) {
            addSelectedImages(files)
        }
    }

    /**
     * Adds album items to the tray, discarding any files if the tray was in FILE mode. It trims to
     * nine, notifies the adapter, reopens the text box and starts pre-uploads for the items kept.
     */
    private fun addSelectedImages(validImgList: List<AlbumFile>) {
        if (_previewMode.value == ClawPreviewMode.FILE) {
            _selectedFiles.clear()
        }
        _previewMode.value = ClawPreviewMode.IMAGE
        refreshQuickHintLayout()
        val oldSize = _selectedImages.size
        // Row count before adding, counting the add slot that follows the images.
        val oldItemCount = _selectedImages.size + 1
        _selectedImages.addAll(validImgList)
        // Overflow is cut from the end, so the earliest new picks survive, e.g. 7 selected plus 4
        // picked keeps the first 2 picked. Cut items have their pre-upload cancelled if one was
        // recorded.
        while (_selectedImages.size > 9) {
            removeImagePreUpload(_selectedImages.removeAt(_selectedImages.size - 1))
        }
        val insertCount = _selectedImages.size - oldSize
        // The mode and chips have already switched, so even with nothing added the buttons are
        // refreshed before returning.
        if (insertCount == 0) {
            // 没有新增图片
            refreshRichInputButtonState()
            updateButtons()
            return
        }
        // Uses a full refresh when the tray was empty or when it reaches nine and the add slot
        // vanishes, otherwise an insert at the old end. Example: 5+2 inserts 2 at 5; 5+4 fills
        // nine and refreshes fully.
        val hadAddSlot = oldItemCount <= 9
        val isAtLimit = _selectedImages.size >= 9
        if (oldSize == 0 || (hadAddSlot && isAtLimit)) {
            _imagePreviewAdapter?.notifyDataSetChanged()
        } else {
            _imagePreviewAdapter?.notifyItemRangeInserted(oldSize, insertCount)
        }
        refreshRichInputButtonState()
        dataBinding.imagePreviewList.scrollToPosition(_selectedImages.size - 1)
        showExtraItems(BaseChatInputExtraState.HIDE)
        postDelayed({ showEditInput(true) }, 300)

        // Pre-upload newly added images
        for (album in validImgList.take(insertCount)) {
            preUploadImage(album)
        }
    }

    private fun preUploadImage(albumFile: AlbumFile) {
        // Starts a media upload as soon as an image enters the tray and records its upload id
        // under the path, or under the URI when there is no path. Items with neither are skipped,
        // and a key already cached is not uploaded twice.
        val key = albumFile.mediaPath ?: albumFile.mediaUri?.toString() ?: return
        if (_preUploadCache.containsKey(key)) return
        val uploadId = ChatUploadManager.getInstance().uploadMediaFile(
            BaseChatMsgLocalMediaBean(
                key, mediaWidth = albumFile.width.toInt(), mediaHeight = albumFile.height.toInt(),
                isUseOrigin = albumFile.isUseOrigin
            )
        )
        _preUploadCache[key] = uploadId
    }

    private fun removeImagePreUpload(albumFile: AlbumFile) {
        val key = albumFile.mediaPath ?: albumFile.mediaUri?.toString() ?: return
        // Cancels and forgets the pre-upload for this item, if one was recorded.
        _preUploadCache.remove(key)?.let { ChatUploadManager.getInstance().cancelUpload(it) }
    }

    /**
     * Runs after every send. The send methods snapshot the lists with toList() before this empties
     * them, so queued sends are unaffected. Recorded pre-uploads are forgotten here without being
     * cancelled.
     */
    private fun clearSelection() {
        _selectedImages.clear()
        _selectedFiles.clear()
        _previewMode.value = ClawPreviewMode.NONE
        _imagePreviewAdapter?.notifyDataSetChanged()
        _preUploadCache.clear()
        refreshRichInputButtonState()
        updateButtons()
        refreshQuickHintLayout()
    }

    /**
     * Used when files replace images. It cancels every recorded pre-upload before emptying the
     * list.
     */
    private fun clearSelectedImages() {
        _selectedImages.forEach { removeImagePreUpload(it) }
        _selectedImages.clear()
        _preUploadCache.clear()
    }

    override fun onChatInfoBound() {
        super.onChatInfoBound()
        // The default image questions are loaded only when clawInfo reports isClaw.
        if (_chatInfo?.userInfo?.clawInfo?.isClaw() == true) {
            setQuickMessages(getDefaultQuickMessages())
        }
    }

    fun hideExtraItems() {
        showExtraItems(BaseChatInputExtraState.HIDE)
    }

    fun refreshQuickHintLayout() {
        // File questions show only in FILE mode with at least one file; every other case gets the
        // image questions. The chip row is visible only while the tray holds something.
        val dualMode = _previewMode.value == ClawPreviewMode.FILE && _selectedFiles.isNotEmpty()
        val messages = if (dualMode) {
            getClawFileQuickMessages()
        } else {
            getDefaultQuickMessages()
        }
        setQuickMessages(messages)
        val hasImagePreview = _selectedImages.isNotEmpty() || _selectedFiles.isNotEmpty()
        dataBinding.quickMsgContainer.visibility = if (hasImagePreview) View.VISIBLE else View.GONE
    }

    fun refreshQuickMsgBarVisibility() {
        val hasQuickMsg = (_quickMsgAdapter?.itemCount ?: 0) > 0
        val hasNote = _noteShareBar?.sourceNoteInfo != null
        // The note bar shows only when a note is set and no chips exist.
        dataBinding.noteShareContainer.visibility = if (hasQuickMsg || !hasNote) View.GONE else View.VISIBLE
    }

    fun getClawFileQuickMessages(): List<QuickMsgItem> = listOf(
        QuickMsgItem("file_1", context.getString(AppStrings.claw_quick_msg_summary)),
        QuickMsgItem("file_2", context.getString(AppStrings.claw_quick_msg_abstract)),
        QuickMsgItem("file_3", context.getString(AppStrings.claw_quick_msg_translate)),
        QuickMsgItem("file_4", context.getString(AppStrings.claw_quick_msg_mindmap)),
    )

    protected open fun refreshRichInputButtonState() {
        // Shows the tray and the chip row together whenever either list has items. Subclasses may
        // override this, and every selection change calls it.
        val hasPreview = _selectedImages.isNotEmpty() || _selectedFiles.isNotEmpty()
        dataBinding.imagePreviewContainer.visibility = if (hasPreview) View.VISIBLE else View.GONE
        dataBinding.quickMsgContainer.visibility = if (hasPreview) View.VISIBLE else View.GONE
        refreshQuickMsgBarVisibility()
    }

    override fun onPhoneCallClick() {
        // An explicit false, not null, blocks the call. The toast uses clawInfo's reason, or the
        // default tip when that is blank.
        if (_chatInfo?.userInfo?.clawInfo?.isVoiceEnable() == false) {
            val reason = _chatInfo?.userInfo?.clawInfo?.voiceInfo?.voiceReason?.emptyToNull()
                ?: Core.context().getString(AppStrings.speech_disabled_tip)
            ToastUtils.showToast(Core.context(), reason)
            return
        }

        Galaxy.reportEntranceWithId("私聊会话_打电话", chatId)

        // Precondition: the view's context is a FragmentActivity, otherwise this cast throws. On
        // grant, the call page opens with the voice setting, the avatar and the remark name,
        // falling back to the nickname.
        PermissionConfigManager.checkScenePermission(
            SceneConfig.MICROPHONE_IM,
            context as FragmentActivity
        ) { _, sceneConfig ->
            if (sceneConfig.enable) {
                SpeechFragment.launch(
                    context,
                    SpeechChatType.CLAW_CHAT,
                    chatId,
                    null,
                    _chatInfo?.userInfo?.clawInfo?.voiceInfo?.voiceSetting,
                    _chatInfo?.userInfo?.head,
                    _chatInfo?.userInfo?.nickRemark?.emptyToNull() ?: _chatInfo?.userInfo?.nick,
                )
            }
        }
    }

    override fun updateKeyboardShown(show: Boolean) {
        super.updateKeyboardShown(show)
        // Keyboard state is part of the dark-tint decision, so colors are recomputed on every
        // change.
        applyThemeColors()
    }

    override fun trackReferenceClick() {
        super.trackReferenceClick()
        // Closes the extra panel and the keyboard; quick-question taps with attachments pass
        // through here.
        showExtraItems(BaseChatInputExtraState.HIDE)
        toggleKeyboard(false)
    }

    override fun onVoiceCancel() {
        super.onVoiceCancel()
        // Re-applies tray and chip visibility after the base cancel handling.
        refreshRichInputButtonState()
    }

    fun clearEditFocus() {
        dataBinding.edit.clearFocus()
    }

    override fun createMoreItems(): List<BaseChatMsgMoreView.ItemData> {
        return super.createMoreItems().toMutableList().apply {
            // The phone-call entry is added to the more panel only when isMyOwnClaw is true.
            if (_chatInfo?.isMyOwnClaw == true)
                add(BaseChatMsgMoreView.ItemData(BaseChatMsgMoreView.ItemType.PHONE_CALL))
        }
    }

    override fun showFilePicker() {
        // Offers remote chat files or local phone files in a bottom sheet, and group chats report
        // which one was chosen. The context must be a FragmentActivity.
        toggleKeyboard(false)
        BottomDialogSimple.BottomDialogSimpleBuilder()
            .setPositiveButton(Core.context().getString(AppStrings.im_input_select_file_from_remote)) {
                if (getChatType() == InstantChatType.GROUP.value()) {
                    Galaxy.reportEntranceWithId(
                        "群文件选择_群聊会话_聊天文件",
                        chatId
                    )
                }
                openRemoteFileList()
            }
            .setNegativeButton(Core.context().getString(AppStrings.im_input_select_file_from_local)) {
                if (getChatType() == InstantChatType.GROUP.value()) {
                    Galaxy.reportEntranceWithId(
                        "群文件选择_群聊会话_手机文件",
                        chatId
                    )
                }
                // Does nothing until onActivityReady has registered the launcher.
                localFileLauncher?.launch(Unit)
            }
            .setShowCancel(true)
            .show((context as FragmentActivity).supportFragmentManager, "simpleTag")
    }

    override fun onActivityReady(activity: ComponentActivity) {
        // Drops any earlier launcher first, so only one is live for this key.
        localFileLauncher?.unregister()
        localFileLauncher = activity.activityResultRegistry.register(
            multiFileKey, MultiFilePickContract()
        ) { uris -> onUrisPicked(uris) }
    }

    override fun onDetachedFromWindow() {
        localFileLauncher?.unregister()
        localFileLauncher = null
        // Cancels every copy still running and clears sendingFiles, so sends are not left blocked
        // after the view is re-attached.
        synchronized(uploadJobs) {
            uploadJobs.forEach { it.cancel() }
            uploadJobs.clear()
        }
        sendingFiles = false
        super.onDetachedFromWindow()
    }

    override fun handleCameraImage(activity: FragmentActivity, cameraResult: CameraResultData) {
        // Reads the photo's size off the main thread behind a cancellable progress dialog. A valid
        // size adds the photo to the tray as an original-quality item; a null or non-positive
        // size, or a failure, goes to onCameraFailed.
        DialogHelper.progressBuilder().setMessage("正在加载").setCancelable(true).show(activity)
        val uri = cameraResult.uri
        Core.task().call(Callable {
            AlbumMediaUtils.getImageSize(uri)
        }).enqueue(object : ICallback<Size> {
            override fun onSuccess(size: Size?) {
                if (size == null || size.width <= 0 || size.height <= 0) {
                    onCameraFailed(activity)
                    return
                }
                DialogHelper.dismiss(activity, NRProgressDialog::class.java)
                val albumFile = AlbumFile().apply {
                    mediaUri = uri
                    mediaType = 1
                    width = size.width.toLong()
                    height = size.height.toLong()
                    setSize(cameraResult.fileSize)
                    isUseOrigin = true
                }
                addSelectedImages(listOf(albumFile))
            }

            override fun onFailure(failure: Failure?) {
                onCameraFailed(activity)
            }
        })
    }

    override fun shouldShowDefaultPanel(): Boolean = false

    /**
     * Returning true stops the base send. With attachments present but sending not allowed, the
     * tap is swallowed without clearing the text.
     */
    override fun interceptSend(text: String, sendValidState: BaseChatInputSendState): Boolean {
        if (_selectedFiles.isNotEmpty()) {
            if (sendValidState != BaseChatInputSendState.NORMAL) return true
            // The typed text is passed in before the box is cleared, so it becomes the batch's
            // last message.
            sendFilesFromInput(text)
            setEditTextContent("")
            resetSendState()
            return true
        }
        if (_selectedImages.isNotEmpty()) {
            if (sendValidState != BaseChatInputSendState.NORMAL) return true
            sendImagesFromInput()
            setEditTextContent("")
            resetSendState()
            return true
        }
        return false
    }

    /**
     * Batch layout: images take indexes 0 to n-1 and the text, if any, takes index n of n+1. For
     * example, 3 images plus text give a total of 4 with the text at index 3. The text is read
     * from the box here rather than passed in.
     */
    fun sendImagesFromInput() {
        if (_selectedImages.isEmpty()) return
        val batchId = System.currentTimeMillis().toString()
        val images = _selectedImages.toList()
        val imgCount = images.size
        val text = dataBinding.edit.text?.toString()
        val hasText = !text.isNullOrEmpty()
        val total = imgCount + if (hasText) 1 else 0
        val seq = imgCount
        // Captured on the main thread before the task is queued, so the background send uses the
        // reference current at the tap.
        val textReference = _stashReferBean
        if (hasText) dataBinding.edit.setText("")
        Core.task().call {
            sendImagesWithText(images, batchId, total, hasText, text, seq, textReference)
        }.enqueue()
        clearSelection()
    }

    /**
     * Runs on the Core task thread. Each image is sent in order, then the text with its reference
     * attached when one was stashed.
     */
    private fun sendImagesWithText(
        images: List<AlbumFile>, batchId: String, total: Int, hasText: Boolean,
        text: String?, seq: Int, textReference: Text.Reference?
    ) {
        images.forEachIndexed { i, album ->
            sendAlbumImage(album, MsgBatchInfo.create(batchId, i, total))
        }
        if (hasText) {
            MessageUtils.dispatchContentBean(
                inputCallback, Text.TextBuilder().text(text!!).apply {
                if (textReference != null) reference(textReference)}.build(),
                MsgBatchInfo.create(batchId, seq, total),
            )
        }
    }

    private fun sendAlbumImage(albumFile: AlbumFile, batchInfo: MsgBatchInfo) {
        // Copies the album URI to a local file first. An empty path skips that image without a
        // message, and the other items keep their indexes.
        val path = MessageUtils.copyAlbumUriToFile(albumFile.mediaUri, albumFile.isGif)
        if (path.isEmpty()) return
        val bean = BaseChatMsgLocalMediaBean(
            path,
            mediaIndex = "chat_media_index_original",
            mediaWidth = albumFile.width.toInt(),
            mediaHeight = albumFile.height.toInt(),
            livePhotoInfo = albumFile.livePhotoInfo,
            mediaSize = albumFile.size,
            isUseOrigin = albumFile.isUseOrigin,
        )
        inputCallback?.sendMessage(
            "",
            if (bean.livePhotoInfo != null) InstantMessageType.LIVE_PHOTO else InstantMessageType.IMAGE,
            null,
            bean,
            false
        ) {
            // The send callback tags the created message with its batch info and starts the image
            // upload. The callback must supply a message, or the non-null assertion throws.
            it?.batchInfo(batchInfo)
            ChatUploadManager.getInstance().uploadImage(chatId, it!!, bean)
        }
    }

    /**
     * 多文件选择结果回调
     */
    private fun onUrisPicked(uris: List<Uri>) {
        if (uris.isEmpty()) return
        handleMultiFileResult(uris)
    }

    /**
     * 多选文件 URI → 转为预览项 + 异步复制
     */
    private fun handleMultiFileResult(uris: List<Uri>) {
        // Needs a ComponentActivity for runOnUiThread; from other contexts the picked files are
        // dropped.
        val activity = context as? ComponentActivity ?: return
        // Room is computed before the background work starts. With nine files already present, a
        // toast shows and nothing is read.
        val remain = 9 - _selectedFiles.size
        if (remain <= 0) {
            ToastUtils.showToastFromRes(context, AppStrings.claw_file_preview_max_count)
            return
        }
        App.getInstance().applicationScope.launch(Dispatchers.IO) {
            val conversationId = inputCallback?.getConversationId() ?: ""
            val validUris = mutableListOf<Uri>()
            var hasOversize = false
            // Each URI is sized here. Files above 2147483648 bytes are dropped, and one toast
            // covers all of them.
            for (uri in uris) {
                val size = ContentUriUtils.getFileSize(context, uri)
                if (size > 2147483648L) {
                    hasOversize = true
                } else {
                    validUris.add(uri)
                }
            }
            if (hasOversize) {
                activity.runOnUiThread {
                    ToastUtils.showToastFromRes(context, AppStrings.biz_file_size_limit)
                }
            }
            // Cut to the remaining room, e.g. 3 slots and 5 valid files keep the first 3 and show
            // the limit toast.
            val finalUris = if (validUris.size > remain) {
                activity.runOnUiThread {
                    ToastUtils.showToastFromRes(context, AppStrings.claw_file_preview_max_count)
                }
                validUris.take(remain)
            } else {
                validUris
            }

            // 立即创建预览项 (COPYING 状态)
            val previewItems = finalUris.map { uri ->
                ClawFilePreviewItem(
                    id = "uri_${fileCounter.incrementAndGet()}",
                    localPath = "",
                    fileName = ContentUriUtils.getDisplayName(context, uri).orEmpty().ifEmpty { "文件" },
                    fileSize = ContentUriUtils.getFileSize(context, uri),
                    copyState = ClawFileCopyState.COPYING,
                )
            }
            // Placeholders with an empty path and COPYING state are shown on the main thread
            // before any copy starts. The size query runs again for each URI, and a missing
            // display name falls back to a fixed label.
            withContext(Dispatchers.Main) {
                addFilePreviewItems(previewItems)
            // 并发复制, 跟踪所有 job
            val jobs = finalUris.mapIndexed { i, uri ->
                val placeholderId = previewItems[i].id
                // Each copy is its own async job, so files copy in parallel. A job is tied to its
                // placeholder id, not its position, because the user may remove items meanwhile.
                App.getInstance().applicationScope.async(Dispatchers.IO) {
                    // Returns null or an empty path when the copy fails, which onFileCopyDone
                    // turns into FAILED.
                    val destPath = ContentUriUtils.copyToLocal(context, uri, conversationId)
                    withContext(Dispatchers.Main) {
                        synchronized(copyLock) {
                            onFileCopyDone(placeholderId, destPath)
                        }
                    }
                }
            }
            // Recorded so a send tapped during copying can await these jobs.
            synchronized(uploadJobs) { uploadJobs.addAll(jobs) }
            }
        }
    }

    /**
     * Finds the placeholder by id because positions may have shifted. If it was removed or the
     * selection was cleared, the copied file is deleted. Otherwise a non-empty path makes the item
     * READY under the copied file's name, any other result makes it FAILED, and only that row is
     * rebound.
     */
    private fun onFileCopyDone(placeholderId: String, destPath: String?) {
        val item = _selectedFiles.firstOrNull { it.id == placeholderId }
        if (item == null) {
            // 项已被移除, 清理复制出的文件
            if (destPath != null) {
                try { File(destPath).delete() } catch (_: Throwable) {}
            }
            return
        }
        val position = _selectedFiles.indexOf(item)
        if (!destPath.isNullOrEmpty()) {
            item.localPath = destPath
            // The name now comes from the copied file instead of the provider's display name.
            item.fileName = File(destPath).name
            item.copyState = ClawFileCopyState.READY
        } else {
            item.copyState = ClawFileCopyState.FAILED
        }
        if (position >= 0) _imagePreviewAdapter?.notifyItemChanged(position)
    }

    /**
     * Switching from images cancels their pre-uploads and empties them. The file list is then
     * empty, so the first-file full refresh also clears the old image rows. Otherwise the same
     * rule as images applies: a full refresh when nine is reached, else an insert at the old end.
     */
    fun addFilePreviewItems(items: List<ClawFilePreviewItem>) {
        if (items.isEmpty()) return
        if (_previewMode.value == ClawPreviewMode.IMAGE) clearSelectedImages()
        val isFirstFile = _selectedFiles.isEmpty()
        _previewMode.value = ClawPreviewMode.FILE
        val oldSize = _selectedFiles.size
        _selectedFiles.addAll(items)
        while (_selectedFiles.size > 9) {
            _selectedFiles.removeAt(_selectedFiles.size - 1)
        }
        val added = _selectedFiles.size - oldSize
        val wasBelowLimit = oldSize < 9
        val isAtLimit = _selectedFiles.size >= 9
        if (isFirstFile || (wasBelowLimit && isAtLimit)) _imagePreviewAdapter?.notifyDataSetChanged()
        else _imagePreviewAdapter?.notifyItemRangeInserted(oldSize, added)
        refreshRichInputButtonState()
        if (added > 0) {
            // Last adapter position, which may be the add slot; the scroll is posted to run after
            // the current change.
            val lastPos = (_imagePreviewAdapter?.itemCount ?: 1) - 1
            if (lastPos >= 0) dataBinding.imagePreviewList.post { dataBinding.imagePreviewList.scrollToPosition(lastPos) }
        }
        showExtraItems(BaseChatInputExtraState.HIDE)
        updateButtons()
        refreshQuickHintLayout()
        postDelayed({ showEditInput(true) }, 300)
    }

    /**
     * 发送已选文件, 有文本时同批追加一条文本消息
     */
    fun sendFilesFromInput(sendText: String?) {
        if (_selectedFiles.isEmpty()) return
        val files = _selectedFiles.toList()
        // If any file is still copying, the send waits until all copy jobs finish. A second tap in
        // the meantime is ignored through sendingFiles.
        if (files.isNotEmpty() && files.any { it.copyState == ClawFileCopyState.COPYING }) {
            if (sendingFiles) return
            sendingFiles = true
            ToastUtils.showToast(context, "正在处理文件，请稍候")
            awaitAllCopyDoneThenSend(sendText)
            return
        }
        // FAILED items are left out, and the batch counts only READY files.
        val readyFiles = files.filter { it.copyState == ClawFileCopyState.READY }
        if (readyFiles.isEmpty()) {
            ToastUtils.showToast(context, "文件处理失败")
            return
        }
        sendFiles(readyFiles, sendText)
    }

    private fun awaitAllCopyDoneThenSend(sendText: String?) {
        // Waits for every recorded copy job, including long-finished ones. It then sends whatever
        // is READY in the tray at that moment, with the text captured at the first tap.
        App.getInstance().applicationScope.launch(Dispatchers.IO) {
            val jobs = synchronized(uploadJobs) { uploadJobs.toList() }
            if (jobs.isNotEmpty()) jobs.awaitAll()
            withContext(Dispatchers.Main) {
                val readyFiles = _selectedFiles.filter { it.copyState == ClawFileCopyState.READY }
                if (readyFiles.isEmpty()) {
                    sendingFiles = false
                    ToastUtils.showToast(context, "文件处理失败")
                    return@withContext
                }
                sendFiles(readyFiles, sendText)
                sendingFiles = false
            }
        }
    }

    /**
     * Files take indexes 0 to n-1 and the text takes index n; e.g. 2 files plus text give a total
     * of 3 with the text at 2. The task iterates the list passed in, so clearSelection right after
     * does not affect it.
     */
    private fun sendFiles(files: List<ClawFilePreviewItem>, sendText: String?) {
        if (files.isEmpty()) return
        val batchId = System.currentTimeMillis().toString()
        val hasText = !sendText.isNullOrEmpty()
        val total = files.size + if (hasText) 1 else 0
        val textReference = _stashReferBean
        Core.task().call {
            files.forEachIndexed { i, item ->
                sendLocalFile(item, MsgBatchInfo.create(batchId, i, total))
            }
            if (hasText) {
                MessageUtils.dispatchContentBean(
                    inputCallback, Text.TextBuilder().text(sendText!!).apply {
                    if (textReference != null) reference(textReference)}.build(),
                    MsgBatchInfo.create(batchId, files.size, total),
                )
            }
        }.enqueue()
        clearSelection()
    }

    private fun sendLocalFile(item: ClawFilePreviewItem, batchInfo: MsgBatchInfo) {
        // Videos get their metadata filled and decodable images their dimensions, but every item
        // is sent as FILE type.
        val bean = BaseChatMsgLocalMediaBean(
            item.localPath,
            mediaSize = item.fileSize,
            mediaName = item.fileName,
        )
        if (ChatMessageUtils.isVideoMedia(bean)) {
            ChatMessageUtils.fillVideoMetadata(bean)
        } else if (ChatMessageUtils.isDecodableImage(bean)) {
            ChatMessageUtils.fillMediaSize(bean)
        }
        inputCallback?.sendMessage(
            "",
            InstantMessageType.FILE,
            null,
            bean,
            false
        ) {
            // Same callback contract as sendAlbumImage, except the upload goes through uploadFile.
            it?.batchInfo(batchInfo)
            ChatUploadManager.getInstance().uploadFile(chatId, it!!, bean)
        }
    }

    /**
     * 录音发送: 有已选文件或图片时与录音同批发送
     */
    override fun sendVoiceRecord(recordFilePath: List<String>, recordLength: Float) {
        if (_selectedFiles.isNotEmpty()) {
            sendRecordToFiles(recordFilePath, recordLength)
        } else if (_selectedImages.isNotEmpty()) {
            sendRecordToImages(recordFilePath, recordLength)
        } else {
            super.sendVoiceRecord(recordFilePath, recordLength)
        }
        // The panels and keyboard close after every recording, with or without attachments.
        showExtraItems(BaseChatInputExtraState.HIDE)
        toggleKeyboard(false)
    }

    /**
     * True while either list has items.
     */
    override fun hasPendingAttachments(): Boolean {
        return _selectedImages.isNotEmpty() || _selectedFiles.isNotEmpty()
    }

    /**
     * The recording takes the last index after the images, e.g. 4 images give a total of 5 with
     * the recording at 4.
     */
    fun sendRecordToImages(recordFilePath: List<String>, recordLength: Float) {
        if (_selectedImages.isEmpty()) return
        val batchId = System.currentTimeMillis().toString()
        val images = _selectedImages.toList()
        val imgCount = images.size
        val total = imgCount + 1
        val seq = imgCount
        Core.task().call {
            images.forEachIndexed { i, album ->
                sendAlbumImage(album, MsgBatchInfo.create(batchId, i, total))
            }
            MessageUtils.sendAudioRecord(chatId, inputCallback, recordFilePath, recordLength,
                MsgBatchInfo.create(batchId, seq, total))
        }.enqueue()
        clearSelection()
    }

    /**
     * Same layout as sendRecordToImages with files, e.g. 2 files give a total of 3 with the
     * recording at 2.
     */
    fun sendRecordToFiles(recordFilePath: List<String>, recordLength: Float) {
        if (_selectedFiles.isEmpty()) return
        val batchId = System.currentTimeMillis().toString()
        val files = _selectedFiles.toList()
        val fileCount = files.size
        val total = fileCount + 1
        val seq = fileCount
        Core.task().call {
            files.forEachIndexed { i, item ->
                sendLocalFile(item, MsgBatchInfo.create(batchId, i, total))
            }
            MessageUtils.sendAudioRecord(chatId, inputCallback, recordFilePath, recordLength,
                MsgBatchInfo.create(batchId, seq, total))
        }.enqueue()
        clearSelection()
    }

    /**
     * 远程文件列表无法直接回传结果, 启动前按一次性 key 注册回调
     */
    private fun openRemoteFileList() {
        val onceKey = "claw_file_preview_${System.currentTimeMillis()}"
        // The callback registered under this key is what later delivers the chosen records to
        // onRemoteRecords.
        PendingFileCallbacks.register(onceKey) { records -> onRemoteRecords(records) }
        IMFilePage.launchClawChat(
            context, chatId, inputCallback?.getConversationId() ?: "",
            InstantChatType.valueOf(getChatType()), onceKey,
        )
    }

    /**
     * Remote records already point at local files, so they enter the tray as READY with no copy.
     * The limit cut happens before records without a path are dropped, so fewer items than the
     * room allowed may be added.
     */
    private fun onRemoteRecords(records: List<IMFileRecord>) {
        if (records.isEmpty()) return
        val remain = 9 - _selectedFiles.size
        if (remain <= 0) {
            ToastUtils.showToastFromRes(context, AppStrings.claw_file_preview_max_count)
            return
        }
        // Example: with 2 slots left, 4 records keep the first 2 and show the limit toast.
        val trimmed = if (records.size > remain) {
            ToastUtils.showToastFromRes(context, AppStrings.claw_file_preview_max_count)
            records.take(remain)
        } else {
            records
        }
        val items = trimmed.mapNotNull { record: IMFileRecord ->
            val filePath = record.filePath.emptyToNull() ?: return@mapNotNull null
            // id 优先, 否则用文件路径
            val id = record.id?.toString() ?: filePath
            val fileName = record.fileName.orEmpty().ifEmpty { File(filePath).name }
            // When the record has no size, the size is read from disk; File.length() gives 0 for a
            // missing file.
            val fileSize = record.fileSize.takeIf { it > 0 } ?: File(filePath).length()
            ClawFilePreviewItem(
                id = id,
                localPath = filePath,
                fileName = fileName,
                fileSize = fileSize,
                copyState = ClawFileCopyState.READY,
            )
        }
        if (items.isNotEmpty()) addFilePreviewItems(items)
    }

    /**
     * 点击单张图片: 打开全屏预览 (可删除)
     */
    private fun previewImage(position: Int) {
        // Opens the viewer at the tapped position with deletion enabled. Items that toItem cannot
        // convert are left out of the viewer.
        if (_selectedImages.isEmpty()) return
        // Snapshot for stable identity in callback
        val currentImages = _selectedImages.toList()
        val mediaItems = currentImages.mapNotNull { it.toItem(it.uniqueId) }
        if (mediaItems.isEmpty()) return
        CommonPreviewMediaFragment.launch(
            context,
            CommonPreviewMediaArguments(
                mediaList = mediaItems,
                startIndex = position,
                supportEdit = false,
                supportDelete = true,
                supportLongPress = false,
                isPopupMode = true,
                videoAutoReplay = false,
                onResult = { remaining -> onPreviewRemaining(currentImages, remaining) },
            ),
        )
    }

    /**
     * Compares the snapshot with the ids the viewer hands back by uniqueId. Every image missing
     * from the result has its pre-upload cancelled and is removed from the tray.
     */
    private fun onPreviewRemaining(currentImages: List<AlbumFile>, remaining: List<LivePhotoItemInfo>) {
        val keptIds = remaining.map { it.id }.toSet()
        val removed = currentImages.filter { it.uniqueId !in keptIds }
        for (album in removed) {
            removeImagePreUpload(album)
            _selectedImages.remove(album)
        }
        _imagePreviewAdapter?.notifyDataSetChanged()
        refreshRichInputButtonState()
        updateButtons()
    }

    fun setFigureBgColor(color: Int) {
        // The stored color shows only while the input panel is inactive.
        figureBgColor = color
        applyThemeColors()
    }

    override fun refreshTheme() {
        super.refreshTheme()
        applyThemeColors()
    }

    fun setFigureDarkMode(dark: Boolean) {
        darkMode = dark
        applyThemeColors()
    }

    fun setInputPanelActive(active: Boolean) {
        inputPanelActive = active
        applyThemeColors()
    }

    /**
     * Background: white while the panel is active, otherwise the figure color if one was set. The
     * panel gets one color when active, else a translucent tint chosen by darkMode. Icons turn
     * white only in dark mode with the keyboard hidden and the panel inactive; every other case
     * restores the defaults.
     */
    private fun applyThemeColors() {
        val bg = if (inputPanelActive) Color.WHITE else figureBgColor
        bg?.let { dataBinding.rootContainer.setBackgroundColor(it) }
        updateInputPanelColor(if (inputPanelActive) AppColors.bee_BlackF2 else if (darkMode) AppColors.bee_WhiteFF_a20 else AppColors.bee_Black99_a20)
        if (darkMode && !showKeyboard && !inputPanelActive) {
            applyDarkIconTint()
        } else {
            resetIconColors()
        }
    }

    private fun applyDarkIconTint() {
        val white = Color.WHITE
        // SRC_IN paints each icon solid white while keeping its shape; the text and hint are
        // lightened to match.
        dataBinding.voice.setColorFilter(white, PorterDuff.Mode.SRC_IN)
        dataBinding.emojiBtn.setColorFilter(white, PorterDuff.Mode.SRC_IN)
        dataBinding.iconImage.setColorFilter(white, PorterDuff.Mode.SRC_IN)
        dataBinding.send.setColorFilter(white, PorterDuff.Mode.SRC_IN)
        dataBinding.more.setColorFilter(white, PorterDuff.Mode.SRC_IN)
        dataBinding.edit.setHintTextColor(context.resources.getColor(AppColors.bee_BlackF2))
        dataBinding.edit.setTextColor(Color.WHITE)
    }

    private fun resetIconColors() {
        // Undoes applyDarkIconTint, restoring the hint color from initViews and a dark text color.
        dataBinding.voice.clearColorFilter()
        dataBinding.emojiBtn.clearColorFilter()
        dataBinding.iconImage.clearColorFilter()
        dataBinding.send.clearColorFilter()
        dataBinding.more.clearColorFilter()
        dataBinding.edit.setHintTextColor(context.resources.getColor(AppColors.bee_Black66))
        dataBinding.edit.setTextColor(context.resources.getColor(AppColors.bee_Black33))
    }

    /**
     * Image questions; these literal texts are also what getQuickMsgEventName matches on.
     */
    private fun getDefaultQuickMessages(): List<QuickMsgItem> = listOf(
        QuickMsgItem("1", "这是什么"),
        QuickMsgItem("2", "提取图中文字"),
        QuickMsgItem("3", "图片配文"),
        QuickMsgItem("4", "翻译图中文字"),
    )

    /**
     * inputCallback may implement this to learn when the note bar was sent or dismissed.
     */
    interface ShareDoneCallback {
        fun onShareFinished()
    }

    /**
     * 预览列表条目间距
     */
    private class PreviewItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.getChildAdapterPosition(view) > 0) {
                // Converts 8dp with the display density, truncated; e.g. density 2.75 gives 22px.
                outRect.left = (8 * view.resources.displayMetrics.density).toInt()
            }
        }
    }

    /**
     * 快捷提问条目间距
     */
    private class QuickMsgItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.getChildAdapterPosition(view) > 0) {
                // Same scheme with 4dp, e.g. density 3 gives 12px.
                outRect.left = (4 * view.resources.displayMetrics.density).toInt()
            }
        }
    }

    /**
     * 本地多文件选择
     */
    private class MultiFilePickContract : ActivityResultContract<Unit, List<Uri>>() {
        /**
         * Asks for any openable content type with multiple selection allowed.
         */
        override fun createIntent(context: Context, input: Unit): Intent =
            Intent(Intent.ACTION_GET_CONTENT)
                .setType("*/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)

        /**
         * Several picks arrive in clipData and a single pick in data. A cancel or a missing intent
         * yields an empty list, which onUrisPicked ignores.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): List<Uri> {
            if (resultCode != Activity.RESULT_OK || intent == null) return emptyList()
            val clip = intent.clipData
            if (clip != null) {
                return (0 until clip.itemCount).map { clip.getItemAt(it).uri }
            }
            return listOfNotNull(intent.data)
        }
    }

    private fun showPlaceholderItems(items: List<ClawFilePreviewItem>) {
        addFilePreviewItems(items)
    }

    // ========== 内部装饰器 ==========

    /** 边缘间距：首项左侧更大，末项右侧留白 */
    internal class ItemEdgeSpacing : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val pos = parent.getChildAdapterPosition(view)
            // The first item gets 15dp on the left and the others 8dp. The last item also gets
            // 15dp on the right, so a single item gets both.
            outRect.left = if (pos == 0) 15.dpToPxRounded() else 8.dpToPxRounded()
            if (pos == state.itemCount - 1) outRect.right = 15.dpToPxRounded()
        }
    }

    /** 边缘间距，与 ItemEdgeSpacing 相同 */
    internal class ItemEdgeSpacingCompact : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val pos = parent.getChildAdapterPosition(view)
            outRect.left = if (pos == 0) 15.dpToPxRounded() else 8.dpToPxRounded()
            if (pos == state.itemCount - 1) outRect.right = 15.dpToPxRounded()
        }
    }
}
