/*
 * Builds a native RPC message from a React Native ReadableMap in the same way as the string
 * converter: a JSONException yields null, and in debug mode the elapsed time is logged under its
 * own label.
 */
package com.netease.cloudmusic.reactnative.rpc

import app.util.DebugModeChecker
import bridge.MonitorReporter
import bridge.ServiceRegistry
import com.facebook.react.bridge.ReadableMap
import com.netease.cloudmusic.core.jsbridge.rpc.NativeRpcMessage
import com.netease.cloudmusic.module.reactnative.rpc.TurboRpcUtils
import org.json.JSONException

/**
 * A Map converter
 */
class MapRpcMessageConverter : MessageConverter<ReadableMap> {
    override fun convert(data: ReadableMap): NativeRpcMessage? {
        val startTime = System.currentTimeMillis()
        try {
            val message = TurboRpcUtils.mapToMessage(data)
            return message
        } catch (e: JSONException) {
            e.printStackTrace()
        } finally {
            // report the conversion cost in debug mode
            if (DebugModeChecker.isDebugMode()) {
                // The finally block runs on success and failure alike, so the cost is reported
                // even when null is returned.
                ServiceRegistry.getService(MonitorReporter::class.java)
                    ?.logMessage("NERCTNativeRPCModule", "cost:dispatch:${System.currentTimeMillis() - startTime}")
            }
        }
        return null;
    }
}
