package com.netease.community.multiplatform.protocol.impl.ntesapp

import analytics.GalaxyTracker
import org.json.JSONObject
import app.protocol.CallResult

/**
 * ntesapp.getColumnInfo: gives the current column, the one setColumnInfo pushed last.
 */
class NtesGetColumnInfoProtocol : NtesBaseProtocol() {

    override fun getModuleName(): String = "getColumnInfo"

    override fun invokeCallback(params: JSONObject, callback: Callback) {
        callback(CallResult.ofString(GalaxyTracker.getColumnDName()))
    }
}
