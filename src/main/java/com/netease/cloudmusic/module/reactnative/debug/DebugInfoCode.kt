package com.netease.cloudmusic.module.reactnative.debug

/**
 * Severity level passed to updateDebugInfo together with its message.
 */
enum class DebugInfoCode {
    //错误
    ERROR,

    //信息
    INFO,

    //成功
    SUCCESS
}
