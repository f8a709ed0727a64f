/*
 * Prepares and starts an upload for a task that already exists. The local path is resolved for the
 * conversation and checked on disk. The file's real size is then written into the file info held
 * both in fileInfos and in the repository. Only after that is the task marked TRANSFERRING and
 * handed to invokeStartUpload. A failure at either check marks the task FAILED, refreshes the
 * lists and returns without starting.
 */
package com.netease.newsreader.chat.session.group.file.transfer

import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.session.group.file.list.bean.GroupFileInfo
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferStatus
import transfer.TransferTask
import transfer.UploadFileItem

/**
 * 上传文件到当前 Session：
 * 1. 解析上传用的本地文件路径
 * 2. 保存文件信息到内存 Map 和任务记录
 * 3. 启动上传任务
 */
internal suspend fun GroupFileTransferManager.doUploadFile(
    conversionId: String,
    fileItem: UploadFileItem,
    task: TransferTask,
    preFileInfo: GroupFileInfo
) {
    // 解析上传用的本地路径
    val localPath = invokeResolveUploadLocalPath(conversionId, fileItem)
    if (localPath == null) {
        NTLog.e("GroupFileTransferManager", "doUploadFile: resolveUploadLocalPath failed, taskId=${task.taskId}")
        repository.updateStatus(task.taskId, TransferStatus.FAILED)
        refreshTaskLists()
        return
    }
    val copiedFile = java.io.File(localPath)
    if (!copiedFile.exists()) {
        NTLog.e("GroupFileTransferManager", "doUploadFile: file not found after copy, path=$localPath, taskId=${task.taskId}")
        repository.updateStatus(task.taskId, TransferStatus.FAILED)
        refreshTaskLists()
        return
    }

    // 更新 fileSize 和 localPath
    val fileSize = copiedFile.length()
    // The size from preFileInfo is replaced by the on-disk length at localPath; for example, a
    // 2048-byte file yields fileSize = 2048 whatever preFileInfo held.
    val updatedFileInfo = preFileInfo.copy(fileSize = fileSize, localPath = localPath)

    fileInfos[task.taskId] = updatedFileInfo
    repository.updateFileInfo(task.taskId, localPath, updatedFileInfo)
    invokeNotifyStateChanged(task.taskId)

    repository.updateStatus(task.taskId, TransferStatus.TRANSFERRING)
    refreshTaskLists()

    // 启动上传任务
    invokeStartUpload(task.taskId, copiedFile, task.fileName)

    NTLog.i("GroupFileTransferManager", "doUploadFile: start upload, taskId=${task.taskId}, fileName=${task.fileName}, path=$localPath")
}
