/*
 * Handles the result of a bundle update. A success (errorCode 0) is broadcast and, unless the
 * activity is finishing, reported to the monitor. For codes 0 and 6 on the host's own module, code
 * 6 goes to notifyDemote and code 0 may reload the React context. Module names containing "@"
 * detach the root view first and reattach it once the new context has loaded the bundle file.
 */
package com.netease.cloudmusic.reactnative

import androidx.fragment.app.FragmentActivity
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactContext
import com.netease.cloudmusic.meta.virtual.BundleMetaInfo
import com.netease.cloudmusic.module.reactnative.bundle.BundleUtils

internal class UpdateBundleCallback(
    private val activity: FragmentActivity,
    private val host: RNHost
) :
    ((BundleMetaInfo?, Int) -> Unit) {
    override fun invoke(meta: BundleMetaInfo?, errorCode: Int) {
        // The broadcast comes before the isFinishing check, so it is sent even while the activity
        // is closing.
        if (meta != null && errorCode == 0) {
            ReactNativeInitManagerInner.sendUpdateBroadcast(meta.moduleName, meta)
        }
        if (activity.isFinishing) {
            return
        }
        ReactNativeMonitor.reportBundleUpdate(
            meta?.moduleName ?: "",
            "update",
            meta?.version,
            meta?.fullUrl,
            RNBundleLoader.getErrorCodeName(errorCode)
        )
        // Only codes 0 and 6 go past this point. For example, code 3 is reported and stops here.
        if (errorCode != 0 && errorCode != 6) {
            return
        }
        meta?.let {
            // same module update
            if (it.moduleName != host.moduleName) {
                return
            }

            if (errorCode == 6) {
                host.notifyDemote(meta, errorCode)
                return
            }

            // Only an explicit false stops the reload.
            if (host.reloadWhenUpdate == false) {
                return
            }
            // With no root view attached there is nothing to reload.
            if (host.rootView?.rootView == null) {
                return
            }

            // The one-shot listener removes itself on the first initialized context, loads the
            // bundle file into it and attaches the root view again.
            if (host.moduleName.contains("@")) {
                host.getReactInstanceManager()?.detachRootView(host.rootView)
                host.getReactInstanceManager()?.addReactInstanceEventListener(
                    object : ReactInstanceManager.ReactInstanceEventListener {
                        override fun onReactContextInitialized(context: ReactContext?) {
                            host.getReactInstanceManager()?.removeReactInstanceEventListener(this)
                            if (host.rootView?.rootView == null) {
                                return
                            }
                            if (meta.moduleName.contains("@")) {
                                //重新reload bundle内容
                                val bundleFile = BundleUtils.getBundleFile(meta)
                                // The bundle file path serves as both file name and source URL,
                                // and loading is asynchronous.
                                host.getReactInstanceManager()?.currentReactContext?.catalystInstance?.loadScriptFromFile(
                                    bundleFile,
                                    bundleFile, false
                                )
                                host.getReactInstanceManager()?.attachRootView(host.rootView)
                            }
                        }
                    })
            }

            // The context is recreated only if the manager has already started creating its first
            // context. Otherwise the listener above stays registered.
            if (host.getReactInstanceManager()?.hasStartedCreatingInitialContext() == true) {
                host.getReactInstanceManager()?.recreateReactContextInBackground()
            }
        }
    }
}
