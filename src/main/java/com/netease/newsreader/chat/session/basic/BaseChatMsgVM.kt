/*
 * Serves as the shared view-model base for chat message pages. It turns taps, double taps and long
 * presses on message rows into media previews, upload and send retries, voice playback and
 * per-message popup menus. childHolderCallback, reached through onViewAction, dispatches on the
 * click type. A long press builds a menu from the message type and status plus two subclass hooks,
 * then shows a BaseChatMsgPopupWindow wired to a PopupItemCallback. Voice-to-text state lives in
 * two collections keyed by the NIM client message id, one for requests in flight and one for
 * finished texts, and the adapter reads it through getVoiceToTextState. Subclasses must supply
 * addCustomPopupItems and onMessageChanged, and the latter receives every row refresh this class
 * triggers.
 */
package com.netease.newsreader.chat.session.basic

import analytics.GalaxyReporter
import android.app.Activity
import android.media.AudioManager
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import app.clipboard.ClipboardHelper
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.biz.AppRouter
import com.netease.community.biz.account.AccountManager
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.feedback.bean.FeedBackParamsBean
import com.netease.community.modules.comment.api.data.Emoji
import com.netease.community.modules.comment.reply.view.emoji.EmojiPreviewFragment
import com.netease.newsreader.chat.album.GroupAlbumPage
import com.netease.newsreader.chat.nim.NimController
import com.netease.newsreader.chat.nim.NimCallback
import com.netease.newsreader.chat.nim.NimLocalExtensionHelper
import com.netease.newsreader.chat.nim.NimMessageServiceController
import com.netease.newsreader.chat.nim.isDecodableImage
import com.netease.newsreader.chat.nim.isVideoMedia
import com.netease.newsreader.chat.nim.toInstantMessage
import com.netease.newsreader.chat.nim.toNimMessage
import com.netease.newsreader.chat.request.ChatRequestUrls
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.session.basic.audio.ChatAudioManager
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgBean
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgLocalMediaBean
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgPopupItemBean
import com.netease.newsreader.chat.session.basic.file.fragment.FileDetailFragment
import com.netease.newsreader.chat.session.basic.holder.ChatMsgTextHolder
import com.netease.newsreader.chat.session.basic.holder.FullScreenTextFragment
import com.netease.newsreader.chat.session.basic.medianew.preview.MediaPreviewFragmentNew
import com.netease.newsreader.chat.session.basic.view.input.ChatInputListener
import com.netease.newsreader.chat.session.basic.view.popup.BaseChatMsgPopupWindow
import com.netease.newsreader.chat.session.group.chat.view.GroupChatReferenceDialog
import com.netease.newsreader.chat.session.group.info.GroupChatInfoFragment
import com.netease.newsreader.chat.session.group.select.RecentUsersFragment
import com.netease.newsreader.chat.session.group.select.RecentUsersType
import com.netease.newsreader.chat.util.ChatLiveDataHolder
import com.netease.newsreader.chat.util.ChatUtils2
import com.netease.newsreader.chat.util.FileUtils2
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat.util.getOrCreateMediaBean
import com.netease.newsreader.chat.util.hasLocalMedia
import com.netease.newsreader.chat.util.parseErrorMessage
import com.netease.newsreader.chat_api.bean.biz.InstanceMessageStatus
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.common.base.view.NTESLottieView
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.common.dialog.BottomDialogSimple
import com.netease.newsreader.common.newsconfig.CommonConfigDefault
import com.netease.newsreader.framework.downloader.DownloadManager
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import com.netease.nimlib.sdk.v2.V2NIMError
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import app.emptystate.EmojiManager
import app.util3.JsonUtils
import media.MediaTransitionHolder
import app.video2.fromMessage
import app.video2.toRectF
import request.BodyRequest
import request.helpers.RequestFactory
import app.R
import app.share4.ShareParamFactory
import app.touch.ViewUtils
import app.scheme.UriUtils
import viewmodel.BaseViewModel
import volley.VolleyManager
import java.io.File
import kotlin.math.abs

/**
 * The open hooks (isMuted2, interceptPopupItemClick, getExtraPopupItems, getSourceTag,
 * getExtraInfo) return neutral defaults such as false, an empty list, an empty tag or null, so a
 * subclass overrides only what its page needs.
 */
abstract class BaseChatMsgVM : BaseViewModel() {

    /**
     * Holds the menu that is currently on screen. A long press dismisses it before showing a new
     * one, and the window's dismiss listener sets this back to null, so at most one popup is
     * tracked at a time.
     */
    private var popupWindow: BaseChatMsgPopupWindow? = null

    /**
     * 获取当前消息状态
     */
    private var msgStatusGetter: ((Int) -> Int)? = null

    /**
     * 弹框偏移量
     */
    private var popupOffset = 0

    /**
     * Exposed through getEvent. notifyEvent posts true into it, and onPopupActionSelected calls
     * notifyEvent whenever a menu item is chosen.
     */
    private val mutableEvent = ChatLiveDataHolder<Boolean>()
    private val event: ChatLiveDataHolder<Boolean> = mutableEvent

    /**
     * 是否有弹出菜单显示
     */
    private val mutablePopupShowing = MutableLiveData(false)
    /**
     * Refers to the same object as mutablePopupShowing. It is set true just before a popup is
     * shown and false on dismiss, so observers can tell whether a message menu is open. These
     * writes go through value, so they must run on the main thread.
     */
    private val popupShowing: MutableLiveData<Boolean> = mutablePopupShowing

    // 维护语音转文字的消息映射关系
    private val voiceToTextMap = mutableMapOf<String, String>()
    // 正在请求语音转文字的消息集合
    private val voiceToTextIds = mutableSetOf<String>()

    /**
     * 预览 Holder 中的媒体文件
     */
    private fun previewMediaFromHolder(
        activity: Activity,
        holderClickData: BaseChatMsgItemAdapter.BaseChatMsgHolderClickData
    ) {
        val holder = holderClickData.holder
        // Prefers the holder's own transition view so the preview can start from the media element
        // itself. It falls back to the tapped anchor view when the holder is not a
        // MediaTransitionHolder or returns no view.
        val transitionView = if (holder is MediaTransitionHolder) {
            holder.getTransitionView() ?: holderClickData.anchorView
        } else {
            holderClickData.anchorView
        }
        val itemData = holderClickData.itemData.message
        val chatId = itemData.chatId
        showMediaPreview(activity, transitionView, itemData, chatId)
    }

