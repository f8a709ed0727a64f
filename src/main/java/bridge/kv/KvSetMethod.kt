/*
 * JS bridge method "set" in module "kv": writes a string value under key into the store named by
 * kvName.
 */
package bridge.kv

import android.text.TextUtils
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import com.netease.cm.core.Core
import com.netease.newsreader.support.Support
import org.json.JSONObject

class KvSetMethod : BaseJsPlugin() {
    override fun getDefaultModuleName(): String = "kv"

    override fun getModuleName(): String = "set"

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val kvName = params.optString("kvName", "")
        val key = params.optString("key", "")
        // The key is checked before value is read, so an empty or absent key fails without any
        // write.
        if (TextUtils.isEmpty(key)) {
            callback.invoke(CallResult.FACTORY.failure("key is required"))
            return
        }
        // An absent value is not rejected; it is stored as the empty string.
        val value = params.optString("value", "")
        Support.getInstance().getNamedHttpClient(Core.context(), kvName).putString(key, value)
        callback.invoke(CallResult.FACTORY.ofString("kv.set success'"))
    }
}
