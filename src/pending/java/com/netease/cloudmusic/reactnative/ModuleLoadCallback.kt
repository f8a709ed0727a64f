package com.netease.cloudmusic.reactnative

internal class ModuleLoadCallback(private val bridge: RNViewHolderBridge) : (ReactBundle?) -> Unit {
    override fun invoke(bundle: ReactBundle?) {
        // The bridge's loader is read at call time. A null loader makes this a no-op.
        bridge.moduleLoader?.invoke(bundle)
    }
}
