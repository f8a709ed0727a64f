/*
 * Handles "gamePublish" by passing the page's gameId to the hosting fragment's onGamePublish when
 * it is a GameCreateListener; no check is made on the id, and the reply is success either way.
 */
package pelvizo

import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import gamelistener.GameCreateListener
import org.json.JSONObject

/**
 * 游戏页面发布
 */
class GamePublishProtocol : BaseJsPlugin() {

    override fun getDefaultModuleName(): String {
        return "publish"
    }

    override fun getModuleName(): String {
        return "gamePublish"
    }

    override fun invokeCallback(params: JSONObject, callback: ((CallResult) -> Unit)) {
        val gameId = params.optString("gameId")
        val listener = fragment as? GameCreateListener
        listener?.onGamePublish(gameId ?: "")
        callback(CallResult.Factory.ofSuccess())
    }
}
