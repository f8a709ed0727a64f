/*
 * Holds where one download goes and where it comes from, plus mutable flags that FileDownloader
 * reads for MD5 checking and for post-download handling by zipType.
 */
package com.netease.cloudmusic.reactnative.network

import java.io.File

/**
 * 文件下载配置
 */
class DownloadConfig(
    val destFileDir: String,
    val destFileName: String,
    val url: String,
) {
    var file: File? = null
    var needUnzip = false
    var isPatch = false// 是否是patch包
    var enabled = false
    var patchMd5 = ""
    /**
     * An empty md5 makes FileDownloader skip the checksum step entirely.
     */
    var md5 = ""
    var zipType = ZipType.TYPE_NONE
    var bizName = ""

    override fun toString(): String {
        return "DownloadConfig(destFileDir='$destFileDir', destFileName='$destFileName', md5='$md5', url='$url', needUnzip=$needUnzip, zipType=$zipType, isPatch=$isPatch, bizName=$bizName)"
    }
}
