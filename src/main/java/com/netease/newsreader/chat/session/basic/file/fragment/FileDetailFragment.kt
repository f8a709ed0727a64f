/*
 * Opens a file detail page from a chat message, a plain file or a group file record, and then
 * loads and shows that file. Each of the three entry points packs its values into a
 * GroupFileMessageBundle and starts a SingleFragmentActivity that hosts a fragment named by class.
 * FileDetailFragment hides its info layout and requests message detail built from fileUrl, chatId
 * and msgId. updateViewState receives the parsed response and either binds the detail to
 * fileDetailVM or marks the operation INVALID. handleFileStatus then chooses between showing an
 * expiry count and refreshing by URL, or marking the file unusable.
 */
package com.netease.newsreader.chat.session.basic.file.fragment

import android.app.Activity
import android.text.TextUtils
import android.view.View
import app.io.FileUtil
import app.callback2.FragmentIntentHelper
import app.net.volley.BaseRequest
import app.perf.PerfTracker
import app.res.ResourceIds
import app.util3.JsonUtils
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.request.ChatRequestApi
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgLocalMediaBean
import com.netease.newsreader.chat.session.basic.bean.FileDetailBean
import com.netease.newsreader.chat.session.group.file.list.bean.GroupFileRecordInfo
import com.netease.newsreader.chat.util.FileUtils2
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.common.base.activity.SingleFragmentActivity
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import groupfile.message.GroupFileMessageBundle
import request.ConfiguredRequest
import request.helpers.ResponseCodeChecker
import java.io.File

/**
 * 文件详情页
 */
class FileDetailFragment: CommonFileDetailFragment() {

    companion object {
        /**
         * Local media values take priority, and the message content fills only an empty name or a
         * zero size. For example, a local name "" and size 0, with content name "a.pdf" and size
         * 2048, give "a.pdf" and 2048. No activity starts if the name is still empty or if both
         * url and path are empty.
         */
        fun startFromMessage(context: Activity, imMsg: InstantMessageBean, conversationId: String = "") {
            val localBean: BaseChatMsgLocalMediaBean? = MessageUtils.getMediaBean(imMsg)
            val content: InstantMessageContentBean.File? = MessageUtils.getFileContent(imMsg)
            var finalSize = localBean?.mediaSize ?: 0L
            var finalName = localBean?.mediaName ?: ""
            val path = localBean?.mediaUriOrPath ?: ""
            val url = content?.url ?: ""
            // 本地信息缺失时使用消息内容中的文件信息
            if (finalName.isEmpty()) {
                finalName = content?.name ?: ""
            }
            if (finalSize == 0L) {
                finalSize = content?.size ?: 0L
            }
            // A file needs a name plus at least one source, either a remote url or a local path.
            if ((url.isEmpty() && path.isEmpty()) || finalName.isEmpty()) {
                NTLog.w("FileDetailActivity", "getGotoFileDetailIntent: url or path is empty")
                return
            }
            val data = GroupFileMessageBundle()
            // The whole message is serialized into msgJson, next to the fields taken out of it.
            data.msgJson = JsonUtils.toExposedJson(imMsg)
            data.fileUrl = url
            data.filePath = path
            data.fileName = finalName
            data.fileSize = finalSize
            data.fileTime = imMsg.sendTime
            data.isSupportMore = true
            data.conversationId = conversationId
            data.msgId = imMsg.msgId.toString()
            data.nimClientMsgId = imMsg.nimMessage?.messageClientId ?: ""
            data.chatId = imMsg.chatId ?: ""
            data.senderId = imMsg.senderId ?: ""
            data.chatType = imMsg.chatType
            // Only this entry point hosts FileDetailFragment itself, while the other two host
            // CommonFileDetailFragment.
            val singleTaskIntent = FragmentIntentHelper.createIntentWithClass(
                context,
                FileDetailFragment::class.java.name,
                FileDetailFragment::class.java.name,
                data.bundle,
                SingleFragmentActivity::class.java
            )
            context.startActivity(singleTaskIntent)
        }

        /**
         * Only a missing path and url together abort the start, so an empty name is accepted here.
         * Null arguments become "", 0 or false, and conversationId is always set to "commonFile".
         */
        fun startCommonFileDetail(context: Activity, size: Long?, name: String?, path: String?, url: String?, id: String?,
            isSupportMore: Boolean?, isSupportDelete: Boolean?) {
            if (TextUtils.isEmpty(path) && TextUtils.isEmpty(url)) {
                NTLog.w("FileDetailActivity", "getGotoFileDetailIntent: url and path is empty")
                return
            }
            val bundle = GroupFileMessageBundle()
            bundle.fileUrl = url?:""
            bundle.filePath = path?:""
            bundle.fileName = name?:""
            bundle.fileSize = size?: 0
            bundle.id = id?:""
            bundle.isSupportMore = isSupportMore?: false
            bundle.isSupportDelete = isSupportDelete?: false
            bundle.conversationId = "commonFile"
            val singleTaskIntent = FragmentIntentHelper.createIntentWithClass(
                context,
                CommonFileDetailFragment::class.java.name,
                CommonFileDetailFragment::class.java.name,
                bundle.bundle,
                SingleFragmentActivity::class.java
            )
            context.startActivity(singleTaskIntent)
        }

        /**
         * Nothing is validated here, and filePath is left unset. The isGroupFile flag is set on
         * the caller's own fileInfo before serialization, so both groupFileJson and the passed
         * record carry it.
         */
        fun startGroupFileDetail(context: Activity, conversation: String?, itemData: GroupFileRecordInfo) {
            val bundle = GroupFileMessageBundle()
            itemData.fileInfo?.isGroupFile = true
            bundle.groupFileJson = JsonUtils.toJsonWithAdapters(itemData)
            bundle.fileUrl = itemData.fileInfo?.url ?: ""
            bundle.fileName = itemData.fileInfo?.name ?: ""
            bundle.fileSize = itemData.fileInfo?.size ?: 0
            // If uploadTime is null, fileTime becomes 0.
            bundle.fileTime = itemData.uploadTime ?: 0 //群文件使用上传时间
            bundle.isSupportMore = true
            bundle.chatId = itemData.groupId ?: ""
            // The chat type is always GROUP, whatever the record holds.
            bundle.chatType = InstantChatType.GROUP.value()
            bundle.msgId = itemData.msgId?.toString() ?: ""
            bundle.nimClientMsgId = itemData.nimMsgId ?: ""
            bundle.senderId = itemData.userInfo?.userId ?: ""
            bundle.conversationId = conversation ?: ""
            val singleTaskIntent = FragmentIntentHelper.createIntentWithClass(
                context,
                CommonFileDetailFragment::class.java.name,
                CommonFileDetailFragment::class.java.name,
                bundle.bundle,
                SingleFragmentActivity::class.java
            )
            context.startActivity(singleTaskIntent)
        }
    }

