/*
 * Restarts a stored transfer task. The task record is reloaded from the repository, and the
 * manager's per-task maps are refilled from it when fileInfos has no entry for the id. The task is
 * then marked TRANSFERRING, the lists are published, and the download or upload start call is
 * made. Presence in fileInfos is the only test for whether in-memory state survived, and the same
 * flag later decides whether the download path maps are rebuilt.
 */
package com.netease.newsreader.chat.session.group.file.transfer

import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferStatus
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferType

/**
 * 恢复传输任务：
 * 1. 内存 Map 中没有任务上下文时，从任务记录恢复 conversionId/transferType/fileInfo/recordInfo
 * 2. 恢复下载/上传任务
 */
internal suspend fun GroupFileTransferManager.doResumeTask(taskId: String) {
    val repo = this.repository
    val task = repo.getTask(taskId)
    // An unknown id is ignored: there is no status change and no list refresh.
    if (task == null) return

    // 内存 Map 中没有上下文时，从任务记录恢复
    val isMemoryAvailable = fileInfos.containsKey(taskId)
    if (!isMemoryAvailable) {
        NTLog.i("GroupFileTransferManager", "resumeTask: process restart recovery, taskId=$taskId")
        conversionIds[taskId] = task.conversionId
        transferTypes[taskId] = task.transferType
        task.fileInfo?.let { fileInfos[taskId] = it }
        task.recordInfo?.let { recordInfos[taskId] = it }
    } else {
        NTLog.i("GroupFileTransferManager", "resumeTask: normal resume, taskId=$taskId")
    }

    // 更新状态为传输中
    repo.updateStatus(taskId, TransferStatus.TRANSFERRING)
    refreshTaskLists()

    if (task.transferType == TransferType.DOWNLOAD) {
        // The download key is fileInfoJson, or url when fileInfoJson is empty, and this same key
        // goes into taskPaths and to the downloader.
        val fileInfoJson = task.fileInfoJson.ifEmpty { task.url }
        if (!isMemoryAvailable) {
            taskPaths[taskId] = fileInfoJson
            // taskTempPaths is the reverse index, mapping the download key back to its taskId.
            taskTempPaths[fileInfoJson] = taskId
        }
        invokeStartDownload(taskId, fileInfoJson, task.localPath)
    } else if (task.transferType == TransferType.UPLOAD) {
        // 检查本地文件是否存在
        val path = task.localPath
        if (!path.isNullOrEmpty()) {
            val file = java.io.File(path)
            if (file.exists()) {
                invokeStartUpload(taskId, file, task.fileName)
            } else {
                repo.updateStatus(taskId, TransferStatus.FAILED)
                invokeNotifyError(taskId, 1001, "文件不存在")
                refreshTaskLists()
            }
        }
    }

    NTLog.i("GroupFileTransferManager", "resumeTask: taskId=$taskId")
}
