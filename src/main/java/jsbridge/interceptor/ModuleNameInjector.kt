/*
 * Puts the moduleName given at construction into the params of fetchConfig and readFile calls on
 * the bundle module. Every message is then passed to the next interceptor.
 */
package jsbridge.interceptor

import com.netease.cloudmusic.core.jsbridge.rpc.NativeRpcMessage
import com.netease.cloudmusic.module.reactnative.rpc.NativeRpcCallback
import com.netease.cloudmusic.module.reactnative.rpc.NativeRpcInterceptor

/**
 * 给 fetchConfig 和 readFile 添加 moduleName 字段
 */
class ModuleNameInjector(private val moduleName: String) : NativeRpcInterceptor {

    override fun intercept(message: NativeRpcMessage, callback: NativeRpcCallback) {
        // Both branches put the same key; other modules and methods pass through unchanged.
        if (message?.module == "bundle" && message.method == "fetchConfig") {
            message.params.put("moduleName", moduleName)
        } else if (message?.module == "bundle" && message.method == "readFile") {
            message.params.put("moduleName", moduleName)
        }
        callback.onNext()
    }

    companion object
}
