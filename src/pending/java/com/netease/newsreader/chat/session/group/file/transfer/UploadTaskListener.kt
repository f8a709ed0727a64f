/*
 * Receives upload engine callbacks for one group file task and mirrors them into
 * GroupFileTransferManager's repository and listener notifications. Progress is stored only when
 * it does not go backwards, and task lists refresh at most every 500 ms. A cancel is stored as
 * paused. On finish, the URL is registered with the server in a coroutine; success moves the local
 * file, saves a record and removes the task, while failure marks it failed.
 */
package com.netease.newsreader.chat.session.group.file.transfer

import app.upload.TaskListener
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferStatus
import com.netease.newsreader.chat.util.FileUtils2
import com.netease.thunderuploader.bean.FileProgress
import java.io.File
import kotlinx.coroutines.launch

internal class UploadTaskListener(
    private val taskId: String,
    private val fileName: String,
    private val file: File
) : TaskListener() {

    override fun onProgress(
        taskTotalSize: Long,
        taskUploadSize: Long,
        fileProgresses: List<FileProgress?>?,
        changedFileIndex: Int
    ) {
        super.onProgress(taskTotalSize, taskUploadSize, fileProgresses, changedFileIndex)
        // The percentage is only logged; for example 512 of 2048 bytes gives 25, and a total of
        // zero or less gives 0 instead of dividing.
        val progress = if (taskTotalSize > 0) (taskUploadSize * 100 / taskTotalSize).toInt() else 0
        NTLog.i(
            "GroupFileTransferManager",
            "upload onProgress: taskId=$taskId, fileName=$fileName, progress=$progress%, " +
                    "uploadSize=$taskUploadSize/$taskTotalSize, changedFileIndex=$changedFileIndex"
        )
        val current = GroupFileTransferManager
        // A task missing from the repository skips the guard below, so its progress still reaches
        // updateProgress.
        val task = GroupFileTransferManager.getRepositoryFrom(current).getTask(taskId)
        // Ignore callbacks that report less progress than already stored
        if (task != null && taskUploadSize < task.transferredSize) {
            NTLog.d(
                "GroupFileTransferManager",
                "upload onProgress skipped: taskId=$taskId, callback=$taskUploadSize < db=${task.transferredSize}"
            )
            // For example, stored 4000 and callback 3000 returns here, so neither the store,
            // listeners nor lists see the lower value.
            return
        }
        val repository = GroupFileTransferManager.getRepositoryFrom(current)
        val updated = repository.updateProgress(taskId, taskUploadSize)
        NTLog.d(
            "GroupFileTransferManager",
            "upload updateTaskProgress: taskId=$taskId, uploadSize=$taskUploadSize, result=$updated"
        )
        current.invokeNotifyProgress(taskId, taskUploadSize, taskTotalSize)
        val currentTimeMillis = System.currentTimeMillis()
        // Throttle list refreshes to at most one every 500 ms
        if (currentTimeMillis - GroupFileTransferManager.sizeLimit >= 500) {
            // sizeLimit lives on the manager object, so the window is shared by all upload
            // listeners; last refresh at 1000 ms means 1400 skips and 1500 refreshes.
            GroupFileTransferManager.sizeLimit = currentTimeMillis
            current.refreshTaskLists()
            NTLog.d("GroupFileTransferManager", "upload refreshTaskLists triggered")
        }
    }

    override fun onTaskUploadStart() {
        super.onTaskUploadStart()
        NTLog.i("GroupFileTransferManager", "upload onTaskUploadStart: taskId=$taskId")
    }

    override fun onTaskCancel() {
        super.onTaskCancel()
        NTLog.i("GroupFileTransferManager", "upload onTaskCancel: taskId=$taskId")
        val current = GroupFileTransferManager
        val repository = GroupFileTransferManager.getRepositoryFrom(current)
        // The task stays in the repository as PAUSED, and unlike the other outcomes no listener
        // notification is sent from here.
        repository.updateStatus(taskId, TransferStatus.PAUSED)
        current.refreshTaskLists()
    }

    override fun onTaskFailed(message: String?) {
        super.onTaskFailed(message)
        NTLog.e(
            "GroupFileTransferManager",
            "upload onTaskFailed: taskId=$taskId, message=$message"
        )
        GroupFileTransferManager.invokeFailTask(taskId, "上传失败")
    }

    override fun onTaskFinish(
        allFileFinish: Boolean,
        fileResults: List<String?>?,
        finishFileIndex: Int
    ) {
        super.onTaskFinish(allFileFinish, fileResults, finishFileIndex)
        // The id leaves uploaderTaskIds before the result is checked, so this happens on success
        // and failure.
        GroupFileTransferManager.uploaderTaskIds.remove(taskId)
        if (allFileFinish && !fileResults.isNullOrEmpty()) {
            // Only the first result is used as the uploaded file's URL.
            val url = fileResults[0]
            NTLog.i(
                "GroupFileTransferManager",
                "upload onTaskFinish: taskId=$taskId, url=$url"
            )
            val current = GroupFileTransferManager
            // Status becomes SUCCESS before the server call below; if that call returns no
            // response it is overwritten with FAILED.
            GroupFileTransferManager.getRepositoryFrom(current).updateStatus(taskId, TransferStatus.SUCCESS)
            // These lookups run before the coroutine starts; a missing conversation id or task
            // falls back to an empty string.
            val conversionId = GroupFileTransferManager.conversionIds[taskId] ?: ""
            val groupId = GroupFileTransferManager.getRepositoryFrom(current).getTask(taskId)?.groupId ?: ""
            val storedFileInfo = GroupFileTransferManager.fileInfos[taskId]
            GroupFileTransferManager.scope.launch {
                val result = current.invokeUploadGroupFile(
                    groupId = groupId,
                    fileUrl = url,
                    fileInfo = storedFileInfo,
                    uploadFile = file
                )
                val response = result.first
                val message = result.second
                if (response != null) {
                    // finalPath keeps the original location unless the file ends up at the path
                    // built from conversion id and URL; a thrown exception is logged and leaves it
                    // unchanged.
                    var finalPath = file.absolutePath
                    try {
                        val secureTargetPath = FileUtils2.getLocalPath(conversionId, url)
                        val targetFile = File(secureTargetPath)
                        if (!targetFile.exists()) {
                            targetFile.parentFile?.mkdirs()
                            val renamed = file.renameTo(targetFile)
                            NTLog.i(
                                "GroupFileTransferManager",
                                "upload rename local file: ${file.absolutePath} -> $secureTargetPath, result=$renamed"
                            )
                            if (renamed) {
                                finalPath = secureTargetPath
                            }
                        } else {
                            // An existing target file is used as the final path without renaming,
                            // and the uploaded source file stays where it is.
                            NTLog.i(
                                "GroupFileTransferManager",
                                "upload receivedFile already exists: $secureTargetPath"
                            )
                            finalPath = secureTargetPath
                        }
                    } catch (e: Exception) {
                        NTLog.e(
                            "GroupFileTransferManager",
                            "upload rename file failed: ${e.message}"
                        )
                    }
                    // The record is saved with finalPath and listeners are notified before the
                    // task's state and repository entry are removed.
                    current.invokeSaveIMFileRecordWhenUploadSuccess(taskId, finalPath, response)
                    current.invokeNotifyUploadSuccess(taskId, response)
                    current.invokeRemoveTaskState(taskId)
                    GroupFileTransferManager.getRepositoryFrom(current).removeTask(taskId)
                } else {
                    NTLog.e(
                        "GroupFileTransferManager",
                        "upload file to NOS succeeded but server API failed: taskId=$taskId, msg=$message"
                    )
                    GroupFileTransferManager.getRepositoryFrom(current).updateStatus(taskId, TransferStatus.FAILED)
                    // Code 1003 is sent for this case, with the default message when the server
                    // gave none.
                    current.invokeNotifyError(taskId, 1003, message ?: "上传失败")
                }
                current.refreshTaskLists()
            }
        } else {
            NTLog.e(
                "GroupFileTransferManager",
                "upload onTaskFinish but failed: taskId=$taskId"
            )
            // A finish with allFileFinish false or no results counts as a failed upload.
            GroupFileTransferManager.invokeFailTask(taskId, "上传失败")
        }
    }
}
