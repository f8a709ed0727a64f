/*
 * Passes each RPC message to an optional handler held by weak reference, then always continues the
 * chain.
 */
package jsbridge.interceptor

import com.netease.cloudmusic.core.jsbridge.rpc.NativeRpcMessage
import com.netease.cloudmusic.module.reactnative.rpc.NativeRpcCallback
import com.netease.cloudmusic.module.reactnative.rpc.NativeRpcInterceptor

import java.lang.ref.WeakReference

/**
 * 避免对外界对象的强引用
 */
class WeakHandlerInterceptor(handler: ((message: NativeRpcMessage?) -> Unit)?) :
    NativeRpcInterceptor {

    private val handlerRef: WeakReference<((message: NativeRpcMessage?) -> Unit)?> =
        WeakReference(handler)

    override fun intercept(message: NativeRpcMessage, callback: NativeRpcCallback) {
        // If the handler has been collected, or none was given, messages just pass through.
        handlerRef.get()?.invoke(message)
        callback.onNext()
    }
}
