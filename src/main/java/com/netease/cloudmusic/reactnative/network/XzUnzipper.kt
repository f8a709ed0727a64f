/*
 * Acts only when the incoming result succeeded and has a file. It decodes that file into a fresh
 * sibling directory, "<name>_unzipdir/<patchMd5>.tar". On success the result's file points to the
 * directory, not the tar. If creating the directory or decoding fails, status becomes 5.
 */
package com.netease.cloudmusic.reactnative.network

import com.netease.cloudmusic.core.xz.XZUtils
import java.io.File

/**
 * 解压xz
 */
internal class XzUnzipper : Unzipper {
    override fun unzip(zipFile: File, config: DownloadConfig, downloadResult: UnzipResult): UnzipResult {
        if (downloadResult.isSuccess()) {
            val downloadFile = downloadResult.file
            if (downloadFile != null) {
                val parentDir = downloadFile.parentFile
                val dstFileName = downloadFile.name
                val unzipDir = File(parentDir, "${dstFileName}_unzipdir")
                // mkdirs returns false for an existing directory, so without this delete a
                // leftover directory would be reported as failure.
                if (unzipDir.exists()) {
                    FileUtils2.deleteRecursively(unzipDir)
                }
                if (unzipDir.mkdirs()) {
                    val destFile = File(unzipDir, "${config.patchMd5}.tar")
                    val result = XZUtils.xzDecode(downloadFile.absolutePath, destFile.absolutePath)
                    if (result == 0) {
                        downloadResult.file = unzipDir
                    } else {
                        downloadResult.status = 5
                    }
                } else {
                    downloadResult.status = 5
                }
            }
        }
        return downloadResult
    }
}
