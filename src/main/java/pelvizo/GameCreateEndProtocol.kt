/*
 * Passes the cover URL from the page's "gameCreateEnd" call to the hosting fragment's
 * onGameCreateEnd when that fragment is a GameCreateListener, then replies success.
 */
package pelvizo

import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import gamelistener.GameCreateListener
import org.json.JSONObject

/**
 * 游戏创作结束
 */
class GameCreateEndProtocol : BaseJsPlugin() {

    override fun getDefaultModuleName(): String {
        return "publish"
    }

    override fun getModuleName(): String {
        return "gameCreateEnd"
    }

    override fun invokeCallback(params: JSONObject, callback: ((CallResult) -> Unit)) {
        // A missing coverUrl reaches the listener as an empty string, not null.
        val coverUrl = params.optString("coverUrl")
        val listener = fragment as? GameCreateListener
        listener?.onGameCreateEnd(coverUrl)
        // Replies success whether or not fragment is a listener.
        callback(CallResult.Factory.ofSuccess())
    }
}
