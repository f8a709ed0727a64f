/*
 * Routes native RPC messages from the "rnView" module to the bridge's listeners. It acts only on
 * messages whose params viewTag equals bridge.viewTag.
 */
package com.netease.cloudmusic.reactnative

import com.netease.cloudmusic.core.jsbridge.rpc.NativeRpcMessage

internal class RpcMessageCallback(private val bridge: RNViewHolderBridge) : (NativeRpcMessage) -> Unit {
    override fun invoke(it: NativeRpcMessage) {
        // Other modules and unknown methods are ignored.
        if (it.module == "rnView") {
            when (it.method) {
                "sizeDidChange" -> {
                    if (it.params.opt("viewTag") == bridge.viewTag) {
                        it.params.optJSONObject("size")?.let { size ->
                            val width = size.optDouble("width", 0.0)
                            val height = size.optDouble("height", 0.0)
                            bridge.sizeChangedListener?.invoke(width, height)
                        }
                    }
                }
                "handlePassEvent" -> {
                    if (it.params.opt("viewTag") == bridge.viewTag) {
                        bridge.passEventListener?.invoke(it.params)
                    }
                }
            }
        }

    }

}
