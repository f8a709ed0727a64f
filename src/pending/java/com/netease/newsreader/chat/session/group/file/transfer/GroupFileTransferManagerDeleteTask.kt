/*
 * Removes a transfer task completely. It stops the download or upload, erases a download's partial
 * _temp file, deletes the repository record and runtime state, refreshes the lists and tells
 * listeners through onTransferPaused. The conversation id, type and file info are read up front,
 * falling back to the stored task, so the final notification still has them after the record is
 * gone.
 */
package com.netease.newsreader.chat.session.group.file.transfer

import com.netease.cm.core.log.NTLog
import com.netease.community.App
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferType
import com.netease.newsreader.common.thirdsdk.api.uploader.NtesUploader
import com.netease.newsreader.framework.downloader.DownloadManager
import java.io.File

/**
 * 删除传输任务(含文件清理)
 */
suspend fun GroupFileTransferManager.deleteTask(taskId: String) {
    val task = getRepositoryFrom(instance).findTask(taskId) ?: return
    val conversionId = conversionIds[taskId] ?: task.conversionId
    val type = transferTypes[taskId] ?: task.transferType
    val fileInfo = fileInfos[taskId]
    // 根据类型清理资源
    if (task.transferType == TransferType.DOWNLOAD) {
        val url = taskPaths[taskId]
        if (!url.isNullOrEmpty()) {
            DownloadManager.getInstance().clearCache(url)
            taskTempPaths.remove(url)
            taskPaths.remove(taskId)
        }
        // 同时删除 _temp 文件(未完成的临时文件)
        val localPath = task.localPath
        if (!localPath.isNullOrEmpty()) {
            // The partial file sits beside the final path with a _temp suffix, e.g. /files/a.pdf
            // becomes /files/a.pdf_temp.
            val tempFile = File("${localPath}_temp")
            if (tempFile.exists() && tempFile.delete()) {
                NTLog.i(TAG, "deleteTask: deleted temp file ${tempFile.absolutePath}")
            }
        }
    } else if (task.transferType == TransferType.UPLOAD) {
        val uploaderTaskId = uploaderTaskIds[taskId]
        if (!uploaderTaskId.isNullOrEmpty()) {
            NtesUploader.getInstance().cancel(uploaderTaskId)
            uploaderTaskIds.remove(taskId)
        }
    }
    // 删除仓库记录
    getRepositoryFrom(instance).delete(taskId)
    // 清理运行时状态
    instance.invokeRemoveTaskState(taskId)
    // 刷新列表
    instance.refreshTaskLists()
    // 通知暂停(列表变化)
    if (transferListeners.isNotEmpty()) {
        // The counts are computed after the deletion, so they no longer include the removed task.
        // The listeners are then invoked on the main thread.
        val (transferringCount, pausedCount) = getTaskCounts(conversionId)
        App.getInstance().mainHandler.post {
            transferListeners.forEach {
                it.onTransferPaused(type, conversionId, fileInfo, transferringCount, pausedCount)
            }
        }
    }
    NTLog.i(TAG, "deleteTask: taskId=$taskId")
}
