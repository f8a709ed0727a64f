package com.netease.cloudmusic.module.reactnative.debug

/**
 * What the debug panel hears about a page's API preloading, keyed by the page's identify.
 */
interface RNPreApiDebugCallback {
    fun hitApi(urlKey: String)

    fun onStartLoadApi(identify: String)

    fun onApiLoadCallback(identify: String, urlKey: String, state: RNLoadApiState, message: String?)

    fun notConfigLoadApi(identify: String)

    fun notOpenLoadApi(identify: String)

    fun loadApiCountOut(identify: String, preCount: Int, postCount: Int)
}
