/*
 * Routes native RPC calls from a React Native or H5 container to plugins that ProtocolManager
 * holds under "module.method" or "module.event" names. Method calls go to the nested handler,
 * which the adapter maps to any method name it is asked for and to every method of an injected
 * module. Events go through PageEventRegistry for each fragment: dispatchEvent resolves and stores
 * the plugin, and registerEventHandler can only reuse a plugin stored that way.
 */
package rn.bridge

import android.text.TextUtils
import com.netease.cloudmusic.core.jsbridge.rpc.NativeRpcMessage
import com.netease.cloudmusic.core.rpc.webcontainer.base.WebType
import com.netease.cloudmusic.reactnative.rpc.ReactRpcDispatcher
import com.netease.cm.core.log.NTLog
import com.netease.community.multiplatform.protocol.core.PlatformType
import app.jsbridge.ProtocolManager
import app.protocol.CallResult
import app.protocol.JsPlugin
import app.protocol.MethodInvoker
import rpc.NativeRpcResult
import rpc.bridge.BaseRpcHandler
import rpc.bridge.EventRpcHandler
import app.text2.StringUtils
import web.rpc.RpcHandler

/**
 * 容器实现的用于处理原生RPC的类
 */
class RnProtocolAdapter constructor(private val dispatcher: ReactRpcDispatcher) : EventRpcHandler(dispatcher) {
    private val logTag = "NtesProtocolAdapterRN"

    // 模块名，只允许injectModuleName注入一次
    private var moduleName: String? = null

    /**
     * Accepts H5 as well as RN, while the nested method handler accepts only RN.
     */
    override fun accepts(webType: WebType): Boolean {
        return webType == WebType.RN || webType == WebType.H5
    }

    /**
     * Any name not yet mapped gets the nested handler, so an unknown method still reaches it and
     * is answered with the -1 not-found result.
     */
    override fun getOrCreateHandler(methodName: String?): RpcHandler? {
        if (!handlerClasses.containsKey(methodName)) {
            handlerClasses[methodName] = RnMethodHandler::class.java
        }
        return super.getOrCreateHandler(methodName)
    }

    override fun registerHandlers() {}
    override fun registerExtraHandlers() {
        super.registerExtraHandlers()
    }

    override fun dispatchEvent(rpcMessage: NativeRpcMessage?) {
        super.dispatchEvent(rpcMessage)
        if (rpcMessage == null) {
            return
        }
        val eventName = rpcMessage.event
        if (eventName == null) {
            return
        }
        // 页面事件以 "模块名.事件名" 登记
        val fullEventName = rpcMessage.module + "." + eventName
        val page = dispatcher.fragment
        if (!TextUtils.isEmpty(eventName) && page != null) {

            // The first dispatch on a page resolves the plugin from ProtocolManager and stores it;
            // later dispatches on the same page reuse the stored one.
            var protocolPlugin = PageEventRegistry.find(page, fullEventName)
            if (null == protocolPlugin) {
                val eventHandler = ProtocolManager.getExtraProtocol(fullEventName)
                if (eventHandler != null) {
                    protocolPlugin = eventHandler
                    PageEventRegistry.register(page, fullEventName, eventHandler)
                }
            }
            // The fragment is preferred over the activity; if neither implements MethodInvoker
            // this throws, even when no plugin was found.
            val feInvoker =
                if (dispatcher.fragment is MethodInvoker) dispatcher.fragment as MethodInvoker
                else if (dispatcher.activity is MethodInvoker) dispatcher.activity as MethodInvoker
                else throw RuntimeException("RN容器类需要实现调用前端js方法的接口：FEMethodInvokeImpl")

            protocolPlugin?.metaInfo(PlatformType.RN, dispatcher.activity, dispatcher.fragment, rpcMessage, feInvoker)
            protocolPlugin?.unregisterEvent(eventName, feInvoker)
        }
    }

