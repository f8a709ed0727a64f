/*
 * RPC module for RN and H5 that routes methods to an inner handler, which runs protocols from
 * ProtocolManager. A method gets this handler either up front, when injectModuleName registers
 * every protocol name of a module, or lazily on the first getHandler call for it. The handler
 * binds the protocol to the host and JS invoker, runs it, and replies with a wrapped result.
 * Missing protocols and failures are answered with RpcResult.error.
 */
package com.netease.community.multiplatform.rn.rpcModule

import com.netease.cloudmusic.core.jsbridge.rpc.NativeRpcMessage
import com.netease.cloudmusic.core.rpc.webcontainer.base.WebType
import com.netease.cloudmusic.reactnative.rpc.RpcDispatcher
import com.netease.cm.core.log.NTLog
import com.netease.community.multiplatform.PlatformType
import frontend.FEMethodInvokeImpl
import frontend.ProtocolManager
import handler.RpcHandler
import org.json.JSONArray
import org.json.JSONObject
import result.RpcResult
import rpc.BaseRpcHandler
import rpc.BaseRpcModule

class NtesRPCModule(dispatcher: RpcDispatcher) : BaseRpcModule(dispatcher) {


    private final val logTag: String = "NtesRPCModule"
    /**
     * Set at most once with a non-empty name; later injections are ignored.
     */
    private var injectedModuleName: String? = null;

    @Override
    override fun supports(webType: WebType): Boolean {
        return webType == WebType.RN || webType == WebType.H5
    }

    @Override
    override fun getHandler(methodName: String?): RpcHandler {
        // Any method name is mapped on its first request, even one that no protocol backs. Those
        // calls end in the inner handler's not-found error.
        if (!mHandlerClassMap.containsKey(methodName)) {
            // 未注册的方法统一交给 NtesRNRpcInnerHandler 处理
            mHandlerClassMap.put(
                methodName,
                NtesRNRpcInnerHandler::class.java
            )
        }
        return super.getHandler(methodName)
    }

    override fun onInit() {
        super.onInit()
    }

    override fun registerHandlers() {
    }

    fun injectModuleName(moduleName: String) {
        NTLog.i(logTag, "injectModuleName:$moduleName")
        // Only the first non-empty module name registers. For example, after injecting "a" then
        // "b", the protocols of "b" are not registered up front, though getHandler still maps them
        // lazily.
        if (!injectedModuleName.isNullOrEmpty()) {
            return;
        }
        injectedModuleName = moduleName;
        ProtocolManager.INSTANCE.getProtocolNames(moduleName).forEach { protocolName ->
            NTLog.i(logTag, "注入协议:$moduleName.$protocolName")
            // Keyed by the bare protocol name, the same key getHandler checks, so these entries
            // skip the lazy mapping.
            mHandlerClassMap[protocolName] = NtesRNRpcInnerHandler::class.java
        }
    }

    class NtesRNRpcInnerHandler(val dispatcher: RpcDispatcher) :
        BaseRpcHandler(dispatcher) {
        private final val logTag: String = "NtesRPCModule"

        override fun supports(webType: WebType): Boolean {
            return webType == WebType.RN
        }

        override fun handleInner(rpcMessage: NativeRpcMessage) {
            NTLog.i(logTag, "handleInner:" + rpcMessage.module + "." + rpcMessage.method)
            // The lookup key joins module and method with a dot, so "a" and "b" give "a.b".
            val protocol = ProtocolManager.INSTANCE.getProtocol(rpcMessage.module + "." + rpcMessage.method)
            // A missing protocol gets an error reply with code -1 instead of being dropped.
            if (protocol == null) {
                dispatcher.send(
                    RpcResult.error(
                        rpcMessage,
                        -1,
                        "not found this protocol: ${rpcMessage.module}.${rpcMessage.method}"
                    )
                )
                return
            }
            // The fragment is used when both the host fragment and the host activity implement
            // FEMethodInvokeImpl. When neither does, the handler throws instead of replying.
            val isFragmentJsInvoker = dispatcher.hostFragment() is FEMethodInvokeImpl
            if (dispatcher.hostActivity() is FEMethodInvokeImpl || isFragmentJsInvoker) {
                val jsInvoker: FEMethodInvokeImpl = if (isFragmentJsInvoker) {
                    dispatcher.hostFragment() as FEMethodInvokeImpl
                } else {
                    dispatcher.hostActivity() as FEMethodInvokeImpl
                }
                // 将初始化好的数据传递给具体协议处理器
                protocol.attach(
                    PlatformType.RN, dispatcher.hostActivity(), dispatcher.hostFragment(), rpcMessage, jsInvoker
                )
                // 执行 RN 协议
                protocol.execute(rpcMessage.params) { resultData ->
                    if (resultData.isSuccess()) {
                        // 优先将结果解析为 JSONObject 或 JSONArray
                        var resultDataObj: Any? = null
                        // Parses the data as a JSON object, then as an array, and falls back to
                        // the raw value. For example, "[1,2]" becomes a JSONArray and "ok" stays a
                        // string.
                        try {
                            resultDataObj = JSONObject(resultData.data())
                        } catch (e: Exception) {
                        }
                        if (resultDataObj == null) {
                            try {
                                resultDataObj = JSONArray(resultData.data())
                            } catch (e: Exception) {
                            }
                        }
                        if (resultDataObj == null) {
                            // 解析失败则直接使用原始字符串
                            // 最终结果是：{"__resultData__":原始字符串}
                            resultDataObj = resultData.data()
                        }
                        // Wraps the result so the reply is {"__resultData__": ...}. putOpt adds no
                        // key when the value is null.
                        val jsonObjectRPC = JSONObject()
                        jsonObjectRPC.putOpt("__resultData__", resultDataObj)
                        dispatcher.send(
                            RpcResult.success(rpcMessage, jsonObjectRPC)
                        )
                    } else {
                        // A null message becomes an empty string, so the error always carries
                        // text.
                        dispatcher.send(
                            RpcResult.error(
                                rpcMessage,
                                resultData.code(),
                                resultData.message() ?: ""
                            )
                        )
                    }
                }
            } else {
                // RN容器类需要实现调用前端js方法的接口
                throw RuntimeException("RN容器类需要实现调用前端js方法的接口：FEMethodInvokeImpl")
            }
        }
    }
}
