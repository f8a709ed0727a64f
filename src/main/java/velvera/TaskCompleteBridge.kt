/*
 * Handles the JS call "task"/"complete" by reporting a user task to the shared TaskService. An
 * empty taskId fails at once without any service call. On success, the three input fields and the
 * returned status are echoed back to the JS side as an object.
 */
package velvera

import android.text.TextUtils
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import com.netease.community.biz.task.ReportTaskCallback
import com.netease.community.biz.task.TaskService
import com.netease.community.biz.task.TaskServiceHolder
import org.json.JSONObject

class TaskCompleteBridge : BaseJsPlugin() {

    override fun getDefaultModuleName(): String {
        return "task"
    }

    override fun getModuleName(): String {
        return "complete"
    }

    override fun invokeCallback(data: JSONObject, callback: Function1<CallResult, Unit>) {
        // optString returns "" for missing keys. So targetId and targetType can reach the service
        // as empty strings, and only taskId is validated.
        val taskId = data.optString("taskId")
        val targetId = data.optString("targetId")
        val targetType = data.optString("targetType")
        if (TextUtils.isEmpty(taskId)) {
            callback(CallResult.Factory.failure())
            return
        }

        TaskServiceHolder.service
            .reportUserTask(taskId, targetId, targetType,
                object : ReportTaskCallback {
                    override fun onSuccess(status: Int?) {
                        val res = JSONObject()
                        res.put("taskId", taskId)
                        res.put("targetId", targetId)
                        res.put("targetType", targetType)
                        // status is nullable. Android's JSONObject.put with a null value removes
                        // the key, so "status" is then absent from the result.
                        res.put("status", status)
                        callback(CallResult.Factory.ofObject(res))
                    }

                    override fun onFailure() {
                        callback(CallResult.Factory.failure())
                    }
                })
    }
}
