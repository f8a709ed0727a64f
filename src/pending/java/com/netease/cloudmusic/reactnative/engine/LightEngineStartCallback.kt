/*
 * Continues a LightEngine start once its bundle has loaded. A failed load is only logged, and the
 * listener is never called. Otherwise a React instance manager is created with type 3 and stored
 * on the engine, and the listener's onSuccess runs when that manager reports its React context is
 * ready.
 */
package com.netease.cloudmusic.reactnative.engine

import android.util.Log
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.ReactContext
import com.netease.cloudmusic.meta.virtual.BundleMetaInfo

class LightEngineStartCallback(
    private val engine: LightEngine,
    private val packages: List<ReactPackage>,
    private val startEngineListener: SuccessCallback
) : (BundleMetaInfo?, Int, String) -> Unit {
    override fun invoke(bundleInfo: BundleMetaInfo?, errorCode: Int, message: String) {
        if (bundleInfo == null) {
            Log.e(TAG, "Load bundle failed, error: $errorCode, msg: $message")
            return
        }

        val manager =
            EngineStarter.createInstanceManager(engine.application, bundleInfo, packages, 3)

        engine.reactInstanceManager = manager

        engine.reactInstanceManager?.addReactInstanceEventListener { context ->
            notifyStarted(startEngineListener, context)
        }
    }

    companion object {
        private const val TAG = "LightEngine"

        private fun notifyStarted(startEngineListener: SuccessCallback, context: ReactContext) {
            startEngineListener.onSuccess()
        }
    }
}
