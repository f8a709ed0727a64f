/*
 * Tells whether the task list request got a usable reply.
 */
package com.netease.community.biz.task

/**
 * Des：更新任务列表回调
 * <p/>
 */

interface UpdateTasksCallback {

    fun onSuccess()

    fun onFailure()
}
