package pelvizo

import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import gamelistener.GameCreateListener
import org.json.JSONObject

/**
 * 游戏页面获取草稿内容
 */
class GetGameDraftProtocol : BaseJsPlugin() {

    override fun getDefaultModuleName(): String {
        return "publish"
    }

    override fun getModuleName(): String {
        return "getGameDraft"
    }

    override fun invokeCallback(params: JSONObject, callback: ((CallResult) -> Unit)) {
        val listener = fragment as? GameCreateListener
        // The page gets a reply only when the listener calls back. If fragment is not a listener,
        // callback is never invoked.
        listener?.onGetGameDraft { content ->
            val data = JSONObject().apply {
                put("status", "success")
                put("content", content)
            }
            callback(CallResult.Factory.ofObject(data))
        }
    }
}
