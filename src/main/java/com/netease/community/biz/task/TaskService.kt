package com.netease.community.biz.task

import android.content.Context

interface TaskService {

    /**
     * SDK 初始化
     * @param context
     */
    fun init(context: Context?)


    /**
     * 上报用户任务
     * @param taskId
     * @param targetId
     * @param targetType
     * @param callback
     */
    fun reportUserTask(taskId: String?,targetId: String?,targetType: String?, callback: ReportTaskCallback?=null)

    /**
     * 消息回调
     * @param callback
     */
    fun registerCallback(callback: UpdateTasksCallback?)

    companion object {
        // Callers get the service only through this accessor, and TaskServiceHolder decides which
        // instance it returns.
        fun getService(): TaskService {
            return TaskServiceHolder.service
        }
    }
}
