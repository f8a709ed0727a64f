/*
 * Handles a bundle-load result. On failure it reports a null catalyst to the init listener and
 * logs the error code and message. Otherwise it starts the engine with the loaded bundle, the
 * turbo package and the original start time.
 */
package com.netease.cloudmusic.reactnative.engine

import android.util.Log
import com.facebook.react.TurboReactPackage
import com.netease.cloudmusic.meta.virtual.BundleMetaInfo

private class JSKernelEngineManagerRestartEngine(
    private val turboPackage: TurboReactPackage,
    private val startTime: Long
) : Function3<BundleMetaInfo?, Int, String, Unit> {
    override fun invoke(bundleInfo: BundleMetaInfo?, errorCode: Int, message: String) {
        if (bundleInfo == null) {
            JSKernelEngineManager.getCatalystEventListener().onInitFinished(null)
            Log.e("JSKernelEngineManager", "Load bundle failed, error: $errorCode, msg: $message")
        } else {
            JSKernelEngineManager.startEngine(bundleInfo, turboPackage, startTime = startTime)
        }
    }
}
