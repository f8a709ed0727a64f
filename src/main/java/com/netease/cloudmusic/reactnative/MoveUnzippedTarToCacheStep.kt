package com.netease.cloudmusic.reactnative

import app.util.FileUtils2
import com.netease.cloudmusic.meta.virtual.BundleMetaInfo
import com.netease.cloudmusic.module.reactnative.bundle.BundleUtils
import java.io.File

/**
 * Extracts the unzipped tar archive into the cache dir and moves the tar file to the cache
 */
class MoveUnzippedTarToCacheStep : BundleChecker() {
    override fun doCheck(bundle: BundleMetaInfo): Int {
        val downloadTarFile = File(BundleUtils.getUnzipTarFile(bundle))
        val cacheBundleDirFile = BundleUtils.getCacheBundleDirFile(bundle.moduleName)

        var checkResult = 0
        // Extraction is attempted only when the tar file exists. A missing file and a failed
        // extraction both return 2.
        checkResult = if (downloadTarFile.exists() && FileUtils2.extractTarArchive(cacheBundleDirFile, downloadTarFile.absolutePath)) {
            // Runs only after a successful extraction. The step returns 0 whatever this rename
            // returns.
            downloadTarFile.renameTo(BundleUtils.getCacheTarFile(bundle.moduleName))
            0
        } else {
            2
        }

        return checkResult
    }
}
