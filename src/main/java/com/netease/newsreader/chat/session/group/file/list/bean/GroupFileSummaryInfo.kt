/*
 * Holds a group's file-count and storage quotas and reports whether another file fits by count,
 * group space or the current user's space, plus display strings built from those figures.
 */
package com.netease.newsreader.chat.session.group.file.list.bean

import com.netease.newsreader.chat.util.FileUtils2
import com.netease.newsreader.support.IdInterface.IGsonBean

data class GroupFileSummaryInfo(
    val totalNum: Long?,//群文件最大数量
    var usedNum: Long?,//已使用的文件数量
    val totalSize: Long?,//群空间总容量
    var usedSize: Long?,//群空间已使用容量
    val myTotalSize: Long?,//群成员总容量
    var myUsedSize: Long?,//我的已使用容量
    val expireTips: String?//群容量说明
) : IGsonBean {

    //群文件数量未达上限
    fun groupHasFileNums(): Boolean {
        // A null usedNum counts as zero, so totalNum 100 with usedNum null passes, while a null
        // totalNum always fails.
        return totalNum != null && totalNum - (usedNum ?: 0) > 0
    }

    //群还有剩余空间
    fun groupHasSpace(): Boolean {
        // usedSize is a var, so it needs !! even after the null check; either value being null
        // makes this false.
        return (totalSize != null && usedSize != null && totalSize - usedSize!! > 0)
    }

    //当前用户有剩余空间
    fun selfHasSpace(): Boolean {
        return (myUsedSize != null && myTotalSize != null && myTotalSize - myUsedSize!! > 0)
    }

    fun uiText(): String {
        return "共 $usedNum 个文件（已用${uiUsedSize()}/${uiTotalSize()}）单个有效期90天"
    }

    fun uiUsedSize(): String {
        return FileUtils2.formatFileSize(usedSize ?: 0)
    }

    fun uiTotalSize(): String {
        return FileUtils2.formatFileSize(totalSize ?: 0)
    }
}
