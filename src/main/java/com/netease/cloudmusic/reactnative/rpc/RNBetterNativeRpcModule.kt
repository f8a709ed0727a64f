package com.netease.cloudmusic.reactnative.rpc

import com.facebook.react.bridge.ReactApplicationContext
import com.netease.cloudmusic.core.jsbridge.rpc.NativeRpcMessage
import com.netease.cloudmusic.module.reactnative.rpc.IBetterNativeRpcModule
import com.netease.cloudmusic.module.reactnative.rpc.NativeRpcCallback
import com.netease.cloudmusic.module.reactnative.rpc.NativeRpcInterceptor
import rpc.NativeRpcResult

/**
 * RNNativeRpcModule whose messages first pass the interceptors the host adds (written from its
 * callers: RNNativeRpcPackage, RNHost, NativeRpcInterceptorProvider): a message completed by the
 * chain is dispatched, one failed by an interceptor is answered with that code.
 */
class RNBetterNativeRpcModule(reactContext: ReactApplicationContext) :
    RNNativeRpcModule(reactContext), IBetterNativeRpcModule {

    private val chain = RpcInterceptorChain()

    override fun addInterceptor(interceptor: NativeRpcInterceptor) {
        chain.addInterceptor(interceptor)
    }

    override fun addInterceptors(interceptors: List<NativeRpcInterceptor>) {
        chain.addInterceptors(interceptors.toMutableList())
    }

    override fun dispatchRpcMessage(message: NativeRpcMessage) {
        chain.intercept2(message, object : NativeRpcCallback {
            override fun onNext() {}

            override fun onComplete(message: NativeRpcMessage) {
                dispatcher?.dispatch(message)
            }

            override fun onError(code: Int) {
                callbackWithAction(1, NativeRpcResult.ofCode(message, code))
            }
        })
    }
}
