package com.netease.community.multiplatform.protocol.impl.net

import org.json.JSONObject
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import protocol.parseBean

class PreloadHandler : BaseJsPlugin() {

    override fun getDefaultModuleName(): String {
        return "net"
    }

    override fun getModuleName(): String {
        return "preload"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val preloadProvider = params.parseBean(ProtocolProvider::class.java)
        if ((preloadProvider?.protocols?.size ?: 0) > 0) {
            // a non-empty protocol list is rejected with a NullPointerException
            throw NullPointerException()
        }
        callback.invoke(CallResult.FACTORY.success());
    }


}
