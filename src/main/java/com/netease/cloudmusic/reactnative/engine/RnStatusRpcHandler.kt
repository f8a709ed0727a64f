/*
 * Answers the "status" RPC with a JSON object whose "enabled" field reports whether the JSKernel
 * engine has started.
 */
package com.netease.cloudmusic.reactnative.engine

import com.netease.cloudmusic.core.jsbridge.rpc.NativeRpcMessage
import com.netease.cloudmusic.core.rpc.webcontainer.base.WebType
import com.netease.cloudmusic.reactnative.rpc.ReactRpcDispatcher
import org.json.JSONObject
import rpc.bridge.BaseRpcHandler
import web.rpc.StatefulRpcHandler
import rpc.NativeRpcResult

class RnStatusRpcHandler(dispatcher: ReactRpcDispatcher) : BaseRpcHandler(dispatcher), StatefulRpcHandler {
    override fun isStateful(webType: WebType): Boolean {
        return webType === WebType.RN
    }

    override fun handleMessage(rpcMessage: NativeRpcMessage) {
        rpcHandler.sendResponse(
            NativeRpcResult.ofData(
                rpcMessage,
                JSONObject().apply {
                    // Reads the manager's started flag at reply time, so a query sent before the
                    // engine's instance-event listener fires gets false.
                    put("enabled", JSKernelEngineManager.isEngineStarted())
                }
            )
        )
    }
}
