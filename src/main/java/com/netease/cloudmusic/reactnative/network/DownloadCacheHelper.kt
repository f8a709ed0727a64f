package com.netease.cloudmusic.reactnative.network

import java.io.File

/**
 * Housekeeping of the bundle download cache directory.
 */
object DownloadCacheHelper {
    /**
     * Deletes everything left in the cache directory (temp files of earlier downloads); the
     * directory itself stays.
     */
    fun clean(cacheDir: File) {
        cacheDir.listFiles()?.forEach { FileUtils2.deleteRecursively(it) }
    }
}
