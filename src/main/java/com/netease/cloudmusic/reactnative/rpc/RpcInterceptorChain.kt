/*
 * Passes an RPC message through the registered interceptors one at a time, and each interceptor
 * answers through a callback. Calling onNext advances a shared iterator to the next interceptor.
 * Calling onComplete or onError ends the run and reaches the caller's callback. If every
 * interceptor passes, the caller receives the original message.
 */
package com.netease.cloudmusic.reactnative.rpc

import com.netease.cloudmusic.core.jsbridge.rpc.NativeRpcMessage
import com.netease.cloudmusic.module.reactnative.rpc.NativeRpcCallback
import com.netease.cloudmusic.module.reactnative.rpc.NativeRpcInterceptor
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A simple chain implementation
 */
class RpcInterceptorChain {
    /**
     * Copy-on-write, so each iterator walks a snapshot, and adding or clearing interceptors
     * mid-run does not change that run.
     */
    private val interceptors = CopyOnWriteArrayList<NativeRpcInterceptor>()

    private fun proceed(
        message: NativeRpcMessage,
        iterator: Iterator<NativeRpcInterceptor>,
        callback: NativeRpcCallback
    ) {
        // Every recursive step shares one iterator, so interceptors are visited in insertion
        // order. With two that both call onNext, onComplete receives the unchanged message.
        if (iterator.hasNext()) {
            iterator.next().intercept(message, object : NativeRpcCallback {
                override fun onNext() {
                    // continue next run
                    proceed(message, iterator, callback)
                }

                override fun onComplete(message: NativeRpcMessage) {
                    callback.onComplete(message)
                }

                override fun onError(code: Int) {
                    callback.onError(code)
                }

            })
        } else {
            // loop all over, complete with the message
            callback.onComplete(message)
        }
    }

    fun addInterceptor(interceptor: NativeRpcInterceptor) {
        interceptors.add(interceptor)
    }

    fun addInterceptors(interceptors: MutableList<NativeRpcInterceptor>) {
        this.interceptors.addAll(interceptors)
    }

    fun clearInterceptors() {
        interceptors.clear()
    }

    fun intercept2(message: NativeRpcMessage, starterCallback: NativeRpcCallback) {
        // An empty chain completes at once with the original message; the wrapper forwards only
        // onComplete and onError.
        proceed(message, interceptors.iterator(), StarterCallbackWrapper(starterCallback))
    }

    class StarterCallbackWrapper(
        private val callback: NativeRpcCallback
    ) : NativeRpcCallback {

        override fun onComplete(message: NativeRpcMessage) {
            callback.onComplete(message)
        }

        override fun onError(code: Int) {
            callback.onError(code)
        }

        /**
         * we don't care next, so nothing here.
         */
        override fun onNext() {

        }
    }
}
