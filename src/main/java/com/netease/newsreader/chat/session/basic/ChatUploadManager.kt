/*
 * Uploads the attachments of outgoing chat messages (files, images and live photos, video covers
 * and videos, voice clips) through NtesUploader. It then turns the remote URLs that come back into
 * message content and hands the message on. The one shared manager keeps an LRU map from
 * clientMsgId, or from a local path, to the uploader's task id, which cancelUpload reads, and a
 * weakly held ChatInputListener for each chat. The upload listeners report start and progress
 * through notifyProgress and failure through updateMessageStatus. Success goes through
 * checkLocalMediaAndFinish or straight to dispatchMessage, which gives the message to the chat's
 * listener or, with none alive, sends it through NIM itself.
 */
package com.netease.newsreader.chat.session.basic

import android.net.Uri
import android.util.LruCache
import androidx.core.content.FileProvider
import chat.media.ChatMediaUtils
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.DataUtils
import com.netease.newsreader.chat.nim.ChatMessageUtils
import com.netease.newsreader.chat.nim.NimCustomMessageAttachment
import com.netease.newsreader.chat.nim.NimLocalExtensionHelper
import com.netease.newsreader.chat.nim.NimMessageServiceController
import com.netease.newsreader.chat.nim.NimMessageCallback
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgLocalMediaBean
import com.netease.newsreader.chat.session.basic.view.input.ChatInputListener
import com.netease.newsreader.chat_api.bean.biz.InstanceMessageStatus
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.common.album.provider.CameraFileProvider
import com.netease.newsreader.common.thirdsdk.api.uploader.NtesUploader
import com.netease.nimlib.sdk.v2.V2NIMError
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.result.V2NIMSendMessageResult
import com.netease.thunderuploader.bean.FileProgress
import app.io.FileUtil
import app.community.CommunityImImageConfig
import app.community.CommunityImMediaConfig
import app.community.WorkLifeImFileConfig
import app.upload.TaskListener
import app.util3.JsonUtils
import livephoto.LivePhotoCache
import java.io.File
import java.lang.ref.WeakReference
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 上传聊天消息附件
 */
class ChatUploadManager private constructor() {

    companion object {

        /**
         * 单例对象
         */
        private var instance: ChatUploadManager? = null

        /**
         * 保证ChatUploadManager对象是一个单例对象
         */
        @Synchronized
        fun getInstance(): ChatUploadManager = createInstanceIfAbsent()!!

        /**
         * Creates the manager on the first call and returns the same object afterwards. It runs
         * only under getInstance's lock, and after that one pass the instance cannot be null,
         * which is why getInstance can force-unwrap the result.
         */
        private fun createInstanceIfAbsent(): ChatUploadManager? {
            if (instance == null) {
                instance = ChatUploadManager()
            }
            return instance
        }
    }

    /**
     * 记录当前在上传的task，key是clientMsgId或本地保存地址，value是上传任务id
     */
    private var uploadTaskCache = LruCache<String, String>(100)

    /**
     * 消息发送组件的回调，key是chatId
     */
    private val inputCallbacks = mutableMapOf<String, WeakReference<ChatInputListener>>()

    /**
     * 上传成功后在IO线程缓存本地媒体，再回到主线程分发消息
     */
    private fun checkLocalMediaAndFinish(chatId: String, successMessageBean: InstantMessageBean) {
        // Caching the message media runs on the IO dispatcher, and only its result is handed back
        // to Main, where listeners are called. The callback is looked up only after the IO step.
        // If the listener was removed or collected meanwhile, dispatchMessage sends the message
        // through NIM directly.
        GlobalScope.launch(Dispatchers.IO) {
            val finishBean = ChatMediaUtils.cacheMessageMedia(successMessageBean)
            withContext(Dispatchers.Main) {
                dispatchMessage(findCallback(chatId), chatId, finishBean)
            }
        }
    }

    /**
     * Clears the weak reference before dropping the entry, so any holder of that WeakReference
     * also sees null. Later uploads for this chatId fall back to the listener-less paths: status
     * writes only, or direct NIM sending.
     */
    fun removeCallback(chatId: String) {
        inputCallbacks[chatId]?.clear()
        inputCallbacks.remove(chatId)
    }

    /**
     * Replaces any earlier listener for the same chatId. Only a weak reference is kept, so the
     * caller must keep its own strong reference for the callbacks to arrive.
     */
    fun registerCallback(chatId: String, inputCallback: ChatInputListener) {
        inputCallbacks[chatId] = WeakReference(inputCallback)
    }

