/*
 * JS bridge method "get" in module "kv": reads one string by key from the store named by kvName;
 * an empty key fails first.
 */
package bridge.kv

import android.text.TextUtils
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import com.netease.cm.core.Core
import com.netease.newsreader.support.Support
import org.json.JSONObject

class KvGetMethod : BaseJsPlugin() {
    override fun getDefaultModuleName(): String = "kv"

    override fun getModuleName(): String = "get"

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val kvName = params.optString("kvName", "")
        val key = params.optString("key", "")
        if (TextUtils.isEmpty(key)) {
            callback.invoke(CallResult.FACTORY.failure("key is required"))
            return
        }
        // A key with no stored value yields the default "", so the caller cannot tell it apart
        // from a stored empty string.
        val value = Support.getInstance().getNamedHttpClient(Core.context(), kvName).getString(key, "")
        callback.invoke(CallResult.FACTORY.ofString(value))
    }
}
