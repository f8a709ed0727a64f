/*
 * Keeps a single SmartBundleEngine in a companion field. startIfEnabled creates and starts it when
 * the environment and config allow it, postToWorker forwards delayed tasks to it, and finish
 * clears the field.
 */
package com.netease.cloudmusic.reactnative.bundle.smart

import bridge.EnvironmentProvider
import bridge.ServiceRegistry
import com.netease.cloudmusic.reactnative.ReactNativeManager

class SmartBundleHost {
    companion object {
        private var worker: SmartBundleEngine? = null

        /**
         * When no worker is set, the runnable is discarded rather than queued.
         */
        fun postToWorker(runnable: Runnable, delayMillis: Long) {
            worker?.postDelayed(runnable, delayMillis)
        }

        fun startIfEnabled() {
            val provider = ServiceRegistry.getService(EnvironmentProvider::class.java)
            // A missing EnvironmentProvider counts as permission; only a provider that is present
            // and answers false blocks startup.
            if (provider == null || provider.isSmartBundleAllowed()) {
                val config = ReactNativeManager.getConfig()
                // Only one worker is started
                if (config?.isSmartBundle == true && worker == null) {
                    // The engine is started before it is stored in worker, so posts made before
                    // the assignment are discarded.
                    val engine = SmartBundleEngine()
                    engine.start()
                    worker = engine
                }
            }
        }

        /**
         * Drops the worker, so later posts are dropped until startIfEnabled starts a new one.
         */
        fun finish() {
            worker = null
        }
    }
}
