/*
 * Routes React Native RPC module calls to handler classes, sending each module name that has no
 * registered class to RnProtocolAdapter. registerHandlers reads the String fields of
 * NtesProtocols.Modules by reflection and maps each value to the adapter. getOrCreateHandler adds
 * the same fallback mapping for any unknown name before asking the superclass for the handler.
 * Both methods write into the inherited handlerClasses map, so one adapter class serves many
 * module names.
 */
package com.netease.community.multiplatform.rn.service

import com.facebook.react.ReactPackage
import com.netease.cloudmusic.reactnative.rpc.ReactRpcDispatcher
import com.netease.cm.core.log.NTLog
import com.netease.community.multiplatform.protocol.NtesProtocols
import container.WebHost
import rn.host.RNHostBase
import rn.bridge.RnProtocolAdapter
import web.rpc.RpcHandler

class RnBridgeDispatcherFactory : RNHostBase() {
    override fun createReactPackage(): ReactPackage? {
        return super.createReactPackage()
    }

    override fun createRpcHandler(container: WebHost): ReactRpcDispatcher {
        // A new dispatcher is built for each container passed in.
        return BridgeDispatcherImp(container)
    }

    class BridgeDispatcherImp(container: WebHost) : ReactRpcDispatcher(container) {

        private val logTag = "NtesRNJSBridgeDispatcherImp"

        override fun getOrCreateHandler(moduleName: String?): RpcHandler? {
            //如果没有注册相关模块，统一使用模块容错逻辑
            if (handlerClasses.getOrDefault(moduleName, null) == null) {
                handlerClasses.put(moduleName, RnProtocolAdapter::class.java)
                NTLog.i(logTag, "模块容错逻辑")
            }
            NTLog.i(logTag, "获取模块:${moduleName}")
            val handler = super.getOrCreateHandler(moduleName)
            if (handler is RnProtocolAdapter) {
                NTLog.i(logTag, "handler:$handler")
                // RnProtocolAdapter serves many names, so it is told which module it was fetched
                // for; a null name is passed as an empty string.
                handler.injectModuleName(moduleName ?: "")
            }
            return handler;
        }

        override fun registerHandlers() {
            super.registerHandlers()
            NTLog.i("NtesRNJSBridgeDispatcherImp", "统一注册模块")
            // 通过反射读取 NtesProtocols.Modules 中的模块名，统一注册
            try {
                // Every string-valued field of Modules becomes a module name routed to
                // RnProtocolAdapter. Values that are not strings are skipped.
                for (property in NtesProtocols.Modules::class.java.declaredFields) {
                    NTLog.i("NtesRNJSBridgeDispatcherImp", "注册模块:${property.name}")
                    // The Modules object is the receiver for each field. Its non-String fields,
                    // such as an object's instance field, fail the check below and are skipped.
                    val value = property.get(NtesProtocols.Modules)
                    if (value is String) {
                        NTLog.i("NtesRNJSBridgeDispatcherImp", "注册模块:$value")
                        handlerClasses.put(value, RnProtocolAdapter::class.java)
                    }
                }
            } catch (e: Exception) {
                NTLog.i("NtesRNJSBridgeDispatcherImp", "反射异常")
            } finally {
                NTLog.i("NtesRNJSBridgeDispatcherImp", "反射finally")
            }
        }

        override fun registerExtraHandlers() {
            super.registerExtraHandlers()
        }
    }
}
