/*
 * Connects React Native and H5 RPC messages to the protocols registered in ProtocolRegistry.
 * Method calls reach NtesRNRpcInnerHandler, which the adapter maps in mHandlerClassMap either on
 * demand in getHandler or up front in injectModuleName. The handler finds the protocol by
 * "module.method", attaches the host activity, fragment and message, runs the protocol and turns
 * its ProtocolResult into an RpcResponse. Event messages go through invokeEvent and
 * unsubscribeEvent instead. These keep one protocol instance per fragment and name in
 * RnProtocolCache, so the instance that subscribed is the one later asked to unsubscribe.
 */
package com.netease.community.multiplatform.rn

import android.text.TextUtils
import com.netease.cloudmusic.core.jsbridge.rpc.NativeRpcMessage
import com.netease.cloudmusic.core.rpc.webcontainer.base.WebType
import com.netease.cloudmusic.reactnative.rpc.RpcDispatcher
import com.netease.cm.core.log.NTLog
import com.netease.community.multiplatform.protocol.core.PlatformType
import handler.RpcHandler
import protocol.FEMethodInvokeImpl
import protocol.RpcProtocol
import registry.ProtocolRegistry
import response.RpcResponse
import rpc.RpcAdapter
import rpc.RpcInnerHandler
import util.LogUtils
import java.util.LinkedHashMap

