package com.netease.cloudmusic.reactnative

import com.netease.cloudmusic.meta.virtual.BundleMetaInfo
import com.netease.cloudmusic.module.reactnative.bundle.BundleUtils

/**
 * Moves the cache bundle dir to the bundle dir of the bundle's version
 */
class MoveCacheDirToBundleStep : BundleChecker() {
    override fun doCheck(bundle: BundleMetaInfo): Int {
        val cacheFile = BundleUtils.getCacheBundleDirFile(bundle.moduleName)
        val bundleFile = BundleUtils.getBundleDirFile(bundle.moduleName, bundle.version, false)

        // The order matters: clear the target, recreate it, then move the cache into it. Codes 10,
        // 11 and 12 name the stage that failed.
        when {
            // remove the target bundle dir if it already exists
            !bundleFile.deleteRecursively() -> {
                return 10
            }
            // can not create target bundle dir successfully
            !bundleFile.mkdirs() -> {
                return 11
            }
            // rename cache dir fail
            !cacheFile.exists() || !cacheFile.renameTo(bundleFile) -> {
                return 12
            }
            else -> {
                return 0
            }
        }
    }
}