    /**
     * Uploads a message's file attachment as a single URI. Decodable images get the image config
     * and an imageInfo block, and everything else except video becomes a plain file. Videos are
     * uploaded first, and then uploadMediaCover uploads their cover. The task id is stored under
     * clientMsgId so that cancelUpload can stop it.
     */
    fun uploadFile(
        chatId: String, messageBean: InstantMessageBean,
        localMediaBean: BaseChatMsgLocalMediaBean
    ) {
        // The local path is exposed through the camera FileProvider. If that throws, the method
        // returns without starting an upload and without changing the message's status.
        val uri = try {
            FileProvider.getUriForFile(
                Core.context(),
                CameraFileProvider.getAuthority(Core.context()),
                File(localMediaBean.mediaUriOrPath)
            )
        } catch (throwable: Throwable) {
            null
        } ?: return

        // 1. 上传
        val list = arrayListOf(uri)
        // Both flags are computed once here and read again in onTaskFinish, so the content built
        // there matches the config and file type chosen below.
        val isVideo = ChatMessageUtils.isVideoMedia(localMediaBean)
        val canDecode = ChatMessageUtils.isDecodableImage(localMediaBean)
        // 可解码的图片和其余文件使用不同的上传配置
        val config = if (canDecode) {
            CommunityImImageConfig.newInstance()
        } else {
            WorkLifeImFileConfig()
        }

        // 文件名统一做URL编码
        config.addParam("fileName", URLEncoder.encode(localMediaBean.mediaName, "UTF-8"))
        // The video check wins over the image check: media that is both a video and decodable is
        // typed fileVideo, even though it was given the image config above.
        var currentFileType = if (isVideo) {
            InstantMessageContentBean.File.fileVideo
        } else if (canDecode) {
            InstantMessageContentBean.File.fileImg
        } else {
            InstantMessageContentBean.File.fileOther
        }
        // Starts from the progress already stored on the message, so the value shown never drops
        // below what the message held before this upload.
        var currentProgress = messageBean.uploadProgress
        // The listener closes over currentProgress, isVideo, canDecode and the beans, so each call
        // to uploadFile keeps its own progress and type state.
        val uploadTaskId = NtesUploader.getInstance().upload(
            list, config,
            object : TaskListener() {

                override fun onProgress(
                    taskTotalSize: Long,
                    taskUploadSize: Long,
                    fileProgresses: MutableList<FileProgress>?,
                    changedFileIndex: Int
                ) {
                    super.onProgress(
                        taskTotalSize, taskUploadSize, fileProgresses,
                        changedFileIndex
                    )
                    // Fraction of the whole task's bytes, e.g. 300 of 1200 bytes gives 0.25.
                    val newProgress = taskUploadSize.toFloat() / taskTotalSize
                    NTLog.d(
                        "ChatUploadManager", "onProgress: currentProgress=" +
                                currentProgress + " newProgress: " + newProgress
                    )
                    // Progress only moves forward. If the stored value is 0.4 and the uploader
                    // reports 0.3, then 0.4 is kept and reported again.
                    if (newProgress > currentProgress) {
                        currentProgress = newProgress
                    }
                    val updateBean = messageBean.mediaBean(localMediaBean).progress(currentProgress)
                    // Also writes the progress into the NIM message's local extension when the
                    // message has one, so the value is stored alongside the message and not only
                    // in this listener.
                    messageBean.nimMessage?.let {
                        NimLocalExtensionHelper.setProgress(it, currentProgress)
                    }
                    notifyProgress(findCallback(chatId), updateBean, true)
                }

                override fun onTaskUploadStart() {
                    super.onTaskUploadStart()
                    // SENDING is set when the uploader actually starts. It goes through the
                    // progress path with isUpdateProgress false, not through updateMessageStatus.
                    val updateBean = messageBean.msgStatus(InstanceMessageStatus.SENDING).mediaBean(localMediaBean)
                    notifyProgress(findCallback(chatId), updateBean, false)
                }

                override fun onTaskFinish(
                    allFileFinish: Boolean,
                    fileResults: List<String?>, finishFileIndex: Int
                ) {
                    super.onTaskFinish(allFileFinish, fileResults, finishFileIndex)
                    // The empty-string fallbacks feed only the log line below.
                    val clientMsgId = messageBean.clientMsgId ?: ""
                    val mediaPath = localMediaBean.mediaUriOrPath ?: ""
                    val itemData = DataUtils.getItemData(fileResults, 0)
                    NTLog.d("ChatUploadManager", "uploadFile onTaskFinish!!! " +
                            "chatId: ${chatId}" +
                            ", msgId: ${messageBean.msgId}" +
                            ", clientMsgId: ${clientMsgId}" +
                            ", mediaUriOrPath: ${mediaPath}" +
                            ", nosUrl: ${itemData ?: "null"}")
                    // Removed before the branch, so the task id is dropped on both success and
                    // failure.
                    uploadTaskCache.remove(messageBean.clientMsgId)
                    if (allFileFinish) {
                        val nosUrl = DataUtils.getItemData(fileResults, 0)
                        // For video, the uploaded video URL is passed on as uploadMediaCover's
                        // coverUrl argument. That method uploads the cover frame and builds the
                        // final content, so the message is not dispatched here.
                        if (isVideo) {
                            // 视频文件上传完成后再上传封面
                            uploadMediaCover(
                                chatId, messageBean, localMediaBean, nosUrl
                            )
                        } else {
                            // The file url and, for decodable images, the image url both take the
                            // first upload result. imageInfo stays null for other files.
                            val fileContentBean = InstantMessageContentBean.File.FileBuilder()
                                .url(nosUrl)
                                .name(localMediaBean.mediaName)
                                .size(localMediaBean.mediaSize)
                                .type(currentFileType)
                                .imageInfo(
                                    if (canDecode) InstantMessageContentBean.Image.ImageBuilder()
                                        .url(nosUrl)
                                        .width(localMediaBean.mediaWidth)
                                        .height(localMediaBean.mediaHeight).build()
                                    else null
                                )
                                .build()
                            val updateBean = messageBean.contentBean(fileContentBean)
                                .msgStatus(InstanceMessageStatus.SENDING)
                                .mediaBean(localMediaBean)

                            // Status stays SENDING because only the attachment is up. The message
                            // itself still goes through dispatchMessage after the media is cached.
                            checkLocalMediaAndFinish(chatId, updateBean)
                        }
                    } else {
                        // In this single-file task, allFileFinish false means the one file did not
                        // finish, so the message is marked ERROR at once.
                        val updateBean =
                            messageBean.mediaBean(localMediaBean).msgStatus(InstanceMessageStatus.ERROR)
                        updateMessageStatus(
                            findCallback(
                                chatId
                            ), chatId, updateBean
                        )
                    }
                }

                // Cancelling a generic file marks the message PAUSED, whereas the image, audio,
                // video-cover and video-file listeners end a cancel in ERROR.
                override fun onTaskCancel() {
                    super.onTaskCancel()
                    uploadTaskCache.remove(messageBean.clientMsgId)
                    val updateBean =
                        messageBean.mediaBean(localMediaBean).msgStatus(InstanceMessageStatus.PAUSED)
                    updateMessageStatus(
                        findCallback(chatId), chatId,
                        updateBean
                    )
                }

                override fun onTaskFailed(failMsg: String) {
                    super.onTaskFailed(failMsg)
                    val clientMsgId = messageBean.clientMsgId ?: ""
                    NTLog.i("ChatUploadManager", "uploadFile onTaskFailed!!! " +
                            "chatId: ${chatId}" +
                            ", msgId: ${messageBean.msgId}" +
                            ", clientMsgId: ${clientMsgId}" +
                            ", failMsg: ${failMsg}")
                    uploadTaskCache.remove(messageBean.clientMsgId)
                    val updateBean =
                        messageBean.mediaBean(localMediaBean).msgStatus(InstanceMessageStatus.ERROR)
                    updateMessageStatus(
                        findCallback(chatId), chatId,
                        updateBean
                    )
                }
            })
        // Stored after upload() returns, under clientMsgId, the key that cancelUpload expects.
        uploadTaskCache.put(messageBean.clientMsgId, uploadTaskId)
    }

