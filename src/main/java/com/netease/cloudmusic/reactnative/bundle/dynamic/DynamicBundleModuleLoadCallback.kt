/*
 * Settles the JavaScript promise of a dynamic import once the bundle loader reports back. An error
 * rejects with the loader's code and reports it. A success records the size, runs the file in the
 * live catalyst instance, resolves with a success map and marks the monitor finished.
 */
package com.netease.cloudmusic.reactnative.bundle.dynamic

import app.bundle.DownloadCallback
import app.bundle.DynamicBundleMonitor
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableNativeMap

class DynamicBundleModuleLoadCallback(
    private val monitor: DynamicBundleMonitor,
    private val module: DynamicBundleModule,
    private val promise: Promise?
): DownloadCallback
{
    override fun onError(code: Int, message: String) {
        promise?.reject(code.toString(), message)
        monitor.reportError(code, message)
    }

    override fun onSuccess(path: String, length: Long) {
       monitor.setBundleSize(length)
        try {
            val reactContext = module.reactContext
            // Run the downloaded bundle in the current JS instance
            val catalystInstance = reactContext.catalystInstance
            // The path serves as both file name and source URL; false asks for an asynchronous
            // load.
            catalystInstance.loadScriptFromFile(path, path, false)
            promise?.let {
                val map = WritableNativeMap()
                map.putBoolean("success", true)
                map.putInt("errorType", 0)
                map.putString("errorMessage", "")
                it.resolve(map)
            }
            monitor.finishSuccess()
        } catch (t: Exception) {
            t.printStackTrace()
            promise?.reject("500", t.message ?: "")
            monitor.reportFailure(500, t.message ?: "")
        }
    }
}
