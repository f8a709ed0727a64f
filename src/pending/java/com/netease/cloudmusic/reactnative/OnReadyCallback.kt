/*
 * Passes the ready signal to the bridge's onReady handler, if set.
 */
package com.netease.cloudmusic.reactnative

internal class OnReadyCallback(private val bridge: RNViewHolderBridge) : () -> Unit {
    override fun invoke() {
        bridge.onReady?.invoke()

    }
}
