package com.netease.cloudmusic.reactnative.bundle

import bridge.MonitorReporter
import bridge.ServiceRegistry

/**
 * Reports a copy of the caller's map in which "mspm" and "type" overwrite any existing values
 * under those keys.
 */
object BundleLogger {
    fun report(
        type: String, data: Map<String, Any>
    ) {
        val dataMap = data.toMutableMap()
        dataMap["mspm"] = "RNBundleUpdater"
        dataMap["type"] = type
        ServiceRegistry.getService(MonitorReporter::class.java)?.logMessage("RNBundleUpdater", dataMap.toString())
    }
}
