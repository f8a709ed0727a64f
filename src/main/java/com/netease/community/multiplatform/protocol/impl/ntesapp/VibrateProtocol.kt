/*
 * Handles vibrate by reading duration as a long, vibrating for that long when it is positive and
 * failing otherwise.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import app.protocol.CallResult
import app.vibrate.VibrationHelper
import org.json.JSONObject

open class VibrateProtocol : NtesBaseProtocol() {

    override fun getModuleName(): String {
        return "vibrate"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        // A missing or non-numeric duration becomes 0, so it fails the same way as an explicit 0
        // or a negative value.
        val duration = params.optLong("duration", 0)
        if (duration > 0) {
            VibrationHelper.vibrate(duration)
            callback(CallResult.FACTORY.success())
        } else {
            callback(CallResult.FACTORY.failure("参数异常"))
        }
    }
}
