/*
 * Forwards the page's "gameCreateCancel" call to the hosting fragment when that fragment
 * implements GameCreateListener, passing the game id, cover URL, status and version read from
 * params. Missing fields reach the listener as empty strings or 0, and the page is answered with
 * success whether or not a listener received the call.
 */
package pelvizo

import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import com.netease.cm.core.log.NTLog
import gamelistener.GameCreateListener
import org.json.JSONObject

/**
 * 游戏创作取消
 */
class GameCreateCancelProtocol : BaseJsPlugin() {

    override fun getDefaultModuleName(): String {
        return "publish"
    }

    override fun getModuleName(): String {
        return "gameCreateCancel"
    }

    override fun invokeCallback(params: JSONObject, callback: ((CallResult) -> Unit)) {
        val gameId = params.optString("gameId")
        val coverUrl = params.optString("coverUrl")
        val status = params.optString("status")
        // optInt returns 0 when version is absent or not a number.
        val version = params.optInt("version")
        NTLog.i(TAG, "gameCreateCancel gameId=$gameId, coverUrl=$coverUrl, status=$status")
        val listener = fragment as? GameCreateListener
        if (listener != null) {
            listener.onGameCreateCancel(gameId ?: "", coverUrl ?: "", status ?: "", version)
        } else {
            NTLog.w(TAG, "fragment is not IGameCreateListener, fragment=${fragment?.javaClass?.simpleName}")
        }
        callback(CallResult.Factory.ofSuccess())
    }

    companion object {
        private const val TAG = "NtesGameCreateCancelProtocol"
    }
}
