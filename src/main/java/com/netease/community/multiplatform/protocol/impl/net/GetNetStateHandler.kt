/*
 * Answers net.getNetState with a single networkType field taken from NetworkUtils.
 */
package com.netease.community.multiplatform.protocol.impl.net

import app.net.NetworkUtils
import org.json.JSONObject
import app.protocol.BaseJsPlugin
import app.protocol.CallResult

class GetNetStateHandler : BaseJsPlugin() {

    override fun getDefaultModuleName(): String {
        return "net"
    }

    override fun getModuleName(): String {
        return "getNetState"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        // Availability is checked first, so no network gives "unknown"; otherwise Wi-Fi gives
        // "wifi" and any other connection "mobile".
        val re = if(NetworkUtils.isNetworkAvailable()){
            if(NetworkUtils.isWifiConnected()) "wifi" else "mobile"
        } else {
            "unknown"
        }
        var res = JSONObject().apply {
            putOpt("networkType", re)
        }
        callback.invoke(CallResult.FACTORY.ofObject(res))
    }

}
