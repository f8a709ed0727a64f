/*
 * Records the first BundleMetaInfo seen for each moduleName, in insertion order, and only while
 * DebugModeChecker.enable is true.
 */
package com.netease.cloudmusic.module.reactnative.debug

import app.util.DebugModeChecker
import com.netease.cloudmusic.meta.virtual.BundleMetaInfo

object RNDebugToolManager {
    private val loadedBundle = LinkedHashSet<BundleMetaInfo>()

    fun getLoadedBundle(): Set<BundleMetaInfo> = loadedBundle

    fun recordBundleInfo(bundle: BundleMetaInfo) {
        if (DebugModeChecker.enable) {
            // The match is by moduleName, so later bundles for a module already recorded are
            // dropped.
            if (loadedBundle.none { it.moduleName == bundle.moduleName }) {
                loadedBundle.add(bundle)
            }
        }
    }
}
