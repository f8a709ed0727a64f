/*
 * Handles the reply to one task report: a successful reply with data is stored, copied into the
 * cached task and passed to the callback; anything else, including a network error, ends in
 * onFailure.
 */
package com.netease.community.biz.task

import com.android.volley.VolleyError
import com.netease.cm.core.log.NTLog
import request.helpers.ResponseCodeChecker
import app.net.volley.ResponseListener

class ReportResponseListener(private val callback:ReportTaskCallback?, private val list:List<TaskInfo>, private val taskId:String?, private val targetId:String?, private val targetType:String?) : ResponseListener<ReportUserTaskResponseBean> {

    override fun onResponse(requestId:Int, response:ReportUserTaskResponseBean?) {
        if (response == null || !ResponseCodeChecker.isSuccessNgCode(response) || response.data == null) {
            callback?.onFailure()
            return
        }

        val info = TaskInfo()
        info.taskId = response.data?.taskId
        info.status = response.data?.status
        TaskRepository.saveTask(info)

        // The list holds the service's cached entries whose taskId matched, so this updates the
        // cache in place; once status turns 1, later reports for the task are skipped.
        list.firstOrNull()?.let { it.status = response.data?.status }

        callback?.onSuccess(response.data?.status)
        NTLog.d("UserTaskService", "report success taskId = $taskId, targetId = $targetId, targetType = $targetType, status = ${response.data?.status}")
    }

    override fun onErrorResponse(requestId:Int, error:VolleyError?) {
        NTLog.d("UserTaskService", "report fail taskId = $taskId, targetId = $targetId, targetType = $targetType")
        callback?.onFailure()
    }
}
