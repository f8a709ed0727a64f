/*
 * Handles "gameCreate": it requires a non-empty gameId, then hands the id, cover URL and version
 * to the hosting fragment if it is a GameCreateListener, and replies success.
 */
package pelvizo

import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import com.netease.cm.core.log.NTLog
import gamelistener.GameCreateListener
import org.json.JSONObject

/**
 * 游戏编辑开始
 */
class GameCreateProtocol : BaseJsPlugin() {

    override fun getDefaultModuleName(): String {
        return "publish"
    }

    override fun getModuleName(): String {
        return "gameCreate"
    }

    override fun invokeCallback(params: JSONObject, callback: ((CallResult) -> Unit)) {
        val gameId = params.optString("gameId")
        val coverUrl = params.optString("coverUrl")
        // version falls back to 0 when it is absent.
        val version = params.optInt("version")
        // An empty or missing gameId is logged and rejected before any listener call, so the
        // listener never sees a blank id.
        if (gameId.isNullOrEmpty()) {
            NTLog.e(TAG, "gameId is empty")
            callback(CallResult.Factory.failure("gameId is empty"))
            return
        }
        val listener = fragment as? GameCreateListener
        listener?.onGameCreate(gameId, coverUrl ?: "", version)
        callback(CallResult.Factory.ofSuccess())
    }

    companion object {
        private const val TAG = "NtesGameCreateProtocol"
    }
}
