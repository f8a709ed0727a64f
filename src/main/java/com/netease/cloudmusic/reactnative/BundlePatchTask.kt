/*
 * Applies the registered PatchApplier to the module's existing tar file and the bundle's patch
 * file, writing the output to the bundle's unzip tar path. The task returns 0 only when a
 * non-empty output file results, and 4 otherwise.
 */
package com.netease.cloudmusic.reactnative

import app.util.FileUtils2
import bridge.PatchApplier
import bridge.ServiceRegistry
import com.netease.cloudmusic.meta.virtual.BundleMetaInfo
import com.netease.cloudmusic.module.reactnative.bundle.BundleUtils
import java.io.File

class BundlePatchTask : BundleChecker() {
    override fun doCheck(bundle: BundleMetaInfo): Int {
        val targetFilePath = BundleUtils.getUnzipTarFile(bundle)
        BundleUtils.mkdirs(targetFilePath.substringBeforeLast(File.separator))
        var targetFile: String?
        try {
            val patcher = ServiceRegistry.getService(PatchApplier::class.java)
            targetFile = patcher?.applyPatch(
                BundleUtils.getTarFile(bundle.moduleName).getAbsolutePath(),
                BundleUtils.getPatchFilePath(bundle),
                BundleUtils.getUnzipTarFile(bundle)
            )
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            targetFile = null
        }

        // A missing PatchApplier, a thrown exception or a null result all leave targetFile null
        // and give 4.
        if (targetFile != null && FileUtils2.isNonEmptyFile(File(targetFile))) return 0

        return 4
    }
}
