package com.netease.community.modules.record.list

/**
 * 队列状态
 */
internal data class QueueState(
    val uploadingTaskCount: Int = 0,  // 上传中的任务数量
    val failedTaskCount: Int = 0,     // 失败的任务数量
)
