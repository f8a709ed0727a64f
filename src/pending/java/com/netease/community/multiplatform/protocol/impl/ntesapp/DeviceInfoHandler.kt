package com.netease.community.multiplatform.protocol.impl.ntesapp

import device.DeviceIdHelper
import json.JsonUtils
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
        // The device id is serialized to JSON text before being returned as a string result.
        val deviceId = DeviceIdHelper.getDeviceId()
        callback(CallResult.FACTORY.ofString(JsonUtils.toJsonWithAdapters(deviceId)))
    }


}
