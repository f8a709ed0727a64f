/*
 * Backs a chat file detail screen: it holds the message's file arguments, follows group file
 * transfers and runs the download, pause, resume, cancel, open and share actions. bindFileDetail
 * stores the detail bean and registers the transfer listener, which onCleared removes again;
 * downloadFile does nothing until that bean is bound. Transfer callbacks are matched to this
 * screen by file URL and conversation id, then become FileOpType values posted to opTypeLiveData
 * or progress pairs posted to progressLiveData. When the arguments carry no group file record, the
 * file info and record for a download are built from the chat message itself.
 */
package com.netease.newsreader.chat.session.basic.file.fragment

import androidx.lifecycle.MutableLiveData
import groupfile.message.GroupFileMessageBundle
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.permission.config.PermissionConfig
import com.netease.community.biz.permission.config.PermissionConfigManager
import com.netease.community.biz.permission.config.SceneConfig
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgLocalMediaBean
import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo
import com.netease.newsreader.chat.session.basic.bean.FileDetailBean
import com.netease.newsreader.chat.session.group.file.list.bean.GroupFileInfo
import com.netease.newsreader.chat.session.group.file.list.bean.GroupFileRecordInfo
import com.netease.newsreader.chat.session.group.file.list.bean.GroupFileUserInfo
import com.netease.newsreader.chat.session.group.file.list.bean.ImageInfo
import com.netease.newsreader.chat.session.group.file.list.bean.UploadFileSuccessBean
import com.netease.newsreader.chat.session.group.file.list.bean.VideoInfo
import com.netease.newsreader.chat.session.group.file.transfer.GroupFileTransferListenerAdapter
import com.netease.newsreader.chat.session.group.file.transfer.GroupFileTransferManager
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferType
import com.netease.newsreader.chat.session.personal.chat.PrivateChatRepository
import com.netease.newsreader.chat.util.FileUtils2
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.bean.biz.InstantMessageExtraInfo
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment
import com.netease.newsreader.share_api.data.ShareParam
import com.netease.newsreader.support.Support
import app.chat.model.GroupChatViewModel
import java.io.File
import app.res.ResourceIds
import transfer.TransferTask
import app.util3.JsonUtils
import viewmodel.BaseViewModel

open class FileDetailVM : BaseViewModel() {
    companion object

    /**
     * Receives every state passed to setOpType through postValue, so it may be fed from any
     * thread; observers can miss intermediate values posted in quick succession and see only the
     * latest.
     */
    val opTypeLiveData = MutableLiveData<FileOpType>()
    /**
     * Holds (current, total) pairs from matching progress callbacks, for example 512 to 2048 for a
     * quarter of the file; the op type is not changed here.
     */
    val progressLiveData = MutableLiveData<Pair<Long, Long>>()

    /**
     * Set at once in setOpType, so getOpType returns the new state before the posted LiveData
     * value reaches observers.
     */
    private var opType: FileOpType? = null
    /**
     * Describes the message's file (URL, path, name, size, chat and sender ids); the listener
     * filters, path lookup, download and share code all read it, so it must be filled before
     * bindFileDetail.
     */
    var arguments = GroupFileMessageBundle()

    /**
     * Null until bindFileDetail runs; downloadFile takes its URL from here and returns early while
     * it is null.
     */
    private var fileDetailBean: FileDetailBean? = null

