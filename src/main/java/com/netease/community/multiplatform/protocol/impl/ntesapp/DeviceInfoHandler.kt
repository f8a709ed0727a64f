/*
 * Answers the "getDeviceInfo" bridge call by reading the device id and returning it as a string
 * result, serialized to JSON. The request params are not read.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import app.sysinfo.SystemUtils2
import app.util3.JsonUtils
import org.json.JSONObject
import app.protocol.CallResult

open class DeviceInfoHandler : NtesBaseProtocol() {
    override fun getModuleName(): String {
        return "getDeviceInfo"
    }

    override fun invokeCallback(
        params: JSONObject,
        callback: (CallResult) -> Unit,
    ) {
        val deviceId = SystemUtils2.getDeviceId()
        callback(CallResult.FACTORY.ofString(JsonUtils.toJsonWithAdapters(deviceId)))
    }


}
