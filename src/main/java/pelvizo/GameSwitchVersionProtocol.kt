/*
 * Forwards the page's "gameSwitchVersion" call, with gameId, coverUrl and the new version, to the
 * hosting fragment when it implements GameCreateListener. The inputs are logged first, and a
 * warning is logged when no listener is present. The page is answered with success in both cases.
 */
package pelvizo

import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import com.netease.cm.core.log.NTLog
import gamelistener.GameCreateListener
import org.json.JSONObject

/**
 * 游戏切换版本
 */
class GameSwitchVersionProtocol : BaseJsPlugin() {

    override fun getDefaultModuleName(): String {
        return "publish"
    }

    override fun getModuleName(): String {
        return "gameSwitchVersion"
    }

    override fun invokeCallback(params: JSONObject, callback: ((CallResult) -> Unit)) {
        val gameId = params.optString("gameId")
        val coverUrl = params.optString("coverUrl")
        // version is 0 when it is absent or non-numeric, and that 0 is passed on as the version
        // switched to.
        val version = params.optInt("version")
        NTLog.i(TAG, "gameSwitchVersion gameId=$gameId, coverUrl=$coverUrl, version=$version")
        val listener = fragment as? GameCreateListener
        if (listener != null) {
            listener.onGameSwitchVersion(gameId ?: "", coverUrl ?: "", version)
        } else {
            NTLog.w(TAG, "fragment is not IGameCreateListener, fragment=${fragment?.javaClass?.simpleName}")
        }
        callback(CallResult.Factory.ofSuccess())
    }

    companion object {
        private const val TAG = "NtesGameSwitchVersionProtocol"
    }
}
