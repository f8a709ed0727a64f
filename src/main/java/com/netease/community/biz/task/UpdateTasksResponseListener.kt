/*
 * Handles the reply to the task list request: a successful reply with data counts as success, and
 * a non-empty task list is saved to TaskRepository on the IO dispatcher and then replaces the
 * service's taskList on the main dispatcher. A missing, failed or data-less reply, or a network
 * error, calls onFailure.
 */
package com.netease.community.biz.task

import com.android.volley.VolleyError
import com.netease.cm.core.log.NTLog
import request.helpers.ResponseCodeChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.net.volley.ResponseListener

class UpdateTasksResponseListener(val callback:UpdateTasksCallback?, private val impl:UserTaskServiceImpl) : ResponseListener<UserTaskResponseBean> {

    override fun onResponse(requestId:Int, response:UserTaskResponseBean?) {
        if (response == null || !ResponseCodeChecker.isSuccessNgCode(response) || response.data == null) {
            callback?.onFailure()
            return
        }

        val taskInfoList = response.data?.taskInfoList
        // An empty or absent list leaves the cache as it was, yet the reply still counts as
        // success.
        if (taskInfoList != null && taskInfoList.isNotEmpty()) {
            GlobalScope.launch(Dispatchers.IO) {
                TaskRepository.saveTasks(response.data?.taskInfoList)
                withContext(Dispatchers.Main) {
                    impl.taskList.clear()
                    impl.taskList.addAll(response.data?.taskInfoList ?: listOf())

                    val builder = StringBuilder()
                    response.data?.let { data ->
                        data.taskInfoList?.forEach {
                            builder.append("\n").append(it.taskId).append("-").append(it.status)
                        }
                    }
                    NTLog.d("UserTaskService", "task list = $builder")
                }
            }
        }

        // Runs straight after launching, so taskList may not be replaced yet when onSuccess is
        // called.
        callback?.onSuccess()
        NTLog.d("UserTaskService", "task list = ${response.data?.taskInfoList}")
    }

    override fun onErrorResponse(requestId:Int, error:VolleyError?) {
        callback?.onFailure()
    }


}
