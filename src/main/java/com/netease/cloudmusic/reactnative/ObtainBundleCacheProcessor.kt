/*
 * Tries to serve a module's bundle from its database record. loadBundle returns the record only
 * when the bundle file is non-empty, ModuleLoader does not report the module as available, and the
 * packaged asset version is not newer. Otherwise it deletes the record, tells the debug updater
 * that the pre-bundle download failed, and returns null. Extras on the session's startup monitor
 * record a forced update and a cache hit.
 */
package com.netease.cloudmusic.reactnative

import app.util.FileUtils2
import app.util.LogUtils
import bridge.ServiceRegistry
import bridge.SessionManager
import com.netease.cloudmusic.meta.virtual.BundleMetaInfo
import com.netease.cloudmusic.module.reactnative.bundle.BundleUtils
import com.netease.cloudmusic.module.reactnative.debug.PreBundleDebugInfoUpdater
import com.netease.cloudmusic.module.reactnative.debug.RNDebugInfoManager
import com.netease.cloudmusic.reactnative.bundle.BundleCacheManager
import java.io.File

class ObtainBundleCacheProcessor(private val module: String) : BundleProcessor<BundleMetaInfo>() {
    override fun getName() = "ObtainBundleCache"

    override fun loadBundle(): BundleMetaInfo? {
        // The monitor may be null, and each putExtra on it is then skipped.
        val startupMonitor = ServiceRegistry.getService(SessionManager::class.java)?.get(sessionId)
        BundleCacheManager.getBundleFromDao(module, true)?.let {
            val hasNewAssetBundle = isAssetBundleNewer(it)
            val isPreloaded = isBundlePreloaded(it)
            // A preloaded module is flagged as a forced update and is then deleted below, since a
            // cache hit requires !isPreloaded.
            if (isPreloaded) {
                startupMonitor?.putExtra("isForceUpdate", "true")
            }
            // For example, cached version "1.2" with asset version "1.3" compares '3' > '2', so
            // hasNewAssetBundle is true and the record is dropped.
            if (FileUtils2.isNonEmptyFile(File(BundleUtils.getBundleFile(it))) && !isPreloaded && !hasNewAssetBundle) {
                LogUtils.debug("ReactNative", "Read ${it.moduleName} from database")
                RNProfiler.logProfile(
                    "Bundle",
                    "subType", "ObtainBundleHitCache",
                    "timestamp", System.currentTimeMillis(),
                    "moduleName", module
                )
                RNDebugInfoManager.getUpdater(module, PreBundleDebugInfoUpdater::class.java)?.hitPreBundle()
                startupMonitor?.putExtra("bundleSource", "cache")
                return it
            }
            // The stale record is removed, so later database reads do not return it.
            BundleCacheManager.deleteBundle(it.id, it.moduleName, "dbFetchProcessor")
            RNDebugInfoManager.getUpdater(module, PreBundleDebugInfoUpdater::class.java)?.preBundleDownloadError()
            return null
        }
        // No database record exists for the module.
        RNDebugInfoManager.getUpdater(module, PreBundleDebugInfoUpdater::class.java)?.preBundleDownloadError()
        return null
    }
}
