package com.netease.cloudmusic.reactnative

import bridge.ModuleLoader
import com.netease.community.utils.VersionUtils
import bridge.ServiceRegistry
import com.netease.cloudmusic.meta.virtual.BundleMetaInfo
import com.netease.cloudmusic.reactnative.bundle.BundleLogger

/**
 * Small utility functions related with bundle update policy.
 */

fun isAssetBundleNewer(info: BundleMetaInfo): Boolean {
    return shouldUseAssetBundle(info)
}

/**
 * Links each step to its successor and returns the last step, not the head. An empty list makes
 * reduce throw.
 */
fun chainSteps(steps: List<BundleChecker>): BundleChecker {
    return steps.reduce { first, second ->
        first.setNext(second)

        return@reduce second
    }
}

fun isBundlePreloaded(bundle: BundleMetaInfo): Boolean {
    // False when no ModuleLoader service is registered.
    return ServiceRegistry.getService(ModuleLoader::class.java)?.isModuleAvailable(bundle.moduleName, bundle.version) == true
}

/**
 * check if asset bundle is newer than cache bundle
 */
private fun shouldUseAssetBundle(cacheBundle: BundleMetaInfo): Boolean {
    val cacheBundleName = cacheBundle.moduleName
    val assetBundleVersion = ReactNativeInitManagerInner.cacheVersions[cacheBundleName] ?: ""
    // Only a strictly greater asset version selects the asset bundle. Equal or incomparable
    // versions keep the cache bundle.
    return (assetBundleVersion.compareSameLengthVersions(cacheBundle.version) > 0).also { useAssetBundle ->
        if (useAssetBundle) {
            BundleLogger.report("useAssetBundle", mapOf(
                "cacheBundleName" to cacheBundle.moduleName,
                "cacheVersion" to cacheBundle.version,
                "assetVersion" to assetBundleVersion,
            ))
        }
    }
}

/**
 * 支持版本号大小判断（兼容处理）
 */
fun compareVersions(version1: String, version2: String): Int {
    // Numeric per dotted part, exactly -1, 0 or 1.
    return VersionUtils.compareVersions(version1, version2)
}

/**
 * only used for compare float-like version strings, should not be used for
 * comparing MAJOR.MINOR.PATCH style version strings.
 */
fun String.compareSameLengthVersions(version2: String): Int {
    val version1 = this
    // Strings of different length always compare as equal, for example "1.5" against "1.50".
    if (version1.length != version2.length) {
        return 0
    }
    // Compares character by character at the first difference. For example "1.25" against "1.30"
    // gives -1 at index 2.
    return version1.toCharArray().zip(version2.toCharArray()).find { (a, b) -> a != b }?.let { (a, b) ->
        if (a > b) 1 else -1
    } ?: 0
}
