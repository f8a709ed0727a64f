/*
 * Acknowledges net.preload at once with a plain success result; it reads no params and starts no
 * work of its own.
 */
package com.netease.community.multiplatform.protocol.impl.net

import org.json.JSONObject
import app.protocol.BaseJsPlugin
import app.protocol.CallResult

class PreloadHandler : BaseJsPlugin() {

    override fun getDefaultModuleName(): String {
        return "net"
    }

    override fun getModuleName(): String {
        return "preload"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        callback.invoke(CallResult.FACTORY.success());
    }


}
