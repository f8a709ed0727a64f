/*
 * Turns a raw response body for the net module into a CallResult: a body that JsonUtils accepts as
 * JSON becomes an object result, and anything else is passed through as a string.
 */
package com.netease.community.multiplatform.protocol.impl.net

import com.netease.community.multiplatform.protocol.impl.ntesapp.RequestBridge
import app.util3.JsonUtils
import org.json.JSONObject
import app.protocol.CallResult

class NetBodyParser: RequestBridge() {

    override fun getDefaultModuleName(): String {
        return "net"
    }

    /**
     * The preload flag plays no part in the choice.
     */
    override fun parseResponse(body: String, preload: Boolean): CallResult {
        if(JsonUtils.isValidJson(body)) {
            return CallResult.FACTORY.ofObject(JSONObject(body))
        } else {
            return CallResult.FACTORY.ofString(body)
        }
    }

}