    /**
     * Kept as a single instance so that onCleared can remove the very object bindFileDetail added;
     * the manager reports every transfer to it, so each callback filters for this screen's file.
     */
    private val transferListener = object : GroupFileTransferListenerAdapter() {

        // 下载开始
        override fun onTransferStart(
            transferType: TransferType,
            conversationId: String,
            fileInfo: GroupFileInfo?,
            uploadingCount: Int,
            downloadingCount: Int
        ) {
            // A null fileInfo yields a null URL, which never equals the non-null arguments URL, so
            // such events are ignored.
            if (arguments.fileUrl == fileInfo?.url && arguments.conversationId == conversationId) {
                NTLog.i("im_file", "transfer onStart")
                setOpType(FileOpType.DOWNLOADING)
            }
        }

        // 下载进度
        override fun onTransferProgress(
            transferType: TransferType,
            conversationId: String,
            fileInfo: GroupFileInfo?,
            current: Long,
            total: Long,
            uploadingCount: Int,
            downloadingCount: Int
        ) {
            if (arguments.fileUrl == fileInfo?.url && arguments.conversationId == conversationId) {
                progressLiveData.postValue(current to total)
            }
        }

        // 下载失败
        override fun onTransferFailed(
            transferType: TransferType,
            conversationId: String,
            fileInfo: GroupFileInfo?,
            errorCode: Int,
            errorMsg: String,
            uploadingCount: Int,
            downloadingCount: Int
        ) {
            // On failure the state drops back to RECEIVE so the user can start the download again,
            // and a retry toast is shown.
            if (arguments.fileUrl == fileInfo?.url && arguments.conversationId == conversationId) {
                NTLog.e("im_file", "transfer onFailed: errorCode=$errorCode, errorMsg=$errorMsg")
                setOpType(FileOpType.RECEIVE)
                ToastUtils.showToast(Core.context(), "下载失败，请重试")
            }
        }

        override fun onUploadSucceeded(
            transferType: TransferType,
            conversationId: String,
            fileInfo: GroupFileInfo?,
            uploadResult: UploadFileSuccessBean?,
            uploadingCount: Int,
            downloadingCount: Int
        ) {
            if (arguments.fileUrl == fileInfo?.url && arguments.conversationId == conversationId) {
                NTLog.i("im_file", "transfer onSuccess")
                // The path is filled in before the state change is posted, so observers reacting
                // to OPEN_WITH_OTHER_APP find openLocalFile and sharing already pointing at the
                // finished file.
                arguments.filePath = getLocalFilePath()
                setOpType(FileOpType.OPEN_WITH_OTHER_APP)
            }
        }
    }

    /**
     * Empty string when the arguments have no conversation id; open so subclasses can supply their
     * own.
     */
    protected open fun getConversationId() = arguments.conversationId.orEmpty()
    /**
     * Group chats look the sender up in the group view model's member map; private chats read the
     * chat home state and return the own user info when the sender is the current user, otherwise
     * the peer's. Null whenever a view model, state or entry is missing.
     */
    private fun findChatUserInfo(): BaseChatUserInfo? {
        val sessionId = arguments.chatId
        val senderId = arguments.senderId
        val isGroupSession = InstantChatType.isType(arguments.chatType, InstantChatType.GROUP) // 群聊模式

        return if (isGroupSession) {
            // The member map is keyed by the encrypted passport, so a lookup with the raw senderId
            // would not match.
            val senderEncryptId = MessageUtils.encryptPassport(senderId) // 群聊模式，需要转一下加密userId。
            GroupChatViewModel.getInstance(sessionId.orEmpty())?.let { groupChatVM ->
                groupChatVM.state.value?.fullChatMembersMap?.get(senderEncryptId)?.userInfo
            }
        } else {
            val chatHomeState = PrivateChatRepository.findLiveData(sessionId)?.value
            val chatHomeInfo = chatHomeState?.homeBean
            val selfUserId = chatHomeInfo?.myUserInfo?.userId

            // A missing home state leaves selfUserId null, which never equals senderId, so the
            // peer branch is taken and also yields null.
            if (selfUserId == senderId) { // 当前是自己发送的消息，则取本地记录的自己的昵称和头像
                chatHomeInfo?.myUserInfo
            } else {
                chatHomeInfo?.userInfo
            }
        }
    }