    /**
     * Uploads an image, or for LIVE_PHOTO messages both the still image and its video, and builds
     * the matching content. The URI list is built on the IO dispatcher and the upload is started
     * back on Main. The task id therefore reaches the cache only after that switch, and a
     * cancelUpload called earlier finds nothing.
     */
    fun uploadImage(
        chatId: String,
        messageBean: InstantMessageBean,
        localMediaBean: BaseChatMsgLocalMediaBean
    ) {
        val uriList = arrayListOf<Uri>()
        // Resolved before the coroutine starts. For live photos this URI is only logged, because
        // the list is filled from LivePhotoCache instead.
        val mediaUri = FileUtil.toUri(File(localMediaBean.mediaUriOrPath))
        GlobalScope.launch(Dispatchers.IO) {
            // Order matters: the image URI goes first and the video second, so the finish handler
            // reads the image URL at index 0 and the video URL at index 1. A URI that is missing
            // is skipped, which moves the video to index 0.
            if (messageBean.msgType == InstantMessageType.LIVE_PHOTO.value()) {
                val livePhoto = LivePhotoCache(localMediaBean.livePhotoInfo)
                livePhoto.getImageUri()?.let {
                    uriList.add(it)
                }
                livePhoto.getVideoUri()?.let {
                    uriList.add(it)
                }
            } else {
                mediaUri?.let {
                    uriList.add(it)
                }
            }
            NTLog.d("ChatUploadManager", "mediaUri:$mediaUri;uploadList:$uriList")
            val config = CommunityImImageConfig.newInstance()
            // enabled carries the original-quality choice. The same flag is later copied into the
            // content as isOrigin2 or isOrigin3, so the content reports the setting this upload
            // used.
            config.enabled = localMediaBean.isUseOrigin
            withContext(Dispatchers.Main) {
                val uploadTaskId = NtesUploader.getInstance().upload(
                    uriList, config,
                    object : TaskListener() {
                        override fun onProgress(
                            taskTotalSize: Long,
                            taskUploadSize: Long,
                            fileProgresses: List<FileProgress>?,
                            changedFileIndex: Int
                        ) {
                            super.onProgress(
                                taskTotalSize,
                                taskUploadSize,
                                fileProgresses,
                                changedFileIndex
                            )
                            // No fraction is computed or stored here, unlike uploadFile. The
                            // listener is only asked to refresh the message.
                            val updateBean = messageBean.mediaBean(localMediaBean)
                            notifyProgress(findCallback(chatId), updateBean, true)
                        }

                        override fun onTaskUploadStart() {
                            super.onTaskUploadStart()
                            val updateBean =
                                messageBean.msgStatus(InstanceMessageStatus.SENDING).mediaBean(localMediaBean)
                            notifyProgress(
                                findCallback(chatId), updateBean, false
                            )
                        }

                        override fun onTaskFinish(
                            allFileFinish: Boolean,
                            fileResults: List<String>,
                            finishFileIndex: Int
                        ) {
                            super.onTaskFinish(allFileFinish, fileResults, finishFileIndex)
                            val clientMsgId = messageBean.clientMsgId ?: ""
                            val mediaPath = localMediaBean.mediaUriOrPath ?: ""
                            NTLog.d("ChatUploadManager", "uploadImage onTaskFinish!!! " +
                                    "chatId: ${chatId}" +
                                    ", msgId: ${messageBean.msgId}" +
                                    ", clientMsgId: ${clientMsgId}" +
                                    ", mediaUriOrPath: ${mediaPath}" +
                                    ", nosUrl: ${fileResults}" +
                                    " uploadList:${uriList}")
                            uploadTaskCache.remove(
                                messageBean.clientMsgId
                            )

                            // Success needs every file. For live photos, getOrNull(1) gives the
                            // video URL, or null when there is no second result.
                            if (allFileFinish) {
                                val itemData = DataUtils.getItemData(fileResults, 0)
                                // The message type chosen before the upload decides the content
                                // shape: a LivePhoto with image and video URLs, or a plain Image.
                                // Both take width, height and size from the local media bean.
                                val fileContentBean: InstantMessageBean.IContentBean = if (messageBean.msgType == InstantMessageType.LIVE_PHOTO.value()) InstantMessageContentBean.LivePhoto.LivePhotoBuilder()
                                    .videoUrl(fileResults.getOrNull(1))
                                    .url(itemData)
                                    .width(localMediaBean.mediaWidth)
                                    .height(localMediaBean.mediaHeight)
                                    .isOrigin3(config.enabled)
                                    .fileSize(localMediaBean.mediaSize)
                                    .build() else InstantMessageContentBean.Image.ImageBuilder()
                                    .url(itemData)
                                    .width(localMediaBean.mediaWidth)
                                    .height(localMediaBean.mediaHeight)
                                    .isOrigin2(config.enabled)
                                    .fileSize(localMediaBean.mediaSize)
                                    .build()
                                val updateBean = messageBean.contentBean(fileContentBean).msgStatus(InstanceMessageStatus.SENDING)
                                    .mediaBean(localMediaBean)

                                checkLocalMediaAndFinish(chatId, updateBean)
                            } else if (finishFileIndex == uriList.size - 1) {
                                val updateBean = messageBean.mediaBean(localMediaBean)
                                    .msgStatus(InstanceMessageStatus.ERROR)
                                updateMessageStatus(
                                    findCallback(chatId), chatId, updateBean
                                )
                            }
                        }

                        // Cancelling an image upload ends in ERROR, not PAUSED.
                        override fun onTaskCancel() {
                            super.onTaskCancel()
                            uploadTaskCache.remove(messageBean.clientMsgId)
                            val updateBean = messageBean.mediaBean(localMediaBean)
                                .msgStatus(InstanceMessageStatus.ERROR)
                            updateMessageStatus(
                                findCallback(chatId), chatId, updateBean
                            )
                        }

                        override fun onTaskFailed(failMsg: String) {
                            super.onTaskFailed(failMsg)
                            val clientMsgId = messageBean.clientMsgId ?: ""
                            NTLog.i("ChatUploadManager", "uploadImage onTaskFailed!!! " +
                                    "chatId: ${chatId}" +
                                    ", msgId: ${messageBean.msgId}" +
                                    ", clientMsgId: ${clientMsgId}" +
                                    ", failMsg: ${failMsg}")
                            uploadTaskCache.remove(messageBean.clientMsgId)
                            val updateBean =
                                messageBean.mediaBean(localMediaBean).msgStatus(InstanceMessageStatus.ERROR)
                            updateMessageStatus(findCallback(chatId), chatId, updateBean)
                        }
                    }
                )
                // Runs on Main right after upload() returns, still inside the coroutine.
                uploadTaskCache.put(messageBean.clientMsgId, uploadTaskId)
            }
        }
    }

