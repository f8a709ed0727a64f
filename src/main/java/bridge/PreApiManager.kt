package bridge

import com.netease.cloudmusic.module.reactnative.debug.RNPreApiDebugCallback
import org.json.JSONException
import org.json.JSONObject

interface PreApiManager : BaseService {
    /**
     * May throw JSONException, and query may be null.
     */
    @Throws(JSONException::class)
    fun invokeApi(path: String, query: JSONObject?, callback: PreAiCallback): Boolean

    fun setParams(identifier: String, params: Map<String, String>)

    /**
     * Has an empty default body, so implementations need not override it.
     */
    fun setVersion(identifier: String, version: String?) {}

    /**
     * Lets go of what was kept for a module whose host is destroyed. Has an empty default body.
     */
    fun releaseModule(identifier: String, version: String?) {}

    fun getCount(): Int
    fun loadConfig(configStr: String)
    fun getKeys(identifier: String): List<String>
    fun setDebugCallback(identify: String, callback: RNPreApiDebugCallback)
}
