package com.netease.cloudmusic.reactnative

import com.netease.cloudmusic.meta.virtual.BundleMetaInfo
import com.netease.cloudmusic.module.reactnative.bundle.BundleUtils

/**
 * Create cache dir, delete cache dir if it exists
 */
class CreateCacheDirStep(type: Int = -1) : FileOperationMonitor(type) {
    override fun doCheck(bundle: BundleMetaInfo): Int {
        val cacheBundleDirFile = BundleUtils.getCacheBundleDirFile(bundle.moduleName)
        if (cacheBundleDirFile.exists()) {
            // deleteRecursively removes the directory together with its contents. The step returns 0
            // in every case.
            cacheBundleDirFile.deleteRecursively()
        }

        BundleUtils.mkdirs(cacheBundleDirFile.path)

        return 0
    }
}