    /**
     * Uploads the video cover first. On success, uploadVideoFile uploads the video itself with the
     * cover URL already known. This is the reverse of uploadFile's video path, which uploads the
     * video and then the cover.
     */
    fun uploadVideoCover(
        chatId: String, messageBean: InstantMessageBean,
        localMediaBean: BaseChatMsgLocalMediaBean
    ) {
        // 1. 上传
        val list = arrayListOf(Uri.parse(localMediaBean.mediaCoverUri))
        // mediaCoverUri is parsed as a URI string here, not converted from a file path as the
        // other uploads do.
        val uploadTaskId = NtesUploader.getInstance().upload(
            list,
            CommunityImImageConfig.newInstance(), object : TaskListener() {
                override fun onProgress(
                    taskTotalSize: Long,
                    taskUploadSize: Long,
                    fileProgresses: List<FileProgress>?,
                    changedFileIndex: Int
                ) {
                    super.onProgress(
                        taskTotalSize, taskUploadSize, fileProgresses,
                        changedFileIndex
                    )
                    val updateBean = messageBean.mediaBean(localMediaBean)
                    notifyProgress(findCallback(chatId), updateBean, true)
                }

                override fun onTaskUploadStart() {
                    super.onTaskUploadStart()
                    val updateBean = messageBean.msgStatus(InstanceMessageStatus.SENDING).mediaBean(localMediaBean)
                    notifyProgress(findCallback(chatId), updateBean, false)
                }

                override fun onTaskFinish(
                    allFileFinish: Boolean,
                    fileResults: List<String?>?,
                    finishFileIndex: Int
                ) {
                    super.onTaskFinish(allFileFinish, fileResults, finishFileIndex)
                    val clientMsgId = messageBean.clientMsgId ?: ""
                    val mediaPath = localMediaBean.mediaUriOrPath ?: ""
                    val itemData = DataUtils.getItemData(fileResults, 0)
                    NTLog.d("ChatUploadManager", "uploadVideoCover onTaskFinish!!! " +
                            "chatId: ${chatId}" +
                            ", msgId: ${messageBean.msgId}" +
                            ", clientMsgId: ${clientMsgId}" +
                            ", mediaUriOrPath: ${mediaPath}" +
                            ", nosUrl: ${itemData ?: "null"}")
                    uploadTaskCache.remove(messageBean.clientMsgId)
                    // Chains into uploadVideoFile, which puts its own task id under the same
                    // clientMsgId. The entry removed just above is thus replaced, and a later
                    // cancelUpload targets the video upload.
                    if (allFileFinish) {
                        val nosUrl = DataUtils.getItemData(fileResults, 0)
                        uploadVideoFile(
                            chatId, nosUrl, messageBean, localMediaBean
                        )
                    } else {
                        val updateBean = messageBean.mediaBean(localMediaBean).msgStatus(InstanceMessageStatus.ERROR)
                        updateMessageStatus(
                            findCallback(
                                chatId
                            ), chatId, updateBean
                        )
                    }
                }

                override fun onTaskCancel() {
                    super.onTaskCancel()
                    uploadTaskCache.remove(messageBean.clientMsgId)
                    val updateBean = messageBean.mediaBean(localMediaBean).msgStatus(InstanceMessageStatus.ERROR)
                    updateMessageStatus(
                        findCallback(chatId), chatId, updateBean
                    )
                }

                override fun onTaskFailed(failMsg: String?) {
                    super.onTaskFailed(failMsg)
                    val clientMsgId = messageBean.clientMsgId ?: ""
                    NTLog.i("ChatUploadManager", "uploadVideoCover onTaskFailed!!! " +
                            "chatId: ${chatId}" +
                            ", msgId: ${messageBean.msgId}" +
                            ", clientMsgId: ${clientMsgId}" +
                            ", failMsg: ${failMsg}")
                    uploadTaskCache.remove(messageBean.clientMsgId)
                    val updateBean = messageBean.mediaBean(localMediaBean).msgStatus(InstanceMessageStatus.ERROR)
                    updateMessageStatus(findCallback(chatId), chatId, updateBean)
                }
            })
        uploadTaskCache.put(messageBean.clientMsgId, uploadTaskId)
    }

