/*
 * Silently updates one module, starting from its stored version if there is one, and logs the
 * outcome with the spm and scm that triggered it.
 */
package com.netease.cloudmusic.reactnative.bundle.smart

import com.netease.cloudmusic.module.reactnative.bundle.storage.RNBundleDao
import com.netease.cloudmusic.reactnative.bundle.BundleUpdateCache
import com.netease.cloudmusic.reactnative.bundle.api.BundleUpdateConfig

suspend fun downloadModule(moduleName: String, spm: String, scm: String) {
    val version = RNBundleDao.getBundle(moduleName)?.version
    val config = BundleUpdateConfig(moduleName, version, fromSmartBundle = true, isSilentUpdateTask = true)
    // The result's success flag and message are only logged, not returned to the caller.
    val result = BundleUpdateCache.getTaskManager().updateBundle(config)
    SmartBundleLogger.i("download success ${result.isSuccess()}, " +
            "message: ${result.message}, spm: $spm scm: $scm moduleName: $moduleName")
}
