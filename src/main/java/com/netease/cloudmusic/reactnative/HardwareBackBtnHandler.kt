package com.netease.cloudmusic.reactnative

/**
 * Takes the back press that React Native hands back to the host.
 */
interface HardwareBackBtnHandler {
    fun handleBackPressed()
}