    /**
     * Uploads a voice clip. The compat file is always sent, and the opus file is added in front of
     * it when its path is non-empty and the file exists. The resulting order, [opus, compat] or
     * [compat], decides how the finish handler picks URLs.
     */
    fun uploadAudio(
        chatId: String, messageBean: InstantMessageBean,
        localMediaBean: BaseChatMsgLocalMediaBean
    ) {
        val fileUri = FileUtil.toUri(File(localMediaBean.mediaUriOrPathCompat))
        val uploadList =
            if (localMediaBean.mediaUriOrPathOpus.isNotEmpty() && File(localMediaBean.mediaUriOrPathOpus).exists()) arrayListOf(
                FileUtil.toUri(File(localMediaBean.mediaUriOrPathOpus)),
                fileUri
            ) else arrayListOf(fileUri)
        val uploadTaskId = NtesUploader.getInstance().upload(
            uploadList, CommunityImMediaConfig.newInstance(),
            object : TaskListener() {

                override fun onProgress(
                    taskTotalSize: Long,
                    taskUploadSize: Long,
                    fileProgresses: MutableList<FileProgress>?,
                    changedFileIndex: Int
                ) {
                    super.onProgress(
                        taskTotalSize, taskUploadSize, fileProgresses,
                        changedFileIndex
                    )
                    val updateBean = messageBean.mediaBean(localMediaBean)
                    notifyProgress(findCallback(chatId), updateBean, true)
                }

                override fun onTaskUploadStart() {
                    super.onTaskUploadStart()
                    val updateBean = messageBean.msgStatus(InstanceMessageStatus.SENDING).mediaBean(localMediaBean)
                    notifyProgress(findCallback(chatId), updateBean, false)
                }

                override fun onTaskFinish(
                    allFileFinish: Boolean,
                    fileResults: List<String?>,
                    finishFileIndex: Int
                ) {
                    super.onTaskFinish(allFileFinish, fileResults, finishFileIndex)
                    // Here the cache entry is removed only inside the success branch, and the log
                    // is written only on success.
                    if (allFileFinish) {
                        val clientMsgId = messageBean.clientMsgId ?: ""
                        val compatPath = localMediaBean.mediaUriOrPathCompat ?: ""
                        val opusPath = localMediaBean.mediaUriOrPathOpus
                        val nosUrl0 = DataUtils.getItemData(fileResults, 0) ?: "null"
                        val nosUrl1 = DataUtils.getItemData(fileResults, 1) ?: "null"
                        NTLog.d("ChatUploadManager", "uploadAudio onTaskFinish!!! " +
                                "chatId: ${chatId}" +
                                ", msgId: ${messageBean.msgId}" +
                                ", clientMsgId: ${clientMsgId}" +
                                ", mediaUriOrPath: ${compatPath}" +
                                "，mediaUriOrPath2:${opusPath}" +
                                "nosUrl: ${nosUrl0}" +
                                ", nosUrl2: ${nosUrl1}")
                        uploadTaskCache.remove(messageBean.clientMsgId)
                        // With two results, pos is 0 for opus and the voice URL comes from index
                        // 1. With one result, the voice URL is index 0 and opusUrl reads index 1,
                        // which becomes an empty string when getItemData gives null.
                        val pos = if (fileResults.size > 1) 0 else 1
                        val opusUrl = DataUtils.getItemData(fileResults, pos) ?: ""
                        val voiceUrl = DataUtils.getItemData(fileResults,if(fileResults.size>1) 1 else 0) ?: ""

                        val builder = InstantMessageContentBean.Voice.VoiceBuilder()
                            .url(voiceUrl)
                            .opusUrl(opusUrl)
                            .length(localMediaBean.mediaLength)
                            .build()

                        val updateBean = messageBean.contentBean(builder)
                            .msgStatus(InstanceMessageStatus.SENDING)
                            .mediaBean(localMediaBean)

                        // Audio skips checkLocalMediaAndFinish, so no media caching step runs and
                        // the message is dispatched directly from this callback.
                        dispatchMessage(findCallback(chatId), chatId, updateBean)
                    } else if (finishFileIndex == uploadList.size - 1) {
                        val updateBean =
                            messageBean.mediaBean(localMediaBean).msgStatus(InstanceMessageStatus.ERROR)
                        updateMessageStatus(findCallback(chatId), chatId, updateBean)
                    }
                }

                override fun onTaskCancel() {
                    super.onTaskCancel()
                    uploadTaskCache.remove(messageBean.clientMsgId)
                    val updateBean =
                        messageBean.mediaBean(localMediaBean).msgStatus(InstanceMessageStatus.ERROR)
                    updateMessageStatus(findCallback(chatId), chatId, updateBean)
                }

                override fun onTaskFailed(failMsg: String) {
                    super.onTaskFailed(failMsg)
                    val clientMsgId = messageBean.clientMsgId ?: ""
                    NTLog.i("ChatUploadManager", "uploadAudio onTaskFailed!!! " +
                            "chatId: ${chatId}" +
                            ", msgId: ${messageBean.msgId}" +
                            ", clientMsgId: ${clientMsgId}" +
                            ", failMsg: ${failMsg}")
                    uploadTaskCache.remove(messageBean.clientMsgId)
                    val updateBean = messageBean.mediaBean(localMediaBean).msgStatus(InstanceMessageStatus.ERROR)
                    updateMessageStatus(findCallback(chatId), chatId, updateBean)
                }
            })
        uploadTaskCache.put(messageBean.clientMsgId, uploadTaskId)
    }

