/*
 * Registers the "status" RPC handler for React Native containers and marks the registry stateful
 * only for the RN web type.
 */
package com.netease.cloudmusic.reactnative.engine

import com.netease.cloudmusic.core.rpc.webcontainer.base.WebType
import com.netease.cloudmusic.reactnative.rpc.ReactRpcDispatcher
import rpc.bridge.EventRpcHandler

class RnStatusHandlerRegistry(dispatcher: ReactRpcDispatcher) :
    EventRpcHandler(dispatcher) {
    override fun isStateful(webType: WebType): Boolean {
        return webType === WebType.RN
    }

    override fun registerHandlers() {
        // The handler is registered by class under the name "status".
        handlerClasses["status"] = RnStatusRpcHandler::class.java
    }
}
