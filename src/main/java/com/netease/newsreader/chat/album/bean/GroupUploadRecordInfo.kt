/*
 * Describes one upload record of a group album: who uploaded it, its upload type, title, remark,
 * time and items. uploadType 3 marks records that came in automatically from group messages, while
 * 1 and 2 mark uploads by normal users. The ui helpers use that type to choose the user, the title
 * and the description text.
 */
package com.netease.newsreader.chat.album.bean

import com.netease.newsreader.support.IdInterface.IGsonBean
import app.res.formatDate

/**
 * 组相册目录
 */
data class GroupUploadRecordInfo(
    val userInfo: RecordUserInfo?,
    val systemUseInfo: RecordUserInfo?,
    val uploadId: String?,
    val uploadType: Int?,
    val title: String?,
    val remark: String?,
    var contentList: List<ContentInfo>?,
    val authType: Int?,
    val uploadTime: Long?
) : IGsonBean {

    fun isGroupMessageAutoIn(): Boolean {
       return uploadType != null && uploadType == 3
    }

    fun isNormalUser(): Boolean {
        return (uploadType != null && uploadType == 1) || (uploadType != null && uploadType == 2)
    }

    /**
     * ui 层头像名称使用
     */
    fun uiUserInfo(): RecordUserInfo? {
        // Types 1 and 2 show the uploader, while 3, null and any other value use systemUseInfo.
        return when {
            uploadType == 1 -> {
                userInfo
            }

            uploadType == 2 -> {
                userInfo
            }

            else -> {
                systemUseInfo
            }
        }
    }

    /**
     * 用于展示 时间
     */
    fun uiUserDesText(showSource: Boolean = true): String {
        val desSource = if (isGroupMessageAutoIn()) title ?: "" else ""
        // The parts are joined with spaces even when they are empty: remark "a", formatted time
        // "t", type 3 and title "T" give "a t T".
        return (remark ?: "") + " " + (uploadTime?.formatDate() ?: "") + if (showSource) {
            " $desSource"
        } else {
            ""
        }
    }

    fun uiTitle(): String {
        if (isGroupMessageAutoIn()) {
            return ""
        }
        return title ?: ""
    }

    /**
     * Returns false for a null or empty list and true when no item is a video, so title and live
     * items count as pictures.
     */
    private fun issAllPic(): Boolean {
        if (contentList == null) {
            return false
        }
        if (contentList?.isEmpty() == true) {
            return false
        }
        contentList!!.forEach {
            if (it.isVideo()) {
                return false
            }
        }
        return true
    }



    private fun isAllVideo(): Boolean {
        if (contentList == null) {
            return false
        }
        if (contentList?.isEmpty() == true) {
            return false
        }
        contentList!!.forEach {
            if (!it.isVideo()) {
                return false
            }
        }
        return true
    }
}