    /**
     * 点击引用消息
     */
    private fun onReferenceClick(
        activity: FragmentActivity,
        imMsg: InstantMessageBean,
        holderClickData: BaseChatMsgItemAdapter.BaseChatMsgHolderClickData
    ) {
        // Only Text content carries a reference here. A null content bean, or a null reference,
        // makes the whole method do nothing.
        val content = imMsg.contentBean as InstantMessageContentBean.Text?
        val reference = content?.reference
        if (reference != null) {
            // A positive msgId means the quoted message is still visible. Zero or a negative id
            // falls through to the "quote content invisible" toast.
            if (reference.msgId > 0) {
                val refMsgType = reference.msgType
                val refContent = reference.content
                if (InstantMessageType.isType(refMsgType, InstantMessageType.TEXT)) {
                    // Round-trips the stored reference content through JSON to get a typed Text
                    // bean for the dialog. If parsing yields null, the dialog receives null
                    // content.
                    val json = JsonUtils.toJsonWithAdapters(refContent)
                    val textContent = JsonUtils.fromJsonClass(
                        json,
                        InstantMessageContentBean.Text::class.java
                    )
                    val text = textContent?.text
                    val link = textContent?.link
                    NTLog.d("BaseChatMsgVM", "onReferenceClick text=$text, link=$link")
                    GroupChatReferenceDialog.show(activity, null, textContent)
                } else if (InstantMessageType.isType(
                        refMsgType,
                        InstantMessageType.IMAGE,
                        InstantMessageType.LIVE_PHOTO,
                        InstantMessageType.VIDEO
                    )
                ) {
                    // 查看图片/视频
                    val mediaContainer =
                        holderClickData.anchorView.findViewById<View>(R.id.message_reference_media_container)
                    val image =
                        holderClickData.anchorView.findViewById<NTESImageView2>(R.id.message_reference_img)
                    // The row binding stores the quoted message as a tag on the reference image.
                    // This reads it back instead of rebuilding it from reference.content.
                    val refMsg = image?.getTag(R.id.im_reference_data)

                    // The preview opens only when the reference media container is visible and the
                    // tag really holds an InstantMessageBean. Otherwise the user gets the same
                    // invisible-quote toast as a non-positive msgId.
                    val isRefMsgExist = ViewUtils.isVisible(mediaContainer)
                    val isRefExist = image != null && refMsg is InstantMessageBean
                    if (isRefMsgExist && isRefExist) {
                        // No start view is passed, so the preview opens without a transition from
                        // the quoted thumbnail.
                        showMediaPreview(activity, null, refMsg, "")
                    } else {
                        ToastUtils.showToastFromRes(
                            Core.context(),
                            R.string.im_quote_content_invisible
                        )
                    }
                } else if (InstantMessageType.isType(refMsgType, InstantMessageType.FILE)) {
                    // 查看文件
                    val fileContainer =
                        holderClickData.anchorView.findViewById<View>(R.id.message_reference_text)
                    // File, share, invite, system and album references all read their data from a
                    // tag on the same message_reference_text view. Each branch checks that the tag
                    // holds its own expected type.
                    val refMsg = fileContainer?.getTag(R.id.im_reference_data)

                    val isRefMsgExist = ViewUtils.isVisible(fileContainer)
                    val isRefExist = refMsg is InstantMessageBean
                    if (isRefMsgExist && isRefExist) {
                        // A quoted file that is an image goes straight to the media preview. Its
                        // last argument is true only when the quoted message has a non-empty
                        // conversation id. Any other file opens the file detail page.
                        val refFileContent = refMsg.contentBean as InstantMessageContentBean.File?
                        if (refFileContent != null && refFileContent.isFileImg) {
                            // 文件是图片则直接预览
                            val mediaChatId = refMsg.chatId
                            val mediaConversationId = refMsg.conversationId
                            MediaPreviewFragmentNew.launch(
                                activity,
                                refMsg,
                                mediaChatId,
                                mediaConversationId,
                                false,
                                mediaConversationId.isNotEmpty()
                            )
                        } else {
                            // 查看文件
                            FileDetailFragment.startFromMessage(activity, refMsg, getSourceTag())
                        }
                    } else {
                        ToastUtils.showToastFromRes(
                            Core.context(),
                            R.string.im_quote_content_invisible
                        )
                    }
                } else if (InstantMessageType.isType(refMsgType, InstantMessageType.EMOJI)) {
                    // 查看emoji
                    val emojiContainer =
                        holderClickData.anchorView.findViewById<View>(R.id.message_reference_emoji)
                    val refMsg = emojiContainer?.getTag(R.id.im_reference_data)

                    // The emoji tag must already be an Emoji. A missing or different tag makes the
                    // tap do nothing, and no toast is shown.
                    if (refMsg is Emoji) {
                        EmojiPreviewFragment.start(activity, refMsg)
                    }
                } else if (InstantMessageType.isType(refMsgType, InstantMessageType.SHARE_CONTENT)) {
                    // 文章分享
                    val imageContainer =
                        holderClickData.anchorView.findViewById<View>(R.id.message_reference_text)
                    val refMsg = imageContainer?.getTag(R.id.im_reference_data)
                    if (refMsg is InstantMessageContentBean.ShareContent) {
                        // Opens the share's skipUrl through the app router. A tag of any other
                        // type is ignored silently.
                        AppRouter.openUrl(activity, refMsg.skipUrl)
                    }
                } else if (InstantMessageType.isType(refMsgType, InstantMessageType.INVITE)) {
                    //加入群聊引用
                    val inviteContainer =
                        holderClickData.anchorView.findViewById<View>(R.id.message_reference_text)
                    val refMsg = inviteContainer?.getTag(R.id.im_reference_data)
                    if (refMsg is InstantMessageContentBean.Invite) {
                        // Opens the invite's skipUrl in the same way as a shared article.
                        AppRouter.openUrl(activity, refMsg.skipUrl)
                    }
                } else if (InstantMessageType.isType(
                        refMsgType,
                        InstantMessageType.SYSTEM_MESSAGE
                    )
                ) {
                    val refContainer =
                        holderClickData.anchorView.findViewById<View>(R.id.message_reference_text)
                    val refMsg = refContainer?.getTag(R.id.im_reference_data)
                    if (refMsg is InstantMessageContentBean.SystemMessage) {
                        // A quoted system message opens its url field rather than a skipUrl.
                        AppRouter.openUrl(activity, refMsg.url)
                    }
                } else if (InstantMessageType.isType(refMsgType, InstantMessageType.ALBUM_UPLOAD)) {
                    val refContainer =
                        holderClickData.anchorView.findViewById<View>(R.id.message_reference_text)
                    val refMsg = refContainer?.getTag(R.id.im_reference_data)

                    val chatId = imMsg.chatId
                    // The album page needs the chat id of the outer message, not the quoted one.
                    // The tap is ignored when that id is null or the tag is not an AlbumUpload.
                    if (chatId != null && refMsg is InstantMessageContentBean.AlbumUpload) {
                        GroupAlbumPage.start(activity, chatId, refMsg.uploadId)
                    }
                }
            } else {
                // msgId<=0，不可见
                ToastUtils.showToastFromRes(
                    Core.context(),
                    R.string.im_quote_content_invisible
                )
            }
        }
    }

    /**
     * 文件消息内容被点击：图片或可预览的视频进入预览页，否则前往文件详情页
     */
    private fun onFileContentClick(
        imMsg: InstantMessageBean,
        holderClickData: BaseChatMsgItemAdapter.BaseChatMsgHolderClickData,
        activity: FragmentActivity
    ) {
        // Reads the file content and media bean separately because a file message may have either
        // one.
        val file = MessageUtils.getFileContent(imMsg)
        val media = MessageUtils.getMediaBean(imMsg)
        // Flags from the file content take priority, the media bean is consulted only when there
        // is no file content, and both default to false. Example: no file content and a media bean
        // that is a video gives isVideo = true and isImg from isDecodableImage.
        val isVideo = file?.isFileVideo ?: media?.isVideoMedia() ?: false
        val isImg = file?.isFileImg ?: media?.isDecodableImage() ?: false
        val holder = holderClickData.holder
        val transitionView = if (holder is MediaTransitionHolder) {
            holder.getTransitionView() ?: holderClickData.anchorView
        } else {
            holderClickData.anchorView
        }
        // 媒体类型，进入预览页
        if (isImg) {
            showMediaPreview(activity, transitionView, imMsg, imMsg.chatId)
        } else if (isVideo) {
            // 在本地
            if (media?.hasLocalMedia() == true) {
                showMediaPreview(activity, transitionView, imMsg, imMsg.chatId)
            } else {
                // 检查文件本地是否存在
                val url = file?.url ?: ""
                if (FileUtils2.isFileCached(url, getSourceTag())) {
                    showMediaPreview(activity, transitionView, imMsg, imMsg.chatId)
                } else {
                    FileDetailFragment.startFromMessage(activity, imMsg, getSourceTag())
                }
            }
        } else {
            FileDetailFragment.startFromMessage(activity, imMsg, getSourceTag())
        }
    }