    override fun registerEventHandler(rpcMessage: NativeRpcMessage?) {
        super.registerEventHandler(rpcMessage)
        if (rpcMessage == null) {
            return
        }
        var eventName = rpcMessage.event
        if (eventName == null) {
            return
        }
        if (!TextUtils.isEmpty(eventName)) {
            // Resolved the same way as in dispatchEvent, so a host implementing neither interface
            // throws here too.
            val eventHandler =
                if (dispatcher.fragment is MethodInvoker) dispatcher.fragment as MethodInvoker
                else if (dispatcher.activity is MethodInvoker) dispatcher.activity as MethodInvoker
                else throw RuntimeException("RN容器类需要实现调用前端js方法的接口：FEMethodInvokeImpl")

            // This looks up the "module.event" name under which dispatchEvent stores plugins.
            // No plugin is created or registered here.
            val protocolPlugin = PageEventRegistry.find(dispatcher.fragment, rpcMessage.module + "." + eventName)
            protocolPlugin?.registerEvent(eventName, eventHandler)
        }
    }

    /**
     * 注入模块名字，包含模块以下的方法名
     * @param moduleName 模块名
     */
    fun injectModuleName(moduleName: String) {
        // Logged before the guard, so ignored later injections still appear in the log.
        NTLog.i(logTag, "injectModuleName:$moduleName")
        if (!this.moduleName.isNullOrEmpty()) {
            return
        }
        this.moduleName = moduleName
        // Keys are bare method names without the module prefix; the handler rebuilds the full name
        // from the message.
        ProtocolManager.getModuleMethods(moduleName).forEach { method ->
            NTLog.i(logTag, "注入协议:" + moduleName + "." + method)
            handlerClasses[method] = RnMethodHandler::class.java
        }
    }


    /**
     * Answers one RPC method call by looking up module.method and relaying the plugin's callback
     * result as the response.
     */
    class RnMethodHandler(private val dispatcher: ReactRpcDispatcher): BaseRpcHandler(dispatcher) {
        private val logTag = "NtesProtocolAdapterRN"
        private val protocols = mutableMapOf<String, JsPlugin>()

        override fun accepts(webType: WebType): Boolean {
            // 只接受RN消息
            return webType == WebType.RN
        }

        override fun handleMessage(rpcMessage: NativeRpcMessage) {
            // The message text is shortened in the middle to at most 1000 characters for the log.
            NTLog.i(logTag, "[RN][BRIDGE]invoke: " + StringUtils.abbreviateMiddle(rpcMessage.toString(), 1000))
            val protocol = ProtocolManager.getProtocol(rpcMessage.module + "." + rpcMessage.method)
            if (protocol == null) {
                NTLog.i(logTag, "[RN][BRIDGE]unsupported: " + rpcMessage.module + '.' + rpcMessage.method)
                dispatcher.sendResponse(NativeRpcResult.ofCodeMessage(rpcMessage, -1, "not found this protocol: " + rpcMessage.module + '.' + rpcMessage.method))
                return
            }
            // Unlike the event paths, a host without MethodInvoker does not throw here; the plugin
            // receives null.
            val feInvoker = if (dispatcher.fragment is MethodInvoker) dispatcher.fragment as MethodInvoker?
            else if (dispatcher.activity is MethodInvoker) dispatcher.activity as MethodInvoker?
            else null
            protocol.metaInfo(PlatformType.RN, dispatcher.activity, dispatcher.fragment, rpcMessage, feInvoker)
            // Every CallResult the plugin passes to this callback is sent as a response for this
            // message.
            protocol.invokeCallback(rpcMessage.params) { result: CallResult -> sendCallbackResult(this, rpcMessage, result) }
        }

        /**
         * A failure is sent as its code and message, with a null message replaced by an empty
         * string.
         */
        private fun sendCallbackResult(handler: RnMethodHandler, message: NativeRpcMessage, callbackParams: CallResult) {
            if (callbackParams.isSuccess) {
                handler.dispatcher.sendResponse(NativeRpcResult.ofData(message, callbackParams.data))
            } else {
                handler.dispatcher.sendResponse(NativeRpcResult.ofCodeMessage(message, callbackParams.code, callbackParams.msg
                        ?: ""))
            }
        }
    }
}
