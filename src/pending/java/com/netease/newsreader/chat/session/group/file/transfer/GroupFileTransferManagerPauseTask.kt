/*
 * Pauses one task whatever its current status. The matching SDK work is stopped using ids kept in
 * memory, then the task is marked PAUSED and the lists are republished.
 */
package com.netease.newsreader.chat.session.group.file.transfer

import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferStatus
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferType
import com.netease.newsreader.common.thirdsdk.api.uploader.NtesUploader
import com.netease.newsreader.framework.downloader.DownloadManager

/** [GroupFileTransferManager.pauseTask] 的核心协程体。暂停指定任务。 */
internal suspend fun GroupFileTransferManager.pauseTask(taskId: String) {
    val task = repository.getTask(taskId)
    // Unknown ids return without touching the repository.
    if (task == null) return

    // 根据任务类型 cancel 对应的 SDK 请求
    if (task.transferType == TransferType.DOWNLOAD) {
        // taskPaths holds the key the download was started with, which is what clearCache is given
        // here.
        val downloadPath = taskPaths[taskId]
        if (!downloadPath.isNullOrEmpty()) {
            DownloadManager.getInstance().clearCache(downloadPath)
        }
    } else if (task.transferType == TransferType.UPLOAD) {
        val uploaderTaskId = uploaderTaskIds[taskId]
        // With no saved uploader id, nothing is cancelled, yet the record still becomes PAUSED
        // below.
        if (!uploaderTaskId.isNullOrEmpty()) {
            NtesUploader.getInstance().cancel(uploaderTaskId)
        }
    }

    repository.updateStatus(taskId, TransferStatus.PAUSED)
    refreshTaskLists()

    NTLog.i("GroupFileTransferManager", "pauseTask: taskId=$taskId")
}
