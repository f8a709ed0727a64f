/*
 * Parses a JSON string into a native RPC message. If parsing throws a JSONException, it returns
 * null, and in debug mode it logs how long the attempt took.
 */
package com.netease.cloudmusic.reactnative.rpc

import app.util.DebugModeChecker
import bridge.MonitorReporter
import bridge.ServiceRegistry
import com.netease.cloudmusic.core.jsbridge.rpc.NativeRpcMessage
import org.json.JSONException

/**
 * A simple string converter
 */
class JsonRpcMessageConverter : MessageConverter<String> {
    override fun convert(data: String): NativeRpcMessage? {
        val startTime = System.currentTimeMillis()
        try {
            val message = NativeRpcMessage.parse(data)
            return message
        } catch (e: JSONException) {
            e.printStackTrace()
        } finally {
            // report the conversion cost in debug mode
            if (DebugModeChecker.isDebugMode()) {
                ServiceRegistry.getService(MonitorReporter::class.java)
                    ?.logMessage("NERCTNativeRPCModule", "cost:dispatchJson:${System.currentTimeMillis() - startTime}")
            }
        }
        // Reached only after a JSONException was caught; the finally block has already logged the
        // cost by then.
        return null
    }

}
