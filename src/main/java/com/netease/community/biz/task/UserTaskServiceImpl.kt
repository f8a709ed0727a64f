/*
 * Keeps an in-memory list of user tasks and checks it before sending a task report. init fills the
 * list from TaskRepository and then calls registerCallback, whose reply replaces it; a successful
 * report changes the matching entry's status through ReportResponseListener.
 */
package com.netease.community.biz.task

import android.content.Context
import app.request2.RequestDefine
import com.netease.cm.core.log.NTLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import request.BodyRequest
import request3.ToastRequest
import volley.VolleyManager

class UserTaskServiceImpl : TaskService {

    internal val taskList = ArrayList<TaskInfo>()

    override fun reportUserTask(taskId:String?, targetId:String?, targetType:String?, callback:ReportTaskCallback?) {
        // An exception thrown while building or queuing the request is caught here, and then no
        // callback is called.
        try {
            doReport(taskId, targetId, targetType, callback)
        } catch (e:Exception) {

        }
    }

    private fun doReport(taskId:String?, targetId:String?, targetType:String?, reportTaskCallback:ReportTaskCallback?) {
        NTLog.i("UserTaskService", "report taskId = $taskId, targetId = $targetId, targetType = $targetType,")

        val taskList = taskList.filter { it.taskId == taskId }
        // Only the first matching entry counts and only status 0 is sent; a null status, 1, 2 or
        // no match call onFailure without a request.
        if (taskList.isNotEmpty() && taskList[0].status == TaskInfo.STATUS_UN_FINISH) {

            val request = RequestDefine.submitTask(taskId, targetId, targetType)


            VolleyManager.addRequest(BodyRequest(request, ReportUserTaskParser(), ReportResponseListener(reportTaskCallback, taskList, taskId, targetId, targetType)))
            return
        }

        reportTaskCallback?.onFailure()
        NTLog.d("UserTaskService", "not need report taskId = $taskId, targetId = $targetId, targetType = $targetType")
    }

    override fun init(context:Context?) {
        GlobalScope.launch(Dispatchers.IO) {
            val list = TaskRepository.loadTasks()
            withContext(Dispatchers.Main) {
                taskList.clear()
                taskList.addAll(list)
                // Runs after the stored list is in place, so the server reply replaces it rather
                // than racing the load.
                registerCallback(null)
                NTLog.d("UserTaskService", "init")
            }
        }
    }

    override fun registerCallback(callback:UpdateTasksCallback?) {
        val request = RequestDefine.getSystemConfig()
        VolleyManager.addRequest(ToastRequest.ToastRequestFactory<UserTaskResponseBean>(request).parser(UserTaskParser()).listener(UpdateTasksResponseListener(callback,this)).build())
    }


}
