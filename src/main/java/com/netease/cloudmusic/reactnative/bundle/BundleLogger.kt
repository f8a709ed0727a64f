package com.netease.cloudmusic.reactnative.bundle

import bridge.MonitorReporter
import bridge.ServiceRegistry

/**
 * Changes the caller's map: "mspm" and "type" overwrite any existing values under those keys.
 */
object BundleLogger {
    fun report(
        type: String, dataMap: MutableMap<String, Any>
    ) {
        dataMap["mspm"] = "RNBundleUpdater"
        dataMap["type"] = type
        ServiceRegistry.getService(MonitorReporter::class.java)?.logMessage("RNBundleUpdater", dataMap.toString())
    }
}
