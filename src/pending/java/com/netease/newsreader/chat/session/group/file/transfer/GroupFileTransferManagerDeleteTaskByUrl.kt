/*
 * Finds the task with a matching URL and deletes it through deleteTask, including file and state
 * cleanup; an unmatched URL only logs a warning.
 */
package com.netease.newsreader.chat.session.group.file.transfer

import com.netease.cm.core.log.NTLog

/**
 * 删除与URL关联的任务
 */
suspend fun GroupFileTransferManager.deleteTaskByUrl(url: String) {
    val task = getRepositoryFrom(instance).findByUrl(url)
    if (task != null) {
        instance.deleteTask(task.taskId)
        NTLog.i(TAG, "deleteTaskByUrl: url=$url, found taskId=${task.taskId}")
    } else {
        NTLog.w(TAG, "deleteTaskByUrl: no task found for url=$url")
    }
}
