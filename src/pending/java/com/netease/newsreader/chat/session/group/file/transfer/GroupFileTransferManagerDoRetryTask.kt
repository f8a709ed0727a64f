/*
 * Restarts a failed transfer from scratch. Only tasks whose record reports isFailed go on. Their
 * maps are refilled when fileInfos lacks the id, progress is reset to 0 with status WAITING, and
 * the matching download or upload is started. Unlike resume, the status moves to TRANSFERRING only
 * just before a start call, so an upload whose file has vanished goes straight back to FAILED.
 */
package com.netease.newsreader.chat.session.group.file.transfer

import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferStatus
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferType

/**
 * 重试失败的传输任务，仅对 FAILED 状态的任务有效。
 *
 * 进程重启场景处理：
 * 进程重启后各 Map 为空，从任务记录恢复 conversionId/transferType/fileInfo/recordInfo 到各 Map。
 */
internal suspend fun GroupFileTransferManager.doRetryTask(taskId: String) {
    val repo = this.repository
    val task = repo.getTask(taskId) ?: return
    // Tasks in any other state, including paused or transferring ones, are left untouched.
    if (!task.isFailed) {
        return
    }

    val isMemoryAvailable = fileInfos.containsKey(taskId)
    if (!isMemoryAvailable) {
        NTLog.i("GroupFileTransferManager", "retryTask: process restart recovery, taskId=$taskId")
        conversionIds[taskId] = task.conversionId
        transferTypes[taskId] = task.transferType
        task.fileInfo?.let { fileInfos[taskId] = it }
        task.recordInfo?.let { recordInfos[taskId] = it }
    }

    // Zeroing progress makes the retried task show 0 rather than the point where the failed
    // attempt stopped.
    repo.updateStatusWithProgress(taskId, 0L, TransferStatus.WAITING)
    refreshTaskLists()

    // 重新启动传输
    if (task.transferType == TransferType.DOWNLOAD) {
        // The same fallback as in resume applies: an empty fileInfoJson makes url the key used for
        // taskPaths and the downloader.
        val fileInfoJson = task.fileInfoJson.ifEmpty { task.url }
        if (!isMemoryAvailable) {
            taskPaths[taskId] = fileInfoJson
            taskTempPaths[fileInfoJson] = taskId
        }
        repo.updateStatus(taskId, TransferStatus.TRANSFERRING)
        refreshTaskLists()
        invokeStartDownload(taskId, fileInfoJson, task.localPath)
    } else if (task.transferType == TransferType.UPLOAD) {
        val path = task.localPath
        if (!path.isNullOrEmpty()) {
            val file = java.io.File(path)
            if (file.exists()) {
                repo.updateStatus(taskId, TransferStatus.TRANSFERRING)
                refreshTaskLists()
                invokeStartUpload(taskId, file, task.fileName)
            } else {
                repo.updateStatus(taskId, TransferStatus.FAILED)
                refreshTaskLists()
                invokeNotifyError(taskId, 1001, "文件不存在，无法重试")
            }
        }
    }

    NTLog.i("GroupFileTransferManager", "retryTask: taskId=$taskId")
}