    /**
     * 构建文件的记录信息
     */
    protected open fun buildGroupFileRecordInfo(
        fileInfo: GroupFileInfo,
    ): GroupFileRecordInfo {
        // May be null; every field below then falls back to null or, for userId, to the raw
        // senderId.
        val chatUserInfo = findChatUserInfo()// 当前上传附件的用户信息
        // userId falls back to senderId, and an empty senderId becomes null rather than "".
        val localFileUserInfo = GroupFileUserInfo(
            null,
            nick = chatUserInfo?.nick,
            head = chatUserInfo?.head,
            userId = chatUserInfo?.userId ?: arguments.senderId.takeIf { it.isNotEmpty() },
            nickRemark = chatUserInfo?.nickRemark,
            nickInGroup = chatUserInfo?.nickInGroup
        )
        val localFileCreatedTime = arguments.fileTime
        // Null in private chats or whenever no group view model exists for this chat id.
        val targetGroupName = GroupChatViewModel.getInstance(arguments.chatId.orEmpty())?.state?.value?.groupChatHome?.groupInfo?.name
        // Positional arguments follow the record's constructor order; msgId is parsed with
        // toIntOrNull, so "123" becomes 123 and "abc" becomes null, and empty group or
        // conversation ids are passed as null.
        return GroupFileRecordInfo(
            localFileUserInfo,
            null,
            localFileCreatedTime,
            null,
            1, // 默认文件发送方向
            null,
            fileInfo,
            chatUserInfo?.userId ?: arguments.senderId.takeIf { it.isNotEmpty() },
            arguments.msgId.toIntOrNull(),
            arguments.nimClientMsgId,
            groupId = getGroupId().takeIf { it.isNotEmpty() },
            conversationId = getConversationId().takeIf { it.isNotEmpty() },
            groupName = targetGroupName
        )
    }

    /**
     * 根据消息内容构建文件信息
     */
    protected open fun buildGroupFileInfo(url: String): GroupFileInfo {
        // Size and type come from the message's file content; image and video details are added
        // only when the content carries them, with their width and height widened to Long.
        val messageContentBean = MessageUtils.getFileContent(arguments.messageBean)
        val isFileIsVideo = InstantMessageExtraInfo.booleanFlag(
            arguments.messageBean,
            InstantMessageExtraInfo.ExtraKey.FILE_IS_VIDEO
        )
        val imageInfo = messageContentBean?.imageInfo?.let {
            ImageInfo(it.height.toLong(), it.width.toLong(), it.url, null, "")
        }
        val videoInfo = messageContentBean?.videoInfo?.let {
            VideoInfo(it.url, it.cover, it.length, it.height.toLong(), it.width.toLong())
        }
        // Both the arguments' file URL and the URL passed in from the detail bean are stored, in
        // the second and third positions.
        return GroupFileInfo(
            this.arguments.fileName,
            this.arguments.fileUrl,
            url,
            messageContentBean?.size,
            messageContentBean?.type,
            null,
            imageInfo,
            videoInfo,
            null,
            null,
            isFileIsVideo = isFileIsVideo
        )
    }

    /**
     * A round trip through Int normalises numeric ids, for example "007" becomes "7", while a
     * non-numeric or out-of-range id such as "g_1" gives "" through the catch.
     */
    protected open fun getGroupId(): String = try {
        // chatId 无法转为整数时返回空字符串
        arguments.chatId.toInt().toString()
    } catch (error: Throwable) {
        ""
    }

    /**
     * Returns "" without consulting FileUtils2 when there is no URL; otherwise the path is derived
     * from the conversation id and the URL.
     */
    open fun getLocalFilePath(): String {
        if (this.arguments.fileUrl.isEmpty()) {
            return ""
        }
        val localRelativePath = FileUtils2.getLocalPath(
            this.arguments.conversationId,
            this.arguments.fileUrl
        )
        return localRelativePath
    }

    // 校验文件的参数是否有效
    fun isArgumentsValid(): Boolean {
        // All four must hold, including a non-zero size; showShareDialog logs the values and stops
        // when any fails.
        return this.arguments.fileUrl.isNotEmpty()
                && this.arguments.filePath.isNotEmpty()
                && this.arguments.fileSize != 0L
                && this.arguments.fileName.isNotEmpty()
    }

    private fun findTransferTask(): TransferTask? {
        // Returns null when no task exists for this URL in this conversation, which turns pause,
        // resume and cancel into no-ops.
        return GroupFileTransferManager.getTaskByUrl(this.arguments.fileUrl, getConversationId())
    }

