/*
 * Pairs the two transfer directions with integer codes; fromValue maps any unknown code, such as
 * 5, to DOWNLOAD.
 */
package com.netease.newsreader.chat.session.group.file.transfer.bean

/**
 * 传输类型枚举
 */
enum class TransferType(val value: Int) {
    DOWNLOAD(0),  // 下载
    UPLOAD(1);    // 上传

    companion object {
        fun fromValue(value: Int): TransferType {
            return entries.find { it.value == value } ?: DOWNLOAD
        }
    }
}
