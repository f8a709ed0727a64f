package com.netease.cloudmusic.module.reactnative.debug

/**
 * State of one preloaded API request, as reported to [RNPreApiDebugCallback].
 */
enum class RNLoadApiState {
    REQUEST,
    SUCCESS,
    FAILED
}
