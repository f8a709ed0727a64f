/*
 * Extracts the archive into "<destFileDir>/<destFileName>_unzipdir", replacing any earlier
 * directory. It runs regardless of the incoming status. Any exception sets status 3 and deletes
 * the archive.
 */
package com.netease.cloudmusic.reactnative.network

import java.io.File

/**
 * 解压zip
 */
internal class ZipUnzipper : Unzipper {
    override fun unzip(zipFile: File, config: DownloadConfig, downloadResult: UnzipResult): UnzipResult {
        try {
            val unzipDir = File(config.destFileDir, "${config.destFileName}_unzipdir")
            if (unzipDir.exists()) {
                FileUtils2.deleteRecursively(unzipDir)
            }
            FileUtils2.unzipFile(zipFile, unzipDir)

            downloadResult.file = unzipDir
        } catch (e: Exception) {
            e.printStackTrace()
            downloadResult.status = 3
            zipFile.delete()
        }
        return downloadResult
    }
}