    override fun onCleared() {
        // The listener is removed before the parent's cleanup, so the manager stops calling into a
        // view model that is being cleared.
        GroupFileTransferManager.removeListener(this.transferListener)
        super.onCleared()
    }

    fun getOpType() = this.opType

    fun setOpType(opType: FileOpType) {
        // The field is written before posting, so getOpType is consistent with the value about to
        // reach observers.
        this.opType = opType
        opTypeLiveData.postValue(opType)
    }

    // 绑定文件详情
    fun bindFileDetail(data: FileDetailBean) {
        // Storing the bean comes first because downloadFile needs its URL; the listener added here
        // is removed only in onCleared.
        this.fileDetailBean = data

        // 注册消息下载监听器
        GroupFileTransferManager.addListener(this.transferListener)
    }

    // 暂停下载
    fun pauseDownload() {
        val task = findTransferTask() ?: return

        GroupFileTransferManager.pauseTask(
            task.taskId
        )
        // The state becomes PAUSED right after asking the manager, without waiting for a transfer
        // callback.
        setOpType(FileOpType.PAUSED)
        NTLog.i("im_file", "pauseDownload: taskId=${task.taskId}")
    }

    // 恢复下载
    fun resumeDownload() {
        val task = findTransferTask() ?: return

        // 继续任务下载
        GroupFileTransferManager.resumeTask(
            task.taskId
        )
        // DOWNLOADING is set directly; later progress and failure callbacks still update the
        // screen through the listener.
        setOpType(FileOpType.DOWNLOADING)
        NTLog.i("im_file", "resumeDownload: taskId=${task.taskId}")
    }

    // 取消下载
    fun cancelDownload() {
        // Cancel leaves opType unchanged here; only the listener callbacks can move the state
        // afterwards.
        val task = findTransferTask() ?: return
        GroupFileTransferManager.cancelTask(
            task.taskId
        )
        NTLog.i("im_file", "cancelDownloadTask: taskId=${task.taskId}")

    }

    fun copyFilePath() {
        FileUtils2.copyFilePath(getLocalFilePath())
    }

    // 下载文件
    fun downloadFile() {
        // Returns silently when bindFileDetail has not been called or the bean's URL is null.
        val url = fileDetailBean?.url ?: return

        NTLog.i("im_file", "will save file to :${getLocalFilePath()}")
        val infoIn = this.arguments.groupFileInfo
        // Uses the file info from the arguments' group file record when one exists, and builds it
        // from the message both when there is no record and when the record's file info is null.
        val groupFileInfo = (if (infoIn == null) {
            buildGroupFileInfo(url)
        } else {
            infoIn.fileInfo
        }) ?: buildGroupFileInfo(url)

        val conversationId = getConversationId()
        val groupId = getGroupId()
        val recordIn = this.arguments.groupFileInfo
        // An existing record is reused unchanged; otherwise one is assembled from the sender, chat
        // and message ids.
        val fileRecordInfo = if (recordIn == null) {
            buildGroupFileRecordInfo(groupFileInfo)
        } else {
            recordIn
        }

        GroupFileTransferManager.downloadFile(conversationId, groupId, groupFileInfo, fileRecordInfo, null)
    }

    fun openLocalFile() {
        // Opens arguments.filePath, which the success callback refreshes once a download
        // completes.
        FileUtils2.openFile(
            this.arguments.filePath
        )
    }

