/*
 * Passes the whole params object of net.report to NtesRNMonitor.submitFromJson, then replies with
 * success.
 */
package com.netease.community.multiplatform.protocol.impl.net

import com.netease.community.multiplatform.rn.NtesRNMonitor
import org.json.JSONObject
import app.protocol.BaseJsPlugin
import app.protocol.CallResult

class ReportHandler : BaseJsPlugin() {

    override fun getDefaultModuleName(): String {
        return "net"
    }

    override fun getModuleName(): String {
        return "report"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        NtesRNMonitor.submitFromJson(params)
        // The reply does not depend on any result of submitFromJson.
        callback.invoke(CallResult.FACTORY.success())
    }

}
