/*
 * Restores a React Native bundle from the app's packaged assets instead of downloading it. doCheck
 * maps the boolean outcome of copyOfflineBundle to a result code. The copy clears the bundle cache
 * directory, creates the target file named for the bundle, and streams the module's asset into it
 * in 8 KB chunks; any exception along the way is reported through ReactNativeMonitor and makes the
 * copy count as failed.
 */
package com.netease.cloudmusic.reactnative

import app.util.FileUtils2
import com.netease.cloudmusic.meta.virtual.BundleMetaInfo
import com.netease.cloudmusic.module.reactnative.bundle.BundleUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

internal class OfflineBundleTask : BundleChecker() {

    override fun doCheck(bundle: BundleMetaInfo): Int {
        // 0：成功，9：离线包拷贝失败
        return if (copyOfflineBundle(bundle)) {
            0
        } else 9
    }

    private fun copyOfflineBundle(bundle: BundleMetaInfo): Boolean {
        // The whole cache directory is deleted first, so anything previously cached there is gone
        // even if the copy below fails.
        FileUtils2.deleteRecursively(File(BundleUtils.getCachePath()))
        val file = File(BundleUtils.getUnzipTarFile(bundle))
        FileUtils2.ensureDirectory(file, false)
        var fileOutputStream : FileOutputStream? = null
        var open : InputStream?=null
        try {
            if (!file.exists()) {
                file.createNewFile()
            }
            // The asset path comes from the module name alone, while the target path comes from
            // the whole bundle metadata.
            open = ReactNativeSdk.application.assets.open(
                BundleUtils.getOfflineUnzipTarFile(bundle.moduleName)
            )
            val buffer = ByteArray(8192)

            fileOutputStream = FileOutputStream(file)
            var len = open.read(buffer)
            while (len != -1) {
                fileOutputStream.write(buffer, 0, len)
                len = open.read(buffer)
            }
            return true
        } catch (e: Exception) {
            // A missing asset or an I/O error lands here; a null exception message is reported as
            // an empty string.
            ReactNativeMonitor.reportOfflinePackageError(bundle.moduleName, e.message ?: "")
            e.printStackTrace()
        } finally {
            // Each stream is closed in its own try so a failure closing the output does not stop
            // the input from being closed; this also runs after the early return true.
            try {
                fileOutputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                open?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return false
    }

}
