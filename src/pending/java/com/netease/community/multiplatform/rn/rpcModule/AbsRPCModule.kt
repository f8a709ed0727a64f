/*
 * Holds an RN-only RPC handler. It looks up a registered protocol by "module.method", binds it to
 * the host screen and JS invoker, runs it with the message params, and sends the result back
 * through the dispatcher. The host fragment or activity must implement FEMethodInvokeImpl,
 * otherwise the handler throws. Success payloads are wrapped under __resultData__, and failures
 * are reported with the protocol's code and message.
 */
package com.netease.community.multiplatform.rn.rpcModule

import com.netease.cloudmusic.core.jsbridge.rpc.NativeRpcMessage
import com.netease.cloudmusic.core.rpc.webcontainer.base.WebType
import com.netease.cloudmusic.reactnative.rpc.RpcDispatcher
import com.netease.community.multiplatform.PlatformType
import frontend.FEMethodInvokeImpl
import frontend.ProtocolManager
import org.json.JSONArray
import org.json.JSONObject
import result.RpcResult
import rpc.BaseRpcHandler

class AbsRPCModule {

    /**
     * Keeps its own reference to the dispatcher so that handleInner can query the host and send
     * results.
     */
    class NtesRNRpcInnerHandler(dispatcher: RpcDispatcher) :
        BaseRpcHandler(dispatcher) {
        val dispatcher: RpcDispatcher

        init {
            this.dispatcher = dispatcher
        }

        @Override
        override fun supports(webType: WebType): Boolean {
            return webType == WebType.RN
        }

        @Override
        override fun handleInner(rpcMessage: NativeRpcMessage) {
            // If no protocol is registered under the key, for example "a.b" built from module "a"
            // and method "b", the handler does nothing and sends no reply.
            ProtocolManager.INSTANCE.getProtocol(rpcMessage.module + "." + rpcMessage.method)
                ?.let { protocol ->
                    val isFragmentJsInvoker = dispatcher.hostFragment() is FEMethodInvokeImpl
                    if (dispatcher.hostActivity() is FEMethodInvokeImpl || isFragmentJsInvoker) {
                        // The fragment is used when both the host fragment and the host activity
                        // implement the interface.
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
                                // Tries a JSON object first, then an array. For example, "[1,2]"
                                // fails as an object and becomes a JSONArray, while "ok" fails
                                // both and stays a string.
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
                                // For example, data {"a":1} is sent as {"__resultData__":{"a":1}}.
                                // putOpt adds no key when the value is null.
                                val jsonObjectRPC = JSONObject()
                                jsonObjectRPC.putOpt("__resultData__", resultDataObj)
                                dispatcher.send(
                                    RpcResult.success(rpcMessage, jsonObjectRPC)
                                )
                            } else {
                                // Passes the protocol's own code and message to RpcResult.fail
                                // unchanged.
                                dispatcher.send(
                                    RpcResult.fail(
                                        rpcMessage,
                                        resultData.code(),
                                        resultData.message()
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
}