    fun showShareDialog(activity: FragmentActivity?) {
        // Guards run in order: a missing or finishing activity returns quietly, a banned group
        // shows a toast, and invalid arguments are only logged.
        if (activity == null || activity.isFinishing) {
            return
        }
        if (MessageUtils.isGroupInfoBanned(this.arguments.chatId)) {
            ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_im_group_chat_ban_tip)
            return
        }
        if (!isArgumentsValid()) {
            NTLog.w("im_file", "illegal params:${this.arguments.fileUrl},${this.arguments.filePath},${this.arguments.fileName},${this.arguments.fileSize}")
            return
        }
        var mediaData = ""
        if (this.arguments.fileName.isNotEmpty()) {
            // The JSON describes the local copy by path, size and name and is attached to the
            // share parameters as mediaData.
            mediaData = JsonUtils.toJsonWithAdapters(BaseChatMsgLocalMediaBean(this.arguments.filePath.orEmpty()).apply {
                mediaSize = this@FileDetailVM.arguments.fileSize
                mediaName = this@FileDetailVM.arguments.fileName.orEmpty()
            })
        }

        // Offers recent contacts, sharing to chat, save and open-with entries; delete appears only
        // when the arguments allow it.
        SnsSelectFragment.Builder().apply {
            setShowRecentContact(true)
            addSnsType("share_chat")
            addNormalType("save_file")
            addNormalType("open_with_other_app")
            if (this@FileDetailVM.arguments.isSupportDelete) {
                addNormalType("delete")
            }
            // The shared item is serialised as a FILE message carrying the URL, name and size, so
            // the receiver gets a file message rather than the local path.
            setParamProvider {
                ShareParam("im").apply {
                    shareType = "file"
                    bizShareType = 35
                    val content = InstantMessageBean.newBuilder().msgType(InstantMessageType.FILE).content(
                        InstantMessageContentBean.File.FileBuilder().url(this@FileDetailVM.arguments.fileUrl).name(this@FileDetailVM.arguments.fileName).size(this@FileDetailVM.arguments.fileSize).build()
                    ).build()
                    contentData = JsonUtils.toJsonWithAdapters(content)
                    this.mediaData = mediaData
                    materialType = "FILE"
                    skipType = "imMsg"
                }
            }
            // Returns true for save, open and delete, which are handled entirely here, and false
            // for any other item type.
            setInterceptor {
                when (it) {
                    "save_file" -> {
                        // Saving proceeds only when the storage scene is enabled; the callback
                        // ignores any other permission config.
                        PermissionConfigManager.checkScenePermission(SceneConfig.STORAGE_IM, activity) { permissionConfig, scense ->
                            if (permissionConfig == PermissionConfig.STORAGE) {
                                if (scense.enable) {
                                    // The copy to Downloads runs inside the queued task, and the
                                    // success toast is sent back through launchMainImmediate.
                                    Core.task().with(activity)
                                        .call {
                                            FileUtils2.saveFileToDownloads(
                                                File(this@FileDetailVM.arguments.filePath),
                                                this@FileDetailVM.arguments.fileName
                                            )
                                            launchMainImmediate {
                                                ToastUtils.showToastFromRes(
                                                    Core.context(),
                                                    ResourceIds.biz_file_save_success
                                                )
                                            }
                                        }
                                        .enqueue()
                                } else {
                                    // Storage disabled for this scene: an explanatory toast is
                                    // shown and nothing is saved.
                                    ToastUtils.showToastFromRes(
                                        Core.context(),
                                        ResourceIds.biz_android_m_permission_storage_detail2
                                    )
                                }
                            }
                        }

                        true
                    }
                    "open_with_other_app" -> {
                        openLocalFile()
                        true
                    }
                    "delete" -> {
                        // Confirming broadcasts the change under KEY_VIEW_FILE_DELETE with the
                        // arguments id and then finishes the activity; cancelling only closes the
                        // dialog.
                        StandardCornerDialog.newBuilder()
                            .setTitle("确认删除文件？")
                            .setSubtitle("文件将被永久删除")
                            .setPositiveText("删除")
                            .setPositiveListener { _ ->
                                Support.getInstance().cacheProvider.notifyChange(
                                    "KEY_VIEW_FILE_DELETE",
                                    this@FileDetailVM.arguments.id
                                )
                                activity?.finish()
                                false
                            }
                            .setNegativeText("取消")
                            .setNegativeListener { false }
                            .show(activity)
                        true
                    }
                    else -> {
                        false
                    }
                }
            }
        }.build(activity)
    }
}
