/*
 * Handles a bind failure on the main thread. The host stored under fullPath is removed and
 * destroyed, the bridge's module name and host are cleared, and errorHandler receives the
 * exception.
 */
package com.netease.cloudmusic.reactnative

import app.util.ThreadUtils2

internal class BindErrorCallback(
    private val bridge: RNViewHolderBridge,
    private val fullPath: String
) : (Exception) -> Unit {

    companion object {
        fun handleBindError(bridge: RNViewHolderBridge, fullPath: String, e: Exception) {
            bridge.extraInfo.remove(fullPath).let {
                (it as? RNHost)?.destroy()
            }
            bridge.moduleName = null
            bridge.host = null

            bridge.errorHandler?.invoke(e)
        }
    }

    override fun invoke(e: Exception) {
        ThreadUtils2.postToMainThread {
            handleBindError(bridge, fullPath, e)
        }
    }

}
