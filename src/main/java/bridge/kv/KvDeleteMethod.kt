/*
 * JS bridge method "delete" in module "kv": removes one key from the store that getNamedHttpClient
 * returns for kvName, then reports success.
 */
package bridge.kv

import android.text.TextUtils
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import com.netease.cm.core.Core
import com.netease.newsreader.support.Support
import org.json.JSONObject

class KvDeleteMethod : BaseJsPlugin() {
    override fun getDefaultModuleName(): String = "kv"

    override fun getModuleName(): String = "delete"

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val kvName = params.optString("kvName", "")
        val key = params.optString("key", "")
        // TextUtils.isEmpty covers both an absent key (optString's default) and an empty one, so
        // remove is never reached with an empty key.
        if (TextUtils.isEmpty(key)) {
            callback.invoke(CallResult.FACTORY.failure("key is required"))
            return
        }
        Support.getInstance().getNamedHttpClient(Core.context(), kvName).remove(key)
        callback.invoke(CallResult.FACTORY.ofString("kv.delete success"))
    }
}
