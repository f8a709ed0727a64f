/*
 * Serves permission requests from the app platform by matching the requested name, ignoring case,
 * to a PermissionConfig and passing it to PermissionConfigManager. PermissionResultListener turns
 * that outcome into an isSuccess map. Push is handled separately: if system push is already on,
 * the reply is immediate. Otherwise the protocol registers itself as an observer on the activity
 * lifecycle, keeps the callback in pendingCallback and opens the notification settings; onResume
 * then reports the push state. Without a fragment activity, every request gets an error.
 */
package com.netease.community.multiplatform.protocol.impl.app

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.netease.community.biz.SystemSettings
import com.netease.community.biz.permission.config.PermissionConfig
import com.netease.community.biz.permission.config.PermissionConfigManager
import com.netease.community.multiplatform.protocol.core.NtesAbsProtocol
import bridge.ProtocolResult
import org.json.JSONObject
import push2.PushPermissions
import java.util.LinkedHashMap

@StabilityInferred(parameters = 0)
class NtesAppRequestPermissionProtocol : NtesAbsProtocol(), LifecycleObserver {
    override fun getProtocolName(): String = "requestPermission"

    override fun getPlatformType(): String = "app"
    /**
     * Set only by the Push path and cleared on the next resume; a second Push request before that
     * resume replaces the first callback, and the first caller never gets a reply.
     */
    private var pendingCallback: ((ProtocolResult) -> Unit)? = null

    override fun handleProtocol(
        params: JSONObject,
        callback: (ProtocolResult) -> Unit,
    ) {
        val permission = params.optString("permission")
        if (fragment?.activity != null) {
            // For example, "gps" maps to LOCATION. Push yields a null config after storing the
            // callback, which sends it to the settings branch below.
            val config = when {
                permission.equals("camera", true) -> PermissionConfig.CAMERA
                permission.equals("storage", true) -> PermissionConfig.STORAGE

                permission.equals("GPS", true) -> PermissionConfig.LOCATION
                permission.equals("Push", true) -> {
                    // Returning here skips registering the observer, so no resume event will
                    // answer this request a second time.
                    if (PushPermissions.isSystemPushEnabled()) {
                        callback.invoke(ProtocolResult.success(linkedMapOf("isSuccess" to true)))
                        return
                    }
                    fragment?.let {
                        it.activity?.lifecycle?.addObserver(this@NtesAppRequestPermissionProtocol)
                    }
                    this.pendingCallback = callback
                    null
                }

                else -> null
            }

            // optString returns an empty string for a missing key, so a request with no permission
            // matches no name and ends in the unsupported error below.
            fragment?.activity?.let {
                permission?.apply {
                    if (config != null) {
                        PermissionConfigManager.requestPermission(config, it, false, PermissionResultListener(config, callback))
                    } else {
                        if (equals("Push", true)) {
                            SystemSettings.openNotificationSettings(it)
                        } else {
                            // Names with no mapping, such as "contacts", are rejected here.
                            callback.invoke(ProtocolResult.error("参数不支持"))
                        }
                    }
                }
            }
            return
        }
        callback.invoke(ProtocolResult.error("request permission muste have UI "))
    }

    // Reports the push permission state once the user comes back from the settings page.
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Every resume reaches this method, but it acts only while a Push callback is pending.
        // Removing the observer and clearing the field make later resumes do nothing.
        pendingCallback?.let { pending ->
            val permissionResult = PushPermissions.isSystemPushEnabled()
            pending.invoke(ProtocolResult.success(linkedMapOf<String, Any>("isSuccess" to permissionResult).apply {
                if (!permissionResult) {
                    put("failReason", "用户拒绝授权")
                }
            }))
            fragment?.activity?.lifecycle?.removeObserver(this)
        }
        pendingCallback = null
    }

    private class PermissionResultListener(private val config: PermissionConfig, private val callback: (ProtocolResult) -> Unit) : PermissionConfigManager.PermissionRequestCallback {
        override fun onResult(resultConfig: PermissionConfig) {
            // Results for other configs are ignored. The config's enable flag becomes isSuccess,
            // and failReason is added only when access was denied.
            if (config == resultConfig) {
                callback.invoke(ProtocolResult.success(LinkedHashMap<String, Any>().let {
                    it["isSuccess"] = resultConfig.enable
                    if (!resultConfig.enable) {
                        it["failReason"] = "用户拒绝授权"
                    }
                    it
                }))
            }
        }
    }
}
