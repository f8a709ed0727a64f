/*
 * Stops a running transfer but keeps its record, marking it PAUSED so it can be resumed later. A
 * download is halted by clearing the download cache for the URL held in taskPaths, and an upload
 * by cancelling the uploader job in uploaderTaskIds. Unlike deleteTask, neither mapping is removed
 * here. An unknown taskId does nothing.
 */
package com.netease.newsreader.chat.session.group.file.transfer

import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferStatus
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferType
import com.netease.newsreader.common.thirdsdk.api.uploader.NtesUploader
import com.netease.newsreader.framework.downloader.DownloadManager

/**
 * 取消传输任务(设为暂停而非删除)
 */
suspend fun GroupFileTransferManager.cancelTask(taskId: String) {
    val task = getRepositoryFrom(instance).findTask(taskId) ?: return
    if (task.transferType == TransferType.DOWNLOAD) {
        val url = taskPaths[taskId]
        if (!url.isNullOrEmpty()) {
            DownloadManager.getInstance().clearCache(url)
        }
    } else if (task.transferType == TransferType.UPLOAD) {
        val uploaderTaskId = uploaderTaskIds[taskId]
        if (!uploaderTaskId.isNullOrEmpty()) {
            NtesUploader.getInstance().cancel(uploaderTaskId)
        }
    }
    getRepositoryFrom(instance).updateStatus(taskId, TransferStatus.PAUSED)
    instance.refreshTaskLists()
    NTLog.i(TAG, "cancelTask(pause): taskId=$taskId")
}
