package com.netease.cloudmusic.module.reactnative.rpc

import com.netease.cloudmusic.core.jsbridge.rpc.NativeRpcMessage

/**
 * Sees each native RPC message before its handler; ends with exactly one call on [callback].
 */
interface NativeRpcInterceptor {
    fun intercept(message: NativeRpcMessage, callback: NativeRpcCallback)
}