class NtesProtocolAdapterRN(val dispatcher: RpcDispatcher) :
    RpcAdapter(dispatcher) {
    private val tag: String = "NtesProtocolAdapterRN"
    /**
     * Set by the first injectModuleName call that sees no module name yet; after that, later
     * injections are ignored.
     */
    private var injectedModuleName: String? = null

    override fun supportsWebType(webType: WebType): Boolean {
        // The adapter accepts H5 as well as RN, while the inner handler it installs reports
        // support for RN only.
        return webType == WebType.RN || webType == WebType.H5
    }

    override fun getHandler(methodName: String?): RpcHandler {
        // Any method name with no handler yet is mapped to NtesRNRpcInnerHandler before the
        // superclass resolves it. Unknown names therefore still reach handleInner, which turns a
        // missing protocol into an error response.
        if (!mHandlerClassMap.containsKey(methodName)) {
            mHandlerClassMap[methodName] = NtesRNRpcInnerHandler::class.java
        }
        return super.getHandler(methodName)
    }

    override fun onReset() {
        // do nothing
    }

    override fun onInit() {
        super.onInit()
    }

    override fun invokeEvent(message: NativeRpcMessage?) {
        // The superclass handles the message first. The subscription below happens only when the
        // event name is non-empty and a host fragment exists.
        super.invokeEvent(message)
        // 订阅事件
        if (message != null) {
            message.event?.let { event ->
                val methodName = message.module + "." + event
                if (!TextUtils.isEmpty(event) && dispatcher.fragment != null) {
                    val fragment = dispatcher.fragment
                    // The per-fragment cache is checked first, so repeated subscriptions reuse one
                    // instance. On a miss the registry is asked, and any result is cached for this
                    // fragment; unsubscribeEvent looks only in that cache.
                    var back =
                        RnProtocolCache.find(
                            fragment!!, methodName
                        )
                    if (null == back) {
                        back = ProtocolRegistry.findMethod(methodName)
                        if (null != back) {
                            RnProtocolCache.store(
                                dispatcher.fragment!!, methodName, back
                            )
                        }
                    }
                    // The fragment takes precedence over the activity as the JS invoker. If
                    // neither implements FEMethodInvokeImpl this throws, even when no protocol was
                    // found.
                    val finvoker =
                        if (dispatcher.fragment is FEMethodInvokeImpl) {
                            dispatcher.fragment as FEMethodInvokeImpl
                        } else if (dispatcher.activity is FEMethodInvokeImpl) {
                            dispatcher.activity as FEMethodInvokeImpl
                        } else {
                            throw RuntimeException("RN容器类需要实现调用前端js方法的接口：FEMethodInvokeImpl")
                        }
                    // attachEvent runs before subscribe, so the protocol has its context and
                    // invoker when the subscription starts. With no protocol, both calls are
                    // skipped.
                    back?.attachEvent(
                        PlatformType.RN,
                        dispatcher.activity,
                        dispatcher.fragment,
                        message,
                        finvoker
                    )
                    back?.subscribe(event, finvoker)
                }
            }
        }
    }

    override fun unsubscribeEvent(message: NativeRpcMessage?) {
        super.unsubscribeEvent(message)
        // 取消订阅事件
        if (message != null) {
            message.event?.let { event ->
                if (!TextUtils.isEmpty(event)) {
                    // The invoker is resolved before the lookup, so a host without
                    // FEMethodInvokeImpl throws here even if nothing was subscribed.
                    val finvoker =
                        if (dispatcher.fragment is FEMethodInvokeImpl) {
                            dispatcher.fragment as FEMethodInvokeImpl
                        } else if (dispatcher.activity is FEMethodInvokeImpl) {
                            dispatcher.activity as FEMethodInvokeImpl
                        } else {
                            throw RuntimeException("RN容器类需要实现调用前端js方法的接口：FEMethodInvokeImpl")
                        }

                    // 消除订阅
                    val back =
                        dispatcher.fragment?.let {
                            RnProtocolCache.find(
                                it,
                                message.module + "." + event
                            )
                        }
                    back?.unsubscribe(event, finvoker)
                }
            }
        }
    }

    fun injectModuleName(moduleName: String) {
        NTLog.i(tag, "injectModuleName:$moduleName")
        // Only the first non-empty module name is applied, while the log line above records every
        // call.
        if (injectedModuleName.isNullOrEmpty()) {
            injectedModuleName = moduleName
            // 注入模块对应的method
            val methods = ProtocolRegistry.namesOf(moduleName)
            for (m in methods) {
                NTLog.i(tag, "注入协议:$moduleName.$m")
                // Mapping each of the module's method names now means getHandler finds them
                // already present.
                mHandlerClassMap[m] = NtesRNRpcInnerHandler::class.java
            }
        }
    }

    class NtesRNRpcInnerHandler(val dispatcher: RpcDispatcher) :
        RpcInnerHandler(dispatcher) {
        private val tag: String = "NtesProtocolAdapterRN"
        override fun supportsWebType(webType: WebType): Boolean {
            return webType == WebType.RN
        }

        private val protocolMap: MutableMap<String, RpcProtocol> = LinkedHashMap()

        override fun handleInner(rpcMessage: NativeRpcMessage) {
            NTLog.i(
                tag,
                "[RN][BRIDGE]invoke: " + LogUtils.truncate(rpcMessage.toString(), 1000)
            )

            // Each call fetches the protocol from the registry by "module.method", with no
            // per-fragment cache on this path.
            val rpcProtocol =
                ProtocolRegistry.findProtocol(rpcMessage.module + "." + rpcMessage.method)
            if (null == rpcProtocol) {
                NTLog.i(
                    tag,
                    "[RN][BRIDGE]unsupported: " + rpcMessage.module + "." + rpcMessage.method
                )
                // An unknown protocol is reported with code -1 and its full name, and nothing is
                // attached or run.
                dispatcher.send(
                    RpcResponse.error(
                        rpcMessage,
                        -1,
                        "not found this protocol: " + rpcMessage.module + "." + rpcMessage.method
                    )
                )
                return
            }
            // Unlike the event path, a host without FEMethodInvokeImpl does not throw here; the
            // protocol is attached with a null invoker.
            val invoker =
                if (dispatcher.fragment is FEMethodInvokeImpl) {
                    dispatcher.fragment as FEMethodInvokeImpl
                } else if (dispatcher.activity is FEMethodInvokeImpl) {
                    dispatcher.activity as FEMethodInvokeImpl
                } else {
                    null
                }
            rpcProtocol.attach(
                PlatformType.RN,
                dispatcher.activity,
                dispatcher.fragment,
                rpcMessage,
                invoker
            )
            // The callback maps the ProtocolResult to a response: data on success, and otherwise
            // the result's own code and message.
            rpcProtocol.handleProtocol(rpcMessage.params) { callbackParams ->
                run {
                    if (callbackParams.isSuccess()) {
                        dispatcher.send(
                            RpcResponse.success(
                                rpcMessage,
                                callbackParams.data()
                            )
                        )
                    } else {
                        dispatcher.send(
                            RpcResponse.error(
                                rpcMessage,
                                callbackParams.code(),
                                callbackParams.message() ?: ""
                            )
                        )
                    }
                }
            }
        }
    }
}
