package com.netease.cloudmusic.module.reactnative.debug

/**
 * Stage of one bundle preload, as shown by the debug info of [PreBundleDebugInfoUpdater].
 */
enum class DebugPreLoadState(val infoMessage: String) {
    START("开始预加载"),
    PENDING("等待下载"),
    SUCCESS("预加载成功"),
    FAILED("预加载失败")
}
