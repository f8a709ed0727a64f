/*
 * Handles one download's callbacks and maps each download URL back to its transfer task id through
 * the shared taskTempPaths map. It then writes status, progress and errors into the repository and
 * notifies listeners. On finish, the file at tempPath is moved to targetPath before success is
 * reported. Success then removes the task's URL mappings and repository record, while a failure
 * keeps the record, marked FAILED.
 */
package com.netease.newsreader.chat.session.group.file.transfer

import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferStatus
import download.DownloadListener
import java.io.File

class DownloadTaskListener(private val tempPath: String, private val targetPath: String, private val taskId: String) : DownloadListener {

    /**
     * 下载失败
     */
    override fun onError(downloadUrl: String, status: Int, error: String?) {
        // A null or empty error text falls back to the generic failure message with the status
        // appended, e.g. status 404 puts "(status=404)" in the text.
        val errorMsg = error.takeUnless { it.isNullOrEmpty() } ?: "下载失败(status=$status)"
        NTLog.e(TAG, "download onError: downloadUrl=$downloadUrl, status=$status, error=$error, taskId=${taskId}")
        // Falls back to the constructor's taskId when the URL is no longer mapped, so the error is
        // still reported against a task.
        val realTaskId = taskTempPaths[downloadUrl] ?: taskId
        with(instance) {
            getRepositoryFrom(this).updateStatus(realTaskId, TransferStatus.FAILED)
            invokeNotifyError(realTaskId, status, errorMsg)
            refreshTaskLists()
        }
    }

    /**
     * 下载停止
     */
    override fun onStop(downloadUrl: String, downloadSize: Long, totalSize: Long) {
        NTLog.i(TAG, "download onStop: $downloadUrl, downloadSize=$downloadSize, totalSize=$totalSize")
    }

    /**
     * 下载结束
     */
    override fun onFinish(downloadUrl: String) {
        NTLog.i(TAG, "download onFinish: $downloadUrl")
        // A URL with no mapping is ignored, so no status change or notification is made for it.
        val realTaskId = taskTempPaths[downloadUrl] ?: return
        val tempFilePath = tempPath
        val targetFilePath = targetPath
        val tempFile = File(tempFilePath)
        val targetFile = File(targetFilePath)
        // 重命名临时文件为最终文件名
        if (tempFile.exists()) {
            // 先删除目标文件如果存在
            if (targetFile.exists()) {
                targetFile.delete()
            }
            val renamed = tempFile.renameTo(targetFile)
            NTLog.i(TAG, "download rename temp file: $tempFilePath -> $targetFilePath, result=$renamed")
            // A failed rename marks the task FAILED with code 1999 and leaves the temp file and
            // the URL mappings in place.
            if (!renamed) {
                NTLog.e(TAG, "download rename failed, taskId=$realTaskId")
                with(instance) {
                    getRepositoryFrom(this).updateStatus(realTaskId, TransferStatus.FAILED)
                    invokeNotifyError(realTaskId, 1999, "下载失败")
                    refreshTaskLists()
                }
                return
            }
        }
        // Also reached when the temp file does not exist, so the task is still reported successful
        // with targetPath as its saved path. After the notifications, the URL mappings, runtime
        // state and repository record are all removed, so a finished download leaves no entry in
        // the transfer lists.
        with(instance) {
            getRepositoryFrom(this).updateStatus(realTaskId, TransferStatus.SUCCESS)
            invokeSaveIMFileRecord(realTaskId, targetFilePath)
            invokeNotifySuccess(realTaskId)
            taskTempPaths.remove(downloadUrl)
            taskPaths.remove(realTaskId)
            invokeRemoveTaskState(realTaskId)
            getRepositoryFrom(this).delete(realTaskId)
            refreshTaskLists()
        }
    }

    /**
     * 下载进度
     */
    override fun onProgress(downloadUrl: String, downloadSize: Long, totalSize: Long) {
        val realTaskId = taskTempPaths[downloadUrl] ?: return
        with(instance) {
            // The repository progress and the listener notification run on every callback; only
            // the list refresh is throttled.
            getRepositoryFrom(this).updateProgress(realTaskId, downloadSize)
            invokeNotifyProgress(realTaskId, downloadSize, totalSize)
            // 进度刷新频率控制
            val nowTime = System.currentTimeMillis()
            // sizeLimit holds the time of the last refresh. If the last refresh was at 1000 ms, a
            // callback at 1300 ms skips the refresh, and one at 1500 ms refreshes and resets
            // sizeLimit to 1500.
            if (nowTime - sizeLimit >= 500L) {
                sizeLimit = nowTime
                refreshTaskLists()
            }
        }
    }

    /**
     * 下载开始
     */
    override fun onStart(downloadUrl: String) {
        NTLog.i(TAG, "download onStart: $downloadUrl")
    }
}
