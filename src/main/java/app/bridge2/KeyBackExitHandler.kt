/*
 * Stores whether the back key should exit the page, defaulting to true, as a fragment argument.
 * Without a fragment or its arguments nothing is stored, yet an empty string still returns.
 */
package app.bridge2

import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import org.json.JSONObject

class KeyBackExitHandler : BaseJsPlugin() {

    override fun getModuleName(): String {
        return "keyBackExit"
    }

    override fun getDefaultModuleName(): String {
        return "navigator"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val exit = params.optBoolean("exit", true)
        fragment?.arguments?.putBoolean("args_rn_key_back_exit", exit)
        callback.invoke(CallResult.ofString(""))
    }
}
