/*
 * Defines the five transfer states with integer codes; fromValue turns a code back into a state.
 */
package com.netease.newsreader.chat.session.group.file.transfer.bean

/**
 * 传输状态枚举
 */
enum class TransferStatus(val value: Int) {
    WAITING(0),       // 等待中
    TRANSFERRING(1),  // 传输中
    PAUSED(2),        // 已暂停
    FAILED(3),        // 失败
    SUCCESS(4);       // 已完成

    companion object {
        fun fromValue(value: Int): TransferStatus {
            // Unknown codes, such as 7, yield WAITING.
            return entries.find { it.value == value } ?: WAITING
        }
    }
}