    /**
     * 开始或继续文件上传任务
     */
    internal fun resumeUpload(imMsg: InstantMessageBean) {
        // Only IMAGE, VIDEO, VOICE and FILE restart an upload, and any other message type leaves
        // this call with no effect. Each branch passes the message together with its media bean
        // from getOrCreateMediaBean.
        val msgType = InstantMessageType.valueOf(imMsg.msgType)

        when (msgType) {
            InstantMessageType.IMAGE -> {
                ChatUploadManager.getInstance().uploadImage(
                    imMsg.chatId,
                    imMsg,
                    imMsg.getOrCreateMediaBean()
                )
            }

            InstantMessageType.VIDEO -> {
                // Video messages go through uploadVideoCover. This method makes no separate call
                // for the video file itself.
                ChatUploadManager.getInstance().uploadVideoCover(
                    imMsg.chatId,
                    imMsg,
                    imMsg.getOrCreateMediaBean()
                )
            }

            InstantMessageType.VOICE -> {
                ChatUploadManager.getInstance().uploadAudio(
                    imMsg.chatId,
                    imMsg,
                    imMsg.getOrCreateMediaBean()
                )
            }

            InstantMessageType.FILE -> {
                ChatUploadManager.getInstance().uploadFile(
                    imMsg.chatId,
                    imMsg,
                    imMsg.getOrCreateMediaBean()
                )
            }

            else -> {}
        }
    }

    /**
     * 重新发送一条消息
     */
    internal fun resendMessage(imMsg: InstantMessageBean, inputCallback: ChatInputListener?) {
        // Media messages are rebuilt from their local media description and sent again through
        // MessageUtils with the same clientMsgId and a trailing true flag. If no media bean can be
        // recovered, nothing is sent.
        val msgType = InstantMessageType.valueOf(imMsg.msgType)
        when (msgType) {
            InstantMessageType.IMAGE,
            InstantMessageType.LIVE_PHOTO -> {
                // Image and live-photo messages parse mediaData first and fall back to the
                // in-memory mediaBean. The video, voice and file branches use the opposite order.
                val media = JsonUtils.fromJsonClass(
                    imMsg.mediaData, BaseChatMsgLocalMediaBean::class.java
                ) ?: imMsg.mediaBean as? BaseChatMsgLocalMediaBean
                if (media != null) {
                    MessageUtils.sendImageMessage(
                        imMsg.chatId, inputCallback, imMsg.clientMsgId, media, true
                    )
                }
            }

            InstantMessageType.VIDEO -> {
                val media = imMsg.mediaBean as? BaseChatMsgLocalMediaBean
                    ?: JsonUtils.fromJsonClass(imMsg.mediaData, BaseChatMsgLocalMediaBean::class.java)
                if (media != null) {
                    MessageUtils.sendVideoMessage(imMsg.chatId, inputCallback, imMsg.clientMsgId, media, true)
                }
            }

            InstantMessageType.VOICE -> {
                val media = imMsg.mediaBean as? BaseChatMsgLocalMediaBean
                    ?: JsonUtils.fromJsonClass(imMsg.mediaData, BaseChatMsgLocalMediaBean::class.java)
                if (media != null) {
                    MessageUtils.sendVoiceMessage(
                        imMsg.chatId, inputCallback, imMsg.clientMsgId, media, true
                    )
                }
            }

            InstantMessageType.FILE -> {
                val media = imMsg.mediaBean as? BaseChatMsgLocalMediaBean
                    ?: JsonUtils.fromJsonClass(imMsg.mediaData, BaseChatMsgLocalMediaBean::class.java)
                if (media != null) {
                    // File resends also pass the original message as the last argument, which the
                    // other media senders do not receive.
                    MessageUtils.sendFileMessage(imMsg.chatId, inputCallback, imMsg.clientMsgId, media, true, imMsg)
                }
            }

            else -> {
                // Any other type resends the stored NIM message to its own conversation id.
                // SendMessageCallback receives the message and the input listener.
                NimMessageServiceController.sendMessage3(
                    imMsg.nimMessage,
                    imMsg.nimMessage.conversationId,
                    SendMessageCallback(imMsg, inputCallback)
                )
            }
        }
    }

    /**
     * 语音转文字请求
     */
    private fun requestVoiceToText(
        audioNosUrl: String?,
        onSuccess: (String) -> Unit,
        onError: (String?) -> Unit
    ) {
        NTLog.i("BaseChatMsgVM", "sendMessageRequest audioNosUrl: $audioNosUrl")
        // An empty or null url reports an error with a null message and sends no request. The
        // VOICE_TO_TEXT caller turns that into a toast and clears the in-flight id.
        if (TextUtils.isEmpty(audioNosUrl)) {
            onError(null)
            return
        }

        // The POST body is a JSON object with a single "url" field holding the audio url.
        val request =
            RequestFactory.buildPostBody(ChatRequestUrls.VOICE_TO_TEXT, JsonUtils.toJsonWithAdapters(mapOf(
                "url" to audioNosUrl
            )))

        // The response JSON is parsed with VoiceToTextTypeToken before it reaches
        // VoiceToTextCallback, which is given both the success and the error lambdas.
        val bodyRequest = BodyRequest(request) { json ->
            JsonUtils.fromJsonToken(json, VoiceToTextTypeToken())
        }.apply {
            setContentType("application/json")
            // Tagging the request with this view model lets onCleared cancel it with
            // VolleyManager.cancelByTag.
            setTag(this@BaseChatMsgVM)
            setListener(VoiceToTextCallback(onSuccess, onError))
        }

        VolleyManager.addRequest(bodyRequest)
    }

    /**
     * 若该 VOICE 消息正在播放，则停止播放
     */
    internal fun stopVoiceIfPlaying(itemData: InstantMessageBean) {
        // Only VOICE messages are considered. The audio path is resolved the same way playVoice
        // does it, and playback stops only if that exact path is the one playing, so a different
        // voice message keeps playing.
        if (InstantMessageType.isType(itemData.msgType, InstantMessageType.VOICE)) {
            val media = itemData.mediaBean as? BaseChatMsgLocalMediaBean
                ?: JsonUtils.fromJsonClass(
                    itemData.mediaData,
                    BaseChatMsgLocalMediaBean::class.java
                )
            val voiceContent = itemData.contentBean as InstantMessageContentBean.Voice?
            val file = File(media?.mediaUriOrPath ?: "")
            // The local media path wins when it is non-empty and the file exists. Otherwise the
            // cache path from buildVoiceUrl is used, and only if the message has a remote url and
            // that file exists.
            if (!media?.mediaUriOrPath.isNullOrEmpty() && file.exists()) {
                if (ChatAudioManager.getInstance().isPlaying(file.absolutePath)) {
                    ChatAudioManager.getInstance().stopPlayback()
                }
            } else {
                if (!voiceContent?.url.isNullOrEmpty()) {
                    val voicePath = ChatUtils2.buildVoiceUrl(itemData.chatId, voiceContent)
                    if (File(voicePath).exists()) {
                        if (ChatAudioManager.getInstance().isPlaying(voicePath)) {
                            ChatAudioManager.getInstance().stopPlayback()
                        }
                    }
                }
            }
        }
    }

    fun notifyEvent() {
        // postValue can be called from any thread and delivers on the main thread. Several posts
        // made before delivery may reach observers as one update.
        event.postValue(true)
    }

    protected fun hideSoftInput(activity: FragmentActivity) {
        // Uses the window's decor view as the focus anchor. Nothing happens when the activity has
        // no window.
        activity.window?.decorView?.let {
            KeyBoardUtils.hideSoftInput(it)
        }
    }

    /**
     * When this returns true, REFERENCE, RECALL and ADD_EMOJI show the mute toast instead of
     * acting.
     */
    open fun isMuted2(): Boolean {
        return false
    }

    /**
     * Returning true makes onPopupItemClick skip all built-in handling for that item.
     */
    protected open fun interceptPopupItemClick(
        itemType: BaseChatMsgPopupWindow.ItemType,
        imMsg: InstantMessageBean
    ): Boolean {
        return false
    }

