package com.netease.cloudmusic.module.reactnative.rpc

import com.netease.cloudmusic.core.jsbridge.rpc.NativeRpcMessage

/**
 * How an interceptor ends its step: go on to the next one, finish the call with a message, or fail
 * it with a code.
 */
interface NativeRpcCallback {
    fun onNext()

    fun onComplete(message: NativeRpcMessage)

    fun onError(code: Int)
}
