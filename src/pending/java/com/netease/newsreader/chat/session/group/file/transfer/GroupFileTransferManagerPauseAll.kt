/*
 * Pauses every task of one type that the repository reports as transferring. Downloads have the
 * downloader cache cleared under their taskPaths key, and uploads have their uploader job, saved
 * in uploaderTaskIds, cancelled. Each task is then marked PAUSED, and the lists are refreshed once
 * after the loop.
 */
package com.netease.newsreader.chat.session.group.file.transfer

import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferStatus
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferType
import com.netease.newsreader.common.thirdsdk.api.uploader.NtesUploader
import com.netease.newsreader.framework.downloader.DownloadManager

/**
 * [GroupFileTransferManager.pauseAll] 的核心协程体。
 *
 * 暂停指定类型的全部传输中任务。
 */
internal suspend fun GroupFileTransferManager.pauseAll(type: TransferType) {
    val tasks = repository.getTasksByType(type).filter { it.isTransferring }
    tasks.forEach { task ->
        if (type == TransferType.DOWNLOAD) {
            val downloadPath = taskPaths[task.taskId]
            // A missing map entry skips the SDK call, but the task is still marked PAUSED.
            if (!downloadPath.isNullOrEmpty()) {
                DownloadManager.getInstance().clearCache(downloadPath)
            }
        } else if (type == TransferType.UPLOAD) {
            val uploaderTaskId = uploaderTaskIds[task.taskId]
            if (!uploaderTaskId.isNullOrEmpty()) {
                NtesUploader.getInstance().cancel(uploaderTaskId)
            }
        }
        repository.updateStatus(task.taskId, TransferStatus.PAUSED)
    }
    refreshTaskLists()

    NTLog.i("GroupFileTransferManager", "pauseAll: type=$type")
}
