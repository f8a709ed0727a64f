/*
 * Passes the loaded wrapper to the bridge's current moduleLoader, if set.
 */
package com.netease.cloudmusic.reactnative

internal class ModuleLoadCallback(private val bridge: RNViewHolderBridge) : (ReactInstanceWrapper?) -> Unit {
    override fun invoke(bundle: ReactInstanceWrapper?) {
        bridge.moduleLoader?.invoke(bundle)
    }
}
