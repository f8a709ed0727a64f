/*
 * Opens a WeChat mini program named by userName. The path, extraData and integer type are passed
 * along, defaulting to empty strings and 0.
 */
package app.bridge2

import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import app.share.sdk.WeChatMiniProgramHelper
import org.json.JSONObject

/**
 * 跳转小程序
 */
class OpenMiniProgramHandler : BaseJsPlugin() {

    override fun getModuleName(): String {
        return "openMiniProgram"
    }

    override fun getDefaultModuleName(): String {
        return "app"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val path = params.optString("path", "")
        val userName = params.optString("userName", "")
        val type = params.optInt("type", 0)
        val extraData = params.optString("extraData", "")
        // Only userName is required; if it is missing, the call fails with a parameter error
        // before any launch.
        if (userName.isNullOrEmpty()) {
            callback.invoke(CallResult.failure("参数异常"))
            return
        }
        // Any exception from the helper comes back as a failure carrying its text; otherwise
        // success is reported once openMiniProgram returns.
        kotlin.runCatching {
            WeChatMiniProgramHelper.getInstance().openMiniProgram(userName, path, extraData, type)
        }.onFailure { callback.invoke(CallResult.failure(it.toString())) }.onSuccess { callback.invoke(CallResult.ofSuccess()) }
    }
}
