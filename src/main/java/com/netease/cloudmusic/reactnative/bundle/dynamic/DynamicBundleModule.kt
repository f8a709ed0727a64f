/*
 * Exposes a React Native native module through which JavaScript asks for an extra bundle by id for
 * the current module. dynamicImport reads the module name and bundle version from
 * CommonCacheModule and builds a DynamicBundleMonitor for reporting. It then checks the id and
 * passes loading to BundleDownloader. The DynamicBundleModuleLoadCallback it passes along settles
 * the promise later.
 */
package com.netease.cloudmusic.reactnative.bundle.dynamic

import app.bundle.BundleDownloader
import app.bundle.DynamicBundleMonitor
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.netease.cloudmusic.module.reactnative.commonmodules.CommonCacheModule
import com.netease.cloudmusic.rn.modules.rpc.NativeDynamicSpec

class DynamicBundleModule(internal val reactContext: ReactApplicationContext): NativeDynamicSpec(reactContext) {
    override fun dynamicImport(bundleId: String?, promise: Promise?) {
        val cacheModel = reactContext.getNativeModule(CommonCacheModule::class.java)
        // A missing cache module or module name rejects with "500" before any monitor exists, so
        // that case is never reported.
        val moduleName = cacheModel?.getModuleName() ?: run {
            promise?.reject("500", "module cache is null")
            return
        }
        val monitor = DynamicBundleMonitor(moduleName, cacheModel?.getBundleVersion())
        // A null or empty id is both rejected and reported to the monitor with code 400.
        if(bundleId.isNullOrEmpty()) {
            promise?.reject("400", "bundleId is null or empty")
            monitor.reportException(400, "bundleId is null or empty")
            return
        }
        monitor.setBundleId(bundleId)
        // No result is given here; the callback resolves or rejects the promise once loading ends.
        BundleDownloader.loadBundle(moduleName, cacheModel?.getBundleVersion(), bundleId, monitor,
            DynamicBundleModuleLoadCallback(monitor, this, promise))
    }

    override fun getName(): String {
        return DYNAMIC_MODULE_NAME
    }

    companion object {
        const val DYNAMIC_MODULE_NAME = "RTNDynamicBundle"
    }
}
