/*
 * Bridges connectivity changes to the front end. Registering subscribes this object to the cache
 * provider's connectivity key, and unregistering removes it. Each change then fires a
 * ChangeNetworkTypeEvent under the net module.
 */
package com.netease.community.multiplatform.protocol.impl.net

import app.jsbridge.JsEvent
import app.listener.ChangeListener
import app.protocol.BaseFEPlugin
import app.protocol.MethodInvoker
import com.netease.newsreader.support.Support

/**
 * 网络变化监听
 */
class NetworkChangeListener: BaseFEPlugin(), ChangeListener<Any> {
    override fun getDefaultModuleName(): String {
        return "net"
    }

    override fun getModuleName(): String {
        return "changeNetworkType"
    }

    /**
     * The event name and invoker are ignored, so every registration subscribes this same object
     * under the same key.
     */
    override fun registerEvent(eventName: String, impl: MethodInvoker?) {
        Support.getInstance()
            .getCacheProvider()
            .addListener("key_connectivity_change", this)
    }

    override fun unregisterEvent(eventName: String, impl: MethodInvoker?) {
        Support.getInstance()
            .getCacheProvider()
            .removeListener("key_connectivity_change", this)
    }

    override fun onListenerChange(
        key: String?,
        type: Int,
        code: Int,
        value: Any?
    ) {
        // The key, type, code and value go unread, so the event carries no network details from
        // this call.
        invokeFEMethod(JsEvent.ChangeNetworkTypeEvent(getDefaultModuleName()), getDefaultModuleName())
    }
}
