/*
 * Manages each module's downloaded bundle folders and its bundle lookups, and sends a broadcast
 * whenever a bundle is deleted. A lookup with referred set records the returned bundle in
 * BundleUpdateCache, and clearOutdatedVersions spares every folder recorded there. Both the
 * lookups and the pruning run under this object's lock, so recording a bundle and deleting folders
 * never interleave.
 */
package com.netease.cloudmusic.reactnative.bundle

import com.netease.cloudmusic.meta.virtual.BundleMetaInfo
import com.netease.cloudmusic.module.reactnative.bundle.BundleUtils
import com.netease.cloudmusic.module.reactnative.bundle.storage.RNBundleDao
import com.netease.cloudmusic.reactnative.ReactNativeInitManagerInner
import com.netease.cloudmusic.reactnative.compareSameLengthVersions
import java.io.File

object BundleCacheManager {

    /**
     * The removal broadcast goes out before the DAO row is deleted, and the returned count comes
     * straight from RNBundleDao.delete.
     */
    fun deleteBundle(id: String, moduleName: String, src: String): Int {
        ReactNativeInitManagerInner.sendRemoveBroadcast(moduleName)
        return RNBundleDao.delete(id, moduleName, src)
    }
    fun isBundleDir(file: File): Boolean {
        // A folder qualifies only if its name is all digits and some child's name contains ".hbc".
        // For example, "1203" holding "index.hbc" passes, and "1203" holding only text files
        // fails. A folder that cannot be listed yields null from listFiles and also fails.
        return file.isDirectory && file.name.matches("^[0-9]+$".toRegex()) && file.listFiles()?.find {
            it.name.contains(".hbc")
        } != null
    }

    fun clearOutdatedVersions(moduleName: String, version: String) {
        val modules = File(BundleUtils.getModulePath(moduleName)).listFiles()
        // If no entry is a bundle folder, nothing is deleted. That includes a module path that is
        // missing or cannot be listed.
        val isBundleDirResult = modules?.find { isBundleDir(it) } != null
        // 针对没有bundle的文件夹，一律不删除。
        if (!isBundleDirResult) {
            return
        }
        synchronized(this) {
            modules?.forEach inner@{file ->
                if (file.name.isEmpty()) return@inner
                // An entry is kept only when it is a bundle folder whose name compares
                // non-negative against the current version, or when BundleUpdateCache still holds
                // its name as a meta version. Everything else is deleted recursively, including
                // plain files.
                val result = file.name.compareSameLengthVersions(version)
                val isModule = isBundleDir(file)
                // 比当前版本旧或不是bundle目录，且未被缓存记录的文件夹才删除
                if (!(result >=0 && isModule) && !BundleUpdateCache.containsMetaVersion(moduleName, file.name)) {
                    BundleLogger.report(
                        "deleteModule", mutableMapOf("fileName" to file.name,
                            "module" to moduleName,
                            "currentVersion" to version,
                            "result" to result,
                            "isModule" to isModule)
                    )
                    file.deleteRecursively()
                }
            }
        }
    }

    fun getBundleFromCache(moduleName: String, referred: Boolean): BundleMetaInfo? {
        return synchronized(this) {
            val bundleInfo = ReactNativeInitManagerInner.getBundle(moduleName)
            if (bundleInfo != null && referred) {
                BundleUpdateCache.addBundleMeta(moduleName, bundleInfo)
            }
            BundleLogger.report(
                "getBundleFromCache", mutableMapOf("bundle" to (bundleInfo?.toString() ?: ""))
            )
            bundleInfo
        }
    }

    fun getBundleFromDao(moduleName: String, referred: Boolean): BundleMetaInfo? {
        return synchronized(this) {
            RNBundleDao.getBundle(moduleName)?.apply {
                if (referred) {
                    BundleUpdateCache.addBundleMeta(moduleName, this)
                }
            }
        }
    }

}
