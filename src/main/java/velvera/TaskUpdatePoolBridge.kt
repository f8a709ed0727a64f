/*
 * Handles the JS call "task"/"updatePool" by registering an UpdateTasksCallback with the shared
 * TaskService. The callback forwards the service's success or failure to JS as an empty success or
 * a failure result.
 */
package velvera

import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import com.netease.community.biz.task.TaskService
import com.netease.community.biz.task.TaskServiceHolder
import com.netease.community.biz.task.UpdateTasksCallback
import org.json.JSONObject

class TaskUpdatePoolBridge : BaseJsPlugin() {

    override fun getDefaultModuleName(): String {
        return "task"
    }

    override fun getModuleName(): String {
        return "updatePool"
    }

    override fun invokeCallback(data: JSONObject, callback: Function1<CallResult, Unit>) {
        // The data payload is ignored. Every invocation registers a new callback object.
        TaskServiceHolder.service.registerCallback(object : UpdateTasksCallback {
            override fun onSuccess() {
                callback(CallResult.Factory.success())
            }

            override fun onFailure() {
                callback(CallResult.Factory.failure())
            }
        })
    }
}
