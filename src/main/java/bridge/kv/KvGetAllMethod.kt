/*
 * JS bridge method "getAll" in module "kv": returns the entries of the store named by kvName as
 * one map result.
 */
package bridge.kv

import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import com.netease.cm.core.Core
import com.netease.newsreader.support.Support
import org.json.JSONObject

class KvGetAllMethod : BaseJsPlugin() {
    override fun getDefaultModuleName(): String = "kv"

    override fun getModuleName(): String = "getAll"

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val kvName = params.optString("kvName", "")
        val client = Support.getInstance().getNamedHttpClient(Core.context(), kvName)
        // client.all is Kotlin's property form of getAll() and is handed to ofMap unchanged.
        callback.invoke(CallResult.FACTORY.ofMap(client.all))
    }
}