    /**
     * 对外提供的 item 弹窗点击处理接口
     */
    open fun onPopupItemClick(
        activity: FragmentActivity,
        itemData: InstantMessageBean,
        inputCallback: ChatInputListener?,
        itemBean: BaseChatMsgPopupItemBean
    ) {
        if (interceptPopupItemClick(itemBean.itemType, itemData)) {
            // 被子类拦截，直接返回
            return
        }
        val supportFragmentManager = activity.supportFragmentManager
        when (itemBean.itemType) {
            // Convert flow: the row refreshes once with the id marked as in flight, then again
            // when the request succeeds (text stored) or fails (toast and id cleared). Example: a
            // tap gives state (requesting = true, text = null), success gives (false, text), and
            // failure gives no state at all.
            BaseChatMsgPopupWindow.ItemType.VOICE_TO_TEXT -> {
                GalaxyReporter.reportEntryClick(
                    (if (itemData.chatType == InstantChatType.PRIVATE.value()) "" else "") + "",
                    itemData.chatId
                )
                itemData.nimMessage?.let { message ->
                    val msgClientId = message.messageClientId ?: return
                    voiceToTextIds.add(msgClientId)
                    onMessageChanged(Pair("MSG_ITEM_CHANGE_TYPE_UPDATE_VOICE_TO_TEXT", itemData))

                    val contentBean = itemData.contentBean as InstantMessageContentBean.Voice?
                    val url = contentBean?.url

                    requestVoiceToText(
                        audioNosUrl = url,
                        onSuccess = { text ->
                            voiceToTextIds.remove(msgClientId)
                            voiceToTextMap[msgClientId] = text
                            onMessageChanged(Pair("MSG_ITEM_CHANGE_TYPE_UPDATE_VOICE_TO_TEXT", itemData))
                        },
                        onError = { errorMessage ->
                            val context = Core.context()
                            ToastUtils.showToast(context, errorMessage?.parseErrorMessage() ?: "")
                            voiceToTextIds.remove(msgClientId)
                            onMessageChanged(Pair("MSG_ITEM_CHANGE_TYPE_UPDATE_VOICE_TO_TEXT", itemData))
                        }
                    )

                    // A received voice that is not yet CONSUMED is marked consumed when converted,
                    // just as when it is played. The row refreshes with the updated message only
                    // if the status update succeeds, and failures are ignored.
                    val isOwner = TextUtils.equals(
                        AccountManager.getData().mainAccount,
                        itemData.senderId
                    )

                    val isConsumed = InstanceMessageStatus.isStatus(
                        itemData.msgStatus,
                        InstanceMessageStatus.CONSUMED
                    )

                    if (!isOwner && !isConsumed) {
                        NimLocalExtensionHelper.setMessageStatus(
                            itemData.nimMessage,
                            InstanceMessageStatus.CONSUMED,
                            object : NimCallback<V2NIMMessage> {
                                override fun onSuccess(data: V2NIMMessage?) {
                                    data?.let {
                                        it.toInstantMessage()?.let { bean ->
                                            onMessageChanged(Pair("msg_item_change_type_update", bean))
                                        }
                                    }
                                }

                                override fun onFailure(error: V2NIMError?) {
                                }
                            }
                        )
                    }
                }
            }

            // Clearing both collections makes getVoiceToTextState return null, so the row drops
            // the converted text. The refresh uses the general update type rather than the
            // voice-to-text one.
            BaseChatMsgPopupWindow.ItemType.CANCEL_VOICE_TO_TEXT -> {
                GalaxyReporter.reportEntryClick(
                    (if (itemData.chatType == InstantChatType.PRIVATE.value()) "" else "") + "",
                    itemData.chatId
                )
                itemData.nimMessage?.let { message ->
                    val msgClientId = message.messageClientId ?: return
                    voiceToTextMap.remove(msgClientId)
                    voiceToTextIds.remove(msgClientId)
                    onMessageChanged(Pair("msg_item_change_type_update", itemData))
                }
            }

            BaseChatMsgPopupWindow.ItemType.COPY -> {
                // Copies the text of a Text content bean to the clipboard. Null content or null
                // text copies an empty string.
                val contentBean = itemData.contentBean as InstantMessageContentBean.Text?

                val content = contentBean?.text ?: ""
                ClipboardHelper.getInstance().copy("", content)
                // The skipUrl sent to analytics is filled only for SHARE_CONTENT messages and is
                // empty otherwise. DELETE, REFERENCE and RECALL repeat the same rule.
                val skipUrl = if (InstantMessageType.isType(itemData.msgType, InstantMessageType.SHARE_CONTENT)) {
                    (itemData.contentBean as InstantMessageContentBean.ShareContent?)?.skipUrl ?: ""
                } else {
                    ""
                }
                GalaxyReporter.reportEntryClickWithFrom("message_copy", itemData.chatId, null, "", skipUrl)
            }

            BaseChatMsgPopupWindow.ItemType.DELETE -> {
                hideSoftInput(activity)
                val skipUrl = if (InstantMessageType.isType(itemData.msgType, InstantMessageType.SHARE_CONTENT)) {
                    (itemData.contentBean as InstantMessageContentBean.ShareContent?)?.skipUrl ?: ""
                } else {
                    ""
                }
                GalaxyReporter.reportEntryClickWithFrom("message_delete", itemData.chatId, null, "", skipUrl)
                BottomDialogSimple.BottomDialogSimpleBuilder()
                    .setTitle("")
                    .setPositiveButton(Core.context().getString(R.string.biz_message_chat_popup_delete)) {
                        // Runs only when the dialog's positive button is pressed. The NIM delete
                        // and the removal of the local file record keyed by msgId start one after
                        // the other, without waiting for each other's result. The file record step
                        // is skipped when there is no database.
                        NimMessageServiceController.deleteMessage(
                            itemData.toNimMessage(),
                            false,
                            DeleteSendCallback(this, itemData)
                        )

                        NimController.getDatabase()?.deleteFileRecordByMsgId(itemData.msgId.toString())
                    }
                    .setSecondaryText("")
                    .show(supportFragmentManager, "delMsgTag")
            }

            BaseChatMsgPopupWindow.ItemType.AUDIO_SPEAKER -> {
                // false selects speaker output and true selects the earpiece, as the toasts
                // confirm. The long-press menu always offers the mode that is not currently
                // active.
                ChatAudioManager.getInstance().setPlayMode(false)
                ToastUtils.showToast(Core.context(), "已切换为扬声器播放")
            }

            BaseChatMsgPopupWindow.ItemType.AUDIO_EARPHONE -> {
                ChatAudioManager.getInstance().setPlayMode(true)
                ToastUtils.showToast(Core.context(), "已切换为听筒播放")
            }

            BaseChatMsgPopupWindow.ItemType.REFERENCE -> {
                if (isMuted2()) {
                    ToastUtils.showToastFromRes(
                        Core.context(),
                        R.string.mute_toast_text
                    )
                    return
                }
                // Hands the message to the input bar as the quote target. The next message sent
                // from there is expected to carry the reference.
                inputCallback?.setRefMessage(itemData)
                val skipUrl = if (InstantMessageType.isType(itemData.msgType, InstantMessageType.SHARE_CONTENT)) {
                    (itemData.contentBean as InstantMessageContentBean.ShareContent?)?.skipUrl ?: ""
                } else {
                    ""
                }
                GalaxyReporter.reportEntryClickWithFrom("message_cite", itemData.chatId, null, "", skipUrl)
            }

            BaseChatMsgPopupWindow.ItemType.RELAY -> {
                hideSoftInput(activity)
                // The mute check applies only to private and group chats, each with its own
                // profile key and message. Other chat types skip it.
                if (itemData.chatType == InstantChatType.PRIVATE.value()) {
                    if (ProfileManager.getData().isMuted("privateChat")) {
                        ToastUtils.showToast(
                            Core.context(),
                            ProfileManager.getData().getMutedMsg("privateChat")
                        )
                        return
                    }
                } else if (itemData.chatType == InstantChatType.GROUP.value()) {
                    if (ProfileManager.getData().isMuted("groupChat")) {
                        ToastUtils.showToast(
                            Core.context(),
                            ProfileManager.getData().getMutedMsg("groupChat")
                        )
                        return
                    }
                }
                // A message whose raw content is null cannot be forwarded, so the flow stops with
                // a toast before the picker opens.
                if (itemData.content == null) {
                    ToastUtils.showToast(
                        Core.context(),
                        "消息内容为空，暂不支持转发"
                    )
                    return
                }

                // Forwards a copy built from the original message instead of passing the displayed
                // bean itself.
                val instantMessageBean = InstantMessageBean.newBuilder(itemData)
                    .build()
                // 切断引用关系
                if (instantMessageBean.msgType == InstantMessageType.TEXT.value()) {
                    val text = instantMessageBean.contentBean as InstantMessageContentBean.Text?
                    text?.let {
                        it.reference = null
                        instantMessageBean.content(JsonUtils.toJsonWithAdapters(it))
                    }
                }

                // The share parameter carries the copied message, its chat type and the "IM_RELAY"
                // source. The recent-users picker then opens in RELAY mode to choose the target
                // chat.
                val param = ShareParamFactory.instantMessageShareParam(
                    instantMessageBean,
                    InstantChatType.valueOf(instantMessageBean.chatType),
                    "IM_RELAY"
                )
                RecentUsersFragment.launch(activity, param, RecentUsersType.RELAY)
            }

            BaseChatMsgPopupWindow.ItemType.RECALL -> {
                if (isMuted2()) {
                    ToastUtils.showToastFromRes(
                        Core.context(),
                        R.string.mute_toast_text
                    )
                    return
                }
                hideSoftInput(activity)
                val skipUrl = if (InstantMessageType.isType(itemData.msgType, InstantMessageType.SHARE_CONTENT)) {
                    (itemData.contentBean as InstantMessageContentBean.ShareContent?)?.skipUrl ?: ""
                } else {
                    ""
                }
                GalaxyReporter.reportEntryClickWithFrom("message_undo", itemData.chatId, null, "", skipUrl)
                BottomDialogSimple.BottomDialogSimpleBuilder()
                    .setTitle("")
                    .setPositiveButton(Core.context().getString(R.string.biz_message_chat_popup_recall)) {
                        // Revocation starts only after confirmation. RecallCallback receives this
                        // view model and the message to handle the result.
                        NimMessageServiceController.revokeMessage(
                            itemData.toNimMessage(),
                            RecallCallback(this, itemData)
                        )
                    }
                    .setSecondaryText("是否撤回该条消息?")
                    .show(supportFragmentManager, "delMsgTag")
            }

            BaseChatMsgPopupWindow.ItemType.ADD_EMOJI -> {
                if (isMuted2()) {
                    ToastUtils.showToastFromRes(
                        Core.context(),
                        R.string.mute_toast_text
                    )
                    return
                }
                // The emoji id comes from ChatEmoji content and is passed to
                // EmojiManager.uploadEmoji. This item appears in the base menu only for emojis
                // whose sourceType is "user".
                val emoji = itemData.contentBean as InstantMessageContentBean.ChatEmoji?
                EmojiManager.uploadEmoji(activity, emoji?.emoId, null)
            }

            else -> {}
        }
    }

