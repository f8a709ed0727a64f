/*
 * Implements PreApiManager by forwarding config loads, per-identifier params, API calls and
 * cached-URL lookups to RNApiManager, and debug callbacks to RNPreApiDebugInfoManager. It keeps no
 * state of its own.
 */
package rn.host

import bridge.PreAiCallback
import bridge.PreApiManager
import com.netease.cloudmusic.module.reactnative.debug.RNPreApiDebugCallback
import com.netease.cloudmusic.module.reactnative.debug.RNPreApiDebugInfoManager
import com.netease.cloudmusic.reactnative.network.RNApiManager
import org.json.JSONException
import org.json.JSONObject

open class RNDebugBridge : PreApiManager {
    override fun loadConfig(configStr: String) = RNApiManager.updateConfig(configStr)

    override fun setParams(identifier: String, params: Map<String, String>) =
        RNApiManager.preloadApi(identifier, params)

    /**
     * JSONException is declared for Java callers, and the result is whatever RNApiManager.loadApi
     * reports.
     */
    @Throws(JSONException::class)
    override fun invokeApi(path: String, query: JSONObject?, callback: PreAiCallback): Boolean {
        return RNApiManager.loadApi(path, query, callback)
    }

    /**
     * A fixed 5, whatever config or identifier is in use.
     */
    override fun getCount(): Int {
        return 5
    }

    override fun getKeys(identifier: String): List<String> {
        return RNApiManager.getCachedUrls(identifier)
    }

    override fun setDebugCallback(identify: String, callback: RNPreApiDebugCallback) {
        RNPreApiDebugInfoManager.registerCallback(identify, callback)
    }
}
