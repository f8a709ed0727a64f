/*
 * Returns one top-level object from the cached server-config JSON, chosen by key. An empty key
 * fails. A missing or empty config, JSON that cannot be parsed, or a key whose value is not an
 * object each yield an empty object rather than an error.
 */
package app.bridge2

import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import app.serverconfig.ServerConfigManager2
import org.json.JSONObject

class StorageReadHandler : BaseJsPlugin() {

    override fun getModuleName(): String {
        return "halei"
    }

    override fun getDefaultModuleName(): String {
        return "app"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val key = params.optString("key")
        if (key.isNullOrEmpty()) {
            callback.invoke(CallResult.failure("key不能为空"))
            return
        }
        var result = JSONObject()
        val originalJson = ServerConfigManager2.getInstance().originalJson
        if (!originalJson.isNullOrEmpty()) {
            runCatching {
                val all = JSONObject(originalJson)
                result = all.optJSONObject(key) ?: JSONObject()
            }
        }
        callback.invoke(CallResult.ofObject(result))

    }
}