    /**
     * 统一展示媒体预览
     */
    open fun showMediaPreview(
        activity: Activity,
        startView: View?,
        itemData: InstantMessageBean,
        chatId: String
    ) {
        // Any playing voice stops first so audio does not continue under the preview.
        ChatAudioManager.getInstance().stopPlayback()
        val sourceTag = getSourceTag()
        // Live-photo data from the message supplies an optional rectangle for the preview. When
        // fromMessage gives null, the preview receives null instead.
        val livePhotoInfo = itemData.fromMessage()
        MediaPreviewFragmentNew.launch(
            activity,
            itemData,
            chatId,
            sourceTag,
            false,
            true,
            startView,
            livePhotoInfo?.toRectF()
        )
    }

    /**
     * 尝试播放 VOICE 消息
     */
    fun playVoice(
        itemData: InstantMessageBean,
        playListener: ChatAudioManager.PlayListener?
    ) {
        // Resolution order: an existing local recording, then an already downloaded file at the
        // buildVoiceUrl path, then a download to that path. AudioDownloadListener receives the
        // target path and the play listener.
        val media = itemData.mediaBean as? BaseChatMsgLocalMediaBean
            ?: JsonUtils.fromJsonClass(
                itemData.mediaData,
                BaseChatMsgLocalMediaBean::class.java
            )
        val voiceContent = itemData.contentBean as InstantMessageContentBean.Voice?
        val file = File(media?.mediaUriOrPath ?: "")
        if (!media?.mediaUriOrPath.isNullOrEmpty() && file.exists()) {
            ChatAudioManager.getInstance()
                .play(media?.mediaUriOrPath.toString(), playListener)
        } else {
            // With no usable local file and no remote url, nothing plays and the play listener is
            // never called.
            if (!voiceContent?.url.isNullOrEmpty()) {
                val sessionId = itemData.chatId
                val voicePath = ChatUtils2.buildVoiceUrl(sessionId, voiceContent)
                val voiceFile = File(voicePath)
                if (voiceFile.exists()) {
                    ChatAudioManager.getInstance().play(voicePath, playListener)
                } else {
                    DownloadManager.getInstance().createTask(
                        voiceContent?.url,
                        voicePath,
                        AudioDownloadListener(voicePath, playListener)
                    )
                }
            }
        }
    }

    protected fun addPopupItems(
        popupItemList: ArrayList<BaseChatMsgPopupWindow.ItemType>,
        msg: InstantMessageBean,
        disableOperations: Boolean
    ) {
        // A message can be recalled only after it has a positive server msgId and only if the
        // current account sent it.
        val canRecall = (msg.msgId > 0
                && msg.senderId == AccountManager.getData().mainAccount)

        // Quoting is refused for the user's own unsent message (msgId ≤ 0), when operations are
        // disabled, or in a system chat. Because && binds before ||, this reads as !((own && msgId
        // ≤ 0) || disabled || system).
        val canQuote = !(TextUtils.equals(AccountManager.getData().mainAccount, msg.senderId)
                && msg.msgId <= 0 || disableOperations || msg.chatType == InstantChatType.SYSTEM.value())

        // 判定是否在撤回时间限内
        val validForRecall = (canRecall
                && (abs(System.currentTimeMillis() - msg.sendTime) <= 60000L) && !disableOperations)

        // 文本、图片、视频消息支持撤回以及引用
        if (InstantMessageType.isType(
                msg.msgType,
                InstantMessageType.TEXT,
                InstantMessageType.IMAGE,
                InstantMessageType.LIVE_PHOTO,
                InstantMessageType.VIDEO
            )
        ) {
            if (canQuote) {
                popupItemList.add(BaseChatMsgPopupWindow.ItemType.REFERENCE)
            }
            if (validForRecall) {
                popupItemList.add(BaseChatMsgPopupWindow.ItemType.RECALL)
            }
        } else if (InstantMessageType.isType(
                msg.msgType,
                InstantMessageType.GROUP_ANNOUNCEMENT,
                InstantMessageType.ALBUM_UPLOAD
            )
        ) {
            // 群公告、相册更新消息仅支持引用
            if (canQuote) {
                popupItemList.add(BaseChatMsgPopupWindow.ItemType.REFERENCE)
            }
        } else if (InstantMessageType.isType(
                msg.msgType,
                InstantMessageType.SHARE_CONTENT
            )
        ) {
            // 文章分享
            if (canQuote) {
                popupItemList.add(BaseChatMsgPopupWindow.ItemType.REFERENCE)
            }
            if (validForRecall) {
                popupItemList.add(BaseChatMsgPopupWindow.ItemType.RECALL)
            }
        } else if (InstantMessageType.isType(
                msg.msgType,
                InstantMessageType.SYSTEM_MESSAGE
            )
        ) {
            // For system messages, only the banner-activity kind gets quote or recall. The content
            // bean is cast without a null check.
            if ((msg.contentBean as InstantMessageContentBean.SystemMessage).systemMessageType == InstantMessageContentBean.SystemMessage.KIND_BANNER_ACTIVITY) {
                if (canQuote) {
                    popupItemList.add(BaseChatMsgPopupWindow.ItemType.REFERENCE)
                }
                if (validForRecall) {
                    popupItemList.add(BaseChatMsgPopupWindow.ItemType.RECALL)
                }
            }
        } else if (InstantMessageType.isType(
                msg.msgType,
                InstantMessageType.INVITE
            )
        ) {
            //加入群聊
            if (canQuote) {
                popupItemList.add(BaseChatMsgPopupWindow.ItemType.REFERENCE)
            }
            if (validForRecall) {
                popupItemList.add(BaseChatMsgPopupWindow.ItemType.RECALL)
            }
        } else if (InstantMessageType.isType(msg.msgType, InstantMessageType.VOICE)) {
            // Voice messages can be recalled but never quoted.
            if (validForRecall) {
                popupItemList.add(BaseChatMsgPopupWindow.ItemType.RECALL)
            }
        } else if (InstantMessageType.isType(msg.msgType, InstantMessageType.FILE)) {
            if (canQuote) {
                popupItemList.add(BaseChatMsgPopupWindow.ItemType.REFERENCE)
            }
            if (validForRecall) {
                popupItemList.add(BaseChatMsgPopupWindow.ItemType.RECALL)
            }
        } else if (InstantMessageType.isType(msg.msgType, InstantMessageType.EMOJI)) {
            if (canQuote) {
                popupItemList.add(BaseChatMsgPopupWindow.ItemType.REFERENCE)
            }
            if (validForRecall) {
                popupItemList.add(BaseChatMsgPopupWindow.ItemType.RECALL)
            }
        }
    }

