/*
 * Relays the page's parameterless "gamePageClose" call to onGamePageClose on the hosting fragment,
 * provided that fragment implements GameCreateListener; params are ignored.
 */
package pelvizo

import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import gamelistener.GameCreateListener
import org.json.JSONObject

/**
 * 游戏页面关闭
 */
class GamePageCloseProtocol : BaseJsPlugin() {

    override fun getDefaultModuleName(): String {
        return "publish"
    }

    override fun getModuleName(): String {
        return "gamePageClose"
    }

    override fun invokeCallback(params: JSONObject, callback: ((CallResult) -> Unit)) {
        // The as? cast yields null for any other fragment, which turns the call into a no-op.
        val listener = fragment as? GameCreateListener
        listener?.onGamePageClose()
        // Replies success even when fragment is not a listener.
        callback(CallResult.Factory.ofSuccess())
    }
}
