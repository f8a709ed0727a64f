/*
 * Common contract: take a downloaded file and its config, then update and return the result.
 */
package com.netease.cloudmusic.reactnative.network

import java.io.File

/**
 * 文件解压接口
 */
internal interface Unzipper {
    fun unzip(zipFile: File, config: DownloadConfig, result: UnzipResult): UnzipResult
}
