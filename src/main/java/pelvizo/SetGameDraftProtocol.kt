/*
 * Handles "setGameDraft": both coverUrl and content must be non-empty. They are then handed to the
 * hosting fragment's onSetGameDraft when it is a GameCreateListener, and the page gets
 * {"status":"success"}.
 */
package pelvizo

import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import gamelistener.GameCreateListener
import org.json.JSONObject

/**
 * 游戏页更新封面及草稿内容
 */
class SetGameDraftProtocol : BaseJsPlugin() {

    override fun getDefaultModuleName(): String {
        return "publish"
    }

    override fun getModuleName(): String {
        return "setGameDraft"
    }

    override fun invokeCallback(params: JSONObject, callback: ((CallResult) -> Unit)) {
        val content = params.optString("content")
        val coverUrl = params.optString("coverUrl")
        // Either value missing or empty fails the call, though the message names only content.
        if (coverUrl.isNullOrEmpty() || content.isNullOrEmpty()) {
            callback(CallResult.Factory.failure("content 为空"))
            return
        }
        val listener = fragment as? GameCreateListener
        // Skipped silently when fragment is not a listener.
        listener?.onSetGameDraft(coverUrl, content)
        val data = JSONObject().apply {
            put("status", "success")
        }
        callback(CallResult.Factory.ofObject(data))
    }
}
