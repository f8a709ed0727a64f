/*
 * Answers a bridge call by reporting whether one named permission category is enabled, as state 1
 * or 0. The name is matched without regard to case against six categories. Five of them read a
 * PermissionConfig flag, and Push reads the system push setting. Any other name fails instead, and
 * so does an empty or missing one.
 */
package app.bridge2

import com.netease.community.biz.permission.config.PermissionConfig
import org.json.JSONObject
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import push2.PushPermissions

class CheckPermission : BaseJsPlugin() {

    override fun getDefaultModuleName(): String = "app"

    override fun getModuleName(): String = "checkPermission"

    override fun invokeCallback(params: JSONObject, callback: Function1<CallResult, Unit>) {
        val permission = params.optString("permission")
        // For example, "gps" matches the LOCATION flag, so the call returns {"state":1} when that
        // flag is enabled.
        val state = when {
            permission.equals("camera", true) -> {
                if (PermissionConfig.CAMERA.enable) 1 else 0
            }

            permission.equals("storage", true) -> {
                if (PermissionConfig.STORAGE.enable) 1 else 0
            }

            permission.equals("GPS", true) -> {
                if (PermissionConfig.LOCATION.enable) 1 else 0
            }

            permission.equals("Microphone", true) -> {
                if (PermissionConfig.MICROPHONE.enable) 1 else 0
            }

            permission.equals("Calendar", true) -> {
                if (PermissionConfig.CALENDAR.enable) 1 else 0
            }

            permission.equals("Push", true) -> {
                if (PushPermissions.isSystemPushEnabled()) 1 else 0
            }
            else -> { //不支持的权限类别
                callback.invoke(CallResult.FACTORY.failure("参数不支持"))
                // The early return keeps the success callback below from also being invoked.
                return
            }
        }
        val result = JSONObject()
        result.put("state", state)
        callback.invoke(CallResult.FACTORY.ofObject(result))
    }
}