    /**
     * Starts an upload of one local media and ignores all of its events. The task is keyed by the
     * local path, not by a clientMsgId. The task id is returned so the caller can follow it or
     * cancel it by calling cancelUpload with the same path. The list is empty when FileUtil.toUri
     * returns null.
     */
    fun uploadMediaFile(
        localMediaBean: BaseChatMsgLocalMediaBean
    ): String {
        val desc = localMediaBean.mediaUriOrPath
        val uriList = arrayListOf<Uri>()
        val mediaUri = FileUtil.toUri(File(localMediaBean.mediaUriOrPath))
        mediaUri?.let {
            uriList.add(it)
        }
        val config = CommunityImImageConfig.newInstance()
        config.enabled = localMediaBean.isUseOrigin
        val uploadTaskId = NtesUploader.getInstance().upload(
            uriList, config,
            object : TaskListener() {
            })
        // Keyed by path, so a second upload of the same path overwrites the earlier task id in the
        // cache.
        uploadTaskCache.put(desc, uploadTaskId)
        return uploadTaskId
    }

    /**
     * 语音视频图片的上传进度回调(UI):
     * 1. 上传进度回调
     * 2. 上传开始回调
     */
    private fun notifyProgress(
        callback: ChatInputListener?,
        msg: InstantMessageBean,
        isUpdateProgress: Boolean
    ) {
        // Passes false as the second argument, while the status updates in updateMessageStatus and
        // dispatchMessage pass true. isUpdateProgress separates byte-progress refreshes from the
        // start notice.
        callback?.updateMessage(msg, false, isUpdateProgress)
    }

