/*
 * Restarts every paused task of the given type, setting each back to TRANSFERRING. Downloads are
 * relaunched from the stored task fields, and uploads only if the local file still exists. The
 * lists refresh once, after the whole batch.
 */
package com.netease.newsreader.chat.session.group.file.transfer

import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferStatus
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferType
import java.io.File

/**
 * 恢复所有暂停的任务
 */
suspend fun GroupFileTransferManager.doResumeAll(type: TransferType) {
    val pausedTasks = getRepositoryFrom(instance).findByType(type).filter { it.isPaused }
    pausedTasks.forEach { task ->
        getRepositoryFrom(instance).updateStatus(task.taskId, TransferStatus.TRANSFERRING)

        if (type == TransferType.DOWNLOAD) {
            instance.invokeStartDownload(task.taskId, task.fileInfoJson, task.localPath)
        } else if (type == TransferType.UPLOAD) {
            val localPath = task.localPath
            if (!localPath.isNullOrEmpty()) {
                val file = java.io.File(localPath)
                // A local file that no longer exists cannot be uploaded again, so that task is
                // marked FAILED instead.
                if (file.exists()) {
                    instance.invokeStartUpload(task.taskId, file, task.fileName)
                } else {
                    getRepositoryFrom(instance).updateStatus(task.taskId, TransferStatus.FAILED)
                }
            }
        }
    }
    instance.refreshTaskLists()
    NTLog.i(TAG, "resumeAll: type=$type")
}
