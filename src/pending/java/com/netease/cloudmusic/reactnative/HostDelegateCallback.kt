/*
 * Passes a bundle result and error code to the bridge's current hostDelegate, if one is set.
 */
package com.netease.cloudmusic.reactnative

import com.netease.cloudmusic.meta.virtual.BundleMetaInfo

internal class HostDelegateCallback(private val bridge: RNViewHolderBridge) : (BundleMetaInfo?, Int) -> Unit {
    override fun invoke(meta: BundleMetaInfo?, errorCode: Int) {
        bridge.hostDelegate?.invoke(meta, errorCode)
    }
}
