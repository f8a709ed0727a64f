/*
 * Handles router-module messages for an RNHost that it holds weakly. For a getFullPath request
 * about this interceptor's component, it adds a fullPath param taken from the host. For
 * setSubPath, it reports the current DelegateHub tag. Every message, handled or not, continues
 * through callback.onNext().
 */
package jsbridge.interceptor

import android.os.Bundle
import app.delegate.DelegateHub
import com.netease.cloudmusic.core.jsbridge.rpc.NativeRpcMessage
import com.netease.cloudmusic.module.reactnative.rpc.NativeRpcCallback
import com.netease.cloudmusic.module.reactnative.rpc.NativeRpcInterceptor
import com.netease.cloudmusic.reactnative.RNHost

import java.lang.ref.WeakReference

class RouterInterceptor(
    private val componentName: String,
    private val initialProperties: Bundle?,
    host: RNHost
) : NativeRpcInterceptor {
    /**
     * The host is held weakly, so this interceptor does not keep it alive.
     */
    private val host: WeakReference<RNHost> = WeakReference(host)
    override fun intercept(
        message: NativeRpcMessage,
        callback: NativeRpcCallback
    ) {
        val currentHost = this.host.get()
        if (currentHost == null) {
            callback.onNext()
            return
        }
        if (message.module != "router") {
            callback.onNext()
            return
        }

        val method = message.method
        if ("getFullPath" == method) {
            val name: String = message.params.optString("componentName")
            // Requests that name another component get no fullPath.
            if (componentName == name) {
                message.params.put("fullPath", currentHost.getPageName(initialProperties, name))
            }
        }

        if ("setSubPath" == method) {
            val tag: String? = DelegateHub.getInstance().getTag()
            // A null or empty tag reports nothing.
            if (tag != null && tag.isNotEmpty()) {
                currentHost.reportOid(tag)
            }
        }

        callback.onNext()
    }
}