    /**
     * 上传安卓端本地视频文件, 不是视频封面, 注意和视频封面上传的区别！！
     */
    private fun uploadVideoFile(
        chatId: String, uploadCoverUrl: String?, messageBean: InstantMessageBean,
        localMediaBean: BaseChatMsgLocalMediaBean
    ) {
        // An existing local file goes through the FileProvider, and anything else is taken as a
        // URI string. If either branch throws, the message is marked ERROR and the method returns,
        // so no task is cached.
        val list = try {
            if (File(localMediaBean.mediaUriOrPath).exists()) {
                arrayListOf(
                    FileProvider.getUriForFile(
                        Core.context(),
                        CameraFileProvider.getAuthority(Core.context()),
                        File(localMediaBean.mediaUriOrPath)
                    )
                )
            } else {
                arrayListOf(Uri.parse(localMediaBean.mediaUriOrPath))
            }
        } catch (throwable: Throwable) {
            val errorBean = messageBean.mediaBean(localMediaBean).msgStatus(InstanceMessageStatus.ERROR)
            updateMessageStatus(findCallback(chatId), chatId, errorBean)
            return
        }

        // 适用于视频
        val config = CommunityImMediaConfig.newInstance()
        // The original-quality flag goes into the config and is copied into the content as
        // isOrigin4.
        config.enabled = localMediaBean.isUseOrigin

        val uploadTaskId = NtesUploader.getInstance().upload(
            list,
            config, object : TaskListener() {
                override fun onProgress(
                    taskTotalSize: Long,
                    taskUploadSize: Long,
                    fileProgresses: List<FileProgress>?,
                    changedFileIndex: Int
                ) {
                    super.onProgress(
                        taskTotalSize, taskUploadSize, fileProgresses,
                        changedFileIndex
                    )
                    val updateBean = messageBean.mediaBean(localMediaBean)
                    notifyProgress(findCallback(chatId), updateBean, true)
                }

                override fun onTaskFinish(
                    allFileFinish: Boolean,
                    fileResults: List<String?>?,
                    finishFileIndex: Int
                ) {
                    super.onTaskFinish(allFileFinish, fileResults, finishFileIndex)
                    val clientMsgId = messageBean.clientMsgId ?: ""
                    val mediaPath = localMediaBean.mediaUriOrPath ?: ""
                    val itemData = DataUtils.getItemData(fileResults, 0)
                    NTLog.d("ChatUploadManager", "uploadActualVideo onTaskFinish!!! " +
                            "chatId: ${chatId}" +
                            ", msgId: ${messageBean.msgId}" +
                            ", clientMsgId: ${clientMsgId}" +
                            ", mediaUriOrPath: ${mediaPath}" +
                            ", nosUrl: ${itemData ?: "null"}")
                    uploadTaskCache.remove(messageBean.clientMsgId)
                    if (allFileFinish) {
                        val nosUrl =  DataUtils.getItemData(fileResults, 0)
                        // The cover URL comes from the earlier uploadVideoCover step. The video
                        // URL comes from this upload, and size, dimensions and length come from
                        // the local media bean.
                        val videoContentBean = InstantMessageContentBean.Video.VideoBuilder()
                            .url(nosUrl)
                            .cover(uploadCoverUrl)
                            .width(localMediaBean.mediaWidth)
                            .height(localMediaBean.mediaHeight)
                            .length(localMediaBean.mediaLength)
                            .isOrigin4(config.enabled)
                            .fileSize(localMediaBean.mediaSize)
                            .build()
                        val updateMessageBean = messageBean.contentBean(videoContentBean)
                                .msgStatus(InstanceMessageStatus.SENDING)
                                .mediaBean(localMediaBean)
                        checkLocalMediaAndFinish(chatId, updateMessageBean)
                    } else {
                        val updateMessageBean =
                            messageBean.mediaBean(localMediaBean).msgStatus(InstanceMessageStatus.ERROR)
                        updateMessageStatus(
                            findCallback(chatId), chatId,
                            updateMessageBean
                        )
                    }
                }

                // Sends no SENDING notice: the cover upload that runs first already reported the
                // start.
                override fun onTaskUploadStart() {
                    super.onTaskUploadStart()
                }

                override fun onTaskFailed(failMsg: String?) {
                    super.onTaskFailed(failMsg)
                    val clientMsgId = messageBean.clientMsgId ?: ""
                    NTLog.i("ChatUploadManager", "uploadActualVideo onTaskFailed!!! " +
                            "chatId: ${chatId}" +
                            ", msgId: ${messageBean.msgId}" +
                            ", clientMsgId: ${clientMsgId}" +
                            ", failMsg: ${failMsg}")
                    uploadTaskCache.remove(messageBean.clientMsgId)
                    val updateMessageBean = messageBean.mediaBean(localMediaBean).msgStatus(InstanceMessageStatus.ERROR)
                    updateMessageStatus(findCallback(chatId), chatId, updateMessageBean)
                }

                override fun onTaskCancel() {
                    super.onTaskCancel()
                    uploadTaskCache.remove(messageBean.clientMsgId)
                    val updateMessageBean = messageBean.mediaBean(localMediaBean).msgStatus(InstanceMessageStatus.ERROR)
                    updateMessageStatus(findCallback(chatId), chatId, updateMessageBean)
                }
            })
        uploadTaskCache.put(messageBean.clientMsgId, uploadTaskId)
    }

