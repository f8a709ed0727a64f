package com.netease.cloudmusic.module.reactnative.debug

/**
 * Told by an [IRNDebugInfoUpdater] each time its [RNDebugInfo] changes.
 */
interface IRNDebugInfoObserver {
    fun onInfoUpdate(info: RNDebugInfo)
}
