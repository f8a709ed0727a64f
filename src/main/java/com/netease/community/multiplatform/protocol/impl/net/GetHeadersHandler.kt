/*
 * Answers net.getHeaders with HttpCommonParams.getHeaders(), serialized by
 * JsonUtils.toJsonWithAdapters and reparsed into a JSONObject; params are ignored.
 */
package com.netease.community.multiplatform.protocol.impl.net

import http.HttpCommonParams
import app.util3.JsonUtils
import org.json.JSONObject
import app.protocol.BaseJsPlugin
import app.protocol.CallResult

class GetHeadersHandler : BaseJsPlugin() {

    override fun getDefaultModuleName(): String {
        return "net"
    }

    override fun getModuleName(): String {
        return "getHeaders"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        // The JSONObject constructor throws unless the serialized headers form a JSON object.
        callback.invoke(CallResult.FACTORY.ofObject(JSONObject(JsonUtils.toJsonWithAdapters(HttpCommonParams.getHeaders()))))
    }

}
