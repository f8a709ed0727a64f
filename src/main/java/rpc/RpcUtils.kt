/*
 * Builds JSONObjects from alternating key/value arguments and holds private constants, of which
 * only routerName is readable, through getRouterName.
 */
package rpc

import org.json.JSONException
import org.json.JSONObject

/**
 * JsonRPC 工具类
 */
class RpcUtils {
    companion object {
        private val idPrefix = "300_"
        private val sampleRateKey: String = "network#addHeaderSampleRate"
        private val routerName:String = "ROUTER_NAME"
        private val siteHeaderName:String = "X-MUSIC-LOC-SITE"

        fun getRouterName() = routerName

        fun buildJson(vararg kvs: Any): JSONObject {
            val json = JSONObject()
            try {
                var i = 0
                while (i < kvs.size) {
                    // Keys at even positions must be Strings; a JSONException stops the loop, and
                    // the pairs put so far are returned.
                    json.put(kvs[i] as String, kvs[i + 1])
                    i += 2
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return json
        }
    }
}
