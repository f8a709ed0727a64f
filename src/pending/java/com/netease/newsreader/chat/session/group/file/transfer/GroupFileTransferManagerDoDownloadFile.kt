/*
 * Starts a group file download. It picks the download URL, builds a TransferTask with its local
 * path and stores it in the repository. It then records the task's runtime data in the shared maps
 * keyed by taskId, marks the task TRANSFERRING and hands it to the downloader. Any exception is
 * caught and reported to the callback with code 1999.
 */
package com.netease.newsreader.chat.session.group.file.transfer

import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.session.group.file.list.bean.GroupFileInfo
import com.netease.newsreader.chat.session.group.file.list.bean.GroupFileRecordInfo
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferStatus
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferType
import transfer.TransferTask

internal suspend fun GroupFileTransferManager.doDownloadFile(
    fileInfo: GroupFileInfo,
    callback: GroupFileTaskListener?,
    conversionId: String,
    groupId: String,
    recordInfo: GroupFileRecordInfo?
) {
    try {
        // safeLinkUrl is used when it is not null or empty. An empty result reports error 1002.
        val url = fileInfo.safeLinkUrl?.takeIf { it.isNotEmpty() } ?: fileInfo.url
        NTLog.i(
            TAG,
            "downloadFile: url=$url, safeLinkUrl=${fileInfo.safeLinkUrl}, fileUrl=${fileInfo.url}"
        )
        if (url.isNullOrEmpty()) {
            callback?.onError(conversionId, fileInfo, 1002, "下载地址为空")
            return
        }
        val task = TransferTask.fromFileInfo(conversionId, groupId, fileInfo, recordInfo)
        // The local path is built from fileInfo.url and the task's file name, not from the chosen
        // url.
        val localPath = getLocalPathFrom(instance, conversionId, fileInfo.url, task.fileName)
        val taskWithPath = task.copy(localPath = localPath)
        NTLog.i(TAG, "downloadFile: taskId=${taskWithPath.taskId}, fileName=${taskWithPath.fileName}, localPath=$localPath")
        getRepositoryFrom(instance).insert(taskWithPath)
        // 存运行态回调
        if (callback != null) callbacks[taskWithPath.taskId] = callback
        conversionIds[taskWithPath.taskId] = conversionId
        this.fileInfos[taskWithPath.taskId] = fileInfo
        transferTypes[taskWithPath.taskId] = TransferType.DOWNLOAD
        if (recordInfo != null) this.recordInfos[taskWithPath.taskId] = recordInfo
        // These two maps link taskId and URL in both directions. DownloadTaskListener resolves its
        // URL-based callbacks through taskTempPaths, so both maps must be filled before the
        // download starts, or its progress and finish callbacks would be dropped.
        taskPaths[taskWithPath.taskId] = url
        taskTempPaths[url] = taskWithPath.taskId
        instance.refreshTaskLists()
        instance.invokeNotifyStateChanged(taskWithPath.taskId)
        // The lists are refreshed once after the insert and again after the status becomes
        // TRANSFERRING.
        getRepositoryFrom(instance).updateStatus(taskWithPath.taskId, TransferStatus.TRANSFERRING)
        instance.refreshTaskLists()
        instance.invokeStartDownload(taskWithPath.taskId, url, localPath)
        NTLog.i(TAG, "downloadFile started: taskId=${taskWithPath.taskId}")
    } catch (e: Exception) {
        NTLog.e(TAG, "downloadFile exception: ${e.message} \n ${e.stackTraceToString()}")
        callback?.onError(conversionId, fileInfo, 1999, "下载异常: ${e.message}")
    }
}
