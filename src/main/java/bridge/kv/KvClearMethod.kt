/*
 * JS bridge method "clear" in module "kv": empties the store that getNamedHttpClient returns for
 * the kvName parameter, then reports a fixed success string.
 */
package bridge.kv

import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import com.netease.cm.core.Core
import com.netease.newsreader.support.Support
import org.json.JSONObject

class KvClearMethod : BaseJsPlugin() {
    override fun getDefaultModuleName(): String = "kv"

    override fun getModuleName(): String = "clear"

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        // A missing kvName becomes the empty string and is passed on as is.
        val kvName = params.optString("kvName", "")
        Support.getInstance().getNamedHttpClient(Core.context(), kvName).clear()
        callback.invoke(CallResult.FACTORY.ofString("kv.clear success"))
    }
}
