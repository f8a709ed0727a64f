/*
 * Returns the current React context. On each call it also sets up NERCTNativeRPCModule if present:
 * an INativeRpcModule gets the host activity and fragment, and an IBetterNativeRpcModule gets the
 * interceptors. The context is returned even when the module is missing, and null when there is no
 * context.
 */
package com.netease.cloudmusic.reactnative

import androidx.fragment.app.Fragment
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactContext
import com.netease.cloudmusic.module.reactnative.rpc.IBetterNativeRpcModule
import com.netease.cloudmusic.module.reactnative.rpc.INativeRpcModule
import com.netease.cloudmusic.module.reactnative.rpc.NativeRpcInterceptor
import jsbridge.interceptor.ModuleNameInjector
import jsbridge.interceptor.WeakHandlerInterceptor

internal class NativeRpcInterceptorProvider(
    private val reactInstanceManager: ReactInstanceManager,
    private val host: RNHost,
    private val interceptorList: MutableList<NativeRpcInterceptor>
) : () -> ReactContext? {
    override fun invoke(): ReactContext? {
        var context = reactInstanceManager.currentReactContext
        // The module is looked up by name. With no catalyst instance or no such module, setup is
        // skipped.
        context?.catalystInstance?.getNativeModule("NERCTNativeRPCModule")
            ?.let { module ->
                if (module is INativeRpcModule) {
                    host.activity?.let { activity -> module.onActivityAttached(activity) }
                    (host.lifecycleOwner as? Fragment)?.let { fragment ->
                        module.onFragmentAttached(fragment)
                    }
                }
                // A module implementing both interfaces goes through both blocks.
                if (module is IBetterNativeRpcModule) {
                    // Interceptors are added in this order: the caller's list, the weak handler,
                    // the module name injector, then the host's custom and default interceptors.
                    module.addInterceptors(interceptorList)
                    module.addInterceptor(
                        WeakHandlerInterceptor(host.nativeRpcMessageHandler)
                    )
                    module.addInterceptor(ModuleNameInjector(host.moduleName))
                    module.addInterceptor(host.CustomRpcInterceptor())
                    module.addInterceptor(host.DefaultRpcInterceptor())
                }
            }
        // Returned whether or not module setup ran.
        return context
    }

}