    fun setMsgStatusGetter(msgStatusGetter: (Int) -> Int) {
        // Stores a status lookup that maps an Int to an Int.
        this.msgStatusGetter = msgStatusGetter
    }

    fun setPopupOffset(offset: Int) {
        // Takes effect on the next long-press popup, because the offset is read only when
        // showPopup is called.
        this.popupOffset = offset
    }

    /**
     * 全屏显示文本
     */
    fun showFullScreenText(fragment: Fragment?, text: String?, linkList: List<InstantMessageContentBean.Text.Link>?, isMarkDown: Boolean, isSent: Boolean) {
        // Null or empty text, or a missing fragment, shows nothing.
        if (!text.isNullOrEmpty() && fragment != null) {
            val fragmentTag = "FullScreenTextFragment"
            // Markdown text gets the markdown renderer along with the sent flag. Plain text gets
            // the link list instead.
            val textFragment = if (isMarkDown) {
                FullScreenTextFragment.newMarkdownInstance(text, isSent)
            } else {
                FullScreenTextFragment.newTextInstance(text, linkList)
            }
            // The full-screen page is added over android.R.id.content under a fixed tag and pushed
            // to the back stack, so Back closes it. commitAllowingStateLoss lets it commit even
            // after state is saved, accepting that the transaction may be lost on restore.
            fragment.activity?.supportFragmentManager
                ?.beginTransaction()
                ?.add(android.R.id.content, textFragment, fragmentTag)
                ?.addToBackStack(fragmentTag)
                ?.commitAllowingStateLoss()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels every Volley request tagged with this instance, such as pending voice-to-text
        // calls, so their callbacks do not run after the view model is cleared.
        VolleyManager.cancelByTag(this)
    }

    open fun onPopupActionSelected(activity: FragmentActivity, item: BaseChatMsgPopupItemBean, msgBean: InstantMessageBean) {
        // Base reaction to any menu choice: post the event, then close the popup. Subclasses that
        // override this should keep both steps if observers rely on them.
        notifyEvent()
        dismissPopup()
    }

    /**
     * 处理消息 item 的各类点击事件
     */
    open fun childHolderCallback(
        fragment: Fragment?,
        recyclerViewLocationY: Int?,
        inputCallback: ChatInputListener?,
        holderClickData: BaseChatMsgItemAdapter.BaseChatMsgHolderClickData?
    ) {
        val activity = fragment?.activity
        val itemData = holderClickData?.itemData?.message
        // A missing click payload, message or host activity makes the click a no-op.
        if (holderClickData == null || itemData == null || activity == null) {
            return
        }

        when (holderClickData.clickType) {
            BaseChatMsgItemAdapter.ClickType.REFERENCE_CLICK -> onReferenceClick(activity, itemData, holderClickData)
            // Retry is skipped when there is no NIM message, or while the upload cache still holds
            // a task for this clientMsgId, so a running upload is not duplicated. Otherwise the
            // failed message is deleted with a true flag, and the follow-up is left to
            // RetrySendCallback, which gets the message, this view model and the input listener.
            BaseChatMsgItemAdapter.ClickType.RETRY -> {
                if (itemData.nimMessage == null) {
                    return
                }
                if (ChatUploadManager.getInstance().getUploadTaskCache()[itemData.clientMsgId] != null) {
                    // 正在上传，等待上传
                    return
                }
                NimMessageServiceController.deleteMessage(
                    itemData.nimMessage,
                    true,
                    RetrySendCallback(itemData, this, inputCallback)
                )
            }

            BaseChatMsgItemAdapter.ClickType.CANCEL -> {
                val uploadManager = ChatUploadManager.getInstance()
                // Cancelling is keyed by clientMsgId, the same key the upload cache uses.
                uploadManager.cancelUpload(itemData.clientMsgId)
            }

            BaseChatMsgItemAdapter.ClickType.CONTINUE -> {
                if (ChatUploadManager.getInstance().getUploadTaskCache()[itemData.clientMsgId] != null) {
                    // 正在上传，等待上传
                    return
                }
                // Continuing a paused upload first sets the message status to SENDING.
                // UpdateSendCallback receives the message and this view model to carry on from
                // there. A running upload makes the click a no-op.
                NimLocalExtensionHelper.setMessageStatus(
                    itemData.nimMessage,
                    InstanceMessageStatus.SENDING,
                    UpdateSendCallback(itemData, this)
                )
            }

            BaseChatMsgItemAdapter.ClickType.DOUBLE_TAP_TEXT -> {
                // Messages still streaming cannot open in full screen, so the user only gets a
                // toast.
                if (InstanceMessageStatus.isStreaming(itemData)) {
                    ToastUtils.showToastFromRes(
                        Core.context(),
                        R.string.biz_im_chat_streaming_cannot_fullscreen
                    )
                    return
                }
                val textContentBean = itemData.contentBean as InstantMessageContentBean.Text?

                val text: String?
                if (itemData.msgType == InstantMessageType.SYSTEM_MESSAGE.value()) {
                    val systemContentBean = itemData.contentBean as InstantMessageContentBean.SystemMessage?
                    text = systemContentBean?.content
                } else if (textContentBean != null) {
                    text = textContentBean.text
                } else {
                    text = null
                }

                val textLinkList = textContentBean?.link

                // Links and markdown apply only to Text content. A system message is always shown
                // as plain text with no links.
                val isMarkDown = textContentBean != null && textContentBean.isMarkDown

                showFullScreenText(fragment, text, textLinkList, isMarkDown, holderClickData.itemData.isSent)
            }

            BaseChatMsgItemAdapter.ClickType.CONTENT_CLICK -> {
                val msgType = itemData.msgType
                // Text bubbles handle their own taps, such as links, so a content click on them
                // ends here.
                if (msgType == InstantMessageType.TEXT.value()) {
                    // 文本不处理点击
                    return
                } else if (msgType == InstantMessageType.FILE.value()) {
                    onFileContentClick(itemData, holderClickData, activity)
                } else if (msgType == InstantMessageType.ALBUM_UPLOAD.value()) {
                    // Opens the group album at the upload named by the message. Only then is the
                    // click reported to analytics.
                    GroupAlbumPage.start(
                        activity,
                        itemData.chatId,
                        (itemData.contentBean as InstantMessageContentBean.AlbumUpload?)?.uploadId
                    )
                    GalaxyReporter.reportEntryClick("", itemData.chatId)
                } else if (msgType == InstantMessageType.IMAGE.value()
                    || msgType == InstantMessageType.VIDEO.value()
                    || msgType == InstantMessageType.LIVE_PHOTO.value()
                ) {
                    if (InstantMessageType.isType(itemData.msgType, InstantMessageType.VIDEO)) {
                        NTLog.i("BaseChatMsgVM", "")
                    }
                    previewMediaFromHolder(activity, holderClickData)
                } else if (msgType == InstantMessageType.VOICE.value()) {
                    NTLog.i("BaseChatMsgVM", "")
                    // Playing a received voice message marks it CONSUMED if it is not already. The
                    // row refreshes only when the status update succeeds, and playback starts
                    // either way.
                    if (!holderClickData.itemData.isSent && !InstanceMessageStatus.isStatus(
                            itemData.msgStatus,
                            InstanceMessageStatus.CONSUMED
                        )
                    ) {
                        NimLocalExtensionHelper.setMessageStatus(
                            itemData.nimMessage,
                            InstanceMessageStatus.CONSUMED,
                            object : NimCallback<V2NIMMessage> {
                                override fun onSuccess(data: V2NIMMessage?) {
                                    data?.let {
                                        it.toInstantMessage()?.let { bean ->
                                            onMessageChanged(Pair("msg_item_change_type_update", bean))
                                        }
                                    }
                                }

                                override fun onFailure(error: V2NIMError?) {
                                }
                            }
                        )
                    }
                    // The message_audio_icon animation view is handed to AudioPlayCallback, which
                    // receives playback events for this message.
                    val view =
                        holderClickData.anchorView.findViewById<NTESLottieView>(R.id.message_audio_icon)
                    playVoice(itemData, AudioPlayCallback(view))
                } else if (msgType == InstantMessageType.INVITE.value()) {
                    val inviteContent =
                        itemData.contentBean as InstantMessageContentBean.Invite?
                    inviteContent?.skipUrl?.let {
                        // The group id and the encPassport invite code are read from the query of
                        // the invite's skipUrl, and the group info page opens with both.
                        val chatId = UriUtils.getQueryParam(Uri.parse(it), "id")
                        val inviteCode = UriUtils.getQueryParam(Uri.parse(it), "encPassport")
                        GroupChatInfoFragment.start(activity, chatId!!, inviteCode!!, null, null, null)
                    }
                } else if (msgType == InstantMessageType.CARD.value()) {
                    (itemData.contentBean as InstantMessageContentBean.Card?)?.link?.let {
                        AppRouter.openUrl(activity, it)
                    }
                } else if (msgType == InstantMessageType.EMOJI.value()) {
                    // Emoji content is cast straight to Emoji for the preview page.
                    EmojiPreviewFragment.start(
                        activity,
                        itemData.contentBean as Emoji
                    )
                }
            }

            BaseChatMsgItemAdapter.ClickType.CONTENT_LONG_CLICK -> { // 长按显示弹窗
                // 组合支持的菜单
                val popupItemList = ArrayList<BaseChatMsgPopupWindow.ItemType>()
                val popupItemTopList = ArrayList<BaseChatMsgPopupWindow.ItemType>()

                // Messages that failed audit get only DELETE. The subclass hooks and extra items
                // are not consulted for them.
                if (itemData.msgStatus == InstanceMessageStatus.AUDIT_FAIL.value()) {
                    // 审核失败仅支持删除
                    popupItemList.add(BaseChatMsgPopupWindow.ItemType.DELETE)
                } else {
                    when (itemData.msgType) {
                        InstantMessageType.TEXT.value(),
                        InstantMessageType.GROUP_ANNOUNCEMENT.value(),
                            -> {
                            // 文本，群公告消息支持复制，删除，转发
                            popupItemList.add(BaseChatMsgPopupWindow.ItemType.COPY)
                            popupItemList.add(BaseChatMsgPopupWindow.ItemType.DELETE)
                            popupItemList.add(BaseChatMsgPopupWindow.ItemType.RELAY)
                        }

                        InstantMessageType.GROUP_WELCOME.value() -> {
                            // 群欢迎语
                            popupItemList.add(BaseChatMsgPopupWindow.ItemType.COPY)
                            popupItemList.add(BaseChatMsgPopupWindow.ItemType.DELETE)
                        }

                        InstantMessageType.SUBMIT_RESUME.value() -> {
                            // 投递简历
                            popupItemList.add(BaseChatMsgPopupWindow.ItemType.DELETE)
                        }

                        InstantMessageType.FILE.value(),
                        InstantMessageType.IMAGE.value(),
                        InstantMessageType.LIVE_PHOTO.value(),
                        InstantMessageType.VIDEO.value(),
                        InstantMessageType.SHARE_CONTENT.value(),
                        InstantMessageType.SYSTEM_MESSAGE.value(),
                        InstantMessageType.INVITE.value(),
                            -> {
                            // 文件，图片视频，分享内容，系统消息，加入群聊
                            popupItemList.add(BaseChatMsgPopupWindow.ItemType.DELETE)
                            popupItemList.add(BaseChatMsgPopupWindow.ItemType.RELAY)
                        }

                        InstantMessageType.VOICE.value() -> {
                            // STREAM_MUSIC means the speaker is active, so the menu offers
                            // switching to the earpiece. Any other mode offers the speaker.
                            if (CommonConfigDefault.getChatMsgAudioPlayMode() == AudioManager.STREAM_MUSIC) {
                                popupItemList.add(BaseChatMsgPopupWindow.ItemType.AUDIO_EARPHONE)
                            } else {
                                popupItemList.add(BaseChatMsgPopupWindow.ItemType.AUDIO_SPEAKER)
                            }
                            popupItemList.add(BaseChatMsgPopupWindow.ItemType.DELETE)
                            // Cancel is offered only when converted text exists. A request still
                            // in flight has no map entry, so the menu offers VOICE_TO_TEXT again.
                            if (voiceToTextMap.containsKey(holderClickData.itemData.message.nimMessage?.messageClientId ?: "")) {
                                popupItemList.add(BaseChatMsgPopupWindow.ItemType.CANCEL_VOICE_TO_TEXT)
                            } else {
                                popupItemList.add(BaseChatMsgPopupWindow.ItemType.VOICE_TO_TEXT)
                            }
                        }

                        InstantMessageType.GIFT.value(),
                        InstantMessageType.ALBUM_UPLOAD.value(),
                        InstantMessageType.CARD.value(),  // 名片
                            -> {
                            // 送礼，相册更新
                            popupItemList.add(BaseChatMsgPopupWindow.ItemType.DELETE)
                        }
                        InstantMessageType.EMOJI.value() -> {
                            // 表情
                            popupItemList.add(BaseChatMsgPopupWindow.ItemType.DELETE)
                            popupItemList.add(BaseChatMsgPopupWindow.ItemType.RELAY)
                            // Only emojis whose sourceType is "user" can be added to the
                            // collection.
                            val emoji = holderClickData.itemData.message.contentBean as InstantMessageContentBean.ChatEmoji?
                            if (emoji?.sourceType ?: "" == "user") {
                                // 用户自定义表情
                                popupItemList.add(BaseChatMsgPopupWindow.ItemType.ADD_EMOJI)
                            }
                        }
                    }

                    // Only addCustomPopupItems can fill the top list. The base code adds items
                    // only to the main list, so the top list stays empty unless a subclass adds to
                    // it.
                    addCustomPopupItems(popupItemList, popupItemTopList, itemData)

                    // 业务方扩展
                    popupItemList.addAll(getExtraPopupItems(itemData, holderClickData.itemData.isSent))
                }

                // With no items at all, no popup is shown and any existing one is left open.
                if (popupItemList.isEmpty()) {
                    return
                }

                // The previous popup is closed first so only one menu is tracked at a time.
                dismissPopup()
                val context = holderClickData.anchorView.context
                val view = holderClickData.anchorView
                val newPopupWindow = BaseChatMsgPopupWindow(
                    context,
                    view,
                    popupItemList,
                    popupItemTopList,
                    createPopupCallback(activity, itemData, inputCallback),
                    holderClickData.itemData.isSent
                )
                // Dismissing the window, by the user or by dismissPopup, resets the showing flag
                // and drops the reference, so a later dismissPopup does not touch a closed window.
                newPopupWindow.setOnDismissListener {
                    popupShowing.value = false
                    popupWindow = null
                }
                mutablePopupShowing.value = true
                // recyclerViewLocationY is the list's vertical position and defaults to 0 when
                // unknown. popupOffset comes from setPopupOffset.
                newPopupWindow.showPopup(recyclerViewLocationY ?: 0, popupOffset)
                popupWindow = newPopupWindow
            }

            BaseChatMsgItemAdapter.ClickType.SUBMIT_RESUME_IMG_CLICK -> {
                previewMediaFromHolder(activity, holderClickData)
            }

            BaseChatMsgItemAdapter.ClickType.BOT_SUGGESTION_CLICK -> {
                // The suggestion text travels as the anchor view's tag and is sent as a new text
                // message through the input listener. A missing or non-string tag sends nothing.
                val itemTextString = holderClickData.anchorView.tag as? String
                if (!itemTextString.isNullOrEmpty()) {
                    GalaxyReporter.reportEntrance("AI客服会话_猜你想问_$itemTextString")
                    val contentBean = InstantMessageContentBean.Text.TextBuilder().text(itemTextString).build()
                    inputCallback?.sendTextMessage(contentBean)
                }
            }

            BaseChatMsgItemAdapter.ClickType.QUICK_ENTRANCE_CLICK -> {
                // Quick-entry text is stored under the im_quick_entrance_text tag key rather than
                // the plain tag.
                val tag = holderClickData.anchorView.getTag(R.id.im_quick_entrance_text)
                val itemTextString = tag as? String
                if (!itemTextString.isNullOrEmpty()) {
                    val contentBean = InstantMessageContentBean.Text.TextBuilder().text(itemTextString).build()
                    NTLog.i("BaseChatMsgVM", "QUICK_ENTRANCE_CLICK: $itemTextString")
                    inputCallback?.sendTextMessage(contentBean)
                }

                val holder = holderClickData.holder
                // The quick entrances of a text holder are cleared after any tap, whether or not
                // text was sent.
                if (holder is ChatMsgTextHolder) {
                    holder.bindQuickEntrances(null)
                }
            }

            BaseChatMsgItemAdapter.ClickType.BOT_FEEDBACK_CLICK -> {
                GalaxyReporter.reportEntrance("")
                AppRouter.openFeedBackWithSource(activity, FeedBackParamsBean.FeedbackEntrySource.AI_DRIVEN_FEEDBACK)
            }

            BaseChatMsgItemAdapter.ClickType.BOT_MARK_CLICK -> {
                // The anchor's Boolean tag selects the mark: true gives 1 (like) and false gives 2
                // (dislike). A non-Boolean tag ends the click.
                val isLike = holderClickData.anchorView.tag as? Boolean ?: return
                val btnType = if (isLike) 1 else 2
                val msg = holderClickData.itemData.message
                val msgId = msg.msgId.toLong()
                // The server id is empty when the message has no NIM message. Both ids, along with
                // the button type, are handed to markMessageAndSend inside launchIo.
                val messageServerId = msg.nimMessage?.messageServerId ?: ""
                launchIo {
                    // 点赞、点踩
                    markMessageAndSend(msgId, messageServerId, btnType)
                }
            }

            else -> {}
        }
    }

    /**
     * Extra data of a row for the adapter; the base page has none.
     */
    open fun getExtraInfo(item: BaseChatMsgBean): Any? = null

    /**
     * A real vertical scroll of the message list closes the message popup, which would otherwise
     * stay at its old anchor.
     */
    open fun onListScrolled() {
        dismissPopup()
    }

    /**
     * 关闭已有的弹出窗口
     */
    fun dismissPopup() {
        // Dismissing also fires the window's dismiss listener, which writes the same reset values.
        // The flag is set to false even when no popup exists.
        popupWindow?.dismiss()
        popupWindow = null
        mutablePopupShowing.value = false
    }

    open fun onViewAction(viewAction: BaseChatViewAction) {
        // Only list clicks are handled here, and any other view action is ignored unless a
        // subclass overrides this method.
        if (viewAction is BaseChatViewAction.ChildHolderCallback) {
            // 列表点击事件
            childHolderCallback(
                viewAction.fragment,
                viewAction.recyclerViewLocationY,
                viewAction.inputCallback,
                viewAction.holderClickData
            )
        }
    }

    /**
     * Items returned here are appended after the base and custom items, and never for audit-failed
     * messages.
     */
    protected open fun getExtraPopupItems(
        imMsg: InstantMessageBean,
        isSent: Boolean
    ): List<BaseChatMsgPopupWindow.ItemType> {
        return emptyList()
    }

    /**
     * This tag is passed to the media preview, to the file detail page and to the file cache
     * lookup, so those calls agree on where a page's files are stored.
     */
    open fun getSourceTag(): String {
        return ""
    }

    fun getEvent(): ChatLiveDataHolder<Boolean> {
        return event
    }

    private fun createPopupCallback(
        activity: FragmentActivity,
        msgData: InstantMessageBean,
        inputCallback: ChatInputListener?
    ): BaseChatMsgPopupWindow.ItemClickListener {
        // The popup's click listener is built with the activity, this view model, the message and
        // the input listener.
        return PopupItemCallback(activity, this, msgData, inputCallback)
    }

    fun getPopupShowing(): MutableLiveData<Boolean> {
        return popupShowing
    }

    fun getVoiceToTextState(nimClientMsgId: String): BaseChatMsgItemAdapter.VoiceToTextState? {
        // Returns null when the message was never converted or was cancelled. Otherwise it returns
        // the loading flag with any stored text, which is null while the request is in flight.
        val isRequestedAsKeyExists = voiceToTextMap.containsKey(nimClientMsgId)
        val isRequesting = voiceToTextIds.contains(nimClientMsgId)
        if (!isRequestedAsKeyExists && !isRequesting) {
            // Not requested
            return null
        } else {
            return BaseChatMsgItemAdapter.VoiceToTextState(
                isRequesting, voiceToTextMap[nimClientMsgId]
            )
        }
    }

    /**
     * Called on each long press of a message that did not fail audit, after the type-based items
     * and before getExtraPopupItems. Items can be added to the main list, the top list, or both.
     */
    abstract fun addCustomPopupItems(
        popupItemList: ArrayList<BaseChatMsgPopupWindow.ItemType>,
        popupItemTopList: ArrayList<BaseChatMsgPopupWindow.ItemType>,
        msg: InstantMessageBean
    )

    /**
     * Receives every row refresh this class triggers, as a change-type key and a message.
     * "MSG_ITEM_CHANGE_TYPE_UPDATE_VOICE_TO_TEXT" marks voice-to-text changes, and
     * "msg_item_change_type_update" marks status updates and cancelled conversions.
     */
    abstract fun onMessageChanged(changedMsgBean: Pair<String, InstantMessageBean>)

    companion object
}
