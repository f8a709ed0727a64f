/*
 * Leaves the downloaded file as it is and returns the given result unchanged.
 */
package com.netease.cloudmusic.reactnative.network

import java.io.File

/**
 * 不解压
 */
internal class NoOpUnzipper : Unzipper {
    override fun unzip(zipFile: File, config: DownloadConfig, result: UnzipResult): UnzipResult {
        return result
    }
}
