package com.netease.cloudmusic.core.xz

import org.apache.commons.compress.compressors.xz.XZCompressorInputStream
import java.io.BufferedInputStream
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * Stand-in for the RN SDK's xz decoder, which no registry serves: decodes .xz files (RN bundle
 * downloads packed as xz) with commons-compress.
 */
object XZUtils {
    /**
     * Decodes the xz file at srcPath into dstPath; 0 on success, -1 on any failure.
     */
    @JvmStatic
    fun xzDecode(srcPath: String, dstPath: String): Int {
        return try {
            XZCompressorInputStream(BufferedInputStream(FileInputStream(srcPath))).use { input ->
                FileOutputStream(dstPath).use { output -> input.copyTo(output) }
            }
            0
        } catch (e: Exception) {
            -1
        }
    }
}