    /**
     * 上传视频文件封面
     * 视频文件上传完毕后，上传本地视频截帧作为封面
     */
    private fun uploadMediaCover(
        chatId: String, messageBean: InstantMessageBean,
        localMediaBean: BaseChatMsgLocalMediaBean, coverUrl: String?
    ) {
        // 1. 上传
        val fileUri = Uri.parse(localMediaBean.mediaCoverUri)
        val uploadList = arrayListOf(fileUri)
        val config = CommunityImImageConfig.newInstance()
        // coverUrl holds the uploaded video URL passed in by uploadFile. This task uploads only
        // the cover frame, whose result becomes the nested Video's cover.
        val uploadTaskId = NtesUploader.getInstance().upload(
            uploadList, config,
            object : TaskListener() {

                // A cancel ends in PAUSED, matching uploadFile's cancel, while the failure handler
                // below ends in ERROR.
                override fun onTaskCancel() {
                    super.onTaskCancel()
                    val clientMsgId = messageBean.clientMsgId ?: ""
                    NTLog.i("ChatUploadManager", "uploadFileVideo onTaskCancel!!! " +
                            "chatId: ${chatId}" +
                            ", msgId: ${messageBean.msgId}" +
                            ", clientMsgId: ${clientMsgId}")
                    uploadTaskCache.remove(messageBean.clientMsgId)
                    val updateBean =
                        messageBean.mediaBean(localMediaBean).msgStatus(InstanceMessageStatus.PAUSED)
                    updateMessageStatus(
                        findCallback(chatId), chatId, updateBean
                    )
                }

                override fun onTaskFailed(failMsg: String?) {
                    super.onTaskFailed(failMsg)
                    val clientMsgId = messageBean.clientMsgId ?: ""
                    NTLog.i("ChatUploadManager", "uploadFileVideo onTaskCancel!!! " +
                            "chatId: ${chatId}" +
                            ", msgId: ${messageBean.msgId}" +
                            ", clientMsgId: ${clientMsgId}" +
                            ", failMsg: ${failMsg}")
                    uploadTaskCache.remove(messageBean.clientMsgId)
                    val updateBean =
                        messageBean.mediaBean(localMediaBean).msgStatus(InstanceMessageStatus.ERROR)
                    updateMessageStatus(
                        findCallback(chatId), chatId, updateBean
                    )
                }

                override fun onTaskUploadStart() {
                    super.onTaskUploadStart()
                }

                override fun onTaskFinish(
                    allFileFinish: Boolean, fileResults: List<String?>?,
                    finishFileIndex: Int
                ) {
                    super.onTaskFinish(allFileFinish, fileResults, finishFileIndex)
                    uploadTaskCache.remove(messageBean.clientMsgId)
                    if (allFileFinish) {
                        val cover = DataUtils.getItemData(fileResults, 0)
                        // The message is shaped as a File of type fileVideo whose url is the video
                        // URL. A nested Video block carries the same URL plus the uploaded cover,
                        // a different shape from the Video content that uploadVideoFile builds.
                        val videoContentBean = InstantMessageContentBean.File.FileBuilder()
                            .url(coverUrl)
                            .name(localMediaBean.mediaName)
                            .size(localMediaBean.mediaSize)
                            .type(InstantMessageContentBean.File.fileVideo)
                            .videoInfo(
                                InstantMessageContentBean.Video.VideoBuilder()
                                    .url(coverUrl)
                                    .cover(cover)
                                    .width(localMediaBean.mediaWidth)
                                    .height(localMediaBean.mediaHeight)
                                    .length(localMediaBean.mediaLength)
                                    .build()
                            )
                            .build()
                        val updateMessageBean = messageBean.contentBean(videoContentBean)
                                .msgStatus(InstanceMessageStatus.SENDING)
                                .mediaBean(localMediaBean)
                        checkLocalMediaAndFinish(chatId, updateMessageBean)
                    } else {
                        val updateMessageBean =
                            messageBean.mediaBean(localMediaBean).msgStatus(InstanceMessageStatus.ERROR)
                        updateMessageStatus(
                            findCallback(
                                chatId
                            ), chatId, updateMessageBean
                        )
                    }
                }
        })
        uploadTaskCache.put(messageBean.clientMsgId, uploadTaskId)
    }


    /**
     * Returns null when no listener was registered, when it was removed, or when its weak
     * reference has been cleared.
     */
    private fun findCallback(chatId: String): ChatInputListener? {
        return inputCallbacks[chatId]?.get()
    }

    private fun updateMessageStatus(
        callback: ChatInputListener?, chatId: String, msg: InstantMessageBean
    ) {
        // The status is written into a NIM message built from the bean, and the
        // InstanceMessageStatus is obtained by passing msgStatus to valueOf. This happens even
        // when callback is null, so the status is set with no screen open.
        val nimMessage = ChatMessageUtils.toNimMessage(msg)
        NimLocalExtensionHelper.setMessageStatus(nimMessage, InstanceMessageStatus.valueOf(msg.msgStatus))
        callback?.updateMessage(msg, true)
    }

    /**
     * With no listener, the message is sent straight through NIM. The whole bean is serialized by
     * JsonUtils.toExposedJson into a custom attachment and sent to the NIM message's
     * conversationId. Its status is then set to ARRIVED on success or ERROR on error.
     */
    private fun dispatchMessage(callback: ChatInputListener?, chatId: String, msg: InstantMessageBean) {
        if (callback == null) {
            val nimMessage = ChatMessageUtils.toNimMessage(msg)
            val data = JsonUtils.toExposedJson(msg)
            val attachment = NimCustomMessageAttachment(data)
            nimMessage.attachment = attachment
            val sessionId = nimMessage.conversationId
            NimMessageServiceController.sendMessage3(nimMessage, sessionId, object : NimMessageCallback<V2NIMSendMessageResult> {
                override fun onSuccess(result: V2NIMSendMessageResult?) {
                    NimLocalExtensionHelper.setMessageStatus(result?.message,
                        InstanceMessageStatus.ARRIVED)
                }

                override fun onResult(error: V2NIMError?, message: V2NIMMessage?) {
                    if (error != null) {
                        // Falls back to the locally built message when the SDK returns no message
                        // with the error.
                        NimLocalExtensionHelper.setMessageStatus(message ?: nimMessage,
                            InstanceMessageStatus.ERROR)
                    }
                }
            })
            return
        }
        // With a listener, the UI is updated first and then asked to resend, so the actual send is
        // left to the chat screen.
        callback.updateMessage(msg, true)
        callback.resendMessage(msg)
    }

    /**
     * 取消上传任务
     */
    fun cancelUpload(clientMessageId: String) {
        // Removes the entry first. An unknown id, or a task whose listener already removed it,
        // returns without calling the uploader.
        val taskId = uploadTaskCache.remove(clientMessageId) ?: return
        NtesUploader.getInstance().cancel(taskId)
    }

    /**
     * Returns the live cache itself, so callers read and change the same entries that cancelUpload
     * and the listeners use.
     */
    fun getUploadTaskCache(): LruCache<String, String> {
        return uploadTaskCache
    }

}
