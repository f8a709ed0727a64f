/*
 * Answers "getHeaders" with the app's common HTTP headers. The header map is copied into a
 * HashMap<String, Any>, converted to a JSON object and returned as its string form.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import com.netease.community.utils.JsonConverter
import http.HttpCommonParams
import org.json.JSONObject
import app.protocol.CallResult

class HeadersHandler : NtesBaseProtocol() {
    override fun getModuleName(): String {
        return "getHeaders"
    }

    override fun invokeCallback(
        params: JSONObject,
        callback: (CallResult) -> Unit,
    ) {
        val headers = HttpCommonParams.getHeaders()
        callback(CallResult.FACTORY.ofString(JsonConverter.mapToJson(HashMap<String, Any>(headers)).toString()))
    }

}
