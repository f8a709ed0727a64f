/*
 * Models one group file record parsed by Gson and builds the styled list-row text for it. Expiry
 * comes from `status`, and receipt is checked on disk at a path built from `conversationId` and
 * the file URL. `uiSubTitle` joins a status prefix, size, time and uploader, swaps the "|*|"
 * placeholder for an icon or tints the expired label, then highlights any search keyword.
 * `groupId` and `conversationId` are @Transient, which Gson skips by default, so they must be set
 * after parsing before the receipt checks can use them.
 */
package com.netease.newsreader.chat.session.group.file.list.bean

import com.netease.cm.core.Core
import com.netease.community.biz.account.ProfileManager
import com.netease.community.utils.SpanUtils
import com.netease.newsreader.chat.util.FileUtils2
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.support.IdInterface.IGsonBean
import app.res.ColorRes2 as ColorRes
import app.res.DrawableIds
import java.io.File

/**
 * Description  : 群文件相关Bean
 **/
data class GroupFileRecordInfo(
    val userInfo: GroupFileUserInfo?,
    val uploadType: Int?,
    val uploadTime: Long?,
    val authType: Int?,
    // 状态，1-正常 2-过期
    val status: Int?,
    var fileId: String?,
    val fileInfo: GroupFileInfo?,
    val uploadUser: String?,
    val msgId: Int?,
    val nimMsgId: String?,
    @Transient
    var checkedNum: Int? = null,
    @Transient
    var groupId: String?,
    @Transient
    var conversationId: String?,
    var groupName: String? = null
) : IGsonBean {

    fun isExpired(): Boolean {
        return status == STATUS_EXPIRED
    }

    fun isImg(): Boolean {
        return fileInfo?.isImg() == true
    }

    fun isReceived(): Boolean {
        // Images count as received without any disk check, so they never get a status prefix.
        if (isImg()) {
            return true
        }
        return File(FileUtils2.buildFilePath(conversationId, fileInfo?.url)).exists()
    }

    fun isReceiving(): Boolean {
        // A null URL or conversation id is passed on as an empty string.
        return FileUtils2.isFileAvailable(fileInfo?.url ?: "", conversationId ?: "")
    }

    fun isSelftUpload(): Boolean {
        return userInfo?.userId == ProfileManager.getProfile().userId
    }

    fun isVideo(): Boolean {
        return fileInfo?.isVideo() == true
    }

    fun uiSubTitle(highlightKeyword: String? = null): CharSequence {
        //状态、文件大小、日期、上传者
        var fileStatusDesc = ""
        //未接收、接收中、已过期状态前缀，"|*|" 为图标占位符
        if (isExpired()) {
            fileStatusDesc = "已过期 · "
        } else if (!isReceived()) {
            // This is reached only for non-expired files that are not yet on disk.
            fileStatusDesc = if (isReceiving()) {
                "|*|接收中 · "
            } else {
                "|*|未接收 · "
            }
        }
        val sizeDesc = FileUtils2.formatFileSize(fileInfo?.size ?: 0L) + " · "
        var timeDesc = ""

        // With no upload time, the time segment and its separator are left out.
        uploadTime?.let {
            timeDesc = "${MessageUtils.formatSimpleTime(it)} · "
        }
        val fromDesc = "来自 ${userInfo?.uiName ?: ""}"

        // For example, an expired file reads "已过期 · <size> · <time> · 来自 <name>".
        var subTitle = "$fileStatusDesc$sizeDesc$timeDesc$fromDesc"
        var span: CharSequence = subTitle
        //未接收、接收中、已过期样式设置
        if (isExpired()) {
            // The expired prefix has no placeholder, so it is tinted red rather than given an
            // icon.
            span = SpanUtils.highlightKeyword(
                span, "已过期",
                ColorRes.bee_New_Red
            )
        } else if (isReceiving()) {
            span = SpanUtils.replaceWithImage(
                Core.context(), span, "|*|",
                DrawableIds.group_file_receiving_icon
            )
        } else if (!isReceived()) {
            span = SpanUtils.replaceWithImage(
                Core.context(), span, "|*|",
                DrawableIds.group_file_not_received_icon
            )
        }
        //搜索kw高亮
        if (!highlightKeyword.isNullOrEmpty()) {
            // Keyword highlighting runs last, so it is layered over the status styling.
            span = SpanUtils.highlightKeyword(span, highlightKeyword, ColorRes.bee_Medium_Yellow)
        }

        return span
    }

    fun uiTitle(highlightKeyword: String? = null): CharSequence {
        //搜索kw高亮
        if (!highlightKeyword.isNullOrEmpty()) {
            // A null name is passed straight to the highlighter.
            return SpanUtils.highlightKeyword(fileInfo?.name, highlightKeyword, ColorRes.bee_Medium_Yellow)
        }
        return fileInfo?.name ?: ""
    }

    companion object {
        //状态，1-正常 2-过期
        const val STATUS_EXPIRED = 2
        const val STATUS_NORMAL = 1
    }

}
