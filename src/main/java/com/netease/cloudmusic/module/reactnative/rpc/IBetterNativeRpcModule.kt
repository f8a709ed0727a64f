package com.netease.cloudmusic.module.reactnative.rpc

import com.netease.cloudmusic.core.jsbridge.rpc.NativeRpcMessage

/**
 * An RPC module whose messages pass through interceptors before dispatch, and which can be handed
 * a message to dispatch directly.
 */
interface IBetterNativeRpcModule {
    fun addInterceptor(interceptor: NativeRpcInterceptor)

    fun addInterceptors(interceptors: List<NativeRpcInterceptor>)

    fun dispatchRpcMessage(message: NativeRpcMessage)
}
