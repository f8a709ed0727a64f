package com.netease.community.modules.record.publish.executor

import com.netease.community.modules.record.list.RecordItem
import recordpublish.PublishTask

/**
 * Runs one record publish task (upload, then the publish request) for PublishQueueManager.
 */
interface RecordPublisher {
    suspend fun execute(task: PublishTask, onProgress: (Int) -> Unit): Result<RecordItem>

    fun cancel(taskId: String)
}
