/*
 * Requests one runtime permission for the page and answers with isSuccess, plus failReason on
 * denial. Most names map to a PermissionConfig and go through PermissionConfigManager, and
 * notifyPermissionResult filters the result. Push instead opens the system notification settings
 * and keeps the callback in pendingCallback. It also observes the activity lifecycle, so onResume
 * can read the push state when the user returns.
 */
package app.bridge2

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import com.netease.community.biz.AppRouter
import com.netease.community.biz.permission.config.PermissionConfig
import com.netease.community.biz.permission.config.PermissionConfigManager
import org.json.JSONObject
import push2.PushPermissions

/**
 * JS bridge2 权限请求实现
 *
 * 支持的 permission 参数："camera"、"storage"、"GPS"、"Microphone"、"Calendar"、"Push"（不区分大小写）。
 *
 * 回调：{ "isSuccess": true | false, "failReason": "用户拒绝授权"（失败时） }
 */
@StabilityInferred(parameters = 0)
class RequestPermission: BaseJsPlugin(), LifecycleObserver {
    override fun getDefaultModuleName(): String = "app"
    override fun getModuleName(): String = "requestPermission"
    /**
     * Set only by a Push request waiting on the settings screen. A later Push request replaces it,
     * and onResume clears it.
     */
    private var pendingCallback : ((CallResult) -> Unit)? = null

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val permission = params.optString("permission")
        val fragment = this.fragment
        // A fragment with an attached activity is required; without one the request fails before
        // any name is mapped.
        if(fragment == null || fragment.activity == null) {
            callback.invoke(CallResult.failure("request permission muste have UI "))
            return
        }
        var config: PermissionConfig? = null
        when {
            permission.equals("camera", ignoreCase = true) -> config = PermissionConfig.CAMERA
            permission.equals("storage", ignoreCase = true) -> config = PermissionConfig.STORAGE
            permission.equals("GPS", ignoreCase = true) -> config = PermissionConfig.LOCATION
            permission.equals("Microphone", ignoreCase = true) -> config = PermissionConfig.MICROPHONE
            permission.equals("Calendar", ignoreCase = true) -> config = PermissionConfig.CALENDAR
            // If system push is already on, this answers at once. Otherwise config stays null, so
            // the code below opens the settings page instead of calling PermissionConfigManager.
            permission.equals("Push", ignoreCase = true) -> {
                if (PushPermissions.isSystemPushEnabled()) {
                    callback(CallResult.ofMap(linkedMapOf<String, Any>("isSuccess" to true)))
                    return
                }
                // 需要打开设置，无回调监听，在页面 onResume 时回传结果
                fragment.activity?.lifecycle?.addObserver(this)
                this.pendingCallback = callback
            }
        }
        val activity = fragment.activity
        if (activity != null) {
            if (config != null) {
                // Each result the lambda receives is checked against config in
                // notifyPermissionResult before anything is sent.
                PermissionConfigManager.requestPermission(config, activity, showDialog = false, callback = {
                    notifyPermissionResult(config, callback, it)
                })
            } else {
                if (permission.equals("Push", ignoreCase = true)) {
                    AppRouter.openNotificationSettings(activity)
                } else {
                    // Any other name, including an empty one, fails as unsupported.
                    callback(CallResult.failure("参数不支持"))
                }
            }
        }
    }

    /**
     * Answers only when the reported PermissionConfig equals the requested one, using its enable
     * flag as isSuccess; other results are ignored.
     */
    private fun notifyPermissionResult(config: PermissionConfig, callback: (CallResult) -> Unit, realResult: PermissionConfig) {
        if (config == realResult) {
            callback(CallResult.ofMap(linkedMapOf<String, Any>("isSuccess" to realResult.enable).apply {
                if (!realResult.enable) {
                    put("failReason", "用户拒绝授权")
                }
            }))
        }
    }

    /**
     * Runs on every resume of the activity but acts only while a Push callback is pending. It then
     * re-reads the system push state, answers once and removes this observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume()
    {
        pendingCallback?.let {
            val isSuccess = PushPermissions.isSystemPushEnabled()
            it.invoke(CallResult.ofMap(linkedMapOf<String, Any>("isSuccess" to isSuccess).apply {
                if (!isSuccess) {
                    put("failReason", "用户拒绝授权")
                }
            }))
            fragment?.activity?.lifecycle?.removeObserver(this)
        }
        pendingCallback = null
    }
}
