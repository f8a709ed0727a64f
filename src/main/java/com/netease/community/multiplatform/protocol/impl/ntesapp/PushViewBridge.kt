package com.netease.community.multiplatform.protocol.impl.ntesapp

import app.protocol.CallResult
import app.push7.PushRouter
import org.json.JSONObject

/**
 * pushView
 */
class PushViewBridge: NtesBaseProtocol() {

    override fun getModuleName(): String = "pushView"

    override fun invokeCallback(params: JSONObject, callback: Callback) {
        val path = params.optString("path")
        if (!path.isNullOrEmpty()) {
            val url = "pushview://$path"
            val router = PushRouter.create()
            // The fragment's context is preferred, and the activity is used when there is no
            // fragment or context.
            router.matches(fragment?.context ?: activity, url)
        }
        // Success is reported even when path is empty and nothing was routed.
        callback(CallResult.success())
    }
}