    /**
     * The key combines "file.detail" with this fragment instance. updateViewState unwraps it with
     * !!, which expects a non-null result.
     */
    fun getPageId(): String? {
        return PerfTracker.buildInstanceKey("file.detail", this)
    }

    /**
     * Preview runs only for a local file that passes isFileMissing. Documents and audio are
     * recognised by path, and images and video by the message bean. Any other type is offered for
     * opening in another app.
     */
    override fun loadFile() {
        if (isFileMissing()) {
            return
        }
        // The preview layout is reset before a new preview or op type is applied.
        resetPreviewLayout()
        if (FileUtils2.isDocumentOrAudio(previewArguments.filePath) ||
            FileUtils2.isImageOrVideoFile(previewArguments.messageBean)) {
            previewFile(previewArguments.filePath, previewArguments.fileName)
        } else {
            fileDetailVM.setOpType(FileOpType.OPEN_WITH_OTHER_APP)
        }
    }

    override fun buildRequest(isRefresh: Boolean): BaseRequest<NGBaseDataBean<FileDetailBean>> {
        // The info layout stays hidden while a request is pending. updateViewState shows it again
        // whether the response succeeds or not.
        getBinding()?.infoLayout?.visibility = View.GONE
        return ConfiguredRequest(
            ChatRequestApi.getMessageDetail(previewArguments.fileUrl, previewArguments.chatId, previewArguments.msgId),
            ::parseFileDetailResponse
        )
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The anonymous TypeToken subclass keeps the full generic type NGBaseDataBean<FileDetailBean>
     * at runtime, so the nested data type can be parsed.
     */
    private fun parseFileDetailResponse(resp: String): NGBaseDataBean<FileDetailBean> {
        return JsonUtils.fromJsonToken(resp, object : TypeToken<NGBaseDataBean<FileDetailBean>>() {})
    }

    /**
     * super runs first, and then the info layout hidden by buildRequest is shown again. Success
     * needs both an NG success code and non-null data, and a null response counts as failure.
     */
    override fun updateViewState(
        isNetResponse: Boolean,
        needCache: Boolean,
        response: NGBaseDataBean<FileDetailBean>?
    ) {
        super.updateViewState(isNetResponse, needCache, response)
        getBinding()?.infoLayout?.visibility = View.VISIBLE
        val detailData = response?.data

        if (ResponseCodeChecker.isSuccessNgCode(response) && detailData != null) {
            fileDetailVM.bindFileDetail(detailData)
            handleFileStatus(detailData)
        } else {
            fileDetailVM.setOpType(FileOpType.INVALID)
        }

        // Only network responses mark the page ready for performance tracking, so cached responses
        // do not.
        if (isNetResponse) {
            PerfTracker.markReadyOnDraw(getPageId()!!, view)
        }
    }

    // 文件有效且有过期时间时展示过期提示并加载文件，否则标记为不可用
    private fun handleFileStatus(value: FileDetailBean) {
        // With status true and expireTime 3, the count text is formatted with 3, the percent text
        // is hidden and the UI refreshes from the URL. A null url refreshes with "".
        if (value.status && value.expireTime != 0L) {
            // The day count replaces the percent text; both are skipped while there is no binding.
            val countText = getBinding()?.countText
            countText?.text = Core.context().getString(ResourceIds.biz_file_expired_after_x_day, value.expireTime)
            countText?.visibility = View.VISIBLE
            getBinding()?.percentText?.visibility = View.GONE
            val url = value.url ?: ""
            refreshUiByUrl(url)
        } else {
            // With status true and expireTime 0, this branch also runs, but the percent text keeps
            // its current content.
            fileDetailVM.setOpType(FileOpType.INVALID)
            fileDetailVM.copyFilePath()
            // Only a false status writes the expired label into the percent text.
            if (value.status.not()) {
                getBinding()?.percentText?.setText(ResourceIds.biz_file_expired)
            }
        }
    }

    /**
     * The path is checked for emptiness first, before it is used to look for the file on disk. For
     * example, with fileSize 2048 and a file of 1024 bytes on disk, this returns true, so loadFile
     * stops without previewing.
     */
    fun isFileMissing(): Boolean {
        if (previewArguments.filePath.isEmpty() ||
            FileUtil.fileExists(previewArguments.filePath).not() ||
            File(previewArguments.filePath).length() != previewArguments.fileSize) {
            return true
        }
        return false
    }
}
